package io.emma.android.controllers;

import io.emma.android.messaging.EMMABannerView;
import io.emma.android.model.EMMABannerCampaign;
import io.emma.android.model.EMMABannerParams;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAUtils;

public class EMMABannerController extends EMMABaseController {
    private EMMABannerView bannerView;
    private EMMABannerParams params;

    EMMABannerController(EMMAController mainController){
        super(mainController);
    }

    /**
     * Function that shows the EMBannerView with all the given parameters.
     * At this step the campaign has already been checked and creates the EMBannerView to
     * show the campaign.
     * @param bannerCampaign
     */
    synchronized void showBanner(EMMABannerCampaign bannerCampaign){
        //check the number of times the campaign has been displayed
        boolean checkTimes = bannerCampaign.checkTimes(getMainController().getApplicationContext(),true);
        if(checkTimes) {
            // close current
            this.closeBanner();
            if(!EMMAUtils.isValidActivityAtRuntime(getMainController().getCurrentActivity())){
                EMMALog.d("The banner will not be shown in a null context or in activity finished or destroyed");
                return;
            }
            EMMABannerParams finalParams=null;
            /**
             * If the banner has no configured parameters, or they do not apply
             * to the current activity, a default object is created
             */
            if(params==null || !validParametersForCurrentActivity()){
                finalParams = (new EMMABannerParams.Builder().build());
            }
            else{
                finalParams=params;
            }
            // new banner
            bannerView = new EMMABannerView(getMainController().getCurrentActivity(), getMainController(), bannerCampaign, finalParams);
            // show banner
            bannerView.show();
        }
    }

    /**
     * Function that allows to set custom parameters to the banner that is going to be shown.
     * @param parameters the parameters to be seted to the banner.
     */
    public void setBannerParams(EMMABannerParams parameters){
        this.params=parameters;
    }

    /**
     * Function for the main controller, this method checks the banner urls against the whitelist
     * and then asks the main controller to show the campaign.
     * @param banner The campaign received from the server.
     */
    void treatBannerResponse(final EMMABannerCampaign banner) {

        // Both the campaign URL and any image URL must be whitelisted; a missing image URL skips
        // only that check.
        if (!EMMASecurityController.getInstance().urlInWhitelist(banner.getCampaignUrl())) {
            EMMALog.d("URL of banner is not whitelisted: " + banner.getCampaignUrl());
            return;
        }

        if (banner.getImageURL() != null) {
            if (!EMMASecurityController.getInstance().urlInWhitelist(banner.getImageURL())) {
                EMMALog.d("URL of image banner for smartphone is not whitelisted: " + banner.getImageURL());
                return;
            }
        }
        getMainController().showCampaign(banner);
    }

    /**
     * Private function for this controller that checks if the given parameters
     * will be shown for the current Activity, to make correctly the validations.
     * @return true if is valid or false if not.
     */
    private boolean validParametersForCurrentActivity(){
        // An empty limitedTo list means the parameters apply to every activity; a match needs the
        // exact class.
        return params.getLimitedTo().isEmpty() || params.getLimitedTo().contains(getMainController().getCurrentActivity().getClass());
    }

    /**
     * Function to close the current EMBannerView.
     */
    public synchronized void closeBanner() {
        // Close current banner
        if (bannerView != null) {
            bannerView.closeBanner();
            bannerView = null;
        }
    }

}
