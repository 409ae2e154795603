/*
 * Gson writes the three private fields under their SerializedName keys into the request JSON; they
 * are set only in the constructor and have no getters, so an instance is write-once.
 */
package brabera.com.brabera.api.requestModel;

import com.google.gson.annotations.SerializedName;

/**
 * Change-password body: the current password, the new one and its confirmation.
 */
public class ChangePasswordRequest {
    @SerializedName("OldPassword") private String oldPassword;
    @SerializedName("NewPassword") private String newPassword;
    @SerializedName("ConfirmPassword") private String confirmPassword;

    public ChangePasswordRequest(String oldPassword, String newPassword, String confirmPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }
}
