/*
 * Describes a push action button whose fields map to the JSON keys "id", "text" and "act", and
 * turns a JSON array string into a list of them. Null input or a parse failure yields an empty
 * list, and failures are logged.
 */
package io.emma.android.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import io.emma.android.utils.EMMALog

class EMMAPushActionButton(
    @SerializedName("id")
    val id: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("act")
    val action: String
) {
    companion object {
        @JvmStatic
        fun parse(rawButtons: String?): List<EMMAPushActionButton> {
            try {
                if (rawButtons != null) {
                    // The anonymous TypeToken subclass keeps the generic element type that erasure
                    // would drop, so Gson builds EMMAPushActionButton items.
                    val listType = object : TypeToken<List<EMMAPushActionButton>>() {}.type
                    return Gson().fromJson(rawButtons, listType)
                }
            } catch (e: Exception) {
                EMMALog.e(e)
            }

            return emptyList()
        }
    }
}
