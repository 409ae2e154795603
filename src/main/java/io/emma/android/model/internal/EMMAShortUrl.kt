/*
 * Holds a short link's id, domain and query parameters as key-value pairs.
 */
package io.emma.android.model.internal

class EMMAShortUrl(val id: String, val domain: String, val params: Map<String, String>)
