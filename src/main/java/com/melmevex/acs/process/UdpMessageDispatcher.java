/*
 * Buffers incoming UDP messages in a bounded queue, and a fixed pool of worker threads drains it,
 * passing each message's packet to the handle registered for its type. start must run before
 * addMessage because it builds the queue and the pool from the configured sizes; stop interrupts
 * the workers.
 */
package com.melmevex.acs.process;

import com.melmevex.acs.bean.StunUdpMsg;
import com.melmevex.acs.itf.IMsgHandle;
import com.melmevex.acs.itf.IUdpMsgHandle;
import com.melmevex.acs.process.itf.MessageDispatcher;
import com.melmevex.acs.register.MsgHandlePool;
import com.melmevex.acs.util.PropertyEditor;
import com.melmevex.acs.util.TR069Const;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

/**
 * Queues the datagrams of the UDP listener threads and hands each one to the IUdpMsgHandle that
 * MsgHandlePool holds under the message's type. Sizes come from the tr069.tel.thread.* keys.
 */
public class UdpMessageDispatcher implements MessageDispatcher<StunUdpMsg> {
	public static final Logger LOG = Logger.getLogger(UdpMessageDispatcher.class);
	/**
	 * These defaults stand when reading tr069.properties fails with an IOException.
	 */
	private int threadNum = 10;
	private int blockQueueMaxSize = 10000;
	private int blockQueueClearSize = 7000;
	private BlockingQueue<StunUdpMsg> messageQueue = null;
	private ExecutorService executor = null;

	@Override
	public void addMessage(StunUdpMsg message) {
		// Once the backlog reaches blockQueueClearSize, the whole queue is dropped before the new
		// message is offered. With the defaults, a message arriving while 7000 wait empties the
		// queue and becomes its only entry.
		if (messageQueue.size() >= blockQueueClearSize) {
			LOG.info("udp message queue size is more than " + blockQueueClearSize + ", clear it");
			messageQueue.clear();
		}
		// offer does not block; it returns false only when the queue already holds
		// blockQueueMaxSize messages.
		if (!messageQueue.offer(message)) {
			LOG.error("udp message queue is full, message dropped");
		}
	}

	@Override
	public void start() {
		try {
			Map<String, String> map = PropertyEditor.readProperty(
					this.getClass().getClassLoader().getResourceAsStream("config/tr069/tr069.properties"));
			threadNum = Integer.valueOf(map.get(TR069Const.TR069_TEL_THREAD_SIZE));
			blockQueueMaxSize = Integer.valueOf(map.get(TR069Const.TR069_TEL_THREAD_POOL_MAX));
			blockQueueClearSize = Integer.valueOf(map.get(TR069Const.TR069_TEL_THREAD_POOL_THRESHOLD));
		} catch (IOException e) {
			LOG.error("read tr069.properties error, default sizes used", e);
		}
		messageQueue = new LinkedBlockingQueue<StunUdpMsg>(blockQueueMaxSize);
		executor = Executors.newFixedThreadPool(threadNum);
		for (int i = 0; i < threadNum; i++) {
			executor.execute(new Runnable() {
				public void run() {
					// Each worker blocks in take until a message arrives. shutdownNow in stop
					// interrupts it, and the resulting InterruptedException ends the loop; any
					// other exception is logged, so one failing message does not kill the worker.
					while (!Thread.currentThread().isInterrupted()) {
						try {
							dispatch(messageQueue.take());
						} catch (InterruptedException e) {
							break;
						} catch (Exception e) {
							LOG.error("UdpMessageDispatcher thread exception", e);
						}
					}
				}
			});
		}
		LOG.info("UdpMessageDispatcher start, current thread size = " + threadNum);
	}

	private void dispatch(StunUdpMsg message) {
		IMsgHandle handle = MsgHandlePool.getInstance().getMsgHandle(message.getType());
		// A null handle also fails this test and is only logged.
		if (handle instanceof IUdpMsgHandle) {
			((IUdpMsgHandle) handle).doBusiness(message.getPacket());
		} else {
			LOG.warn("no udp handle for listener " + message.getType());
		}
	}

	@Override
	public void stop() {
		executor.shutdownNow();
		LOG.info("UdpMessageDispatcher stop");
	}
}
