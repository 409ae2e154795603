/*
 * Maps campaign click types to and from lowercase string codes: toString returns the code and
 * fromString parses it back.
 */
package io.emma.android.enums

enum class CampaignClickType constructor(private val type: String) {
    TAP("tap"),
    DEEPLINK("deeplink"),
    CUSTOM_URL("custom_url"),
    CHANGE_URL("url_change");

    companion object {
        @JvmStatic
        fun fromString(type: String?): CampaignClickType? {
            if (type == null) return null

            // Matching is exact and case-sensitive, so "Tap" or any unknown code yields null, just
            // as null input does.
            return when (type) {
                "tap" -> TAP
                "deeplink" -> DEEPLINK
                "custom_url" -> CUSTOM_URL
                "url_change" -> CHANGE_URL
                else -> null
            }
        }
    }

    override fun toString(): String {
        return type
    }
}
