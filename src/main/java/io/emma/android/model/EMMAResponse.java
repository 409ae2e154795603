/*
 * Gson maps a server reply into these public fields. Each @SerializedName gives the JSON key,
 * while config, rule and status are matched by their field names. Fields absent from the reply
 * stay null.
 */
package io.emma.android.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import io.emma.android.model.internal.EMMAInAppResponse;
import io.emma.android.model.internal.EMMANativeAdResponse;
import io.emma.android.model.internal.EMMARuleResponse;
import io.emma.android.model.internal.EMMASessionConfigResponse;

import java.util.List;

public class EMMAResponse {
    
    @SerializedName("response")
    public EMMAInAppResponse inAppResponse;
    
    @SerializedName("native_ad")
    public EMMANativeAdResponse nativeAdResponse;
    
    @SerializedName("native_ads")
    public List<EMMANativeAdResponse> nativeAdsResponse;
    
    /**
     * Kept as a raw JSON tree for callers to interpret.
     */
    @SerializedName("data")
    public JsonElement data;
    
    public EMMASessionConfigResponse config;
    public EMMARuleResponse rule;
    
    public String status;
    
}
