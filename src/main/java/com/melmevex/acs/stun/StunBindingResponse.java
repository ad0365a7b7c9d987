package com.melmevex.acs.stun;

import java.util.logging.Level;
import java.util.logging.Logger;

public class StunBindingResponse extends StunResponse {

	private static final Logger logger = Logger.getLogger("stun");
	
	/** Creates a new instance of StunBindingResponse */
	public StunBindingResponse(StunRequest stunRequest) {
		super(stunRequest);
	}

	/**
	 * This function generates the binary data for the binding response.
	 * @see StunResponse
	 */
	public void generateResponse() {
		// array() requires a heap buffer with an accessible backing array.
		byte[] request = stunRequest.getRequestBuffer().array();
		
		// 20-byte header followed by two 12-byte address attributes
		response = new byte[44];

		// Header for response
		System.arraycopy(request, 0, response, 0, 20);

		// Set it to be a Binding Response
		response[0] = 1;

		// Length of remaining parts;
		int responseLength = response.length - 20;

		if (logger.isLoggable(Level.FINEST)) {
		    logger.finest("Length of response is " + responseLength);
		}

		// Big-endian body length: 24 gives bytes 0x00 and 0x18.
		response[2] = (byte) (responseLength >> 8);
		response[3] = (byte) (responseLength & 0xff);

		// return the IPAddress and port
		addAddressHeader(response, 1, stunRequest.getSocketAddress(), 20);
		addAddressHeader(response, 5, stunRequest.getSocketAddress(), 32);
		
	}

	/**
	 * This function generates the binary data for the error response message
	 * @param responseCode the error response code.
	 * @param reason the reason for the error message.
	 */
	public void generateErrorResponse(int responseCode, String reason) {
		// An ERROR-CODE attribute at offset 20: type 9 and length (4 bytes), two zero bytes, the
		// class and the number of the code, then the reason, padded to a multiple of 4 bytes.
		byte[] request = stunRequest.getRequestBuffer().array();

		byte[] reasonBytes = reason.getBytes();

		// Sized by the encoded byte count of the reason.
		response = new byte[28 + (reasonBytes.length + 3) / 4 * 4];

		// Header for response
		System.arraycopy(request, 0, response, 0, 20);

		// Set it to be a Binding Response Error
		response[0] = 1;
		response[1] = 17;
		setInt(response, 20, 9);
		setInt(response, 22, 4 + reasonBytes.length);
		// Code 400 is written as class 4 and number 0.
		response[26] = (byte) (responseCode / 100);
		response[27] = (byte) (responseCode % 100);

		System.arraycopy(reasonBytes, 0, response, 28, reasonBytes.length);
		// Like generateResponse, the length counts only the bytes after the 20-byte header.
		int length = response.length - 20;
		response[2] = (byte) (length >> 8);
		response[3] = (byte) (length & 0xff);
	}
}
