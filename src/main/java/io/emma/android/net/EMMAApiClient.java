/*
 * Builds one Retrofit service per instance and sends batched operations through it asynchronously.
 * The constructor wires an OkHttp client with a logging interceptor and a network interceptor that
 * stamps credential headers, plus a Gson instance with a custom in-app response adapter.
 * sendOperation then enqueues the POST and turns the outcome into exactly one call, either
 * onObjectsSent or onObjectsFailed, on the caller's callback.
 */
package io.emma.android.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.emma.android.controllers.EMMAConfig;
import io.emma.android.interfaces.EMMAOperationStatusInterface;
import io.emma.android.model.internal.EMMAInAppResponse;
import io.emma.android.model.internal.EMMAOperation;
import io.emma.android.model.internal.EMMAOperationsResponse;
import io.emma.android.utils.EMMALog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API client built on Retrofit
 */
public class EMMAApiClient {

    private final EMMAApiService service;

    public EMMAApiClient(Context context) {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {

                        if (message != null) {
                            // Log lines reach EMMALog only when its level equals 2; at any other
                            // level the interceptor still runs but its output is dropped.
                            if (EMMALog.getLevel() == 2) {
                                EMMALog.d(message);
                            }
                        }
                    }
                });
        // BODY hands headers and full request and response bodies to the logger above, so the
        // level check there decides whether any of it is written.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // As a network interceptor this sees the request after the logging
                        // interceptor has seen the original, so logged requests lack these
                        // headers. Credentials are read from EMMAConfig on each request, so values
                        // set after construction apply to later sends.
                        Request original = chain.request();

                        // Request customization: add request headers
                        Request.Builder requestBuilder = original.newBuilder()
                                .header("apiUser", EMMAConfig.getInstance(context).getApiUser())
                                .header("apiKey", EMMAConfig.getInstance(context).getApiKey())
                                .method(original.method(), original.body());

                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                });

        // Date fields use this pattern in both directions, and EMMAInAppResponse is read through
        // InAppResponseAdapter.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(EMMAInAppResponse.class, new InAppResponseAdapter())
                .setDateFormat("yyyy-MM-dd HH:mm:ss").create();

        // The base URL is read once here; a later change in EMMAConfig needs a new client.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(EMMAConfig.getInstance(context).getAPIUrl()).client(httpClient.build())
                .build();
        service = retrofit.create(EMMAApiService.class);
    }

    /**
     * The lock covers only building and enqueuing the call; the callbacks run later on Retrofit's
     * callback thread, outside it.
     */
    public synchronized void sendOperation(
            final EMMAOperation operation,
            final EMMAOperationStatusInterface callback) {

        Call<EMMAOperationsResponse> operationCall = service.sendOperation(operation);
        operationCall.enqueue(new Callback<EMMAOperationsResponse>() {
            @Override
            public void onResponse(Call<EMMAOperationsResponse> call,
                    retrofit2.Response<EMMAOperationsResponse> response) {

                // An HTTP error status, or a body status of 500 or more, counts as failure. A
                // missing body on a successful status is passed on as sent with a null response.
                if (!response.isSuccessful() || response.body() != null && response.body().status >= 500) {
                    // The throwable is null here, which tells callers the failure came from a
                    // response rather than from transport.
                    callback.onObjectsFailed(operation, null);
                } else {
                    callback.onObjectsSent(operation, response.body());
                }
            }

            @Override
            public void onFailure(Call<EMMAOperationsResponse> call, Throwable t) {
                EMMALog.d("Error processing operation call");
                callback.onObjectsFailed(operation, t);
            }
        });
    }
}
