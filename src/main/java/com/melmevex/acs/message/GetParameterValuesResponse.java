/*
 * After the base fields, reads the CPE's name-value pairs through readValues. values is null until
 * readBody runs, and Inform reuses this parsing.
 */
package com.melmevex.acs.message;

import com.melmevex.acs.Message;

import java.util.Map;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * CPE对GetParameterValues的应答: 参数名与值
 */
public class GetParameterValuesResponse extends Message {
	private Map<String, String> values;

	@Override
	protected void readBody(SOAPElement rpc) throws SOAPException {
		super.readBody(rpc);
		values = readValues(rpc);
	}

	public Map<String, String> getValues() {
		return values;
	}
}
