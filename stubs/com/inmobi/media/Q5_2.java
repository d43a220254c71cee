// Stand-in for an internal of the InMobi ad SDK whose callbacks the app's runnables call (the
// registry's InMobi SDK has none of them). Each callback records on the target that it ran.
package com.inmobi.media;

import java.util.ArrayList;
import java.util.List;

public class Q5_2 {
    public final List<String> handled = new ArrayList<>();

    public static void b(Q5_2 target) {
        target.handled.add("b");
    }

    public static void e(Q5_2 target) {
        target.handled.add("e");
    }

    public static void c(Q5_2 target) {
        target.handled.add("c");
    }

    public static void d(Q5_2 target) {
        target.handled.add("d");
    }
}
