/*
 * Holds one fault or event record reported for a controller node, along with the code tables that
 * turn its numeric type and severity into display text. Severity codes run 1 to 4 and type codes 5
 * to 29. Both share one index space into fieldNames and fieldDescriptions, whose slot 0 is the
 * unknown entry. Both tables are filled from the GUI resource bundle when the class is first
 * loaded. A record is filled through its setters. getDescription(int) then prefers an explicit
 * description, then a built-in English text, then the bundle text, and toString renders the record
 * through fieldNames.
 */
package com.renrator.nms.cis.util;

import com.renrator.nms.cis.gui.CisGuiUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * Instance fields travel with serialization, but the static name tables never do; they are filled
 * from the bundle wherever the class is loaded.
 */
public class CisFaultStruct implements Serializable {

    /**
     * Severity codes, stored in severity; each value doubles as the index of its label in
     * fieldNames, so 1 maps to the Critical entry and 4 to the Info entry.
     */
    public static final int FAULT_CRITICAL = 1;
    public static final int FAULT_MAJOR = 2;
    public static final int FAULT_MINOR = 3;
    public static final int FAULT_INFO = 4;

    /**
     * Fault type codes continue the numbering after the severities, so a type value is also an
     * index into fieldNames and fieldDescriptions; a new code must be appended with matching
     * entries at the same position in both arrays.
     */
    public static final int FT_CTRL2AP_TUNNEL_DOWN = 5;
    public static final int FT_CTRL2AP_TUNNEL_UP = 6;
    public static final int FT_CTRL2GWAY_TUNNEL_DOWN = 7;
    public static final int FT_CTRL2GWAY_TUNNEL_UP = 8;
    public static final int GET_CONFIG_ERROR = 9;
    public static final int COMM_CIS_NODE_DOWN = 10;
    public static final int CIS_DOWN = 11;
    public static final int CIS_LOAD = 12;
    public static final int CIS_INFO_UPDATE = 13;
    public static final int CIS_IP_CHANGE = 14;
    public static final int CIS_LOGOUT = 15;
    public static final int CIS_LOGIN_RESPONSE = 16;
    public static final int FT_CIS_MOVE_MOBILE_NODE = 17;
    public static final int FT_CIS_NEW_MOBILE_NODE = 18;
    public static final int FT_MESH_NMS_IP_CHANGE = 19;
    public static final int FT_CTRL2CIS_TUNNEL_DOWN = 20;
    public static final int FT_CTRL2CIS_TUNNEL_UP = 21;
    public static final int FT_CIS_REM_MOBILE_NODE = 22;
    public static final int FT_CIS_AP_CLIENT_ASSOC = 23;
    public static final int FT_CIS_AP_CLIENT_EXPIRED = 24;
    public static final int FT_CIS_NMS_IP_CHANGE = 25;
    public static final int FT_CIS_AP_FOREIGN_CLIENT_ASSOC=26;
    public static final int FT_CIS_CA_AP_DONE=27;
     public static final int FT_CIS_CA_AP_START=28;
    public static final int FT_CIS_NODE_COUPLING_INFO=29;
    /**
     * Element k holds the bundle text for code k, so the order must follow the constant values
     * exactly; for example index 12, CIS_LOAD, is the Cis_up entry, and index 0 serves any zero
     * code.
     */
    public static String fieldNames[] = {
        CisGuiUtils.getBundleString("Unknown"),
        CisGuiUtils.getBundleString("Critical"),
        CisGuiUtils.getBundleString("Major"),
        CisGuiUtils.getBundleString("Minor"),
        CisGuiUtils.getBundleString("Info"),
        CisGuiUtils.getBundleString("Cis_to_AP_tunnel_down"),
        CisGuiUtils.getBundleString("Cis_to_AP_tunnel_up"),
        CisGuiUtils.getBundleString("Cis_to_Mesh_tunnel_down"),
        CisGuiUtils.getBundleString("Cis_to_Mesh_tunnel_up"),
        CisGuiUtils.getBundleString("Cis_config_get_failed"),
        CisGuiUtils.getBundleString("Cis_connection_down"),
        CisGuiUtils.getBundleString("Cis_down"),
        CisGuiUtils.getBundleString("Cis_up"),
        CisGuiUtils.getBundleString("Cis_info_update"),
        CisGuiUtils.getBundleString("Cis_IP_changed"),
        CisGuiUtils.getBundleString("Cis_logout"),
        CisGuiUtils.getBundleString("Cis_login_response"),
        CisGuiUtils.getBundleString("Mobile_Node_movement"),
        CisGuiUtils.getBundleString("New_Mobile_Node_discovered"),
        CisGuiUtils.getBundleString("Mesh_IP_Address_retrieved"),
        CisGuiUtils.getBundleString("Cis_to_Cis_tunnel_down"),
        CisGuiUtils.getBundleString("Cis_to_Cis_tunnel_up"),
        CisGuiUtils.getBundleString("Mobile_Node_removed"),
        CisGuiUtils.getBundleString("Ap_Client_Associated"),
        CisGuiUtils.getBundleString("Ap_Client_Dis_Associated"),
        CisGuiUtils.getBundleString("Cis_IP_Address_retrieved"),
        CisGuiUtils.getBundleString("Ap_Foreign_Client_Associated"),
        CisGuiUtils.getBundleString("Channel_Alloc_Done"),
        CisGuiUtils.getBundleString("Channel_Alloc_Start"),
        CisGuiUtils.getBundleString("Cis_Node_Coupling_Info")
    };
    /**
     * Same order and keys as fieldNames; getDescription(int) falls back to it for codes that have
     * no built-in English text.
     */
    public static String fieldDescriptions[] = {
        CisGuiUtils.getBundleString("Unknown"),
        CisGuiUtils.getBundleString("Critical"),
        CisGuiUtils.getBundleString("Major"),
        CisGuiUtils.getBundleString("Minor"),
        CisGuiUtils.getBundleString("Info"),
        CisGuiUtils.getBundleString("Cis_to_AP_tunnel_down"),
        CisGuiUtils.getBundleString("Cis_to_AP_tunnel_up"),
        CisGuiUtils.getBundleString("Cis_to_Mesh_tunnel_down"),
        CisGuiUtils.getBundleString("Cis_to_Mesh_tunnel_up"),
        CisGuiUtils.getBundleString("Cis_config_get_failed"),
        CisGuiUtils.getBundleString("Cis_connection_down"),
        CisGuiUtils.getBundleString("Cis_down"),
        CisGuiUtils.getBundleString("Cis_up"),
        CisGuiUtils.getBundleString("Cis_info_update"),
        CisGuiUtils.getBundleString("Cis_IP_changed"),
        CisGuiUtils.getBundleString("Cis_logout"),
        CisGuiUtils.getBundleString("Cis_login_response"),
        CisGuiUtils.getBundleString("Mobile_Node_movement"),
        CisGuiUtils.getBundleString("New_Mobile_Node_discovered"),
        CisGuiUtils.getBundleString("Mesh_IP_Address_retrieved"),
        CisGuiUtils.getBundleString("Cis_to_Cis_tunnel_down"),
        CisGuiUtils.getBundleString("Cis_to_Cis_tunnel_up"),
        CisGuiUtils.getBundleString("Mobile_Node_removed"),
        CisGuiUtils.getBundleString("Ap_Client_Associated"),
        CisGuiUtils.getBundleString("Ap_Client_Dis_Associated"),
        CisGuiUtils.getBundleString("Cis_IP_Address_retrieved"),
        CisGuiUtils.getBundleString("Ap_Foreign_Client_Associated"),
        CisGuiUtils.getBundleString("Channel_Alloc_Done"),
        CisGuiUtils.getBundleString("Channel_Alloc_Start"),
        CisGuiUtils.getBundleString("Cis_Node_Coupling_Info")
    };
    private int ipAddr;
    private int cisId;
    private int typeOfFault;
    private int index;
    private int varbind1;
    private int varbind2;
    private int severity;
    /**
     * Milliseconds since the epoch, since toString passes it straight to the Date constructor.
     */
    private long date;
    private Object value;
    private String serialNoStr;
    private int cUniqueId;
    /**
     * Stays null until setDescription is called; while null, getDescription(int) derives the text
     * from the type code.
     */
    private String description = null;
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

    /**
     * A non-null text overrides every type-based text from getDescription(int); setting null
     * brings the type-based fallback back.
     */
    public void setDescription(String str) {
        description = str;
    }

    /**
     * Returns only the explicit text, which is null unless setDescription stored one;
     * getDescription(int) gives the derived text.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Resolves text in three steps: an explicit description wins; otherwise a fixed English string
     * is chosen for the listed types; otherwise the bundle text at fieldDescriptions[type] is
     * returned. For example, type 11 gives FMC-Down, while 28, 29 and the severity codes reach the
     * array lookup. A type below 0 or above 29 throws ArrayIndexOutOfBoundsException unless a
     * description was set.
     */
    public String getDescription(int type) {
        if (description != null) {
            return description;
        }

        if (type == GET_CONFIG_ERROR) {
            return "NMS error encountered";
        }

        if (type == COMM_CIS_NODE_DOWN) {
            return "FMC-Connection down";
        }
        if (type == CIS_DOWN) {
            return "FMC-Down";
        }
        if (type == CIS_LOAD) {
            return "FMC-Load";
        }
        if (type == CIS_INFO_UPDATE) {
            return "FMC-Info Changed";
        }
        if (type == CIS_IP_CHANGE) {
            return "FMC-Ip Changed";
        }
        if (type == CIS_LOGOUT) {
            return "FMC-Logout";
        }
        if (type == CIS_LOGIN_RESPONSE) {
            return "FMC-Login Response";
        }
        if (type == FT_CTRL2AP_TUNNEL_DOWN) {
            return "FMC-AP tunnel down ";
        }
        if (type == FT_CTRL2AP_TUNNEL_UP) {
            return "FMC-AP tunnel up";
        }
        if (type == FT_CTRL2CIS_TUNNEL_UP) {
            return "FMC-FMC tunnel up ";
        }
        if (type == FT_CTRL2CIS_TUNNEL_DOWN) {
            return "FMC-FMC tunnel down ";
        }
        if (type == FT_CTRL2GWAY_TUNNEL_DOWN) {
            return "FMC-Mesh tunnel down ";
        }
        if (type == FT_CTRL2GWAY_TUNNEL_UP) {
            return "FMC-Mesh tunnel ups";
        }
        if (type == FT_CIS_MOVE_MOBILE_NODE) {
            return "Mobile Node Moved ";
        }
        if (type == FT_CIS_NEW_MOBILE_NODE) {
            return "Mobile Node Discovered";
        }
        if (type == FT_CIS_REM_MOBILE_NODE) {
            return "Mobile Node Removed";
        }
        if (type == FT_MESH_NMS_IP_CHANGE) {
            return "Mesh Ip Changed ";
        }
        if (type == FT_CIS_NMS_IP_CHANGE)
        {
            return "FMC Ip Changed ";
        }
        if (type == FT_CIS_AP_CLIENT_ASSOC)
        {
            return "Ap Client Associated";
        }
        if (type == FT_CIS_AP_CLIENT_EXPIRED)
        {
            return "Ap Client Expired";
        }
        if (type == FT_MESH_NMS_IP_CHANGE)
        {
            return "Mesh Ip Changed ";
        }
        if (type == FT_CIS_AP_FOREIGN_CLIENT_ASSOC)
        {
            return "Ap foreign Client Associated";
        }
          if (type == FT_CIS_CA_AP_DONE)
        {
            return "Channel Allocation Done";
        }
        
        // Reached for codes 0 to 4, 28 and 29, the only values in range without a branch above.
        return fieldDescriptions[type];
    }

    /**
     * Both typeOfFault and severity index the same fieldNames table, so type 11 with severity 1
     * prints the Cis_down and Critical labels; a zero severity prints the Unknown label, and
     * either value outside 0 to 29 throws ArrayIndexOutOfBoundsException.
     */
    public String toString() {
        return " Fault at " + (new Date(date)) + ": serial=" + serialNoStr
                + ", type=" + fieldNames[typeOfFault] + "severity=" + fieldNames[severity]
                + ",index = " + index + ", var1 = " + varbind1 + ", var2=" + varbind2;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getCisId() {
        return cisId;
    }

    public void setCisId(int cisId) {
        this.cisId = cisId;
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

    public void setCUniqueId(int controllerUniqueId) {
        this.cUniqueId = controllerUniqueId;
    }

    /**
     * Reads and writes the ctrlName field; there is no separate name field for this accessor pair.
     */
    public String getCisName() {
        return ctrlName;
    }

    public void setCisName(String ctrlName) {
        this.ctrlName = ctrlName;
    }
}
