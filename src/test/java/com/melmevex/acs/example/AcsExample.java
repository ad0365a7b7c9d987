/*
 * Starts Jetty serving src/main/webapp under /acs on port 8888, registers a connection listener
 * and message listeners, and waits for the CPE syj111 to connect. It then calls each ITR069Config
 * and IOperation method in turn. call runs each step and prints its result or its exception, so a
 * failing step does not stop the later ones. printer builds the listeners that print each message
 * pushed to them.
 */
package com.melmevex.acs.example;

import com.melmevex.acs.MessageConst;
import com.melmevex.acs.RPCConst;
import com.melmevex.acs.bean.CpeBean;
import com.melmevex.acs.bean.MessageStruct;
import com.melmevex.acs.bean.Parameter;
import com.melmevex.acs.commu.CpeCollection;
import com.melmevex.acs.itf.ICpeConnectionListener;
import com.melmevex.acs.itf.IMessageProcessListener;
import com.melmevex.acs.itf.IOperation;
import com.melmevex.acs.itf.ITR069Config;
import com.melmevex.acs.itf.impl.OperationImpl;
import com.melmevex.acs.itf.impl.TR069ConfigImpl;
import com.melmevex.acs.register.CpeMessageListenerCenter;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The host's part (Jetty serving the web app on port 8888 in this JVM) and the application's part
 * (listeners, then each ITR069Config and IOperation call on the CPE, printing what comes back).
 * Start the CPE stand-in beside it: java stubs/CpeStandIn.java
 */
public class AcsExample {
	static final String SN = "syj111";

	/** Serves the web app under /acs; port 0 takes a free port. */
	public static Server startAcs(int port) throws Exception {
		Server server = new Server(port);
		WebAppContext webApp = new WebAppContext("src/main/webapp", "/acs");
		// Parent-first class loading makes the web app use the classes on this JVM's classpath, so
		// its singletons, such as CpeCollection and CpeMessageListenerCenter, are the same ones
		// main registers with.
		webApp.setParentLoaderPriority(true);
		server.setHandler(webApp);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		startAcs(8888);
		CpeCollection.getInstance().addListener(new ICpeConnectionListener() {
			public void cpeConnection(CpeBean cpe, boolean isNew) {
				System.out.println("connected: " + cpe.getSn() + " new=" + isNew + " url=" + cpe.getConnectRequestUrl());
			}

			public void cpeUnConnection(CpeBean cpe) {
				System.out.println("disconnected: " + cpe.getSn());
			}
		});
		CpeMessageListenerCenter center = CpeMessageListenerCenter.getInstance();
		center.addListener(MessageConst.MESSAGE_TYPE_PERIODIC, printer("PERIODIC"));
		center.addListener(MessageConst.MESSAGE_TYPE_VALUECHANGE, printer("VALUE CHANGE"));
		center.addListener(MessageConst.MESSAGE_TYPE_CPE_UPDATE, printer("getValuePassivity"));

		ITR069Config config = new TR069ConfigImpl();
		IOperation operation = new OperationImpl();
		System.out.println("waiting for CPE " + SN + " (java stubs/CpeStandIn.java)");
		// Polls every 500 ms with no limit until the CPE's Inform registers it.
		while (config.getCpe(SN) == null) {
			Thread.sleep(500);
		}
		String interval = "InternetGatewayDevice.ManagementServer.PeriodicInformInterval";
		String table = "InternetGatewayDevice.Layer3Forwarding.Forwarding.";
		final Parameter names = parameter(RPCConst.PARAMETER_NAMES, new String[] { "InternetGatewayDevice.DeviceInfo." });
		final Parameter set = parameter(RPCConst.NAMES, new String[] { interval });
		set.putValue(RPCConst.VALUES, new String[] { "30" });
		final Parameter object = parameter(RPCConst.OBJECTNAME, table);
		final Parameter transfer = parameter(RPCConst.URL, "http://localhost:8888/acs/files/config.bin");
		transfer.putValue(RPCConst.FILE_TYPE, "3 Vendor Configuration File");
		final ITR069Config c = config;

		call("getValue", () -> c.getValue(names, SN));
		call("setValue", () -> c.setValue(set, SN));
		call("getValue after setValue", () -> c.getValue(parameter(RPCConst.PARAMETER_NAMES, new String[] { interval }), SN));
		int instance = (Integer) call("addObject", () -> c.addObject(object, SN));
		call("deleteObject", () -> c.deleteObject(parameter(RPCConst.OBJECTNAME, table + instance + "."), SN));
		call("getRPCMethod", () -> { c.getRPCMethod(new Parameter(), SN); return "answered"; });
		call("downLoad", () -> { c.downLoad(transfer, SN); return "answered"; });
		call("upLoad", () -> c.upLoad(transfer, SN).getName());
		// getValuePassivity only sends; the reply reaches the CPE_UPDATE listener registered
		// above, and the sleep gives it time before the reboot.
		call("getValuePassivity", () -> { c.getValuePassivity(Collections.singletonList(names), 0, MessageConst.MESSAGE_TYPE_CPE_UPDATE, SN); return "sent"; });
		Thread.sleep(3000);
		call("reboot", () -> { c.reboot(new Parameter(), SN); return "answered"; });
		call("getCpe", () -> c.getCpe(SN).getSoftwareVersion());
		call("getCpeBeanList", () -> c.getCpeBeanList().size() + " CPE(s)");
		call("getCpeHardware", () -> c.getCpeHardware(SN).getManufacturer() + " " + c.getCpeHardware(SN).getHardwareVersion());
		call("IOperation.askAllCpeConnect", () -> { operation.askAllCpeConnect(parameter(RPCConst.URL, c.getCpe(SN).getConnectRequestUrl())); return "sent"; });
		call("IOperation.reboot", () -> { operation.reboot(); return "dispatcher restarted"; });
		// These two calls are expected to fail, which shows how a missing or unknown name comes
		// back.
		call("getValue without names", () -> c.getValue(new Parameter(), SN));
		call("getValue of an unknown name", () -> c.getValue(parameter(RPCConst.PARAMETER_NAMES, new String[] { "InternetGatewayDevice.NoSuch" }), SN));
		System.out.println("done; the ACS keeps serving (Ctrl-C to stop)");
	}

	static Parameter parameter(String key, Object value) {
		Parameter para = new Parameter();
		para.putValue(key, value);
		return para;
	}

	static IMessageProcessListener printer(final String what) {
		return new IMessageProcessListener() {
			public Object process(String sn, MessageStruct struct, int type) {
				System.out.println(what + " from " + sn + ": " + struct.getMessage().getName());
				return null;
			}
		};
	}

	/**
	 * Returns -1 on any exception so that callers casting to Integer, as addObject's does, still
	 * get a number.
	 */
	static Object call(String what, Callable<Object> job) {
		try {
			Object result = job.call();
			System.out.println(what + " -> " + result);
			return result;
		} catch (Exception e) {
			System.out.println(what + " -> " + e);
			return -1;
		}
	}
}
