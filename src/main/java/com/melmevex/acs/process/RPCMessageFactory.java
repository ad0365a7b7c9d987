/*
 * Turns a MessageType and a Parameter into a CWMP message: buildMessage makes ACS requests, and
 * buildMessageResponse makes answers to CPE requests. Values are read through the string and
 * strings helpers, which accept a null Parameter. Mandatory values pass through required, which
 * throws ParseMessageException for null, an empty string or an empty array. Optional values fall
 * back to empty strings or zero. A type a builder does not handle also ends in
 * ParseMessageException.
 */
package com.melmevex.acs.process;

import com.melmevex.acs.Message;
import com.melmevex.acs.RPCConst;
import com.melmevex.acs.bean.Parameter;
import com.melmevex.acs.exception.ParseMessageException;
import com.melmevex.acs.message.AddObject;
import com.melmevex.acs.message.DeleteObject;
import com.melmevex.acs.message.Download;
import com.melmevex.acs.message.GetParameterValues;
import com.melmevex.acs.message.GetRPCMethods;
import com.melmevex.acs.message.GetRPCMethodsResponse;
import com.melmevex.acs.message.InformResponse;
import com.melmevex.acs.message.Reboot;
import com.melmevex.acs.message.SetParameterValues;
import com.melmevex.acs.message.TransferCompleteResponse;
import com.melmevex.acs.message.Upload;
import com.melmevex.acs.message.handler.MessageType;

import java.util.Collection;

/**
 * Builds the CWMP messages of each MessageType from a Parameter keyed by RPCConst names.
 */
public class RPCMessageFactory {

	public static Message buildMessage(MessageType type, Parameter para) throws ParseMessageException {
		switch (type) {
		case GET_PARAMETER_VALUES:
			GetParameterValues getValues = new GetParameterValues();
			// ParameterNames may be given as a String[], a collection or a single value. An empty
			// list is rejected.
			getValues.setParameterNames(required(strings(para, RPCConst.PARAMETER_NAMES), RPCConst.PARAMETER_NAMES));
			return getValues;
		case SET_PARAMETER_VALUES:
			return buildSetParameterValues(para);
		case ADD_OBJECT:
		case DELETE_OBJECT:
			// AddObject extends DeleteObject, so one branch fills both with the same two fields.
			DeleteObject object = type == MessageType.ADD_OBJECT ? new AddObject() : new DeleteObject();
			object.setObjectName(required(string(para, RPCConst.OBJECTNAME), RPCConst.OBJECTNAME));
			object.setParameterKey(string(para, RPCConst.PARAMETER_KEY, ""));
			return object;
		case REBOOT:
			Reboot reboot = new Reboot();
			reboot.setCommandKey(string(para, RPCConst.COMMAND_KEY, ""));
			return reboot;
		case DOWNLOAD:
		case UPLOAD:
			return buildTransfer(type, para);
		case GET_RPC_METHODS:
			return new GetRPCMethods();
		// INFORM and TRANSFER_COMPLETE end here, because they are built only as responses.
		default:
			throw new ParseMessageException("no request of type " + type);
		}
	}

	/**
	 * The response takes the ID of the request it answers.
	 */
	public static Message buildMessageResponse(MessageType type, Parameter para, Message request)
			throws ParseMessageException {
		Message response;
		switch (type) {
		case INFORM:
			response = new InformResponse();
			break;
		case TRANSFER_COMPLETE:
			response = new TransferCompleteResponse();
			break;
		case GET_RPC_METHODS:
			GetRPCMethodsResponse methods = new GetRPCMethodsResponse();
			methods.setMethodList(required(strings(para, RPCConst.METHOD_LIST), RPCConst.METHOD_LIST));
			response = methods;
			break;
		// Only INFORM, TRANSFER_COMPLETE and GET_RPC_METHODS get a built answer, and any other
		// type throws.
		default:
			throw new ParseMessageException("no response of type " + type);
		}
		// request must be non-null, because its getId is read here after the response is built.
		response.setId(request.getId());
		return response;
	}

	private static Message buildSetParameterValues(Parameter para) throws ParseMessageException {
		// Names and values are both required and must have the same length, so 2 names with 1
		// value throws. The type list is optional.
		String[] names = required(strings(para, RPCConst.NAMES), RPCConst.NAMES);
		String[] values = required(strings(para, RPCConst.VALUES), RPCConst.VALUES);
		String[] types = strings(para, RPCConst.TYPE);
		if (names.length != values.length) {
			throw new ParseMessageException(names.length + " names but " + values.length + " values");
		}
		SetParameterValues message = new SetParameterValues();
		for (int i = 0; i < names.length; i++) {
			// Types pair by index: with 3 names and types ["xsd:int"], the first gets xsd:int and
			// the other two fall back to xsd:string.
			if (types != null && i < types.length) {
				message.addValue(names[i], values[i], types[i]);
			} else {
				message.addValue(names[i], values[i]);
			}
		}
		message.setParameterKey(string(para, RPCConst.PARAMETER_KEY, ""));
		return message;
	}

	private static Message buildTransfer(MessageType type, Parameter para) throws ParseMessageException {
		// Download extends Upload, so the shared setters below fill both, and the Download-only
		// fields are set after the instanceof check.
		Upload message = type == MessageType.DOWNLOAD ? new Download() : new Upload();
		message.setUrl(required(string(para, RPCConst.URL), RPCConst.URL));
		message.setCommandKey(string(para, RPCConst.COMMAND_KEY, ""));
		message.setFileType(string(para, RPCConst.FILE_TYPE, ""));
		message.setUserName(string(para, RPCConst.USERNAME, ""));
		message.setPassword(string(para, RPCConst.PASSWORD, ""));
		// DelaySeconds must parse as an int. A value like "5s" throws NumberFormatException, not
		// ParseMessageException.
		message.setDelaySeconds(Integer.parseInt(string(para, RPCConst.DELAY_SECONDS, "0")));
		if (message instanceof Download) {
			Download download = (Download) message;
			// FileSize is parsed as a long and defaults to 0.
			download.setFileSize(Long.parseLong(string(para, RPCConst.FILE_SIZE, "0")));
			download.setTargetFileName(string(para, RPCConst.TARGET_FILE_NAME, ""));
			download.setSuccessUrl(string(para, RPCConst.SUCCESS_URL, ""));
			download.setFailureUrl(string(para, RPCConst.FAULURE_URL, ""));
		}
		return message;
	}

	private static <T> T required(T value, String key) throws ParseMessageException {
		// Empty means null, a zero-length String[] or the empty string. A blank string such as " "
		// passes.
		if (value == null || (value instanceof String[] && ((String[]) value).length == 0)
				|| "".equals(value)) {
			throw new ParseMessageException("missing parameter " + key);
		}
		return value;
	}

	private static String string(Parameter para, String key) {
		Object value = para == null ? null : para.getValue(key);
		// Any non-null value is turned into text with toString, so an Integer 5 becomes "5".
		return value == null ? null : value.toString();
	}

	private static String string(Parameter para, String key, String defaultValue) {
		String value = string(para, key);
		// A missing key or a null Parameter gives the default, but a stored empty string is kept
		// as is.
		return value == null ? defaultValue : value;
	}

	/**
	 * A String[], a collection or a single value, as an array of strings.
	 */
	private static String[] strings(Parameter para, String key) {
		Object value = para == null ? null : para.getValue(key);
		// A stored String[] is returned as the same array, so the built message shares it with the
		// Parameter.
		if (value == null || value instanceof String[]) {
			return (String[]) value;
		}
		if (value instanceof Collection) {
			Collection<?> items = (Collection<?>) value;
			String[] result = new String[items.size()];
			int i = 0;
			for (Object item : items) {
				// String.valueOf turns a null item into "null".
				result[i++] = String.valueOf(item);
			}
			return result;
		}
		// Any other single value becomes a one-element array, so "Device." gives ["Device."].
		return new String[] { value.toString() };
	}
}
