/*
 * Holds the name text, icon and close button of one work source row for WorkSourcesAdapter;
 * ButterKnife fills them in the constructor.
 */
package com.galsatix.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galsatix.R;

class ViewHolderWorkSource extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_ws_name)
    TextView name;
    @BindView(R.id.iv_ws_icon)
    ImageButton icon;
    @BindView(R.id.close)
    ImageButton close;

    public ViewHolderWorkSource(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
