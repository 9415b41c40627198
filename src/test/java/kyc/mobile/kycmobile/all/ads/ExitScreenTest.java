/*
 * Exercises AdActivityLast, the exit screen, against a fresh AdServiceStub server for each test.
 * It covers the tiles built from the other apps the service lists, what a tile tap opens, the
 * delayed close panel, and where yes, no and back lead. Each test first resets AdConfig.baseUrl,
 * showInterstitial and AdItem's shared list. These are statics that outlive a test and would
 * otherwise carry one test's state into the next.
 */
package kyc.mobile.kycmobile.all.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import adservice.AdServiceStub;
import kyc.mobile.kycmobile.all.Launch;
import kyc.mobile.kycmobile.all.R;
import unnamed.AdConfig;
import unnamed.AdItem;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {
    private AdServiceStub service;

    @Before
    public void startService() throws Exception {
        service = new AdServiceStub();
        AdConfig.baseUrl = service.baseUrl;
        AdConfig.showInterstitial = true;
        AdItem.setAdList(new ArrayList<>());
    }

    @After
    public void stopService() {
        service.stop();
    }

    /**
     * Creates, starts and resumes the activity, then waits for its background work and the
     * main-thread results it posted. This lets the grid fill before any assertion looks at it.
     */
    private static AdActivityLast open() throws Exception {
        AdActivityLast activity = Robolectric.setupActivity(AdActivityLast.class);
        Launch.finishBackgroundWork();
        return activity;
    }

    private static RecyclerView grid(AdActivityLast activity) {
        return activity.findViewById(R.id.recycle_exit);
    }

    private static String tileTitle(RecyclerView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.ad_title)).getText().toString();
    }

    private static String nextStarted(AdActivityLast activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void servedAppsShowAsTilesWithTheirIcons() throws Exception {
        RecyclerView grid = grid(open());

        // Expects three columns and two tiles, one per app that ads.json lists besides this one,
        // since the service leaves out the requesting package.
        assertEquals(3, grid.getColumnCount());
        assertEquals(2, grid.getChildCount());
        assertEquals("Video Player", tileTitle(grid, 0));
        assertEquals("Music Player", tileTitle(grid, 1));
        ImageView icon = grid.getChildAt(1).findViewById(R.id.ad_icon);
        // The icon arrives asynchronously. The loop polls up to 100 rounds, and each round
        // advances the main looper 100 ms and sleeps 50 ms of real time for off-thread loading.
        // That is at most about 5 s real and 10 s simulated.
        for (int step = 0; step < 100 && icon.getDrawable() == null; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void tapOpensMarketPageOrPlayPageWhenNothingHandlesMarket() throws Exception {
        AdActivityLast activity = open();

        // A tap on the first tile must start a view intent for that app's market page.
        grid(activity).getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.videoplayer",
                shadowOf(activity).getNextStartedActivity().getDataString());

        String playPage = "http://play.google.com/store/apps/details?id=com.example.musicplayer";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // Only the web store page gets a handler here. checkActivities(true) makes startActivity
        // throw when no activity resolves an intent, so the market intent for the second tile
        // fails. The tap is then expected to fall back to the web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(playPage)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        grid(activity).getChildAt(1).performClick();
        assertEquals(playPage, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void closePanelSlidesInAfterTwoSeconds() throws Exception {
        View panel = open().findViewById(R.id.ll_close);

        // At 1900 ms the panel must still be gone. After 100 ms more, 2000 ms in total, it must be
        // visible with a translate animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.GONE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(shadowOf(panel).getAnimations().get(0) instanceof TranslateAnimation);
    }

    @Test
    public void yesGoesHomeAndFinishes() throws Exception {
        AdActivityLast activity = open();

        activity.findViewById(R.id.exit_yes).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Yes must both start the home screen and finish this activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noOpensFirstScreenAtOnceWithoutAnAdAndAgainWhenTheShownAdCloses() throws Exception {
        AdConfig.gInterstitialAdId2 = "g-interstitial-2";
        AdActivityLast activity = open();
        // Reads the private interstitialManager field by reflection so the test can reach the ad's
        // listener and fire onAdClosed by hand.
        Field field = AdActivityLast.class.getDeclaredField("interstitialManager");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(activity);

        activity.findViewById(R.id.exit_no).performClick();
        assertEquals("no ad loads without Google Play services", AdActivityFirst.class.getName(), nextStarted(activity));
        // Both paths must start AdActivityFirst: the tap with no loaded ad and the ad's close
        // callback. Each check consumes one started intent, so the second check sees only the
        // intent from onAdClosed.
        interstitial.getAdListener().onAdClosed();
        assertEquals(AdActivityFirst.class.getName(), nextStarted(activity));
    }

    @Test
    public void backOpensFirstScreen() throws Exception {
        AdActivityLast activity = open();

        activity.onBackPressed();
        assertEquals(AdActivityFirst.class.getName(), nextStarted(activity));
    }

    @Test
    public void noTilesWhenServiceKnowsNoAdsOrIsDown() throws Exception {
        // With this app's own entry removed, the service answers success 0, and no tiles may
        // appear.
        service.apps.remove("kyc.mobile.kycmobile.all");
        assertEquals(0, grid(open()).getChildCount());

        // With the server stopped, requests fail. The grid must stay empty, and no must still lead
        // to AdActivityFirst.
        service.stop();
        AdActivityLast activity = open();
        assertEquals(0, grid(activity).getChildCount());
        activity.findViewById(R.id.exit_no).performClick();
        assertEquals(AdActivityFirst.class.getName(), nextStarted(activity));
    }
}
