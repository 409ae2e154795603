/*
 * Keeps at most one ad-ball view on screen and screens incoming ad-ball campaigns before they are
 * shown. treatAdBallResponse requires the campaign URL and the image URL to pass the security
 * controller's whitelist, and the campaign's checkTimes call to return true, before it hands the
 * campaign to the main controller. show and closeAdBall are synchronized on the instance and share
 * the adBall field; show always closes the previous view first.
 */
package io.emma.android.controllers

import io.emma.android.messaging.EMMAAdBallView
import io.emma.android.model.EMMAAdBallCampaign
import io.emma.android.utils.EMMALog
import io.emma.android.utils.EMMAUtils

class EMMAAdBallController(emmaController: EMMAController) : EMMABaseController(emmaController) {
    /**
     * The view currently on screen, or null when there is none; only changed inside the
     * synchronized show and closeAdBall.
     */
    private var adBall: EMMAAdBallView? = null

    /**
     * Shows an adball in the current activity
     */
    @Synchronized
    fun show(adBallCampaign: EMMAAdBallCampaign) {
        // Closing before the activity check means a failed check still leaves no ad-ball behind.
        closeAdBall()
        if (!EMMAUtils.isValidActivityAtRuntime(mainController.currentActivity)) {
            EMMALog.d("The adball will not be shown in a null context or in activity finished or destroyed")
            return
        }
        adBall = EMMAAdBallView(mainController, adBallCampaign)
        adBall?.show()
    }

    /**
     * Close current adball view.
     */
    @Synchronized
    fun closeAdBall() {
        if (adBall != null) {
            adBall?.close()
            adBall = null
        }
    }

    /**
     * Receive a AdBall object from server and treat if should be shown
     *
     * @param adBallCampaign AdBall from server
     */
    fun treatAdBallResponse(adBallCampaign: EMMAAdBallCampaign) {
        if (EMMASecurityController.getInstance().urlInWhitelist(adBallCampaign.campaignUrl)) {
            if (EMMASecurityController.getInstance().urlInWhitelist(adBallCampaign.getImageURL())) {
                if (adBallCampaign.checkTimes(mainController.getApplicationContext(), true)) {
                    mainController.showCampaign(adBallCampaign)
                }
            } else {
                EMMALog.d("URL of adBall image is not whitelisted: " + adBallCampaign.getImageURL())
            }
        } else {
            EMMALog.d("URL of adBall is not whitelisted: " + adBallCampaign.campaignUrl)
        }
    }

    companion object {
        /**
         * TOP shares 0 with LEFT and RIGHT shares 1 with CENTER, so a stored value alone does not
         * tell those pairs apart.
         */
        const val SCREEN_LOCATION_LEFT = 0
        const val SCREEN_LOCATION_CENTER = 1
        const val SCREEN_LOCATION_RIGHT = SCREEN_LOCATION_CENTER
        const val SCREEN_LOCATION_TOP = SCREEN_LOCATION_LEFT
        const val SCREEN_LOCATION_BOTTOM = 2
    }
}
