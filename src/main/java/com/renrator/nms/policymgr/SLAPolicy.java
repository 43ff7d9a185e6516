/*
 * Describes a bandwidth policy by name, upload and download rate limits and a connection type,
 * with value equality over all four fields so that equal policies hash alike.
 */
package com.renrator.nms.policymgr;

import java.io.Serializable;
import java.util.Objects;

public class SLAPolicy implements Serializable {

    public static enum ConnectionType {
        DEDICATED, SHARED
    }

    ;

    private String name;
    private int maxUploadRate;
    private int maxDownloadRate;
    private ConnectionType connType = ConnectionType.DEDICATED;

    /**
     * The field initializer sets DEDICATED first and this body then overwrites it, so a default
     * policy has upload 128, download 512, type SHARED and a null name.
     */
    public SLAPolicy() {
        maxUploadRate = 128;
        maxDownloadRate = 512;
        connType = ConnectionType.SHARED;
    }

    /**
     * Stores the arguments exactly as given, with no checks on the rates or the type.
     */
    public SLAPolicy(String name, int maxUploadRate, int maxDownloadRate, ConnectionType connType) {
        this.name = name;
        this.maxUploadRate = maxUploadRate;
        this.maxDownloadRate = maxDownloadRate;
        this.connType = connType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMaxUploadRate(int maxUploadRate) {
        this.maxUploadRate = maxUploadRate;
    }

    public int getMaxUploadRate() {
        return maxUploadRate;
    }

    public void setMaxDownloadRate(int maxDownloadRate) {
        this.maxDownloadRate = maxDownloadRate;
    }

    public int getMaxDownloadRate() {
        return maxDownloadRate;
    }

    public void setConnectionType(ConnectionType connType) {
        this.connType = connType;
    }

    public ConnectionType getConnectionType() {
        return connType;
    }

    public String toString() {

        StringBuffer buffer = new StringBuffer();

        buffer.append("policyName:" + name);
        buffer.append("  maxUploadRate:" + maxUploadRate);
        buffer.append("  maxDownloadRate:" + maxDownloadRate);
        buffer.append("  connectionType:" + connType);

        return buffer.toString();
    }

    /**
     * Prints a default policy, then prints it again after setting the type from the string SHARED;
     * valueOf throws IllegalArgumentException for a name that matches no constant.
     */
    public static void main(String args[]) {
        SLAPolicy sla = new SLAPolicy();
        System.out.println(" policy:  " + sla);
        sla.setConnectionType(SLAPolicy.ConnectionType.valueOf("SHARED"));
        System.out.println(" after policy:  " + sla);
    }

    /**
     * Requires the exact same class, so a subclass instance never equals an SLAPolicy; the name
     * comparison is null-safe through Objects.equals.
     */
    @Override
    public boolean equals(Object o) {

        if(this == o) {
            return true;}

        if((o == null) || (o.getClass() != this.getClass())) {
            return false;}

        SLAPolicy sla = (SLAPolicy)o;

        // the default constructor leaves the name unset
        return (Objects.equals(name, sla.name) && (maxDownloadRate == sla.maxDownloadRate) && (maxUploadRate == sla.maxUploadRate) && (connType.equals(sla.connType)));
    }

    /**
     * Mixes the same four fields as equals, starting from 7 and multiplying by 31 at each step.
     * For a default policy the null name hashes to 0, giving 217, then 31*217+512 = 7239, then
     * 31*7239+128 = 224537. The enum's hashCode is identity-based, so the final value can differ
     * between JVM runs.
     */
    @Override
    public int hashCode() {

        int result = 7;

        result = 31 * result + Objects.hashCode(name);
        result = 31 * result + maxDownloadRate;
        result = 31 * result + maxUploadRate;
        result = 31 * result + connType.hashCode();
        return result;
    }
}
