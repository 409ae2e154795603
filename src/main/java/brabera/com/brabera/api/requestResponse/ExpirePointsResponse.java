/*
 * Holds the Response array as ExpirePoint items; it does not extend BaseResponse, so Gson skips
 * any Status key.
 */
package brabera.com.brabera.api.requestResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import brabera.com.brabera.model.ExpirePoint;

public class ExpirePointsResponse {
    @SerializedName("Response") private List<ExpirePoint> response;

    public List<ExpirePoint> getExpirePoints(){
        return this.response;
    }
}
