/*
 * Answers a GetRPCMethods request with a fixed list of three RPC names: Inform, TransferComplete
 * and GetRPCMethods. The list is stored under the method-list key of a new Parameter. initResponse
 * then turns it into a GET_RPC_METHODS response built against the incoming request's message.
 */
package com.melmevex.acs.process.listener;

import com.melmevex.acs.Message;
import com.melmevex.acs.RPCConst;
import com.melmevex.acs.bean.MessageStruct;
import com.melmevex.acs.bean.Parameter;
import com.melmevex.acs.exception.ParseMessageException;
import com.melmevex.acs.message.handler.IRPCListener;
import com.melmevex.acs.message.handler.MessageType;

import java.util.ArrayList;
import java.util.List;

public class GetRPCMethodsListener extends AbstractMessageListener implements IRPCListener {

	@Override
	public Message handlerMessage(MessageStruct requestMessageStruct) throws ParseMessageException {
		// The unwrapped request message is handed to initResponse, so the response is built in
		// relation to this request.
		Message getRPCMethod = requestMessageStruct.getMessage();
		Parameter para = new Parameter();
		// RPC method names reported in the response, made anew for each request.
		List<String> methodList = new ArrayList<>();
		methodList.add("Inform");
		methodList.add("TransferComplete");
		methodList.add("GetRPCMethods");
		para.putValue(RPCConst.METHOD_LIST, methodList);
		return initResponse(MessageType.GET_RPC_METHODS, para, getRPCMethod);
	}

}
