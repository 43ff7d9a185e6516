/*
 * Identifies one revoked license by serial and type identity. equals and hashCode both use these
 * two fields, so duplicate pairs read from several status files count as one entry.
 */
package com.renrator.nms.license;

import java.io.Serializable;
import java.util.Objects;

public class NewLicenseRevokeInfo implements Serializable {

    private String serial;
    private String typeIdentity;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getTypeIdentity() {
        return typeIdentity;
    }

    public void setTypeIdentity(String typeIdentity) {
        this.typeIdentity = typeIdentity;
    }

    /**
     * Calls equals on the other object's serial and type, so both of those fields must be
     * non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NewLicenseRevokeInfo)) {
            return false;
        }

        NewLicenseRevokeInfo newLicRevInfo = (NewLicenseRevokeInfo) obj;
        if (newLicRevInfo.getSerial().equals(getSerial()) && newLicRevInfo.getTypeIdentity().equals(getTypeIdentity())) {
            return true;
        }

        return false;
    }

    /**
     * Objects.hashCode accepts null fields and mixes both fields equals compares, so equal objects
     * hash alike.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 53 * hash + Objects.hashCode(this.serial);
        hash = 53 * hash + Objects.hashCode(this.typeIdentity);
        return hash;
    }
}
