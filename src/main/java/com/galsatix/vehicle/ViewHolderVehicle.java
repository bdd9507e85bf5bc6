/*
 * RecyclerView row holder for a vehicle, showing an icon, a name and a close button. ButterKnife
 * fills the three fields from itemView during construction.
 */
package com.galsatix.vehicle;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galsatix.R;

public class ViewHolderVehicle extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_ws_icon)
    ImageView icon;
    /**
     * Bound as optional, so this stays null for row layouts without R.id.close.
     */
    @BindView(R.id.close)
    ImageButton close;
    @BindView(R.id.tv_ws_name)
    TextView name;

    public ViewHolderVehicle(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
