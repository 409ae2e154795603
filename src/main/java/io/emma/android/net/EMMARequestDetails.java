/*
 * Serializable record of one request whose public fields callers read and change directly. The
 * constructor sets parameters, responseType, idws and tag; response stays null, timestamp,
 * errorType and numError stay 0, and needToRepeat starts false.
 */
package io.emma.android.net;

import java.io.Serializable;
import java.util.Map;

public class EMMARequestDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    public Map<String, String> parameters;
    public int responseType;
    public int idws;
    public long timestamp;
    public int errorType;
    public int tag;
    public String response;
    public int numError;
    public boolean needToRepeat = false;

    public EMMARequestDetails(
            Map<String, String> parameters,
            int responseType,
            int idws,
            int tag) {

        this.parameters = parameters;
        this.idws = idws;
        this.responseType = responseType;
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "Request (ID=" + idws + ") (TAG=" + tag + ")";
    }
}
