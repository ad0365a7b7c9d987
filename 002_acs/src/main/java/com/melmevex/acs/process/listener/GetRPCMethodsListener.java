package com.melmevex.acs.process.listener;

import com.melmevex.acs.Message;
import com.melmevex.acs.bean.MessageStruct;
import com.melmevex.acs.bean.Parameter;
import com.melmevex.acs.exception.ParseMessageException;
import com.melmevex.acs.message.handler.IRPCListener;
import com.melmevex.acs.message.handler.MessageType;

import java.util.ArrayList;
import java.util.List;

public class GetRPCMethodsListener extends AbstractMessageListener implements IRPCListener {
	/**
	 * RPC method names reported in the response.
	 */
	private List<String> methodList = new ArrayList<>();

	@Override
	public Message handlerMessage(MessageStruct requestMessageStruct) throws ParseMessageException {
		Message getRPCMethod = requestMessageStruct.getMessage();
		Parameter para = new Parameter();
		// The list is a field and is never cleared, so each call appends these three names again
		// and the reported list grows.
		methodList.add("Inform");
		methodList.add("TransferComplete");
		methodList.add("GetRPCMethods");
		para.putValue("MethodList", methodList);
		// The response is built against the incoming message so it answers that request.
		Message getRPCMethodResponse = initResponse(MessageType.GET_RPC_METHODS, para, getRPCMethod);
		return getRPCMethodResponse;
	}

}
