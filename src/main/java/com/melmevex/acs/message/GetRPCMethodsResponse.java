/*
 * Holds the list of RPC method names, empty by default. getMethodList casts the stored field back
 * to String[].
 */
package com.melmevex.acs.message;

import com.melmevex.acs.Message;
import com.melmevex.acs.RPCConst;

/**
 * GetRPCMethods的应答: MethodList
 */
public class GetRPCMethodsResponse extends Message {
	public GetRPCMethodsResponse() {
		put(RPCConst.METHOD_LIST, new String[0]);
	}

	public void setMethodList(String[] methods) {
		put(RPCConst.METHOD_LIST, methods);
	}

	public String[] getMethodList() {
		return (String[]) fields.get(RPCConst.METHOD_LIST);
	}
}
