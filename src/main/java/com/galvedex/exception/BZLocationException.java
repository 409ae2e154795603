/*
 * A checked exception that carries only a message string.
 */
package com.galvedex.exception;

public class BZLocationException extends Exception {


	public BZLocationException(String message) {
		super(message);
	}
}
