/*
 * Inner object that ChangePointsResponse nests, holding the Promo read from its Promo key.
 */
package brabera.com.brabera.api.requestResponse.promos;

import com.google.gson.annotations.SerializedName;

import brabera.com.brabera.model.Promo;

public class PromoPointsResponse {
    @SerializedName("Promo") private Promo promo;

    public Promo getPromo() {
        return promo;
    }
}
