/*
 * Request progress callbacks keyed by an id: started, succeeded with a content-available flag, and
 * failed.
 */
package io.emma.android.interfaces;

public interface EMMARequestListener {

    void onStarted(String id);

    void onSuccess(String id, boolean contentAvailable);

    void onFailed(String id);
}
