/*
 * Pairs a string key with a typed value as one serializable attribute.
 */
package io.fenteno.storage.userData

import kotlinx.serialization.Serializable

@Serializable
data class PLYUserAttribute(val key: String, val value: PLYUserAttributeValue)
