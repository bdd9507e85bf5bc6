/*
 * Lists the signed-in user's vehicles in an AdapterView, one row each with an icon and a display
 * name. The constructors copy the vehicles from InstanceData. getView inflates or reuses a row,
 * keeps its ViewHolder in the view tag, and hands it to onBindViewHolder. That method picks the
 * icon from UIHelper's maps, using the trip, when one is given, to mark which vehicle is selected.
 */
package com.galsatix.vehicle;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galsatix.R;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Trip;
import com.galsatix.models.User;
import com.galsatix.models.Vehicle;
import com.galsatix.utils.UIHelper;

import java.util.ArrayList;

public class VehiclesListAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 when there is no user or the user has no vehicle list.
     */
    private ArrayList<Vehicle> arrayElements = new ArrayList<>();
    private Trip trip;

    /**
     * The copy is a snapshot, so vehicles added to the user later do not appear until a new
     * adapter is built.
     */
    public VehiclesListAdapter(Context mContext) {
        User user = InstanceData.getUser();
        if (user != null && user.vehicles != null) {
            arrayElements = new ArrayList<>(user.vehicles);
        }
    }

    public VehiclesListAdapter(Context mContext, Trip trip) {
        User user = InstanceData.getUser();
        if (user != null && user.vehicles != null) {
            arrayElements = new ArrayList<>(user.vehicles);
        }
        this.trip = trip;
    }


    /**
     * Row holder whose fields ButterKnife fills from itemView on construction; the adapter keeps
     * it in the row's tag so recycled rows skip the lookups.
     */
    static class ViewHolder {

        @BindView(R.id.iv_ws_icon)
        ImageView icon;

        @BindView(R.id.tv_ws_name)
        TextView name;

        View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    public void onBindViewHolder(final VehiclesListAdapter.ViewHolder holder, final int position) {
        final Vehicle vehicle = arrayElements.get(position);

        // Without a trip, every vehicle gets its normal icon, or the default icon when
        // UIHelper.vehicleIcons has no entry for its icon name.
        if (trip == null) {
            if (UIHelper.vehicleIcons.containsKey(vehicle.getIconName())) {
                holder.icon.setImageResource(UIHelper.vehicleIcons.get(vehicle.getIconName()));
            } else {
                holder.icon.setImageResource(R.drawable.ic_vehicle_default);
            }
        } else {
            // Both ids are checked for null before intValue unboxes them, and the comparison is on
            // int values rather than object identity. Example: with trip vehicle id 5, a vehicle
            // with id 5 keeps its normal icon, while one with id 7 gets its unselected icon.
            if (vehicle.getId() != null && trip.getVehicleId() !=null && vehicle.getId().intValue() == trip.getVehicleId().intValue()) {
                if (UIHelper.vehicleIcons.containsKey(vehicle.getIconName())) {
                    holder.icon.setImageResource(UIHelper.vehicleIcons.get(vehicle.getIconName()));
                } else {
                    holder.icon.setImageResource(R.drawable.ic_vehicle_default);
                }
            } else {
                if (UIHelper.vehicleIcons.containsKey(vehicle.getIconName())) {
                    holder.icon.setImageResource(UIHelper.vehicleUnselectedIcons.get(vehicle.getIconName()));
                } else {
                    holder.icon.setImageResource(R.drawable.ic_vehicle_default_unselected);
                }
            }
        }


        // TextUtils.isEmpty treats null and "" alike, so a vehicle with no nickname shows its make
        // instead.
        holder.name.setText(TextUtils.isEmpty(vehicle.getNickname()) ? vehicle.getMake() : vehicle.getNickname());
    }

    @Override
    public int getCount() {
        return arrayElements.size();
    }

    @Override
    public Vehicle getItem(int position) {
        return arrayElements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VehiclesListAdapter.ViewHolder viewHolder;
        // A null convertView means no row can be reused, so one is inflated and its holder is
        // stored in the tag; otherwise the holder stored earlier is read back and the row is
        // rebound for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_sources_list, parent, false);
            viewHolder = new VehiclesListAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VehiclesListAdapter.ViewHolder) convertView.getTag();
        }

        onBindViewHolder(viewHolder,position);

        return convertView;
    }
}
