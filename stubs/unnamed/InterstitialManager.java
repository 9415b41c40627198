// Stand-in for the ad SDK's interstitial ad. There is no ad network: a requested ad is ready at
// once, and showing it closes it straight away.
package unnamed;

import android.content.Context;

public class InterstitialManager {
    public String adUnitId;
    public AdRequest lastRequest;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialManager(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
        loaded = true;
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        adListener.onAdClosed();
    }
}
