package io.emma.android.net;

import android.app.Activity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.emma.android.controllers.EMMALinkController;
import io.emma.android.utils.EMMAUrlUtils;

/**
 * Keeps web pages inside the campaign web view and hands any other link (a deep link) to
 * EMMALinkController, closing the web view once it did.
 */
public class EMMAWebViewClient extends WebViewClient {

    private final Activity activity;

    public EMMAWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Returning false lets the web view load web pages itself.
        if (EMMAUrlUtils.isWebAddress(url)) {
            return false;
        }
        // Any other URL goes to EMMALinkController. Returning true cancels the load, and the
        // activity is then finished.
        new EMMALinkController(activity).execute(url);
        onDeepLinkLoaded();
        return true;
    }

    public void onDeepLinkLoaded() {
        // Finishes the hosting activity, which closes the web view after a deep link.
        activity.finish();
    }
}
