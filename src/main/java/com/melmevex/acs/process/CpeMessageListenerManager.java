/*
 * Sends each dispatched message to the listener registered in CpeMessageListenerCenter for its
 * numeric type. The listener gets the device mac, the message and the type. A message whose type
 * has no listener is dropped without logging.
 */
package com.melmevex.acs.process;

import com.melmevex.acs.bean.MessageStruct;
import com.melmevex.acs.itf.IMessageProcessListener;
import com.melmevex.acs.register.CpeMessageListenerCenter;

import org.apache.log4j.Logger;

public class CpeMessageListenerManager {
	public static final Logger LOG = Logger.getLogger(CpeMessageListenerManager.class);
	
	public void processMessage(MessageStruct messageStruct) {
		// 按消息类型交给注册的监听器处理
		CpeMessageListenerCenter listenerCenter = CpeMessageListenerCenter.getInstance();
		
		int type = messageStruct.getType();
		IMessageProcessListener listener = listenerCenter.getListener(type);
		if(listener != null){
			listener.process(messageStruct.getHost().getMac(),messageStruct,type);
		}
	}

}
