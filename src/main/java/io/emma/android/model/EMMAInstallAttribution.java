/*
 * Pairs an install attribution status string with its campaign; both are set once in the
 * constructor and have no setters.
 */
package io.emma.android.model;

public class EMMAInstallAttribution {

    private EMMAInstallAttributionCampaign campaign;
    private String status;

    public EMMAInstallAttribution (String status,
                                   EMMAInstallAttributionCampaign campaign){
        this.status = status;
        this.campaign = campaign;
    }

    public EMMAInstallAttributionCampaign getCampaign() {
        return campaign;
    }

    public String getStatus() {
        return status;
    }
}
