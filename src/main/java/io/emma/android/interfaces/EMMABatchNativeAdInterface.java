/*
 * Callback for native ads delivered as one list, plus the inherited shown, hide and close events.
 */
package io.emma.android.interfaces;

import io.emma.android.model.EMMANativeAd;

import java.util.List;

public interface EMMABatchNativeAdInterface extends EMMAInAppMessageInterface {

    void onBatchReceived(List<EMMANativeAd> nativeAds);
}
