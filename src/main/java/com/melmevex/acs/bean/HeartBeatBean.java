/*
 * An immutable record of one heartbeat: the node key, the sender's address and port, the number of
 * the socket that received it, and a time, all fixed by the constructor.
 */
package com.melmevex.acs.bean;

/**
 * <pre>
 * 心跳信息: 节点标识、来源地址端口、接收socket编号及时间
 * </pre>
 */
public class HeartBeatBean
{
    private String key;
    private String address;
    private int port;
    private int socketId;
    /**
     * The time is stored as the long the caller passes, and no unit or clock is applied here.
     */
    private long time;

    public HeartBeatBean(String key, String address, int port, int socketId, long time)
    {
        this.key = key;
        this.address = address;
        this.port = port;
        this.socketId = socketId;
        this.time = time;
    }

    public String getKey()
    {
        return key;
    }

    public String getAddress()
    {
        return address;
    }

    public int getPort()
    {
        return port;
    }

    public int getSocketId()
    {
        return socketId;
    }

    public long getTime()
    {
        return time;
    }
}
