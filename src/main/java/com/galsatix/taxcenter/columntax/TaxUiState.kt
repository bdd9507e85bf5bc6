/*
 * Screen states implementing UiState: a loading flag, a ready URL string, or an error with a title
 * and a message.
 */
package com.galsatix.taxcenter.columntax

import com.galsatix.ui.UiState

interface TaxUiState: UiState {
    data class LoadingUrl(val isLoading: Boolean): TaxUiState
    data class UrlReady(val url: String): TaxUiState
    data class Error(val title: String, val message: String): TaxUiState
}
