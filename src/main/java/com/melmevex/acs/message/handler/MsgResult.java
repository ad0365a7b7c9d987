/*
 * The base of a pending wait for a sent message. It holds the reply, a cancel flag and a countdown
 * of scan periods, and subclasses decide what happens on a reply or a timeout.
 */
package com.melmevex.acs.message.handler;

import com.melmevex.acs.Message;

/**
 * <pre>
 * 一条已发送消息的等待项,MessageController每200ms扫描一次
 * </pre>
 */
public abstract class MsgResult
{
    /**
     * volatile, so a reply set by one thread is seen by the thread that scans.
     */
    private volatile Message responseMsg;
    private volatile boolean canceled;
    private long periods;

    public MsgResult(long periods)
    {
        this.periods = periods;
    }

    public Message getResponseMsg()
    {
        return responseMsg;
    }

    public void setResponseMsg(Message responseMsg)
    {
        this.responseMsg = responseMsg;
    }

    public boolean isCanceled()
    {
        return canceled;
    }

    public void cancel()
    {
        this.canceled = true;
    }

    /**
     * 计数减去一个扫描周期,周期耗尽时返回true
     */
    public boolean computeTimeout()
    {
        // Pre-decrement: starting from 3, calls return false, false, true. A start of 0 or less
        // times out on the first call.
        return --periods <= 0;
    }

    public abstract void notifyResponsed();

    public abstract void notifyTimeout();
}
