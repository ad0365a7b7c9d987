package com.melmevex.acs.itf;

import com.melmevex.acs.bean.CpeBean;

/**
 *<pre>
 *Cpe节点连接状态监听器
 *</pre>
 * 
 */
public interface ICpeConnectionListener{    
    /**
     * <pre>
     *注册新建链接监听
     *</pre>
     *
     * @param cpeBean 节点实体Bean
     * @param isNew 表示是否新注册
     */
    public void cpeConnection(CpeBean cpeBean ,boolean isNew);
    
    /**
     * This is called with the bean whose connection ended.
     */
    public void cpeUnConnection(CpeBean cpeBean);
}
