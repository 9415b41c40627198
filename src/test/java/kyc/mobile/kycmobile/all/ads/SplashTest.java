/*
 * Launches the app through Launch.launch against a fresh AdServiceStub server and checks the
 * launcher's outcomes. These are which screen opens, which ad ids land in AdConfig and in the
 * StartApp SDK, and how often the service counts a download.
 */
package kyc.mobile.kycmobile.all.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adservice.AdServiceStub;
import kyc.mobile.kycmobile.all.Activity.KycMainActivity_AllPlayer;
import kyc.mobile.kycmobile.all.Launch;
import unnamed.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private static final String PACKAGE = "kyc.mobile.kycmobile.all";
    private AdServiceStub service;

    @Before
    public void startService() throws Exception {
        service = new AdServiceStub();
        AdConfig.baseUrl = service.baseUrl;
        // isAdScreenActive is static and a launch can change it. It is reset to NO before each
        // test so that earlier tests cannot decide which screen opens.
        AdConfig.isAdScreenActive = "NO";
    }

    @After
    public void stopService() {
        service.stop();
    }

    private static String opened(Intent next) {
        return next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchFetchesConfigCountsDownloadAndOpensAdScreen() throws Exception {
        Intent next = Launch.launch();

        assertEquals(AdActivityFirst.class.getName(), opened(next));
        assertEquals("fb-interstitial-1", AdConfig.fInterstitialAdId1);
        assertEquals("g-interstitial-2", AdConfig.gInterstitialAdId2);
        assertEquals("g-banner", AdConfig.gBannerAdId);
        assertEquals("201234567", StartAppSDK.appId);
        assertTrue(StartAppAd.splashDisabled);
        assertEquals(1, service.downloads(PACKAGE));
    }

    @Test
    public void laterLaunchCountsNoDownload() throws Exception {
        // Both launches run in the same test, so the second sees whatever the first stored. The
        // count must stay at 1.
        Launch.launch();
        Launch.launch();

        assertEquals(1, service.downloads(PACKAGE));
    }

    @Test
    public void inactiveAdScreenUnknownPackageOrNoServiceOpenMainScreen() throws Exception {
        // Each step changes the service's answer for this package. First the flag becomes NO, then
        // the entry is removed (success 0), then the server is stopped. Every time, the main
        // screen must open.
        service.apps.getJSONObject(PACKAGE).put("is_ad_screen_active", "NO");
        assertEquals(KycMainActivity_AllPlayer.class.getName(), opened(Launch.launch()));

        service.apps.remove(PACKAGE);
        assertEquals(KycMainActivity_AllPlayer.class.getName(), opened(Launch.launch()));

        service.stop();
        assertEquals(KycMainActivity_AllPlayer.class.getName(), opened(Launch.launch()));
    }
}
