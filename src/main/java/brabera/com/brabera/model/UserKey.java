package brabera.com.brabera.model;

import com.google.gson.annotations.SerializedName;

import brabera.com.brabera.api.requestModel.UpdateUserKeyRequest;

/**
 * One entry of the user's Keys list, under the same JSON names as UpdateUserKeyRequest.
 */
public class UserKey {
    /**
     * Same JSON keys as UpdateUserKeyRequest, so an entry read from the server maps onto a request
     * field for field.
     */
    @SerializedName("Key") private String key;
    @SerializedName("Value") private String value;

    public UserKey(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Builds a new request from the current key and value on every call.
     */
    public UpdateUserKeyRequest toKeyRequest() {
        return new UpdateUserKeyRequest(key, value);
    }
}
