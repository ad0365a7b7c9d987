package com.melmevex.acs.process.itf;

/**
 * Lifecycle of a message dispatcher; start begins dispatching and stop ends it.
 */
public interface MessageDispatcher {
	public void start();

	/**
	 * stop message dispatcher
	 */
	public void stop();
}
