/*
 * Loads the menu page of the current brand into the layout's WebView.
 */
package brabera.com.brabera.ui.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import brabera.com.brabera.BaseFragment;
import brabera.com.brabera.R;
import brabera.com.brabera.constants.Constants;

/**
 * Menu tab: the brand's menu page in a WebView.
 */
public class MenuWebViewFragment extends BaseFragment {

    public static MenuWebViewFragment newInstance() {
        return new MenuWebViewFragment();
    }

    @Override
    protected int onResLayout() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void onCreateOnlyOne() {
        // onCreateOnlyOne runs once for each inflated view, so settings and loading happen then,
        // not on every resume.
        WebView webView = $(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // isPans picks which of the two URLs is loaded.
        webView.loadUrl(isPans() ? Constants.MENU_URL_PANS : Constants.MENU_URL_RIBS);
    }
}
