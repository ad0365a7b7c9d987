/*
 * The handler for one RPC started by a CPE: it takes the incoming struct and returns the message
 * to send back, or throws ParseMessageException.
 */
package com.melmevex.acs.message.handler;

import com.melmevex.acs.Message;
import com.melmevex.acs.bean.MessageStruct;
import com.melmevex.acs.exception.ParseMessageException;

/**
 * <pre>
 * CPE发起的RPC处理接口,返回给CPE的应答
 * </pre>
 */
public interface IRPCListener
{
    public Message handlerMessage(MessageStruct requestMessage) throws ParseMessageException;
}
