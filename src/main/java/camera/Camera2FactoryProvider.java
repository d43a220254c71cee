package camera;

import android.content.Context;

import androidx.camera.camera2.internal.Camera2CameraFactory;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraFactory;
import androidx.camera.core.impl.CameraThreadConfig;
import androidx.camera.core.internal.StreamSpecsCalculator;

/**
 * A {@link CameraFactory.Provider} that creates a new {@link Camera2CameraFactory} on each call.
 */
public final class Camera2FactoryProvider implements CameraFactory.Provider {

    @Override
    public CameraFactory newInstance(
            Context context,
            CameraThreadConfig threadConfig,
            CameraSelector availableCamerasSelector,
            long cameraOpenRetryMaxTimeoutInMs,
            CameraXConfig cameraXConfig,
            StreamSpecsCalculator streamSpecsCalculator) throws InitializationException {
        // Nothing is cached: each call builds a separate Camera2CameraFactory from the first four
        // values, and any InitializationException its constructor throws reaches the caller.
        return new Camera2CameraFactory(context, threadConfig, availableCamerasSelector, cameraOpenRetryMaxTimeoutInMs);
    }
}
