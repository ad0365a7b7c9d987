/*
 * An Upload request. The constructor puts every argument with an empty or zero default, and each
 * setter replaces one value. Download extends this class and puts DelaySeconds again.
 */
package com.melmevex.acs.message;

import com.melmevex.acs.Message;
import com.melmevex.acs.RPCConst;

/**
 * Upload: CommandKey、FileType、URL、Username、Password、DelaySeconds
 */
public class Upload extends Message {
	public Upload() {
		put(RPCConst.COMMAND_KEY, "");
		put(RPCConst.FILE_TYPE, "");
		put(RPCConst.URL, "");
		put(RPCConst.USERNAME, "");
		put(RPCConst.PASSWORD, "");
		put(RPCConst.DELAY_SECONDS, 0);
	}

	public void setCommandKey(String commandKey) {
		put(RPCConst.COMMAND_KEY, commandKey);
	}

	public void setFileType(String fileType) {
		put(RPCConst.FILE_TYPE, fileType);
	}

	public void setUrl(String url) {
		put(RPCConst.URL, url);
	}

	public void setUserName(String userName) {
		put(RPCConst.USERNAME, userName);
	}

	public void setPassword(String password) {
		put(RPCConst.PASSWORD, password);
	}

	public void setDelaySeconds(int delaySeconds) {
		put(RPCConst.DELAY_SECONDS, delaySeconds);
	}
}
