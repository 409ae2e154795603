/*
 * Stand-in for Huawei HMS Push (com.huawei.hms:push is served by no registry here).
 * Written from this project's callers only; no push service stands behind it.
 */
package com.huawei.hms.push;

import java.util.Map;

/** A push message: the data map it was built with. */
public final class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getDataOfMap() {
        return data;
    }
}
