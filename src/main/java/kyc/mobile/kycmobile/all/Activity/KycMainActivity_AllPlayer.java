package kyc.mobile.kycmobile.all.Activity;

import android.app.Activity;

/**
 * The app's main screen. The player itself is not part of this source, so this screen is empty.
 */
public class KycMainActivity_AllPlayer extends Activity {
}
