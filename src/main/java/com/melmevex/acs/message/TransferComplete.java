/*
 * A finished-transfer report from the CPE. Only its CommandKey has a getter here.
 */
package com.melmevex.acs.message;

import com.melmevex.acs.Message;
import com.melmevex.acs.RPCConst;

/**
 * CPE上报的文件传送完成: CommandKey、StartTime、CompleteTime
 */
public class TransferComplete extends Message {
	public String getCommandKey() {
		return get(RPCConst.COMMAND_KEY);
	}
}
