/*
 * Copies the signed-in user's vehicles once, binds each to an item_vehicle row, and passes the
 * tapped one through the navigation graph.
 */
package com.galsatix.vehicle

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.models.InstanceData
import com.galsatix.models.Vehicle
import com.galsatix.utils.UIHelper
import com.galsatix.utils.retrofit.RequestManager

/**
 * The current user's vehicles for VehiclesFragment, one row each. A tap opens VehicleFragment with
 * the vehicle as JSON under VehicleFragment.VEHICLE. Empty when there is no user or vehicle list.
 */
class VehiclesAdapter : RecyclerView.Adapter<ViewHolderVehicle>() {

    /**
     * A copy taken when the adapter is built, so vehicles added or removed later appear only in a
     * new adapter.
     */
    private val vehicles: List<Vehicle> = ArrayList(InstanceData.getUser()?.vehicles ?: emptyList())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderVehicle {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vehicle, parent, false)
        return ViewHolderVehicle(view)
    }

    override fun onBindViewHolder(holder: ViewHolderVehicle, position: Int) {
        val vehicle = vehicles[position]
        // An icon name missing from the map, null included, falls back to the default icon.
        holder.icon.setImageResource(UIHelper.vehicleIcons[vehicle.iconName] ?: R.drawable.ic_vehicle_default)
        // A null or empty nickname shows the make instead.
        holder.name.text = if (TextUtils.isEmpty(vehicle.nickname)) vehicle.make else vehicle.nickname
        holder.itemView.setOnClickListener {
            val arguments = Bundle()
            // Serialized with the app's Gson, so only @Expose fields reach VehicleFragment.
            arguments.putString(VehicleFragment.VEHICLE, RequestManager.getGson().toJson(vehicle))
            // The controller is found from the tapped row, so the list must sit inside a NavHost.
            Navigation.findNavController(it).navigate(R.id.nav_vehicle, arguments)
        }
    }

    override fun getItemCount(): Int = vehicles.size
}
