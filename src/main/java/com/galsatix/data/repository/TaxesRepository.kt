/*
 * Suspending source of the tax URL string; ActivityModule binds TaxesDataRepository to it.
 */
package com.galsatix.data.repository

interface TaxesRepository {
    suspend fun getColumnTaxUrl(): String
}
