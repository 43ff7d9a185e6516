/*
 * Serves one SNMP table row for a controller node: the row index is the node's unique id, and
 * column values are read live from the ControllerNode's system config or written into it. The
 * agent calls getAttributes with all or selected column numbers (1 to 20), and setAttributes with
 * new values keyed by column. setAttributes routes each writable column to its setter, which
 * validates the value and changes cntrlNode, and then pushes the whole node to the controller
 * through ControllerCapi. Bad values raise AgentException with SNMP error 10 (wrongValue), and
 * controller failures raise error 5 (genErr), except that the reset column sends its request to
 * the node over RMI at once.
 */
package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.agent.BaseTableEntry;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ctrl.capi.ControllerCapi;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The protected fields below hold defaults and whatever the simple setters store, but most getters
 * ignore them and read cntrlNode, so ftBaseNodeReset is the only column returned from a field.
 */
public class FtBaseNodeEntry extends BaseTableEntry {
    protected Integer ftBaseNodeIndex = new Integer(1);

    protected String ftBaseNodeDisplayName = "ftBaseNodeDisplayName not initialized";

    protected String ftBaseNodeLocation = "ftBaseNodeLocation not initialized";

    protected String ftBaseNodeModelNumber = "ftBaseNodeModelNumber not initialized";

    protected String ftBaseNodeSerialNumber = "ftBaseNodeSerialNumber not initialized";

    protected String ftBaseNodeSoftwareVersion = "ftBaseNodeSoftwareVersion not initialized";

    protected String ftBaseNodeBootromVersion = "ftBaseNodeBootromVersion not initialized";

    protected String ftBaseNodeRolloverVersion = "ftBaseNodeRolloverVersion not initialized";

    protected Long ftBaseNodeUptime = new Long(0);

    protected Integer ftBaseNodeReset = new Integer(1);

    protected String ftBaseNodeLastRestReason = "ftBaseNodeLastRestReason not initialized";

    protected String ftBaseNodeMacAddr = "xxxxxx";

    protected String ftBaseNodeProductSubId = "ftBaseNodeProductSubId not initialized";

    protected Integer ftBaseNodeMemSize = new Integer(1);

    protected Integer ftBaseNodeStatsRefreshInterval = new Integer(1);

    protected String ftBaseNodeIpAddr = "255.255.255.0";

    protected String ftBaseNodeNetmask = "255.255.255.0";

    protected String ftBaseNodeGwAddr = "255.255.255.0";

    /**
     * Backs every column but reset, and is the object pushed to the controller by setAttributes;
     * only the node constructor assigns it.
     */
    private ControllerNode cntrlNode;
    
    RenratorSnmpAgent agentName = null;
    
    /**
     * Column numbers of the table; they equal the literal keys and case labels used in
     * getAttributes and setAttributes.
     */
    static final int FTBASENODEINDEX				= 1;
    static final int FTBASENODEDISPLAYNAME			= 2;
    static final int FTBASENODELOCATION				= 3;
    static final int FTBASENODEMODELNUMBER			= 4;
    static final int FTBASENODESERIALNUMBER			= 5;
    static final int FTBASENODESOFTWAREVERSION		= 6;
    static final int FTBASENODEBOOTROMVERSION		= 7;
    static final int FTBASENODEROLLOVERVERSION		= 8;
    static final int FTBASENODEUPTIME				= 9;
    static final int FTBASENODERESET				= 10;
    static final int FTBASENODELASTRESTREASON		= 11;
    static final int FTBASENODEMACADDR				= 12;
    static final int FTBASENODEPRODUCTSUBID			= 13;
    static final int FTBASENODEMEMSIZE				= 14;
    static final int FTBASENODESTATSREFRESHINTERVAL	= 15;
    static final int FTBASENODEIPADDR				= 16;
    static final int FTBASENODENETMASK				= 17;
    static final int FTBASENODEGWADDR				= 18;
    static final int FTBASENODEMGMTVLAN				= 19;
    static final int FTBASENODEMGMTVLANID			= 20;
    
    /**
     * Static, so one value is shared by every entry; setAttributes overwrites it with each column
     * before applying it, leaving the column that was being applied when a setter threw.
     */
    static Integer failedSubId = new Integer ( -1 );
    
    /**
     * Leaves cntrlNode null, and every getter and setAttributes dereferences it, so a row that
     * will be read or written needs the node constructor.
     */
    public FtBaseNodeEntry() {
    	super();
    }
    
    public FtBaseNodeEntry (ControllerNode cntrlNode) {
    	super();
    	
    	this.cntrlNode = cntrlNode;
        // The instance OID is the single number getCUniqueId, so a node with unique id 7 answers
        // as row .7, the same value getFtBaseNodeIndex returns.
        this.setInstanceOID(new int[] {cntrlNode.getCUniqueId()});
    }

    public void setAgentRef (RenratorSnmpAgent fireAgent) {
    	agentName = fireAgent;
    }
    
    /*
     * Get the last failed subid
     */
    public Integer getFailedSubId () {
    	return failedSubId;
    }
    
    /*
     * Set the last failed subid
     */
    public void setFailedSubId (Integer subId) {
    	failedSubId = subId;
    }

    /**
     * Calls all twenty getters in turn, so the result always has keys 1 to 20; any getter that
     * throws stops the whole read.
     */
    public Hashtable getAttributes() throws Exception {
        Hashtable Table = new Hashtable();
        Table.put(new Integer(1), getFtBaseNodeIndex());
        Table.put(new Integer(2), getFtBaseNodeDisplayName());
        Table.put(new Integer(3), getFtBaseNodeLocation());
        Table.put(new Integer(4), getFtBaseNodeModelNumber());
        Table.put(new Integer(5), getFtBaseNodeSerialNumber());
        Table.put(new Integer(6), getFtBaseNodeSoftwareVersion());
        Table.put(new Integer(7), getFtBaseNodeBootromVersion());
        Table.put(new Integer(8), getFtBaseNodeRolloverVersion());
        Table.put(new Integer(9), getFtBaseNodeUptime());
        Table.put(new Integer(10), getFtBaseNodeReset());
        Table.put(new Integer(11), getFtBaseNodeLastRestReason());
        Table.put(new Integer(12), getFtBaseNodeMacAddr());
        Table.put(new Integer(13), getFtBaseNodeProductSubId());
        Table.put(new Integer(14), getFtBaseNodeMemSize());
        Table.put(new Integer(15), getFtBaseNodeStatsRefreshInterval());
        Table.put(new Integer(16), getFtBaseNodeIpAddr());
        Table.put(new Integer(17), getFtBaseNodeNetmask());
        Table.put(new Integer(18), getFtBaseNodeGwAddr());
        Table.put(new Integer(19), getFtBaseNodeMgmtVlan());
        Table.put(new Integer(20), getFtBaseNodeMgmtVlanId());
        return Table;
    }

    /**
     * Each element must be an Integer, or the cast fails; a column repeated in the enumeration
     * simply overwrites its own key.
     */
    public Hashtable getAttributes(Enumeration subid) throws Exception {
        Integer subids;
        int subidint;
        Hashtable Table = new Hashtable();
        while (subid.hasMoreElements()) {
            subids = (Integer) subid.nextElement();
            subidint = subids.intValue();
            // Numbers outside 1 to 20 match no case and are left out of the result without an
            // error.
            switch(subidint) {
            	case 1:
                  Table.put(new Integer(1), getFtBaseNodeIndex());
                  break;
            	case 2:
                  Table.put(new Integer(2), getFtBaseNodeDisplayName());
                  break;
            	case 3:
                  Table.put(new Integer(3), getFtBaseNodeLocation());
                  break;
            	case 4:
                  Table.put(new Integer(4), getFtBaseNodeModelNumber());
                  break;
            	case 5:
                  Table.put(new Integer(5), getFtBaseNodeSerialNumber());
                  break;
            	case 6:
                  Table.put(new Integer(6), getFtBaseNodeSoftwareVersion());
                  break;
            	case 7:
                  Table.put(new Integer(7), getFtBaseNodeBootromVersion());
                  break;
            	case 8:
                  Table.put(new Integer(8), getFtBaseNodeRolloverVersion());
                  break;
            	case 9:
                  Table.put(new Integer(9), getFtBaseNodeUptime());
                  break;
            	case 10:
                  Table.put(new Integer(10), getFtBaseNodeReset());
                  break;
            	case 11:
                  Table.put(new Integer(11), getFtBaseNodeLastRestReason());
                  break;
            	case 12:
                  Table.put(new Integer(12), getFtBaseNodeMacAddr());
                  break;
            	case 13:
                  Table.put(new Integer(13), getFtBaseNodeProductSubId());
                  break;
            	case 14:
                  Table.put(new Integer(14), getFtBaseNodeMemSize());
                  break;
            	case 15:
                  Table.put(new Integer(15), getFtBaseNodeStatsRefreshInterval());
                  break;
            	case 16:
                  Table.put(new Integer(16), getFtBaseNodeIpAddr());
                  break;
            	case 17:
                  Table.put(new Integer(17), getFtBaseNodeNetmask());
                  break;
            	case 18:
                  Table.put(new Integer(18), getFtBaseNodeGwAddr());
                  break;
            	case 19:
                  Table.put(new Integer(19), getFtBaseNodeMgmtVlan());
                  break;
            	case 20:
                  Table.put(new Integer(20), getFtBaseNodeMgmtVlanId());
                  break;
            }
        }
        return Table;
    }
    
    /**
     * Applies columns in the order of subidVector, reading each value from attrTable by the same
     * key; a missing key gives null, which the setters reject with wrongValue.
     */
    public void setAttributes(Hashtable attrTable, Vector subidVector) throws AgentException  {
        int subid;
        Object subid_ob;
        Object object = null;
        int size = subidVector.size();
        for(int count = 0; count < size; count++) {
          // Recorded before the setter runs, so after a failure getFailedSubId names the column
          // that failed.
          failedSubId = (Integer)subidVector.elementAt(count);
          subid = failedSubId.intValue();
          subid_ob = attrTable.get(new Integer(subid));
          // Read-only columns (1, 4 to 9, 11 to 14) fall to default and are ignored, so a set on
          // them changes nothing but still leads to the push below.
          switch(subid) {
        	case 2:
              setFtBaseNodeDisplayName((String)subid_ob);
              break;
        	case 3:
              setFtBaseNodeLocation((String)subid_ob);
              break;
        	// Unlike the other columns, reset contacts the node inside the loop, before the push,
        	// so it has already taken effect if a later column fails.
        	case 10:
              setFtBaseNodeReset((Integer)subid_ob);
              break;
        	case 15:
              setFtBaseNodeStatsRefreshInterval((Integer)subid_ob);
              break;
        	case 16:
              setFtBaseNodeIpAddr((String)subid_ob);
              break;
        	case 17:
              setFtBaseNodeNetmask((String)subid_ob);
              break;
        	case 18:
              setFtBaseNodeGwAddr((String)subid_ob);
              break;
        	case 19:
              setFtBaseNodeMgmtVlan((Integer)subid_ob);
              break;
        	case 20:
              setFtBaseNodeMgmtVlanId((Integer)subid_ob);
              break;
        	default:
            break;
          }
       }
        
       // Pushes the whole node to the controller once, after all columns are applied. A setter
       // that throws ends the method before this push, but columns applied before it stay changed
       // on cntrlNode. Exceptions from the push are reported as error 5 (genErr).
       try {
    	  ControllerCapi.getControllerCapiRef().setControllerNode (RenratorUtil.getSnmpAgentId(), cntrlNode.getCtrlId(), cntrlNode);
       } catch (Exception e) {
    	  e.printStackTrace();
    	  throw (new AgentException("", (byte) 5));
       }
    }

    /**
     * Same value as the instance OID set in the node constructor.
     */
    public Integer getFtBaseNodeIndex()
	throws com.adventnet.utilities.common.AgentException {
    	return cntrlNode.getCUniqueId();
    }

    /**
     * Changes only the local field; getFtBaseNodeIndex keeps returning the node's unique id.
     */
    public synchronized void setFtBaseNodeIndex(Integer ftbasenodeindex)
	throws com.adventnet.utilities.common.AgentException {
      	ftBaseNodeIndex = ftbasenodeindex;
    }

    public String getFtBaseNodeDisplayName()
	throws com.adventnet.utilities.common.AgentException {
      return cntrlNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlName();
    }

    /**
     * Accepts strings of 0 to 255 characters; null or a 256-character name gives wrongValue (10).
     */
    public synchronized void setFtBaseNodeDisplayName(String ftbasenodedisplayname)
	throws com.adventnet.utilities.common.AgentException {
        if(ftbasenodedisplayname==null)
          throw (new AgentException("", (byte) 10));
        if (ftbasenodedisplayname.length()<0 || ftbasenodedisplayname.length()>255) {
          throw (new AgentException("", (byte) 10));
        } else {
        	// Changes only cntrlNode's config; the controller sees the new name when setAttributes
        	// pushes the node.
        	cntrlNode.getControllerSysConfig().getControllerSpecificConfig().setCtrlName(ftbasenodedisplayname);
        }
    }

    public String getFtBaseNodeLocation()
	throws com.adventnet.utilities.common.AgentException {
      return cntrlNode.getControllerSysConfig().getControllerMiscConfig().getLocation();
    }

    /**
     * Same rule as the display name: null or more than 255 characters gives wrongValue, otherwise
     * the misc config's location is changed.
     */
    public synchronized void setFtBaseNodeLocation(String ftbasenodelocation)
	throws com.adventnet.utilities.common.AgentException {
        if(ftbasenodelocation==null)
          throw (new AgentException("", (byte) 10));
        if (ftbasenodelocation.length()<0 || ftbasenodelocation.length()>255) {
          throw (new AgentException("", (byte) 10));
        } else {
        	cntrlNode.getControllerSysConfig().getControllerMiscConfig().setLocation(ftbasenodelocation);
        }
    }

    public String getFtBaseNodeModelNumber()
	throws com.adventnet.utilities.common.AgentException {
        return cntrlNode.getControllerSysConfig().getControllerMiscConfig().getModelNo();
    }

    /**
     * Stores into the local field only; the getter reads the node, and setAttributes does not
     * route column 4 here.
     */
    public synchronized void setFtBaseNodeModelNumber(String ftbasenodemodelnumber) {
    	ftBaseNodeModelNumber = ftbasenodemodelnumber;
    }

    public String getFtBaseNodeSerialNumber()
	throws com.adventnet.utilities.common.AgentException {
      return cntrlNode.getControllerSysConfig().getControllerMiscConfig().getSerialNo();
    }

    /**
     * Local field only, like the other read-only columns; the getter reads the node's serial
     * number.
     */
    public synchronized void setFtBaseNodeSerialNumber(String ftbasenodeserialnumber) {
    	ftBaseNodeSerialNumber = ftbasenodeserialnumber;
    }

    public String getFtBaseNodeSoftwareVersion()
	throws com.adventnet.utilities.common.AgentException {
        return cntrlNode.getControllerSysConfig().getControllerMiscConfig().getSwVersion();
    }

    public synchronized void setFtBaseNodeSoftwareVersion(String ftbasenodesoftwareversion) {
    	ftBaseNodeSoftwareVersion = ftbasenodesoftwareversion;
    }

    public String getFtBaseNodeBootromVersion()
	throws com.adventnet.utilities.common.AgentException {
        return cntrlNode.getControllerSysConfig().getControllerMiscConfig().getBootVer();
    }

    public synchronized void setFtBaseNodeBootromVersion(String ftbasenodebootromversion) {
    	ftBaseNodeBootromVersion = ftbasenodebootromversion;
    }

    public String getFtBaseNodeRolloverVersion()
	throws com.adventnet.utilities.common.AgentException {
        return cntrlNode.getControllerSysConfig().getControllerMiscConfig().getRolloverVer();
    }

    public synchronized void setFtBaseNodeRolloverVersion(String ftbasenoderolloverversion) {
    	ftBaseNodeRolloverVersion = ftbasenoderolloverversion;
    }

    /**
     * Dividing by 10 with long arithmetic truncates, e.g. a bootup time of 65,007 gives 6,500.
     */
    public Long getFtBaseNodeUptime()
	throws com.adventnet.utilities.common.AgentException {
    	// From milliseconds to Centi Seconds
        return cntrlNode.getControllerSysConfig().getControllerMiscConfig().getControllerBootupTime()/10L;
    }

    /**
     * Local field only; the uptime getter always recomputes from the node.
     */
    public synchronized void setFtBaseNodeUptime(Long ftbasenodeuptime) {
    	ftBaseNodeUptime = ftbasenodeuptime;
    }

    /**
     * Returns the stored field, which starts at 1; setFtBaseNodeReset sends its request without
     * storing the value, so reads keep returning 1.
     */
    public Integer getFtBaseNodeReset()
	throws com.adventnet.utilities.common.AgentException {
        return ftBaseNodeReset;
    }

    /**
     * Null or any value other than 1 or 2 gives wrongValue before anything is sent to the node.
     */
    public synchronized void setFtBaseNodeReset(Integer ftbasenodereset)
	throws com.adventnet.utilities.common.AgentException {
        if (ftbasenodereset== null) {
          throw (new AgentException("", (byte) 10));
        }
        if(!(ftbasenodereset.intValue()==1 || ftbasenodereset.intValue()==2))
          throw (new AgentException("", (byte) 10));
        
        try {
        	ControllerResult ctrlResult = null ;
        	
	        // The accepted value itself (1 or 2) is passed to sendMessageToControllerNode as the
	        // message argument, together with the agent id, the controller id and the node's
	        // unique id.
	        switch (ftbasenodereset.intValue()) {
	        	case 1 :
	        		ctrlResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToControllerNode(RenratorUtil.getSnmpAgentId(), cntrlNode.getCtrlId(), 
	        					cntrlNode.getCUniqueId(), 1, null, null, 0, false);
	
	        		// A null result counts as success; only a result whose return status is false
	        		// becomes genErr.
	        		if (ctrlResult != null && (ctrlResult.getReturnStatus() == false)) {
	        			throw (new AgentException("MRM Error", (byte) 5));
	        		}
	        		break;
	        		
	        	case 2 :
	        		ctrlResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToControllerNode(RenratorUtil.getSnmpAgentId(), cntrlNode.getCtrlId(), 
        					cntrlNode.getCUniqueId(), 2, null, null, 0, false);
	
        			if (ctrlResult != null && (ctrlResult.getReturnStatus() == false)) {
        				throw (new AgentException("MRM Error", (byte) 5));
        			}
        			break;
        			
	        	// Unreachable after the check above, but it keeps wrongValue as the answer if that
	        	// check is ever widened.
	        	default :
	        		throw (new AgentException("", (byte) 10));
        	}
        } catch (AgentException e) {
        	throw e;
        } catch (Exception e) {
        	e.printStackTrace();
        	throw (new AgentException("MRM Error", (byte) 5));
        }
    }

    /**
     * Read live from the node's misc config, like the other read-only string columns.
     */
    public String getFtBaseNodeLastRestReason()
	throws com.adventnet.utilities.common.AgentException {
      return cntrlNode.getControllerSysConfig().getControllerMiscConfig().getResetReasonStr();
    }

    public synchronized void setFtBaseNodeLastRestReason(String ftbasenodelastrestreason) {
      ftBaseNodeLastRestReason = ftbasenodelastrestreason;
    }

    public String getFtBaseNodeMacAddr()
	throws com.adventnet.utilities.common.AgentException {
      return cntrlNode.getControllerSysConfig().getControllerMiscConfig().getControllerMac();
    }

    public synchronized void setFtBaseNodeMacAddr(String ftbasenodemacaddr) {
    	ftBaseNodeMacAddr = ftbasenodemacaddr;
    }

    /**
     * Appending an empty string turns the sub id into text, e.g. 3 becomes "3".
     */
    public String getFtBaseNodeProductSubId()
	throws com.adventnet.utilities.common.AgentException {
      return cntrlNode.getControllerSysConfig().getControllerMiscConfig().getProdSubId() + "";
    }

    public synchronized void setFtBaseNodeProductSubId(String ftbasenodeproductsubid) {
    	ftBaseNodeProductSubId = ftbasenodeproductsubid;
    }

    /**
     * Read live from the misc config; the local ftBaseNodeMemSize field is not consulted.
     */
    public Integer getFtBaseNodeMemSize()
	throws com.adventnet.utilities.common.AgentException {
      return cntrlNode.getControllerSysConfig().getControllerMiscConfig().getNodeMemSize();
    }

    public synchronized void setFtBaseNodeMemSize(Integer ftbasenodememsize) {
    	ftBaseNodeMemSize = ftbasenodememsize;
    }

    public Integer getFtBaseNodeStatsRefreshInterval()
	throws com.adventnet.utilities.common.AgentException {
      return cntrlNode.getControllerSysConfig().getControllerMiscConfig().getStatsRefreshInterval();
    }

    /**
     * Only null is rejected here with wrongValue; the value goes into the misc config and reaches
     * the controller with the push in setAttributes.
     */
    public synchronized void setFtBaseNodeStatsRefreshInterval(Integer ftbasenodestatsrefreshinterval)
	throws com.adventnet.utilities.common.AgentException {
        if(ftbasenodestatsrefreshinterval==null)
          throw (new AgentException("", (byte) 10));
        if (ftbasenodestatsrefreshinterval.intValue()<Integer.MIN_VALUE || ftbasenodestatsrefreshinterval.intValue()>Integer.MAX_VALUE) {
          throw (new AgentException("", (byte) 10));
        } else {
        	cntrlNode.getControllerSysConfig().getControllerMiscConfig().
    				setStatsRefreshInterval(ftbasenodestatsrefreshinterval);
        }
    }

    /**
     * The controller keeps the address as an int, and RenratorIpAddress turns it back into dotted
     * text for SNMP.
     */
    public String getFtBaseNodeIpAddr()
	throws com.adventnet.utilities.common.AgentException {
      return RenratorIpAddress.getIpAddressString(
    		  cntrlNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlIpAddr());
    }

    /**
     * Changes the address on cntrlNode only; setAttributes' push is what sends it to the
     * controller.
     */
    public synchronized void setFtBaseNodeIpAddr(String ftbasenodeipaddr)
	throws com.adventnet.utilities.common.AgentException {
        if(ftbasenodeipaddr==null)
          throw (new AgentException("", (byte) 10));
        // At most four parts and three dots
        StringTokenizer str = new StringTokenizer(ftbasenodeipaddr, ".", true);
        if (str.countTokens() > 7)
          throw (new AgentException("", (byte) 10));
        
        // Convert the dotted address to its integer form
        int winsableIpAddr = RenratorIpAddress.getIpAddress (ftbasenodeipaddr) ;
        
        // Stores the converted int form, the same form getFtBaseNodeIpAddr converts back to text.
        cntrlNode.getControllerSysConfig().getControllerSpecificConfig().
        		setCtrlIpAddr (winsableIpAddr) ;
    }

    /**
     * Same int-to-text conversion as the IP address, applied to the stored mask.
     */
    public String getFtBaseNodeNetmask()
	throws com.adventnet.utilities.common.AgentException {
      return RenratorIpAddress.getIpAddressString(
    		  cntrlNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlIpMask());
    }

    /**
     * Same checks and conversion as the IP address setter, but the result goes into the mask
     * setting.
     */
    public synchronized void setFtBaseNodeNetmask(String ftbasenodenetmask)
	throws com.adventnet.utilities.common.AgentException {
        if(ftbasenodenetmask==null)
          throw (new AgentException("", (byte) 10));
        // At most four parts and three dots
        StringTokenizer str = new StringTokenizer(ftbasenodenetmask, ".", true);
        if (str.countTokens() > 7)
          throw (new AgentException("", (byte) 10));
        
        // Convert the dotted netmask to its integer form
        int winsableIpAddr = RenratorIpAddress.getIpAddress (ftbasenodenetmask) ;
        
        cntrlNode.getControllerSysConfig().getControllerSpecificConfig().
        		setCtrlIpMask (winsableIpAddr) ;
    }

    /**
     * Same int-to-text conversion, applied to the stored gateway address.
     */
    public String getFtBaseNodeGwAddr()
	throws com.adventnet.utilities.common.AgentException {
      return RenratorIpAddress.getIpAddressString(
    		  cntrlNode.getControllerSysConfig().getControllerSpecificConfig().getGatewayIpAddr());
    }

    /**
     * Same checks and conversion as the IP address setter, but the result goes into the gateway
     * setting.
     */
    public synchronized void setFtBaseNodeGwAddr(String ftbasenodegwaddr)
	throws com.adventnet.utilities.common.AgentException {
        if(ftbasenodegwaddr==null)
          throw (new AgentException("", (byte) 10));
        // At most four parts and three dots
        StringTokenizer str = new StringTokenizer(ftbasenodegwaddr, ".", true);
        if (str.countTokens() > 7)
          throw (new AgentException("", (byte) 10));
        
        // Convert the dotted address to its integer form
        int winsableIpAddr = RenratorIpAddress.getIpAddress (ftbasenodegwaddr) ;
        
        // Stored in the same int form that getFtBaseNodeGwAddr converts back to dotted text.
        cntrlNode.getControllerSysConfig().getControllerSpecificConfig().
        		setGatewayIpAddr (winsableIpAddr) ;
    }

    /**
     * Maps the stored state to the column's values: state 1 reads as 1, and any other state reads
     * as 2.
     */
    public Integer getFtBaseNodeMgmtVlan()
	throws com.adventnet.utilities.common.AgentException {
        if ( cntrlNode.getControllerSysConfig().getControllerSpecificConfig().getVlanState() == 1 )
        	return 1 ;
        else
        	return 2 ;
    }

    /**
     * Only 1 and 2 are accepted; null or any other value gives wrongValue.
     */
    public synchronized void setFtBaseNodeMgmtVlan(Integer ftbasenodemgmtvlan)
	throws com.adventnet.utilities.common.AgentException {
        if(ftbasenodemgmtvlan==null || (ftbasenodemgmtvlan.intValue() !=1 && ftbasenodemgmtvlan.intValue()!=2))
          throw (new AgentException("", (byte) 10));
        
        // Value 1 stores state 1 and value 2 stores state 0, which the getter reports as 2, so
        // each accepted value reads back as written.
        if ( ftbasenodemgmtvlan.intValue() == 1 )
        	cntrlNode.getControllerSysConfig().getControllerSpecificConfig().setVlanState ( (byte)1 );
        else
        	cntrlNode.getControllerSysConfig().getControllerSpecificConfig().setVlanState ( (byte)0 );
    }

    /**
     * Returns the stored tag as it is, with no range check on read.
     */
    public Integer getFtBaseNodeMgmtVlanId()
	throws com.adventnet.utilities.common.AgentException {
    	return cntrlNode.getControllerSysConfig().getControllerSpecificConfig().getVlanTag() ;
    }

    /**
     * Null gives wrongValue before the range check.
     */
    public synchronized void setFtBaseNodeMgmtVlanId(Integer ftbasenodemgmtvlanid)
	throws com.adventnet.utilities.common.AgentException {
        if(ftbasenodemgmtvlanid==null)
          throw (new AgentException("", (byte) 10));
        // Accepts tags 2 to 4094 inclusive: 1 and 4095 both give wrongValue, while 2 and 4094
        // pass.
        if ( ftbasenodemgmtvlanid.intValue() < 2 || 
        		ftbasenodemgmtvlanid.intValue() > 4094 )
        	throw (new AgentException("", (byte) 10));
        
        // Changes only cntrlNode's tag; setAttributes' push sends it to the controller.
        cntrlNode.getControllerSysConfig().getControllerSpecificConfig().setVlanTag (ftbasenodemgmtvlanid) ;
    }

	public void setrowStatus (Integer i) {
		// Row status is not used for this table
	}
}
