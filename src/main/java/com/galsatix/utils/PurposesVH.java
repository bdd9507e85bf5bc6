/*
 * Holds the check box and team-name text of one purpose row, found once in the inflated item so
 * the invitation dialog's adapter can bind them on each row.
 */
package com.galsatix.utils;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatix.R;

class PurposesVH extends RecyclerView.ViewHolder {

    CheckBox checkBox;

    TextView txtTeamName;

    public PurposesVH(@NonNull View itemView) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.checkBox);
        txtTeamName = itemView.findViewById(R.id.txtTeamName);
    }
}
