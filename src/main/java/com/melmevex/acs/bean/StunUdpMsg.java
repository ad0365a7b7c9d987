/*
 * One received DatagramPacket tagged with the int type that selects its handler. The packet starts
 * null and the type starts at 0.
 */
package com.melmevex.acs.bean;

import java.net.DatagramPacket;

/**
 * <pre>
 * UDP监听线程收到的报文及其处理者编号
 * </pre>
 */
public class StunUdpMsg
{
    private DatagramPacket packet;
    private int type;

    public DatagramPacket getPacket()
    {
        return packet;
    }

    public void setPacket(DatagramPacket packet)
    {
        this.packet = packet;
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
