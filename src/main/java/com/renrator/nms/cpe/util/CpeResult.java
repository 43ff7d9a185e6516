package com.renrator.nms.cpe.util;

import com.renrator.nms.rmi.NmsResult;

import java.io.Serializable;

/**
 * Result of a CPE operation: status, message, exception, values and error code as kept by
 * NmsResult; error codes are described by NmsResult.getDescription.
 */
public class CpeResult extends NmsResult implements Serializable {

	public CpeResult() {
		super();
	}

	public CpeResult(boolean returnStatus) {
		super(returnStatus);
	}

	public CpeResult(boolean returnStatus, String returnMessage, Exception exception) {
		super(returnStatus, returnMessage, exception);
	}

	public CpeResult(boolean returnStatus, String returnMessage, Exception exception, int errorCode) {
		super(returnStatus, returnMessage, exception, errorCode);
	}
}
