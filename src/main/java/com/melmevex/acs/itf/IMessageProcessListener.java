/*
 * Single callback that receives an sn, a MessageStruct and an int type, and returns any Object.
 */
package com.melmevex.acs.itf;

import com.melmevex.acs.bean.MessageStruct;

/**
 * <pre>
 * 消息处理监听器接口
 * </pre>
 * 
 */
public interface IMessageProcessListener
{
    Object process(String sn, MessageStruct object, int type);
}
