/*
 * Gson-mapped holder for an in-app message response. The annotated fields bind to the listed JSON
 * keys, while the unannotated fields below bind under their own names or are set by the caller.
 */
package io.emma.android.model.internal;

import com.google.gson.annotations.SerializedName;

import io.emma.android.model.EMMAClickMode;
import io.emma.android.model.EMMACoupon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EMMAInAppResponse {

    @SerializedName("emma_message") public String message;
    @SerializedName("emma_banner_time") public int bannerTime;
    @SerializedName("emma_banner_max") public int bannerMax;
    @SerializedName("emma_url_banner_sp") public String bannerUrl;
    @SerializedName("emma_show_on") public int showOn;
    @SerializedName("emma_shown_time") public int showTime;
    @SerializedName("emma_position") public int position;
    @SerializedName("emma_text_color") public String textColor;
    @SerializedName("emma_background_color") public String backgroundColor;
    @SerializedName("vertical_location") public int verticalLocation;
    @SerializedName("horizontal_location") public int horizontalLocation;
    @SerializedName("URL") public String url;
    @SerializedName("IMAGE_URL") public String imageUrl;

    public EMMAClickMode clickMode;
    // we have to keep track of valid redeems
    public int validRedeems = -1;
    // we have to keep track of coupons
    public List<EMMACoupon> coupons = new ArrayList<>();

    public String action;
    public Map<String,String> params;

    public String type;
    public String id;

    /**
     * Stays at zero unless the JSON supplies "times".
     */
    public int times = 0;
    public int canClose;
}
