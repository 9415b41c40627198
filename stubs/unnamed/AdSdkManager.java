// Stand-in for the ad SDK's entry point: it only records that it was started.
package unnamed;

import android.content.Context;

public class AdSdkManager {
    private static AdSdkManager instance;
    public boolean started;

    public static synchronized AdSdkManager getInstance(Context context) {
        if (instance == null) instance = new AdSdkManager();
        return instance;
    }

    public void start() {
        started = true;
    }
}
