/*
 * Holds a final Q3_2 target and selector; each onTouch passes the view and event straight to one
 * static Q3_2 method.
 */
package dispatch;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.Q3_2;

// Forwards each touch to one of the target's handlers, picked by selector.
public final class TouchDispatcher implements View.OnTouchListener
{
    public final int selector;
    public final Q3_2 target;

    public TouchDispatcher(Q3_2 target, int selector)
    {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Any selector outside 0 to 2 uses Q3_2.d. The chosen method's boolean is returned
        // unchanged, so that method alone decides whether Android treats the touch as consumed.
        switch (selector)
        {
        case 0:
            return Q3_2.a(target, view, motionevent);

        case 1:
            return Q3_2.c(target, view, motionevent);

        case 2:
            return Q3_2.b(target, view, motionevent);
        }
        return Q3_2.d(target, view, motionevent);
    }
}
