/*
 * Wraps an inflated WebView that loads campaign URLs and reports taps to a listener. setClient
 * must run before update gets a web address, since update asserts the client is non-null; non-web
 * URLs bypass the WebView and go to EMMALinkController. Touch interception never consumes events
 * and only watches them to decide whether a gesture is a tap.
 */
package io.emma.android.messaging

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout

import io.emma.android.R
import io.emma.android.controllers.EMMALinkController
import io.emma.android.net.EMMAWebViewClient
import io.emma.android.utils.EMMAUrlUtils

class EMMAWebView : RelativeLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private var webview: WebView? = null
    private var webViewInteraction: WebViewInteraction? = null
    private var webViewClient: EMMAWebViewClient? = null

    /**
     * Called from every constructor, so the layout is inflated and the chrome client attached
     * whichever way the view is created.
     */
    private fun init() {
        inflate(context, R.layout.emma_webview, this)
        webview = findViewById<View>(R.id.emma_webview) as WebView
        if (null != webview) {
            webview!!.webChromeClient = WebChromeClient()
        }
    }

    interface WebViewInteraction {
        fun onClick()
    }

    fun setInteractionClick(interactionClick: WebViewInteraction) {
        webViewInteraction = interactionClick
    }

    /**
     * Non-web input such as a deep link is executed and returns early, leaving any current page
     * untouched and notifying the client if one is set.
     */
    fun update(url: String, withZoom: Boolean) {
        if (!EMMAUrlUtils.isWebAddress(url)) {
            EMMALinkController(context).execute(url)
            if (null != webViewClient) {
                webViewClient!!.onDeepLinkLoaded()
            }
            return
        }
        if (webview != null) {
            val settings: WebSettings? = webview!!.settings
            // Zoom and wide viewport settings are only switched on here, so a later call with
            // withZoom false keeps them if an earlier call on this WebView enabled them.
            if (withZoom) {
                settings!!.builtInZoomControls = true
                settings.setSupportZoom(true)
                settings.loadWithOverviewMode = true
                settings.useWideViewPort = true
            }
            settings!!.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webview!!.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
            webview!!.isVerticalScrollBarEnabled = true
            webview!!.webViewClient = webViewClient!!
            webview!!.loadUrl(url)
            webview!!.requestFocus(View.FOCUS_DOWN)
        }
    }

    fun setClient(client: EMMAWebViewClient) {
        webViewClient = client
    }

    private var mDownX: Float = 0f
    private var mDownY: Float = 0f
    private val SCROLL_THRESHOLD: Float = 10f
    private var isOnClick: Boolean = false

    /**
     * A tap is a DOWN followed by UP or CANCEL without moving more than 10 px on either axis, e.g.
     * a 12 px move in x clears isOnClick. Returning false lets the WebView receive every event.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.x
                mDownY = ev.y
                isOnClick = true
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (isOnClick) {
                    if (null != webViewInteraction) {
                        webViewInteraction!!.onClick()
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (isOnClick && (Math.abs(mDownX - ev.x) > SCROLL_THRESHOLD || Math.abs(mDownY - ev.y)
                            > SCROLL_THRESHOLD)) {
                    isOnClick = false
                }
            }
        }
        return false
    }

    companion object {
        @JvmStatic
        var campaignId: String? = null
    }
}
