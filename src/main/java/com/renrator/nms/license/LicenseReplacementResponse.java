package com.renrator.nms.license;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * The licensing server's answer to a LicenseReplacementRequest: whether it succeeded, why not,
 * and the old/new serial pairs it replaced.
 */
public class LicenseReplacementResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum ErrorCode {
		LICENSE_REPLACEMENT_REQUEST_ERROR("Invalid license replacement request");

		private final String description;

		ErrorCode(String description) {
			this.description = description;
		}

		public String getDescription() {
			return description;
		}
	}

	private boolean returnStatus;
	private ErrorCode errorCode;
	private List<LicenseReplacementInfo> serialList = new LinkedList<LicenseReplacementInfo>();

	public boolean getReturnStatus() {
		return returnStatus;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public List<LicenseReplacementInfo> getSerialList() {
		return serialList;
	}
}
