/*
 * Drives the trip edit screen. It holds the loaded trip, its tags and the chosen report. It sends
 * create, update and delete requests and publishes the results through one-shot live events that
 * the screen observes. Saving takes one of two routes: with a photo path it builds a multipart
 * form and sends it with OkHttp, and without one it builds a JSON body and goes through RemoteApi.
 * Either route ends in isItemSaved, itemUpdated or remoteAPIError. Edits only count after setTrip
 * has loaded a trip, and reset clears per-trip state between uses. Route lookup runs in
 * viewModelScope and emits through routeReady or calculateRouteError.
 */
package com.galsatix.viewmodel

import android.os.Build
import androidx.lifecycle.viewModelScope
import com.galsatix.GalsatixApplication
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.CloudLogger
import com.galsatix.manager.NetworkManager
import com.galsatix.manager.RemoteApi
import com.galsatix.manager.SnapshotsManager
import com.galsatix.models.InstanceData
import com.galsatix.models.MapRoute
import com.galsatix.models.Place
import com.galsatix.models.Report
import com.galsatix.models.Trip
import com.galsatix.utils.GoogleMapUtils
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import com.galsatix.utils.TripHelper
import com.galsatix.utils.fetchUrlResponse
import com.galsatix.utils.retrofit.RequestManager
import com.galsatix.utils.trackMPEvents
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber

/**
 * Trip-typed ReportSelectionViewModel. A report picked through addToReport is remembered and
 * attached to the next save on either route.
 */
class TripViewModel : ReportSelectionViewModel<Trip>() {
    /**
     * Loaded trip, set by setTrip and cleared by reset. onTripEdited only records edits while it
     * is non-null. The save methods take their trip as a parameter instead of reading this field.
     */
    private var trip: Trip? = null
    /**
     * Tags for the next save, shared by both save routes. Null sends no tags key at all. An empty
     * list sends no multipart tag parts on the photo route but an empty JSON array on the JSON
     * route.
     */
    var tags: List<String>? = null

    private var isMileageCalculatorEnabled: Boolean = false
    /**
     * Token of the report picked in addToReport. When non-null, both save routes attach it as
     * report_token_id, and reset clears it.
     */
    var selectedReportTokenId: String? = null

    val itemRemoved = SingleLiveEvent<Trip?>(null)
    val showItemUpdate = SingleLiveEvent<Trip?>(null)
    val calculateRouteError = SingleLiveEvent<String?>(null)
    val routeReady = SingleLiveEvent<List<MapRoute>>()
    val showTags = SingleLiveEvent<List<String>?>(null)
    val placeCreatedFromAddress = SingleLiveEvent<Pair<Place, Int>>()
    val isSaveEnabled = SingleLiveEvent(false)
    /**
     * Starts from the signed-in user's team setting. setTrip replaces it with a per-trip value, so
     * setTrip(null) turns it to false even when the team has the option.
     */
    var hasStrictManualTripOption: Boolean? = InstanceData.getUser()?.getTeam()?.hasStrictManualTripOption()
    /**
     * Names of fields changed since the last successful save. Because it is a set, editing the
     * same field twice records it once. trackEditedFields empties it after reporting.
     */
    private val editedFields = mutableSetOf<String>()
    var selectedReport = SingleLiveEvent<Report?>(null)


    /**
     * Both branches store the same report and token and hide progress; the trip in the pair is
     * only logged. The report is then sent to analytics with its totals converted to Float.
     */
    override fun addToReport(report: Report, pair: Pair<Trip, Int>) {
        if(pair.first ==null) {
            isShowProgress().value = false
            selectedReport.value = report
            selectedReportTokenId = report.tokenId
        } else {
            val trip = pair.first as Trip
            Timber.d("updateTripNote:updateSwipedTrip %s -> %s", trip.oldNotes, trip.notes)
            selectedReportTokenId = report.tokenId
            selectedReport.value = report
            isShowProgress().value = false
        }
        CloudEventManager.getInstance().track("Selected Report",
            "report_id" to report.tokenId,
            "report_identifier" to report.id,
            "channel" to "Choose Report List",
            "item_type" to "trip",
            "report_status" to report.status,
            "report_name" to report.name,
            "report_total" to report.amount.toFloat(),
            "mileage_total" to report.mileageTotal.toFloat(),
            "expense_total" to report.expenseTotal.toFloat(),
            "date_range" to report.dateRange
        )
    }

    /**
     * Shows progress, then asks the server to delete the trip by token. Local data and counters
     * only change after the server answers.
     */
    fun deleteItem(trip: Trip?) {
        isShowProgress().value = true
        trip?.let { trip ->
            RemoteApi.getInstance().deleteTrip(trip.tokenId, { response ->
                isShowProgress().value = false
                // A 404 also counts as done. A trip the server no longer has is still dropped from
                // local data and reported as removed.
                if (response.isSuccessful || response.code() == 404) {
                    InstanceData.RemoveTrip(trip)
                    // A trip with no purpose was counted as uncategorized, so the user's count
                    // drops by one. A null count stays null through the safe calls.
                    if (trip.purpose.isNullOrEmpty())
                    InstanceData.getUser()?.apply {
                        totalUncategorizedTripsCount =
                            InstanceData.getUser()?.totalUncategorizedTripsCount?.plus(-1)
                    }
                    itemRemoved.value = trip
                } else
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)

            }, { response ->
                isShowProgress().value = false
                // Transport-level failure path, using the same error processing as a non-success
                // response.
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)

            })
        }
    }

    /**
     * Entry point for both creating and updating. A non-null imageFile sends everything as a
     * multipart form with the photo; otherwise the JSON overload below is used. The trip argument
     * picks the verb: null POSTs to the trips collection, and non-null PUTs to that trip's token.
     */
    fun save(trip: Trip?, imageFile: String?, mPurpose: String?, mNotesToSend: String, mDateAndTime: String, mMiles: Float, fromName: String, toName: String, fromPlace: Place?, toPlace: Place?, calculateRouteEnabled: Boolean, roundTripChecked: Boolean, markers: ArrayList<LatLng>?, vehicleId: Int?, startedAt: Calendar? = null, endedAt: Calendar? = null) {
        imageFile?.let {
            val im = File(it)
            // If the path no longer points to a file, the save stops here: nothing is sent and
            // only a log line is written.
            if (!im.exists()) {
                CloudLogger.getInstance().forceLog("File attached to item not found")
                return
            }
            val client = RequestManager.getMultipartClient(GalsatixApplication.getInstance())

            // Form fields use the trip[...] naming. The photo goes as a PNG part named pp.png,
            // whatever the file's own name.
            val requestBuilder = MultipartBody.Builder()
                    .addFormDataPart("trip[photo_attributes][image]", "pp.png", RequestBody.create("image/png".toMediaTypeOrNull(), im))
                    .addFormDataPart("trip[notes]", mNotesToSend)
                    .addFormDataPart("trip[date]", mDateAndTime)
                    .addFormDataPart("trip[miles]", java.lang.Float.toString(mMiles))
                    .addFormDataPart("trip[android_device_model]", Build.MANUFACTURER + " " + Build.MODEL)
                    .addFormDataPart("trip[android_device_version]", Build.VERSION.RELEASE)
                    .addFormDataPart("trip[android_app_version]", "4.9.8")

            // Times use yyyy-MM-dd HH:mm:ss ZZZ with Locale.US, so digits stay ASCII whatever the
            // device locale, and the offset is written like +0100.
            startedAt?.let {
                requestBuilder.addFormDataPart("trip[started_at]", SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ", Locale.US).format(it.time))
            }

            selectedReportTokenId?.let {
                requestBuilder.addFormDataPart("trip[report_token_id]", it)
            }

            endedAt?.let {
                requestBuilder.addFormDataPart("trip[ended_at]", SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ", Locale.US).format(it.time))
            }
            // TripHelper splits the stored purpose string into purpose and income source. Each
            // part is only added when non-null.
            mPurpose?.let {
                val purposeAndIncomeSource = TripHelper.getPurposeAndIncomeSource(mPurpose)

                purposeAndIncomeSource.purpose?.let {
                    requestBuilder.addFormDataPart("trip[purpose]", it)
                }

                purposeAndIncomeSource.incomeSource?.let {
                    requestBuilder.addFormDataPart("trip[income_source]", it)
                }
            }
            vehicleId?.let {
                requestBuilder.addFormDataPart("trip[vehicle_id]", "$it")
            }

            // Each tag becomes its own trip[tags][] part, so three tags yield three repeated
            // fields.
            tags?.let {
                it.forEach { tag ->
                    requestBuilder.addFormDataPart("trip[tags][]", tag)
                }
            }

            // let runs even when fromPlace is null, since it is called on the nullable token. A
            // token is sent as is. Without one, a non-empty typed name is sent as free text with
            // an empty token. Example: fromPlace null and fromName "Office" send trip[from]=Office
            // and an empty trip[start_place_token]. When both are empty, neither field is sent.
            fromPlace?.tokenId.let {
                if (!it.isNullOrEmpty()) {
                    requestBuilder.addFormDataPart("trip[start_place_token]", "${it}")
                } else {
                    if (!fromName.isNullOrEmpty()) {
                        requestBuilder.addFormDataPart("trip[from]", "${fromName}")
                        requestBuilder.addFormDataPart("trip[start_place_token]", "")
                    }
                }
            }
            // Same token-or-name rule for the destination.
            toPlace?.tokenId.let {
                if (!it.isNullOrEmpty()) {
                    requestBuilder.addFormDataPart("trip[end_place_token]", "${it}")
                } else {
                    if (!toName.isNullOrEmpty()) {
                        requestBuilder.addFormDataPart("trip[to]", "${toName}")
                        requestBuilder.addFormDataPart("trip[end_place_token]", "")
                    }
                }

            }

            requestBuilder.addFormDataPart("trip[calculate_route_enabled]", "${calculateRouteEnabled}")
            requestBuilder.addFormDataPart("trip[round_trip_enabled]", "${roundTripChecked}")
            // A polyline is only sent when route calculation is on and there are at least two
            // points. A single marker, or a null result from encodePolyline, leaves it out.
            if (markers != null && markers.size >= 2 && calculateRouteEnabled) {
                TripHelper.encodePolyline(markers)?.let {
                    requestBuilder.addFormDataPart("trip[polyline]", it)
                }
            }

            val requestBody = requestBuilder.let { it.build() }

            if (requestBody == null) {
                CloudLogger.getInstance().forceLog("Can't add trip, requestBody is empty")
                return
            }
            val request: Request
            if (trip != null) {
                request = Request.Builder()
                    .url(NetworkManager.getBaseUrl() + "/v6/trips/" + trip.tokenId)
                    .put(requestBody)
                    .build()
            } else {
                request = Request.Builder()
                    .url(NetworkManager.getBaseUrl() + "/v6/trips/")
                    .post(requestBody)
                    .build()
            }

            // enqueue runs the request off the main thread and calls back on an OkHttp thread,
            // which is why the live events below are updated with postValue.
            val call = client.newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, ioe: IOException) {
                    CloudEventManager.getInstance().trackCatch(ioe)
                    isShowProgress().postValue(false)
                    remoteAPIError.postValue(RemoteAPIErrorResponseProcessor.defaultGenericError())
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    isShowProgress().postValue(false)
                    if (response.isSuccessful) {
                        // Launched in viewModelScope so editedFields is read and cleared on the
                        // main thread rather than on the OkHttp callback thread.
                        viewModelScope.launch { trackEditedFields() }
                        SnapshotsManager.getInstance().clearCache(trip)
                        // The body is parsed with the shared Gson into a Trip. On this route both
                        // create and update report through isItemSaved.
                        isItemSaved().postValue(RequestManager.getGson().fromJson(response.body!!.string(), Trip::class.java))

                    } else {
                        // Non-success bodies are closed unread and replaced with the generic error
                        // instead of being parsed.
                        response.close()
                        remoteAPIError.postValue(RemoteAPIErrorResponseProcessor.defaultGenericError())
                    }
                }
            })
        } ?: run {
            // No photo path, so the JSON overload handles the save with the same values.
            save(trip, mPurpose, mDateAndTime, mNotesToSend, mMiles, fromName, toName, fromPlace, toPlace, calculateRouteEnabled, roundTripChecked, markers, vehicleId, startedAt, endedAt)
        }
    }

    /**
     * Builds a JSON body with the same fields as the multipart form, plus auto_detected (false for
     * a new trip) and an optional photo removal flag. It then updates through RemoteApi when a
     * trip is given and creates one otherwise.
     */
    private fun save(trip: Trip?, mPurpose: String?, mDateAndTime: String, mNotesToSend: String, mMiles: Float, fromName: String?, toName: String?, fromPlace: Place?, toPlace: Place?, calculateRouteEnabled: Boolean, roundedTripsChecked: Boolean, markers: ArrayList<LatLng>?, vehicleId: Int?, startedAt: Calendar? = null, endedAt: Calendar? = null) {
        val requestData = JsonObject()

        requestData.addProperty("miles", mMiles)
        requestData.addProperty("auto_detected", trip?.autoDetected ?: false)
        requestData.addProperty("notes", mNotesToSend)
        requestData.addProperty("date", mDateAndTime)
        requestData.addProperty("calculate_route_enabled", calculateRouteEnabled)
        requestData.addProperty("round_trip_enabled", roundedTripsChecked)
        selectedReportTokenId?.let {
            requestData.addProperty("report_token_id", it)
        }
        startedAt?.let {
           requestData.addProperty("started_at", SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ", Locale.US).format(it.time))
        }
        endedAt?.let {
            requestData.addProperty("ended_at", SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ", Locale.US).format(it.time))
        }

        vehicleId?.let {
            requestData.addProperty("vehicle_id", vehicleId)
        }

        tags?.let { tags ->
            val array = JsonArray()

            tags.forEach {
                array.add(it)
            }

            requestData.add("tags", array)
        }

        fromPlace?.tokenId.let {
            if (!it.isNullOrEmpty()) {
                requestData.addProperty("start_place_token", it)
            } else {
                if (!fromName.isNullOrEmpty()) {
                    requestData.addProperty("from", fromName)
                    requestData.addProperty("start_place_token", "")
                }
            }

        }
        toPlace?.tokenId.let {
            if (!it.isNullOrEmpty()) {
                requestData.addProperty("end_place_token", it)
            } else {
                if (!toName.isNullOrEmpty()) {
                    requestData.addProperty("to", toName)
                    requestData.addProperty("end_place_token", "")
                }
            }
        }

        // Unlike the multipart form, both keys are always added once a purpose is given. A null
        // part is written by Gson as JSON null.
        mPurpose?.let {
            val purposeAndIncomeSource = TripHelper.getPurposeAndIncomeSource(mPurpose)
            requestData.addProperty("purpose", purposeAndIncomeSource.purpose)
            requestData.addProperty("income_source", purposeAndIncomeSource.incomeSource)
        }

        if (markers != null && markers.size >= 2 && calculateRouteEnabled) {
            TripHelper.encodePolyline(markers)?.let {
                requestData.addProperty("polyline", it)
            }
        }
        requestData.addProperty("android_device_model", Build.MANUFACTURER + " " + Build.MODEL)
        requestData.addProperty("android_device_version", Build.VERSION.RELEASE)
        requestData.addProperty("android_app_version", "4.9.8")

        if (trip != null) {
            // When the loaded trip's photo is marked _destroy, a nested photo_attributes object
            // with _destroy true is sent. The multipart form has no such field.
            if (trip.photoAttributes?._destroy == true) {
                val photoAttributesObj = JsonObject()
                photoAttributesObj.addProperty("_destroy", true)
                requestData.add("photo_attributes", photoAttributesObj)
            }

            RemoteApi.getInstance().updateTrip(trip.tokenId, requestData, { response ->
                isShowProgress().value = false
                if (response.isSuccessful) {
                    // Edits are reported only on success, so a failed update keeps them for the
                    // next attempt.
                    trackEditedFields()
                    (response.body() as? Trip)?.let { it ->
                        trackMPEvents(it)
                        SnapshotsManager.getInstance().clearCache(trip)
                        itemUpdated.value = it
                        // Decrements the uncategorized count only when a purpose was added: the
                        // old trip had none and the returned one has one. Changing one purpose to
                        // another leaves the count alone.
                        if (trip.purpose.isNullOrEmpty() && !it.purpose.isNullOrEmpty())
                        InstanceData.getUser()?.apply {
                            totalUncategorizedTripsCount =
                                InstanceData.getUser()?.totalUncategorizedTripsCount?.plus(-1)
                        }
                    }
                } else {
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                }
            }, { response ->
                isShowProgress().value = false
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
            })
        } else {
            // New trips without a photo. Only a body that casts to Trip is tracked and published
            // through isItemSaved.
            RemoteApi.getInstance().uploadTripWithoutPhoto(requestData, { response ->
                isShowProgress().value = false
                if (response.isSuccessful) {
                    (response.body() as? Trip)?.let { trip ->
                        trackMPEvents(trip)
                        isItemSaved().value = trip
                    }
                } else {
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                }

            }, { response ->
                isShowProgress().value = false
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
            })
        }
    }

    /**
     * Sends one analytics event listing every edited field name, for example [miles, notes], then
     * clears the set so the next save starts fresh. Does nothing when no edits were recorded.
     */
    private fun trackEditedFields() {
        if (editedFields.isNotEmpty()) {
            CloudEventManager.getInstance().track("Trip Edited", "edited_properties" to "${editedFields}")
            editedFields.clear()
        }
    }

    /**
     * Stores the tags for the next save and echoes them to the screen through showTags.
     */
    fun saveTags(tripTagList: List<String>) {
        tags = tripTagList
        showTags.value = tripTagList
    }

    /**
     * Clears the trip, tags and report token; editedFields and the mileage flag keep their values.
     */
    fun reset() {
        trip = null
        tags = null
        selectedReportTokenId = null
    }

    /**
     * Keeps every route for from to to. When calculateWayBack is set, only the first route for to
     * to from is added, flagged isWayBack. Example: 3 outbound and 2 return routes give a list of
     * 4 with the last one flagged.
     */
    fun calculateRoutes(from: String, to: String, calculateWayBack: Boolean) {
        viewModelScope.launch {
            val routes = mutableListOf<MapRoute>()
            try {
                // If makeURL returns null, this throws and lands in the catch, which shows the
                // same error text; JSON parse errors end there too.
                val url = GoogleMapUtils.makeURL(from, to)!!
                val mainRoutes =  getRoutesListFromUrl(url)
                routes.addAll(mainRoutes)

                if (calculateWayBack) {
                    val urlWayBack = GoogleMapUtils.makeURL(to, from)!!
                    val routesWayBack = getRoutesListFromUrl(urlWayBack)
                    if (routesWayBack.isNotEmpty()) {
                        routesWayBack.first().isWayBack = true
                        routes.add(routesWayBack.first())
                    }
                }
                // Published even when empty; getRoutesListFromUrl has already set the error text
                // in that case.
                routeReady.value = routes
            } catch (ex: Exception) {
                calculateRouteError.value = "Cannot calculate route. Please enter manually"
            }
        }
    }

    /**
     * Fetches and parses one directions response. An empty JSON object, or routes without any
     * locations, set the error text and give an empty list. A usable result clears the error.
     * Invalid JSON throws JSONException to the caller's catch.
     */
    private suspend fun getRoutesListFromUrl(url: String): List<MapRoute> {
        val response = fetchUrlResponse(url)
        val json = JSONObject(response)

        if (json.length()==0) {
            Timber.d("Cannot calculate route. Please enter manually")
            calculateRouteError.value = "Cannot calculate route. Please enter manually"
            return emptyList()
        } else {
            val routes = GoogleMapUtils.getMapRoutesFromJson(json)
            // One route with locations is enough to return the whole list, including routes whose
            // location lists are empty.
            return if(routes != null && routes.any { it.locations.isNotEmpty() }) {
                calculateRouteError.value = null
                routes
            } else {
                Timber.d("Cannot calculate route. Please enter manually")
                calculateRouteError.value = "Cannot calculate route. Please enter manually"
                emptyList()
            }
        }
    }

    /**
     * Loads a trip for editing and derives the mileage flag and strict option from it. A null trip
     * turns the mileage calculator off and the strict option false.
     */
    fun setTrip(trip: Trip?) {
        this.trip = trip
        isMileageCalculatorEnabled = trip?.calculateRouteEnabled ?: false
        // The strict manual option only applies to trips that were entered manually
        hasStrictManualTripOption = (trip?.hasStrictManualTripOption() ?: false) && trip != null && !trip.autoDetected
    }

    /**
     * Tracks the screen's toggle; save itself takes the route flag as a parameter.
     */
    fun updateMileageCalculatorEnabled(mileageCalculator: Boolean) {
        isMileageCalculatorEnabled = mileageCalculator
    }

    fun clearMileageEnabled() {
        isMileageCalculatorEnabled = false
    }

    fun isMileageCalculatorEnabled() = isMileageCalculatorEnabled

    /**
     * Uploads a new place. On success the cached trips in InstanceData are cleared, and the
     * created place is emitted with the caller's placeType passed back unchanged.
     */
    fun createPlace(place: Place, placeType: Int) {
        isShowProgress().value = true
        RemoteApi.getInstance().uploadPlace(place, { response ->
            if (response.isSuccessful && response.body() != null) {
                CloudEventManager.getInstance().track("Added Favorite Place")
                InstanceData.clearTrips()
                isShowProgress().value = false
                placeCreatedFromAddress.value = Pair(response.body() as Place, placeType)
            } else {
                isShowProgress().value = false
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
            }

        }, { response ->
            isShowProgress().value = false
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)

        })
    }

    /**
     * Records a changed field name and enables saving, but only while a trip is loaded. Edits made
     * with no trip loaded change neither.
     */
    fun onTripEdited(editedField: String) {
        trip?.let {
            isSaveEnabled.value = true
            editedFields.add(editedField)
            Timber.d("Trip edited, total fields updated: $editedFields")
        }
    }

    companion object {
        const val MILES_TO_APPLY_VALIDATION = 50
        const val DELTA_TO_APPLY_VALIDATION = 0.25
    }
}
