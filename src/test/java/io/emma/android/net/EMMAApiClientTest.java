/*
 * Tests of the EMMA SDK's network client. The first starts a local HTTP server on loopback port
 * 8765 that answers every path with 503 and a JSON body, sends an empty operation and polls until
 * a callback reports the outcome. That test expects the HTTP error to reach onObjectsFailed, not
 * onObjectsSent. The second builds the Retrofit service interface and only inspects the request
 * for an event call, without sending it.
 */
package io.emma.android.net;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import io.emma.android.EMMA;
import io.emma.android.controllers.EMMAController;
import io.emma.android.interfaces.EMMAOperationStatusInterface;
import io.emma.android.model.internal.EMMAInternalEventRequest;
import io.emma.android.model.internal.EMMAOperation;
import io.emma.android.model.internal.EMMAOperationsResponse;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SDK's calls to the EMMA server, here a server on the port the manifest's base URL names that
 * answers every call with an HTTP error.
 */
@RunWith(RobolectricTestRunner.class)
public class EMMAApiClientTest {

    @Test
    public void anHttpErrorIsAFailedSendToRetryNotASentOne() throws Exception {
        // Backlog 0 takes the system default; if port 8765 is already in use, create throws and
        // the test fails before sending.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"status\": 503}".getBytes(StandardCharsets.UTF_8);
            // The declared length matches the bytes written; closing the stream at the end of the
            // try ends the exchange.
            exchange.sendResponseHeaders(503, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String[] outcome = new String[1];
            EMMAOperation operation = new EMMAOperation();
            // An empty operation list means that the only cause of failure is the HTTP status.
            operation.setOperations(Collections.emptyList());
            new EMMAApiClient(RuntimeEnvironment.getApplication()).sendOperation(operation, new EMMAOperationStatusInterface() {
                @Override
                public void onObjectsSent(EMMAOperation sent, EMMAOperationsResponse response) {
                    outcome[0] = "sent";
                }

                @Override
                public void onObjectsFailed(EMMAOperation failed, Throwable throwable) {
                    outcome[0] = "failed";
                }
            });
            // Polls for up to 500 × 10 ms = 5 s, running the main looper each time, which is where
            // the client's callbacks are delivered.
            for (int i = 0; i < 500 && outcome[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
            assertEquals("failed", outcome[0]);
        } finally {
            // Stopped with no delay, in finally, so the port is free again whatever the outcome.
            server.stop(0);
        }
    }

    @Test
    public void theEventCallCarriesItsEventAsTheBody() {
        EMMAController session = EMMA.getInstance().getController();
        // Retrofit needs a base URL that ends in "/", and the Gson converter turns the request
        // object into a body.
        EMMAApiService service = new Retrofit.Builder().baseUrl("http://localhost:8765/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(EMMAApiService.class);
        // request() builds the HTTP request without sending it, so a non-null body shows that the
        // event object is carried as the body.
        assertNotNull(service.trackEvent(new EMMAInternalEventRequest(session.getUserController().getUser(), session.getDevice(), "emma_event_home", false)).request().body());
    }
}
