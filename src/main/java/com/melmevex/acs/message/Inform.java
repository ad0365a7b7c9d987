/*
 * Parses a CPE Inform in three steps: parameter values through the parent, then the DeviceId
 * fields into the shared field map, then each EventStruct's EventCode in document order.
 */
package com.melmevex.acs.message;

import com.melmevex.acs.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * CPE的Inform: DeviceId、Event、MaxEnvelopes、CurrentTime、RetryCount及ParameterList
 */
public class Inform extends GetParameterValuesResponse {
	private List<String> events = new ArrayList<String>();

	@Override
	protected void readBody(SOAPElement rpc) throws SOAPException {
		super.readBody(rpc);
		SOAPElement deviceId = child(rpc, "DeviceId");
		if (deviceId != null) {
			// DeviceId fields such as SerialNumber go into the same map that get reads, which is
			// how getSerialNumber and the other getters find them.
			readFields(deviceId);
		}
		SOAPElement event = child(rpc, "Event");
		if (event != null) {
			for (SOAPElement struct : children(event, "EventStruct")) {
				events.add(text(struct, "EventCode"));
			}
		}
	}

	/**
	 * 事件码,如"1 BOOT"、"2 PERIODIC"、"4 VALUE CHANGE"
	 */
	public List<String> getEvents() {
		return events;
	}

	public String getManufacturer() {
		return get("Manufacturer");
	}

	public String getOui() {
		return get("OUI");
	}

	public String getProductClass() {
		return get("ProductClass");
	}

	public String getSerialNumber() {
		return get("SerialNumber");
	}

	/**
	 * ParameterList中以suffix结尾的参数值
	 */
	public String getValueEndsWith(String suffix) {
		// Returns the value of the first key ending in the suffix, in the map's iteration order.
		// If several keys match, which one is picked depends on that order, and null means no key
		// matched.
		for (Map.Entry<String, String> entry : getValues().entrySet()) {
			if (entry.getKey() != null && entry.getKey().endsWith(suffix)) {
				return entry.getValue();
			}
		}
		return null;
	}
}
