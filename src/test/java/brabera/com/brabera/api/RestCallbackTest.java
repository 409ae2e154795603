/*
 * Tests how RestCallback turns a Retrofit failure into a user message and into the
 * email-confirmation flag. httpError builds a real RetrofitError whose body Gson decodes as an
 * ErrorResponse. failedWith passes it to a fresh callback's failure, and the assertions then read
 * back getErrorMessage and checkConfirmEmailError.
 */
package brabera.com.brabera.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;

import brabera.com.brabera.R;
import brabera.com.brabera.api.requestResponse.ErrorResponse;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

@RunWith(RobolectricTestRunner.class)
public class RestCallbackTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The body goes through GsonConverter, so only JSON text can be read as an ErrorResponse,
     * which the HTML body in the 500 case is not.
     */
    private static RetrofitError httpError(int status, String body) {
        Response response = new Response("http://localhost/x", status, "error", Collections.<Header>emptyList(),
                new TypedByteArray("application/json", body.getBytes()));
        return RetrofitError.httpError("http://localhost/x", response, new GsonConverter(new Gson()), ErrorResponse.class);
    }

    /**
     * failure is called directly on this thread, so the callback's state is set by the time this
     * returns.
     */
    private static RestCallback<Object> failedWith(RetrofitError error) {
        RestCallback<Object> callback = new RestCallback<>();
        callback.failure(error);
        return callback;
    }

    @Test
    public void serverErrorInfoIsTheMessage() {
        // The Info field of the error body becomes the message. Code BAD is not the email code, so
        // the flag stays false.
        RestCallback<Object> callback = failedWith(httpError(400, "{\"Code\":\"BAD\",\"Info\":\"Usuario bloqueado\"}"));
        assertEquals("Usuario bloqueado", callback.getErrorMessage(context));
        assertFalse(callback.checkConfirmEmailError());
    }

    @Test
    public void unconfirmedEmailCodeIsRecognised() {
        // Builds the body from the constant itself, so the test tracks whatever code RestCallback
        // recognises.
        RestCallback<Object> callback = failedWith(httpError(403,
                "{\"Code\":\"" + RestCallback.EMAIL_NOT_CONFIRMED_CODE + "\",\"Info\":\"Confirma tu e-mail\"}"));
        assertTrue(callback.checkConfirmEmailError());
    }

    @Test
    public void withoutAServerErrorBodyTheMessageIsGeneric() {
        // The expected text comes from resources, so the assertion holds under any locale.
        String generic = context.getString(R.string.rest_error_generic);
        assertEquals(generic, failedWith(httpError(500, "<html>oops</html>")).getErrorMessage(context));
        // A network error carries no response at all, which is the second path to the generic
        // message.
        RetrofitError network = RetrofitError.networkError("http://localhost/x", new IOException("down"));
        assertEquals(generic, failedWith(network).getErrorMessage(context));
        assertFalse(failedWith(network).checkConfirmEmailError());
    }
}
