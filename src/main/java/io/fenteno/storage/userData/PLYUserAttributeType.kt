/*
 * Enumerates the scalar, time and array kinds an attribute value can take.
 */
package io.fenteno.storage.userData

import kotlinx.serialization.Serializable

@Serializable
enum class PLYUserAttributeType {
    STRING,
    BOOLEAN,
    INT,
    FLOAT,
    DATE,
    INSTANT,
    STRING_ARRAY,
    INT_ARRAY,
    FLOAT_ARRAY,
    BOOLEAN_ARRAY
}
