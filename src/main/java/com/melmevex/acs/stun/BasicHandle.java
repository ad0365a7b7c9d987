package com.melmevex.acs.stun;

/**
 * length is the write offset into the result array and keeps growing across calls.
 */
public abstract class BasicHandle implements IHandle {
	
	protected int length = 0;
	
	/**
	 * Copy contextBytes into resultBytes at the current length and advance it.
	 * @param contextBytes
	 * @param resultBytes
	 */
	protected void buildBytes(byte[] contextBytes, byte[] resultBytes) {
		// The result array must have room for length plus contextBytes.length bytes, or arraycopy
		// throws.
		System.arraycopy(contextBytes, 0, resultBytes, length, contextBytes.length);
		length = length + contextBytes.length;
	}
}
