package com.galsatix.viewmodel

import androidx.annotation.StringRes

/**
 * An error a view model reports to its screen (UserViewModel.showError()): both parts are string
 * resource ids, shown as the title and the message of a dialog (GalsatixFragment), or passed on
 * to the error screen (LoadingFragment puts the message id under "ERROR").
 */
data class Error(@StringRes val title: Int, @StringRes val message: Int)
