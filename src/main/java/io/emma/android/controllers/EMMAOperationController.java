package io.emma.android.controllers;

import io.emma.android.interfaces.EMMAOperationStatusInterface;
import io.emma.android.model.internal.EMMAOperation;
import io.emma.android.net.EMMAApiClient;

/**
 * Sends the operation queue's batches to /ws/tracker through one API client, built when the queue
 * first needs it, so the base URL and credentials stored by then are the ones used.
 */
public class EMMAOperationController extends EMMABaseController {

    private final EMMAApiClient apiClient;

    public EMMAOperationController(EMMAController emmaController) {
        super(emmaController);
        // Built once, with the application context. Every batch goes through this one client.
        apiClient = new EMMAApiClient(emmaController.getApplicationContext());
    }

    public void execute(EMMAOperation operation, EMMAOperationStatusInterface statusInterface) {
        // The result reaches the caller only through statusInterface.
        apiClient.sendOperation(operation, statusInterface);
    }
}
