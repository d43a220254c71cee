package dispatch;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.S5_2;

// Passes the ad info to one of the target's handlers, picked by selector.
public final class AdInfoRunner
    implements Runnable
{

    public final AdMetaInfo adInfo;
    public final int selector;
    public final S5_2 target;

    public AdInfoRunner(S5_2 target, AdMetaInfo adInfo, int selector)
    {
        this.selector = selector;
        this.target = target;
        this.adInfo = adInfo;
    }

    @Override
    public final void run()
    {
        // Only selector 0 calls y; any other value calls B. adInfo is forwarded as given, so a
        // null from the caller reaches the handler.
        switch (selector)
        {
        case 0:
            S5_2.y(target, adInfo);
            return;
        }
        S5_2.B(target, adInfo);
    }
}
