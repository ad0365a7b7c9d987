/*
 * Reads the CPE's Status field as an int in its answer to SetParameterValues.
 */
package com.melmevex.acs.message;

import com.melmevex.acs.Message;
import com.melmevex.acs.RPCConst;

/**
 * CPE对SetParameterValues的应答: Status
 */
public class SetParameterValuesResponse extends Message {
	public int getStatus() {
		return getInt(RPCConst.STATUS);
	}
}
