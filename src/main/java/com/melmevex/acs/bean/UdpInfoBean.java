/*
 * An immutable holder of one node key, fixed by the constructor.
 */
package com.melmevex.acs.bean;

/**
 * <pre>
 * UDP信息,按节点标识排队
 * </pre>
 */
public class UdpInfoBean
{
    private String key;

    public UdpInfoBean(String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }
}
