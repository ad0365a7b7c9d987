/*
 * Turns configuration calls into RPC messages for the device named by mac. The blocking calls go
 * through OutputMessageProcessor.sendMessage, which queues the message, asks the device to connect
 * and waits for a response, fault or timeout. The caller then casts the reply to the response type
 * it expects. getValuePassivity does not wait: it queues one message per parameter, each with an
 * asynchronous wait result, and asks for a connection once. Device and hardware lookups read
 * CpeCollection directly.
 */
package com.melmevex.acs.itf.impl;

import com.melmevex.acs.Message;
import com.melmevex.acs.bean.CpeBean;
import com.melmevex.acs.bean.CpeHardwareBean;
import com.melmevex.acs.bean.Parameter;
import com.melmevex.acs.commu.CpeCollection;
import com.melmevex.acs.exception.ParseMessageException;
import com.melmevex.acs.exception.TR069Exception;
import com.melmevex.acs.exception.TimeoutException;
import com.melmevex.acs.itf.ITR069Config;
import com.melmevex.acs.message.AddObjectResponse;
import com.melmevex.acs.message.DeleteObjectResponse;
import com.melmevex.acs.message.GetParameterValuesResponse;
import com.melmevex.acs.message.SetParameterValuesResponse;
import com.melmevex.acs.message.handler.MessageType;
import com.melmevex.acs.process.MessageController;
import com.melmevex.acs.process.MessagePool;
import com.melmevex.acs.process.OutputMessageProcessor;
import com.melmevex.acs.process.RPCMessageFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TR069ConfigImpl implements ITR069Config {
    protected OutputMessageProcessor outputProcessor = new OutputMessageProcessor();
    // 短时间超时间隔
    public static final long TM_BEGIN_INTERVAL = 200000;
    // 长时间超时间隔
    public static final long TM_BEGIN_ASYN_INTERVAL = 500000;

    public TR069ConfigImpl() {
    }

    @Override
    public void getValuePassivity(List<Parameter> paramList, long timeout, int listenerType, String mac)
            throws TR069Exception, ParseMessageException, TimeoutException {
        // Each parameter gets its own GetParameterValues message, and nothing is returned. The
        // listenerType and mac are passed into each wait result instead.
        for (Parameter parameter : paramList) {

            Message message = RPCMessageFactory.buildMessage(MessageType.GET_PARAMETER_VALUES, parameter);
            MessagePool.getInstance().addMessage(mac, message);
            // The wait result gets a count of TM_BEGIN_ASYN_INTERVAL / SLEEP_TIME = 500000 / 200 =
            // 2500, one per scan of the wait list.
            MessageController.getInstance().createAsyncWaitResult(message, TM_BEGIN_ASYN_INTERVAL, listenerType, mac);
        }
        // Sent once, after every message is queued, not once per parameter. With an empty list,
        // only the connection request is made.
        outputProcessor.askRequest(mac);
    }

    @Override
    public Map<String, String> getValue(Parameter para, String mac) throws TR069Exception, ParseMessageException,
            TimeoutException {

        Message message = RPCMessageFactory.buildMessage(MessageType.GET_PARAMETER_VALUES, para);

        // Blocks the calling thread. The wait count is 200000 / 200 = 1000. A Fault reply is
        // thrown as TR069Exception, and a timeout is thrown as TimeoutException.
        Message retMessage = outputProcessor.sendMessage(message, mac, TM_BEGIN_INTERVAL);
        // 返回一组值
        GetParameterValuesResponse response = (GetParameterValuesResponse) retMessage;
        Map<String, String> valueMap = response.getValues();

        // Copies each entry into a new HashMap, so the caller gets a separate map from the one
        // held by the response.
        Iterator<String> iter = valueMap.keySet().iterator();
        Map<String, String> mapRet = new HashMap<String, String>();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = valueMap.get(key);
            mapRet.put(key, value);
        }
        return mapRet;
    }

    @Override
    public int setValue(Parameter para, String mac) throws TR069Exception, ParseMessageException, TimeoutException {
        Message message = RPCMessageFactory.buildMessage(MessageType.SET_PARAMETER_VALUES, para);
        Message retMessage = outputProcessor.sendMessage(message, mac, TM_BEGIN_INTERVAL);
        // The cast expects a SetParameterValuesResponse. Any other non-Fault reply fails with
        // ClassCastException.
        SetParameterValuesResponse response = (SetParameterValuesResponse) retMessage;
        // The device's status is returned unchanged.
        return response.getStatus();
    }

    @Override
    public int addObject(Parameter para, String mac) throws TR069Exception, ParseMessageException, TimeoutException {
        Message message = RPCMessageFactory.buildMessage(MessageType.ADD_OBJECT, para);
        Message retMessage = outputProcessor.sendMessage(message, mac, TM_BEGIN_INTERVAL);
        AddObjectResponse response = (AddObjectResponse) retMessage;
        int ret = response.getStatus();
        // On status 0 the new instance number is returned. Any other status becomes -1.
        if (ret == 0) {
            return response.getInstanceNumber();
        }
        return -1;

    }

    @Override
    public int deleteObject(Parameter para, String mac) throws TR069Exception, ParseMessageException, TimeoutException {

        Message message = RPCMessageFactory.buildMessage(MessageType.DELETE_OBJECT, para);
        Message retMessage = outputProcessor.sendMessage(message, mac, TM_BEGIN_INTERVAL);
        DeleteObjectResponse response = (DeleteObjectResponse) retMessage;
        int ret = response.getStatus();
        // Only two results are possible: 0 on success and -1 for any other status.
        if (ret == 0) {
            return ret;
        }
        return -1;
    }

    @Override
    public CpeHardwareBean getCpeHardware(String mac) {
        return CpeCollection.getInstance().getCpeHW(mac);
    }

    @Override
    public CpeBean getCpe(String mac) {
        return CpeCollection.getInstance().getCpe(mac);
    }

    @Override
    public List<CpeBean> getCpeBeanList() {
        return CpeCollection.getInstance().getCpeList();
    }

    @Override
    public void downLoad(Parameter para, String mac) throws TR069Exception, ParseMessageException, TimeoutException {
        Message message = RPCMessageFactory.buildMessage(MessageType.DOWNLOAD, para);
        // Uses a twentieth of the usual timeout: 200000 / 20 = 10000, which is a count of 10000 /
        // 200 = 50 scans. The response is discarded, so only a fault or a timeout reaches the
        // caller.
        outputProcessor.sendMessage(message, mac, TM_BEGIN_INTERVAL / 20);
    }

    @Override
    public void getRPCMethod(Parameter para, String mac) throws TR069Exception, ParseMessageException, TimeoutException {
        Message message = RPCMessageFactory.buildMessage(MessageType.GET_RPC_METHODS, para);
        // The response is discarded; failure shows up only as an exception.
        outputProcessor.sendMessage(message, mac, TM_BEGIN_INTERVAL);
    }

    @Override
    public void reboot(Parameter para, String mac) throws TR069Exception, ParseMessageException, TimeoutException {
        Message message = RPCMessageFactory.buildMessage(MessageType.REBOOT, para);
        // Same pattern as getRPCMethod: the reply is dropped, and a Fault or timeout is thrown.
        outputProcessor.sendMessage(message, mac, TM_BEGIN_INTERVAL);
    }

    /**
     * 上载配置文件
     */
    @Override
    public Message upLoad(Parameter para, String mac) throws TR069Exception, ParseMessageException, TimeoutException {

        Message message = RPCMessageFactory.buildMessage(MessageType.UPLOAD, para);
        // Unlike the other calls, this returns the raw response without casting it.
        return outputProcessor.sendMessage(message, mac, TM_BEGIN_INTERVAL);
    }
}
