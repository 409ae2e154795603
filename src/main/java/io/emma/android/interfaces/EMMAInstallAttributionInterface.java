/*
 * Callback that receives the install attribution result.
 */
package io.emma.android.interfaces;

import io.emma.android.model.EMMAInstallAttribution;

public interface EMMAInstallAttributionInterface {

    void onAttributionReceived(EMMAInstallAttribution attribution);
}
