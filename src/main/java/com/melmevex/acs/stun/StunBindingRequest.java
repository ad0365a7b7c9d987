/*
 * STUN Binding Request of type 1 that validates its raw buffer. It answers with a binding response
 * carrying the sender's address, or with a 400 error response.
 */
package com.melmevex.acs.stun;

import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is designed to handle the Binding Request message.
 */

class StunBindingRequest extends StunRequest {

    private static final Logger logger = Logger.getLogger("stun");

	/**
	 * The type is fixed at 1 and the socket address is left unset. generateResponse reads that
	 * address, so set it with setSocketAddress before processRequest handles a valid buffer.
	 */
	public StunBindingRequest(ByteBuffer requestBuffer) {
	   super(requestBuffer, 1);
   }

	StunResponse processRequest() {
		StunResponse response = null;
		if (logger.isLoggable(Level.FINEST)) {
		    logger.finest("About to validate the message");
		}
		// validate returns null for a buffer of at least 20 bytes. For example, a 12-byte buffer
		// yields a message, and that leads to a 400 error response.
		String msg = validate();
		if (logger.isLoggable(Level.FINEST)) {
		    logger.finest("After validation, message is " + msg);
		}
		if (msg != null) {
			// 400 is encoded as class 4 and number 0, followed by the validation message as the
			// reason.
			response = createErrorResponse(400, msg);
		} else {
			response = new StunBindingResponse(this);
			response.generateResponse();
		}

		return response;
	}

	StunResponse createErrorResponse(int code, String reason) {
		StunResponse response = new StunBindingResponse(this);
		response.generateErrorResponse(code, reason);
		return response;
	}
}
