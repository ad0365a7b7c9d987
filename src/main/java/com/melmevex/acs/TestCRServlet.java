/*
 * Sends ACS-to-device RPCs by hand. Each helper builds one RPC message and passes it to a new
 * OutputMessageProcessor with a device serial and a timeout. It then prints the reply, or prints
 * the stack trace on TimeoutException or TR069Exception. The one HTTP handler, doGet, asks serial
 * "syj111" for the DeviceInfo subtree and always answers 200, even when the send failed. main is a
 * standalone check of splitting the host and port out of a URL string.
 */
package com.melmevex.acs;

import com.melmevex.acs.bean.CpeBean;
import com.melmevex.acs.exception.TR069Exception;
import com.melmevex.acs.exception.TimeoutException;
import com.melmevex.acs.message.AddObject;
import com.melmevex.acs.message.DeleteObject;
import com.melmevex.acs.message.Download;
import com.melmevex.acs.message.FactoryReset;
import com.melmevex.acs.message.GetParameterAttributes;
import com.melmevex.acs.message.GetParameterNames;
import com.melmevex.acs.message.GetParameterValues;
import com.melmevex.acs.message.GetRPCMethods;
import com.melmevex.acs.message.Inform;
import com.melmevex.acs.message.InformResponse;
import com.melmevex.acs.message.Reboot;
import com.melmevex.acs.message.SetParameterAttributes;
import com.melmevex.acs.message.SetParameterValues;
import com.melmevex.acs.message.Upload;
import com.melmevex.acs.message.handler.MsgResult;
import com.melmevex.acs.message.handler.SynMsgResult;
import com.melmevex.acs.process.MessageController;
import com.melmevex.acs.process.OutputMessageProcessor;
import com.melmevex.acs.rpc.AcsHttpClient;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class TestCRServlet
 */
public class TestCRServlet extends HttpServlet {
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// The reply returned by the helper is discarded, so the outcome shows only on standard
		// output.
		testGetParameterValues("syj111", new String[]{"InternetGatewayDevice.DeviceInfo."});
		resp.setStatus(HttpServletResponse.SC_OK);
	}
	private void askCR() {
	}

	/**
	 * Pairs names[i] with values[i]. Example: names {"A","B"} with values {"1","2"} add two
	 * entries. Values shorter than names throw ArrayIndexOutOfBoundsException, and extra values
	 * are ignored. Returns the reply, or null when the send failed.
	 */
	private Message testSetParameterValues(String sn,String[] names,String[] values) {
		SetParameterValues message = new SetParameterValues();
		for (int i = 0; i < names.length; i++) {
			message.addValue(names[i], values[i]);
		}
		
		try {
			Message responseMsg = new OutputMessageProcessor().sendMessage(
					message, sn, 200000L);
			System.out.println(responseMsg);
			return responseMsg;
		} catch (TimeoutException e1) {
			e1.printStackTrace();
		} catch (TR069Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Sets the names array on the message and returns the reply, or null after printing the stack
	 * trace on failure.
	 */
	private Message testGetParameterValues(String sn,String[] name) {
		GetParameterValues message = new GetParameterValues();
		
		message.setParameterNames(name);
		try {
			Message responseMsg = new OutputMessageProcessor().sendMessage(
					message, sn, 200000L);
			System.out.println(responseMsg);
			return responseMsg;
		} catch (TimeoutException e1) {
			e1.printStackTrace();
		} catch (TR069Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Targets the NATEnabled parameter of the first WAN IP connection on serial "87654321", with
	 * an empty string array as the last argument. Every helper from here through testGetRPCMethod
	 * sends to this same serial with 20000L.
	 */
	private void testSetParameterAttributes() {
		SetParameterAttributes message = new SetParameterAttributes();
		message.addAttribute(
				"InternetGatewayDevice.WANDevice.1.WANConnectionDevice.1.WANIPConnection.1.NATEnabled",
				true,
				1,
				false, new String[0]);
		try {
			Message responseMsg = new OutputMessageProcessor().sendMessage(
					message, "87654321", 20000L);
			System.out.println(responseMsg);
		} catch (TimeoutException e1) {
			e1.printStackTrace();
		} catch (TR069Exception e) {
			e.printStackTrace();
		}
	}

	private void testFactoryReset() {
		FactoryReset message = new FactoryReset();
		try {
			Message responseMsg = new OutputMessageProcessor().sendMessage(
					message, "87654321", 20000L);
			System.out.println(responseMsg);
		} catch (TimeoutException e1) {
			e1.printStackTrace();
		} catch (TR069Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The object path ends in a dot, as TR-069 requires for AddObject and DeleteObject, because
	 * these name an object rather than a parameter.
	 */
	private void testAddObject() {
		AddObject message = new AddObject();
		message
				.setObjectName("InternetGatewayDevice.Layer3Forwarding.Forwarding.");
		message.setParameterKey("");
		try {
			Message responseMsg = new OutputMessageProcessor().sendMessage(
					message, "87654321", 20000L);
			System.out.println(responseMsg);
		} catch (TimeoutException e1) {
			e1.printStackTrace();
		} catch (TR069Exception e) {
			e.printStackTrace();
		}
	}

	private void testDeleteObject() {
		DeleteObject message = new DeleteObject();
		// Names instance number 2 of the same Forwarding table that testAddObject adds to.
		message
				.setObjectName("InternetGatewayDevice.Layer3Forwarding.Forwarding.2.");
		message.setParameterKey("");
		try {
			Message responseMsg = new OutputMessageProcessor().sendMessage(
					message, "87654321", 20000L);
			System.out.println(responseMsg);
		} catch (TimeoutException e1) {
			e1.printStackTrace();
		} catch (TR069Exception e) {
			e.printStackTrace();
		}
	}

	private void testReboot() {
		Reboot message = new Reboot();
		try {
			Message responseMsg = new OutputMessageProcessor().sendMessage(
					message, "87654321", 20000L);
			System.out.println(responseMsg);
		} catch (TimeoutException e1) {
			e1.printStackTrace();
		} catch (TR069Exception e) {
			e.printStackTrace();
		}
	}

	private void testDownload() {
		Download message = new Download();
		message.setCommandKey("");
		message.setFileType("1");
		message.setUrl("http://10.50.120.166:8888/file/inform.txt");
		message.setUserName("");
		message.setPassword("");
		message.setTargetFileName("inform.txt");
		File file = new File("http://10.50.120.166:8888/file/inform.txt");
		message.setFileSize(file.length());
		try {
			Message responseMsg = new OutputMessageProcessor().sendMessage(
					message, "87654321", 20000L);
			System.out.println(responseMsg);
		} catch (TimeoutException e1) {
			e1.printStackTrace();
		} catch (TR069Exception e) {
			e.printStackTrace();
		}
	}

	private void testUpload() {
		// Sends an Upload with none of its fields set.
		Upload message = new Upload();
		try {
			Message responseMsg = new OutputMessageProcessor().sendMessage(
					message, "87654321", 20000L);
			System.out.println(responseMsg);
		} catch (TimeoutException e1) {
			e1.printStackTrace();
		} catch (TR069Exception e) {
			e.printStackTrace();
		}
	}

	private void testGetParameterAttributes() {
		GetParameterAttributes message = new GetParameterAttributes();
		// Reads the attributes of the same NATEnabled parameter that testSetParameterAttributes
		// changes, so the two can be run as a pair.
		message
				.setParameterNames(new String[] { "InternetGatewayDevice.WANDevice.1.WANConnectionDevice.1.WANIPConnection.1.NATEnabled" });
		try {
			Message responseMsg = new OutputMessageProcessor().sendMessage(
					message, "87654321", 20000L);
			System.out.println(responseMsg);
		} catch (TimeoutException e1) {
			e1.printStackTrace();
		} catch (TR069Exception e) {
			e.printStackTrace();
		}
	}

	private void testGetParameterNames() {
		Message message = new GetParameterNames(
				"InternetGatewayDevice.LANDevice.1.WLANConfiguration.1.", false);
		try {
			Message responseMsg = new OutputMessageProcessor().sendMessage(
					message, "87654321", 20000L);
			System.out.println(responseMsg);
		} catch (TimeoutException e1) {
			e1.printStackTrace();
		} catch (TR069Exception e) {
			e.printStackTrace();
		}
	}

	private void testGetRPCMethod() {
		// GetRPCMethods carries no arguments; it asks the device to list the RPC methods it
		// supports.
		Message message = new GetRPCMethods();
		try {
			Message responseMsg = new OutputMessageProcessor().sendMessage(
					message, "87654321", 20000L);
			System.out.println(responseMsg);
		} catch (TimeoutException e1) {
			e1.printStackTrace();
		} catch (TR069Exception e) {
			e.printStackTrace();
		}
	}

	private void testConnectRequest() {
		// Builds a CpeBean directly instead of taking one from CpeCollection. The connection
		// request therefore goes to the hard-coded URL with these credentials, whether or not that
		// device has ever informed.
		CpeBean cpe = new CpeBean();
		cpe.setConnectRequestUrl("http://10.50.127.110:7547/");
		cpe.setConnectionRequestUserName("admin");
		cpe.setConnectionRequestPassword("admin");
		AcsHttpClient client = new AcsHttpClient(cpe);
		client.askConnectRequest();
	}

	private void testSynMsgResult() {
		// The Inform is never sent here; it only supplies an id. Order matters:
		// createSyncWaitResult registers the entry under message.getId() so that getWaitResult can
		// find it. The InformResponse is then stored before waitResponse is called.
		Message message = new Inform();
		SynMsgResult result = MessageController.getInstance()
				.createSyncWaitResult(message, 100000L);
		MsgResult target = MessageController.getInstance().getWaitResult(
				message.getId());
		if (target != null) {
			target.setResponseMsg(new InformResponse());
		}
		try {
			Message responseMessage = result.waitResponse();
			System.out.println(responseMessage);
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		String add = "http://10.1.1.1:9999";
		String sub ="";
		if(add.startsWith("http://")){
			sub = add.substring(7);
			System.out.println(sub);
		}else if(add.startsWith("https://")){
			sub = add.substring(8);
			System.out.println(sub);
		}
		// With neither prefix, sub stays "", split returns one element, and targe[1] throws
		// ArrayIndexOutOfBoundsException. A URL without a port fails the same way.
		String[] targe = sub.split(":");
		System.out.println(targe[0]);
		System.out.println(targe[1]);
	}
	
}
