/*
 * Holds a grant type and a refresh token; with no SerializedName, Gson uses the field names as
 * keys.
 */
package brabera.com.brabera.api.requestModel;

public class LoginRequestWithRefreshToken {
    private String grant_type;
    private String refresh_token;

    public LoginRequestWithRefreshToken(String grant_type, String refresh_token) {
        this.grant_type = grant_type;
        this.refresh_token = refresh_token;
    }
}
