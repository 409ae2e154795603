/*
 * Gives subclasses a Status string that Gson fills; no getter exposes it.
 */
package brabera.com.brabera.api.requestResponse;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
	@SerializedName("Status")	private String status;
}
