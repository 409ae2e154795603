/*
 * Holds a native-ad campaign made of a map of named content fields, plus a template id, a display
 * target and a tag, all filled through setters. Fields can be read one at a time by key or as the
 * whole map. The call-to-action link is the campaign URL kept by the superclass.
 */
package io.emma.android.model;

import io.emma.android.exceptions.EMMAFieldNotFoundException;

import java.util.HashMap;
import java.util.Map;

public class EMMANativeAd extends EMMACampaign {

    private Map<String, EMMANativeAdField> fields = new HashMap<>();
    private String templateId;
    private int showOn;
    private String tag;

    public EMMANativeAd() {
        super(Type.NATIVEAD);
    }

    /**
     * Checks the key first, so an absent key raises EMMAFieldNotFoundException instead of failing
     * on a null entry; it returns only the field's string value.
     */
    @Deprecated
    public String getField(String key) throws EMMAFieldNotFoundException {
        if (!fields.containsKey(key)) {
            throw new EMMAFieldNotFoundException(key);
        }
        return fields.get(key).getFieldValue();
    }

    /**
     * Returns the map this object holds, not a copy, so changes to it change this ad's content.
     */
    public Map<String, EMMANativeAdField> getNativeAdContent() {
        return fields;
    }

    public void setFields(Map<String, EMMANativeAdField> fields) {
        this.fields = fields;
    }

    public String getCta() {
        return getCampaignUrl();
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * True only when showOn is 0, which is also its value before setShowOn is called.
     */
    public boolean showOnWebView() {
        return showOn == 0;
    }

    public void setShowOn(int showOn) {
        this.showOn = showOn;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
