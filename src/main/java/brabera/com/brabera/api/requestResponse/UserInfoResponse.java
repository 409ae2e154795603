/*
 * Maps the Response object to a User, next to the inherited Status field.
 */
package brabera.com.brabera.api.requestResponse;

import com.google.gson.annotations.SerializedName;

import brabera.com.brabera.model.User;

public class UserInfoResponse extends BaseResponse {
	@SerializedName("Response") private User user;

	public User getUser() {
		return user;
	}
}
