package com.melmevex.acs.stun;

import java.nio.ByteBuffer;

/**
 * Maps a packet's first two bytes to a request class.
 */
public class StunRequestFactory {

	/**
	 * This method receives a STUN request packet and creates the appropriate StunRequest object
	 * @param requestBuffer the incoming STUN request packet.
	 * @return the appropriate StunRequest, or null for unsupported types.
	 */
	public static StunRequest createStunRequest(ByteBuffer requestBuffer){
		// Reads from absolute index 0, so a buffer with fewer than 2 bytes throws.
		int type = ((requestBuffer.get(0) << 8) & 0xff00)
        | (requestBuffer.get(0 + 1) & 0xff);
		StunRequest stunRequest = null;

		// Only type 1 is supported and any other type yields null, so callers must handle null.
		if(type == 1){
			stunRequest = new StunBindingRequest(requestBuffer);
		}
		
		return stunRequest;
	}

}
