/*
 * Keeps one process-wide UdpMessageDispatcher, created and started lazily on first request.
 */
package com.melmevex.acs.process;

/**
 * Holds the UDP message dispatcher, started on first use.
 */
public class UdpMessageController {
	private static UdpMessageController controller = new UdpMessageController();
	private UdpMessageDispatcher udpMessageDispatcher = null;

	public static UdpMessageController getInstance() {
		return controller;
	}

	/**
	 * Synchronized, so callers racing on first use create and start just one dispatcher, which
	 * every later call returns.
	 */
	public synchronized UdpMessageDispatcher getUdpMessageDispatcher() {
		if (udpMessageDispatcher == null) {
			udpMessageDispatcher = new UdpMessageDispatcher();
			udpMessageDispatcher.start();
		}
		return udpMessageDispatcher;
	}
}
