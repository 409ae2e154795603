/*
 * Reads the Response array into Promo objects; it does not extend BaseResponse, so any Status key
 * is ignored.
 */
package brabera.com.brabera.api.requestResponse.promos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import brabera.com.brabera.model.Promo;

public class PromosResponse {
    @SerializedName("Response") private List<Promo> promos;

    public List<Promo> getPromos() {
        return promos;
    }
}
