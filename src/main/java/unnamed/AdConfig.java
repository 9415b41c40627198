package unnamed;

/**
 * The ad service's address and the ad ids it hands out, filled by the splash screen.
 */
public class AdConfig {
    public static String baseUrl = "http://adservice.example/prank_adservice/";
    public static boolean showInterstitial = true;
    /**
     * This is kept as text, not a boolean. Tests reset it to "NO" because static values carry over
     * between tests.
     */
    public static String isAdScreenActive = "NO";

    /**
     * These are static and mutable, so they keep whatever the last fetch in this process stored.
     */
    public static String fNativeAdId1 = "";
    public static String fNativeAdId2 = "";
    public static String fInterstitialAdId1 = "";
    public static String fInterstitialAdId2 = "";
    public static String fBannerAdId = "";
    public static String gRewardAdId = "";
    public static String gNativeAdId1 = "";
    public static String gNativeAdId2 = "";
    public static String gInterstitialAdId1 = "";
    public static String gInterstitialAdId2 = "";
    public static String startAppId = "";
    public static String gBannerAdId = "";
}
