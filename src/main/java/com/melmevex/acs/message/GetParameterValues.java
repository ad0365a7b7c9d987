/*
 * A request holding an array of parameter names, which starts as an empty array until
 * setParameterNames replaces it.
 */
package com.melmevex.acs.message;

import com.melmevex.acs.Message;
import com.melmevex.acs.RPCConst;

/**
 * GetParameterValues: ParameterNames
 */
public class GetParameterValues extends Message {
	public GetParameterValues() {
		put(RPCConst.PARAMETER_NAMES, new String[0]);
	}

	public void setParameterNames(String[] names) {
		put(RPCConst.PARAMETER_NAMES, names);
	}
}
