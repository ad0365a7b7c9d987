package com.melmevex.acs.process;

import com.melmevex.acs.Message;
import com.melmevex.acs.bean.CpeBean;
import com.melmevex.acs.bean.HandleBean;
import com.melmevex.acs.commu.CpeCollection;
import com.melmevex.acs.exception.TR069Exception;
import com.melmevex.acs.exception.TimeoutException;
import com.melmevex.acs.itf.IMsgHandle;
import com.melmevex.acs.message.Fault;
import com.melmevex.acs.message.handler.SynMsgResult;
import com.melmevex.acs.register.MsgHandlePool;
import com.melmevex.acs.rpc.AcsHttpClient;
import com.melmevex.acs.util.TR069Const;

import org.apache.log4j.Logger;

public class OutputMessageProcessor {
	private static final Logger log = Logger.getLogger(OutputMessageProcessor.class);

	/**
	 * The message is pooled and its wait registered before the connection request. This way a
	 * reply that arrives quickly is already expected.
	 */
	public Message sendMessage(Message message, String mac, Long timeOut) throws TR069Exception, TimeoutException {
		// queue the message and register a wait result for it
		MessagePool.getInstance().addMessage(mac, message);
		SynMsgResult result = MessageController.getInstance().createSyncWaitResult(message, timeOut);
		// ask the device to connect if the handler reports no session
		CpeBean cpe = CpeCollection.getInstance().getCpe(mac);
		Message responseMsg = null;
		try {
			// The handle under MSG_HANDLE_UDP_ASK answers whether it sent a UDP connection request; if
			// not, the HTTP one is sent. With no such handle, no connection request is made.
			IMsgHandle iMsgHandle = MsgHandlePool.getInstance().getMsgHandle(TR069Const.MSG_HANDLE_UDP_ASK);
			if (iMsgHandle != null) {
				HandleBean bean = new HandleBean(mac, TR069Const.UDP_HEART_BEAT);
				boolean sent = (Boolean) iMsgHandle.handle(bean);
				if (!sent) {
					AcsHttpClient client = new AcsHttpClient(cpe);
					client.askConnectRequest();
				}
			}
		} catch (Exception e) {
			// The message is taken back out of the pool so the device does not pick it up later.
			// Its wait entry stays until it times out.
			MessagePool.getInstance().removeMessage(mac, message);
			log.error(mac + ":Exception== " + e);
			throw new TR069Exception("10001", e.getMessage());

		}

		// wait for the response; one that did not come in time is taken back out of the pool, so
		// the device does not run it after the caller was told it failed
		try {
			responseMsg = result.waitResponse();
		} catch (TimeoutException e) {
			MessagePool.getInstance().removeMessage(mac, message);
			throw e;
		}
		// A Fault reply becomes a TR069Exception carrying the fault code and string.
		if (responseMsg instanceof Fault) {
			MessagePool.getInstance().removeMessage(mac, message);
			log.error(mac + ":Fault== " + ((Fault) responseMsg).getFaultCode() + " reason:== "
					+ ((Fault) responseMsg).getFaultString());
			throw new TR069Exception(((Fault) responseMsg).getFaultCode(), ((Fault) responseMsg).getFaultString());
		}
		return responseMsg;
	}

	/**
	 * Makes the same connection check as sendMessage, but queues nothing and does not wait.
	 * Callers pool their messages first.
	 */
	public void askRequest(String mac) throws TR069Exception, TimeoutException {
		try {
			CpeBean cpe = CpeCollection.getInstance().getCpe(mac);
			IMsgHandle iMsgHandle = MsgHandlePool.getInstance().getMsgHandle(TR069Const.MSG_HANDLE_UDP_ASK);
			if (iMsgHandle != null) {
				HandleBean bean = new HandleBean(mac, TR069Const.UDP_HEART_BEAT);
				boolean sent = (Boolean) iMsgHandle.handle(bean);
				if (!sent) {
					AcsHttpClient client = new AcsHttpClient(cpe);
					client.askConnectRequest();
				}
			}
		} catch (Exception e) {
			log.error(mac + ":Exception== " + e);
			throw new TR069Exception("10001", e.getMessage());

		}
	}
}
