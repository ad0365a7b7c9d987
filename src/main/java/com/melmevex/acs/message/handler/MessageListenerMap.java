/*
 * A singleton map from RPC names to handlers, filled once in the private constructor with three
 * entries: Inform, TransferComplete and GetRPCMethods. AcsServlet treats any name outside the map
 * as a reply.
 */
package com.melmevex.acs.message.handler;

import com.melmevex.acs.process.listener.GetRPCMethodsListener;
import com.melmevex.acs.process.listener.InformListener;
import com.melmevex.acs.process.listener.TransferCompleteListener;

import java.util.HashMap;
import java.util.Map;

/**
 * CPE发起的RPC名称与其处理者的对应表
 */
public class MessageListenerMap {
	/**
	 * Created when the class loads, so every caller shares the same map.
	 */
	private static MessageListenerMap instance = new MessageListenerMap();
	private Map<String, IRPCListener> listeners = new HashMap<String, IRPCListener>();

	private MessageListenerMap() {
		listeners.put("Inform", new InformListener());
		listeners.put("TransferComplete", new TransferCompleteListener());
		listeners.put("GetRPCMethods", new GetRPCMethodsListener());
	}

	public static MessageListenerMap getInstance() {
		return instance;
	}

	/**
	 * Names are matched exactly, so the case must match.
	 */
	public boolean containsKey(String messageName) {
		return listeners.containsKey(messageName);
	}

	public IRPCListener get(String messageName) {
		return listeners.get(messageName);
	}
}
