/*
 * Checked exception whose three constructors pass straight to Exception. It is not
 * java.util.concurrent.TimeoutException, so imports must name this package.
 */
package com.melmevex.acs.exception;

/**
 * <pre>
 * 超时异常
 * </pre>
 */
public class TimeoutException extends Exception{
	/**
     * serialVersionUID
     */
    private static final long serialVersionUID = -5173831801983150160L;

	public TimeoutException(String message) {
		super(message);
	}

	public TimeoutException(String message, Throwable cause) {
		super(message, cause);
	}

	public TimeoutException() {
		super();
	}
}
