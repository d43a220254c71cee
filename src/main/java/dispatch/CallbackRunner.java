/*
 * Binds a Q5_2 target and a selector once, through final fields, so every run of one instance
 * makes the same call.
 */
package dispatch;

import com.inmobi.media.Q5_2;

// Runs one of the target's callbacks, picked by selector.
public final class CallbackRunner
    implements Runnable
{

    public final int selector;
    public final Q5_2 target;

    public CallbackRunner(Q5_2 target, int selector)
    {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run()
    {
        // Selectors 0, 1 and 2 return early; any other value, negative ones included, falls
        // through to Q5_2.d.
        switch (selector)
        {
        case 0:
            Q5_2.b(target);
            return;

        case 1:
            Q5_2.e(target);
            return;

        case 2:
            Q5_2.c(target);
            return;
        }
        Q5_2.d(target);
    }
}
