/*
 * Serializable model of a selection control with options, defaults and a selection limit.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields have defaults, so decoding tolerates missing keys.
 */
@Serializable
data class Select(
    val id: String? = null,
    val type: SelectType = SelectType.UNIQUE,
    val options: List<SelectOption>? = null,
    val default: List<String>? = null,
    @SerialName("user_attribute")
    val userAttribute: UserAttribute? = null,
    @SerialName("max_selectable")
    val maxSelectable: Int? = null,
)
