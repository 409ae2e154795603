/*
 * Callback with no arguments, fired when a session has started.
 */
package io.emma.android.interfaces;

public interface EMMASessionStartListener {

    void onSessionStarted();
}
