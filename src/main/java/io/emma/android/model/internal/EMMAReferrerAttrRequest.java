/*
 * Builds an attribution request that carries install referrer data: the device fields, type
 * attribution, action add, and the referrer JSON under attribution_data. It answers true to
 * isImmediateOperation and false to removeOnError.
 */
package io.emma.android.model.internal;

import com.google.gson.JsonObject;

public class EMMAReferrerAttrRequest extends EMMATransmitObject {

    public EMMAReferrerAttrRequest(EMMADevice device, JsonObject attributionData){
        super();
        this.setDevice(device);

        // The base constructor has already called the overriding getType and getAction. They
        // return constants, so they work even before this body runs.
        this.setType(getType());
        this.setAction(getAction());

        prepareAttributionData(attributionData);
    }

    public void prepareAttributionData(JsonObject attributionData){
        this.getParams().put("type", "google_referrer_api");
        this.getParams().put("attribution_data", attributionData);
    }

    @Override
    public String getAction() {
        return "add";
    }

    @Override
    public String getType() {
        return "attribution";
    }

    @Override
    public boolean isImmediateOperation() {
        return true;
    }

    @Override
    public boolean removeOnError() {
        return false;
    }
}
