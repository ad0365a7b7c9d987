/*
 * Keeps one process-wide registry of devices keyed by MAC, with concurrent maps for the bean, the
 * hardware record and the heartbeat link. addOrUpdateCpe creates and starts a CpeLink the first
 * time a MAC is seen and resets its heartbeat on every call. A task started in the constructor
 * wakes every 5 seconds and copies each link's close flag into the bean's state. It tells the
 * listeners only when that state changes.
 */
package com.melmevex.acs.commu;

import com.melmevex.acs.bean.CpeBean;
import com.melmevex.acs.bean.CpeHardwareBean;
import com.melmevex.acs.itf.ICpeConnectionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * 已经与ACS建立链接的设备 并且跟踪其链路状态
 * 
 * 
 */
public class CpeCollection {
	/**
	 * The instance is created when the class loads, so the scan thread starts on first use of
	 * CpeCollection.
	 */
	private static CpeCollection instance = new CpeCollection();

	private static Logger log = Logger.getLogger(CpeCollection.class);

	private Map<String, CpeHardwareBean> cpeHWBeanMap = new ConcurrentHashMap<String, CpeHardwareBean>();// 存cpe硬件对象

	private Map<String, CpeBean> cpeBeanMap = new ConcurrentHashMap<String, CpeBean>();// 存cpe软件对象

	private Map<String, CpeLink> cpeLinkMap = new ConcurrentHashMap<String, CpeLink>();// 存cpe链路对象

	/**
	 * Iterating a ConcurrentLinkedQueue never throws ConcurrentModificationException, so listeners
	 * may be added or removed while events are being delivered.
	 */
	private Queue<ICpeConnectionListener> connectionListenerQueue = new ConcurrentLinkedQueue<ICpeConnectionListener>();

	private CpeCollection() {
		new MaintainTask().start();
	}

	public static CpeCollection getInstance() {
		return instance;
	}

	// 加入或者更新摸个设备的状态
	public CpeBean addOrUpdateCpe(CpeBean cpe) {
		// The MAC is the key in all three maps. ConcurrentHashMap rejects null keys, so a bean
		// without a MAC makes put throw NullPointerException.
		String mac = cpe.getMac();
		cpeBeanMap.put(mac, cpe);
		CpeLink link = cpeLinkMap.get(mac);
		if (link == null) {
			link = new CpeLink(cpe);
			cpeLinkMap.put(mac, link);
			link.start();
		}
		link.resetBeatHeart();
		return cpe;
	}

	public void fireConnect(CpeBean host, boolean isNew) {
		// The state is set before storing, so the next scan already finds CONNECTION and does not
		// notify the listeners a second time.
		host.setState(CpeBean.CONNECTION);
		addOrUpdateCpe(host);
		for (ICpeConnectionListener each : connectionListenerQueue) {
			each.cpeConnection(host, isNew);
		}
	}

	public CpeBean removeCpe(String mac) {
		// Listeners are told even when the MAC was unknown, and in that case they receive null.
		CpeBean cpe = cpeBeanMap.remove(mac);	
		for (ICpeConnectionListener each : connectionListenerQueue) {
			each.cpeUnConnection(cpe);
		}
		CpeLink link = cpeLinkMap.remove(mac);
		if (link != null) {
			link.stop();
		}
		cpeHWBeanMap.remove(mac);
		return cpe;
	}

	public void addListener(ICpeConnectionListener lis) {
		connectionListenerQueue.offer(lis);
	}

	public void removeListener(ICpeConnectionListener lis) {
		connectionListenerQueue.remove(lis);
	}

	public Map<String, CpeLink> getCpeLinkMap() {
		return cpeLinkMap;
	}

	public void setCpeLinkMap(Map<String, CpeLink> cpeLinkMap) {
		this.cpeLinkMap = cpeLinkMap;
	}

	/**
	 * 定时检查各链路状态 并通知监听器
	 * 
	 * 
	 */
	class MaintainTask implements Runnable {
		private ExecutorService executorService = Executors
				.newSingleThreadExecutor();

		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				synchronized (cpeLinkMap) {
					try {
						Thread.sleep(5000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
						log.error("线程终止", e);
						return;
					}
					Iterator<String> it = cpeLinkMap.keySet().iterator();
					while (it.hasNext()) {
						String mac = it.next();
						CpeLink cpeLink = cpeLinkMap.get(mac);
						CpeBean cpe = cpeBeanMap.get(mac); 
						if (cpe == null) {
							continue;
						}
						boolean needClose = cpeLink.isNeedClose();
						if (needClose) { // 需要断开链接
							// Only transitions are reported. A CONNECTION bean whose link is
							// flagged becomes DISCONNECTION and is announced once; later scans
							// find it already disconnected and stay silent.
							if (cpe.getState() != CpeBean.DISCONNECTION) {
								cpe.setState(CpeBean.DISCONNECTION);
								for (ICpeConnectionListener each : connectionListenerQueue) {
									each.cpeUnConnection(cpe);
								}
							}
						} else {
							// A later addOrUpdateCpe clears needClose, so a disconnected bean
							// returns to CONNECTION here and the listeners get isNew false.
							if (cpe.getState() != CpeBean.CONNECTION) {
								cpe.setState(CpeBean.CONNECTION);
								for (ICpeConnectionListener each : connectionListenerQueue) {
									each.cpeConnection(cpe, false);
								}
							}
						}
					}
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

	public CpeHardwareBean getCpeHW(String mac) {
		return cpeHWBeanMap.get(mac);
	}

	public CpeBean getCpe(String mac) {
		return cpeBeanMap.get(mac);
	}

	public List<CpeBean> getCpeList() {
		// Returns null rather than an empty list when nothing is registered; otherwise it returns
		// a new list copied from the map's values.
		if (cpeBeanMap.isEmpty()) {
			return null;
		}
		return new ArrayList<CpeBean>(cpeBeanMap.values());
	}

	public CpeHardwareBean addCpeHW(String mac, CpeHardwareBean hardware) {
		return cpeHWBeanMap.put(mac, hardware);
	}

	public CpeHardwareBean removeCpeHW(String mac) {
		return cpeHWBeanMap.remove(mac);
	}
}
