/*
 * Retrofit interface with one suspending GET that returns the tax filing response.
 */
package com.galsatix.data.network

import com.galsatix.data.network.response.TaxColumnResponse

import retrofit2.http.GET

interface GalsatixHiltApi {

    @GET("/v6/taxes/filing_url")
    suspend fun getTaxFilingUrl(): TaxColumnResponse

}
