/*
 * Adds InstanceNumber, read as an int, to the Status getter inherited from DeleteObjectResponse.
 */
package com.melmevex.acs.message;

import com.melmevex.acs.RPCConst;

/**
 * CPE对AddObject的应答: InstanceNumber、Status
 */
public class AddObjectResponse extends DeleteObjectResponse {
	public int getInstanceNumber() {
		return getInt(RPCConst.INSTANCE_NUMBER);
	}
}
