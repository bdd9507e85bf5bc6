/*
 * Resolves string resource ids to text; AppModule supplies a context-backed implementation.
 */
package com.galsatix.di

interface StringProvider {
    fun getString(id: Int): String
}
