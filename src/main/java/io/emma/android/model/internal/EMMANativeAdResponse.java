/*
 * Gson-mapped native ad response holding the template id, field list, display counters, campaign
 * id and tag, with JSON keys renamed where annotated. getCta scans the fields for a call-to-action
 * link, and getCanClose turns the string flag into a boolean.
 */
package io.emma.android.model.internal;

import com.google.gson.annotations.SerializedName;

import io.emma.android.model.EMMANativeAdField;

import java.util.List;

public class EMMANativeAdResponse {

    @SerializedName("id")
    private String nativeAdTemplateId;

    private List<EMMANativeAdFieldResponse> fields;

    @SerializedName("show_on")
    private int showOn;

    private int times;

    @SerializedName("can_close")
    private String canClose;

    @SerializedName("campaign_id")
    private String campaignId;

    private String tag;

    public List<EMMANativeAdFieldResponse> getFields() {
        return fields;
    }

    public String getNativeAdTemplateId() {
        return nativeAdTemplateId;
    }

    /**
     * Returns the value of the first field whose type is Link and whose subtype is Cta or Custom,
     * ignoring any later matches. It returns null when fields is null or nothing matches.
     */
    public String getCta() {
        if (fields == null) {
            return null;
        }

        for (EMMANativeAdFieldResponse response : fields) {
            if (EMMANativeAdField.EMMANativeFieldType.Link == response.getType() &&
                    (EMMANativeAdField.EMMANativeFieldSubtype.Cta == response.getSubType() ||
                            EMMANativeAdField.EMMANativeFieldSubtype.Custom == response.getSubType())) {
                return response.getValue();
            }
        }

        return null;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public int getTimes() {
        return times;
    }

    public int getShowOn() {
        return showOn;
    }

    public boolean getCanClose() {
        // True only for the exact string "1"; null, "0" and "true" all give false.
        return "1".equals(canClose);
    }

    public String getTag() {
        return tag;
    }
}
