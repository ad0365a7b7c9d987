/*
 * A Reboot request carrying one CommandKey, which stays empty unless setCommandKey is called.
 */
package com.melmevex.acs.message;

import com.melmevex.acs.Message;
import com.melmevex.acs.RPCConst;

/**
 * Reboot: CommandKey
 */
public class Reboot extends Message {
	public Reboot() {
		put(RPCConst.COMMAND_KEY, "");
	}

	public void setCommandKey(String commandKey) {
		put(RPCConst.COMMAND_KEY, commandKey);
	}
}
