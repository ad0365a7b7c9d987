package com.melmevex.acs.stun;

import com.melmevex.acs.bean.CpeBean;
import com.melmevex.acs.bean.HandleBean;
import com.melmevex.acs.bean.HeartBeatBean;
import com.melmevex.acs.commu.CpeCollection;
import com.melmevex.acs.itf.IMsgHandle;
import com.melmevex.acs.itf.IUdpAskRequestListener;
import com.melmevex.acs.itf.IUdpMsgHandle;
import com.melmevex.acs.register.HeartBeatPool;
import com.melmevex.acs.stun.thread.SocketSender;
import com.melmevex.acs.stun.udp.MessageUdpServer;
import com.melmevex.acs.stun.udp.StunDatagramSocket;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

/**
 * The handle of one UDP listener (registered under its listener id, which is also the id of its
 * socket in MessageUdpServer). It answers STUN Binding Requests from the socket that received
 * them and records the request's USERNAME (TR-111: the CPE's serial) as that CPE's heartbeat, in
 * the tel heartbeats for the telephone-signalling listener. As an IUdpAskRequestListener it sends
 * the TR-111 UDP connection request to the address of a CPE's heartbeat.
 */
public class StunMsgHandle implements IMsgHandle, IUdpMsgHandle, IUdpAskRequestListener {
	public static Logger logger = Logger.getLogger(StunMsgHandle.class);
	/** STUN USERNAME attribute */
	private static final int USERNAME = 0x0006;
	/**
	 * Shared by all handles, so each request id is unique within the process.
	 */
	private static final AtomicLong REQUEST_ID = new AtomicLong(System.currentTimeMillis());
	/**
	 * Source of the random cn value sent with each connection request.
	 */
	private final SecureRandom random = new SecureRandom();
	private final int listenerId;
	private final boolean tel;

	public StunMsgHandle(int listenerId, boolean tel) {
		this.listenerId = listenerId;
		this.tel = tel;
	}

	/**
	 * Answers whether a UDP connection request was sent to the CPE of the bean's key.
	 */
	@Override
	public Object handle(HandleBean params) {
		return askRequest(params.getKey());
	}

	@Override
	public Object doBusiness(DatagramPacket packet) {
		// A packet shorter than 2 bytes cannot hold a message type, so it gets no answer.
		if (packet.getLength() < 2) {
			return null;
		}
		ByteBuffer buffer = ByteBuffer.wrap(packet.getData(), 0, packet.getLength());
		StunRequest request = StunRequestFactory.createStunRequest(buffer);
		if (request == null) {
			return null;
		}
		// The binding response reports this source address back to the CPE.
		request.setSocketAddress((InetSocketAddress) packet.getSocketAddress());
		StunResponse response = request.processRequest();
		// The answer leaves from the socket of this listener, so it comes from the port the CPE
		// sent to.
		StunDatagramSocket socket = MessageUdpServer.getInstance().getDatagramSocket(listenerId);
		byte[] answer = response.getResponseBuffer().array();
		SocketSender.sendMessage(answer, packet.getAddress().getHostAddress(), packet.getPort(), socket);

		// The heartbeat is recorded only after the answer is sent, and only when the request
		// carries a USERNAME.
		String userName = readUserName(packet);
		if (userName != null) {
			HeartBeatBean heartBean = new HeartBeatBean(userName, packet.getAddress().getHostAddress(),
					packet.getPort(), listenerId, System.currentTimeMillis());
			if (tel) {
				HeartBeatPool.getInstance().addTelHeartBean(heartBean);
			} else {
				HeartBeatPool.getInstance().addHeartBean(heartBean);
			}
		}
		return answer;
	}

	/**
	 * The USERNAME attribute among those after the 20-byte header, or null.
	 */
	private String readUserName(DatagramPacket packet) {
		byte[] data = packet.getData();
		int end = packet.getLength();
		int pos = 20;
		while (pos + 4 <= end) {
			int type = ((data[pos] & 0xff) << 8) | (data[pos + 1] & 0xff);
			int length = ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
			// An attribute that runs past the end of the packet stops the scan with null.
			if (pos + 4 + length > end) {
				return null;
			}
			if (type == USERNAME) {
				// Decoded with the platform charset. trim also strips NUL and other control
				// characters at either end.
				return new String(data, pos + 4, length).trim();
			}
			// Values are padded to 4 bytes, so a 5-byte value advances pos by 4 + 8 = 12.
			pos += 4 + (length + 3) / 4 * 4;
		}
		return null;
	}

	/**
	 * Sends the TR-111 connection request (ts, id, un, cn, sig) from the socket that the CPE's
	 * heartbeat came in on; false when no heartbeat or no CPE is known.
	 */
	@Override
	public boolean askRequest(String cpeName) {
		HeartBeatPool pool = HeartBeatPool.getInstance();
		// The tel flag picks the pool, so this looks the CPE up in the same pool that doBusiness
		// wrote to.
		HeartBeatBean heartBean = tel ? pool.getTelHeartBean(cpeName) : pool.getHeartBean(cpeName);
		CpeBean cpe = CpeCollection.getInstance().getCpe(cpeName);
		if (heartBean == null || cpe == null) {
			return false;
		}
		// Seconds, not milliseconds.
		String ts = String.valueOf(System.currentTimeMillis() / 1000);
		String id = String.valueOf(REQUEST_ID.incrementAndGet());
		String un = cpe.getConnectionRequestUserName();
		// A negative long prints as 16 hex digits in two's complement.
		String cn = Long.toHexString(random.nextLong());
		String host = heartBean.getAddress() + ":" + heartBean.getPort();
		try {
			// Signs ts, id, un and cn joined in this order with no separator, and with un not
			// URL-encoded. This must match the values in the query string.
			String sig = sign(cpe.getConnectionRequestPassword(), ts + id + un + cn);
			// Only un is encoded; ts and id are decimal digits, and cn and sig are hex.
			String request = "GET http://" + host + "?ts=" + ts + "&id=" + id + "&un=" + URLEncoder.encode(un, "UTF-8")
					+ "&cn=" + cn + "&sig=" + sig + " HTTP/1.1\r\nHost: " + host + "\r\n\r\n";
			// Sent from the socket the heartbeat came in on, which may belong to another listener
			// than this one.
			SocketSender.sendMessage(request.getBytes("UTF-8"), heartBean.getAddress(), heartBean.getPort(),
					MessageUdpServer.getInstance().getDatagramSocket(heartBean.getSocketId()));
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
			return false;
		}
		logger.info("udp connection request sent to " + cpeName + " at " + host);
		return true;
	}

	/**
	 * HMAC-SHA1 of text with the connection-request password as key, in hex.
	 */
	private String sign(String password, String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			// Any failure in this block, including a null password, leaves as
			// IllegalStateException.
			mac.init(new SecretKeySpec(password.getBytes("UTF-8"), "HmacSHA1"));
			StringBuilder sig = new StringBuilder();
			for (byte b : mac.doFinal(text.getBytes("UTF-8"))) {
				// Two lowercase hex digits per byte, so the 20-byte SHA-1 MAC gives 40 characters.
				sig.append(String.format("%02x", b));
			}
			return sig.toString();
		} catch (Exception e) {
			throw new IllegalStateException("HmacSHA1 unavailable", e);
		}
	}
}
