/*
 * Carries only a user name, serialized under the key UserName, set once by the constructor.
 */
package brabera.com.brabera.api.requestModel;

import com.google.gson.annotations.SerializedName;

public class RememberPasswordRequest {
    @SerializedName("UserName") private String userName;

    public RememberPasswordRequest(String userName) {
        this.userName = userName;
    }

}
