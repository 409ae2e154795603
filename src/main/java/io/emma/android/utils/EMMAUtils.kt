/*
 * Stateless Android helpers grouped in one singleton object. They split session or app keys into a
 * user part and a nine-character key part, read screen metrics from an Activity, and format or
 * parse dates. They also check connectivity, resolve resources by name, probe for Google and
 * Huawei mobile services, and inspect the app's own package. A few methods chain: the key getters
 * call isValidSessionKey, getResourceSound calls resourceRawStringToId then resourceRawIntToUri,
 * isInitialActivity calls getActivityList, and both service checks call existClass. Many helpers
 * catch exceptions and return null, 0, false, an empty string or a default instead of throwing.
 */
package io.emma.android.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.core.app.NotificationManagerCompat

import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.huawei.hms.api.HuaweiApiAvailability

import io.emma.android.Constants
import io.emma.android.exceptions.EMMASessionKeyException

import java.net.HttpURLConnection
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * EMMAUtils class has many convenience methods.
 */

object EMMAUtils {
    /**
     * Shared pattern with a 24-hour clock and no zone field, used by timeStamp,
     * getDateWithTimeZone and the default of dateToString.
     */
    const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

    /**
     * Returns the last nine characters. For the 19-character "abcdefghij123456789", substring(10)
     * gives "123456789". Keys shorter than 10 characters throw from isValidSessionKey.
     */
    @JvmStatic
    @Throws(EMMASessionKeyException::class)
    fun getApiKeyFromSessionKey(sessionKey: String): String? {
        return if (isValidSessionKey(sessionKey)) {
            sessionKey.substring(sessionKey.length - 9)
        } else {
            null
        }
    }
    /**
     * Returns everything before the last nine characters, so the example above yields
     * "abcdefghij".
     */
    @JvmStatic
    @Throws(EMMASessionKeyException::class)
    fun getApiUserFromSessionKey(sessionKey: String): String? {
        return if (isValidSessionKey(sessionKey)) {
            sessionKey.substring(0, sessionKey.length - 9)
        } else {
            null
        }
    }

    /**
     * Only length is checked. A 10-character key passes and splits into a one-character user and a
     * nine-character key. Shorter keys throw instead of returning false.
     */
    @Throws(EMMASessionKeyException::class)
    fun isValidSessionKey(sessionKey: String): Boolean {
        if(sessionKey.length < 10)
            throw EMMASessionKeyException("SessionKey must be more than 10 chars long")
        return true
    }

    // Convenience method for determine if the device is a Tablet.
    @JvmStatic
    fun isTabletDevice(context: Context): Boolean {
        // Verify if the Screen Layout is XLarge.
        if (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // Reached only when the masked layout is XLARGE; the infix and binds tighter than ==.
            // The context must be an Activity here, or the cast throws ClassCastException.
            // Densities outside the listed constants give false.
            val metrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)

            // Verify density.
            return(metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM || metrics.densityDpi == DisplayMetrics.DENSITY_TV || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH || metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH)
        }
        return false
    }


    @JvmStatic
    fun getScreenWidth(ctx: Activity): Int {
        // Display.getSize reports the area available to the app, which can exclude system
        // decoration, so the value may be smaller than the physical panel.
        val display = ctx.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x
    }

    @JvmStatic
    fun getScreenHeight(ctx: Activity): Int {
        val display = ctx.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.y
    }

    @JvmStatic
    val timeStamp: String
        get() {
            // Formatted in the device's default zone with DATE_FORMAT, so the text carries no zone
            // information.
            val date = Date()
            return SimpleDateFormat(DATE_FORMAT).format(date)
        }

    // Convenience method to check the connection availability.
    @JvmStatic
    fun isOnline(context: Context?): Boolean {
        // A null context, a missing service or no active network all give false. A network that is
        // still connecting counts as online.
        var isOnline = false
        if (context != null) {
            val connectivity: ConnectivityManager? = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (connectivity != null) {
                val activeNetwork: NetworkInfo? = connectivity.activeNetworkInfo
                isOnline = ((activeNetwork != null))
                isOnline = isOnline && activeNetwork!!.isConnectedOrConnecting
            }
        }
        return isOnline
    }

    /**
     * The default zone's ID, such as "Europe/Madrid", read on each access.
     */
    @JvmStatic
    val timeZone: String
        get() = TimeZone.getDefault().id

    // Get a string value by resource "id".
    fun resourceIdToString(c: Context, id: Int): String {
        // Throws Resources.NotFoundException when the ID does not exist.
        return c.resources.getResourceEntryName(id)
    }

    fun resourceStringToId(c: Context, res: String?): Int {
        // Looks only among drawables of this package and returns 0 when the name matches none.
        return c.resources.getIdentifier(res, "drawable", c.packageName)
    }

    fun resourceRawStringToId(c: Context, res: String): Int {
        var resId = 0
        try {
            // getIdentifier returns 0 for an unknown name; the catch only logs and keeps 0.
            resId = c.resources.getIdentifier(res, "raw", c.packageName)
        } catch (exc: Exception) {
            EMMALog.d("Invalid sound resource name: $res")
        }
        return resId
    }

    fun resourceRawIntToUri(c: Context, soundId: Int): Uri? {
        try {
            // IDs of zero or below produce no URI, which callers read as "no sound".
            if (soundId > 0) {
                return Uri.parse("android.resource://" + c.packageName + "/" + soundId)
            }
        } catch (exc: Exception) {
            EMMALog.d("Invalid sound resource id:$soundId")
        }
        return null
    }

    @JvmStatic
    fun getResourceSound(c: Context, res: String?): Uri? {
        return if (res == null) {
            null
        } else {
            // Null names, unknown names and a 0 ID all end in null.
            val id = resourceRawStringToId(c, res)
            if (id > 0) {
                resourceRawIntToUri(c, id)
            } else null
        }
    }

    /**
     * Convenience method to setup the eMMa Api User and Key.
     */
    @SuppressLint("ApplySharedPref")
    fun generateApiKeyAndApiUserFrom(context: Context, appKey: String) {
        // Same split as the session-key getters, but short keys are logged instead of throwing.
        // Valid parts are stored in private preferences, and apply() writes them asynchronously.
        if (appKey.length < 10) {
            EMMALog.d("AppKey is not valid")
        } else {
            val apiUser = appKey.substring(0, appKey.length - 9)
            val apiKey = appKey.substring(appKey.length - 9)
            val prefs = context.getSharedPreferences(Constants.kEMMAFilesName, Context.MODE_PRIVATE)
            prefs.edit().putString(Constants.kEMMAApiUser, apiUser).putString(Constants.kEMMAApiKey, apiKey).apply()
        }
    }

    fun getDrawableFromURL(context: Context, src: String?): Drawable? {
        var d: Drawable? = null
        try {
            // This blocks the calling thread on network I/O. On the main thread Android throws
            // NetworkOnMainThreadException, which the catch turns into a null result. A null or
            // malformed src also ends in null.
            val url = URL(src)
            val connection = (url.openConnection() as HttpURLConnection)
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream

            // decodeStream returns null for data that is not an image, and that exits with null.
            val myBitmap = BitmapFactory.decodeStream(input) ?: return null
            val resources = context.resources

            d = BitmapDrawable(resources, myBitmap)
        } catch (ignored: Exception) { // Ignored: the image couldn't be loaded.
        }

        return d
    }

    // A convenience method to determine if network is available or not
    fun isNetworkAvailable(context: Context): Boolean {
        // Unlike isOnline, this only needs an active network to exist, not to be connected.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null
    }

    @JvmStatic
    fun getApplicationLabel(context: Context): String {
        return try {
            val res = context.resources
            // If no app_name string exists, getIdentifier yields 0 and getText throws, so the
            // result is "".
            res.getText(res.getIdentifier("app_name", "string", context.packageName)).toString()
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun isNumeric(str: String?): Boolean {
        // Whole-string match. "-12.5" and ".5" pass, while "3.", "1e3" and "" fail because at
        // least one digit must follow any point.
        return str != null && Regex("[-+]?\\d*\\.?\\d+").matches(str)
    }

    @JvmStatic
    val defaultDate: Date
        get() = getDateWithTimeZone("UTC")

    fun getDateWithTimeZone(timeZone: String?): Date {
        // Formats now as UTC wall-clock text, then parses that text in the device zone. At UTC+2,
        // 10:00 UTC becomes "10:00" read as local 10:00, which is 08:00 UTC. Milliseconds are
        // dropped, and a ParseException keeps the unmodified current Date.
        val sdf = SimpleDateFormat(DATE_FORMAT)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        var convertedDate = Date()
        val currentTime = sdf.format(convertedDate)

        val sdf2 = SimpleDateFormat(DATE_FORMAT)
        try {
            convertedDate = sdf2.parse(currentTime)
        } catch (e: ParseException) {
        }
        return convertedDate
    }

    @JvmStatic
    fun addHoursToDate(currentDate: Date, hoursToAdd: Int): Date {
        // Works on epoch milliseconds, so 2 hours adds 7,200,000 ms. Negative hours move the date
        // back.
        val milliSeconds = currentDate.time + TimeUnit.HOURS.toMillis(hoursToAdd.toLong())
        return Date(milliSeconds)
    }

    /**
     * Fills a fresh DisplayMetrics from the Activity's default display.
     */
    fun getScreenSize(activity: Activity): DisplayMetrics {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics
    }

    // Convenience method to parse a String into a Date. PLEASE NOT CHANGE IT!
    @Throws(ParseException::class)
    fun stringToDate(date: String?, format: String?): Date {
        // Parses in the device's default zone and throws ParseException when the text does not fit
        // format.
        return SimpleDateFormat(format).parse(date)
    }

    // Convenience method to parse a Date into a String. PLEASE NOT CHANGE IT!
    @JvmStatic
    @JvmOverloads
    fun dateToString(date: Date?, format: String? = DATE_FORMAT): String {
        // A new formatter per call, default zone, DATE_FORMAT unless a pattern is given.
        val dateFormat = SimpleDateFormat(format)
        return dateFormat.format(date)
    }

    @JvmStatic
    fun isFullScreen(activity: Activity): Boolean {
        val window = activity.window
        val flags = window.attributes.flags
        val fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN
        // The flags are masked first because infix and binds tighter than !=.
        return flags and fullscreen != 0
    }

    // Method to convert dp value to pixels
    fun convertDpToPx(context: Context, dp: Float): Float {
        // Multiplies by the display density, so 16 dp at density 2.0 gives 32 px.
        val scale = context.resources.displayMetrics.density
        return dp * scale
    }

    // Method to check if an Activity is declared in Manifest
    fun checkIfActivityIsDeclared(context: Context, activity: Class<*>?): Boolean {
        val pm = context.packageManager
        return try {
            // A null class throws NullPointerException, which this catch does not handle. A
            // declared but disabled activity gives false.
            val activityInfo = pm.getActivityInfo(ComponentName(context, activity!!), 0)
            activityInfo.enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun substringBetween(str: String?, open: String?, close: String?): String? {
        if (str != null && open != null && close != null) {
            // The close marker is searched only after the open marker, so ("a[b]c", "[", "]")
            // gives "b". Any null argument or missing marker gives null.
            val start = str.indexOf(open)
            if (start != -1) {
                val end = str.indexOf(close, start + open.length)
                return if (end != -1) {
                    str.substring(start + open.length, end)
                } else null
            }
        }
        return null
    }

    fun getActivityList(context: Context): Array<ActivityInfo?>? {
        return try {
            // PackageInfo.activities can be null when the package declares no activities.
            val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            info.activities
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /**
     * True when there is exactly one activity, or when the list could not be read.
     */
    fun isInitialActivity(context: Context): Boolean {
        val activities = getActivityList(context)
        // A missing activity list is treated as the initial activity too.
        return activities == null || activities.size == 1
    }

    @JvmStatic
    fun isValidActivityAtRuntime(activity: Activity?): Boolean {
        // Null, finishing and destroyed activities are all treated as unusable.
        return if (activity == null) {
            false
        } else !(activity.isFinishing || activity.isDestroyed)
    }

    @JvmStatic
    fun existClass(className: String): Boolean {
        return try {
            // Class.forName loads and initializes the class, so static initializers run on
            // success.
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun checkHuaweiPlayServices(context: Context?): Boolean {
        // Checks that the class is present before the Huawei API is called. Any exception thrown
        // by the check is logged and reported as unavailable.
        if (existClass("com.huawei.hms.api.HuaweiApiAvailability")) {
            try {
                //Verify if devices supports Huawei Mobile Services
                return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == com.huawei.hms.api.ConnectionResult.SUCCESS
            } catch (e: Exception) {
                EMMALog.e(e)
                return false
            }
        }
        return false
    }

    @JvmStatic
    fun checkGooglePlayServices(context: Context?): Boolean {
        if (existClass("com.google.android.gms.common.GoogleApiAvailabilityLight")) {
            try {
                //Verify if devices supports Play Services
                val googleAPI = GoogleApiAvailabilityLight.getInstance()
                // A null context throws at !!, and the catch reports this as unavailable.
                return googleAPI.isGooglePlayServicesAvailable(context!!) == com.google.android.gms.common.ConnectionResult.SUCCESS
            } catch (e: Exception) {
                EMMALog.e(e)
                return false
            }
        }
        return false
    }

    fun getProcessName(context: Context?): String? {
        if (context == null) return null

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Finds this process by matching its own PID among the running app processes.
        for (processInfo in activityManager.runningAppProcesses) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName
            }
        }

        return null
    }

    @JvmStatic
    fun hasMethod(invoker: Any, methodName: String?): Boolean {
        return try {
            // getMethod without parameter types finds only public no-argument methods, inherited
            // ones included. A null name throws and gives false.
            invoker::class.java.getMethod(methodName)
            true
        } catch (ex: Exception) {
            false
        }
    }

    @JvmStatic
    inline fun <reified T : Enum<T>> safeEnumValueOf(type: String, defaultEnum: T): T {
        return try {
            enumValueOf(type)
        } catch (e: Exception) {
            defaultEnum
        }
    }

    @JvmStatic
    fun getTargetSdkVersion(context: Context): Int {
        return try {
            val packageName = context.packageName
            val packageManager = context.packageManager
            // If the lookup fails, KITKAT (API 19) is returned.
            val ai = packageManager.getApplicationInfo(packageName, 0)
            ai.targetSdkVersion
        } catch (e: Exception) {
            EMMALog.e(e)
            Build.VERSION_CODES.KITKAT
        }
    }

    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean {
        return try {
            // Catches Throwable, errors included, and then assumes notifications are enabled.
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        } catch (e: Throwable) {
            EMMALog.e(e)
            true
        }
    }
}
