package com.melmevex.acs.process.itf;

/**
 * Lifecycle of a message dispatcher; start begins dispatching and stop ends it. addMessage queues
 * one message for the dispatching threads.
 */
public interface MessageDispatcher<T> {
	public void addMessage(T message);

	public void start();

	/**
	 * stop message dispatcher
	 */
	public void stop();
}
