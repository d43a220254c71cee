// Stand-in for an internal of the InMobi ad SDK whose touch handlers the app's dispatcher calls
// (the registry's InMobi SDK has none of them). Each handler records on the target that it ran
// and consumes the touch only when the target is set to.
package com.inmobi.media;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Q3_2 {
    public final List<String> handled = new ArrayList<>();
    public boolean consumeTouches;

    private static boolean handle(Q3_2 target, String name) {
        target.handled.add(name);
        return target.consumeTouches;
    }

    public static boolean a(Q3_2 target, View view, MotionEvent event) {
        return handle(target, "a");
    }

    public static boolean c(Q3_2 target, View view, MotionEvent event) {
        return handle(target, "c");
    }

    public static boolean b(Q3_2 target, View view, MotionEvent event) {
        return handle(target, "b");
    }

    public static boolean d(Q3_2 target, View view, MotionEvent event) {
        return handle(target, "d");
    }
}
