/*
 * Acts as the CPE in tests: it starts the ACS web app in Jetty once per JVM and sends HTTP
 * requests to its servlets, keeping the status of the last one. Static helpers build the SOAP
 * envelopes a CPE sends (Inform, responses and a Fault) and read the cwmp:ID back out of an
 * answer.
 */
package com.melmevex.acs;

import com.melmevex.acs.example.AcsExample;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/**
 * Test helper: the ACS web app served once per JVM, and a CPE posting SOAP to it.
 */
public class CpeClient {
	private static Server server;
	private static String root;
	/**
	 * Status code of the latest call on this instance; tests check it after post or call.
	 */
	public int status;

	public static synchronized String acs() throws Exception {
		if (server == null) {
			// The JVM-wide CookieManager makes HttpURLConnection keep and resend the ACS's
			// cookies, so separate posts form one session.
			CookieHandler.setDefault(new CookieManager());
			// Port 0 lets Jetty pick a free port, which is read back from the first connector.
			server = AcsExample.startAcs(0);
			root = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/acs/";
		}
		return root;
	}

	/** POSTs (or GETs when body is null) and returns the answer, or null for an empty one. */
	public String call(String path, String body) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(acs() + path).openConnection();
		if (body != null) {
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			try (OutputStream out = http.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		status = http.getResponseCode();
		// Any status but 200, such as 204 for an empty answer or 403, yields null; the code stays
		// in status.
		if (status != 200) {
			return null;
		}
		try (InputStream in = http.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public String post(String body) throws Exception {
		// All CPE traffic goes to the tr069 path; an empty body is how the CPE asks for the ACS's
		// next request.
		return call("tr069", body);
	}

	public static String envelope(String id, String body) {
		return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:cwmp=\"urn:dslforum-org:cwmp-1-0\">"
				+ "<soap:Header><cwmp:ID soap:mustUnderstand=\"1\">" + id + "</cwmp:ID></soap:Header><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>";
	}

	public static String values(String... nameValues) {
		// Takes names and values in alternating order, so the array size is half the argument
		// count: three pairs give ParameterValueStruct[3].
		StringBuilder list = new StringBuilder("<ParameterList soapenc:arrayType=\"cwmp:ParameterValueStruct["
				+ nameValues.length / 2 + "]\">");
		for (int i = 0; i < nameValues.length; i += 2) {
			list.append("<ParameterValueStruct><Name>").append(nameValues[i]).append("</Name><Value xsi:type=\"xsd:string\">")
					.append(nameValues[i + 1]).append("</Value></ParameterValueStruct>");
		}
		return list.append("</ParameterList>").toString();
	}

	public static String inform(String sn, String connectionRequestUrl, String event) {
		// The ID inform- plus the serial lets the test match the ACS's response to this Inform.
		// The single event code and the three parameters are what InformListener reads.
		return envelope("inform-" + sn, "<cwmp:Inform><DeviceId><Manufacturer>Acme</Manufacturer><OUI>00AA01</OUI>"
				+ "<ProductClass>IGD</ProductClass><SerialNumber>" + sn + "</SerialNumber></DeviceId>"
				+ "<Event soapenc:arrayType=\"cwmp:EventStruct[1]\"><EventStruct><EventCode>" + event
				+ "</EventCode><CommandKey></CommandKey></EventStruct></Event><MaxEnvelopes>1</MaxEnvelopes>"
				+ "<CurrentTime>2026-12-12T00:00:00Z</CurrentTime><RetryCount>0</RetryCount>"
				+ values("InternetGatewayDevice.ManagementServer.ConnectionRequestURL", connectionRequestUrl,
						"InternetGatewayDevice.DeviceInfo.SoftwareVersion", "1.2",
						"InternetGatewayDevice.DeviceInfo.HardwareVersion", "HW-7")
				+ "</cwmp:Inform>");
	}

	public static String fault(String id, String code, String text) {
		// Code and text fill the CWMP FaultCode and FaultString; the SetParameterValuesFault
		// detail is fixed.
		return envelope(id, "<soap:Fault><faultcode>Client</faultcode><faultstring>CWMP fault</faultstring><detail>"
				+ "<cwmp:Fault><FaultCode>" + code + "</FaultCode><FaultString>" + text + "</FaultString>"
				+ "<SetParameterValuesFault><ParameterName>A.B</ParameterName><FaultCode>9005</FaultCode>"
				+ "<FaultString>Invalid parameter name</FaultString></SetParameterValuesFault></cwmp:Fault></detail></soap:Fault>");
	}

	public static String idOf(String soap) {
		// Returns the text of the first cwmp:ID element, allowing attributes on its tag, or null
		// when there is none.
		Matcher matcher = Pattern.compile("<cwmp:ID[^>]*>([^<]*)</cwmp:ID>").matcher(soap);
		return matcher.find() ? matcher.group(1) : null;
	}
}
