package com.renrator.nms.ap.thirdpartyAp;

import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.RenratorIpAddress;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;

/**
 * Defines the database data for entry of third party devices.
 * This class defines a device (AP) being managed by HV from  third party.
 * 
 *
 */
public class ThirdPartyApConfig implements TlvConstants, Serializable {

    private int ipAddress;  /**Ip of third party AP*/
    private String url; /**Url of the AP*/
    private String name;    /**Name of the AP*/
    /**
     * Bits set by the setters below: 1 IP address, 2 URL, 4 name, 8 add flag. The node IP, node
     * serial, manual entry and MAC setters never set a bit.
     */
    private int chgStatus;     /**Change bits of the AP, marked transient for bean introspection*/

    private boolean manualEntry = true;

    private int nodeIpAddress; /**Ip of the node for whom this  AP is configured*/

    private int nodeSerial;    /**Serial of the node for whom this  AP  is configured*/

    private byte addFlag;     /**addition flag stating whether the managed AP is newly added or not.*/
    private long macAddress; /**mac address of AP*/

    /**
     * Constructor initializing params.
     */
    public ThirdPartyApConfig() {
        // -1 marks the ID fields as not yet assigned. nodeSerial keeps its default of 0.
        addFlag = -1;
        ipAddress = -1;
        macAddress = -1;
        nodeIpAddress = -1;
        // Built from the -1 placeholder IP. setIpAddress never rebuilds it, so the URL has to be
        // set separately.
        url = "https://" + RenratorIpAddress.getIpAddressString(ipAddress);
        name = "HV AccessPoint";
        chgStatus = 0;
        // Flags the chgStatus property as transient on its bean descriptor, so java.beans encoding
        // such as XMLEncoder leaves the change bits out.
        try {
            BeanInfo info;
            info = Introspector.getBeanInfo(this.getClass());
            PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
            for (int i = 0; i < descriptors.length; i++) {
                PropertyDescriptor descriptor = descriptors[i];
                if (descriptor.getName().equals("chgStatus")) {
                    descriptor.setValue("transient", Boolean.TRUE);
                }
            }
        } catch (IntrospectionException e) {
            // A failed introspection is only printed, and the object still holds the defaults
            // above.
            e.printStackTrace();
        }
    }

    /**
     * gets the ip address of the AP
     * @return the ipAddress
     */
    public int getIpAddress() {
        return ipAddress;
    }

    /**
     * Bit 1 is marked only when the value actually changes and the call is not an internal update.
     * Repeating the same value, or loading with isInternalUpdate true, leaves chgStatus untouched.
     */
    public void setIpAddress(int ipAddress, boolean isInternalUpdate) {
        if (this.ipAddress != ipAddress) {
            this.ipAddress = ipAddress;
            if (!isInternalUpdate) {
                this.chgStatus |= 1;
            }
        }
    }

    /**
     * @param ipAddress
     *            the ipAddress to set
     */
    public void setIpAddress(int ipAddress) {
        this.setIpAddress(ipAddress, false);
    }

    /**
     * gets the url of the AP
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Compares against the current URL, so this.url must be non-null here. Bit 2 follows the same
     * rules as setIpAddress.
     */
    public void setUrl(String url, boolean isInternalUpdate) {
        if (!this.url.equals(url)) {
            this.url = url;
            if (!isInternalUpdate) {
                this.chgStatus |= 2;
            }
        }
    }

    /**
     * @param url
     *            the url to set
     */
    public void setUrl(String url) {
        this.setUrl(url, false);
    }

    /**
     * gets the name of the AP
     * @return the Name
     */
    public String getName() {
        return name;
    }

    /**
     * Same rules as setUrl, with bit 4.
     */
    public void setName(String name, boolean isInternalUpdate) {
        if (!this.name.equals(name)) {
            this.name = name;
            if (!isInternalUpdate) {
                this.chgStatus |= 4;
            }
        }
    }

    /**
     * @param name
     *            the Name to set
     */
    public void setName(String name) {
        this.setName(name, false);
    }

    /**
     * @return the chgStatus
     */
    public int getChgStatus() {
        return chgStatus;
    }

    /**
     * @param chgStatus
     *            the chgStatus to set
     */
    public void setChgStatus(int chgStatus) {
        // Replaces the whole mask; passing 0 clears every bit.
        this.chgStatus = chgStatus;
    }

    /**
     * gets the manual entry flag of the AP
     * @return the manualEntry
     */
    public boolean isManualEntry() {
        return manualEntry;
    }

    /**
     * @param manualEntry
     *            the manualEntry to set
     */
    public void setManualEntry(boolean manualEntry) {
        this.manualEntry = manualEntry;
    }

    /**
     * gets the addFlag for the AP
     * @return the addFlag
     */
    public byte getAddFlag() {
        return addFlag;
    }

    /**
     * @param addFlag
     *            the addFlag to set
     */
    public void setAddFlag(byte addFlag, boolean isInternalUpdate) {
        // Sets bit 8. Because the constructor starts at -1, any other value counts as a change,
        // such as the 1 set when loading from the database.
        if (this.addFlag != addFlag) {
            this.addFlag = addFlag;
            if (!isInternalUpdate) {
                this.chgStatus |= 8;
            }
        }
    }

    public void setAddFlag(byte addFlag) {
        this.setAddFlag(addFlag, false);
    }

    public int getNodeIpAddress() {
        return nodeIpAddress;
    }

    public void setNodeIpAddress(int nodeIpAddress) {
        this.nodeIpAddress = nodeIpAddress;
    }

    public int getNodeSerial() {
        return nodeSerial;
    }

    public void setNodeSerial(int nodeSerial) {
        this.nodeSerial = nodeSerial;
    }

    /**
     * @return the macAddress
     */
    public long getMacAddress() {
        return macAddress;
    }

    /**
     * @param macAddress the macAddress to set
     */
    public void setMacAddress(long macAddress) {
        this.macAddress = macAddress;
    }
}
