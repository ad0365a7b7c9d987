/*
 * Tracks outstanding device requests by message id and ends each wait when a response arrives or
 * time runs out. createSyncWaitResult and createAsyncWaitResult register a wait result under the
 * message id. One background thread, started with the singleton, scans the list every SLEEP_TIME
 * milliseconds; it notifies and removes finished entries. Every access to waitList synchronizes on
 * the map. The controller also holds the shared CpeMessageDispatcher, which is created and started
 * on first request.
 */
package com.melmevex.acs.process;

import com.melmevex.acs.Message;
import com.melmevex.acs.message.handler.AsynMsgResult;
import com.melmevex.acs.message.handler.MsgResult;
import com.melmevex.acs.message.handler.SynMsgResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class MessageController {
	private Logger msgLog = Logger.getLogger(MessageController.class);
	/**
	 * Scan interval in milliseconds. Timeouts are turned into a scan count by dividing by it, e.g.
	 * 200000 / 200 = 1000.
	 */
	public final static int SLEEP_TIME = 200;
	private Map<String, MsgResult> waitList = new HashMap<String, MsgResult>();
	/**
	 * Built eagerly, and the constructor starts the scan thread, so loading this class starts that
	 * thread.
	 */
	private static MessageController controller = new MessageController();
	private CpeMessageDispatcher cpeMessageDispatcher = null;

	public static MessageController getInstance() {
		return controller;
	}

	/**
	 * Instance initializers run before the constructor body, so scheduleTask already exists when
	 * the constructor starts it.
	 */
	private ScheduleTask scheduleTask = new ScheduleTask();

	private MessageController() {
		scheduleTask.start();
	}

	public MsgResult getWaitResult(String id) {
		synchronized (waitList) {
			return waitList.get(id);
		}
	}

	public SynMsgResult createSyncWaitResult(Message msg, long timeout) {
		String id = msg.getId();
		// Integer division means a timeout under 200 ms gives a count of 0.
		SynMsgResult syncWaitResult = new SynMsgResult(timeout / SLEEP_TIME);
		synchronized (waitList) {
			// A second wait under the same id replaces the first, and the scan never notifies the
			// replaced one.
			waitList.put(id, syncWaitResult);
		}
		return syncWaitResult;
	}
	
	public void createAsyncWaitResult(Message msg, long timeout,int listenerType,String key) {
		String id = msg.getId();
		AsynMsgResult asyncWaitResult = new AsynMsgResult(timeout / SLEEP_TIME,listenerType,key);
		synchronized (waitList) {
			waitList.put(id, asyncWaitResult);
		}
	}
	class ScheduleTask implements Runnable {
		private ExecutorService executorService = null;

		public void start() {
			// This guard means repeated start calls launch only one executor.
			if (executorService == null) {
				executorService = Executors.newSingleThreadExecutor();
				executorService.execute(this);
				msgLog.info("线程执行器启动");
			}
		}

		public void run() {
			// The loop ends once the thread is interrupted, whether the interrupt is seen by this
			// check or during the sleep.
			while (!Thread.currentThread().isInterrupted()) {
				scanWaitList();
				try {
					Thread.sleep(SLEEP_TIME);
				} catch (InterruptedException e) {
					msgLog.error("运行出现严重错误！", e);
					break;
				} catch (Exception e) {
					msgLog.error(e);
				}
			}
		}

		public void stop() {
			if (executorService != null) {
				executorService.shutdownNow();
				executorService = null;
			}
		}
	}

	/**
	 * Runs under the waitList lock, so notifyResponsed and notifyTimeout are called while the lock
	 * is held. Each entry is removed once it is cancelled, answered, timed out or its notify threw.
	 */
	private void scanWaitList() {
		synchronized (waitList) {
			Set<Map.Entry<String, MsgResult>> waitSet = waitList.entrySet();
			Iterator<Map.Entry<String, MsgResult>> iter = waitSet.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, MsgResult> entry = iter.next();
				MsgResult result = entry.getValue();
				if (result.isCanceled()) {
					iter.remove();
					continue;
				}
				try {
					if (processResult(result)) {
						iter.remove();
					}
				} catch (RuntimeException e) {
					// A failing notify ends only its own wait, not the scan thread.
					msgLog.error("notify of wait " + entry.getKey() + " failed", e);
					iter.remove();
				}
			}
		}
	}

	private boolean processResult(MsgResult result) {
		// The response is checked before the timeout, so a reply that arrives in the same scan as
		// the deadline is still delivered.
		if (result.getResponseMsg() != null) {
			result.notifyResponsed();
			return true;
		}
		if (result.computeTimeout()) {
			result.notifyTimeout();
			return true;
		}
		return false;
	}
	public synchronized CpeMessageDispatcher getCpeMessageDispatcher() {
		// Synchronizing on the controller keeps concurrent first callers from creating and
		// starting two dispatchers.
		if(this.cpeMessageDispatcher == null){
			this.cpeMessageDispatcher = new CpeMessageDispatcher();
			this.cpeMessageDispatcher.start();
			
		}
		return cpeMessageDispatcher;
	}

	public void setCpeMessageDispatcher(CpeMessageDispatcher cpeMessageDispatcher) {
		this.cpeMessageDispatcher = cpeMessageDispatcher;
	}
}
