package brabera.com.brabera.api.requestResponse.geocode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One component of a geocode result address, e.g. the locality or the country.
 */
public class AddressComponent {
    @SerializedName("long_name") private String longName;
    @SerializedName("short_name") private String shortName;
    /**
     * Each entry names a kind, e.g. "locality" or "country"; the list is null when the JSON has no
     * types.
     */
    @SerializedName("types") private List<String> types;

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }
}
