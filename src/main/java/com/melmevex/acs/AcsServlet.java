/*
 * Receives each HTTP POST of a CPE's CWMP session, parses the body into a Message and answers it
 * in one of three ways: with the reply from the listener registered for that RPC name, with a
 * message queued for that CPE, or with an empty 204. The session keeps the last Inform, and its
 * serial number identifies the CPE on later posts in the same HTTP session. A message whose name
 * has no listener is taken as a reply to an ACS request: it wakes the MsgResult waiting under the
 * same ID and is passed to the result listener. init runs before any request is served and reaches
 * each singleton and registers the UDP handles.
 */
package com.melmevex.acs;

import com.melmevex.acs.bean.CpeBean;
import com.melmevex.acs.bean.MessageStruct;
import com.melmevex.acs.commu.CpeCollection;
import com.melmevex.acs.exception.ParseMessageException;
import com.melmevex.acs.itf.IMsgResultLstener;
import com.melmevex.acs.message.Fault;
import com.melmevex.acs.message.Inform;
import com.melmevex.acs.message.handler.MessageListenerMap;
import com.melmevex.acs.message.handler.MsgResult;
import com.melmevex.acs.process.InputMessageProcessor;
import com.melmevex.acs.process.MessageController;
import com.melmevex.acs.process.MessagePool;
import com.melmevex.acs.process.UdpMessageController;
import com.melmevex.acs.register.CpeMessageListenerCenter;
import com.melmevex.acs.register.MsgHandlePool;
import com.melmevex.acs.stun.StunMsgController;
import com.melmevex.acs.stun.StunMsgHandle;
import com.melmevex.acs.util.TR069Const;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.soap.SOAPException;

import org.apache.log4j.Logger;

/**
 * The endpoint that CPEs post their CWMP sessions to. Its init, at web app start, starts the
 * CPE message dispatcher, the UDP handles, listeners and dispatcher, and the link upkeep.
 */
public class AcsServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(AcsServlet.class);

	@Override
	public void init() throws ServletException {
		MessageController.getInstance().getCpeMessageDispatcher();
		MsgHandlePool pool = MsgHandlePool.getInstance();
		// One StunMsgHandle is registered under both MSG_HANDLE_UDP_ASK and
		// MSG_HANDLE_UDP_LISTENER, while MSG_HANDLE_TEL_UDP_LISTENER gets a separate handle built
		// with true.
		StunMsgHandle udpHandle = new StunMsgHandle(TR069Const.MSG_HANDLE_UDP_LISTENER, false);
		pool.registerMsgHandle(TR069Const.MSG_HANDLE_UDP_ASK, udpHandle);
		pool.registerMsgHandle(TR069Const.MSG_HANDLE_UDP_LISTENER, udpHandle);
		pool.registerMsgHandle(TR069Const.MSG_HANDLE_TEL_UDP_LISTENER,
				new StunMsgHandle(TR069Const.MSG_HANDLE_TEL_UDP_LISTENER, true));
		UdpMessageController.getInstance().getUdpMessageDispatcher();
		StunMsgController.getInstance().initListener();
		CpeCollection.getInstance();
		log.info("ACS started");
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		HttpSession session = req.getSession();
		Message answer = null;
		try {
			Message message = Message.parse(req.getInputStream());
			if (message instanceof Inform) {
				// The Inform is stored before serialNumber reads the session, so an Inform's own
				// serial number already identifies the CPE on this post.
				session.setAttribute(TR069Const.ATTR_LASTINFORM, message);
			}
			String sn = serialNumber(session);
			// If parse gives null, neither branch runs, but with a known serial number the pool
			// lookup below may still supply an answer.
			if (message != null && MessageListenerMap.getInstance().containsKey(message.getName())) {
				// Before any Inform in this session sn is null, so the listener gets a
				// MessageStruct with a null host, and type 0 is passed as the struct type.
				CpeBean host = sn == null ? null : CpeCollection.getInstance().getCpe(sn);
				answer = InputMessageProcessor.getInstance().processMessage(new MessageStruct(host, message, 0));
			} else if (message != null) {
				// Any name outside MessageListenerMap, such as GetParameterValuesResponse, is
				// handled as a CPE reply to an ACS request.
				reply(message);
			}
			// When the listener returned nothing, or the message was a reply, the answer is the
			// message that MessagePool holds for this CPE.
			if (answer == null && sn != null) {
				answer = MessagePool.getInstance().getMessage(sn);
			}
		} catch (ParseMessageException e) {
			log.error("bad CPE message: " + e.getMessage());
			// A body that fails to parse ends the post with 400, and nothing after this point
			// runs.
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
			return;
		}
		if (answer == null) {
			// When neither source gives an answer, the response is 204 with no body.
			resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
			return;
		}
		resp.setContentType("text/xml; charset=utf-8");
		try {
			answer.toSOAPMessage().writeTo(resp.getOutputStream());
		} catch (SOAPException e) {
			throw new ServletException(e);
		}
	}

	/**
	 * Returns the serial number of the session's last Inform, or null if no Inform has been stored
	 * in this session.
	 */
	private String serialNumber(HttpSession session) {
		Inform inform = (Inform) session.getAttribute(TR069Const.ATTR_LASTINFORM);
		return inform == null ? null : inform.getSerialNumber();
	}

	/**
	 * A CPE's reply wakes the MsgResult waiting under its ID and is told to the result listener.
	 */
	private void reply(Message message) {
		// A null result means nothing is waiting under that ID, but the reply still goes to the
		// listener below.
		MsgResult result = MessageController.getInstance().getWaitResult(message.getId());
		if (result != null) {
			result.setResponseMsg(message);
		}
		IMsgResultLstener listener = CpeMessageListenerCenter.getInstance().getiMsgResultLstener();
		if (listener == null) {
			return;
		}
		if (message instanceof Fault) {
			Fault fault = (Fault) message;
			// The fault code is parsed as a decimal int, so a Fault with code 9005 is reported as
			// 9005 along with its fault string.
			listener.process(message, Integer.parseInt(fault.getFaultCode()), fault.getFaultString(), new Date());
		} else {
			// Replies that are not faults are reported with code 0 and a null string.
			listener.process(message, 0, null, new Date());
		}
	}
}
