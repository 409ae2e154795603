/*
 * Checked exception for a missing native ad field key; its message names the key.
 */
package io.emma.android.exceptions;

public class EMMAFieldNotFoundException extends Exception {

    public EMMAFieldNotFoundException(String key) {
        super("Native ad field not found: " + key);
    }
}
