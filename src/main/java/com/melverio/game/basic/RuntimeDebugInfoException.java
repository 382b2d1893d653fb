/*
 * Unchecked exception whose message carries the debug information and which wraps the original
 * cause.
 */
package com.melverio.game.basic;

/**
 * A runtime failure that carries extra debug information about the state that caused it.
 */
public class RuntimeDebugInfoException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RuntimeDebugInfoException(String info, Throwable cause) {
		super(info, cause);
	}
}
