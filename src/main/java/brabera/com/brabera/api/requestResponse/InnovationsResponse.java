/*
 * Reads the Response array into Innovation items alongside the inherited Status; getInnovations
 * returns the parsed list itself, or null.
 */
package brabera.com.brabera.api.requestResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import brabera.com.brabera.model.Innovation;

public class InnovationsResponse extends BaseResponse {
	@SerializedName("Response") private List<Innovation> response;

	public List<Innovation> getInnovations() {
		return response;
	}
}
