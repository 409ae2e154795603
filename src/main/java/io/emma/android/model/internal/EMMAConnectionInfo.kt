/*
 * Holds a carrier name and connection type, either of which may be absent.
 */
package io.emma.android.model.internal

class EMMAConnectionInfo(
    val carrier: String?,
    val connectionType: String?
)
