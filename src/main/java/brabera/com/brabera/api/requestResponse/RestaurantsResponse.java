/*
 * Parses the Response array into Restaurant objects plus the inherited Status; getResponse returns
 * that list, null when the key is absent.
 */
package brabera.com.brabera.api.requestResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import brabera.com.brabera.model.Restaurant;

public class RestaurantsResponse extends BaseResponse {
    @SerializedName("Response") private List<Restaurant> response;

    public List<Restaurant> getResponse() {
        return response;
    }
}
