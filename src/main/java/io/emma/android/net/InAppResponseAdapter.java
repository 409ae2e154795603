/*
 * Turns an in-app response from the server into an EMMAInAppResponse. It accepts three shapes: a
 * bare number, a JSON array of coupons, or an object mapped field by field. Gson handles the
 * coupon and object cases, reading dates as year-month-day hour:minute:second.
 */
package io.emma.android.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import io.emma.android.Constants;
import io.emma.android.model.EMMACoupon;
import io.emma.android.model.internal.EMMAInAppResponse;
import io.emma.android.utils.EMMAUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class InAppResponseAdapter implements JsonDeserializer<EMMAInAppResponse> {
    @Override
    public EMMAInAppResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Every double quote is stripped, so both 5 and "5" become the text 5, which the numeric
        // check then stores as the count of valid redeems.
        final String unquoted = json.toString().replace("\"", "");
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        if (EMMAUtils.isNumeric(unquoted)) {
            EMMAInAppResponse response = new EMMAInAppResponse();
            response.validRedeems = Integer.valueOf(unquoted);
            return response;
        } else {
            // Each array element becomes an EMMACoupon, and the response is tagged as the coupon
            // type.
            if (json instanceof JsonArray) {
                Iterator<JsonElement> iter = ((JsonArray) json).iterator();
                List<EMMACoupon> coupons = new ArrayList<>();
                while (iter.hasNext()) {
                    coupons.add(gson.fromJson(iter.next(), EMMACoupon.class));
                }
                EMMAInAppResponse response = new EMMAInAppResponse();
                response.coupons = coupons;
                response.type = Constants.COUPON;
                return response;
            }
            return gson.fromJson(json, EMMAInAppResponse.class);
        }
    }
}
