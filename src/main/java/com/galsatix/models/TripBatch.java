/*
 * Gson-serialized record pairing a list of token ids with one income source and one purpose under
 * snake_case JSON keys.
 */
package com.galsatix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripBatch {
    @SerializedName("token_ids")
    @Expose
    public List<String> tokenIds;
    @SerializedName("income_source")
    @Expose
    public String incomeSource;
    @SerializedName("purpose")
    @Expose
    public String purpose;
}
