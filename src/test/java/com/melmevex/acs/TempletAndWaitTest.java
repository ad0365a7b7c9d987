/*
 * Covers TR069TempletFactory loading and reloading a templet file, MessageController's wait
 * results for a sent message, and MessagePool under a concurrent add and take. A wait can end in a
 * sync reply, a failed async notification or a timeout. All of them use the shared singletons
 * returned by getInstance, so what one test leaves behind stays visible to the others.
 */
package com.melmevex.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.melmevex.acs.bean.TR069TempletBean;
import com.melmevex.acs.exception.TimeoutException;
import com.melmevex.acs.message.GetRPCMethods;
import com.melmevex.acs.message.GetRPCMethodsResponse;
import com.melmevex.acs.message.handler.SynMsgResult;
import com.melmevex.acs.process.MessageController;
import com.melmevex.acs.process.MessagePool;
import com.melmevex.acs.templet.TR069TempletFactory;
import com.melmevex.acs.util.TR069Const;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/**
 * Templet loading, and the pool and the wait of a sent message.
 */
public class TempletAndWaitTest {

	@Test
	public void templetFactoryLoadsAndReloadsATempletFileWhosePathHasASpace() {
		TR069TempletFactory factory = TR069TempletFactory.getInstance();
		factory.loadFile("templet/tr069 templet.xml");
		TR069TempletBean notify = factory.getTr069TempletBean(TR069Const.TR069_TEMPLET_NOTIFY_PARA_MESSAGE);
		assertEquals("InternetGatewayDevice.DeviceInfo.SoftwareVersion,"
				+ "InternetGatewayDevice.ManagementServer.ConnectionRequestURL", notify.getNodesStr());
		// A stray entry is added so the reload can be seen to replace the entries, not merge into
		// them.
		factory.getTr069Nodes().put("stale", notify);
		factory.reloadFile("templet/tr069 templet.xml");
		assertNull(factory.getTr069TempletBean("stale"));
		assertEquals(1, factory.getTr069TempletBean(TR069Const.TR069_TEMPLET_CONNECT_REQUEST_MESSAGE).getNodes().size());
	}

	@Test
	public void aSynMsgResultReturnsTheReplyThatCame() throws Exception {
		GetRPCMethods request = new GetRPCMethods();
		// The wait is registered under the request's id before the reply is set, and waitResponse
		// still returns the reply that came in first.
		SynMsgResult result = MessageController.getInstance().createSyncWaitResult(request, 5000L);
		GetRPCMethodsResponse reply = new GetRPCMethodsResponse();
		MessageController.getInstance().getWaitResult(request.getId()).setResponseMsg(reply);
		assertSame(reply, result.waitResponse());
		// The wait leaves the controller's list after a delay, hence the sleep before the check.
		Thread.sleep(500);
		assertNull("answered waits leave the list", MessageController.getInstance().getWaitResult(request.getId()));
	}

	@Test
	public void aWaitWhoseNotifyFailsLeavesTheOtherWaitsServed() throws Exception {
		GetRPCMethods failing = new GetRPCMethods();
		// Null as the last argument makes this wait's notification fail. The sync case that
		// follows shows the controller still serves the waits after it.
		MessageController.getInstance().createAsyncWaitResult(failing, 5000L, MessageConst.MESSAGE_TYPE_CPE_UPDATE, null);
		MessageController.getInstance().getWaitResult(failing.getId()).setResponseMsg(new GetRPCMethodsResponse());
		Thread.sleep(500);
		aSynMsgResultReturnsTheReplyThatCame();
	}

	@Test(timeout = 60000)
	public void messagesAddedWhileTheCpePollsAreEachTakenOnce() throws Exception {
		final MessagePool pool = MessagePool.getInstance();
		// Five rounds each race 20000 adds against one polling taker. A count of exactly 20000
		// means no message was lost or taken twice.
		for (int round = 0; round < 5; round++) {
			final String key = "pool-" + round;
			Future<?> adding = Executors.newSingleThreadExecutor().submit(() -> {
				for (int i = 0; i < 20000; i++) {
					pool.addMessage(key, new GetRPCMethods());
				}
			});
			int taken = 0;
			while (!adding.isDone()) {
				taken += pool.getMessage(key) == null ? 0 : 1;
			}
			adding.get();
			// Drains what was left once the adder finished, so the total counts everything added.
			while (pool.getMessage(key) != null) {
				taken++;
			}
			assertEquals(20000, taken);
		}
	}

	@Test
	public void aSynMsgResultThrowsTimeoutExceptionWhenNoneCame() throws Exception {
		GetRPCMethods request = new GetRPCMethods();
		SynMsgResult result = MessageController.getInstance().createSyncWaitResult(request, 600L);
		long start = System.currentTimeMillis();
		try {
			result.waitResponse();
			fail("no reply came");
		} catch (TimeoutException e) {
			long waited = System.currentTimeMillis() - start;
			// The bounds are wide so that scheduling delays do not fail a wait that was 600 ms in
			// total.
			if (waited < 300 || waited > 3000) {
				fail("waited " + waited + " ms for 3 periods of 200 ms");
			}
		}
	}
}
