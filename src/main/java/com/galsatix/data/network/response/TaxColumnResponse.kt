package com.galsatix.data.network.response

import com.google.gson.annotations.SerializedName

/**
 * Answer of GET /v6/taxes/filing_url: the page where the user files the tax return. Gson fills it
 * without the constructor, so a body without "url" leaves it null despite the type.
 */
data class TaxColumnResponse(
    @SerializedName("url")
    val url: String
)
