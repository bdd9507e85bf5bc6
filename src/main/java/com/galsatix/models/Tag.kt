/*
 * Models a tag with a token id, a team flag and a name, mapped by Gson, whose equality and hash
 * depend on the name alone.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Tag(tokenId: String?, isTeam: Boolean?, name: String?) {

    @SerializedName("token_id")
    @Expose
    var tokenId: String? = tokenId

    @SerializedName("is_team?")
    @Expose
    var isTeam: Boolean? = isTeam

    @SerializedName("name")
    @Expose
    var name: String? = name

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is Tag -> other.name?.equals(name, true) ?: false
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Folds case one character at a time, so that names equal under ignoreCase, like "Fuel"
        // and "FUEL", hash alike whatever their token ids; a null name hashes to 0.
        return name?.fold(0) { h, c -> 31 * h + Character.toLowerCase(Character.toUpperCase(c)).hashCode() } ?: 0
    }

}
