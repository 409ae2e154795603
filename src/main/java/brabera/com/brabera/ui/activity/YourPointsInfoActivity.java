/*
 * Shows a points-conditions page in a WebView, choosing one of two pages by brand variant. Links
 * with http or https go to an outside viewer through ACTION_VIEW, and any other link loads inside
 * the WebView. After each page finishes loading, a script strips the background colours from the
 * body and the first table, and the view is made transparent and visible.
 */
package brabera.com.brabera.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.R;

public class YourPointsInfoActivity extends BaseActivity {
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_your_points;
    }

    @Override
    protected void configView() {
        setToolbarTitle(getString(R.string.your_points_title));
        WebView webView = $(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // LOAD_NO_CACHE fetches the page from the network on every load instead of using cached
        // copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself; false lets it
                // load in place.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A null callback discards the script's result.
                webView.evaluateJavascript(jsDeleteBackgroundColor(), null);
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // A fully transparent background lets the screen behind show through once the
                // page's own colours are removed.
                webView.setBackgroundColor(0x00000000);
                // Made visible only after the cleanup script has been sent.
                webView.setVisibility(View.VISIBLE);
            }

        });
        if (isPans()) {
            webView.loadUrl("https://www.sandwich-shop.example/appsfiles/conditions_brand1.html");
        } else {
            webView.loadUrl("https://www.sandwich-shop.example/appsfiles/conditions_brand2.html");
        }

    }

    private String jsDeleteBackgroundColor() {

        // If the page has no table, the last statement throws inside the page script; the first
        // two have already run by then.
        return "document.getElementsByTagName('body')[0].removeAttribute('bgcolor');"
                + "document.getElementsByTagName('body')[0].style = 'color:black;';"
                + "document.getElementsByTagName('table')[0].removeAttribute('bgcolor');";
    }
}
