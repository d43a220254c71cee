package camera;

import android.content.Context;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.impl.B_2;

import java.util.Set;

/**
 * A {@link B_2.a_2} that delegates to {@link Camera2Config}.
 */
public final class Camera2ConfigFactory implements B_2.a_2 {

    @Override
    public B_2 a(Context context, Object obj, Set set) {
        // Forwards all three arguments unchanged, in the same order, to Camera2Config.b.
        return Camera2Config.b(context, obj, set);
    }
}
