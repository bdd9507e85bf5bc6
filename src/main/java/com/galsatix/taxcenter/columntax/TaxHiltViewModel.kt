/*
 * Hilt ViewModel that fetches the column tax URL from TaxesRepository and exposes the outcome as a
 * StateFlow of TaxUiState, which stays null until fetchColumnTaxUrl first runs.
 */
package com.galsatix.taxcenter.columntax

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galsatix.analytics.GalsatixAnalytics
import com.galsatix.data.repository.TaxesRepository
import com.galsatix.network.NetworkErrorHandler

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TaxHiltViewModel @Inject constructor(
    private val taxesRepository: TaxesRepository,
    private val networkErrorHandler: NetworkErrorHandler,
    private val galsatixAnalytics: GalsatixAnalytics
) : ViewModel() {
    private val _taxUiState = MutableStateFlow<TaxUiState?>(null)
    val taxUiState: StateFlow<TaxUiState?> = _taxUiState

    fun fetchColumnTaxUrl() {
        // Loading is posted before the coroutine starts, so collectors see it even if the request
        // fails at once.
        _taxUiState.value = TaxUiState.LoadingUrl(true)
        // Exceptions thrown by the repository call end up here: the error is mapped, logged with
        // its code and message, and Error replaces the loading state.
        val handler = CoroutineExceptionHandler { _, exception ->
            val errorDetails = networkErrorHandler.handleNetworkingException(exception)
            galsatixAnalytics.trackLog("Column tax URL fetch failed with error code ${errorDetails.code} and message: ${errorDetails.message}")
            _taxUiState.value = TaxUiState.Error(errorDetails.title, errorDetails.message)
        }

        viewModelScope.launch(handler) {
            val columnTaxUrl = taxesRepository.getColumnTaxUrl()
            galsatixAnalytics.trackLog("Column tax URL fetched successfully")
            // A null URL is published as an empty string, and loading is cleared only after
            // UrlReady has been set.
            _taxUiState.value = TaxUiState.UrlReady(url = columnTaxUrl ?: "")
            _taxUiState.value = TaxUiState.LoadingUrl(false)
        }
    }
}
