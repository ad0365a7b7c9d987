/*
 * Turns a CPE's Inform into registration. A CpeBean and a hardware record are built from the
 * Inform's device id and parameters and given the configured connection-request credentials; both
 * go to CpeCollection along with whether the serial was already known. VALUE CHANGE and PERIODIC
 * events are then queued to the CPE message dispatcher, and an Inform response is returned.
 */
package com.melmevex.acs.process.listener;

import com.melmevex.acs.Message;
import com.melmevex.acs.MessageConst;
import com.melmevex.acs.bean.CpeBean;
import com.melmevex.acs.bean.CpeHardwareBean;
import com.melmevex.acs.bean.MessageStruct;
import com.melmevex.acs.bean.Parameter;
import com.melmevex.acs.commu.CpeCollection;
import com.melmevex.acs.exception.ParseMessageException;
import com.melmevex.acs.message.Inform;
import com.melmevex.acs.message.handler.MessageType;
import com.melmevex.acs.process.MessageController;
import com.melmevex.acs.util.PropertyEditor;
import com.melmevex.acs.util.TR069Const;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Registers or updates the informing CPE in CpeCollection, hands its VALUE CHANGE and PERIODIC
 * events to the CpeMessageDispatcher, and answers with InformResponse.
 */
public class InformListener extends AbstractMessageListener {
	private static final Logger LOG = Logger.getLogger(InformListener.class);
	/**
	 * The constructor overrides these defaults with tr069.properties values when the file reads
	 * and the keys are present.
	 */
	private String userName = TR069Const.DEFAULT_USERNAME;
	private String password = TR069Const.DEFAULT_PASSWORD;

	public InformListener() {
		// Starting from an empty map means the lookups below return null, keeping the defaults,
		// when reading the file fails.
		Map<String, String> settings = new HashMap<String, String>();
		try {
			settings = PropertyEditor.readProperty(getClass().getClassLoader()
					.getResourceAsStream("config/tr069/tr069.properties"));
		} catch (IOException e) {
			LOG.error("read tr069.properties error, default credentials used", e);
		}
		if (settings.get(TR069Const.TR069_USERNAME) != null) {
			userName = settings.get(TR069Const.TR069_USERNAME);
		}
		if (settings.get(TR069Const.TR069_PASSWORD) != null) {
			password = settings.get(TR069Const.TR069_PASSWORD);
		}
	}

	@Override
	public Message handlerMessage(MessageStruct requestMessageStruct) throws ParseMessageException {
		Inform inform = (Inform) requestMessageStruct.getMessage();
		String sn = inform.getSerialNumber();
		// A serial is required because it keys the CPE and its hardware record in CpeCollection.
		if (sn == null || sn.isEmpty()) {
			throw new ParseMessageException("Inform without DeviceId SerialNumber");
		}
		// Values are looked up by the end of their parameter name. For example, the test Inform's
		// InternetGatewayDevice.DeviceInfo.SoftwareVersion of 1.2 is picked up here.
		CpeBean cpe = new CpeBean(sn, inform.getValueEndsWith(".ManagementServer.ConnectionRequestURL"),
				inform.getValueEndsWith(".DeviceInfo.SoftwareVersion"), inform.getProductClass(), null,
				inform.getOui(), sn);
		cpe.setHardware(inform.getValueEndsWith(".DeviceInfo.HardwareVersion"));
		cpe.setConnectionRequestUserName(userName);
		cpe.setConnectionRequestPassword(password);
		cpe.setLastcontact(new Timestamp(System.currentTimeMillis()));

		CpeHardwareBean hardware = new CpeHardwareBean();
		hardware.setManufacturer(inform.getManufacturer());
		hardware.setOui(inform.getOui());
		hardware.setProductClass(inform.getProductClass());
		hardware.setSerialNumber(sn);
		hardware.setHardwareVersion(cpe.getHardware());
		hardware.setSoftwareVersion(cpe.getSoftwareVersion());

		CpeCollection collection = CpeCollection.getInstance();
		// Read before addCpeHW and fireConnect, so the flag tells whether this serial was known
		// before this Inform: true on a CPE's first Inform, false on later ones.
		boolean isNew = collection.getCpe(sn) == null;
		collection.addCpeHW(sn, hardware);
		collection.fireConnect(cpe, isNew);

		// Each matching event code queues its own message, so an Inform carrying both codes is
		// dispatched twice; other codes such as 1 BOOT queue nothing.
		for (String event : inform.getEvents()) {
			if ("4 VALUE CHANGE".equals(event)) {
				dispatch(cpe, inform, MessageConst.MESSAGE_TYPE_VALUECHANGE);
			} else if ("2 PERIODIC".equals(event)) {
				dispatch(cpe, inform, MessageConst.MESSAGE_TYPE_PERIODIC);
			}
		}
		return initResponse(MessageType.INFORM, new Parameter(), inform);
	}

	private void dispatch(CpeBean cpe, Inform inform, int type) {
		MessageController.getInstance().getCpeMessageDispatcher().addMessage(new MessageStruct(cpe, inform, type));
	}
}
