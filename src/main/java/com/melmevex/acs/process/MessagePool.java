package com.melmevex.acs.process;

import com.melmevex.acs.Message;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A per-device FIFO of messages waiting for the device to collect them, keyed by mac. Each queue
 * is thread-safe, as request threads add while the device's session thread polls or removes.
 */
public class MessagePool {
	private static MessagePool instance = new MessagePool();
	// key=macAddress value=MsgeList
	private Map<String, Queue<Message>> messageMap = new ConcurrentHashMap<String, Queue<Message>>();

	private MessagePool() {
	}

	public static MessagePool getInstance() {
		return instance;
	}

	public Message getMessage(String mac) {
		// Returns null when the key has no queue or its queue is empty.
		return messageMap.get(mac) == null ? null : messageMap.get(mac).poll();
	}

	/**
	 * Synchronized so that two first adds for the same key do not each create a separate queue.
	 */
	public synchronized void addMessage(String mac, Message msg) {
		Queue<Message> messageQueue = messageMap.get(mac);
		if (messageQueue == null) {
			messageQueue = new ConcurrentLinkedQueue<Message>();
		}
		messageQueue.offer(msg);
		messageMap.put(mac, messageQueue);
	}

	public boolean removeMessage(String mac, Message msg) {
		Queue<Message> messageQueue = messageMap.get(mac);
		if (messageQueue == null) {
			return false;
		}
		return messageQueue.remove(msg);
	}

	/**
	 * Empties the queue but leaves it in the map.
	 */
	public void clearMessageByKey(String mac) {
		synchronized (messageMap) {
			if (messageMap.get(mac) != null) {
				messageMap.get(mac).clear();
			}
		}
	}
}
