/*
 * Builds a SetParameterValues request. Each addValue call queues a name, a value and an xsi type,
 * and writeBody writes the ParameterList array before the base fields such as ParameterKey.
 */
package com.melmevex.acs.message;

import com.melmevex.acs.Message;
import com.melmevex.acs.RPCConst;

import java.util.ArrayList;
import java.util.List;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * SetParameterValues: ParameterValueStruct列表(Name, 带xsi:type的Value)及ParameterKey
 */
public class SetParameterValues extends Message {
	private List<String[]> values = new ArrayList<String[]>();

	public SetParameterValues() {
		put(RPCConst.PARAMETER_KEY, "");
	}

	public void addValue(String name, String value) {
		// A value added without a type is tagged xsd:string.
		addValue(name, value, "xsd:string");
	}

	public void addValue(String name, String value, String type) {
		// Array layout: 0 is the name, 1 the value, 2 the type, in the order writeBody reads them.
		values.add(new String[] { name, value, type });
	}

	public void setParameterKey(String parameterKey) {
		put(RPCConst.PARAMETER_KEY, parameterKey);
	}

	@Override
	protected void writeBody(SOAPElement rpc) throws SOAPException {
		SOAPElement list = rpc.addChildElement(PARAMETER_LIST);
		// The count in arrayType, for example cwmp:ParameterValueStruct[3] for three values,
		// follows the size of the list.
		list.addAttribute(ARRAY_TYPE, "cwmp:" + PARAMETER_VALUE_STRUCT + "[" + values.size() + "]");
		for (String[] value : values) {
			SOAPElement struct = list.addChildElement(PARAMETER_VALUE_STRUCT);
			struct.addChildElement(NAME).addTextNode(value[0]);
			struct.addChildElement(VALUE).addAttribute(XSI_TYPE, value[2]).addTextNode(value[1]);
		}
		// Runs after the list, so the base fields are written after ParameterList in the body.
		super.writeBody(rpc);
	}
}
