package com.melmevex.acs.itf;

/**
 * The boolean result reports whether the request for the named CPE was made.
 */
public interface IUdpAskRequestListener {
    /**
     * <pre>
     * 主动发起连接请求
     * </pre>
     * @param cpeName
     * @return
     */
    public abstract boolean askRequest(String cpeName);
}
