/*
 * Lifecycle callbacks for an in-app message campaign: shown, hidden and closed.
 */
package io.emma.android.interfaces;

import io.emma.android.model.EMMACampaign;

public interface EMMAInAppMessageInterface {

    void onShown(EMMACampaign campaign);

    void onHide(EMMACampaign campaign);

    void onClose(EMMACampaign campaign);
}
