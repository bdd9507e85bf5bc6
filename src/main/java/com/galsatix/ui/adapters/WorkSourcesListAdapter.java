/*
 * Supplies read-only work source rows to a list view. One constructor turns stored keys into
 * display names and icons by checking the work source keys, then the local purpose keys, then the
 * user's custom purposes, and falls back to a "none" icon; the other takes ready-made WorkSource
 * objects. getView reuses rows through a holder kept in the view tag and fills them in
 * onBindViewHolder. Two flags hide the icon or show a tag on selected entries.
 */
package com.galsatix.ui.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galsatix.R;
import com.galsatix.models.InstanceData;
import com.galsatix.models.User;
import com.galsatix.models.WorkSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkSourcesListAdapter extends BaseAdapter {
    private final List<WorkSource> arrayElements = new ArrayList<>();
    private boolean isIconHidden = false;
    private boolean isTagShown = false;

    public WorkSourcesListAdapter(Context context, List<String> workSourceKeys) {
        // Copy of the caller's keys, so later changes to that list don't affect the loop.
        List<String> wsToSearch = new ArrayList<>(workSourceKeys);
        Drawable noneDrawable = ContextCompat.getDrawable(context, R.drawable.logo_none);
        Drawable customDrawable = ContextCompat.getDrawable(context, R.drawable.ic_purpose_custom);

        // Keys, names and icons are parallel arrays: a key at index i has its name and icon at
        // index i.
        List<String> wsKeys = Arrays.asList(
                context.getResources().getStringArray(R.array.work_sources_keys));
        List<String> wsNames = Arrays.asList(
                context.getResources().getStringArray(R.array.work_sources_names));
        TypedArray wsIcons = context.getResources().obtainTypedArray(R.array.work_sources_icons);

        List<String> purposesKeys = Arrays.asList(
                context.getResources().getStringArray(R.array.local_purposes_keys));
        List<String> purposesNames = Arrays.asList(
                context.getResources().getStringArray(R.array.local_purposes_names));
        TypedArray purposesIcons = context.getResources().obtainTypedArray(R.array.local_purposes_icons);

        List<String> customPurposes = new ArrayList<>();
        User user = InstanceData.getUser();
        if (user != null) {
            customPurposes.addAll(user.customPurposes);
        }

        // One row is added for each key, in input order, with duplicates kept.
        for (String workSource : wsToSearch) {
            int wsIndex = wsKeys.indexOf(workSource);
            if (wsIndex >= 0) {
                arrayElements.add(new WorkSource(wsNames.get(wsIndex), wsIcons.getDrawable(wsIndex)));
            } else {
                int purposeIndex = purposesKeys.indexOf(workSource);
                if (purposeIndex >= 0) {
                    arrayElements.add(new WorkSource(purposesNames.get(purposeIndex),
                            purposesIcons.getDrawable(purposeIndex)));
                } else if (customPurposes.contains(workSource)) {
                    arrayElements.add(new WorkSource(workSource, customDrawable));
                } else {
                    arrayElements.add(new WorkSource(workSource, noneDrawable));
                }
            }

        }

        // Both typed arrays are recycled only after all their drawables have been taken.
        wsIcons.recycle();
        purposesIcons.recycle();
    }

    public WorkSourcesListAdapter(List<WorkSource> workSourceList) {
        arrayElements.addAll(workSourceList);
    }

    public void setIconHidden(boolean iconHidden) {
        isIconHidden = iconHidden;
    }

    public void setTagShown(boolean tagShown) {
        isTagShown = tagShown;
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        WorkSource workSource = arrayElements.get(position);
        holder.icon.setImageDrawable(workSource.getIcon());
        holder.name.setText(workSource.getName());
        // The icon is always put in its selected state, so rows show the selected-state drawable.
        holder.icon.setSelected(true);
        if (isIconHidden) {
            holder.icon.setVisibility(View.GONE);
        }

        // The tag shows only when the flag is on and the entry is selected; otherwise it is set to
        // GONE, so a reused row doesn't keep an earlier tag.
        if (isTagShown && workSource.isSelected()) {
            holder.tag.setVisibility(View.VISIBLE);
        } else {
            holder.tag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return arrayElements.size();
    }

    @Override
    public WorkSource getItem(int position) {
        return arrayElements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A row is inflated only when there is no view to reuse; its holder is stored in the view tag
     * and read back on reuse, so lookups happen once per row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkSourcesListAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_work_sources_list, parent, false);
            holder = new WorkSourcesListAdapter.ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        onBindViewHolder(holder, position);
        return convertView;
    }

    /**
     * Holder for one list row; ButterKnife fills the three views, and itemView keeps the row
     * itself.
     */
    static class ViewHolder {
        @BindView(R.id.tv_ws_name)
        TextView name;
        @BindView(R.id.iv_ws_icon)
        ImageView icon;
        @BindView(R.id.iv_ws_tag)
        TextView tag;
        View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
