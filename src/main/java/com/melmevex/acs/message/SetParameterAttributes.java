/*
 * Builds a SetParameterAttributes request. Each addAttribute call queues one row of five values,
 * and writeBody writes the rows as a SOAP array whose arrayType gives the row count.
 */
package com.melmevex.acs.message;

import com.melmevex.acs.Message;

import java.util.ArrayList;
import java.util.List;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * SetParameterAttributes: SetParameterAttributesStruct列表
 */
public class SetParameterAttributes extends Message {
	private static final String STRUCT = "SetParameterAttributesStruct";
	private List<Object[]> attributes = new ArrayList<Object[]>();

	public void addAttribute(String name, boolean notificationChange, int notification,
			boolean accessListChange, String[] accessList) {
		// Row layout by index: 0 is the name, 1 notificationChange, 2 notification, 3
		// accessListChange, 4 accessList. writeBody reads the values by these indexes.
		attributes.add(new Object[] { name, notificationChange, notification, accessListChange, accessList });
	}

	@Override
	protected void writeBody(SOAPElement rpc) throws SOAPException {
		// super.writeBody is not called, so fields put on this message through put are not
		// written.
		SOAPElement list = rpc.addChildElement(PARAMETER_LIST);
		// The count in arrayType must match the rows written below, for example
		// cwmp:SetParameterAttributesStruct[2] for two rows.
		list.addAttribute(ARRAY_TYPE, "cwmp:" + STRUCT + "[" + attributes.size() + "]");
		for (Object[] attribute : attributes) {
			SOAPElement struct = list.addChildElement(STRUCT);
			struct.addChildElement(NAME).addTextNode((String) attribute[0]);
			// Booleans are written as 1 or 0.
			struct.addChildElement("NotificationChange").addTextNode(Boolean.TRUE.equals(attribute[1]) ? "1" : "0");
			struct.addChildElement("Notification").addTextNode(String.valueOf(attribute[2]));
			struct.addChildElement("AccessListChange").addTextNode(Boolean.TRUE.equals(attribute[3]) ? "1" : "0");
			// A null accessList throws NullPointerException at .length. Pass an empty array when
			// there are no entries, which gives xsd:string[0].
			String[] accessList = (String[]) attribute[4];
			SOAPElement access = struct.addChildElement("AccessList");
			access.addAttribute(ARRAY_TYPE, "xsd:string[" + accessList.length + "]");
			for (String item : accessList) {
				access.addChildElement("string").addTextNode(item);
			}
		}
	}
}
