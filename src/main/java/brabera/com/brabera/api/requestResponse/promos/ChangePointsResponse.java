/*
 * Nests a PromoPointsResponse under Response beside Status, so callers reach the promo via
 * getResponse().getPromo().
 */
package brabera.com.brabera.api.requestResponse.promos;

import com.google.gson.annotations.SerializedName;

import brabera.com.brabera.api.requestResponse.BaseResponse;

public class ChangePointsResponse extends BaseResponse {
    @SerializedName("Response") private PromoPointsResponse response;

    public PromoPointsResponse getResponse() {
        return response;
    }
}
