/*
 * Looks up an ad tile's ad_icon image and ad_title text once, so binding code can fill them
 * without searching the tile again.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kyc.mobile.kycmobile.all.R;

public class AdViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;

    public AdViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.ad_icon);
        title = itemView.findViewById(R.id.ad_title);
    }
}
