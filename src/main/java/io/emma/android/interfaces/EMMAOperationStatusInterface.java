/*
 * Result callbacks for sending an operation: success with the server response, or failure with the
 * throwable that ended it.
 */
package io.emma.android.interfaces;

import io.emma.android.model.internal.EMMAOperation;
import io.emma.android.model.internal.EMMAOperationsResponse;

public interface EMMAOperationStatusInterface {

    void onObjectsSent(EMMAOperation operation, EMMAOperationsResponse response);

    void onObjectsFailed(EMMAOperation operation, Throwable throwable);
}
