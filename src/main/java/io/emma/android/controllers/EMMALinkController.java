package io.emma.android.controllers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import io.emma.android.EMMA;
import io.emma.android.utils.EMMALog;

/**
 * Handles a link that is not a page to show (also a short link the server resolved): a powlink or
 * campaign link is attributed, a "tag[...]" host sets a user tag, and any other link is opened in
 * the app that handles it.
 */
public class EMMALinkController extends AsyncTask<String, Void, Uri> {

    /**
     * Uses the application context so the task does not hold an activity.
     */
    private final Context context;

    public EMMALinkController(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Uri doInBackground(String... urls) {
        // Parsing runs off the main thread. No argument, or a null URL, yields null, which
        // onPostExecute ignores.
        return urls.length > 0 && urls[0] != null ? Uri.parse(urls[0]) : null;
    }

    @Override
    protected void onPostExecute(Uri uri) {
        if (uri != null) {
            processDeeplink(uri);
        }
    }

    public void processDeeplink(Uri uri) {
        EMMAController controller = EMMA.getInstance().getController();
        if (controller != null) {
            // Attribution comes first, so "tag[" links are attributed as well.
            controller.getAttributionController().trackAttributionIfNeeded(uri);
        }

        String host = uri.getHost();
        if (host != null && host.startsWith("tag[")) {
            // Drops the path's leading slash, so "/abc" becomes "abc". A link without a path
            // passes null.
            new EMMADeepLinkActionsController().executeAction(host, uri.getPath() == null ? null : uri.getPath().replaceFirst("^/", ""));
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Required because an application context, not an activity, starts the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            EMMALog.w("No app opens " + uri);
        }
    }
}
