/*
 * Records one controller fault or event: source address, serial, controller id and name, fault
 * code, severity, time and two int varbinds. Severity and fault type share one numbering, with 1
 * to 4 for severities and 5 to 28 for fault types. Both index the same label arrays, fieldNames
 * and fieldDescriptions, whose entry 0 is the "Unknown" label. getDescription prefers an
 * explicitly set description, then a fixed English text for most codes, then the localized array
 * entry. toString prints labels taken from fieldNames.
 */
package com.renrator.nms.ctrl.util;

import com.renrator.nms.ctrl.gui.ControllerGuiUtils;

import java.io.Serializable;
import java.util.Date;

public class ControllerFaultStruct implements Serializable {

    /**
     * Severity codes 1 to 4. They double as indexes into fieldNames, so FAULT_MAJOR (2) prints as
     * the "Major" bundle label.
     */
    public static final int FAULT_CRITICAL = 1;
    public static final int FAULT_MAJOR = 2;
    public static final int FAULT_MINOR = 3;
    public static final int FAULT_INFO = 4;
    /**
     * Fault codes 5 to 28, numbered after the severities so one pair of label arrays can hold both
     * kinds. A new code must take 29 and be appended to both arrays at that same position.
     */
    public static final int FT_CTRL2AP_TUNNEL_DOWN = 5;
    public static final int FT_CTRL2AP_TUNNEL_UP = 6;
    public static final int FT_CTRL2GWAY_TUNNEL_DOWN = 7;
    public static final int FT_CTRL2GWAY_TUNNEL_UP = 8;
    public static final int GET_CONFIG_ERROR = 9;
    public static final int COMM_CTRL_NODE_DOWN = 10;
    public static final int CONTROLLER_DOWN = 11;
    public static final int CONTROLLER_LOAD = 12;
    public static final int CONTROLLER_INFO_UPDATE = 13;
    public static final int CONTROLLER_IP_CHANGE = 14;
    public static final int CONTROLLER_LOGOUT = 15;
    public static final int CTRL_LOGIN_RESPONSE = 16;
    public static final int FT_CTRL_MOVE_MOBILE_NODE = 17;
    public static final int FT_CTRL_NEW_MOBILE_NODE = 18;
    public static final int FT_MESH_NMS_IP_CHANGE = 19;
    public static final int FT_CTRL2CTRL_TUNNEL_DOWN = 20;
    public static final int FT_CTRL2CTRL_TUNNEL_UP = 21;
    public static final int FT_CTRL_REM_MOBILE_NODE = 22;
    public static final int FT_CTRL_AP_CLIENT_ASSOC = 23;
    public static final int FT_CTRL_AP_CLIENT_EXPIRED = 24;
    public static final int FT_CTRL_NMS_IP_CHANGE = 25;
    public static final int FT_CTRL_AP_FOREIGN_CLIENT_ASSOC = 26;
    public static final int FT_CTRL_CA_AP_DONE = 27;
    public static final int FT_CTRL_CA_AP_START = 28;
    /**
     * Labels fetched through ControllerGuiUtils.getBundleString once, when the class is
     * initialised, giving 29 entries that match codes 0 to 28. Being static, neither array is part
     * of the serialized form.
     */
    public static String[] fieldNames = {ControllerGuiUtils.getBundleString("Unknown"),
                                         ControllerGuiUtils.getBundleString("Critical"), 
                                         ControllerGuiUtils.getBundleString("Major"),
                                         ControllerGuiUtils.getBundleString("Minor"), 
                                         ControllerGuiUtils.getBundleString("Info"),
                                         ControllerGuiUtils.getBundleString("Controller_to_AP_tunnel_down"),
                                         ControllerGuiUtils.getBundleString("Controller_to_AP_tunnel_up"),
                                         ControllerGuiUtils.getBundleString("Controller_to_Mesh_tunnel_down"),
                                         ControllerGuiUtils.getBundleString("Controller_to_Mesh_tunnel_up"),
                                         ControllerGuiUtils.getBundleString("Controller_config_get_failed"), 
                                         ControllerGuiUtils.getBundleString("Controller_connection_down"),
                                         ControllerGuiUtils.getBundleString("Controller_down"),
                                         ControllerGuiUtils.getBundleString("Controller_up"),
                                         ControllerGuiUtils.getBundleString("Controller_info_update"),
                                         ControllerGuiUtils.getBundleString("Controller_IP_changed"),
                                         ControllerGuiUtils.getBundleString("Controller_logout"),
                                         ControllerGuiUtils.getBundleString("Controller_login_response"),
                                         ControllerGuiUtils.getBundleString("Mobile_Node_movement"),
                                         ControllerGuiUtils.getBundleString("New_Mobile_Node_discovered"),
                                         ControllerGuiUtils.getBundleString("Mesh_IP_Address_retrieved"),
                                         ControllerGuiUtils.getBundleString("Controller_to_Controller_tunnel_down"),
                                         ControllerGuiUtils.getBundleString("Controller_to_Controller_tunnel_up"),
                                         ControllerGuiUtils.getBundleString("Mobile_Node_removed"),
                                         ControllerGuiUtils.getBundleString("Ap_Client_Associated"),
                                         ControllerGuiUtils.getBundleString("Ap_Client_Dis_Associated"),
                                         ControllerGuiUtils.getBundleString("Controller_IP_Address_retrieved"),
                                         ControllerGuiUtils.getBundleString("Ap_Foreign_Client_Associated"),
                                         ControllerGuiUtils.getBundleString("Channel_Alloc_Done"),
                                         ControllerGuiUtils.getBundleString("Channel_Alloc_Start")
                                        };
    /**
     * Holds the same 29 bundle keys in the same order as fieldNames. getDescription falls back to
     * it for codes that have no fixed English text.
     */
    public static String[] fieldDescriptions = {ControllerGuiUtils.getBundleString("Unknown"),
                                                ControllerGuiUtils.getBundleString("Critical"), 
                                                ControllerGuiUtils.getBundleString("Major"),
                                                ControllerGuiUtils.getBundleString("Minor"), 
                                                ControllerGuiUtils.getBundleString("Info"),
                                                ControllerGuiUtils.getBundleString("Controller_to_AP_tunnel_down"),
                                                ControllerGuiUtils.getBundleString("Controller_to_AP_tunnel_up"),
                                                ControllerGuiUtils.getBundleString("Controller_to_Mesh_tunnel_down"),
                                                ControllerGuiUtils.getBundleString("Controller_to_Mesh_tunnel_up"),
                                                ControllerGuiUtils.getBundleString("Controller_config_get_failed"), 
                                                ControllerGuiUtils.getBundleString("Controller_connection_down"),
                                                ControllerGuiUtils.getBundleString("Controller_down"),
                                                ControllerGuiUtils.getBundleString("Controller_up"),
                                                ControllerGuiUtils.getBundleString("Controller_info_update"),
                                                ControllerGuiUtils.getBundleString("Controller_IP_changed"),
                                                ControllerGuiUtils.getBundleString("Controller_logout"),
                                                ControllerGuiUtils.getBundleString("Controller_login_response"),
                                                ControllerGuiUtils.getBundleString("Mobile_Node_movement"),
                                                ControllerGuiUtils.getBundleString("New_Mobile_Node_discovered"),
                                                ControllerGuiUtils.getBundleString("Mesh_IP_Address_retrieved"),
                                                ControllerGuiUtils.getBundleString("Controller_to_Controller_tunnel_down"),
                                                ControllerGuiUtils.getBundleString("Controller_to_Controller_tunnel_up"),
                                                ControllerGuiUtils.getBundleString("Mobile_Node_removed"),
                                                ControllerGuiUtils.getBundleString("Ap_Client_Associated"),
                                                ControllerGuiUtils.getBundleString("Ap_Client_Dis_Associated"),
                                                ControllerGuiUtils.getBundleString("Controller_IP_Address_retrieved"),
                                                ControllerGuiUtils.getBundleString("Ap_Foreign_Client_Associated"),
                                                ControllerGuiUtils.getBundleString("Channel_Alloc_Done"),
                                                ControllerGuiUtils.getBundleString("Channel_Alloc_Start")
                                               };
    private int ipAddr;
    private int ctrlId;
    /**
     * Expected to be a fault code from 5 to 28. toString indexes fieldNames with it, so the
     * default 0 prints the "Unknown" label and any value outside 0..28 throws.
     */
    private int typeOfFault;
    private int index;
    /**
     * Printed by toString as var1 and var2; nothing in this class reads them otherwise.
     */
    private int varbind1;
    private int varbind2;
    /**
     * Expected to be FAULT_CRITICAL through FAULT_INFO. toString indexes fieldNames with it, so 0
     * prints "Unknown" and any value outside 0..28 throws.
     */
    private int severity;
    /**
     * Read by toString as milliseconds since the epoch, through java.util.Date.
     */
    private long date;
    /**
     * Untyped payload, null until set; nothing here checks its class.
     */
    private Object value;
    /**
     * No initializer, so it is null until set, and toString then prints serial=null.
     */
    private String serialNoStr;
    private int cUniqueId;
    /**
     * While null, getDescription(int) derives the text from the code passed in. Once set, it is
     * returned for every code.
     */
    private String description = null;
    /**
     * Unlike ctrlName in ControllerFaultOrConfigChange, this has no default and stays null until
     * set.
     */
    private String ctrlName;

    private long faultIndexFromStartOfNms;

    public int getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(int ipAddr) {
        this.ipAddr = ipAddr;
    }

    public int getTypeOfFault() {
        return typeOfFault;
    }

    public void setTypeOfFault(int typeOfFault) {
        this.typeOfFault = typeOfFault;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getVarbind1() {
        return varbind1;
    }

    public void setVarbind1(int varbind1) {
        this.varbind1 = varbind1;
    }

    public int getVarbind2() {
        return varbind2;
    }

    public void setVarbind2(int varbind2) {
        this.varbind2 = varbind2;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getFaultIndexFromStartOfNms() {
        return faultIndexFromStartOfNms;
    }

    public void setFaultIndexFromStartOfNms(long faultIndexFromStartOfNms) {
        this.faultIndexFromStartOfNms = faultIndexFromStartOfNms;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Takes the code as a parameter instead of reading typeOfFault, so the caller picks which code
     * to describe. The order is: an explicit description, then the fixed English text for the
     * codes tested below, then the label from fieldDescriptions. Example: 27 returns "Channel
     * Allocation Done". Code 28 and the severity codes 1 to 4 match no branch, so they return
     * their fieldDescriptions entry. A code outside 0..28 reaches the last line and throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getDescription(int fieldIndex) {
        if (description != null) {
            return description;
        }
        // These texts are English literals rather than bundle lookups, so for codes 9 to 27 the
        // result does not follow the localized labels.
        if (fieldIndex == GET_CONFIG_ERROR) {
            return "NMS error encountered";
        } else if (fieldIndex == COMM_CTRL_NODE_DOWN) {
            return "Controller-Connection down";
        } else if (fieldIndex == CONTROLLER_DOWN) {
            return "Controller-Down";
        } else if (fieldIndex == CONTROLLER_LOAD) {
            return "Controller-Load";
        } else if (fieldIndex == CONTROLLER_INFO_UPDATE) {
            return "Controller-Info Changed";
        } else if (fieldIndex == CONTROLLER_IP_CHANGE) {
            return "Controller-Ip Changed";
        } else if (fieldIndex == CONTROLLER_LOGOUT) {
            return "Controller-Logout";
        } else if (fieldIndex == CTRL_LOGIN_RESPONSE) {
            return "Controller-Login Response";
        } else if (fieldIndex == FT_CTRL2AP_TUNNEL_DOWN) {
            return "Controller-AP tunnel down ";
        } else if (fieldIndex == FT_CTRL2AP_TUNNEL_UP) {
            return "Controller-AP tunnel up";
        } else if (fieldIndex == FT_CTRL2CTRL_TUNNEL_UP) {
            return "Controller-Controller tunnel up ";
        } else if (fieldIndex == FT_CTRL2CTRL_TUNNEL_DOWN) {
            return "Controller-Controller tunnel down ";
        } else if (fieldIndex == FT_CTRL2GWAY_TUNNEL_DOWN) {
            return "Controller-Mesh tunnel down ";
        } else if (fieldIndex == FT_CTRL2GWAY_TUNNEL_UP) {
            return "Controller-Mesh tunnel ups";
        } else if (fieldIndex == FT_CTRL_MOVE_MOBILE_NODE) {
            return "Mobile Node Moved ";
        } else if (fieldIndex == FT_CTRL_NEW_MOBILE_NODE) {
            return "Mobile Node Discovered";
        } else if (fieldIndex == FT_CTRL_REM_MOBILE_NODE) {
            return "Mobile Node Removed";
        } else if (fieldIndex == FT_MESH_NMS_IP_CHANGE) {
            return "Mesh Ip Changed ";
        } else if (fieldIndex == FT_CTRL_NMS_IP_CHANGE) {
            return "Controller Ip Changed ";
        } else if (fieldIndex == FT_CTRL_AP_CLIENT_ASSOC) {
            return "Ap Client Associated";
        } else if (fieldIndex == FT_CTRL_AP_CLIENT_EXPIRED) {
            return "Ap Client Expired";
         } else if (fieldIndex == FT_MESH_NMS_IP_CHANGE) {
            return "Mesh Ip Changed ";    
         } else if(fieldIndex == FT_CTRL_AP_FOREIGN_CLIENT_ASSOC){
             return "Ap foreign Client Associated";     
         } else if (fieldIndex == FT_CTRL_CA_AP_DONE) {
            return "Channel Allocation Done";      
         }
        return fieldDescriptions[fieldIndex];
    }

    /**
     * Builds a one-line summary using fieldNames for both the type and the severity. For example,
     * typeOfFault 11 and severity 1 print the Controller_down and Critical labels. It throws if
     * either code is outside 0..28. ctrlId, ipAddr, ctrlName and description are left out.
     */
    public String toString() {
        return " Fault at " + new Date(date)
               + ": serial=" + serialNoStr + ", type=" + fieldNames[typeOfFault] + "severity=" + fieldNames[severity] + ",index = " + index + ", var1 = " + varbind1 + ", var2=" + varbind2;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getCtrlId() {
        return ctrlId;
    }

    public void setCtrlId(int ctrlId) {
        this.ctrlId = ctrlId;
    }

    public String getSerialNoStr() {
        return serialNoStr;
    }

    public void setSerialNoStr(String serialNoStr) {
        this.serialNoStr = serialNoStr;
    }

    public int getCUniqueId() {
        return cUniqueId;
    }

    public void setCUniqueId(int cUniqueId) {
        this.cUniqueId = cUniqueId;
    }
    public String getCtrlName() {
        return ctrlName;
    }

    public void setCtrlName(String ctrlName) {
        this.ctrlName = ctrlName;
    }
}
