/*
 * Serializable pair of identifier and value for one selectable option.
 */
package io.fenteno.models

import kotlinx.serialization.Serializable

@Serializable
data class SelectOption(
    val id: String? = null,
    val value: String? = null,
)
