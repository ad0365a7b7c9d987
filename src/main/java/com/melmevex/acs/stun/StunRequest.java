package com.melmevex.acs.stun;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds a raw STUN packet with its type taken from the first two bytes and its length from the
 * buffer limit.
 */
public abstract class StunRequest {
    protected int type = 1;
    protected InetSocketAddress socketAddress;
    protected SelectionKey selectionKey;
    /**
     * -1 until a constructor sets it from the buffer limit.
     */
    protected int length=-1;
    private static final Logger logger = Logger.getLogger("stun");
    private ByteBuffer requestBuffer;
    
    
    public SelectionKey getSelectionKey() {
		return selectionKey;
	}

	/**
     * Creates a stun request from the given parameters. The request buffer holds the raw byte data of the stun request,
     * hence we need to get the first 2 bytes, which indicate the type of the request.
     * 
     * @param socketAddress is the address from which the request is made
     * @param selectionKey the selection key of the channel the request came in on
     * @param requestBuffer The raw bytes of the stun request that requires processing.
     */
	public StunRequest(InetSocketAddress socketAddress, SelectionKey selectionKey, ByteBuffer requestBuffer) {
		
		this.socketAddress = socketAddress;
		this.selectionKey = selectionKey;
		this.requestBuffer = requestBuffer;
        // Big-endian 16-bit type: bytes 0x00 and 0x01 give 1 (Binding Request). This needs at
        // least 2 readable bytes.
        type = ((requestBuffer.get(0) << 8) & 0xff00)
            | (requestBuffer.get(0 + 1) & 0xff);
        // The limit is used, not the array length, so a larger backing array does not inflate the
        // length.
        length = requestBuffer.limit();
        if (logger.isLoggable(Level.FINEST)) {
	        logger.finest("Length of Request is " + length);
	        logger.finest("Length of Request array " + requestBuffer.array().length);
        }
    }

	public StunRequest(ByteBuffer buffer, int type) {
	    this.requestBuffer = buffer;
	    length = requestBuffer.limit();
	    this.type = type;
        if (logger.isLoggable(Level.FINEST)) {
	        logger.finest("Length of Request is " + length);
	        logger.finest("Length of Request array " + requestBuffer.array().length);
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    public InetSocketAddress getSocketAddress() {
		return socketAddress;
	}

	public void setSocketAddress(InetSocketAddress socketAddress) {
		this.socketAddress = socketAddress;
	}

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public ByteBuffer getRequestBuffer() {
		return requestBuffer;
	}

	public void setRequestBuffer(ByteBuffer requestBuffer) {
		this.requestBuffer = requestBuffer;
	}

	public void setSelectionKey(SelectionKey selectionKey) {
		this.selectionKey = selectionKey;
	}

    /**
     * This function should be implemented by the child classes of StunRequest. It is responsible
     * for processing the request.
     */
	abstract StunResponse processRequest();

    /** 
     * This function creates the error response. Usually when a process fails, an error response has
     * to be created and sent back to the requester.
     * This method has to be implemented by the subclass.
     */

    abstract StunResponse createErrorResponse(int code, String reason);

    /**
	 * Checks that the request is long enough to hold a STUN header.
	 * @return an error message, or null if the request is valid
	 */
    public String validate() {
    	// 20 is the size of the STUN header, so anything shorter is rejected.
    	if (length < 20) {
    		return "Too short to have STUN HEADER " + length;
    	}
    	return null;
   }    
}
