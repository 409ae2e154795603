/*
 * Gson target for one campaign rule from the server. Field names match the JSON keys, except where
 * @SerializedName maps IMAGE_URL, URL, horizontal_location and vertical_location.
 */
package io.emma.android.model.internal;

import com.google.gson.annotations.SerializedName;

import io.emma.android.model.EMMAClickMode;

import java.util.HashMap;
import java.util.Map;

public class EMMARuleResponse {
    public Integer id;
    public String type;
    public Integer emma_position;
    public Integer emma_show_on;
    public Integer emma_banner_max;
    public Integer emma_banner_time;
    public Long emma_shown_time;
    @SerializedName("IMAGE_URL") public String imageUrl;
    @SerializedName("URL") public String url;
    public String emma_background_color;
    public String emma_text_color;
    public String emma_message;
    public String emma_url_banner_sp;
    public String emma_url_banner_tb;

    public EMMAClickMode clickMode;
    public Integer canClose;
    public Integer times;
    @SerializedName("horizontal_location") public int horizontalLocation;
    @SerializedName("vertical_location")  public int verticalLocation;

    /**
     * Converts the shown time from seconds to milliseconds, so 15 gives 15000. A null
     * emma_shown_time throws NullPointerException on unboxing.
     */
    public Long getStripShownTime(){
        return emma_shown_time * 1000L;
    }

    /**
     * Starts as an empty map and is replaced when the JSON carries params.
     */
    public Map<String, String> params = new HashMap<>();

}
