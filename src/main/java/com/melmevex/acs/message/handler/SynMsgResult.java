/*
 * A blocking waiter: waitResponse waits on this object's monitor until a reply or a timeout
 * signal, then returns the reply or throws TimeoutException.
 */
package com.melmevex.acs.message.handler;

import com.melmevex.acs.Message;
import com.melmevex.acs.exception.TimeoutException;

/**
 * <pre>
 * 同步等待: waitResponse阻塞调用者直到应答到达或超时
 * </pre>
 */
public class SynMsgResult extends MsgResult
{
    private boolean timeout = false;

    public SynMsgResult(long periods)
    {
        super(periods);
    }

    public synchronized Message waitResponse() throws TimeoutException
    {
        try
        {
            // The loop re-checks after every wakeup, and a reply set before the call returns at
            // once.
            while (getResponseMsg() == null && !timeout)
            {
                wait();
            }
        }
        catch (InterruptedException e)
        {
            // The interrupt flag is restored before the interruption is reported as a
            // TimeoutException.
            Thread.currentThread().interrupt();
            throw new TimeoutException("wait for response interrupted", e);
        }
        // A reply that is set even when the timeout flag is also set is still returned.
        if (getResponseMsg() == null)
        {
            throw new TimeoutException("no response in time");
        }
        return getResponseMsg();
    }

    @Override
    public synchronized void notifyResponsed()
    {
        notifyAll();
    }

    @Override
    public synchronized void notifyTimeout()
    {
        timeout = true;
        notifyAll();
    }
}
