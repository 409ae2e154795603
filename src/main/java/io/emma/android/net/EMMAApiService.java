/*
 * Declares the two POST endpoints; because both paths start with a slash, Retrofit resolves them
 * against the base URL's host and drops any path the base URL carries.
 */
package io.emma.android.net;

import io.emma.android.model.EMMAResponse;
import io.emma.android.model.internal.EMMAInternalEventRequest;
import io.emma.android.model.internal.EMMAOperation;
import io.emma.android.model.internal.EMMAOperationsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface EMMAApiService {

    @POST("/ws/tracker")
    Call<EMMAOperationsResponse> sendOperation(@Body EMMAOperation operations);

    @POST("/ws/trackevent")
    Call<EMMAResponse> trackEvent(@Body EMMAInternalEventRequest emmaInternalEventRequest);
}
