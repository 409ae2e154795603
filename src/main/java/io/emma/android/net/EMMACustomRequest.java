/*
 * Pairs request details with a user-info map and a thread priority, set once in the constructor
 * with no setters; toString reads idws and tag from details, so it needs details to be non-null.
 */
package io.emma.android.net;

import java.util.Map;

public class EMMACustomRequest {

    private EMMARequestDetails details;
    private Map<String, Object> userInfo;
    private int priorityThread;

    public EMMACustomRequest(EMMARequestDetails details,
            Map<String, Object> userInfo, int priorityThread) {
        this.details = details;
        this.userInfo = userInfo;
        this.priorityThread = priorityThread;
    }

    public EMMARequestDetails getDetails() {
        return details;
    }

    public Map<String, Object> getUserInfo() {
        return userInfo;
    }

    public int getPriorityThread() {
        return priorityThread;
    }

    @Override
    public String toString() {
        return "Request (ID=" + details.idws + ") (TAG=" + details.tag + ")";
    }
}
