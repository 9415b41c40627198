/*
 * A plain Activity with no added members, which AdActivityFirst extends.
 */
package unnamed;

import android.app.Activity;

public class BaseAdActivity extends Activity {
}
