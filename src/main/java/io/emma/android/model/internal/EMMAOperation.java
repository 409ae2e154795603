/*
 * Wraps a list of transmit objects and finds one by its id.
 */
package io.emma.android.model.internal;

import java.util.List;

public class EMMAOperation {

    public List<EMMATransmitObject> operations;

    public void setOperations(List<EMMATransmitObject> operations) {
        this.operations = operations;
    }

    /**
     * Scans the list in order and returns the first object whose id equals the given id. Returns
     * null when the list is null or nothing matches.
     */
    public EMMATransmitObject getRequestById(String id) {
        if(operations == null)
            return null;

        for (EMMATransmitObject request : operations) {
            if(request.getId().equals(id))
                return request;
        }

        return null;
    }
}
