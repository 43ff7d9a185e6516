/*
 * Plain serializable holder for one license entry. Setters store values exactly as given, with no
 * checks, so strings stay null and the time stays 0 until they are set.
 */
package com.renrator.nms.license;

import java.io.Serializable;

/**
 * One license entry of a node license file (new license model): type, status, key and the file it was read from.
 */
public class NewLicenseInfo implements Serializable {

    /**
     * typeIdentity and typeName are stored separately, and nothing here keeps them consistent with
     * each other.
     */
    private String typeIdentity;
    private String typeName;
    private String status;
    /**
     * Time of the last status change, kept as a long. This class fixes no unit and no epoch for
     * it.
     */
    private long lastStatusChangeTime;
    /**
     * Written only through setReqestedMgmtSysID. The field name is spelled as it stands, so it
     * must match wherever it is referenced.
     */
    private String reqestedMgmtSysID;
    private String key;
    private String path;

    public String getTypeIdentity() {
        return typeIdentity;
    }

    public void setTypeIdentity(String typeIdentity) {
        this.typeIdentity = typeIdentity;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getLastStatusChangeTime() {
        return lastStatusChangeTime;
    }

    public void setLastStatusChangeTime(long lastStatusChangeTime) {
        this.lastStatusChangeTime = lastStatusChangeTime;
    }

    public void setReqestedMgmtSysID(String reqestedMgmtSysID) {
        this.reqestedMgmtSysID = reqestedMgmtSysID;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
