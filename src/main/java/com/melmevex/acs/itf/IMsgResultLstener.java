package com.melmevex.acs.itf;

import com.melmevex.acs.Message;

import java.util.Date;

/**
 * <pre>
 * 消息回复监听接口
 * </pre>
 * 
 */
public interface IMsgResultLstener
{   
    /**
     * <pre>
     * 处理消息结果
     * </pre>
     * @param message
     * @param errorCode
     * @param errorContext
     * @param date
     */
    public void process(Message message , int errorCode ,String errorContext, Date date);
}
