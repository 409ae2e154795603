/*
 * Wraps one points value, sent as a string under the JSON key Puntos.
 */
package brabera.com.brabera.api.requestModel;

import com.google.gson.annotations.SerializedName;

public class AddPointsRequest {
    @SerializedName("Puntos") private String points;

    public AddPointsRequest(String points) {
        this.points = points;
    }
}
