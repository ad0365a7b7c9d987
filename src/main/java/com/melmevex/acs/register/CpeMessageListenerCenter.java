/*
 * Keeps one process-wide table from integer message type to a processing listener, plus one shared
 * result listener. getInstance creates the single instance lazily under a class lock, and
 * addListener and getListener both lock the same map, so a listener registered on one thread is
 * seen by lookups on another.
 */
package com.melmevex.acs.register;

import com.melmevex.acs.itf.IMessageProcessListener;
import com.melmevex.acs.itf.IMsgResultLstener;

import java.util.HashMap;
import java.util.Map;

/**
 * pool for messageListenerCenter instance
 * 
 */
public class CpeMessageListenerCenter {
	/**
	 * Keys are message types; adding under an existing type replaces the earlier listener.
	 */
	private Map<Integer,IMessageProcessListener> listeners = new HashMap<Integer,IMessageProcessListener>();
	private static CpeMessageListenerCenter instance = null;
	private IMsgResultLstener iMsgResultLstener=null;
	
	private CpeMessageListenerCenter(){
	}
	
	public static CpeMessageListenerCenter getInstance() {
		synchronized (CpeMessageListenerCenter.class) {
			if (instance == null) {
				instance = new CpeMessageListenerCenter();
			}
			return instance;
		}
	}
	
	
	public void addListener(int type,IMessageProcessListener listener){
		synchronized(listeners){
			listeners.put(type, listener);
		}
	}
	
	/**
	 * Gives null for a type never added, including a null type.
	 */
	public IMessageProcessListener getListener(Integer type){
		synchronized(listeners){			
			return listeners.get(type);
		}
	}

	public IMsgResultLstener getiMsgResultLstener() {
		return iMsgResultLstener;
	}

	public void setiMsgResultLstener(IMsgResultLstener iMsgResultLstener) {
		this.iMsgResultLstener = iMsgResultLstener;
	}
	
	

	

}
