/*
 * Holds a final S5_2 target and selector, so each instance makes the same static S5_2 call on
 * every run.
 */
package dispatch;

import com.inmobi.media.S5_2;

// Runs one of the target's handlers, picked by selector.
public final class StateRunner
    implements Runnable
{

    public final int selector;
    public final S5_2 target;

    public StateRunner(S5_2 target, int selector)
    {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run()
    {
        // Only 0 and 1 are matched; any other int reaches S5_2.z.
        switch (selector)
        {
        case 0:
            S5_2.x(target);
            return;

        case 1:
            S5_2.A(target);
            return;
        }
        S5_2.z(target);
    }
}
