// Stand-in for an internal of the InMobi ad SDK whose handlers the app's runnables call (the
// registry's InMobi SDK has none of them). Each handler records on the target that it ran.
package com.inmobi.media;

import com.inmobi.ads.AdMetaInfo;

import java.util.ArrayList;
import java.util.List;

public class S5_2 {
    public final List<String> handled = new ArrayList<>();
    public AdMetaInfo adInfo;

    public static void x(S5_2 target) {
        target.handled.add("x");
    }

    public static void A(S5_2 target) {
        target.handled.add("A");
    }

    public static void z(S5_2 target) {
        target.handled.add("z");
    }

    public static void y(S5_2 target, AdMetaInfo info) {
        target.handled.add("y");
        target.adInfo = info;
    }

    public static void B(S5_2 target, AdMetaInfo info) {
        target.handled.add("B");
        target.adInfo = info;
    }
}
