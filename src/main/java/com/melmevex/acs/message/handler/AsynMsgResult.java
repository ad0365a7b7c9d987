/*
 * A waiter that does not block the caller. When a reply arrives, it wraps the reply with the CPE
 * found by key and queues it on the CPE message dispatcher under listenerType. On timeout it only
 * logs a warning.
 */
package com.melmevex.acs.message.handler;

import com.melmevex.acs.bean.MessageStruct;
import com.melmevex.acs.commu.CpeCollection;
import com.melmevex.acs.process.MessageController;

import org.apache.log4j.Logger;

/**
 * <pre>
 * 异步等待: 应答到达后以listenerType类型交给CpeMessageDispatcher
 * </pre>
 */
public class AsynMsgResult extends MsgResult
{
    private static final Logger LOG = Logger.getLogger(AsynMsgResult.class);
    private int listenerType;
    private String key;

    public AsynMsgResult(long periods, int listenerType, String key)
    {
        super(periods);
        this.listenerType = listenerType;
        this.key = key;
    }

    @Override
    public void notifyResponsed()
    {
        // The CPE is looked up when the reply arrives, not when the waiter is created.
        MessageStruct struct = new MessageStruct(CpeCollection.getInstance().getCpe(key), getResponseMsg(), listenerType);
        MessageController.getInstance().getCpeMessageDispatcher().addMessage(struct);
    }

    @Override
    public void notifyTimeout()
    {
        LOG.warn(key + ": no response in time for listener type " + listenerType);
    }
}
