/*
 * Base for RPC listeners. handlerMessage returns null unless a subclass overrides it. initResponse
 * passes the message type, parameters and request to RPCMessageFactory, which builds the reply.
 */
package com.melmevex.acs.process.listener;

import com.melmevex.acs.Message;
import com.melmevex.acs.bean.MessageStruct;
import com.melmevex.acs.bean.Parameter;
import com.melmevex.acs.exception.ParseMessageException;
import com.melmevex.acs.message.handler.IRPCListener;
import com.melmevex.acs.message.handler.MessageType;
import com.melmevex.acs.process.RPCMessageFactory;

public abstract class AbstractMessageListener implements IRPCListener {

	public AbstractMessageListener() {
		super();
	}

	/**
	 * By default no response message is produced. Subclasses such as GetRPCMethodsListener
	 * override this to answer.
	 */
	public Message handlerMessage(MessageStruct requestMessage) throws ParseMessageException {
		return null;
	}

	public Message initResponse(MessageType messageType, Parameter para,Message request) throws ParseMessageException {
		return RPCMessageFactory.buildMessageResponse(messageType, para, request);
	}
}
