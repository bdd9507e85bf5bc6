/*
 * Keeps user attributes in a serializable mutable list, which starts empty by default.
 */
package io.fenteno.storage.userData

import kotlinx.serialization.Serializable

@Serializable
data class PLYUserData(
    val userAttributes: MutableList<PLYUserAttribute> = mutableListOf()
)
