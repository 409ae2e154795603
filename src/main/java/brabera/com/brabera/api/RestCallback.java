package brabera.com.brabera.api;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.galvedex.LogBZ;

import brabera.com.brabera.R;
import brabera.com.brabera.api.requestResponse.ErrorResponse;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base callback of every REST call (and of a few local lookups). failure keeps the error, so the
 * helpers below can read the server's error body {"Code", "Info"}.
 */
public class RestCallback<T> implements Callback<T> {

    /**
     * Error "Code" the backend sends when the account's e-mail is not confirmed yet.
     */
    public static final String EMAIL_NOT_CONFIRMED_CODE = "EMAIL_NOT_CONFIRMED";

    /**
     * Outcome of the latest failure, cleared by success and read by the helpers below.
     */
    private RetrofitError error;

    /**
     * The response is null for local results (cached lists, guest login).
     */
    @Override
    public void success(T t, Response response) {
        // Cleared so the helpers report no error after a later success on a reused instance.
        error = null;
        if (response != null) {
            LogBZ.d("REST " + response.getStatus() + " " + response.getUrl());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        this.error = error;
        if (error != null) {
            LogBZ.e("REST error " + error.getUrl() + ": " + error.getMessage());
        }
    }

    /**
     * The server's error body, or null without one or when it is not an ErrorResponse.
     */
    private ErrorResponse getErrorResponse() {
        // With no HTTP response, as on a timeout or without network, there is no body. The helpers
        // then fall back to false and the generic message.
        if (error == null || error.getResponse() == null) {
            return null;
        }
        try {
            return (ErrorResponse) error.getBodyAs(ErrorResponse.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public boolean checkConfirmEmailError() {
        ErrorResponse errorResponse = getErrorResponse();
        return errorResponse != null && EMAIL_NOT_CONFIRMED_CODE.equals(errorResponse.getCode());
    }

    /**
     * The server's "Info" text, or a generic message.
     */
    public String getErrorMessage(Context context) {
        ErrorResponse errorResponse = getErrorResponse();
        // An empty Info falls back to the generic message, like a missing one.
        if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getInfo())) {
            return errorResponse.getInfo();
        }
        return context.getString(R.string.rest_error_generic);
    }

    public void showErrorMessage(Context context) {
        // Meant for use after failure; otherwise it shows the generic message.
        new AlertDialog.Builder(context)
                .setMessage(getErrorMessage(context))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
