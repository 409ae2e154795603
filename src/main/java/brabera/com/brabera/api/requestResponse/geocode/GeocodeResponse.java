/*
 * Reads the results array; status is filled by field name but has no getter.
 */
package brabera.com.brabera.api.requestResponse.geocode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeocodeResponse {
    @SerializedName("results")  private List<GeocodeResult> results;
    private String status;

    public List<GeocodeResult> getResults() {
        return results;
    }
}
