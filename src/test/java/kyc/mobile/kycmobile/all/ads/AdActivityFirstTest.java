/*
 * Checks AdActivityFirst's two exits: tapping start must open KycMainActivity_AllPlayer, and
 * pressing back must open AdActivityLast.
 */
package kyc.mobile.kycmobile.all.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kyc.mobile.kycmobile.all.Activity.KycMainActivity_AllPlayer;
import kyc.mobile.kycmobile.all.R;

@RunWith(RobolectricTestRunner.class)
public class AdActivityFirstTest {
    @Test
    public void startOpensMainScreenAndBackOpensExitScreen() {
        AdActivityFirst activity = Robolectric.setupActivity(AdActivityFirst.class);

        activity.findViewById(R.id.start).performClick();
        assertEquals(KycMainActivity_AllPlayer.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity removes the intent it returns. The second check therefore sees
        // only the intent started by back, not the earlier one from start.
        activity.onBackPressed();
        assertEquals(AdActivityLast.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
