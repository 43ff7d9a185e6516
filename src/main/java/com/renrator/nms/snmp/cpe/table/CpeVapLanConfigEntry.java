/*
 * Exposes one CPE node's LAN address, DHCP pool and VAP SSID settings as SNMP values, reading and
 * writing through getCpeNode().getCpeSysConfig() into the pre-config parameters or the VAP config.
 * Getters convert stored addresses to strings and stored units to SNMP units. Setters reject null
 * with error code 10, convert the value back and store it. Row status comes from the CpeEntry
 * base.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.util.RenratorIpAddress;

public class CpeVapLanConfigEntry extends CpeEntry {

    // truth Values
    private final int TRUTH_VALUE_ENABLED = 1;
    /**
     * Stored DHCP state uses 1 and 0, while the SNMP column uses 1 for enabled and 2 for disabled;
     * the two DHCP enable methods translate between them.
     */
    private final int TRUTH_VALUE_DISABLED = 2;
    
    public CpeVapLanConfigEntry() {
        super();
    }

    public String getCpeLanIpAddress() throws AgentException {
        return RenratorIpAddress.getIpAddressString
            (getCpeNode().getCpeSysConfig().getCpePreConfigParam().
            getLanIpAddr());
    }

    /**
     * Setters are synchronized on this entry, so two writes to the same row run one at a time; the
     * getters take no lock.
     */
    public synchronized void setCpeLanIpAddress(String lanIpAddr) 
        throws AgentException {
        if (lanIpAddr == null)
           throw new AgentException("", (byte) 10);

        // RenratorIpAddress.getIpAddress converts the string before it is stored, the reverse of
        // the getIpAddressString conversion the getter applies.
        getCpeNode().getCpeSysConfig().getCpePreConfigParam().
            setLanIpAddr(RenratorIpAddress.getIpAddress(lanIpAddr));
    }


    public String getCpeLanIpMask() throws AgentException {
        return RenratorIpAddress.getIpAddressString
            (getCpeNode().getCpeSysConfig().getCpePreConfigParam().
            getLanIpMask());
    }

    public synchronized void setCpeLanIpMask(String lanIpMask) 
        throws AgentException {
        if (lanIpMask == null)
           throw new AgentException("", (byte) 10);

        getCpeNode().getCpeSysConfig().getCpePreConfigParam().
            setLanIpMask(RenratorIpAddress.getIpAddress(lanIpMask));
    }


    public Integer getCpeLanDhcpServerEnable() throws AgentException {
        
        // Stored 1 maps to 1 and stored 0 maps to 2; any other stored value raises code 12.
        switch(getCpeNode().getCpeSysConfig().getCpePreConfigParam().
            getLanDhcpServerState()) {
            case 1 : return new Integer(TRUTH_VALUE_ENABLED);
            case 0 : return new Integer(TRUTH_VALUE_DISABLED);
            default: throw new AgentException("", (byte) 12);
        }
    }

    public synchronized void setCpeLanDhcpServerEnable(Integer dhcpServerState)
        throws AgentException {

        if (dhcpServerState == null)
            throw new AgentException("", (byte) 10);

        // Example: an input of 2 stores byte 0, while 3 is refused with code 10 and leaves the
        // stored state unchanged.
        switch(dhcpServerState.intValue()) {
            case TRUTH_VALUE_ENABLED : getCpeNode().getCpeSysConfig().
                                           getCpePreConfigParam().
                                           setLanDhcpServerState((byte)1);
                                       break;

            case TRUTH_VALUE_DISABLED: getCpeNode().getCpeSysConfig().
                                           getCpePreConfigParam().
                                           setLanDhcpServerState((byte)0);
                                       break;

            default: throw new AgentException("", (byte) 10);
        }
    }

    public Integer getCpeLanDhcpRenewalTime() throws AgentException {
        // The stored value is divided by 1000 with integer truncation, so a stored 3600500 reads
        // back as 3600.
        return new Integer(getCpeNode().getCpeSysConfig().getCpePreConfigParam().
            getDhcpRenewalTime()/1000);
    }

    public synchronized void setCpeLanDhcpRenewalTime(Integer renewalTime)
        throws AgentException {
        if (renewalTime == null)
            throw new AgentException("", (byte) 10);
        // The multiply is done in int arithmetic: 3600 stores 3600000, and inputs above 2147483
        // wrap past the int range.
        getCpeNode().getCpeSysConfig().getCpePreConfigParam().
            setDhcpRenewalTime(renewalTime.intValue()*1000);
    }

    public String getCpeLanDhcpStartIp() throws AgentException {
        return RenratorIpAddress.getIpAddressString
            (getCpeNode().getCpeSysConfig().getCpePreConfigParam().
            getLanPoolStartAddr());
    }

    public synchronized void setCpeLanDhcpStartIp(String startIp)
        throws AgentException {
        if (startIp == null)
            throw new AgentException("", (byte) 10);

        getCpeNode().getCpeSysConfig().getCpePreConfigParam().
            setLanPoolStartAddr(RenratorIpAddress.getIpAddress(startIp));
    }

    public String getCpeLanDhcpEndIp() throws AgentException {
        return RenratorIpAddress.getIpAddressString
            (getCpeNode().getCpeSysConfig().getCpePreConfigParam().
            getLanPoolEndAddr());
    }

    public synchronized void setCpeLanDhcpEndIp(String endIp)
        throws AgentException {
        if (endIp == null)
            throw new AgentException("", (byte) 10);

        getCpeNode().getCpeSysConfig().getCpePreConfigParam().
            setLanPoolEndAddr(RenratorIpAddress.getIpAddress(endIp));
    }

    public String getCpeVapSsid() throws AgentException {
        return getCpeNode().getCpeSysConfig().getCpeVapConfig().
            getSSID();
    }

    public synchronized void setCpeVapSsid(String vapSsid) throws AgentException {
        if (vapSsid == null)
            throw new AgentException("", (byte) 10);

        getCpeNode().getCpeSysConfig().getCpeVapConfig().
            setSSID(vapSsid);
    }

   public Integer getCpeLanConfigStatus() throws AgentException {
       // Reads the inherited row status, not any VAP or LAN field.
       return super.getrowStatus();
   }

   public synchronized void setCpeLanConfigStatus(Integer RowStatus) throws AgentException {
       // Writes go through the inherited setCpeNodeStatus, the same setter the CPE table's node
       // status column calls, so status writes on either table take the same path.
       super.setCpeNodeStatus(RowStatus);
   }

}
