/*
 * Returns one Promo parsed from the Response object; the inherited Status is filled too but not
 * exposed.
 */
package brabera.com.brabera.api.requestResponse.promos;

import com.google.gson.annotations.SerializedName;

import brabera.com.brabera.api.requestResponse.BaseResponse;
import brabera.com.brabera.model.Promo;

public class PromoByIdResponse extends BaseResponse {
    @SerializedName("Response") private Promo response;

    public Promo getResponse() {
        return response;
    }
}
