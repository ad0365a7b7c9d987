/*
 * Sends one UDP datagram carrying a whole byte array to a host and port, through a socket the
 * caller passes in, and logs any failure instead of throwing it.
 */
package com.melmevex.acs.stun.thread;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.apache.log4j.Logger;

public class SocketSender {

	public static Logger logger = Logger.getLogger(SocketSender.class);

	/**
	 * Synchronized on the class, so concurrent callers send one at a time, even across different
	 * sockets.
	 */
	public synchronized static void sendMessage(byte[] sendBuff, String ip, int port, DatagramSocket serverSocket) {
		try {
			// The ip may be a host name or a literal address, and it is resolved again on every
			// call.
			InetAddress serverAddress = InetAddress.getByName (ip);

			DatagramPacket sendPacket = new DatagramPacket (sendBuff,
					sendBuff.length, serverAddress, port);
			
			serverSocket.send(sendPacket);

		} catch (Exception e) {
			// Any exception, including a failed lookup, stops here, so callers get no sign that
			// the send failed.
			logger.error(e + "");
			e.printStackTrace();
		}
	}
}
