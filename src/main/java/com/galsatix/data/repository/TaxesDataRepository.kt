/*
 * Implements TaxesRepository by calling GalsatixHiltApi and returning only the url field of the
 * response; HTTP and network errors thrown by the suspending call pass unchanged to the caller.
 */
package com.galsatix.data.repository

import com.galsatix.data.network.GalsatixHiltApi

import javax.inject.Inject

class TaxesDataRepository @Inject constructor(private val galsatixHiltApi: GalsatixHiltApi) : TaxesRepository {

    override suspend fun getColumnTaxUrl(): String {
        val response = galsatixHiltApi.getTaxFilingUrl()
        return response.url
    }
}
