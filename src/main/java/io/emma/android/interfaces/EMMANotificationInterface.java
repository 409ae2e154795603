/*
 * Callback invoked with the campaign of an opened push notification.
 */
package io.emma.android.interfaces;

import io.emma.android.model.EMMAPushCampaign;

public interface EMMANotificationInterface {

    void onPushOpen(EMMAPushCampaign pushCampaign);
}
