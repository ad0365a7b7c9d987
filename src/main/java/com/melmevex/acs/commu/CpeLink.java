/*
 * Tracks one device's heartbeat with a countdown that a private single-thread task checks every 5
 * seconds. When the count is already zero, the task raises the volatile needClose flag, which the
 * collection's scan reads. resetBeatHeart restores the count and clears the flag.
 */
package com.melmevex.acs.commu;

import com.melmevex.acs.bean.CpeBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class CpeLink {
	private CpeBean cpeBean;

	public CpeLink(CpeBean cpe) {
		this.cpeBean = cpe;
	}

	public static Logger log = Logger.getLogger(CpeLink.class);

	private MaintainTask maintainTask = new MaintainTask();

	/**
	 * Example: after a reset, the checks at 5, 10, 15, 20 and 25 seconds take the count from 5 to
	 * 0. The check at about 30 seconds flags the link, and every later check warns and flags it
	 * again until the next reset.
	 */
	private int count = 5;

	class MaintainTask implements Runnable {
		private ExecutorService executorService = Executors
				.newSingleThreadExecutor();

		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(5000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
					log.error("线程终止", e);
					return;
				}
				if (checkBeatHeart()) {
					// 心跳计数耗尽 标记链路需要关闭
					setCloseState();
				}
			}
		}

		public void start() {
			executorService.execute(this);
		}

		public void stop() {
			executorService.shutdownNow();
		}
	}

	/**
	 * 检测心跳 计数耗尽则返回true 否则计数减一并返回false
	 * 
	 * @return 心跳计数是否已耗尽
	 */
	private synchronized boolean checkBeatHeart() {
		if (count == 0) {
			log.warn("AC:" + cpeBean.getSn() + " checkBeatHeart() count is 0.");
			return true;
		}
		count--;
		return false;
	}

	/**
	 * Synchronized with checkBeatHeart, so a reset cannot slip in between that method's zero test
	 * and its decrement.
	 */
	public synchronized void resetBeatHeart() {
		this.count = 5;
		this.needClose = false;
	}

	private volatile boolean needClose = false;

	public void setCloseState() {
		this.needClose = true;
	}

	public void start() {
		maintainTask.start();
	}

	public void stop() {
		maintainTask.stop();
	}

	public boolean isNeedClose() {
		return needClose;
	}

	public void setNeedClose(boolean needClose) {
		this.needClose = needClose;
	}
}
