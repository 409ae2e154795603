/*
 * Holds the parameters of an event request: the event token given at construction, plus a custom
 * ID, an attribute map and a listener set afterwards. The setters store the given references and
 * check nothing.
 */
package io.emma.android.model;

import io.emma.android.interfaces.EMMARequestListener;

import java.util.Map;

public class EMMAEventRequest {

    private String token;
    private String customId;
    private Map<String, Object> attributes;
    private EMMARequestListener requestListener;

    /**
     * The token is the only value the constructor takes; the other fields stay null until their
     * setters run.
     */
    public EMMAEventRequest(String token) {
        this.token = token;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public void setRequestListener(EMMARequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public String getToken() {
        return token;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public EMMARequestListener getRequestListener() {
        return requestListener;
    }

    public String getCustomId() {
        return customId;
    }

}
