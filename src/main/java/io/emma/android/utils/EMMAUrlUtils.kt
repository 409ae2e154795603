/*
 * Provides stateless URL helpers: a scheme check for web addresses, extraction of query parameters
 * from an Android Uri into a map, and a loose comparison of two URL strings. Each is exposed
 * statically to Java callers.
 */
package io.emma.android.utils

import android.net.Uri
import java.net.URI

internal object EMMAUrlUtils {
    @JvmStatic
    fun isWebAddress(url: String): Boolean {
        return url.startsWith("http://") || url.startsWith("https://")
    }

    @JvmStatic
    fun getUrlParams(uri: Uri): Map<String, String> {
        val params = HashMap<String, String>()

        // A Uri without a query gives an empty map.
        if (uri.query != null) {
            for (queryName in uri.queryParameterNames) {
                // For a repeated name only the first value is kept, so "?a=1&a=2" gives a=1.
                val value = uri.getQueryParameter(queryName)
                value?.let { params[queryName] = it }
            }
        }
        return params
    }

    // Compares host (ignoring a leading "www.") and path (ignoring a trailing slash)
    @JvmStatic
    fun areEqualsUrls(url1: String, url2: String) : Boolean  {
        return try {
            // URI.create throws on malformed input, and the catch below turns that into false.
            val initialUrl = URI.create(url1)
            val secondaryUrl = URI.create(url2)

            val initialHost = initialUrl.host?.let {
                if (it.startsWith("www.")) {
                    it.substring(4)
                } else {
                    it
                }
            }

            val secondaryHost = secondaryUrl.host?.let {
                if (it.startsWith("www.")) {
                    it.substring(4)
                } else {
                    it
                }
            }

            val initialPath = initialUrl.path?.let {
                if (it.endsWith("/")) {
                    it.substring(0, it.length - 1)
                } else {
                    it
                }
            }

            val secondaryPath = secondaryUrl.path?.let {
                if (it.endsWith("/")) {
                    it.substring(0, it.length - 1)
                } else {
                    it
                }
            }

            initialHost == secondaryHost && initialPath == secondaryPath

        } catch (e: Exception) {
            EMMALog.e("Cannot convert URL to URI")
            false
        }
    }
}
