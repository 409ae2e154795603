/*
 * Native ad request of type NATIVEAD that carries a template id, null until set, and a batch flag
 * that starts as false.
 */
package io.emma.android.model;

public class EMMANativeAdRequest extends EMMAInAppRequest {

    private String templateId;
    private boolean batch = false;

    public EMMANativeAdRequest() {
        super(EMMACampaign.Type.NATIVEAD);
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setBatch(boolean batch) {
        this.batch = batch;
    }

    public boolean isBatch() {
        return batch;
    }
}
