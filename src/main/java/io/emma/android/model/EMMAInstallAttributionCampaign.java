/*
 * Describes the campaign an install was attributed to: its numeric ID, name, source and click
 * parameters, all set once in the constructor and read through getters.
 */
package io.emma.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class EMMAInstallAttributionCampaign {

    private int id;
    private String name;
    private EMMAInstallAttributionSource source;
    /**
     * Gson reads and writes this field under the JSON key click_params instead of the field name.
     */
    @SerializedName("click_params")
    private Map<String, String> clickParams;

    public EMMAInstallAttributionCampaign(int id,
                                          String name,
                                          EMMAInstallAttributionSource source,
                                          Map<String, String> clickParams) {
        this.id = id;
        this.name = name;
        this.source = source;
        this.clickParams = clickParams;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public EMMAInstallAttributionSource getSource() {
        return source;
    }

    public Map<String, String> getClickParams() {
        return clickParams;
    }

}
