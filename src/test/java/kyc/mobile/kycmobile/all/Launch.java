/*
 * Runs the app's launcher activity under Robolectric as the launcher would, and returns the intent
 * for the screen it opens next. The start test first points AdConfig.baseUrl at a fresh
 * AdServiceStub server. It then prints the ids the app fetched, the download count and that
 * screen. The other tests reuse launch and finishBackgroundWork.
 */
package kyc.mobile.kycmobile.all;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import adservice.AdServiceStub;
import unnamed.AdConfig;

/**
 * Starts the app as the launcher would, against the ad-service stand-in: {@code mvn -q test -Dtest=Launch}.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Waits for the app's AsyncTasks queued so far, then runs what they posted to the main thread. */
    public static void finishBackgroundWork() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in queue order. This countDown therefore
        // runs only after every task queued before it has finished. Work handed to other executors
        // is not waited for.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("background work did not finish");
        // Robolectric runs main-looper tasks only when the test idles the looper. This call runs
        // what the finished tasks posted back, such as their onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the app's launcher activity and runs it until it opens the next screen. */
    public static Intent launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> splash = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(splash, launcher).setup().get();
        finishBackgroundWork();
        // Advances simulated time by 700 ms so that main-thread tasks delayed by up to that long
        // run before the started intent is read. If the next screen is started later than that,
        // getNextStartedActivity gives null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void start() throws Exception {
        AdServiceStub service = new AdServiceStub();
        // Must be set before launch so that the app's requests reach this server instead of the
        // default address.
        AdConfig.baseUrl = service.baseUrl;
        Intent next = launch();
        System.out.println("Ad service: " + AdConfig.baseUrl);
        System.out.println("Config fetched: isAdScreenActive=" + AdConfig.isAdScreenActive
                + " startAppId=" + AdConfig.startAppId
                + " gInterstitialAdId1=" + AdConfig.gInterstitialAdId1 + " gInterstitialAdId2=" + AdConfig.gInterstitialAdId2
                + " gNativeAdId1=" + AdConfig.gNativeAdId1 + " gNativeAdId2=" + AdConfig.gNativeAdId2
                + " gBannerAdId=" + AdConfig.gBannerAdId + " gRewardAdId=" + AdConfig.gRewardAdId
                + " fInterstitialAdId1=" + AdConfig.fInterstitialAdId1 + " fInterstitialAdId2=" + AdConfig.fInterstitialAdId2
                + " fNativeAdId1=" + AdConfig.fNativeAdId1 + " fNativeAdId2=" + AdConfig.fNativeAdId2
                + " fBannerAdId=" + AdConfig.fBannerAdId);
        System.out.println("Downloads counted: " + service.downloads(RuntimeEnvironment.getApplication().getPackageName()));
        System.out.println("Screen opened: " + (next == null ? "none" : next.getComponent().getClassName()));
        service.stop();
    }
}
