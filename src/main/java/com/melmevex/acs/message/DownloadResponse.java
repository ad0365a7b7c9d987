/*
 * Reads the Status field as an int, and UploadResponse inherits this getter unchanged.
 */
package com.melmevex.acs.message;

import com.melmevex.acs.Message;
import com.melmevex.acs.RPCConst;

/**
 * CPE对Download的应答: Status、StartTime、CompleteTime
 */
public class DownloadResponse extends Message {
	public int getStatus() {
		return getInt(RPCConst.STATUS);
	}
}
