/*
 * Parsed error body with Code and Info strings; either stays null when the JSON omits its key.
 */
package brabera.com.brabera.api.requestResponse;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
	@SerializedName("Code") private String code;
	@SerializedName("Info") private String info;

	public String getCode() { return code; }
	public String getInfo() {
		return info;
	}
}
