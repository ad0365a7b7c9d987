/*
 * Sends STUN messages over loopback to the ACS's two UDP listeners and checks the Binding
 * Response, the 400 error response and the heartbeat stored in HeartBeatPool. It also checks the
 * UDP connection request the ACS sends to a CPE that has a heartbeat. start brings the ACS up once
 * through CpeClient.acs before any test runs. bindingRequest builds the datagrams, exchange sends
 * one and waits for the answer, and await polls the pool because the heartbeat is stored after the
 * answer goes out.
 */
package com.melmevex.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melmevex.acs.bean.HeartBeatBean;
import com.melmevex.acs.bean.Parameter;
import com.melmevex.acs.itf.impl.TR069ConfigImpl;
import com.melmevex.acs.register.HeartBeatPool;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The UDP listeners of tr069_stun.xml, started with the web app, over loopback.
 */
public class StunTest {
	private static final int STUN_PORT = 3478;
	/**
	 * Heartbeats from this port are kept apart from those on STUN_PORT and are read with
	 * getTelHeartBean.
	 */
	private static final int TEL_PORT = 3479;

	@BeforeClass
	public static void start() throws Exception {
		CpeClient.acs();
	}

	/**
	 * Builds a 20-byte STUN header (type 0x0001, Binding Request, with a zero transaction id) and
	 * one USERNAME attribute (type 6) whose value is padded to a multiple of 4. For example,
	 * "stun-1" is 6 bytes padded to 8, so the array is 32 bytes, the header length field is 12 and
	 * the attribute length is 6.
	 */
	private static byte[] bindingRequest(String userName) {
		byte[] user = userName.getBytes(StandardCharsets.US_ASCII);
		byte[] request = new byte[24 + (user.length + 3) / 4 * 4];
		request[1] = 1;
		request[3] = (byte) (request.length - 20);
		request[21] = 6;
		request[23] = (byte) user.length;
		System.arraycopy(user, 0, request, 24, user.length);
		return request;
	}

	private static DatagramPacket exchange(DatagramSocket socket, byte[] request, int port) throws Exception {
		// Without a timeout, a listener that never answers would hang the test in receive; with
		// it, receive throws after 5 s.
		socket.setSoTimeout(5000);
		socket.send(new DatagramPacket(request, request.length, InetAddress.getLoopbackAddress(), port));
		DatagramPacket answer = new DatagramPacket(new byte[1024], 1024);
		socket.receive(answer);
		return answer;
	}

	/** The handle records the heartbeat just after it answers, so it may come a little later. */
	private static HeartBeatBean await(Supplier<HeartBeatBean> heartBean) throws InterruptedException {
		// Polls at most 50 times every 20 ms, about one second, and then returns whatever is
		// there, which may still be null.
		for (int i = 0; i < 50 && heartBean.get() == null; i++) {
			Thread.sleep(20);
		}
		return heartBean.get();
	}

	@Test
	public void aBindingRequestGetsTheSendersAddressAndRecordsItsHeartbeat() throws Exception {
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			DatagramPacket answer = exchange(socket, bindingRequest("stun-1"), STUN_PORT);
			byte[] data = answer.getData();
			assertEquals(STUN_PORT, answer.getPort());
			assertEquals(0x0101, ((data[0] & 0xff) << 8) | (data[1] & 0xff));
			// The MAPPED-ADDRESS attribute starts right after the header: bytes 26-27 are the port
			// and bytes 28-31 the IPv4 address, which must be this socket's own.
			assertEquals(socket.getLocalPort(), ((data[26] & 0xff) << 8) | (data[27] & 0xff));
			assertEquals("127.0.0.1", (data[28] & 0xff) + "." + (data[29] & 0xff) + "." + (data[30] & 0xff) + "." + (data[31] & 0xff));
			HeartBeatBean heartBean = await(() -> HeartBeatPool.getInstance().getHeartBean("stun-1"));
			assertEquals(socket.getLocalPort(), heartBean.getPort());
			assertEquals("127.0.0.1", heartBean.getAddress());

			exchange(socket, bindingRequest("tel-1"), TEL_PORT);
			assertNotNull(await(() -> HeartBeatPool.getInstance().getTelHeartBean("tel-1")));
		}
	}

	@Test
	public void aRequestTooShortGetsTheErrorResponse400() throws Exception {
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			// Ten bytes are shorter than the 20-byte header, so no request can be read from them.
			DatagramPacket answer = exchange(socket, new byte[] { 0, 1, 0, 0, 0, 0, 0, 0, 0, 0 }, STUN_PORT);
			byte[] data = answer.getData();
			// 0x0111 is the Binding Error Response type.
			assertEquals(0x0111, ((data[0] & 0xff) << 8) | (data[1] & 0xff));
			assertEquals("the length leaves out the header", answer.getLength() - 20, ((data[2] & 0xff) << 8) | (data[3] & 0xff));
			assertEquals("ERROR-CODE", 9, ((data[20] & 0xff) << 8) | (data[21] & 0xff));
			int length = ((data[22] & 0xff) << 8) | (data[23] & 0xff);
			// ERROR-CODE keeps the class in byte 26 and the number in byte 27: 4 * 100 + 0 gives
			// 400. The reason text follows at byte 28, its length being the attribute length minus
			// those 4 value bytes.
			assertEquals("class 4, number 0", 400, data[26] * 100 + data[27]);
			assertEquals("Too short to have STUN HEADER 10", new String(data, 28, length - 4, StandardCharsets.UTF_8));
		}
	}

	@Test
	public void anRpcToACpeWithAHeartbeatSendsAUdpConnectionRequest() throws Exception {
		CpeClient cpe = new CpeClient();
		// The Inform registers udp-1 with the ACS; after the binding stores its heartbeat, the
		// test expects the connection request to come over UDP to this socket.
		cpe.post(CpeClient.inform("udp-1", "http://localhost:1/unused", "1 BOOT"));
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			exchange(socket, bindingRequest("udp-1"), STUN_PORT);
			await(() -> HeartBeatPool.getInstance().getHeartBean("udp-1"));
			final Parameter names = new Parameter();
			names.putValue(RPCConst.PARAMETER_NAMES, "A.X");
			// getValue blocks until the CPE answers, so it runs on another thread while this
			// thread acts as the CPE.
			Future<Map<String, String>> values = Executors.newSingleThreadExecutor()
					.submit(() -> new TR069ConfigImpl().getValue(names, "udp-1"));
			DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
			socket.receive(packet);
			String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
			// The request is an HTTP GET line sent in one datagram, with ts, id, un, cn and sig in
			// its query, addressed to the port the binding came from.
			Matcher m = Pattern.compile("^GET http://127\\.0\\.0\\.1:" + socket.getLocalPort()
					+ "\\?ts=(\\d+)&id=(\\w+)&un=admin&cn=(\\w+)&sig=(\\w+) HTTP/1\\.1\r\n").matcher(request);
			assertTrue(request, m.find());
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec("admin".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			StringBuilder sig = new StringBuilder();
			// sig must be the hex HMAC-SHA1, keyed with the password, of ts, id, un and cn joined
			// in that order.
			for (byte b : mac.doFinal((m.group(1) + m.group(2) + "admin" + m.group(3)).getBytes(StandardCharsets.UTF_8))) {
				sig.append(String.format("%02x", b));
			}
			assertEquals(sig.toString(), m.group(4));

			// The empty POST fetches the queued GetParameterValues, and idOf gives its ID so that
			// the reply posted next completes the waiting getValue.
			String rpc = cpe.post("");
			cpe.post(CpeClient.envelope(CpeClient.idOf(rpc), "<cwmp:GetParameterValuesResponse>"
					+ CpeClient.values("A.X", "1") + "</cwmp:GetParameterValuesResponse>"));
			assertEquals("1", values.get(5, TimeUnit.SECONDS).get("A.X"));
		}
	}
}
