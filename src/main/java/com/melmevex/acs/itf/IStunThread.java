package com.melmevex.acs.itf;

import com.melmevex.acs.bean.StunBean;

/**
 *<pre>
 *Stun线程接口
 *</pre>
 */
public interface IStunThread extends Runnable{    
    /**
     * <pre>
     * STUN线程的初始化工作在这
     * </pre>
     */
    public void initThread(StunBean stunBean);
}
