/*
 * One key and value string pair, sent as Key and Value; UpdateUserRequest collects these into its
 * list.
 */
package brabera.com.brabera.api.requestModel;

import com.google.gson.annotations.SerializedName;

public class UpdateUserKeyRequest {
    @SerializedName("Key") private String key;
    @SerializedName("Value") private String value;

    public UpdateUserKeyRequest(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
