/*
 * Same shape as AddPointsRequest: a single string sent under the key Puntos.
 */
package brabera.com.brabera.api.requestModel;

import com.google.gson.annotations.SerializedName;

public class ChangePointsRequest {

    @SerializedName("Puntos") private String points;

    public ChangePointsRequest(String points) {
        this.points = points;
    }
}
