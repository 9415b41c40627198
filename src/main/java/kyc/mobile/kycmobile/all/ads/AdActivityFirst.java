/*
 * Shows the ads_activity_first layout, where the start button opens KycMainActivity_AllPlayer and
 * the back key opens AdActivityLast. Each path applies AdTransitionHelper's fade right after
 * startActivity.
 */
package kyc.mobile.kycmobile.all.ads;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import kyc.mobile.kycmobile.all.Activity.KycMainActivity_AllPlayer;
import kyc.mobile.kycmobile.all.R;

import unnamed.AdTransitionHelper;
import unnamed.BaseAdActivity;

public class AdActivityFirst extends BaseAdActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity_first);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AdActivityFirst.this, KycMainActivity_AllPlayer.class));
                AdTransitionHelper.apply(AdActivityFirst.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens AdActivityLast instead of leaving the app. super.onBackPressed is not called,
        // so nothing here finishes this screen.
        startActivity(new Intent(this, AdActivityLast.class));
        AdTransitionHelper.apply(this);
    }
}
