// Stand-in for the ad network helper: it loads and shows no ads.
package seltevo.video.status.advertisement;

import android.app.Activity;
import android.content.Context;

public class BannerInterstitialAd {

    public static void loadInterStitialAd(Activity activity) {
    }

    public static void increaseClickCounterForAd(Context context, boolean showNow) {
    }
}
