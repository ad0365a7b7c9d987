package com.melmevex.acs.stun.udp;

import com.melmevex.acs.bean.StunBean;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * DatagramSocket that carries the StunBean it was created from, so that configuration travels with
 * the socket.
 */
public class StunDatagramSocket extends DatagramSocket {
	private StunBean stunBean;

	/**
	 * 
	 * Construct by the super class, and set the StunBean
	 * 
	 * @param port
	 * @param stunBean
	 * @throws SocketException
	 */
	public StunDatagramSocket(int port, StunBean stunBean)
			throws SocketException {
		// Binds to the port on all local addresses; port 0 selects an ephemeral port.
		super(port);
		this.stunBean = stunBean;
	}

	/**
	 * Construct by the super class bound to the given local address, and set the StunBean
	 * 
	 * @param port
	 * @param laddr
	 * @param stunBean
	 * @throws SocketException
	 */
	public StunDatagramSocket(int port, InetAddress laddr, StunBean stunBean)
			throws SocketException {
		// Binds to the port on the given local address only.
		super(port, laddr);
		this.stunBean = stunBean;
	}

	public final StunBean getStunBean() {
		return stunBean;
	}

	public final void setStunBean(StunBean stunBean) {
		this.stunBean = stunBean;
	}
}
