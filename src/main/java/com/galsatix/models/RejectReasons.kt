/*
 * Holds per-field rejection messages read by Gson, with one nullable string list per form field
 * across identity, insurance coverage, vehicle and upload sections. Because the setters are
 * private, Kotlin code outside the class can only read the lists. firstNonEmptyRejectReason walks
 * the lists in a fixed order and returns the first non-empty message, so callers get a single
 * reason to show.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RejectReasons {
    @SerializedName("name")
    @Expose
    var name: List<String>? = null
        /**
         * Every list property here has a private setter. Gson fills the fields by reflection, so
         * outside code gets read-only access.
         */
        private set
    @SerializedName("last")
    @Expose
    var last: List<String>? = null
        private set
    @SerializedName("mobile")
    @Expose
    var mobile: List<String>? = null
        private set
    @SerializedName("address")
    @Expose
    var address: List<String>? = null
        private set
    @SerializedName("state")
    @Expose
    var state: List<String>? = null
        private set
    @SerializedName("zip_code")
    @Expose
    var zipCode: List<String>? = null
        private set
    @SerializedName("id_exp_date")
    @Expose
    var idExpDate: List<String>? = null
        private set
    @SerializedName("dl_exp_date")
    @Expose
    var dlExpDate: List<String>? = null
        private set
    @SerializedName("bi_person")
    @Expose
    var biPerson: List<String>? = null
        private set
    @SerializedName("bi_accident")
    @Expose
    var biAccident: List<String>? = null
        private set
    @SerializedName("pd_coverage")
    @Expose
    var pdCoverage: List<String>? = null
        private set
    @SerializedName("unic_person")
    @Expose
    var unicPerson: List<String>? = null
        private set
    @SerializedName("unic_accident")
    @Expose
    var unicAccident: List<String>? = null
        private set
    @SerializedName("undc_person")
    @Expose
    var undcPerson: List<String>? = null
        private set
    @SerializedName("undc_accident")
    @Expose
    var undcAccident: List<String>? = null
        private set
    @SerializedName("comprehensive_deductible")
    @Expose
    var comprehensiveDeductible: List<String>? = null
        private set
    @SerializedName("collision_deductible")
    @Expose
    var collisionDeductible: List<String>? = null
        private set
    @SerializedName("vin")
    @Expose
    var vin: List<String>? = null
        private set
    @SerializedName("year")
    @Expose
    var year: List<String>? = null
        private set
    @SerializedName("make")
    @Expose
    var make: List<String>? = null
        private set
    @SerializedName("model")
    @Expose
    var model: List<String>? = null
        private set
    @SerializedName("odometer_reading")
    @Expose
    var odometerReading: List<String>? = null
        private set
    @SerializedName("odometer_reading_date")
    @Expose
    var odometerReadingDate: List<String>? = null
        private set
    @SerializedName("drivers_license_uploads")
    @Expose
    var driversLicenseUploads: List<String>? = null
        private set
    @SerializedName("insurance_declaration_uploads")
    @Expose
    var insuranceDeclarationUploads: List<String>? = null
        private set

    /**
     * This getter has no backing field, so it is recomputed on each read. The order differs from
     * the declarations because mobile is checked after zipCode. Null lists add nothing and empty
     * strings are skipped. For example, name = null and last = ["", "Bad last"] gives "Bad last"
     * before mobile is reached. If every list is null or holds only empty strings, the result is
     * null.
     */
    val firstNonEmptyRejectReason: String?
        get() = (listOf(name, last, address, state, zipCode, mobile, idExpDate, dlExpDate, biPerson,
                biAccident, pdCoverage, unicPerson, unicAccident, undcPerson, undcAccident, comprehensiveDeductible,
                collisionDeductible, vin, year, make, model, odometerReading, odometerReadingDate, driversLicenseUploads,
                insuranceDeclarationUploads)).flatMap { if (it != null) it else emptyList() }
                .firstOrNull { it.isNotEmpty() }
}
