/*
 * Shows the signed-in user's vehicles as tiles, either for display when trip is null or for
 * choosing the trip's vehicle. The constructor copies the user's vehicles, puts an entry with no
 * make first as the "add" tile, caps the list at eight entries with a "more" tile, and gives a
 * trip with no vehicle the first primary vehicle. Binding colours the trip's chosen vehicle and
 * dims the rest. Clicking "add" or "more" posts an event on the main bus, and clicking a vehicle
 * changes the trip's vehicle, reports it through onVehicleUpdated and redraws every tile.
 */
package com.galsatix.vehicle

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.events.navigation.VehicleAddPressedEvent
import com.galsatix.events.navigation.VehiclesPressedEvent
import com.galsatix.models.InstanceData
import com.galsatix.models.Trip
import com.galsatix.models.Vehicle
import com.galsatix.utils.UIHelper
import kotlin.Pair

class VehiclesGridAdapter(private val context: Context, private val trip: Trip?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the changed trip paired with 0.
     */
    var onVehicleUpdated: ((Pair<Trip, Int>) -> Unit)? = null
    private var arrayElements: ArrayList<Vehicle> = ArrayList()

    init {
        val user = InstanceData.getUser()

        if (user != null && user.vehicles != null)
            arrayElements = ArrayList(user.vehicles)

        // Entry without a make is shown as the "add" button
        val dummyVehicle = Vehicle()
        arrayElements.add(0, dummyVehicle)


        // Entry marked with MORE_KEY is shown as the "more" button
        if (arrayElements.size > 8) {
            val more = Vehicle()
            more.make = MORE_KEY
            arrayElements.add(7, more)
            arrayElements.subList(8, arrayElements.size).clear()
        }

        try {
            // Searches the user's full vehicle list, not the capped one, and runs only when the
            // trip has no vehicle yet.
            if (trip != null && user != null && user.vehicles != null && trip.vehicleId == null) {
                for (vehicle in user.vehicles) {

                    if (vehicle.primary != null && vehicle.primary == true) {
                        trip.vehicleId = vehicle.id
                        break
                    }
                }

            }
        } catch (ex: Exception) {
            // The exception is printed and swallowed, so construction still succeeds.
            ex.printStackTrace()
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_vehicle, parent, false)
        return ViewHolderVehicle(v)
    }

    /**
     * With no trip every icon is full colour; with a trip, only the entry whose id equals
     * trip.vehicleId gets the full icon and primary text colour, and the others get the unselected
     * icon and disabled text.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolderVehicle
        val item: Vehicle = arrayElements[position]
        if (trip == null) {
            if (UIHelper.vehicleIcons.containsKey(item.iconName))
                viewHolder.icon.setImageResource(UIHelper.vehicleIcons[item.iconName]!!)
            else
                viewHolder.icon.setImageResource(R.drawable.ic_vehicle_default)
        } else if (item.id != null && trip.vehicleId != null && item.id!! == trip.vehicleId!!) {
            if (UIHelper.vehicleIcons.containsKey(item.iconName))
                viewHolder.icon.setImageResource(UIHelper.vehicleIcons[item.iconName]!!)
            else
                viewHolder.icon.setImageResource(R.drawable.ic_vehicle_default)

            viewHolder.name.setTextColor(context.resources.getColor(R.color.colorPrimaryDarkEv))

        } else {
            if (UIHelper.vehicleIcons.containsKey(item.iconName))
                viewHolder.icon.setImageResource(UIHelper.vehicleUnselectedIcons[item.iconName]!!)
            else
                viewHolder.icon.setImageResource(R.drawable.ic_vehicle_default_unselected)
            viewHolder.name.setTextColor(context.resources.getColor(R.color.color_text_disabled))

        }


        // A non-empty nickname wins over the make.
        viewHolder.name.text = if (!TextUtils.isEmpty(item.nickname)) item.nickname else item.make

        // The placeholder entries override the text and icon set above, matched by an empty make
        // or the marker make.
        if (TextUtils.isEmpty(item.make)) {
            viewHolder.name.setText(R.string.add)
            viewHolder.icon.setImageResource(R.drawable.ic_add_vehicle_plus)
        } else if (item.make == MORE_KEY) {
            viewHolder.name.setText(R.string.more)
            viewHolder.icon.setImageResource(R.drawable.ic_more_vehicles)
        }
        viewHolder.itemView.setOnClickListener {
            if (TextUtils.isEmpty(item.make)) {
                GalsatixApplication.getMainBus().post(VehicleAddPressedEvent())
            } else if (item.make == MORE_KEY) {
                GalsatixApplication.getMainBus().post(VehiclesPressedEvent())
            } else if (trip != null && item.id != null) {
                // The previous id is kept in oldVehicleId before being overwritten.
                trip.oldVehicleId = trip.vehicleId
                trip.vehicleId = item.id
                if (onVehicleUpdated != null)
                    onVehicleUpdated?.invoke(Pair(trip, 0))
                // A full refresh is used because both the old and the new selected tiles change
                // colour.
                notifyDataSetChanged()
            }

        }
    }

    override fun getItemCount(): Int {
        return arrayElements.size
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Both fields stay null until ButterKnife.bind fills them from itemView, and unbind sets them
     * back to null.
     */
    class ViewHolder(var itemView: View) {

        @JvmField
        @BindView(R.id.iv_ws_icon)
        var icon: ImageView? = null

        @JvmField
        @BindView(R.id.tv_ws_name)
        var name: TextView? = null

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    companion object {
        /**
         * The make value that marks the "more" tile; bind and click both compare against it by
         * equality.
         */
        private const val MORE_KEY = "9@7>=uLUvZ{}-j7~"
    }
}
