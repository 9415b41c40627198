/*
 * Shows an exit screen. After two seconds a close bar with Yes and No buttons slides in. Yes sends
 * the user to the home launcher, and No shows a loaded interstitial or returns to AdActivityFirst.
 * A background task fetches a list of promoted apps from the server, stores it in AdItem's shared
 * list and fills a three-column grid, where a tap opens that app's store page. The adItems field
 * is shared by the fetch, the adapter setup and the click listener, so the fetch must finish
 * before the grid is built.
 */
package kyc.mobile.kycmobile.all.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import unnamed.RecyclerItemClickSupport;
import unnamed.AdItem;
import unnamed.AdViewHolder;
import unnamed.AdConfig;
import unnamed.AdTransitionHelper;
import unnamed.BaseAdActivity;

public class AdActivityLast extends BaseAdActivity {
    /**
     * Gets its first ad request in onCreate and is shown from the No button; its close listener
     * handles the navigation that follows a shown ad.
     */
    private InterstitialAd interstitialManager;
    private RecyclerView adRecyclerView;
    private Animation pullBottomAnimation;
    private LinearLayout closeLayout;
    /**
     * Filled by fetchAdsFromServer on the background thread, then replaced in setupAdapter by
     * AdItem.getAdList(); the click listener indexes it by grid position.
     */
    ArrayList<AdItem> adItems = new ArrayList<>();
    /**
     * Holds the last "success" value from the server; only 1 lets the "data" array be parsed.
     */
    int successCode = 0;
    private Button exitYesButton, exitNoButton;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity_close);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        interstitialManager = new InterstitialAd(this);
        pullBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.pull_bottom);
        closeLayout = findViewById(R.id.ll_close);

        // The Handler is created on the main thread, so the runnable touches the close bar on the
        // UI thread 2000 ms after creation.
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                closeLayout.setVisibility(View.VISIBLE);
                closeLayout.startAnimation(pullBottomAnimation);
            }
        };
        handler.postDelayed(r, 2000);
        // Interstitial setup happens only when AdConfig.showInterstitial is set; any exception
        // here is caught and ignored, and an ad that never loads leaves the No button on its
        // direct navigation path.
        if (AdConfig.showInterstitial) {
            try {
                interstitialManager.setAdUnitId(AdConfig.gInterstitialAdId2);
                interstitialManager.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    // After a shown ad is dismissed, opens AdActivityFirst and requests a fresh ad
                    // so a later show has one ready.
                    @Override
                    public void onAdClosed() {
                        // Next screen when Ad closes
                        Intent openNextScreen = new Intent(AdActivityLast.this, AdActivityFirst.class);
                        startActivity(openNextScreen);
                        AdTransitionHelper.apply(AdActivityLast.this);
                        requestTestAd();
                    }
                });
                // Only starts loading; the ad is shown later from the No button, and only once
                // isLoaded() reports true.
                requestTestAd();
            } catch (Exception ex) {
            }
        }


        exitYesButton = findViewById(R.id.exit_yes);
        exitNoButton = findViewById(R.id.exit_no);

        exitYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A HOME-category MAIN intent brings up the launcher, and finish() then removes
                // this screen.
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(homeIntent);
                finish();
            }
        });
        exitNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the ad is ready, navigation is left to onAdClosed; otherwise the user goes
                // straight back to AdActivityFirst.
                if (interstitialManager.isLoaded()){
                    interstitialManager.show();
                } else {
                    Intent goBackToFirstScreen = new Intent(AdActivityLast.this, AdActivityFirst.class);
                    startActivity(goBackToFirstScreen);
                    AdTransitionHelper.apply(AdActivityLast.this);
                }

            }
        });

        adRecyclerView = findViewById(R.id.recycle_exit);
        adRecyclerView.setHasFixedSize(true);
        adRecyclerView.setLayoutFrozen(true);
        // Three columns in vertical rows, so for example 7 apps take 3 rows (3 + 3 + 1).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        adRecyclerView.setLayoutManager(gridLayoutManager);
        // On a new instance the list starts empty, so the fetch task runs and builds the adapter
        // when it finishes.
        if (adItems.size() > 0) {
            setupAdapter();
        } else {
            new FetchAdsTask().execute();
        }
    }
    /**
     * Builds a request marked with a test device id and loads it into the interstitial; it is
     * called once at setup and again after each close.
     */
    private void requestTestAd(){
        AdRequest testRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitialManager.loadAd(testRequest);
    }
    /**
     * Runs on FetchAdsTask's background thread. It posts the package name as a form field to
     * baseUrl + "getalladswithadid.php" and expects JSON with "success" and a "data" array of
     * objects holding app_name, package_name and app_icon.
     */
    private void fetchAdsFromServer(){
        String url = AdConfig.baseUrl + "getalladswithadid.php";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);

        try {
            List<NameValuePair> postParams = new ArrayList<NameValuePair>(3);
            postParams.add(new BasicNameValuePair("packagename", getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(postParams));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            String fetchResult = EntityUtils.toString(httpResponse.getEntity());
            Log.e("Response AdPopup: ", "" + fetchResult);

            if (fetchResult != null) {
                JSONObject fetchJSONObject = new JSONObject(fetchResult);
                successCode = fetchJSONObject.getInt("success");
                // Any value other than 1 leaves adItems unchanged, which leads to an empty grid.
                if (successCode == 1) {
                    JSONArray fetchJSONArray = fetchJSONObject.getJSONArray("data");

                    for (int i = 0; i < fetchJSONArray.length(); i++) {
                        JSONObject fetchJSONObjectData = fetchJSONArray.getJSONObject(i);

                        // Removes every tab-plus-space pair, so "\t My App" becomes "My App".
                        String fetchAppName = fetchJSONObjectData.getString("app_name").replace("\t ", "");
                        String fetchPackageName = fetchJSONObjectData.getString("package_name");
                        String fetchAppIcon = fetchJSONObjectData.getString("app_icon");
                        AdItem adItemModel = new AdItem();
                        adItemModel.setAppName(fetchAppName);
                        adItemModel.setPackageName(fetchPackageName);
                        adItemModel.setAppIcon(fetchAppIcon);

                        adItems.add(adItemModel);
                        // Publishes the growing list to AdItem's shared store, which setupAdapter
                        // reads back on the UI thread.
                        AdItem.setAdList(adItems);

                    }

                }
            }
        } catch (ClientProtocolException clientProtocolException) {
        } catch (IOException e) {

        } catch (JSONException e) {
            // Only JSON errors are logged; protocol and IO failures are ignored. Items added
            // before a failure stay in the list, and setupAdapter still runs afterwards.
            Log.e("Error", e.toString());
        }
    }
    /**
     * Runs on the UI thread from onPostExecute. It reloads adItems from AdItem.getAdList(), builds
     * the adapter and click handling only when that list is non-empty, and otherwise calls
     * handleNoAds, which does nothing.
     */
    private void setupAdapter() {
        adItems = AdItem.getAdList();
        if (adItems.size() > 0) {
            adRecyclerView.setAdapter(new AdAdapter(this, adItems));

            // The position passed in indexes the same adItems list the adapter was built with. The
            // store page is opened first, then the item's onClicked() runs.
            RecyclerItemClickSupport.addTo(adRecyclerView).setOnItemClickListener(new RecyclerItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                    openMarketPage(adItems.get(position).getAppName(), adItems.get(position).getPackageName());
                    adItems.get(position).onClicked();
                }
            });
        } else handleNoAds();
    }
    private void handleNoAds(){
    }
    private void openMarketPage(String name, String packageName) {

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
    /**
     * Because super.onBackPressed() is not called, Back does not finish this screen; it opens
     * AdActivityFirst on top of it.
     */
    @Override
    public void onBackPressed() {
        Intent back = new Intent(this, AdActivityFirst.class);
        startActivity(back);
        AdTransitionHelper.apply(this);
    }
    /**
     * The fetch runs off the main thread, and onPostExecute runs on the UI thread only after it
     * returns, so setupAdapter sees the finished list.
     */
    class FetchAdsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected Void doInBackground(Void... arg0) {
            fetchAdsFromServer();
            return null;
        }
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            setupAdapter();
        }
    }

    /**
     * Keeps a reference to the list it is given, so item count and binding follow that same list
     * object.
     */
    public class AdAdapter extends RecyclerView.Adapter<AdViewHolder> {
        ArrayList<AdItem> items;
        Context context;

        public AdAdapter(Context context, ArrayList<AdItem> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ads_adview_listitem, viewGroup, false);
            return new AdViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AdViewHolder holder, int position) {
            AdItem adItem = items.get(position);
            // Picasso loads the icon URL asynchronously and sets it on the holder's icon view when
            // it arrives.
            Picasso.with(context).load(adItem.getAppIcon()).into(holder.icon);
            holder.title.setText(adItem.getAppName());
        }
        @Override
        public int getItemCount() {
            // The row count is the list size, so the list must not change size without notifying
            // the adapter.
            return items.size();
        }
    }

}
