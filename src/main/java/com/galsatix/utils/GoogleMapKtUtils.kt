/*
 * Downloads a URL's body as one string on the IO dispatcher and closes the stream afterwards;
 * network errors propagate to the caller.
 */
package com.galsatix.utils

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchUrlResponse(url: String): String {
    return withContext(Dispatchers.IO) {
        val response = URL(url).openStream().use { stream ->
            BufferedReader(InputStreamReader(stream)).use { reader ->
                val stringBuilder = StringBuilder()
                var line: String? = null
                // Line breaks are dropped, so the lines are joined with nothing between them.
                while (reader.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
                stringBuilder.toString()
            }
        }
        response
    }
}
