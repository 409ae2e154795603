/*
 * Holds an overall status and the per-operation statuses of one batch response.
 */
package io.emma.android.model.internal;

import java.util.List;

public class EMMAOperationsResponse {
    public int status;
    public List<EMMAOperationStatusResponse> operations;
}
