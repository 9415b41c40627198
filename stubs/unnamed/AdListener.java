// Stand-in for the ad SDK's AdListener: the callbacks of an interstitial ad.
package unnamed;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
