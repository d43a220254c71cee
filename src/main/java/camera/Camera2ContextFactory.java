package camera;

import android.content.Context;

import androidx.camera.camera2.internal.Camera2UseCaseConfigFactory;
import androidx.camera.core.impl.UseCaseConfigFactory;

/**
 * A {@link UseCaseConfigFactory.Provider} that creates a {@link Camera2UseCaseConfigFactory}.
 */
public final class Camera2ContextFactory implements UseCaseConfigFactory.Provider {

    @Override
    public UseCaseConfigFactory newInstance(Context context) {
        // Holds no state; each call forwards the context straight to Camera2UseCaseConfigFactory.
        return new Camera2UseCaseConfigFactory(context);
    }
}
