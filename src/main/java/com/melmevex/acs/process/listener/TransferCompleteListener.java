/*
 * Answers each TransferComplete from a CPE with a TransferCompleteResponse built from an empty
 * Parameter and the request message; nothing about the finished transfer is recorded or
 * dispatched.
 */
package com.melmevex.acs.process.listener;

import com.melmevex.acs.Message;
import com.melmevex.acs.bean.MessageStruct;
import com.melmevex.acs.bean.Parameter;
import com.melmevex.acs.exception.ParseMessageException;
import com.melmevex.acs.message.handler.MessageType;

/**
 * Answers a CPE's TransferComplete with TransferCompleteResponse.
 */
public class TransferCompleteListener extends AbstractMessageListener {

	@Override
	public Message handlerMessage(MessageStruct requestMessageStruct) throws ParseMessageException {
		return initResponse(MessageType.TRANSFER_COMPLETE, new Parameter(), requestMessageStruct.getMessage());
	}
}
