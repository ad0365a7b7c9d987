/*
 * Checks the SOAP text that RPCMessageFactory.buildMessage writes for each ACS request type, and
 * that Message.parse turns CPE replies, faults and Informs back into typed messages. para turns
 * key/value pairs into a Parameter. build checks the envelope parts every request shares and
 * returns the text. read runs a string through Message.parse as UTF-8 bytes. The reply texts come
 * from CpeClient's envelope, values, fault and inform builders.
 */
package com.melmevex.acs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melmevex.acs.bean.Parameter;
import com.melmevex.acs.exception.ParseMessageException;
import com.melmevex.acs.message.AddObjectResponse;
import com.melmevex.acs.message.Fault;
import com.melmevex.acs.message.GetParameterValuesResponse;
import com.melmevex.acs.message.GetRPCMethods;
import com.melmevex.acs.message.GetRPCMethodsResponse;
import com.melmevex.acs.message.Inform;
import com.melmevex.acs.message.SetParameterValuesResponse;
import com.melmevex.acs.message.handler.MessageType;
import com.melmevex.acs.process.RPCMessageFactory;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/**
 * The requests that RPCMessageFactory builds as a CPE reads them, and the CPE's replies read back.
 */
public class MessageTest {

	/**
	 * Takes the arguments two at a time as key then value, so an odd count runs past the end of
	 * the array and a non-String key fails its cast.
	 */
	private static Parameter para(Object... keyValues) {
		Parameter para = new Parameter();
		for (int i = 0; i < keyValues.length; i += 2) {
			para.putValue((String) keyValues[i], keyValues[i + 1]);
		}
		return para;
	}

	private static String build(MessageType type, Parameter para) throws Exception {
		Message message = RPCMessageFactory.buildMessage(type, para);
		String soap = message.toString();
		// The header ID must carry the message's own id, so a CPE reply that echoes it can be
		// matched back to this request.
		assertTrue(soap, soap.contains("<cwmp:ID soap:mustUnderstand=\"1\">" + message.getId() + "</cwmp:ID>"));
		assertTrue(soap, soap.contains("xmlns:cwmp=\"urn:dslforum-org:cwmp-1-0\""));
		return soap;
	}

	private static Message read(String soap) throws Exception {
		return Message.parse(new ByteArrayInputStream(soap.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void requestsCarryTheirNamesValuesAndKeys() throws Exception {
		// The arrayType count follows the number of names: two names give xsd:string[2].
		assertTrue(build(MessageType.GET_PARAMETER_VALUES, para(RPCConst.PARAMETER_NAMES, Arrays.asList("A.", "B.C")))
				.contains("<cwmp:GetParameterValues><ParameterNames soapenc:arrayType=\"xsd:string[2]\">"
						+ "<string>A.</string><string>B.C</string></ParameterNames>"));
		// TYPE is shorter than NAMES, so only A.X gets xsd:unsignedInt and A.Y falls back to
		// xsd:string, as the expected text shows.
		String set = build(MessageType.SET_PARAMETER_VALUES, para(RPCConst.NAMES, new String[] { "A.X", "A.Y" },
				RPCConst.VALUES, new String[] { "1", "on" }, RPCConst.TYPE, new String[] { "xsd:unsignedInt" },
				RPCConst.PARAMETER_KEY, "k1"));
		assertTrue(set, set.contains("<ParameterList soapenc:arrayType=\"cwmp:ParameterValueStruct[2]\">"
				+ "<ParameterValueStruct><Name>A.X</Name><Value xsi:type=\"xsd:unsignedInt\">1</Value></ParameterValueStruct>"
				+ "<ParameterValueStruct><Name>A.Y</Name><Value xsi:type=\"xsd:string\">on</Value></ParameterValueStruct>"
				+ "</ParameterList><ParameterKey>k1</ParameterKey>"));
		// No PARAMETER_KEY is given, yet an empty ParameterKey element is still written.
		assertTrue(build(MessageType.ADD_OBJECT, para(RPCConst.OBJECTNAME, "T.")).contains(
				"<cwmp:AddObject><ObjectName>T.</ObjectName><ParameterKey/></cwmp:AddObject>"));
		assertTrue(build(MessageType.DELETE_OBJECT, para(RPCConst.OBJECTNAME, "T.2.", RPCConst.PARAMETER_KEY, "p"))
				.contains("<cwmp:DeleteObject><ObjectName>T.2.</ObjectName><ParameterKey>p</ParameterKey>"));
		// FILE_SIZE is passed as the Integer 42 and printed as 42. Username, Password,
		// TargetFileName and SuccessURL are not given and come out empty, and DelaySeconds
		// defaults to 0.
		String download = build(MessageType.DOWNLOAD, para(RPCConst.URL, "http://h/f", RPCConst.COMMAND_KEY, "c",
				RPCConst.FILE_TYPE, "1 Firmware Upgrade Image", RPCConst.FILE_SIZE, 42, RPCConst.FAULURE_URL, "http://h/bad"));
		assertTrue(download, download.contains("<cwmp:Download><CommandKey>c</CommandKey><FileType>1 Firmware Upgrade Image"
				+ "</FileType><URL>http://h/f</URL><Username/><Password/><FileSize>42</FileSize>"
				+ "<TargetFileName/><DelaySeconds>0</DelaySeconds><SuccessURL/>"
				+ "<FailureURL>http://h/bad</FailureURL></cwmp:Download>"));
		// DELAY_SECONDS given as the string "5" is written unchanged, and the missing CommandKey
		// and FileType become empty elements.
		assertTrue(build(MessageType.UPLOAD, para(RPCConst.URL, "http://h/u", RPCConst.DELAY_SECONDS, "5")).contains(
				"<cwmp:Upload><CommandKey/><FileType/><URL>http://h/u</URL><Username/>"
						+ "<Password/><DelaySeconds>5</DelaySeconds></cwmp:Upload>"));
		assertTrue(build(MessageType.REBOOT, para(RPCConst.COMMAND_KEY, "r")).contains(
				"<cwmp:Reboot><CommandKey>r</CommandKey></cwmp:Reboot>"));
	}

	@Test
	public void aRequiredValueThatIsMissingIsAParseMessageException() {
		// Each case leaves out one required value: no names, an empty name array, names with no
		// values, values shorter than names, an empty object name, a delete with no object, a
		// download with no URL, and an upload with nothing.
		Object[][] cases = { { MessageType.GET_PARAMETER_VALUES, para() },
				{ MessageType.GET_PARAMETER_VALUES, para(RPCConst.PARAMETER_NAMES, new String[0]) },
				{ MessageType.SET_PARAMETER_VALUES, para(RPCConst.NAMES, new String[] { "A" }) },
				{ MessageType.SET_PARAMETER_VALUES, para(RPCConst.NAMES, new String[] { "A" }, RPCConst.VALUES, new String[] {}) },
				{ MessageType.ADD_OBJECT, para(RPCConst.OBJECTNAME, "") }, { MessageType.DELETE_OBJECT, para() },
				{ MessageType.DOWNLOAD, para(RPCConst.FILE_TYPE, "1") }, { MessageType.UPLOAD, para() } };
		for (Object[] each : cases) {
			try {
				RPCMessageFactory.buildMessage((MessageType) each[0], (Parameter) each[1]);
				fail("built " + each[0] + " without its required value");
			} catch (ParseMessageException e) {
				// The exception must explain itself with a non-empty message, not just be thrown.
				assertTrue(e.getMessage(), e.getMessage().length() > 0);
			}
		}
	}

	@Test
	public void aResponseTakesTheIdOfItsRequest() throws Exception {
		Message request = new GetRPCMethods();
		// The request is passed in so the response takes its id; the round trip through toString
		// and parse shows the id survives serialisation.
		Message response = RPCMessageFactory.buildMessageResponse(MessageType.GET_RPC_METHODS,
				para(RPCConst.METHOD_LIST, Arrays.asList("Inform", "GetRPCMethods")), request);
		GetRPCMethodsResponse read = (GetRPCMethodsResponse) read(response.toString());
		assertEquals(request.getId(), read.getId());
		// METHOD_LIST goes in as a List and comes back from the parsed response as a String array,
		// in the same order.
		assertArrayEquals(new String[] { "Inform", "GetRPCMethods" }, read.getMethodList());
	}

	@Test
	public void repliesReadBackWithTheirIdAndContent() throws Exception {
		GetParameterValuesResponse values = (GetParameterValuesResponse) read(CpeClient.envelope("7",
				"<cwmp:GetParameterValuesResponse>" + CpeClient.values("A.X", "1", "A.Y", "") + "</cwmp:GetParameterValuesResponse>"));
		assertEquals("7", values.getId());
		assertEquals("1", values.getValues().get("A.X"));
		// An empty Value element reads back as the empty string, not as null.
		assertEquals("", values.getValues().get("A.Y"));
		SetParameterValuesResponse set = (SetParameterValuesResponse) read(CpeClient.envelope("8",
				"<cwmp:SetParameterValuesResponse><Status>1</Status></cwmp:SetParameterValuesResponse>"));
		// The Status text "1" is read as the int 1.
		assertEquals(1, set.getStatus());
		// another cwmp-1-x namespace reads by local name too
		AddObjectResponse add = (AddObjectResponse) read(CpeClient.envelope("9", "<c:AddObjectResponse xmlns:c=\""
				+ "urn:dslforum-org:cwmp-1-2\"><InstanceNumber>3</InstanceNumber><Status>0</Status></c:AddObjectResponse>"));
		assertEquals(3, add.getInstanceNumber());
		assertEquals(0, add.getStatus());
		// Each of these responses, sent as an empty element, is recognised by its element name,
		// and getName gives that name back.
		for (String name : new String[] { "RebootResponse", "DownloadResponse", "UploadResponse", "FactoryResetResponse",
				"GetParameterNamesResponse", "GetParameterAttributesResponse", "SetParameterAttributesResponse",
				"DeleteObjectResponse", "GetRPCMethodsResponse" }) {
			Message reply = read(CpeClient.envelope("id-" + name, "<cwmp:" + name + "/>"));
			assertEquals(name, reply.getName());
			assertEquals("id-" + name, reply.getId());
		}
	}

	@Test
	public void aFaultReadsWithItsCodes() throws Exception {
		Fault fault = (Fault) read(CpeClient.fault("f1", "9003", "Invalid arguments"));
		assertEquals("f1", fault.getId());
		assertEquals("9003", fault.getFaultCode());
		assertEquals("Invalid arguments", fault.getFaultString());
		// getParameterFaults gives one map per parameter fault, keyed by RPCConst names; the first
		// one is the entry for A.B that CpeClient's fault text carries.
		assertEquals("A.B", fault.getParameterFaults().get(0).get(RPCConst.PARAMETER_NAME));
		assertEquals("9005", fault.getParameterFaults().get(0).get(RPCConst.FAULT_CODE));
	}

	@Test
	public void anInformReadsItsDeviceEventsAndValues() throws Exception {
		// CpeClient.inform builds the header ID from the serial, as "inform-" plus sn-9, and uses
		// the OUI 00AA01.
		Inform inform = (Inform) read(CpeClient.inform("sn-9", "http://cpe:7547/", "2 PERIODIC"));
		assertEquals("inform-sn-9", inform.getId());
		assertEquals("sn-9", inform.getSerialNumber());
		assertEquals("00AA01", inform.getOui());
		assertEquals(Arrays.asList("2 PERIODIC"), inform.getEvents());
		// getValueEndsWith matches on the end of the parameter name, so the caller does not need
		// the root object name.
		assertEquals("http://cpe:7547/", inform.getValueEndsWith(".ManagementServer.ConnectionRequestURL"));
	}

	@Test
	public void anEmptyBodyIsNoMessageAndAnUnknownOneAParseMessageException() throws Exception {
		// A body of only whitespace, like the empty POST a CPE sends to ask for its next request,
		// gives null instead of an exception.
		assertEquals(null, read("  "));
		try {
			read(CpeClient.envelope("x", "<cwmp:NoSuchRPC/>"));
			fail();
		} catch (ParseMessageException e) {
			// The exception message names the unknown element, so a log shows which RPC could not
			// be read.
			assertTrue(e.getMessage().contains("NoSuchRPC"));
		}
	}
}
