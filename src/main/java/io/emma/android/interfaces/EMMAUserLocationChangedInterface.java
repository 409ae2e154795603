/*
 * Callback that receives a user location together with its geocoded place names.
 */
package io.emma.android.interfaces;

import io.emma.android.model.internal.EMMAUserLocationInfo;

public interface EMMAUserLocationChangedInterface {

    void userLocationChangedListener(EMMAUserLocationInfo locationInfo);
}
