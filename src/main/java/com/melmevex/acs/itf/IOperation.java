package com.melmevex.acs.itf;

import com.melmevex.acs.bean.Parameter;
import com.melmevex.acs.exception.ParseMessageException;

/**
 * <pre>
 * ACS功能服务
 * </pre>
 * 
 */
public interface IOperation
{
    /**
     * <pre>
     * 重启ACS功能
     * </pre>
     */
    void reboot();
    
    /**
     * <pre>
     * 请求CPE主动上报
     * </pre>
     * @param para
     * @throws ParseMessageException
     */
    void askAllCpeConnect(Parameter para) throws ParseMessageException;
}
