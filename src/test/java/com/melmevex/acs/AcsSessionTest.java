/*
 * Runs end-to-end TR-069 sessions against the ACS web app started by CpeClient, with the test
 * playing the CPE over HTTP. A local HttpServer serves as the CPE's connection-request endpoint
 * and records each hit. Listeners registered once per class turn connection changes, dispatched
 * messages and call results into strings on a shared queue that tests wait on. Calls into the ACS
 * that block for a CPE answer run in the background while the test fetches the queued request with
 * an empty POST and replies with the matching cwmp:ID.
 */
package com.melmevex.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melmevex.acs.bean.CpeBean;
import com.melmevex.acs.bean.MessageStruct;
import com.melmevex.acs.bean.Parameter;
import com.melmevex.acs.commu.CpeCollection;
import com.melmevex.acs.exception.TR069Exception;
import com.melmevex.acs.exception.TimeoutException;
import com.melmevex.acs.itf.ICpeConnectionListener;
import com.melmevex.acs.itf.IMessageProcessListener;
import com.melmevex.acs.itf.ITR069Config;
import com.melmevex.acs.itf.impl.OperationImpl;
import com.melmevex.acs.itf.impl.TR069ConfigImpl;
import com.melmevex.acs.message.GetRPCMethods;
import com.melmevex.acs.process.OutputMessageProcessor;
import com.melmevex.acs.register.CpeMessageListenerCenter;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The ACS servlets hosted in Jetty, the test posting as the CPE.
 */
public class AcsSessionTest {
	private static HttpServer cpeServer;
	private static String crUrl;
	/**
	 * Static because the handlers and listeners that fill them are registered once in start and
	 * outlive each test instance; tests clear them before relying on their contents.
	 */
	private static final BlockingQueue<String> connectionRequests = new LinkedBlockingQueue<String>();
	private static final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	/**
	 * A fresh client per test, but cookies live in the JVM-wide CookieManager that CpeClient.acs
	 * installs, so posts from any client carry the same cookies.
	 */
	private final CpeClient cpe = new CpeClient();
	private final ITR069Config config = new TR069ConfigImpl();

	@BeforeClass
	public static void start() throws Exception {
		CpeClient.acs();
		// Port 0 takes a free port. The handler logs method and path, then answers 200 with no
		// body, which a length of -1 tells HttpServer.
		cpeServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		cpeServer.createContext("/", exchange -> {
			connectionRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		cpeServer.start();
		// Given to the ACS as the ConnectionRequestURL of each test Inform, so connection requests
		// land on cpeServer.
		crUrl = "http://localhost:" + cpeServer.getAddress().getPort() + "/cr";
		CpeCollection.getInstance().addListener(new ICpeConnectionListener() {
			public void cpeConnection(CpeBean cpeBean, boolean isNew) {
				events.add("connect " + cpeBean.getSn() + " " + isNew);
			}

			public void cpeUnConnection(CpeBean cpeBean) {
				events.add("unconnect " + cpeBean.getSn());
			}
		});
		IMessageProcessListener listener = new IMessageProcessListener() {
			public Object process(String sn, MessageStruct struct, int type) {
				events.add("type " + type + " " + sn + " " + struct.getMessage().getName());
				return null;
			}
		};
		CpeMessageListenerCenter center = CpeMessageListenerCenter.getInstance();
		center.addListener(MessageConst.MESSAGE_TYPE_PERIODIC, listener);
		center.addListener(MessageConst.MESSAGE_TYPE_VALUECHANGE, listener);
		center.addListener(MessageConst.MESSAGE_TYPE_CPE_UPDATE, listener);
		// Result callbacks are recorded as message name, code and text, for example result Fault
		// 9005 Invalid parameter name.
		center.setiMsgResultLstener((message, code, text, date) -> events.add("result " + message.getName() + " " + code + " " + text));
	}

	@AfterClass
	public static void stop() {
		cpeServer.stop(0);
		// Clears the result listener on the shared listener center, so it no longer writes into
		// this class's queue.
		CpeMessageListenerCenter.getInstance().setiMsgResultLstener(null);
	}

	/**
	 * Waits up to 15 seconds for each next event and discards every non-matching event it takes,
	 * so an event that arrived before the awaited one is gone afterwards. On timeout, the failure
	 * lists what was skipped.
	 */
	private void awaitEvent(String expected) throws InterruptedException {
		List<String> seen = new ArrayList<String>();
		for (String event; (event = events.poll(15, TimeUnit.SECONDS)) != null;) {
			if (event.equals(expected)) {
				return;
			}
			seen.add(event);
		}
		fail("no " + expected + " among " + seen);
	}

	private String inform(String sn, String event) throws Exception {
		// Clearing first keeps events from earlier tests or Informs from satisfying the next
		// awaitEvent.
		events.clear();
		String answer = cpe.post(CpeClient.inform(sn, crUrl, event));
		assertEquals(200, cpe.status);
		return answer;
	}

	/** Calls the ACS in the background and returns the request the CPE gets for it on an empty POST. */
	private <T> Future<T> call(Callable<T> job, StringBuilder request) throws Exception {
		// The job blocks until the CPE answers, so it runs on its own thread while this one polls.
		Future<T> result = Executors.newSingleThreadExecutor().submit(job);
		// An empty POST asks the ACS for its next queued request. It is retried every 100 ms up to
		// 50 times, about five seconds, until a non-empty answer arrives.
		for (int i = 0; i < 50 && request.length() == 0; i++) {
			Thread.sleep(100);
			String answer = cpe.post("");
			if (answer != null) {
				request.append(answer);
			}
		}
		assertTrue("the ACS sent no request", request.length() > 0);
		return result;
	}

	private String reply(String request, String body) throws Exception {
		// The reply carries the request's cwmp:ID so the ACS can match it to the waiting call. The
		// returned string is the ACS's next request, or null when it has none.
		return cpe.post(CpeClient.envelope(CpeClient.idOf(request), body));
	}

	@Test
	public void anInformRegistersTheCpeAndIsAnswered() throws Exception {
		String answer = inform("inf-1", "2 PERIODIC");
		// The response echoes the Inform's cwmp:ID, which CpeClient.inform builds as inform- plus
		// the serial.
		assertTrue(answer, answer.contains("<cwmp:InformResponse><MaxEnvelopes>1</MaxEnvelopes></cwmp:InformResponse>"));
		assertEquals("inform-inf-1", CpeClient.idOf(answer));
		awaitEvent("connect inf-1 true");
		awaitEvent("type " + MessageConst.MESSAGE_TYPE_PERIODIC + " inf-1 Inform");
		CpeBean bean = config.getCpe("inf-1");
		assertEquals(crUrl, bean.getConnectRequestUrl());
		assertEquals("1.2", bean.getSoftwareVersion());
		assertEquals("admin", bean.getConnectionRequestUserName());
		assertEquals(CpeBean.CONNECTION, bean.getState());
		assertNotNull(bean.getLastcontact());
		assertEquals("HW-7", config.getCpeHardware("inf-1").getHardwareVersion());
		assertTrue(config.getCpeBeanList().contains(bean));
		// With nothing queued for this CPE, an empty POST gets status 204 and so a null body.
		assertNull("nothing queued", cpe.post(""));
		assertEquals(204, cpe.status);

		// A second Inform for the same serial reports it as known and dispatches a VALUE CHANGE
		// message instead.
		inform("inf-1", "4 VALUE CHANGE");
		awaitEvent("connect inf-1 false");
		awaitEvent("type " + MessageConst.MESSAGE_TYPE_VALUECHANGE + " inf-1 Inform");
	}

	@Test
	public void getRPCMethodsListsTheThreeMethodsOnceEachTime() throws Exception {
		for (int i = 0; i < 2; i++) {
			String answer = cpe.post(CpeClient.envelope("rpc-" + i, "<cwmp:GetRPCMethods/>"));
			assertEquals("rpc-" + i, CpeClient.idOf(answer));
			assertTrue(answer, answer.contains("<MethodList soapenc:arrayType=\"xsd:string[3]\"><string>Inform</string>"
					+ "<string>TransferComplete</string><string>GetRPCMethods</string></MethodList>"));
		}
		String answer = cpe.post(CpeClient.envelope("tc", "<cwmp:TransferComplete><CommandKey>c</CommandKey>"
				+ "</cwmp:TransferComplete>"));
		assertTrue(answer, answer.contains("<cwmp:TransferCompleteResponse/>"));
	}

	@Test
	public void configCallsAreAnsweredWithinTheSessionLoop() throws Exception {
		inform("loop-1", "1 BOOT");
		// Cleared after the Inform, so only the connection request caused by getValue is polled
		// below.
		connectionRequests.clear();
		final Parameter names = new Parameter();
		names.putValue(RPCConst.PARAMETER_NAMES, new String[] { "A.X" });
		StringBuilder request = new StringBuilder();
		Future<Map<String, String>> values = call(() -> config.getValue(names, "loop-1"), request);
		// getValue must reach the CPE at crUrl, which cpeServer logs as GET /cr.
		assertEquals("the HTTP connection request reached the CPE", "GET /cr", connectionRequests.poll(5, TimeUnit.SECONDS));
		assertTrue(request.toString(), request.toString().contains("<string>A.X</string>"));
		// After this last answer the ACS has nothing to send, so the reply gets null, and the
		// result listener sees code 0.
		assertNull(reply(request.toString(), "<cwmp:GetParameterValuesResponse>" + CpeClient.values("A.X", "7")
				+ "</cwmp:GetParameterValuesResponse>"));
		assertEquals(Collections.singletonMap("A.X", "7"), values.get(5, TimeUnit.SECONDS));
		awaitEvent("result GetParameterValuesResponse 0 null");

		final Parameter set = new Parameter();
		set.putValue(RPCConst.NAMES, new String[] { "A.X" });
		set.putValue(RPCConst.VALUES, new String[] { "8" });
		request.setLength(0);
		Future<Integer> status = call(() -> config.setValue(set, "loop-1"), request);
		reply(request.toString(), "<cwmp:SetParameterValuesResponse><Status>1</Status></cwmp:SetParameterValuesResponse>");
		assertEquals(Integer.valueOf(1), status.get(5, TimeUnit.SECONDS));

		final Parameter object = new Parameter();
		object.putValue(RPCConst.OBJECTNAME, "T.");
		request.setLength(0);
		// Status 0 yields the reported instance number 4, while status 1 on the next call yields
		// -1 despite instance 5; deleteObject with status 1 also yields -1.
		Future<Integer> instance = call(() -> config.addObject(object, "loop-1"), request);
		reply(request.toString(), "<cwmp:AddObjectResponse><InstanceNumber>4</InstanceNumber><Status>0</Status></cwmp:AddObjectResponse>");
		assertEquals(Integer.valueOf(4), instance.get(5, TimeUnit.SECONDS));
		request.setLength(0);
		instance = call(() -> config.addObject(object, "loop-1"), request);
		reply(request.toString(), "<cwmp:AddObjectResponse><InstanceNumber>5</InstanceNumber><Status>1</Status></cwmp:AddObjectResponse>");
		assertEquals(Integer.valueOf(-1), instance.get(5, TimeUnit.SECONDS));

		request.setLength(0);
		Future<Integer> deleted = call(() -> config.deleteObject(object, "loop-1"), request);
		reply(request.toString(), "<cwmp:DeleteObjectResponse><Status>1</Status></cwmp:DeleteObjectResponse>");
		assertEquals(Integer.valueOf(-1), deleted.get(5, TimeUnit.SECONDS));
	}

	@Test
	public void aFaultBecomesATR069Exception() throws Exception {
		inform("fault-1", "1 BOOT");
		final Parameter names = new Parameter();
		names.putValue(RPCConst.PARAMETER_NAMES, new String[] { "No.Such" });
		StringBuilder request = new StringBuilder();
		Future<Map<String, String>> values = call(() -> config.getValue(names, "fault-1"), request);
		// Answers the fetched request with a CWMP Fault of code 9005 instead of a response.
		cpe.post(CpeClient.fault(CpeClient.idOf(request.toString()), "9005", "Invalid parameter name"));
		try {
			values.get(5, TimeUnit.SECONDS);
			fail("a Fault came");
		} catch (ExecutionException e) {
			assertTrue(e.getCause() instanceof TR069Exception);
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("9005. Invalid parameter name"));
		}
		awaitEvent("result Fault 9005 Invalid parameter name");
	}

	@Test
	public void getValuePassivityDeliversEachReplyToItsListener() throws Exception {
		inform("passive-1", "1 BOOT");
		List<Parameter> list = new ArrayList<Parameter>();
		for (String name : Arrays.asList("A.", "B.")) {
			Parameter para = new Parameter();
			para.putValue(RPCConst.PARAMETER_NAMES, name);
			list.add(para);
		}
		// Both parameter sets are queued without waiting. Each reply below is answered with the
		// next queued request, and each response reaches the listener for MESSAGE_TYPE_CPE_UPDATE.
		config.getValuePassivity(list, 0, MessageConst.MESSAGE_TYPE_CPE_UPDATE, "passive-1");
		String request = cpe.post("");
		for (String name : Arrays.asList("A.", "B.")) {
			assertTrue(request, request.contains("<string>" + name + "</string>"));
			request = cpe.post(CpeClient.envelope(CpeClient.idOf(request), "<cwmp:GetParameterValuesResponse>"
					+ CpeClient.values(name + "x", "1") + "</cwmp:GetParameterValuesResponse>"));
			awaitEvent("type " + MessageConst.MESSAGE_TYPE_CPE_UPDATE + " passive-1 GetParameterValuesResponse");
		}
	}

	@Test
	public void testCRServletAsksCpeSyj111ForItsDeviceInfo() throws Exception {
		inform("syj111", "1 BOOT");
		StringBuilder request = new StringBuilder();
		// A GET on the testCR servlet, whose page completes only once the CPE answers the request
		// for InternetGatewayDevice.DeviceInfo.
		Future<String> page = call(() -> new CpeClient().call("testCR", null), request);
		assertTrue(request.toString(), request.toString().contains("<string>InternetGatewayDevice.DeviceInfo.</string>"));
		reply(request.toString(), "<cwmp:GetParameterValuesResponse>" + CpeClient.values("InternetGatewayDevice.DeviceInfo.X", "1")
				+ "</cwmp:GetParameterValuesResponse>");
		page.get(5, TimeUnit.SECONDS);
	}

	@Test
	public void aCallThatTimesOutIsTakenOutOfThePool() throws Exception {
		inform("late-1", "1 BOOT");
		try {
			// With a 600 ms limit and no empty POST from the CPE, sendMessage times out.
			// Afterwards the call is no longer queued, so the next empty POST gets nothing.
			new OutputMessageProcessor().sendMessage(new GetRPCMethods(), "late-1", 600L);
			fail("no reply came");
		} catch (TimeoutException e) {
			assertNull("the CPE is not sent the failed call", cpe.post(""));
		}
	}

	@Test
	public void askAllCpeConnectAsksTheUrlItIsGiven() throws Exception {
		connectionRequests.clear();
		Parameter para = new Parameter();
		para.putValue(RPCConst.URL, crUrl);
		// No Inform is needed, since the connection request goes to the URL passed in the
		// parameter.
		new OperationImpl().askAllCpeConnect(para);
		assertEquals("GET /cr", connectionRequests.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void linkConnectServletChangesTheConnectionRequestUrl() throws Exception {
		inform("link-1", "1 BOOT");
		cpe.call("linkConnect?MAC=link-1", null);
		assertEquals(200, cpe.status);
		String url = config.getCpe("link-1").getConnectRequestUrl();
		int port = new URL(crUrl).getPort();
		// The pattern accepts the IPv4 or the IPv6 loopback address with crUrl's port and path.
		assertTrue(url, url.matches("http://(127\\.0\\.0\\.1|\\[0:0:0:0:0:0:0:1\\]):" + port + "/cr"));
		awaitEvent("connect link-1 false");

		// The link-2 Inform moves the shared cookie session to link-2, so the same request for
		// link-1 is refused with 403 and link-1's URL stays as set above.
		inform("link-2", "1 BOOT");
		cpe.call("linkConnect?MAC=link-1", null);
		assertEquals("only link-1's own session moves its URL", 403, cpe.status);
		assertEquals(url, config.getCpe("link-1").getConnectRequestUrl());
	}

	@Test
	public void linkUpkeepMarksASilentCpeDisconnectedAndAReturningOneConnected() throws Exception {
		inform("silent-1", "1 BOOT");
		// Closing the link entry for the serial fires the unconnect event and marks the CPE
		// DISCONNECTION.
		CpeCollection.getInstance().getCpeLinkMap().get("silent-1").setCloseState();
		awaitEvent("unconnect silent-1");
		assertEquals(CpeBean.DISCONNECTION, config.getCpe("silent-1").getState());
		inform("silent-1", "2 PERIODIC");
		awaitEvent("connect silent-1 false");
		// After six seconds, during which the link upkeep may run, the CPE must still be
		// CONNECTION.
		Thread.sleep(6000);
		assertEquals("the link upkeep keeps it connected", CpeBean.CONNECTION, config.getCpe("silent-1").getState());
	}

	@Test
	public void afterIOperationRebootAPeriodicInformStillReachesItsListener() throws Exception {
		// Reboot is called with no CPE named; the check is that PERIODIC dispatch to the listener
		// still works afterwards.
		new OperationImpl().reboot();
		inform("reboot-1", "2 PERIODIC");
		awaitEvent("type " + MessageConst.MESSAGE_TYPE_PERIODIC + " reboot-1 Inform");
	}
}
