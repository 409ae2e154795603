/*
 * A checked exception holding just a message, handed to Exception.
 */
package com.galvedex.exception;

public class ShareAppNotAvailable extends Exception {


	public ShareAppNotAvailable(String message) {
        super(message);
    }
}
