/*
 * Asks for Android runtime permissions one at a time and holds later requests until the current
 * one has an answer. checkPermission replies at once when the permission is already granted or a
 * rationale is due. Otherwise it records the listener under the permission name and, unless a
 * request is already in progress, opens PermissionsActivity with this controller as its listener.
 * Result callbacks forward to the recorded listener and then start the next queued request. The
 * flag, lock and request map sit in the companion, so every instance shares one queue.
 */
package io.emma.android.controllers

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.emma.android.activities.PermissionsActivity
import io.emma.android.interfaces.EMMAPermissionInterface
import io.emma.android.utils.EMMALog
import java.util.concurrent.ConcurrentHashMap

/**
 * Requests runtime permissions one at a time and forwards the results
 */
class EMMAPermissionsController(emmaController: EMMAController) : EMMABaseController(emmaController), EMMAPermissionInterface {

    override fun onPermissionGranted(permission: String, isFirstTime: Boolean) {
        try {
            synchronized(syncObject) {
                permissionsRequest[permission]?.onPermissionGranted(permission, isFirstTime)
                checkIfPendingPermissionRequests(permission)
            }
        } catch (ex: Throwable) {
            EMMALog.e("Error removing pending permission request")
        }
    }

    override fun onPermissionDenied(permission: String) {
        try {
            synchronized(syncObject) {
                permissionsRequest[permission]?.onPermissionDenied(permission)
                checkIfPendingPermissionRequests(permission)
            }
        } catch (ex: Throwable) {
            EMMALog.e("Error removing pending permission request")
        }
    }

    /**
     * There is no checkIfPendingPermissionRequests call here: the request stays in progress, so
     * queued requests keep waiting for a final answer.
     */
    override fun onPermissionWaitingForAction(permission: String) {
        try {
            synchronized(syncObject) {
                permissionsRequest[permission]?.onPermissionWaitingForAction(permission)
            }
        } catch (ex: Throwable) {
            EMMALog.e("Error removing pending permission request")
        }
    }

    override fun onPermissionShouldShowRequestPermissionRationale(permission: String) {
        try {
            synchronized(syncObject) {
                permissionsRequest[permission]?.onPermissionShouldShowRequestPermissionRationale(permission)
                checkIfPendingPermissionRequests(permission)
            }
        } catch (ex: Throwable) {
            EMMALog.e("Error removing pending permission request")
        }
    }

    companion object {

        fun isPermissionGranted(context: Context, permission: String): Boolean {
            return (
                ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED
                )
        }

        fun shouldPermissionRationale(activity: Activity, permission: String): Boolean {
            return (
                ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        permission
                    )
                )
        }

        /**
         * Set when PermissionsActivity is launched and cleared by every result callback except
         * waiting-for-action; while it is set, checkPermission only records the listener.
         */
        private var isWaitingForExecution = false
        private val syncObject = Any()
        /**
         * A second request for the same permission overwrites the earlier listener, which then
         * gets no callback.
         */
        private val permissionsRequest = ConcurrentHashMap<String, EMMAPermissionInterface>()
    }

    fun checkPermission(permission: String, permissionInterface: EMMAPermissionInterface) {
        // The callbacks reach this method again through the queue while they hold the same lock;
        // JVM monitors are reentrant, so that does not block.
        synchronized(syncObject) {
            try {
                if (isPermissionGranted(mainController.applicationContext, permission)) {
                    permissionInterface.onPermissionGranted(permission, false)
                    EMMALog.d("Permission $permission is already granted")
                    return
                }
                val activity = mainController.currentActivity
                // Returns without telling the listener; for a request taken from the queue the
                // entry is already gone, so that request is dropped.
                if (activity == null || activity.isFinishing) {
                    EMMALog.w("Execution permission method must be on activity main thread")
                    return
                }
                if (shouldPermissionRationale(activity, permission)) {
                    permissionInterface.onPermissionShouldShowRequestPermissionRationale(permission)
                    EMMALog.d("Permission $permission shouldPermissionRationale")
                    return
                }
                // Recorded before the in-progress check, so a request that arrives while another
                // runs waits in the map for its turn.
                permissionsRequest[permission] = permissionInterface
                if (isWaitingForExecution) {
                    EMMALog.d("Executing permission. Waiting for $permission")
                    return
                }
                isWaitingForExecution = true
                PermissionsActivity.setPermissionControllerListener(this)
                activity.startActivity(PermissionsActivity.createIntent(activity, permission))
            } catch (e: Throwable) {
                EMMALog.e(e)
            }
        }
    }

    private fun checkIfPendingPermissionRequests(lastPermission: String) {
        isWaitingForExecution = false
        permissionsRequest.remove(lastPermission)
        // Pending requests are taken until one launches: a request answered at once (granted,
        // rationale) or dropped (no activity) leaves the map and the next one follows.
        while (!isWaitingForExecution && permissionsRequest.isNotEmpty()) {
            // ConcurrentHashMap keeps no insertion order, so which pending permission goes next
            // follows the map's iteration, not the order in which requests were made.
            val next = permissionsRequest.entries.last()
            val permission = next.key
            val permissionInterface = next.value
            // Removed before checkPermission, which re-adds it only when it launches the activity,
            // so the same entry is never picked twice in a row.
            permissionsRequest.remove(permission)
            checkPermission(permission, permissionInterface)
        }
    }
}
