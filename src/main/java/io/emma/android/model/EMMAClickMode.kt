/*
 * Holds a click mode read from JSON under the "type" key, with an optional call-to-action URL, and
 * maps the raw string to a Type on every read of type. Unknown strings fall back to TAP, and the
 * companion default builds a tap mode with no URL.
 */
package io.emma.android.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EMMAClickMode(
    @SerializedName("type")
    val rawType: String,
    val ctaUrl: String?
) : Serializable {
    enum class Type {
        TAP,
        DEEPLINK,
        CUSTOM_URL,
        CHANGE_URL;

        companion object {
            /**
             * Matching is exact and case-sensitive, so "Deeplink" or "tap" both yield TAP.
             */
            fun stringToEnum(value: String): Type {
                return when (value) {
                    "customUrl" -> CUSTOM_URL
                    "changeUrl" -> CHANGE_URL
                    "deeplink" -> DEEPLINK
                    else -> TAP
                }
            }
        }
    }

    val type: Type
        get() {
            val enumName: String = Type.stringToEnum(rawType).name

            var e: Type
            try {
                e = Type.valueOf(enumName)
            } catch (ex: Exception) {
                e = Type.TAP
            }

            return e
        }

    companion object {
        @get:JvmStatic
        val default: EMMAClickMode
            get() = EMMAClickMode("tap", null)
    }
}
