/*
 * Holds the parameters of a request for an in-app message: the campaign type fixed at
 * construction, plus a message ID, a label, a custom ID and a listener. The type has no setter, so
 * a request keeps the type it was built with.
 */
package io.emma.android.model;

import io.emma.android.interfaces.EMMARequestListener;

public class EMMAInAppRequest {

    private EMMACampaign.Type type;
    private String inAppMessageId;
    private String label;
    private String customId;
    private EMMARequestListener requestListener;

    /**
     * The other fields stay null until their setters run.
     */
    public EMMAInAppRequest(EMMACampaign.Type type) {
        this.type = type;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setInAppMessageId(String inAppMessageId) {
        this.inAppMessageId = inAppMessageId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRequestListener(EMMARequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public String getInAppMessageId() {
        return inAppMessageId;
    }

    public String getLabel() {
        return label;
    }

    public EMMARequestListener getRequestListener() {
        return requestListener;
    }

    public EMMACampaign.Type getType() {
        return type;
    }

    public String getCustomId() {
        return customId;
    }

}
