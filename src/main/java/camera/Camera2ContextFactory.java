package camera;

import android.content.Context;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.impl.h1_2;

/**
 * A {@link h1_2.c_2} that delegates to {@link Camera2Config}.
 */
public final class Camera2ContextFactory implements h1_2.c_2 {

    @Override
    public h1_2 a(Context context) {
        // Holds no state; each call forwards the context straight to Camera2Config.a.
        return Camera2Config.a(context);
    }
}
