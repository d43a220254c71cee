package camera;

import android.content.Context;

import androidx.camera.camera2.internal.Camera2DeviceSurfaceManager;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;

import java.util.Set;

/**
 * A {@link CameraDeviceSurfaceManager.Provider} that creates a {@link Camera2DeviceSurfaceManager}.
 */
public final class Camera2ConfigFactory implements CameraDeviceSurfaceManager.Provider {

    @Override
    public CameraDeviceSurfaceManager newInstance(Context context, Object cameraManager, Set<String> availableCameraIds)
            throws InitializationException {
        // Forwards all three arguments unchanged, in the same order, to Camera2DeviceSurfaceManager.
        try {
            return new Camera2DeviceSurfaceManager(context, cameraManager, availableCameraIds);
        } catch (CameraUnavailableException e) {
            throw new InitializationException(e);
        }
    }
}
