/*
 * Adds the file size, target file name, and success and failure URLs to the fields Upload already
 * puts. Each new field defaults to an empty string or zero, and each setter replaces one value.
 */
package com.melmevex.acs.message;

import com.melmevex.acs.RPCConst;

/**
 * Download: Upload的参数,另有FileSize、TargetFileName、SuccessURL、FailureURL
 */
public class Download extends Upload {
	public Download() {
		// DelaySeconds is put again after TargetFileName, where Download's arguments have it.
		fields.remove(RPCConst.DELAY_SECONDS);
		// The file size is stored as a long, starting at 0L, so sizes beyond the int range fit.
		put(RPCConst.FILE_SIZE, 0L);
		put(RPCConst.TARGET_FILE_NAME, "");
		put(RPCConst.DELAY_SECONDS, 0);
		put(RPCConst.SUCCESS_URL, "");
		put(RPCConst.FAULURE_URL, "");
	}

	public void setFileSize(long fileSize) {
		put(RPCConst.FILE_SIZE, fileSize);
	}

	public void setTargetFileName(String targetFileName) {
		put(RPCConst.TARGET_FILE_NAME, targetFileName);
	}

	public void setSuccessUrl(String successUrl) {
		put(RPCConst.SUCCESS_URL, successUrl);
	}

	public void setFailureUrl(String failureUrl) {
		put(RPCConst.FAULURE_URL, failureUrl);
	}
}
