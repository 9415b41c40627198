// Stand-in for StartApp's StartAppAd: it only records that its splash ad was turned off.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {
    public static boolean splashDisabled;

    public static void disableSplash() {
        splashDisabled = true;
    }
}
