/*
 * Wraps the list of tax returns; a missing "returns" key gives null.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose

data class TaxReturnResponse (
    @Expose val returns: List<TaxReturn>?
)
