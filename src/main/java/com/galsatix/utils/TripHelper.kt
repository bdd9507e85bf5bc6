/*
 * Collects stateless helpers for trip records. They cover polyline encoding and decoding at
 * precision 5 between Mapbox Points, map LatLngs and UserLocation, activity-transition and
 * geofence builders, unit conversion, number and currency formatting and parsing, reverse
 * geocoding into a TripSave, and classifying a business-line string into a purpose and income
 * source. The functions all sit in the companion object, so callers need no instance. The remote
 * helpers hand a trip to RemoteApi and, in the callback, update InstanceData and post a
 * TripDeletedEvent, TripSavedEvent or RequestFailedEvent on the main bus. Most parse and format
 * helpers report caught exceptions to CloudEventManager and return a fallback value.
 */
package com.galsatix.utils

import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.events.RequestFailedEvent
import com.galsatix.events.TripDeletedEvent
import com.galsatix.events.TripSavedEvent
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.RemoteApi
import com.galsatix.models.InstanceData
import com.galsatix.models.Trip
import com.galsatix.models.TripSave
import com.galsatix.models.User
import com.galsatix.models.UserLocation
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.location.Geofence
import com.google.android.gms.maps.model.LatLng
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import retrofit2.Response
import timber.log.Timber
import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.ParseException
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class TripHelper {
    companion object {
        /**
         * Decodes at precision 5 (coordinates scaled by 100000) into UserLocations. Each point
         * gets a Location with an empty provider name and a fresh Calendar.getInstance(), so every
         * timestamp is the decode time, not when the point was recorded.
         */
        @JvmStatic
        fun decodePolyline(polyline: String): List<UserLocation> {
            return PolylineUtils.decode(polyline, 5).map { point ->
                val location = android.location.Location("").apply {
                    latitude = point.latitude()
                    longitude = point.longitude()
                }
                UserLocation(location, Calendar.getInstance())
            }
        }

        /**
         * Same decoding as decodePolyline, but straight to map LatLngs with no Location or
         * timestamp.
         */
        @JvmStatic
        fun decodePolylineLatLng(polyline: String): List<LatLng> {
            return PolylineUtils.decode(polyline, 5).map { point ->
                LatLng(point.latitude(), point.longitude())
            }
        }

        /**
         * Copies each latitude and longitude into a LatLng and delegates to the List<LatLng>
         * overload, so timestamps are dropped and an empty list yields null.
         */
        @JvmStatic
        fun encodePolyline(userLocations: ArrayList<UserLocation>): String? {
            val latLngList = userLocations.map { LatLng(it.location.latitude, it.location.longitude) }
            return encodePolyline(latLngList)
        }

        /**
         * Takes Mapbox Points already in longitude-latitude form; empty input returns null rather
         * than an empty string, like the LatLng overload.
         */
        @JvmStatic
        fun encodeLegacyPolyline(locations: List<Point>): String? {
            return if (locations.isNotEmpty()) {
                PolylineUtils.encode(locations, 5)
            } else {
                null
            }
        }

        /**
         * Point.fromLngLat takes longitude first, so the LatLng fields are swapped here. Precision
         * 5 matches the decoders, so a round trip rounds each coordinate to 0.00001 degrees: a
         * latitude of 12.345678 comes back as 12.34568.
         */
        @JvmStatic
        fun encodePolyline(locations: List<LatLng>): String? {
            return if (locations.isNotEmpty()) {
                val points = locations.map { latLng -> Point.fromLngLat(latLng.longitude, latLng.latitude) }
                PolylineUtils.encode(points, 5)
            } else {
                null
            }
        }

        /**
         * Builds one ENTER transition for each of five activity types; no EXIT transitions are
         * requested, so leaving an activity is only seen as entering another.
         */
        fun buildTransitions(): List<ActivityTransition> {
            return listOf(
                DetectedActivity.IN_VEHICLE,
                DetectedActivity.WALKING,
                DetectedActivity.STILL,
                DetectedActivity.RUNNING,
                DetectedActivity.ON_BICYCLE
            ).map { buildTransition(it, ActivityTransition.ACTIVITY_TRANSITION_ENTER) }
        }

        /**
         * Whether an activity-recognition result means the user is driving: in a vehicle or on a
         * bicycle (the motions that start a trip, as in TransitionsReceiver), reported with at
         * least DRIVING_MIN_CONFIDENCE percent confidence.
         */
        fun isUserDriving(activityType: Int, confidence: Int): Boolean {
            // Example: IN_VEHICLE at 80 gives true, ON_BICYCLE at 74 gives false, and WALKING is
            // false at any confidence.
            return (activityType == DetectedActivity.IN_VEHICLE || activityType == DetectedActivity.ON_BICYCLE) &&
                    confidence >= DRIVING_MIN_CONFIDENCE
        }

        /** Play services calls an activity likely from 75 percent confidence on. */
        private const val DRIVING_MIN_CONFIDENCE = 75

        private fun buildTransition(detectedActivity: Int, activityTransition: Int): ActivityTransition {
            return ActivityTransition.Builder()
                    .setActivityType(detectedActivity)
                    .setActivityTransition(activityTransition)
                    .build()
        }

        fun convertMetersToMiles(meters: Float): Float {
            // Locale.US symbols keep a dot as decimal separator, so toFloat can read the formatted
            // text in any device locale. Example: 5000 m / 1609.344 = 3.1069 formats as "3.1" and
            // returns 3.1f.
            val df = DecimalFormat("0.0", DecimalFormatSymbols(Locale.US))
            return df.format(meters / 1609.344).toFloat()
        }

        fun convertMetersToKilometers(meters: Float): Float {
            val df = DecimalFormat("0.0", DecimalFormatSymbols(Locale.US))
            // DecimalFormat rounds half-even by default: 1250 m gives exactly 1.25, which formats
            // as "1.2", while 1260 m gives "1.3".
            return df.format(meters / 1000.0).toFloat()
        }

        fun convertMilesToMeters(miles: Double): Float {
            // Example: 2.5 miles times 1609.344 is 4023.36 m, returned to one decimal as 4023.4f.
            val distanceInMeters = miles * 1609.344
            val df = DecimalFormat("0.0", DecimalFormatSymbols(Locale.US))
            return df.format(distanceInMeters).toFloat()
        }

        fun convertToTwoDecimals(number: Float): String {
            // Locale.US keeps a dot separator; 3.14159f gives "3.14".
            return String.format(Locale.US, "%.2f", number)
        }

        /**
         * Reverse-geocodes point and copies the first result into the from* or to* fields of trip,
         * as isFrom chooses. Geocoder.getFromLocation is a blocking lookup. Any exception is
         * printed and swallowed, and the trip's fields stay as they were.
         */
        fun getAddressInfo(point: LatLng, context: Context, trip: TripSave, isFrom: Boolean) {
            try {
                val geocoder = Geocoder(context)
                // Only the exact pair (0.0, 0.0) is skipped, so an unset coordinate never triggers
                // a lookup.
                if (point.latitude != 0.0 || point.longitude != 0.0) {
                    val lattr = geocoder.getFromLocation(point.latitude, point.longitude, 1)
                    if (lattr != null && lattr.isNotEmpty()) {
                        val address: Address? = lattr[0]
                        var streetAddress = address?.getAddressLine(0) + " " + address?.getAddressLine(1)
                        // The locality is preferred over the county-level subAdminArea for the city.
                        val city = address?.locality ?: address?.subAdminArea

                        // remove null if contain on street address
                        if (streetAddress.contains("null")) streetAddress = streetAddress.replace("null", "")

                        // The street field keeps only the raw first address line, while the
                        // address field holds both lines.
                        if (isFrom) {
                            trip.fromAddress = streetAddress
                            trip.fromStreet = address?.getAddressLine(0)
                            trip.fromSublocality = address?.subLocality
                            trip.fromCity = city
                            trip.fromSubstate = address?.subAdminArea
                            trip.fromState = address?.adminArea
                            trip.fromCountry = address?.countryName
                            trip.fromPostalCode = address?.postalCode
                        } else {
                            trip.toAddress = streetAddress
                            trip.toStreet = address?.getAddressLine(0)
                            trip.toSublocality = address?.subLocality
                            trip.toCity = city
                            trip.toSubstate = address?.subAdminArea
                            trip.toState = address?.adminArea
                            trip.toCountry = address?.countryName
                            trip.toPostalCode = address?.postalCode
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Deletes by the trip's tokenId. A transport failure posts RequestFailedEvent with the
         * exception; any HTTP response goes to deleteTripResponse.
         */
        fun deleteTrip(context: Context, trip: Trip, doBack: Boolean) {
            val id = trip.tokenId
            RemoteApi.getInstance().deleteTrip(id, { response -> this@Companion.deleteTripResponse(trip, doBack, context, response) }, { e ->
                GalsatixApplication.getMainBus().post(RequestFailedEvent(trip, e, null))
            })
        }

        /**
         * Only a successful response removes the trip from InstanceData and posts
         * TripDeletedEvent; otherwise RequestFailedEvent carries the response. With doBack the
         * context must be an Activity: any other context fails the cast, which is caught and
         * reported after the deletion is already recorded.
         */
        private fun deleteTripResponse(trip: Trip, doBack: Boolean, context: Context, response: Response<*>) {
            if (response.isSuccessful) {
                val trips = ArrayList<Trip>()
                trips.add(trip)
                InstanceData.RemoveDeletedTrips(trips)
                GalsatixApplication.getMainBus().post(TripDeletedEvent(trip))
                if (doBack) {
                    try {
                        (context as Activity).onBackPressed()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        CloudEventManager.getInstance().trackCatch(e)
                    }

                }
            } else {
                GalsatixApplication.getMainBus().post(RequestFailedEvent(trip, null, response))
            }
        }

        // builds a never-expiring exit geofence around the last known location
        fun createGeofence(mLastKnowLocation: Location?, radius: Int, requestId: String): Geofence? {
            // Returns null without a location. The request id is set twice and the builder keeps
            // the later value, so the geofence is identified by requestId. The radius is in
            // metres, and only EXIT transitions fire.
            return if (mLastKnowLocation == null) {
                null
            } else Geofence.Builder()
                    .setRequestId("UserGeofence")
                    .setCircularRegion(
                            mLastKnowLocation.latitude,
                            mLastKnowLocation.longitude,
                            radius.toFloat())
                    .setRequestId(requestId)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build()
        }

        /**
         * Reads "lat,lng" as written by latLngToString: "12.5,-3.25" gives LatLng(12.5, -3.25).
         * Fewer than two values throws ArrayIndexOutOfBoundsException and a non-numeric part
         * throws NumberFormatException; neither is caught here.
         */
        fun stringToLatLng(str: String): LatLng {
            val values = str.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            return LatLng(
                    java.lang.Double.parseDouble(values[0]),
                    java.lang.Double.parseDouble(values[1])
            )
        }

        /**
         * Double.toString keeps full precision, so stringToLatLng reads the text back to the same
         * values.
         */
        fun latLngToString(latLng: LatLng): String {
            return latLng.latitude.toString() + "," + latLng.longitude
        }

        @JvmStatic
        @JvmOverloads
        fun updateTrip(
            trip: Trip,
            position: Int = 0,
            isDateChanged: Boolean = false,
            isEmitEvents: Boolean = true,
            gotPurpose: Boolean = false,
            oldPurpose: String? = null,
            oldIncomeSource: String? = null,
        ) {
            Timber.d("updateTrip called at $position")

            val id = trip.tokenId
            RemoteApi.getInstance().updateTrip(id, trip, { response ->
                if (response.isSuccessful) {
                    // The body t may be null: InstanceData.UpdateTrip still gets it, the event
                    // carries it as is, and the deduction falls back to the sent trip's value.
                    val t = response.body()
                    if (t != null) trackMPEvents(t)
                    InstanceData.UpdateTrip(trip, t)

                    Timber.d("updateTrip succeeded")
                    GalsatixApplication.getMainBus().post(
                        TripSavedEvent(t, isDateChanged, (t ?: trip).deduction, isEmitEvents, gotPurpose).apply {
                            this.position = position
                        }
                    )
                } else {
                    // Both failure paths roll back the classification before posting
                    // RequestFailedEvent, so listeners see the restored values.
                    resetClassify(trip, oldPurpose, oldIncomeSource)
                    GalsatixApplication.getMainBus().post(RequestFailedEvent(trip, null, response))
                }
            }, { e ->
                resetClassify(trip, oldPurpose, oldIncomeSource)
                GalsatixApplication.getMainBus().post(RequestFailedEvent(trip, e, null))
            })
        }

        /**
         * Nothing is restored when both old values are null. Otherwise both fields are
         * overwritten, so oldPurpose "Work" with oldIncomeSource null clears incomeSource even if
         * it had a value.
         */
        private fun resetClassify(trip: Trip, oldPurpose: String?, oldIncomeSource: String?) {
            if (oldPurpose == null && oldIncomeSource == null) return

            trip.purpose = oldPurpose
            trip.incomeSource = oldIncomeSource
        }

        /**
         * Sends both lists in one update; the callbacks are empty, so the outcome is not reported
         * and nothing local changes.
         */
        fun updateCustomPurposes(user: User) {
            val params = HashMap<String, Any?>()
            params.put("custom_purposes", user.customPurposes)
            params.put("income_sources", user.incomeSources)
            RemoteApi.getInstance().updateCurrentUser(params, {
            }, {

            })
        }

        fun meterToMiles(meters: Double): Float {
            // 0.000621371192 miles per metre, then two places: 5000 m gives 3.10686, which round2
            // turns into 3.11.
            return round2((meters * 0.000621371192).toFloat(), 2)
        }

        /**
         * Formats the absolute value, so "-12.5" with "0.00" gives "12.50". A null amount fails
         * the !! and returns null; non-numeric text comes back unchanged. Symbols come from the
         * default locale.
         */
        @JvmStatic
        fun format(pattern: String, amount: String?): String? {
            val decimalFormat = DecimalFormat(pattern)
            try {
                return decimalFormat.format(Math.abs(java.lang.Float.parseFloat(amount!!)).toDouble())
            } catch (e: NullPointerException) {
                CloudEventManager.getInstance().trackCatch(e)
                return amount
            } catch (e: NumberFormatException) {
                CloudEventManager.getInstance().trackCatch(e)
                return amount
            }

        }

        /**
         * Keeps the sign: "0.00" with -3.456f gives "-3.46". Any exception, including a null or
         * bad pattern, returns originalAmount.toString().
         */
        @JvmStatic
        fun formatSupportNegative(pattern: String?, originalAmount: Float): String {
            try {
                return DecimalFormat(pattern).format(originalAmount.toDouble())
            } catch (e: ArithmeticException) {
                e.message
                CloudEventManager.getInstance().trackCatch(e)
                return originalAmount.toString()
            } catch (e: Exception) {
                e.message
                CloudEventManager.getInstance().trackCatch(e)
                return originalAmount.toString()
            }

        }

        /**
         * Drops the sign. If building the DecimalFormat fails, amount is still the signed
         * original; a failure after that returns the absolute value's text.
         */
        @JvmStatic
        fun format(pattern: String?, originalAmount: Float): String {
            var amount = originalAmount
            try {
                val decimalFormat = DecimalFormat(pattern)
                amount = Math.abs(amount)
                return decimalFormat.format(amount.toDouble())
            } catch (e: ArithmeticException) {
                e.message
                CloudEventManager.getInstance().trackCatch(e)
                return amount.toString()
            } catch (e: Exception) {
                e.message
                CloudEventManager.getInstance().trackCatch(e)
                return amount.toString()
            }

        }


        /**
         * Drops the sign too. Only ArithmeticException is caught, so a null amount throws
         * NullPointerException from the !! to the caller.
         */
        @JvmStatic
        fun format(pattern: String, amount: Double?): String {

            val decimalFormat = DecimalFormat(pattern)
            var value = amount
            return try {
                value = Math.abs(value!!)
                decimalFormat.format(value)
            } catch (e: ArithmeticException) {
                CloudEventManager.getInstance().trackCatch(e)
                value.toString()
            }

        }

        /**
         * A null amount becomes 0.0 and the sign is dropped. Commas every three digits are forced
         * whatever the pattern says, while the decimal separator follows the default locale;
         * "#,##0.00" in a US locale turns 1234567.891 into "1,234,567.89".
         */
        fun formatSymbol(pattern: String, amount: Double?): String {
            var amount = amount
            if (amount == null) amount = 0.0

            val symbol = DecimalFormatSymbols()
            symbol.groupingSeparator = ','
            val formatter = DecimalFormat(pattern, symbol)
            formatter.isGroupingUsed = true
            formatter.groupingSize = 3
            return try {
                formatter.format(Math.abs(amount!!))
            } catch (e: ArithmeticException) {
                CloudEventManager.getInstance().trackCatch(e)
                amount.toString()
            }

        }

        // raw conversion
        @JvmStatic
        fun parseInt(s: String): Int? {
            // "42" gives 42; "4.2" or "" report the exception and give null.
            try {
                return s.toInt()
            } catch (e: NumberFormatException) {
                CloudEventManager.getInstance().trackCatch(e)
            }

            return null
        }

        @JvmStatic
        fun parseFloat(s: String): Float {
            // Three attempts, each failure reported: plain toFloat, toFloat with every comma
            // turned into a dot, then the default-locale NumberFormat. Example: "3,5" fails first
            // and gives 3.5 on the second try. Text nothing can read gives 0f.
            try {
                return s.toFloat()
            } catch (e: NumberFormatException) {
                CloudEventManager.getInstance().trackCatch(e)
            }

            val numFormat = NumberFormat.getInstance()

            // retry with commas turned into dots
            val fixedLocaleString = s.replace(",".toRegex(), ".")
            try {
                return fixedLocaleString.toFloat()
            } catch (e: NumberFormatException) {
                CloudEventManager.getInstance().trackCatch(e)
            }

            // fall back to the default locale's number format, 0 if that fails too
            try {
                // NumberFormat.parse stops at the first character it cannot use: "1.234,5" becomes
                // "1.234.5" and parses as 1.234 in a US locale.
                return numFormat.parse(fixedLocaleString).toFloat()
            } catch (e1: ParseException) {
                CloudEventManager.getInstance().trackCatch(e1)
            }

            return 0f
        }

        @JvmStatic
        fun parse(s: String): Float {
            try {
                // Commas are not rewritten here, so the fallback decides: "3,5" gives 3.5 in a
                // German locale but 35 in a US one, where the comma groups digits.
                return s.toFloat()
            } catch (e: NumberFormatException) {
                CloudEventManager.getInstance().trackCatch(e)
            }

            // fall back to the default locale's number format
            try {
                return NumberFormat.getInstance().parse(s).toFloat()
            } catch (e: ParseException) {
                CloudEventManager.getInstance().trackCatch(e)
            }

            return 0f
        }

        /**
         * Only the last three characters decide, and a dot there wins over a comma. "1,234.50"
         * ends in ".50" and is read as US; "1.234,50" ends in ",50" and is read as German; "1,234"
         * ends in "234", so it is US and the comma groups.
         */
        fun getCurrencyLocaleAndFormat(s: String): Pair<Locale, DecimalFormat> {
            // The decimal separator is guessed from the last three characters of the input
            val formatterPattern = if (s.takeLast(3).contains(".")) {
                "#,###.##"
            } else if (s.takeLast(3).contains(",")) {
                "#,###,##0.##"
            } else {
                "#,###.##" // no decimal separator found, default to US
            }

            val locale = if (s.takeLast(3).contains(".")) {
                Locale.US
            } else if (s.takeLast(3).contains(",")) {
                Locale.GERMANY
            } else {
                Locale.US // no decimal separator found, default to US
            }

            val symbol = DecimalFormatSymbols.getInstance(locale)

            val decimalFormat = DecimalFormat(formatterPattern, symbol)

            return Pair(locale, decimalFormat)
        }

        // parse currency
        @JvmStatic
        fun parseCurrencyAmount(s: String): Float {
            // remove dollar sign from input
            val amount = s.replace("$", "")

            // find decimal formatter required to parse the output
            val decimalFormat = getCurrencyLocaleAndFormat(amount).second

            // parse currency
            return try {
                // Parsing stops at the first unusable character, so "$12 USD" gives 12; text that
                // does not start with a number gives 0, unreported. "$1,234.50" parses as 1234.5.
                decimalFormat.parse(amount)?.toFloat() ?: 0.0f
            } catch (e: ParseException) {
                0.0f
            }
        }

        /**
         * Matches case-insensitively, in order, against the purpose and business_lines arrays, the
         * work-source names and keys, the user's income sources, team purposes and custom
         * purposes. Both fields stay null for null, "Unclassified", no application instance, or no
         * match.
         */
        @JvmStatic
        fun getPurposeAndIncomeSource(businessLine: String?): PurposeAndIcomeSource {
            val p = PurposeAndIcomeSource()
            p.purpose = null
            p.incomeSource = null

            if (businessLine == null) return p
            if (businessLine == "Unclassified") return p
            val app = GalsatixApplication.getInstance() ?: return p

            // check if it's business or personal
            var purposes = app.resources.getStringArray(R.array.purpose)
            val purposesNames = app.resources.getStringArray(R.array.business_lines)
            // The two arrays are paired by index, so business_lines needs at least as many entries
            // as purpose. A match at index 0 returns both fields null; any other index sets
            // purpose to the business_lines entry.
            for ((i, purpose) in purposes.withIndex()) {
                if (businessLine.equals(purpose, true) || businessLine.equals(purposesNames[i], true)) {
                    if (i != 0) {
                        // found the purpose
                        p.purpose = purposesNames[i]
                        return p
                    }
                    return p
                }
            }

            // check if it's other default business purpose
            purposes = app.resources.getStringArray(R.array.work_sources_names)
            // A default work source gives purpose "Work", with the key, not the display name, as
            // income source.
            val workSourcesKeys = app.resources.getStringArray(R.array.work_sources_keys)
            for (i in purposes.indices) {
                if (businessLine.equals(purposes[i], true) || businessLine.equals(workSourcesKeys[i], true)) {
                    p.purpose = "Work"
                    p.incomeSource = workSourcesKeys[i]
                    return p
                }
            }

            // check other custom income sources and purposes
            val user = InstanceData.getUser() ?: return p
            // A user income source also means purpose "Work", with the source text as stored.
            if (user.incomeSources != null) {
                for (source in user.incomeSources) {
                    if (businessLine.equals(source, true)) {
                        p.purpose = "Work"
                        p.incomeSource = source
                        return p
                    }
                }
            }

            // the user has teams, so we see if the team has business lines.
            if (user.team != null && user.team.purposes != null) {
                // A team match only breaks this loop, so a matching custom purpose below can still
                // overwrite it. A null name fails the !!.
                for (purpose in user.team.purposes) {
                    if (businessLine.equals(purpose.name!!, true)) {
                        p.purpose = purpose.name
                        break
                    }
                }
            }

            if (user.customPurposes != null) {
                for (purpose in user.customPurposes) {
                    if (businessLine.equals(purpose, true)) {
                        p.purpose = purpose
                        return p
                    }
                }
            }
            return p
        }

        // convert round to pos place after the decimal
        fun round2(value: Float, pos: Int): Float {
            // Builds 10^pos; pos 0 or less still gives 10. With pos 2, 1.2367f becomes 123.67,
            // which rounds up to 124, giving 1.24. For negatives the fraction is negative, so
            // -1.2367f truncates to -1.23.
            var roundPlace = 10
            for (i in 1 until pos) {
                roundPlace *= 10
            }
            val valueRounded = value * roundPlace
            return (if (valueRounded - valueRounded.toInt() >= 0.5f) valueRounded + 1 else valueRounded).toInt() * 1.0f / roundPlace
        }

        /**
         * The calendars use the default time zone. Example: a at 23:30 and b at 01:00 the next day
         * gives -1, because dates are ignored.
         */
        fun CompareHours(aStartedAt: String?, bStartedAt: String?): Int {
            if (aStartedAt == null || bStartedAt == null) {
                Timber.d("a $aStartedAt ==b $bStartedAt")
                return 0
            }
            val a = TimeHelper.parseDate(aStartedAt)
            val b = TimeHelper.parseDate(bStartedAt)
            if (a == null || b == null) {
                Timber.d("a $aStartedAt ==b $bStartedAt")
                return 0
            }
            val calA = Calendar.getInstance()
            calA.time = a
            val calB = Calendar.getInstance()
            calB.time = b
            // Only the HOUR_OF_DAY field and MINUTE are compared, so the date and seconds
            // play no part. The result is 1 when b is later, -1 when earlier, and 0 when equal,
            // null or unparseable.
            val hours = calB[Calendar.HOUR_OF_DAY] - calA[Calendar.HOUR_OF_DAY]
            if (hours != 0) {
                Timber.d("a $aStartedAt b=$bStartedAt $hours")
                return if (hours > 0) 1 else -1
            }
            val min = calB[Calendar.MINUTE] - calA[Calendar.MINUTE]
            Timber.d("a $aStartedAt b=$bStartedAt $min")
            if (min > 0) {
                return 1
            }
            return if (min < 0) {
                -1
            } else 0
        }

        /**
         * Text after the number is ignored; a ParseException is reported and gives 0f.
         */
        fun parse(decimalFormat: DecimalFormat, value: String): Float {
            return try {
                decimalFormat.parse(value).toFloat()
            } catch (e: ParseException) {
                CloudEventManager.getInstance().trackCatch(e)
                0f
            }

        }
    }

    /**
     * Mutable result of getPurposeAndIncomeSource; both fields null means no classification was
     * found.
     */
    class PurposeAndIcomeSource {
        var purpose: String? = null
        var incomeSource: String? = null

        /** Lets callers destructure it as (purpose, incomeSource). */
        operator fun component1(): String? = purpose
        operator fun component2(): String? = incomeSource
    }
}
