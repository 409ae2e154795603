/*
 * Builds the start-session event, keyed by the START_SESSION server key, and sets its
 * RETRIEVE_CONFIG value to "1".
 */
package io.emma.android.model.internal;

import io.emma.android.controllers.EMMAKeysController;

public class EMMAStartSessionEvent extends EMMAInternalEventRequest {

    public EMMAStartSessionEvent(EMMAUser user, EMMADevice device) {
        super(user, device, EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.START_SESSION), true);
        setValue(EMMAKeysController.ServerKey.RETRIEVE_CONFIG, "1");
    }
}
