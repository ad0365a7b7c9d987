/*
 * Handler that takes one received DatagramPacket and returns an untyped Object result.
 */
package com.melmevex.acs.itf;

import java.net.DatagramPacket;

/**
 *<pre>
 *Udp消息处理接口
 *</pre>
 * 
 */
public interface IUdpMsgHandle 
{
    public abstract Object doBusiness(DatagramPacket params);
}
