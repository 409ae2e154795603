/*
 * Callback for a single native ad, plus the inherited shown, hide and close events.
 */
package io.emma.android.interfaces;

import io.emma.android.model.EMMANativeAd;

public interface EMMANativeAdInterface extends EMMAInAppMessageInterface {

    void onReceived(EMMANativeAd nativeAd);
}
