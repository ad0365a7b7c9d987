/*
 * Parses a SOAP fault from a CPE in three steps: the base fields, then the cwmp Fault inside
 * detail if there is one, then each SetParameterValuesFault into its own map of name, code and
 * string.
 */
package com.melmevex.acs.message;

import com.melmevex.acs.Message;
import com.melmevex.acs.RPCConst;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * CPE返回的soap:Fault: faultcode、faultstring及detail中cwmp:Fault的FaultCode、FaultString,
 * 以及各SetParameterValuesFault
 */
public class Fault extends Message {
	private List<Map<String, String>> parameterFaults = new ArrayList<Map<String, String>>();

	@Override
	protected void readBody(SOAPElement rpc) throws SOAPException {
		super.readBody(rpc);
		SOAPElement detail = child(rpc, RPCConst.DETAIL);
		SOAPElement fault = detail == null ? null : child(detail, RPCConst.FAULT);
		// With no detail, or no Fault inside it, only the base fields are kept and parameterFaults
		// stays empty.
		if (fault == null) {
			return;
		}
		readFields(fault);
		for (SOAPElement struct : children(fault, RPCConst.SET_PARAMETER_VALUES_FAULT)) {
			// LinkedHashMap keeps the name, code and string in the order they were inserted.
			Map<String, String> parameterFault = new LinkedHashMap<String, String>();
			parameterFault.put(RPCConst.PARAMETER_NAME, text(struct, RPCConst.PARAMETER_NAME));
			parameterFault.put(RPCConst.FAULT_CODE, text(struct, RPCConst.FAULT_CODE));
			parameterFault.put(RPCConst.FAULT_STRING, text(struct, RPCConst.FAULT_STRING));
			parameterFaults.add(parameterFault);
		}
	}

	/**
	 * cwmp:Fault的FaultCode,没有detail时为soap faultcode
	 */
	public String getFaultCode() {
		// The detail's FaultCode is used whenever readFields stored it, even if its value is
		// empty. Otherwise the SOAP faultcode is used.
		return fields.containsKey(RPCConst.FAULT_CODE) ? get(RPCConst.FAULT_CODE) : get(RPCConst.faultcode);
	}

	/**
	 * Uses the same choice as getFaultCode, applied to the fault string.
	 */
	public String getFaultString() {
		return fields.containsKey(RPCConst.FAULT_STRING) ? get(RPCConst.FAULT_STRING) : get(RPCConst.faultstring);
	}

	public List<Map<String, String>> getParameterFaults() {
		return parameterFaults;
	}
}
