/*
 * Holds only the values given to the constructor, which Gson sends under the SerializedName keys;
 * nothing checks that the password and its confirmation match.
 */
package brabera.com.brabera.api.requestResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Registration body: e-mail, password and its confirmation.
 */
public class CreateAccountRequest {
    @SerializedName("Email") private String email;
    @SerializedName("Password") private String password;
    @SerializedName("ConfirmPassword") private String confirmPassword;

    public CreateAccountRequest(String email, String password, String confirmPassword) {
        this.email = email;
        this.password = password;
        this.confirmPassword = confirmPassword;
    }
}
