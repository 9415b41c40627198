/*
 * Replaces the activity's pending transition with the platform's fade-in and fade-out animations.
 */
package unnamed;

import android.app.Activity;

public class AdTransitionHelper {
    public static void apply(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
