/*
 * Mutable settings of one UDP listening thread: its socket number, thread class name, port,
 * receive buffer length, and the number of the handle in MsgHandlePool that processes its packets.
 */
package com.melmevex.acs.bean;

/**
 * <pre>
 * tr069_stun.xml中的一个UDP监听线程: 线程类名、端口、缓冲长度及处理者编号
 * </pre>
 */
public class StunBean
{
    private int id;                 //socket在MessageUdpServer中的编号
    private String name;            //IStunThread实现类
    /**
     * The port is stored as given, with no range check here.
     */
    private int port;
    private int length;             //接收缓冲长度
    private int listenerId;         //MsgHandlePool中处理者编号

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public int getLength()
    {
        return length;
    }

    public void setLength(int length)
    {
        this.length = length;
    }

    public int getListenerId()
    {
        return listenerId;
    }

    public void setListenerId(int listenerId)
    {
        this.listenerId = listenerId;
    }
}
