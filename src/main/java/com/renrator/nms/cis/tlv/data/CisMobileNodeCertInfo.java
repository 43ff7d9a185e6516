/*
 * Pairs a certificate serial number and name with a one-byte operation code that starts at -1 and
 * changes only through setOperation.
 */
package com.renrator.nms.cis.tlv.data;

import java.io.Serializable;

public class CisMobileNodeCertInfo implements Serializable{
    private String serialNum;
    private String certName = "Renrator CA";
    byte operationType = -1;
    public CisMobileNodeCertInfo(String num, String name) {
        serialNum = num;
        certName = name;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public String getCertName() {
        return this.certName;
    }

    public void setCertName(String name) {
        certName = name;
    }

    public byte getOperation() {
        return operationType;
    }

    public void setOperation(byte op) {
        operationType = op;
    }

    /**
     * Equal when cert name and serial both match, ignoring the operation; the argument is cast
     * unchecked, so null or another type throws.
     */
    public boolean equals(Object isNodeCert) {
        CisMobileNodeCertInfo cisCert = (CisMobileNodeCertInfo)isNodeCert;
        if (this.certName.equals(cisCert.getCertName()) &&
                        this.serialNum.equals(cisCert.getSerialNum())) return true;
        else return false;
    }
}
