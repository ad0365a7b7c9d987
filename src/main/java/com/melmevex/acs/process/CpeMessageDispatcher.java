/*
 * Spreads device messages over a pool of worker threads through a bounded blocking queue. start
 * reads the thread count and queue limits from a properties resource, creates the queue and
 * launches that many workers. Each worker takes messages and passes them to
 * CpeMessageListenerManager. addMessage drops the whole backlog once it reaches the clear
 * threshold. start must run before addMessage, because the queue is only created there. stop
 * interrupts the workers.
 */
package com.melmevex.acs.process;

import com.melmevex.acs.bean.MessageStruct;
import com.melmevex.acs.util.PropertyEditor;
import com.melmevex.acs.util.TR069Const;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

public class CpeMessageDispatcher implements com.melmevex.acs.process.itf.MessageDispatcher<MessageStruct> {
	public static final Logger LOG = Logger.getLogger(CpeMessageDispatcher.class);
	/**
	 * These static defaults are overwritten by loadConfig on every start, so all instances share
	 * the values loaded last.
	 */
	private static int threadNum = 50;
	private static int blockQueueMaxSize = 10000;
	private static int blockQueueClearSize = 7000;
	private BlockingQueue<MessageStruct> messageQueue = null;
	private ExecutorService executor = null;
	private CpeMessageListenerManager manager = null;
	private boolean isRunning = false;

	public CpeMessageDispatcher() {

	}

	public CpeMessageDispatcher(CpeMessageListenerManager m) {
		this.manager = m;
	}

	@Override
	public void addMessage(MessageStruct message) {
		// This only logs. The message is still queued afterwards.
		if (!isRunning) {
			LOG.error("Dispatcher is not running, the message below may not process");
		}
		try {
			// Once the backlog reaches blockQueueClearSize (7000 by default), every pending
			// message is discarded, not just the oldest.
			if (messageQueue.size() >= blockQueueClearSize) {
				LOG.info(" *****cleart report queue***** message queue size is more than " + blockQueueClearSize + ";;  CLEAR BlockingQueue");
				messageQueue.clear();
			}
			// put blocks the caller while the queue is at blockQueueMaxSize.
			messageQueue.put(message);
		} catch (InterruptedException e) {
			LOG.error("add message to queue interrupted", e);
		}
	}

	@Override
	public void start() {
		this.loadConfig();
		if (this.manager == null) {
			this.manager = new CpeMessageListenerManager();
		}
		// A cached pool makes a new thread for each worker, since the workers never return. That
		// gives threadNum long-lived threads.
		executor = Executors.newCachedThreadPool();
		for (int i = 0; i < threadNum; i++) {
			executor.execute(new MessageDispatcher());
		}
		isRunning = true;
		LOG.info("CpeMessageDispatcher task start  , current thread size =  " + threadNum);
	}

	private void loadConfig() {
		try {
			Map<String, String> map = PropertyEditor.readProperty(
					this.getClass().getClassLoader().getResourceAsStream("config/tr069/tr069.properties"));
			// A missing or non-numeric value throws NumberFormatException out of start. Only an
			// IOException falls back to the defaults below.
			threadNum = Integer.valueOf(map.get(TR069Const.TR069_THREAD_SIZE));
			blockQueueMaxSize = Integer.valueOf(map.get(TR069Const.TR069_THREAD_POOL_MAX));
			blockQueueClearSize = Integer.valueOf(map.get(TR069Const.TR069_THREAD_POOL_THRESHOLD));
			messageQueue = new LinkedBlockingQueue<MessageStruct>(blockQueueMaxSize);
		} catch (IOException e) {
			e.printStackTrace();
			LOG.error(e.getCause());
			threadNum = 50;
			blockQueueMaxSize = 10000;
			blockQueueClearSize = 7000;
			messageQueue = new LinkedBlockingQueue<MessageStruct>(blockQueueMaxSize);
		}
	}

	@Override
	public void stop() {
		// shutdownNow interrupts the workers. A worker inside processMessage finishes that message
		// unless the listener reacts to the interrupt.
		executor.shutdownNow();
		isRunning = false;
		LOG.info("CpeMessageDispatcher task stop");
	}

	class MessageDispatcher implements Runnable {

		@Override
		public void run() {
			MessageStruct message = null;
			while (!Thread.currentThread().isInterrupted()) {
				try {
					// take blocks until a message arrives. An interrupt while waiting ends this
					// worker and marks the dispatcher as not running.
					message = messageQueue.take();
					manager.processMessage(message);
				} catch (InterruptedException e) {
					LOG.error("MessageDispatcher thread interrupted", e);
					isRunning = false;
					break;
				} catch (Exception e) {
					e.printStackTrace();
					LOG.error("MessageDispatcher thread exception", e);
				}
			}
		}
	}

}
