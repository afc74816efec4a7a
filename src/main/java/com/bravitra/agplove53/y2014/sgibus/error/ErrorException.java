/*
 * Checked exception carrying only a code string, stored as its message.
 */
package com.bravitra.agplove53.y2014.sgibus.error;

/**
 * A failed lookup; the message is its code ("2001" Seoul … "2005" HTTP, or the HTTP status).
 */
public class ErrorException extends Exception {
	public ErrorException(String code) {
		super(code);
	}
}
