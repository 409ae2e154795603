/*
 * Sends a list of UpdateUserKeyRequest pairs under VALORES; the list is stored as passed, not
 * copied.
 */
package brabera.com.brabera.api.requestModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateUserRequest {
    @SerializedName("VALORES") List<UpdateUserKeyRequest> keys;

    public UpdateUserRequest(List<UpdateUserKeyRequest> keys) {
        this.keys = keys;
    }
}
