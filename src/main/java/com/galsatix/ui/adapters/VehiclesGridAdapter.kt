/*
 * Builds the tiles of a vehicle picker grid from the signed-in user's vehicles and shows them in a
 * RecyclerView. The constructor copies the vehicles, puts an add tile first, caps the list with a
 * more tile and picks the primary vehicle for a trip that has none. Binding highlights the trip's
 * vehicle and dims the rest, or shows plain icons when there is no trip. Taps on add or more post
 * navigation events on the main bus, and taps on a vehicle change the trip's vehicle and redraw
 * the grid.
 */
package com.galsatix.ui.adapters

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
     * Called after a tap changes the trip's vehicle, with that trip and 0.
     */
    var onVehicleUpdated: ((result: Pair<Trip, Int>) -> Unit)? = null
    /**
     * Tiles in display order: index 0 is the add tile, and after the constructor there are at most
     * eight.
     */
    private var arrayElements = arrayListOf<Vehicle>()

    init {
        val user = InstanceData.getUser()
        if (user != null && user.vehicles != null) {
            // Copied so that inserting the add and more tiles leaves user.vehicles unchanged.
            arrayElements = ArrayList(user.vehicles)
        }
        // First tile is the empty "add" entry
        arrayElements.add(0, Vehicle())

        // Example: five vehicles plus add make 6 tiles, so there is no more tile. Eight vehicles
        // make 9 tiles, so the more tile is put at 7 and the vehicles after it are left out.
        if (arrayElements.size > 8) {
            val moreVehicle = Vehicle()
            moreVehicle.make = MORE_KEY
            arrayElements.add(7, moreVehicle)
            // Clearing the sublist view removes those entries from arrayElements itself, leaving
            // exactly eight tiles.
            arrayElements.subList(8, arrayElements.size).clear()
        }

        try {
            // Picks the first vehicle marked primary when the trip has none. It scans all of
            // user.vehicles, so a primary vehicle cut off by the more tile can still be picked.
            // Any exception is printed and the trip keeps its vehicle, and with a null trip the
            // safe call makes the assignment do nothing.
            if (user != null && user.vehicles!=null && trip?.vehicleId == null ) {
                for (v in user.vehicles!!){
                    if (v.primary != null && v.primary as Boolean) {
                        trip?.vehicleId = v.id
                        break
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Holds the tile icon and name views, filled in by ButterKnife when it is constructed.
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

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getItemCount(): Int {
        return arrayElements.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_vehicle, parent, false)
        return ViewHolderVehicle(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolderVehicle = holder as ViewHolderVehicle
        val vehicle = arrayElements[position]
        // Without a trip every vehicle shows its normal icon. With a trip, only the vehicle whose
        // id matches trip.vehicleId gets the normal icon and the primary colour, and the rest get
        // the unselected icon and the disabled text colour.
        if (trip == null) {
            if (UIHelper.vehicleIcons.containsKey(vehicle.iconName)) {
                viewHolderVehicle.icon?.setImageResource(UIHelper.vehicleIcons[vehicle.iconName]!!)
            } else {
                viewHolderVehicle.icon?.setImageResource(R.drawable.ic_vehicle_default)
            }
        } else {
            if (vehicle.id != null && trip.vehicleId != null && vehicle.id == trip.vehicleId) {
                if (UIHelper.vehicleIcons.containsKey(vehicle.iconName)) {
                    viewHolderVehicle.icon?.setImageResource(UIHelper.vehicleIcons[vehicle.iconName]!!)
                } else {
                    viewHolderVehicle.icon?.setImageResource(R.drawable.ic_vehicle_default)
                }
                viewHolderVehicle.name?.setTextColor(context.resources.getColor(R.color.colorPrimaryDarkEv))
            } else {
                if (UIHelper.vehicleIcons.containsKey(vehicle.iconName)) {
                    viewHolderVehicle.icon?.setImageResource(UIHelper.vehicleUnselectedIcons[vehicle.iconName]!!)
                } else {
                    viewHolderVehicle.icon?.setImageResource(R.drawable.ic_vehicle_default_unselected)
                }
                viewHolderVehicle.name?.setTextColor(context.resources.getColor(R.color.color_text_disabled))
            }
        }

        // Nickname wins over make, and the add and more tiles then overwrite this label and the
        // icon chosen above.
        viewHolderVehicle.name?.text = if (!TextUtils.isEmpty(vehicle.nickname)) vehicle.nickname else vehicle.make
        if (TextUtils.isEmpty(vehicle.make)) {
            viewHolderVehicle.name?.setText(R.string.add)
            viewHolderVehicle.icon?.setImageResource(R.drawable.ic_add_vehicle_plus)
        } else if ((vehicle.make == MORE_KEY)) {
            viewHolderVehicle.name?.setText(R.string.more)
            viewHolderVehicle.icon?.setImageResource(R.drawable.ic_more_vehicles)
        }

        holder.itemView.setOnClickListener {
            if (TextUtils.isEmpty(vehicle.make)) {
                GalsatixApplication.getMainBus().post(VehicleAddPressedEvent())
                return@setOnClickListener
            } else if ((vehicle.make == MORE_KEY)) {
                GalsatixApplication.getMainBus().post(VehiclesPressedEvent())
                return@setOnClickListener
            }
            // Example: a trip on vehicle 5 that is tapped on vehicle 9 ends with oldVehicleId 5
            // and vehicleId 9. notifyDataSetChanged then rebinds every tile so the highlight
            // moves.
            if (trip != null && vehicle.id != null){
                trip.oldVehicleId = trip.vehicleId
                trip.vehicleId = vehicle.id
                onVehicleUpdated?.invoke(Pair(trip, 0))
                notifyDataSetChanged()
            }
        }
    }

    companion object {
        /**
         * Stored as the make of the more tile so that binding and clicks can tell it apart from
         * real vehicles.
         */
        private const val MORE_KEY = "9@7>=uLUvZ{}-j7~"
    }
}
