/*
 * Reads the CPE's Status field as an int through Message.getInt.
 */
package com.melmevex.acs.message;

import com.melmevex.acs.Message;
import com.melmevex.acs.RPCConst;

/**
 * CPE对DeleteObject的应答: Status
 */
public class DeleteObjectResponse extends Message {
	public int getStatus() {
		return getInt(RPCConst.STATUS);
	}
}
