/*
 * Callback contract for the outcome of a permission request, each method receiving the permission
 * string concerned.
 */
package io.emma.android.interfaces

interface EMMAPermissionInterface {

    fun onPermissionGranted(permission: String, isFirstTime: Boolean)

    fun onPermissionDenied(permission: String)

    fun onPermissionShouldShowRequestPermissionRationale(permission: String)

    fun onPermissionWaitingForAction(permission: String)
}
