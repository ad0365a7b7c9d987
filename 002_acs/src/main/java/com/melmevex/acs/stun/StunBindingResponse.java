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
		// The reason is placed after a 4-byte prefix at offset 20, of which only bytes 22 and 23
		// (the code) are written.
		byte[] request = stunRequest.getRequestBuffer().array();

		// Sized by character count while the copy below uses the encoded byte count; multi-byte
		// characters overflow the array.
		response = new byte[24+reason.length()];

		// Header for response
		System.arraycopy(request, 0, response, 0, 20);

		// Set it to be a Binding Response Error
		response[0] = 1;
		response[1] = 17;
		// Code 400 is written as bytes 0x01 and 0x90.
		response[22] = (byte) (responseCode >> 8);
		response[23] = (byte) (responseCode & 0xff);

		byte[] reasonBytes;
		reasonBytes = reason.getBytes();

		System.arraycopy(reasonBytes, 0, response, 24, reasonBytes.length);
		// This length includes the 20-byte header, unlike generateResponse, which counts only the
		// bytes after it.
		int length =reasonBytes.length+24;
		response[2] = (byte) (length >> 8);
		response[3] = (byte) (length & 0xff);
	}
}
