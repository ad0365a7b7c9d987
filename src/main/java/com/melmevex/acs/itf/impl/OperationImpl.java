/*
 * Lets a caller ask devices to connect and restart the CPE message dispatcher. askAllCpeConnect
 * builds an HTTP client from the URL held in the parameter. reboot stops and restarts the shared
 * dispatcher.
 */
package com.melmevex.acs.itf.impl;

import com.melmevex.acs.RPCConst;
import com.melmevex.acs.bean.Parameter;
import com.melmevex.acs.exception.ParseMessageException;
import com.melmevex.acs.itf.IOperation;
import com.melmevex.acs.process.CpeMessageDispatcher;
import com.melmevex.acs.process.MessageController;
import com.melmevex.acs.rpc.AcsHttpClient;

public class OperationImpl implements IOperation {

	
	/**
	 * 向所有设备发送请求
	 */
	@Override
	public void askAllCpeConnect(Parameter parameter) throws ParseMessageException {
		String url=(String) parameter.getValue(RPCConst.URL);
		AcsHttpClient client=new AcsHttpClient(url);
		client.askConnectRequest();
		
	}

	/**
	 * 重启CPE消息分发
	 */
	@Override
	public void reboot() {
		CpeMessageDispatcher dispatcher = MessageController.getInstance().getCpeMessageDispatcher();
		// Stop must come before start. start reloads the config and creates a new queue and thread
		// pool, so any messages still queued are dropped.
		dispatcher.stop();
		dispatcher.start();
	}

	

}
