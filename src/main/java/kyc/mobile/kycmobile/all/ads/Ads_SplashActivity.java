/*
 * Runs the splash screen. It starts the ad SDKs and fetches ad settings from the server on a
 * background task, writing ad unit ids into AdConfig's static fields. When the fetch ends it waits
 * 700 ms, then opens AdActivityFirst if is_ad_screen_active is "YES" and the main player activity
 * otherwise. On the first launch it also sets a preference flag and reports a download to the
 * server. Navigation waits for the fetch because it reads AdConfig.isAdScreenActive, which the
 * fetch may set.
 */
package kyc.mobile.kycmobile.all.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kyc.mobile.kycmobile.all.Activity.KycMainActivity_AllPlayer;
import kyc.mobile.kycmobile.all.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.MobileAds;
import unnamed.AdSdkManager;
import unnamed.AdConfig;
import unnamed.AdTransitionHelper;
import unnamed.BaseAdActivity;

public class Ads_SplashActivity extends BaseAdActivity {
    /**
     * The flag is stored under this key in a private preferences file named after the package.
     */
    private static String installPrefKey = "install_pref_infius";
    /**
     * Points at this activity so the fetch task can read the package name.
     */
    private Ads_SplashActivity splashActivity;
    private int successCode = 0;
    String responseBody = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        splashActivity = Ads_SplashActivity.this;
        // The ad SDK manager starts before the config fetch, and StartApp's own splash ad is
        // turned off.
        AdSdkManager.getInstance(this).start();
        StartAppAd.disableSplash();
        new FetchAdConfigTask().execute();
        MobileAds.initialize(this, AdConfig.gBannerAdId);

        // checkFirstLaunch returns false only while the flag is unset, so the download count is
        // reported once until the app's data is cleared.
        if (!checkFirstLaunch()) new UpdateDownloadCountTask().execute();
    }

    /**
     * Reads the flag with a default of false. If it is unset, it writes true with a synchronous
     * commit and returns the old value: the first run returns false, and later runs return true.
     */
    private boolean checkFirstLaunch() {
        SharedPreferences installPref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        boolean installPrefResult = installPref.getBoolean(installPrefKey, false);
        if (!installPrefResult) installPref.edit().putBoolean(installPrefKey, true).commit();
        return installPrefResult;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    public class FetchAdConfigTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posts the package name to the same endpoint the exit screen uses, but reads the
         * "ad_data" object and the top-level "is_ad_screen_active" field.
         */
        protected Void doInBackground(Void... arg0) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(AdConfig.baseUrl + "getalladswithadid.php");
            try {
                List<NameValuePair> postParams = new ArrayList<NameValuePair>(3);
                postParams.add(new BasicNameValuePair("packagename", splashActivity.getPackageName()));
                httpPost.setEntity(new UrlEncodedFormEntity(postParams));
                HttpResponse response = httpClient.execute(httpPost);
                String responseText = EntityUtils.toString(response.getEntity());
                Log.i("getAdDataExit:", "" + splashActivity.getPackageName());
                Log.i("Response AdPopup: ", "" + responseText);
                JSONObject dataObject = new JSONObject(responseText);
                successCode = dataObject.getInt("success");
                // Only a success of 1 overwrites AdConfig; otherwise every field keeps its
                // previous value.
                if (successCode == 1) {
                    JSONObject jsonObjectParent = dataObject.getJSONObject("ad_data");
                    AdConfig.isAdScreenActive = dataObject.getString("is_ad_screen_active");
                    AdConfig.fNativeAdId1 = jsonObjectParent.getString("f_native_ad_id1");
                    AdConfig.fNativeAdId2 = jsonObjectParent.getString("f_native_ad_id2");
                    // The keys spell "interstial", and these names must match the server's JSON
                    // exactly.
                    AdConfig.fInterstitialAdId1 = jsonObjectParent.getString("f_interstial_ad_id1");
                    AdConfig.fInterstitialAdId2 = jsonObjectParent.getString("f_interstial_ad_id2");
                    AdConfig.fBannerAdId = jsonObjectParent.getString("f_banner_ad_id");
                    AdConfig.gRewardAdId = jsonObjectParent.getString("g_reward_ad_id");

                    AdConfig.gNativeAdId1 = jsonObjectParent.getString("g_native_ad_id1");
                    AdConfig.gNativeAdId2 = jsonObjectParent.getString("g_native_ad_id2");
                    AdConfig.gInterstitialAdId1 = jsonObjectParent.getString("g_interstial_ad_id1");
                    AdConfig.gInterstitialAdId2 = jsonObjectParent.getString("g_interstial_ad_id2");
                    AdConfig.startAppId = jsonObjectParent.getString("start_app_id");
                    AdConfig.gBannerAdId = jsonObjectParent.getString("g_banner_ad_id");

                    // StartApp is initialised here on the background thread with the fetched app
                    // id, and only after a successful response.
                    StartAppSDK.init(Ads_SplashActivity.this, AdConfig.startAppId, true);

                }
            } catch (ClientProtocolException e) {
            } catch (IOException | JSONException e) {

            }
            // Protocol, IO and JSON failures are caught and ignored, and onPostExecute still runs,
            // so navigation proceeds with whatever AdConfig already held.
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Navigation is scheduled only after the fetch has finished, whether it succeeded or
            // failed.
            openNextScreen();
        }
    }

    /**
     * Posts a 700 ms delayed runnable on a main-thread Handler. The runnable requires
     * AdConfig.isAdScreenActive to be non-null and matches "YES" exactly and case-sensitively.
     */
    public void openNextScreen() {
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                if (AdConfig.isAdScreenActive.equals("YES")) {
                    Intent openNextScreen = new Intent(Ads_SplashActivity.this, AdActivityFirst.class);
                    startActivity(openNextScreen);
                    AdTransitionHelper.apply(Ads_SplashActivity.this);
                    // finish() removes the splash so Back from the next screen does not return
                    // here.
                    finish();

                } else {
                    Intent openNextScreen = new Intent(Ads_SplashActivity.this, KycMainActivity_AllPlayer.class);
                    startActivity(openNextScreen);
                    AdTransitionHelper.apply(Ads_SplashActivity.this);
                    finish();
                }
            }
        };
        handler.postDelayed(r, 700);
    }

    /**
     * Reports the download off the main thread; nothing runs after it completes.
     */
    class UpdateDownloadCountTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected Void doInBackground(Void... arg0) {
            updateDownloadCount();
            return null;
        }
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Posts the package name to baseUrl + "updatedownloadcount.php" and keeps the reply text in
     * responseBody. Protocol and IO failures are ignored, so the report is not retried.
     */
    private void updateDownloadCount() {
        String url = AdConfig.baseUrl + "updatedownloadcount.php";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("packagename", Ads_SplashActivity.this.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(postParams));
            HttpResponse response = httpClient.execute(httpPost);
            responseBody = EntityUtils.toString(response.getEntity());
            Log.i("updateDownloadCounter: ", "" + Ads_SplashActivity.this.getPackageName());
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
    }
}
