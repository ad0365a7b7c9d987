/*
 * Single-method contract that turns one Serializable object into another.
 */
package com.melmevex.acs.stun;

import java.io.Serializable;

public interface IHandle {
	
	/**
	 * 消息处理接口
	 */
	public abstract Serializable handle(final Serializable object);
}
