/*
 * Keeps in-app plugins keyed by their id, so plugins can be registered and later checked for or
 * fetched by that id.
 */
package io.emma.android.controllers;

import io.emma.android.plugins.EMMAInAppPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that manage a plugin map
 */

public class EMMAInAppPluginController {
    private final Map<String, EMMAInAppPlugin> inAppPluginMap = new HashMap<>();

    public EMMAInAppPluginController() { }

    /**
     * A plugin whose id is already present replaces the earlier one.
     */
    public void addPlugins(EMMAInAppPlugin... inAppPlugins) {
        for (EMMAInAppPlugin plugin : inAppPlugins) {
            inAppPluginMap.put(plugin.getId(), plugin);
        }
    }

    public EMMAInAppPlugin getInAppPlugin(String id) {
        return inAppPluginMap.get(id);
    }

    public boolean isAvailablePlugin(String id) {
        return inAppPluginMap.containsKey(id);
    }
}
