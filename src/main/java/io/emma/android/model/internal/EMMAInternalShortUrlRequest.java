/*
 * Builds an "stu" request with action "resolve" that carries the user and device plus three
 * short-URL values taken from the EMMAShortUrl.
 */
package io.emma.android.model.internal;

import java.util.Map;

public class EMMAInternalShortUrlRequest extends EMMATransmitObject {

    /**
     * Object that represents the resolve of the short URL.
     *
     * @param user
     * @param device
     * @param shortUrl
     */
    public EMMAInternalShortUrlRequest(EMMAUser user, EMMADevice device, EMMAShortUrl shortUrl) {

        super();

        this.setUser(user);
        this.setDevice(device);
        this.setType(this.getType());
        this.setAction(this.getAction());

        // The values are written into the map from getParams under the raw string keys stu_id,
        // stu_subdomain and stu_params rather than through setValue. shortUrl must be non-null.
        Map<String, Object> params = this.getParams();
        params.put("stu_id", shortUrl.getId());
        params.put("stu_subdomain", shortUrl.getDomain());
        params.put("stu_params", shortUrl.getParams());
    }

    @Override
    public String getAction() {
        return "resolve";
    }

    @Override
    public String getType() {
        return "stu";
    }

    @Override
    public boolean removeOnError() {
        return true;
    }

    @Override
    public boolean isImmediateOperation() {
        return true;
    }
}
