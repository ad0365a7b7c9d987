/*
 * A request naming one object path and a parameter key. Both fields are first put as empty strings
 * so they exist even if no setter runs, and AddObject reuses the same shape.
 */
package com.melmevex.acs.message;

import com.melmevex.acs.Message;
import com.melmevex.acs.RPCConst;

/**
 * DeleteObject: ObjectName、ParameterKey
 */
public class DeleteObject extends Message {
	public DeleteObject() {
		put(RPCConst.OBJECTNAME, "");
		put(RPCConst.PARAMETER_KEY, "");
	}

	public void setObjectName(String objectName) {
		put(RPCConst.OBJECTNAME, objectName);
	}

	public void setParameterKey(String parameterKey) {
		put(RPCConst.PARAMETER_KEY, parameterKey);
	}
}
