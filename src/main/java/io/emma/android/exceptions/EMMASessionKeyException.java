/*
 * Checked exception that carries only the caller's message and no extra fields.
 */
package io.emma.android.exceptions;

public class EMMASessionKeyException extends Exception {

    public EMMASessionKeyException(String message) {
        super(message);
    }
}
