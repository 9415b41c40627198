// Stand-in for the ad SDK's banner loader: it only records the banner id it was given.
package unnamed;

import android.content.Context;

public class BannerAdLoader {
    public static String bannerAdId;

    public static void init(Context context, String adId) {
        bannerAdId = adId;
    }
}
