/*
 * Contract for reacting to a failed network call, given the RetrofitError.
 */
package brabera.com.brabera.api;

import retrofit.RetrofitError;

public interface NetworkFailureListener {
    public void handleNetworkFailure(RetrofitError error);
}
