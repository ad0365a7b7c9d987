/*
 * A mutable carrier for the source CPE, the CWMP message and an int type, created by AcsServlet
 * and AsynMsgResult for the processor and the dispatcher.
 */
package com.melmevex.acs.bean;

import com.melmevex.acs.Message;

/**
 * <pre>
 * 内部消息: 来源节点、CWMP消息及MessageConst消息类型
 * </pre>
 */
public class MessageStruct
{
    /**
     * The host can be null, because AcsServlet passes null before any Inform has named the CPE.
     */
    private CpeBean host;
    private Message message;
    /**
     * AcsServlet passes 0 here, and AsynMsgResult passes its listenerType.
     */
    private int type;

    public MessageStruct(CpeBean host, Message message, int type)
    {
        this.host = host;
        this.message = message;
        this.type = type;
    }

    public CpeBean getHost()
    {
        return host;
    }

    public void setHost(CpeBean host)
    {
        this.host = host;
    }

    public Message getMessage()
    {
        return message;
    }

    public void setMessage(Message message)
    {
        this.message = message;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }
}
