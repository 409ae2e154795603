/*
 * Turns a deep link whose host has the form tag[name] into a one-entry extra user info update that
 * maps name to the path.
 */
package io.emma.android.controllers;

import io.emma.android.EMMA;
import io.emma.android.utils.EMMAUtils;

import java.util.HashMap;

public class EMMADeepLinkActionsController {

    public void executeAction(String host, String path) {
        if(host.startsWith("tag[")) {
            // For host "tag[level]" and path "5", tracks {level: 5}; any other host does nothing.
            final String eventName = EMMAUtils.substringBetween(host, "[", "]");

            if((eventName != null) && (path != null)) {
                final HashMap<String, String> properties = new HashMap<String, String>() {{
                    put(eventName, path);
                }};
                EMMA.getInstance().trackExtraUserInfo(properties);
            }
        }
    }
}
