/*
 * Builds a full-width image banner for a banner campaign and attaches it to the current activity's
 * view tree, either inside a caller-given parent view or into the content root. show() is the
 * entry point: it checks the activity, runs prepareBannerView to size the image and start loading
 * it, then picks where to attach. A Handler then posts showBanner, which makes the image visible,
 * reports the impression and schedules hideBanner when a banner time is set. A click reports
 * itself and opens the campaign URL either in the in-app web view or in Chrome. closeBanner
 * detaches the view from the parentView recorded at attach time, and onDetachedFromWindow cancels
 * any pending runnables.
 */
package io.emma.android.messaging

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.drawerlayout.widget.DrawerLayout

import io.emma.android.R
import io.emma.android.controllers.EMMAController
import io.emma.android.controllers.EMMAImageController
import io.emma.android.model.EMMABannerCampaign
import io.emma.android.model.EMMABannerParams
import io.emma.android.model.EMMACampaign
import io.emma.android.utils.EMMALog
import io.emma.android.utils.EMMAUrlUtils
import io.emma.android.utils.EMMAUtils

class EMMABannerView(
    private val currentActivity: Activity,
    private val emmaController: EMMAController,
    private val bannerCampaign: EMMABannerCampaign,
    private val bannerParams: EMMABannerParams
) : FrameLayout(currentActivity) {

    private val communicationId = 5 // banner
    private var handlerBanner: Handler? = null
    private var bannerWidth: Float = 0f
    private var bannerHeight: Float = 0f

    private var imageBanner: ImageView? = null
    private var parentView: ViewGroup? = null

    /**
     * Keeps the phone or tablet reference aspect ratio while stretching to screen width, e.g. a
     * 1080 px wide phone gives 1080 × 55/320 = 185.625, truncated to 185 px high in the layout
     * params.
     */
    private fun prepareBannerView() {
        id = R.id.emma_banner_id

        bannerWidth = 320.0F
        bannerHeight = 55.0F
        if (EMMAUtils.isTabletDevice(currentActivity)) {
            bannerWidth = 768.0F
            bannerHeight = 90.0F
        }

        val ratio = bannerHeight / bannerWidth

        bannerWidth = EMMAUtils.getScreenWidth(currentActivity).toFloat()
        bannerHeight = bannerWidth * ratio

        val paramsBanner = LayoutParams(
            bannerWidth.toInt(),
            bannerHeight.toInt()
        )

        // The image starts GONE so it stays hidden until showBanner runs; FIT_XY stretches the
        // loaded image to the computed box whatever its own aspect ratio.
        imageBanner = ImageView(currentActivity).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            minimumWidth = bannerWidth.toInt()
            minimumHeight = bannerHeight.toInt()
            setBackgroundColor(Color.TRANSPARENT)
            visibility = View.GONE

            // The click is sent first; the web view route is taken when the campaign asks for it
            // or the URL is not a web address, so only plain web URLs with showOnWebview false go
            // to Chrome.
            setOnClickListener {
                emmaController.campaignController.sendClick(communicationId, bannerCampaign)
                if (bannerCampaign.showOnWebview() || !EMMAUrlUtils.isWebAddress(bannerCampaign.campaignUrl)) {
                    openBannerUrlInApp()
                } else {
                    openBannerUrlInChrome()
                }
            }

            // Inside apply, this is the ImageView, while addView resolves to the enclosing banner
            // FrameLayout, which makes the image a child of the banner.
            addView(this, paramsBanner)
        }

        EMMAImageController.loadImage(
            currentActivity.applicationContext,
            bannerCampaign.imageURL,
            imageBanner
        )

        // Handler() binds to the calling thread's Looper, so show() needs a thread with one;
        // posting defers showBanner until after show() has attached the banner.
        handlerBanner = Handler().apply {
            post(showBanner)
        }
    }

    /**
     * Removing both runnables stops a pending show or auto-hide from running against a detached
     * view, e.g. when the activity goes away before the banner time elapses.
     */
    override fun onDetachedFromWindow() {
        handlerBanner?.let {
            it.removeCallbacks(hideBanner)
            it.removeCallbacks(showBanner)
        }
        super.onDetachedFromWindow()
    }

    private val showBanner = Runnable {
        imageBanner?.visibility = View.VISIBLE

        emmaController.campaignController.sendImpression(communicationId, bannerCampaign)
        emmaController.campaignController.invokeShownInAppMessage(bannerCampaign)

        // bannerTime is taken as whole seconds: 3 schedules hideBanner after 3000 ms, while zero
        // or less keeps the banner until closeBanner is called.
        val bannerTimeSeconds = bannerCampaign.bannerTime.toInt()
        if (bannerTimeSeconds > 0) {
            handlerBanner?.postDelayed(hideBanner, (bannerTimeSeconds * 1000).toLong())
        }
    }

    private val hideBanner = Runnable {
        closeBanner()
    }

    /**
     * Notifies the hide listener before hiding and detaching; removal relies on the parentView
     * recorded when the banner was attached.
     */
    fun closeBanner() {
        emmaController.campaignController.invokeHideInAppMessage(bannerCampaign)
        imageBanner?.visibility = View.GONE
        removeCurrentView()
    }

    /**
     * The banner is closed right after the web view is requested.
     */
    private fun openBannerUrlInApp() {
        emmaController.campaignController.webViewController
            .showStandardWebView(bannerCampaign, true)
        closeBanner()
    }

    /**
     * Unlike the in-app route, the banner stays in place after the URL is handed to Chrome.
     */
    private fun openBannerUrlInChrome() {
        emmaController.campaignController.webViewController
            .showUrlOnChrome(context, bannerCampaign.campaignUrl)
    }

    /**
     * A valid parentViewId takes precedence over top or bottom placement in the content root.
     */
    fun show() {
        if (!EMMAUtils.isValidActivityAtRuntime(currentActivity)) {
            EMMALog.d("The banner will not be shown in a null context or in activity finished or destroyed")
            return
        }
        prepareBannerView()
        if (isValidParentId()) {
            showIntoParentId()
        } else {
            showIntoRoot()
        }
        EMMALog.d("Showing banner with url:" + bannerCampaign.campaignUrl + " and id " + bannerCampaign.campaignID)
    }

    private fun showIntoRoot() {
        val rootView = currentActivity.findViewById<ViewGroup>(android.R.id.content)!!
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The bar is looked up only to derive the top offset when a negative offsetTop is
        // configured.
        val barComponent = findBarComponent(rootView)
        if (bannerCampaign.showOnTop()) {
            addBannerOnTop(barComponent, rootView, params)
        } else {
            addBannerBottom(rootView, params)
        }
    }

    private fun addBannerOnTop(barComponent: ViewGroup?, rootView: ViewGroup, params: ViewGroup.LayoutParams) {
        // A non-negative offsetTop is used as given; a negative one is replaced by the bar's
        // height, e.g. -1 with a 168 px toolbar pads by 168 px, and with no bar found the negative
        // value itself becomes the padding.
        val finalOffsetTop = if (bannerParams.offsetTop >= 0 || barComponent == null) {
            bannerParams.offsetTop
        } else {
            barComponent.height
        }
        (imageBanner?.layoutParams as? LayoutParams)?.gravity = Gravity.TOP
        addBannerWithPadding(rootView, params, finalOffsetTop)
    }

    private fun addBannerBottom(rootView: ViewGroup, params: ViewGroup.LayoutParams) {
        // Zero or negative offsets pin the banner to the bottom by gravity; a positive one becomes
        // top padding from the screen top, e.g. screen 1920, banner 185.6, status bar 63, offset
        // 40 gives 1920 − 288.6 = 1631.4, truncated to 1631.
        val finalOffsetBottom = if (bannerParams.offsetBottom > 0) bannerParams.offsetBottom else 0
        if (finalOffsetBottom == 0) {
            (imageBanner?.layoutParams as? LayoutParams)?.gravity = Gravity.BOTTOM
            addViewToParent(rootView, params)
            addViewsAtFront()
        } else {
            addBannerWithPadding(rootView, params,
                (
                    EMMAUtils.getScreenHeight(currentActivity) - (
                        bannerHeight + emmaController.appController.statusBarHeight + finalOffsetBottom
                    )
                ).toInt()
            )
        }
    }

    private fun addBannerWithPadding(rootView: ViewGroup, params: ViewGroup.LayoutParams, finalOffsetTop: Int) {
        // Padding moves the image inside the banner frame, which is itself added with MATCH_PARENT
        // on both axes.
        setPadding(0, finalOffsetTop, 0, 0)
        addViewToParent(rootView, params)
        addViewsAtFront()
    }

    private fun addViewToParent(rootView: ViewGroup, params: ViewGroup.LayoutParams) {
        // When the strip view is found under the root, the screen view is read from index 1
        // instead of 0.
        if (!stripIsAdded(rootView)) {
            chooseParentView(rootView.getChildAt(0) as ViewGroup, rootView, params)
        } else {
            chooseParentView(rootView.getChildAt(1) as ViewGroup, rootView, params)
        }
    }

    private fun chooseParentView(screenView: ViewGroup, rootView: ViewGroup, params: ViewGroup.LayoutParams) {
        // With a DrawerLayout at or directly under the screen view, the banner goes into that
        // screen view instead of the content root; index 0 inserts it first in the child list.
        parentView = if (existsDrawerLayout(screenView)) screenView else rootView
        parentView!!.addView(this, 0, params)
    }

    private fun existsDrawerLayout(view: ViewGroup): Boolean {
        // Checks only the view itself and its direct children, not deeper descendants.
        return if (view is DrawerLayout) {
            true
        } else {
            view.childCount.also {
                for (i in 0 until it) {
                    if (view.getChildAt(i) is DrawerLayout) {
                        return true
                    }
                }
            }
            false
        }
    }

    private fun stripIsAdded(rootView: ViewGroup): Boolean {
        return rootView.findViewById<View?>(R.id.emma_strip_id) != null
    }

    private fun addViewsAtFront() {
        parentView!!.apply {
            for (i in 0 until childCount) { getChildAt(i).bringToFront() }
        }
    }

    /**
     * Depth-first search that stops at the first app bar or toolbar found, by class name only
     * (platform, support and androidx/material ones), so subclasses do not match.
     */
    private fun findBarComponent(viewGroup: ViewGroup): ViewGroup? {
        var viewGroupAux: ViewGroup? = null
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            when {
                // A matching bar is returned as is and not searched inside.
                isAppBarLayout(child) || isToolbar(child) -> viewGroupAux = child as ViewGroup
                child is ViewGroup -> viewGroupAux = findBarComponent(child)
            }
            // Stopping at the first non-null result means a bar in an earlier sibling subtree
            // wins.
            if (viewGroupAux != null) break
        }
        return viewGroupAux
    }

    private fun isToolbar(view: View): Boolean {
        return view.javaClass.name == "android.support.v7.widget.Toolbar" ||
            view.javaClass.name == "androidx.appcompat.widget.Toolbar" ||
            view.javaClass.name == "android.widget.Toolbar"
    }

    private fun isAppBarLayout(view: View): Boolean {
        return view.javaClass.name == "android.support.design.widget.AppBarLayout" ||
            view.javaClass.name == "com.google.android.material.appbar.AppBarLayout"
    }

    /**
     * A negative parentViewId means none is configured; the id is searched only under the content
     * root, and a match that is not a ViewGroup falls back to root placement.
     */
    private fun isValidParentId(): Boolean {
        if (bannerParams.parentViewId < 0) return false
        val rootView = currentActivity.findViewById<ViewGroup>(android.R.id.content)!!
        val parentView = rootView.findViewById<View>(bannerParams.parentViewId)

        return parentView != null && parentView is ViewGroup
    }

    private fun showIntoParentId() {
        val rootView = currentActivity.findViewById<ViewGroup>(android.R.id.content)!!
        val parentView = rootView.findViewById<View>(bannerParams.parentViewId)

        if (parentView != null && parentView is ViewGroup) {
            // Both offsets are applied directly as padding, with no bar or status bar adjustment,
            // and gravity alone decides top or bottom.
            setPadding(0, bannerParams.offsetTop, 0, bannerParams.offsetBottom)
            if (bannerCampaign.showOnTop()) {
                (imageBanner!!.layoutParams as LayoutParams).gravity = Gravity.TOP
            } else {
                (imageBanner!!.layoutParams as LayoutParams).gravity = Gravity.BOTTOM
            }
            // indexIntoParent is passed straight to addView, where -1 appends and other values
            // must lie within 0..childCount.
            parentView.addView(this, bannerParams.indexIntoParent)
            // Recorded so removeCurrentView can detach the banner from this parent later.
            this.parentView = parentView
        } else {
            EMMALog.e("Error showing banner: parent id invalid or not is instance of ViewGroup")
        }
    }

    private fun removeCurrentView() {
        // parentView is set on both paths, the root and the caller-given parent.
        parentView?.removeView(this)
    }

    private fun removeOnGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
