/*
 * Same four upper-case keys as AddPointsAccordingToEventRequest, all strings set only through the
 * constructor, so both produce the same JSON shape as distinct types.
 */
package brabera.com.brabera.api.requestModel;

import com.google.gson.annotations.SerializedName;

public class ProfileCompletedRequest {
    @SerializedName("MARCA")      private String marca;
    @SerializedName("TAG")        private String tag;
    @SerializedName("VALUE")      private String value;
    @SerializedName("ACTIONDATE") private String actiondate;

    public ProfileCompletedRequest(String marca, String tag, String value, String actiondate) {
        this.marca = marca;
        this.tag = tag;
        this.value = value;
        this.actiondate = actiondate;
    }
}
