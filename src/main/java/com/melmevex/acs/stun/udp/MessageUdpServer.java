/*
 * Process-wide registry that maps bean ids to their bound StunDatagramSockets, so a socket created
 * in one place can be looked up by id elsewhere.
 */
package com.melmevex.acs.stun.udp;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class MessageUdpServer {

	public static Logger logger = Logger.getLogger(MessageUdpServer.class);

	private Map<Integer, StunDatagramSocket> serverSockets = new HashMap<Integer, StunDatagramSocket>();

	private static MessageUdpServer instance = null;

	/**
	 * Creates the single instance on first use; locking the class on each call keeps two threads
	 * from building separate registries.
	 */
	public static MessageUdpServer getInstance() {
		synchronized (MessageUdpServer.class) {
			if (instance == null) {
				instance = new MessageUdpServer();
			}
			return instance;
		}
	}

	private MessageUdpServer() {

	}

	/**
	 * 将特定的bdID对应的StunDatagramSocket添加到列表中。
	 * 
	 * @param id
	 *            bdId
	 * @param serverSocket
	 *            SocketServer
	 */
	public void addServerSocket(int id, StunDatagramSocket serverSocket) {
		// Registering a second socket under the same id replaces the first one in the map.
		this.serverSockets.put(id, serverSocket);
	}

	/**
	 * 通过bdID获得对应的StunDatagramSocket
	 * 
	 * @param id
	 *            bdId
	 * @return 对应的StunDatagramSocket，不存在时为null
	 */
	public StunDatagramSocket getDatagramSocket(int id) {
		return this.serverSockets.get(id);
	}
}
