package com.melmevex.acs.itf;

/**
 * <pre>
 * 告警消息监听器接口
 * </pre>
 */
public interface IAlarmListener extends IMessageProcessListener{

}
