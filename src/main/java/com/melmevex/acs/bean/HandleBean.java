/*
 * An immutable pair of a node key and a message number, fixed by the constructor with no checks.
 */
package com.melmevex.acs.bean;

/**
 * <pre>
 * 消息订阅执行者的参数: 节点标识及消息编号(TR069Const.UDP_*)
 * </pre>
 */
public class HandleBean
{
    private String key;
    private int msgId;

    public HandleBean(String key, int msgId)
    {
        this.key = key;
        this.msgId = msgId;
    }

    public String getKey()
    {
        return key;
    }

    public int getMsgId()
    {
        return msgId;
    }
}
