/*
 * A request for the parameter names under a path. NextLevel is written as "1" or "0", and the
 * no-argument form asks for an empty path with NextLevel "0".
 */
package com.melmevex.acs.message;

import com.melmevex.acs.Message;

/**
 * GetParameterNames: ParameterPath、NextLevel
 */
public class GetParameterNames extends Message {
	public GetParameterNames() {
		this("", false);
	}

	public GetParameterNames(String parameterPath, boolean nextLevel) {
		put("ParameterPath", parameterPath);
		put("NextLevel", nextLevel ? "1" : "0");
	}
}
