package com.melmevex.acs.itf;

import com.melmevex.acs.bean.HandleBean;

/**
 * <pre>
 * 消息订阅执行者接口
 * </pre>
 * 
 */
public interface IMsgHandle {
    /**
     * <pre>
     *执行者
     *</pre>
     */
    public Object handle(HandleBean params);
}
