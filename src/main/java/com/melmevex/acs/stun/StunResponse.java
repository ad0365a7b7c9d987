package com.melmevex.acs.stun;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * This class provides the basic building blocks for generating a STUN response message.
 * It has only one important attribute - the bytes array for holding the response packet.
 * Every STUN response should provide two functions:
 *                                 public void generateResponse();
 *                                 public void generateErrorResponse(int responseCode, String reason);
 * which generate the normal response and the error response. 
 */

public abstract class StunResponse {
	protected StunRequest stunRequest;
	protected byte[] response=null;

	public StunResponse(StunRequest stunRequest) {
		super();
		this.stunRequest = stunRequest;
	}
	
	/**
	 * Wraps the array without copying, so the result shares it and is not empty; calling it before
	 * a generate method fails because response is still null.
	 */
	public ByteBuffer getResponseBuffer() {
	    return ByteBuffer.wrap(response);
    }
	
    /**
     * This function sets two bytes of the array from an integer value.
     * It shall be equivalent to response[pos] = (byte) (v >> 8); response [pos + 1] = (byte) v;
     * implying that the MSB byte of the integer gets put into the lower address. This is the format
     * required by the STUN protocol.
     * 
     * @param byts
     * @param pos
     * @param v
     */
    protected void setInt(byte[] byts, int pos, int v) {
		byts[pos] = (byte) (0xff & (v >> 8));
		byts[pos + 1] = (byte) v;
	}

    /** 
     * This function adds an address attribute (IP address and port)
     * to the response data
     * 
     * @param response
     * @param header
     * @param isa 
     * @param location
     */
	protected void addAddressHeader(byte[] response, int header, InetSocketAddress isa, int location) {
		// Layout: type (2 bytes), length 8 (2 bytes), a zero byte, family 1, port (2 bytes), then
		// 4 address bytes, 12 bytes in all.
		setInt(response,location, header);
		setInt(response,location+2,8);// The length of address is always 8
		// Family 1 is IPv4; byte location+4 is left at 0.
		response[location+5] = 1;
		int sourcePort = isa.getPort();
		response[location+6]=(byte)(sourcePort >> 8);
		response[location+7]=(byte)(sourcePort & 0xff);
		// Only 4 bytes are copied, so an IPv6 address gets truncated and an unresolved address
		// makes getAddress return null.
		byte[] sourceAddress=isa.getAddress().getAddress();
		response[location+8]=sourceAddress[0];
		response[location+9]=sourceAddress[1];
		response[location+10]=sourceAddress[2];
		response[location+11]=sourceAddress[3];
	}
	
	abstract public void generateResponse();
	
	abstract public void generateErrorResponse(int responseCode, String reason);
}
