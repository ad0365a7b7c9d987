/*
 * The answer to an Inform. It carries MaxEnvelopes, preset from TR069Const.MY_MAX_ENVELOPES and
 * replaceable with setMaxEnvelopes.
 */
package com.melmevex.acs.message;

import com.melmevex.acs.Message;
import com.melmevex.acs.util.TR069Const;

/**
 * Inform的应答: MaxEnvelopes
 */
public class InformResponse extends Message {
	public InformResponse() {
		setMaxEnvelopes(TR069Const.MY_MAX_ENVELOPES);
	}

	public void setMaxEnvelopes(int maxEnvelopes) {
		put("MaxEnvelopes", maxEnvelopes);
	}

	public int getMaxEnvelopes() {
		return getInt("MaxEnvelopes");
	}
}
