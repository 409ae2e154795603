/*
 * Parses a single ConversionRate object, not a list, from Response, together with the Status field
 * inherited from BaseResponse.
 */
package brabera.com.brabera.api.requestResponse.promos;

import com.google.gson.annotations.SerializedName;

import brabera.com.brabera.api.requestResponse.BaseResponse;
import brabera.com.brabera.model.ConversionRate;

public class ConversionRateResponse extends BaseResponse {
    @SerializedName("Response") private ConversionRate response;

    public ConversionRate getResponse() {
        return response;
    }
}
