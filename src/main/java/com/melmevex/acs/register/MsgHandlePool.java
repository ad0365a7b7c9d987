/*
 * Maps integer message ids to message handlers through one lazily created instance:
 * registerMsgHandle stores a handler under an id, replacing any earlier one for that id, and
 * getMsgHandle returns it, or null for an id never registered.
 */
package com.melmevex.acs.register;

import com.melmevex.acs.itf.IMsgHandle;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class MsgHandlePool {
	public static Logger logger = Logger.getLogger(MsgHandlePool.class);

	Map<Integer,IMsgHandle> udpMsgHandles = new HashMap<Integer,IMsgHandle>();
	private static MsgHandlePool instance = null;
	
	private MsgHandlePool(){}
	
	public static MsgHandlePool getInstance(){
		synchronized (MsgHandlePool.class) {
			if(instance == null){
				instance = new MsgHandlePool();
			}
			return instance;
		}
	}
	
	public IMsgHandle getMsgHandle(int msgId){
		return udpMsgHandles.get(msgId);
	}
	
	public void registerMsgHandle(int msgId,IMsgHandle msgHandle){
		udpMsgHandles.put(msgId, msgHandle);
	}
}
