/*
 * Keeps a first-in, first-out list of UDP info beans for each key, all in one map guarded by
 * locking that map. addUdpInfoBean appends to the key's list, creating the list with the key's
 * first bean, and getFirstUdpInfoBean removes and returns the oldest bean, so each bean is handed
 * out once. Drained lists stay in the map, so getUdpInfoBeans gives an empty list for a key seen
 * before and null for one never seen.
 */
package com.melmevex.acs.register;

import com.melmevex.acs.bean.UdpInfoBean;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.log4j.Logger;

public class UdpInfoPool {
	public Logger logger = Logger.getLogger(UdpInfoPool.class);
	// UDP信息队列，每个key对应一个信息列表，新的信息会追加到该列表中
	private Map<String, LinkedList<UdpInfoBean>> queue = new HashMap<String, LinkedList<UdpInfoBean>>();
	private static UdpInfoPool instance = null;

	private UdpInfoPool() {

	}

	public static UdpInfoPool getInstance() {
		synchronized (UdpInfoPool.class) {
			if (instance == null) {
				instance = new UdpInfoPool();
			}
			return instance;
		}
	}

	/**
	 * 新增UDP信息 ,添加到队列尾
	 * 
	 * @param udpInfoBean
	 */
	public void addUdpInfoBean(UdpInfoBean udpInfoBean) {
		synchronized (queue) {
			LinkedList<UdpInfoBean> infos = queue.get(udpInfoBean.getKey());
			if (infos == null){
				infos = new LinkedList<UdpInfoBean>();
				infos.add(udpInfoBean);
				queue.put(udpInfoBean.getKey(), infos);
			}else{
				infos.add(udpInfoBean);
			}
			logger.info("udpInfoBean " + udpInfoBean.getKey() + " udp new Message");
		}
	}

	/**
	 * 获取udp头row信息
	 * 
	 * @param key
	 * @return
	 */
	public UdpInfoBean getFirstUdpInfoBean(String key) {
		synchronized (queue) {
			LinkedList<UdpInfoBean> infos = queue.get(key);
			if (infos == null || infos.isEmpty()){
				return null;
			}
				
			// For key k after adding A then B, the first call returns A, the second B, the third
			// null.
			return infos.removeFirst();
		}
	}

	/**
	 * 获取udp队列信息
	 * 
	 * @param key
	 * @return
	 */
	public LinkedList<UdpInfoBean> getUdpInfoBeans(String key) {
		synchronized (queue) {
			return queue.get(key);
		}
	}
	public final Map<String, LinkedList<UdpInfoBean>> getQueue() {
		return queue;
	}

	public final void setQueue(Map<String, LinkedList<UdpInfoBean>> queue) {
		this.queue = queue;
	}
}
