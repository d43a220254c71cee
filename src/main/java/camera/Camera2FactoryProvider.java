package camera;

import android.content.Context;

import androidx.camera.camera2.internal.q_2;
import androidx.camera.core.A0_2;
import androidx.camera.core.impl.C_2;
import androidx.camera.core.impl.N_2;
import androidx.camera.core.y_2;

/**
 * A {@link C_2.a_2} that creates a new {@link q_2} on each call.
 */
public final class Camera2FactoryProvider implements C_2.a_2 {

    @Override
    public C_2 a(
            Context context,
            N_2 config,
            y_2 settings,
            long number) throws A0_2 {
        // Nothing is cached: each call builds a separate q_2, and any A0_2 its constructor throws
        // reaches the caller.
        return new q_2(context, config, settings, number);
    }
}
