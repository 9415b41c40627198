// Stand-in for StartApp's StartAppSDK: it only records the app id it was started with.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static volatile String appId;
    public static volatile boolean returnAds;

    /**
     * This stub only records its arguments, while StartApp's SDK starts itself with the given app
     * id.
     */
    public static void init(Context context, String id, boolean enableReturnAds) {
        appId = id;
        returnAds = enableReturnAds;
    }
}
