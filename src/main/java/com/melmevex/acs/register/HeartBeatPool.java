/*
 * Stores the most recent heartbeat bean for each key in two independent maps: one filled by
 * addHeartBean and read by getHeartBean, the other filled by addTelHeartBean and read by
 * getTelHeartBean. A bean added to one map is not visible through the other's getter. Each add and
 * get locks the map it touches, and a get for a key never added returns null.
 */
package com.melmevex.acs.register;

import com.melmevex.acs.bean.HeartBeatBean;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class HeartBeatPool {
	public Logger logger = Logger.getLogger(HeartBeatPool.class);
	// 心跳bean队列，每个key只保存一个心跳bean，新的心跳数据会覆盖老的心跳数据
	private Map<String, HeartBeatBean> queue = new HashMap<String, HeartBeatBean>();
	/**
	 * Keyed by the bean's getKey like queue, with the same replace-on-add rule and its own lock.
	 */
	private Map<String, HeartBeatBean> telQueue = new HashMap<String, HeartBeatBean>();
	private static HeartBeatPool instance = null;

	private HeartBeatPool() {

	}

	public static HeartBeatPool getInstance() {
		synchronized (HeartBeatPool.class) {
			if (instance == null) {
				instance = new HeartBeatPool();
			}
			return instance;
		}
	}

	/**
	 * 新增心跳信息
	 * 
	 * @param heartBean
	 */
	public void addHeartBean(HeartBeatBean heartBean) {
		synchronized (queue) {
			queue.put(heartBean.getKey(), heartBean);
			if (logger.isDebugEnabled())
				logger.info("heartbeat " + heartBean.getKey()
						+ " has be added");
		}
	}

	/**
	 * 获取心跳信息
	 * 
	 * @param key
	 * @return
	 */
	public HeartBeatBean getHeartBean(String key) {
		synchronized (queue) {
			return queue.get(key);
		}
	}

	/**
	 * 获取心跳队列
	 * 
	 * @return
	 */
	public Map<String, HeartBeatBean> getQueue() {
		return queue;
	}

	public void setQueue(Map<String, HeartBeatBean> queue) {
		this.queue = queue;
	}

	public void addTelHeartBean(HeartBeatBean heartBean) {
		synchronized (telQueue) {
			telQueue.put(heartBean.getKey(), heartBean);
			logger.info("telQueue " + heartBean.getKey() + " has be added");
		}
	}

	/**
	 * 获取心跳信息
	 * 
	 * @param key
	 * @return
	 */
	public HeartBeatBean getTelHeartBean(String key) {
		synchronized (telQueue) {
			return telQueue.get(key);
		}
	}

}
