/*
 * Checked exception with a fixed message, for when no install referrer is found.
 */
package io.emma.android.exceptions;

public class NoReferrerFoundException extends Exception {

    public NoReferrerFoundException() {
        super("No install referrer found");
    }
}
