/*
 * Retrofit interface that geocodes a zip code, sent as the address query with a region, delivering
 * the parsed GeocodeResponse asynchronously.
 */
package brabera.com.brabera.api;

import brabera.com.brabera.api.requestResponse.geocode.GeocodeResponse;

import retrofit.http.GET;
import retrofit.http.Query;

public interface PansGeocodeService {

    @GET("/json")
    void getAddressFromZip(@Query("address") String zip, @Query("region") String region, RestCallback<GeocodeResponse> callback);
}
