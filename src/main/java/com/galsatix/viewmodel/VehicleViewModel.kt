package com.galsatix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galsatix.manager.RemoteApi
import com.galsatix.models.InstanceData
import com.galsatix.models.User
import com.galsatix.models.Vehicle
import io.reactivex.functions.Consumer
import timber.log.Timber

class VehicleViewModel : BaseViewModel() {

    /**
     * Locally held user, refreshed from vehicle responses
     */
    var currentUser: User? = null

    /**
     * Handle loader display
     */
    var isLoading = MutableLiveData(false)

    /**
     * Handle state changes when a vehicle is updated, added, or deleted successfully
     */
    var vehicleResponseSuccess = SingleLiveEvent(false)

    /**
     * Handle state changes when a vehicle update fails to update, add, or delete
     */
    var vehicleResponseError = SingleLiveEvent(false)


    /**
     * Create or update vehicle record by user token via API request
     *
     * @param map:HashMap<String, Any> vehicle field mapping to push updated data
     */
    fun updateOrCreateVehicle(map: HashMap<String, Any>) {

        // The error flag is reset first so a failure from an earlier call does not carry into this
        // one.
        isLoading.value = true
        vehicleResponseError.value = false

        Timber.d("updateOrCreateVehicle = $map")

        RemoteApi.getInstance().updateCurrentUser(map, Consumer {

            if (it.isSuccessful) {
                // setUser receives the body even when it is null, but currentUser is replaced only
                // by a non-null body.
                InstanceData.setUser(it.body() as User?)
                (it.body() as User?)?.apply {
                    currentUser = this
                }
                vehicleResponseSuccess.value = true
                isLoading.value = false
            } else {
                vehicleResponseError.value = true
                isLoading.value = false
            }

        }, Consumer {
            vehicleResponseError.value = true
            isLoading.value = false
        })
    }


    /**
     * Delete vehicle record by user token via API request
     *
     * @param vehicle:Vehicle attempting to delete
     */
    fun deleteVehicle(vehicle: Vehicle, map: HashMap<String, Any>) {

        isLoading.value = true
        vehicleResponseError.value = false

        RemoteApi.getInstance().updateCurrentUser(map, Consumer {

            if (it.isSuccessful) {
            // The vehicle is first removed from the existing local copy. A non-null response body
            // then replaces currentUser entirely.
            currentUser?.apply {
                val deleteVehicle = vehicles.find { it.tokenId == vehicle.tokenId }
                deleteVehicle?.let {
                    vehicles.remove(it)
                }

                // Runs only inside currentUser?.apply, so with no local user nothing is stored.
                InstanceData.setUser(it.body() as User?)
                (it.body() as User?)?.apply {
                    currentUser = this
                }
            }

            vehicleResponseSuccess.value = true
            isLoading.value = false
            } else {
                vehicleResponseError.value = true
                isLoading.value = false
            }

        }, Consumer {
            vehicleResponseError.value = true
            isLoading.value = false
        })
    }
}
