/*
 * Exposes each result's address_components array as AddressComponent objects through
 * getComponents, null if the key is missing.
 */
package brabera.com.brabera.api.requestResponse.geocode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeocodeResult {
    @SerializedName("address_components") private List<AddressComponent> addressComponents;

    public List<AddressComponent> getComponents() {
        return addressComponents;
    }
}
