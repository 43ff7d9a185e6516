package com.renrator.nms.ctrl.tlv.data;

import java.io.Serializable;

/**
 * A mobile node certificate in a mobility domain: node serial number, certificate name and the
 * pending operation (0 delete, 1 add, 2 edit, -1 unchanged, as in MobilityDomainConfig). Two
 * entries are equal when serial number and certificate name match.
 */
public class MobileNodeCertInfo implements Serializable {

	private String serialNum;
	private String certName;
	private byte operation = MobilityDomainConfig.NO_OPERATION;

	public MobileNodeCertInfo(String serialNum, String certName) {
		this.serialNum = serialNum;
		this.certName = certName;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public String getCertName() {
		return certName;
	}

	public void setCertName(String certName) {
		this.certName = certName;
	}

	public byte getOperation() {
		return operation;
	}

	public void setOperation(byte operation) {
		this.operation = operation;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof MobileNodeCertInfo)) {
			return false;
		}
		MobileNodeCertInfo other = (MobileNodeCertInfo) obj;
		return String.valueOf(serialNum).equals(String.valueOf(other.serialNum))
				&& String.valueOf(certName).equals(String.valueOf(other.certName));
	}

	public int hashCode() {
		return String.valueOf(serialNum).hashCode() * 31 + String.valueOf(certName).hashCode();
	}
}
