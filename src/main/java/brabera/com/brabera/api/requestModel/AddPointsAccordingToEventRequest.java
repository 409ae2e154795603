/*
 * Carries four string fields that Gson writes under the upper-case keys MARCA, TAG, VALUE and
 * ACTIONDATE; the constructor is the only way to set them.
 */
package brabera.com.brabera.api.requestModel;

import com.google.gson.annotations.SerializedName;

public class AddPointsAccordingToEventRequest  {
    @SerializedName("MARCA")    private String marca;
    @SerializedName("TAG")      private String tag;
    @SerializedName("VALUE")    private String value;
    @SerializedName("ACTIONDATE") private String actiondate;

    public AddPointsAccordingToEventRequest(String marca, String tag, String value, String actiondate) {
        this.marca = marca;
        this.tag = tag;
        this.value = value;
        this.actiondate = actiondate;
    }
}
