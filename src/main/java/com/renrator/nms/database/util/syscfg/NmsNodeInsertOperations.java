/*
 * Writes node configuration objects and test results into relational tables over JDBC, with one
 * overloaded static method per object type. Every method except the ping and iperf ones first
 * passes the same connection and node address to a matching NmsNodeDeleteOperations helper. It
 * then locks the object, reads its getters and binds them to a parameterized insert whose
 * placeholder numbers must follow the column list. Any exception raised under the lock is logged
 * and rethrown as an NmsException that keeps the original message and cause. No method commits or
 * rolls back, so the caller's auto-commit setting decides whether the delete and the inserts
 * become visible together.
 */
package com.renrator.nms.database.util.syscfg;

import com.renrator.nms.database.DbUtils;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayControllerConfig;
import com.renrator.nms.tlv.GatewayInterfaceConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.LinearGroupConfig;
import com.renrator.nms.tlv.NodeEthernetConfig;
import com.renrator.nms.tlv.NodeMiscConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.tlv.RegionSpecificRadioBounds;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.IperfResults;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.PingResults;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;

/**
 * Has no fields and every method is static, so an instance carries nothing and callers use the
 * class name.
 */
public class NmsNodeInsertOperations extends Object  implements Serializable
{
	public NmsNodeInsertOperations() {
	}
	

		
	/**
	 * Stores one row with the node's Ethernet QoS type, IP range and MAC address list. The delete
	 * helper runs before the lock is taken, and if it throws, no insert is attempted.
	 */
	public static void insertIntoDb(NodeEthernetConfig cfg, Connection conn_id, int nodeIpAddr) throws NmsException
	{		
		
		NmsNodeDeleteOperations.deleteFromDb(cfg, conn_id, nodeIpAddr);  				
		
		short qosType = 0;
		int   ipRange = 0;
		String[] macAddr = null;
		
		synchronized(cfg) {
		
			try
			{
			
				// The QoS type is narrowed to short, so a value outside -32768..32767 wraps; for
				// example 40000 becomes 40000 - 65536 = -25536.
				qosType	= (short)   cfg.getQosType();
				ipRange	= cfg.getRange();
				macAddr	= cfg.getMacAddresses();
				
				// The MAC list is not a bound parameter: DbUtils.stringToSqlArray's result is
				// concatenated into the statement as the fourth value, so only the first three
				// placeholders are set below.
				PreparedStatement pStmt = conn_id.prepareStatement("insert into " + "NodeEthernetConfig" +  " (nodeIpAddr, qosType, ipRange, macAddr) values (?, ?, ?, " + DbUtils.stringToSqlArray(macAddr) + ");"); 
				
				pStmt.setInt(1, nodeIpAddr);
				pStmt.setShort(2, qosType);
				pStmt.setInt(3, ipRange);
			
				pStmt.executeUpdate();  
				pStmt.close();						
				
			}		 
			catch (Exception e) 
			{
	            Debug.error(e);
	            // Wrapping keeps the original message and the exception as its cause, so callers
	            // handle a single checked type whichever getter or JDBC call failed.
	            throw new NmsException(e.getMessage(), e);
			} 
		   	
		}
	
	}
	
	/**
	 * Stores the node's identity, version, reset, placement and geographic data as one 24-column
	 * row, replacing the fields' empty defaults with the getter results.
	 */
	public static void insertIntoDb(NodeMiscConfig cfg, Connection conn_id, int nodeIpAddr) throws NmsException
	{				
		
		NmsNodeDeleteOperations.deleteFromDb(cfg, conn_id, nodeIpAddr);  		
		
		String softwareVer	= "";
		String dispName		= "";
		String serNo		= "";
		String modelNo		= "";
		String location		= "";
		String bootVer		= "";
		String countryCode	= "";
		int phyLocX			= 0;
		int phyLocY			= 0;
		int phyLocA			= 0;
		String rolloverVer		= "";
		int resetReason			= 0;
		int reset_additional_info = 0;
		String resetReasonStr	= "";
		int intModelNo			= 0;
		long lastSetConfigTime	= 0;
		int prodSubId	= 0;
		short nodeType	= 0;
		short mdpMode	= 0;
		int latitude	= 0;
		int longitude	= 0;
		int altitude	= 0;
		int height		= 0;
		
		// Reading every getter under the lock on cfg gives a snapshot that other code
		// synchronizing on the same object cannot change halfway through; the insert also runs
		// while the lock is held.
		synchronized(cfg) {
		
			try
			{
			
				softwareVer 	= cfg.getSoftwareVer();
				dispName 		= cfg.getDispName();
				serNo	 		= cfg.getSerNo();
				modelNo	 		= cfg.getModelNo();
				location		= cfg.getLocation();
				bootVer			= cfg.getBootVer();
				countryCode 	= cfg.getCountryCode();
				phyLocX			= cfg.getPhyLocX();
				phyLocY			= cfg.getPhyLocY();
				phyLocA			= cfg.getPhyLocA();
				rolloverVer		= cfg.getRolloverVer();
				resetReason 		= cfg.getResetReason();
				resetReasonStr 		= cfg.getResetReasonStr();
				intModelNo			= cfg.getIntModelNo();      
				lastSetConfigTime	= cfg.getLastSetConfigTime();	
				reset_additional_info = cfg.getReset_additional_info();
				prodSubId = cfg.getProdSubId();	
				nodeType = cfg.getNodeType();
				mdpMode	= cfg.getMdpMode();
				latitude = cfg.getLatitude();
				longitude = cfg.getLongitude();
				altitude = cfg.getAltitude();
				height = cfg.getHeight();
				
				// The local location goes to column node_location, and every other column shares
				// its local's name. Binding follows this column list, not the read order, so
				// reset_additional_info is parameter 14 and resetReasonStr is parameter 15.
				String query = "insert into " + "NodeMiscConfig" +  " (nodeIpAddr, softwareVer, dispName, serNo, modelNo, node_location, bootVer, countryCode, phyLocX, phyLocY, phyLocA, rolloverVer, resetReason, reset_additional_info, resetReasonStr, intModelNo, lastSetConfigTime, prodSubId, nodeType, mdpMode, latitude, longitude, altitude, height) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			
				PreparedStatement pStmt = conn_id.prepareStatement(query); 
						
				pStmt.setInt(1, nodeIpAddr);
				pStmt.setString(2, softwareVer);
				pStmt.setString(3, dispName);  
				pStmt.setString(4, serNo);
				pStmt.setString(5, modelNo);		
				pStmt.setString(6, location);
				pStmt.setString(7, bootVer);		
				pStmt.setString(8, countryCode);			
				pStmt.setInt(9, phyLocX);
				pStmt.setInt(10, phyLocY);		
				pStmt.setInt(11, phyLocA);				
				pStmt.setString(12, rolloverVer);	
				pStmt.setInt(13, resetReason);	
				pStmt.setInt(14, reset_additional_info);	
				pStmt.setString(15, resetReasonStr);	 
				pStmt.setInt(16, intModelNo);	
				// lastSetConfigTime is the only long and uses setLong, so the full 64-bit value is
				// passed.
				pStmt.setLong(17, lastSetConfigTime);
				pStmt.setInt(18, prodSubId);
				pStmt.setShort(19, nodeType);
				pStmt.setShort(20, mdpMode);
				pStmt.setInt(21, latitude);
				pStmt.setInt(22, longitude);
				pStmt.setInt(23, altitude);
				pStmt.setInt(24, height);
				
				pStmt.executeUpdate();   
			
				pStmt.close();						
				
			}		 
			catch (Exception e) 
			{
			   	Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		   		
		}
	
	}
	
	
	/**
	 * Stores one port's settings row; every value, the interface index included, is narrowed to
	 * short before binding.
	 */
	public static void insertIntoDb(InterfaceManagerConfig cfg, Connection conn_id, int nodeIpAddr) throws NmsException
	{					
		
		NmsNodeDeleteOperations.deleteFromDb(cfg, conn_id, nodeIpAddr);  						
	
		short ifIndex   	= 0;
		short portEnable	= 0;
		short portSpeed		= 0;
		short portDuplex	= 0;   
		short portPri		= 0;
		short portAutoNeg	= 0;
		short silkScreenIfIndex	= 0;
		short jumboFrame	= 0;
	
		synchronized(cfg) {
		
			try
			{
			
				ifIndex   		= (short)cfg.getIfIndex();
				portEnable		= (short)cfg.getPortEnable();
				portSpeed		= (short)cfg.getPortSpeed();
				portDuplex		= (short)cfg.getPortDuplex();
				portPri			= (short)cfg.getPortPriority();      
				portAutoNeg		= (short)cfg.getPortAutoNeg();	
				silkScreenIfIndex	= (short)cfg.getSilkScreenIfIndex();
				jumboFrame	= (short)cfg.getJumboFrameState();
				
				PreparedStatement pStmt = conn_id.prepareStatement("insert into " + "InterfaceManagerConfig" +  " (nodeIpAddr, ifIndex, portEnable, portSpeed, portDuplex, portPri, portAutoNeg, silkScreenIfIndex, jumboFrame) values (?, ?, ?, ?, ?, ?, ?, ?, ?)"); 
						
				pStmt.setInt(1, nodeIpAddr);
				pStmt.setShort(2, ifIndex);
				pStmt.setShort(3, portEnable);  
				pStmt.setShort(4, portSpeed);
				pStmt.setShort(5, portDuplex);		
				pStmt.setShort(6, portPri);
				pStmt.setShort(7, portAutoNeg);	
				pStmt.setShort(8, silkScreenIfIndex);
				pStmt.setShort(9, jumboFrame);
			
				pStmt.executeUpdate();   
				pStmt.close();						
				
			}		 
			catch (Exception e) 
			{
			   	Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		   		
		}
	
	}
	
	/**
	 * Stores one VLAN membership row. The fields are read as int and narrowed to short only when
	 * bound, so a vlanNo of 40000 would be stored as -25536.
	 */
	public static void insertIntoDb(VlanConfig cfg, Connection conn_id, int nodeIpAddr) throws NmsException {
        NmsNodeDeleteOperations.deleteFromDb(cfg, conn_id, nodeIpAddr);

        int ifIndex = 0;
        int vlanNo = 0;
        int tagged = 0;

        synchronized (cfg) {
            try {
                ifIndex = cfg.getIfIndex();
                vlanNo = cfg.getVlanNo();
                tagged = cfg.getTagged();

                PreparedStatement pStmt = conn_id.prepareStatement("insert into "
                        + "VlanConfig" + " (nodeIpAddr, ifIndex, vlanNo, tagged) values (?, ?, ?, ?)");
                pStmt.setInt(1, nodeIpAddr);
                pStmt.setShort(2, (short) ifIndex);
                pStmt.setShort(3, (short) vlanNo);
                pStmt.setShort(4, (short) tagged);

                pStmt.executeUpdate();
                pStmt.close();
            } catch (Exception e) {
                Debug.error(e);
                throw new NmsException(e.getMessage(), e);
            }
        }
    }
	
	/**
	 * Stores one trunk row. The locals are declared inside the try, so they exist only while the
	 * lock on cfg is held.
	 */
	public static void insertIntoDb(VlanTrunk cfg, Connection conn_id, int nodeIpAddr) throws NmsException {
		
        NmsNodeDeleteOperations.deleteFromDb(cfg, conn_id, nodeIpAddr);

		synchronized (cfg) {
			try {
				int ifIndex = 0;
				int trunk   = 0;				
				int mgmtId  = 0;
				int mgmtFlag     = 0;
				int nativeVlanId  = 0;
				
			    ifIndex     = cfg.getIfIndex();
				trunk       = cfg.getTrunk();				
			    mgmtId      = cfg.getMgmtId();
				mgmtFlag    = cfg.getMgmtFlag();
				nativeVlanId = cfg.getNativeVlanId();
				
				
				// mgmtId and mgmtFlag are written to the columns mId and mFlag, and all five
				// values are narrowed to short.
				PreparedStatement pStmt = conn_id.prepareStatement("insert into "
						+ "VlanTrunk" + " (nodeIpAddr, ifIndex, trunk, mId, mFlag, nativeVlanId) values (?, ?, ?, ?, ?, ?)");
				pStmt.setInt(1, nodeIpAddr);
				pStmt.setShort(2, (short) ifIndex);
				pStmt.setShort(3, (short) trunk);
				pStmt.setShort(4, (short) mgmtId);
				pStmt.setShort(5, (short) mgmtFlag);
				pStmt.setShort(6, (short) nativeVlanId);

				pStmt.executeUpdate();
				pStmt.close();
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
		
	/**
	 * Stores the channel bounds of one radio interface, keyed by node address and ifIndex.
	 * Per-protocol data become two arrays, and per-channel data of all protocols are laid end to
	 * end, with numChannels telling a reader how to split them again.
	 */
	public static void insertIntoDb(RegionSpecificRadioBounds cfg, Connection conn_id, int nodeIpAddr) throws NmsException
	{					

		// cfg.getIfIndex() is read here before the lock and again under it for the insert, so the
		// delete is scoped to one interface.
		NmsNodeDeleteOperations.deleteFromDb(cfg, conn_id, nodeIpAddr, (short)cfg.getIfIndex());  				
	
		short ifIndex	= 0;
		short numProtocols = 0;
		
		synchronized(cfg) {
		
			try
			{
				
				// A zero count gives empty arrays and a row with no protocols. A negative byte
				// count makes the allocation throw NegativeArraySizeException, which the catch
				// wraps.
				byte numProto  		= cfg.getNumProtocols();
				short[] protocolsArr = new short[numProto];
				short[] numChannelsArr = new short[numProto];

				for (byte i = 0; i < numProto; i++) {
					protocolsArr[i] = (short) cfg.getProtocol(i);
					numChannelsArr[i] = (short) cfg.getNumChannels(i);
				}	  
				
				// Sums the per-protocol channel counts to size the flattened arrays; for example,
				// counts {3, 2} give 5 slots.
				int totalNumChannels = 0;
				for (byte i = 0; i < numProto; i++) {
					totalNumChannels += (short) cfg.getNumChannels(i);
				}	
				
				short[] channelsArr = new short[totalNumChannels];
				short[] channelMaxPowerArr = new short[totalNumChannels];
				short[] channelMinPowerArr = new short[totalNumChannels];
				short[] boundsFlagArr = new short[totalNumChannels];
				short[] centreFreqArr = new short[totalNumChannels];

				// channel data of all protocols flattened into one array per column
				int j = 0;
				// j is not reset between protocols. For counts {3, 2}, protocol 0 fills slots 0-2
				// and protocol 1 fills slots 3-4, so a reader must walk numChannels in the same
				// order to regroup them.
				for (byte i = 0; i < numProto; i++) {
					for (int k=0; k < cfg.getNumChannels(i); k++) {
						channelsArr[j] = cfg.getChannel(i,(byte) k);
						channelMaxPowerArr[j] = (short) cfg.getMaxPower(i,(byte) k);
						channelMinPowerArr[j] = (short) cfg.getMinPower(i,(byte) k);
						boundsFlagArr[j] = cfg.getBoundsFlag(i,(byte) k);
						centreFreqArr[j] = cfg.getCentreFreq(i,(byte) k);
						j++;
					}
				}			
				
				ifIndex   			= (short)cfg.getIfIndex();
				numProtocols		= (short)cfg.getNumProtocols();
				
			  	// The seven arrays are converted by DbUtils.shortToSqlArray and concatenated as
			  	// literal values, so only the first three columns use placeholders. The order of
			  	// the concatenated arrays must match the column list.
			  	String prepareStr = "insert into RegionSpecificRadioBounds (nodeIpAddr, ifIndex, numProtocols, " +
										"protocols, numChannels, channels, channelMaxPower, channelMinPower, boundsFlag, centreFreq) " +
											"values (?, ?, ?, " + 
												DbUtils.shortToSqlArray(protocolsArr) + "," + 
												DbUtils.shortToSqlArray(numChannelsArr) + "," + 
												DbUtils.shortToSqlArray(channelsArr) + "," +
												DbUtils.shortToSqlArray(channelMaxPowerArr) + "," +
												DbUtils.shortToSqlArray(channelMinPowerArr) + "," +
												DbUtils.shortToSqlArray(boundsFlagArr) + "," +
												DbUtils.shortToSqlArray(centreFreqArr) + ");" ;

				
				PreparedStatement pStmt = conn_id.prepareStatement(prepareStr); 
	
				pStmt.setInt(1, nodeIpAddr);
				pStmt.setShort(2, ifIndex);
				pStmt.setShort(3, numProtocols);  
				
				pStmt.executeUpdate();   
				pStmt.close();						
			}		 
			catch (Exception e) 
			{
			   	Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		   	
			
		}
	
	}
	
	/**
	 * Stores the node-wide radio row, which has no interface index. Transmit power is bound with
	 * setInt here, while the per-interface variant narrows it to short.
	 */
	public static void insertIntoDb(NodeSpecificRadioConfig cfg, Connection conn_id, int nodeIpAddr) throws NmsException
	{					
		
		NmsNodeDeleteOperations.deleteFromDb(cfg, conn_id, nodeIpAddr);  						
	
		String radioMacAddr	= "";
		int radioTxPower    = 0;
		String radioserialnum	= "";
		String radiotype			= "";
		short antennaDiversity	= 0;
		
		synchronized(cfg) {
		
			try
			{
			
				radioMacAddr 	= cfg.getRadioMacAddr();
				radioTxPower 	= cfg.getRadioTxPower();
				radioserialnum	= cfg.getSerialNum();
				radiotype		= cfg.getType();
				antennaDiversity	= (short) cfg.getAntennaDiversity();
	
				PreparedStatement pStmt = conn_id.prepareStatement("insert into " + "NodeSpecificRadioConfig" +  " (nodeIpAddr, radioMacAddr, radioTxPower, radioserialnum, radiotype, antennaDiversity) values (?, ?, ?, ?, ?, ?)"); 
				
				pStmt.setInt(1, nodeIpAddr);
				pStmt.setString(2, radioMacAddr);  
				pStmt.setInt(3, radioTxPower);
				pStmt.setString(4, radioserialnum);
				pStmt.setString(5, radiotype);
				pStmt.setShort(6, antennaDiversity);
			
				pStmt.executeUpdate();   
				pStmt.close();						
				
			}		 
			catch (Exception e) 
			{
			   	Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			} 
		   	
			
		}
	
	}
	
	/**
	 * Stores one per-interface radio row. The delete is scoped to the interface from
	 * cfg.getIfIndex(), read before the lock.
	 */
	public static void insertIntoDb(NodeSpecificRadioConfig2 cfg, Connection conn_id, int nodeIpAddr) throws NmsException
	{					
		
		NmsNodeDeleteOperations.deleteFromDb(cfg, conn_id, nodeIpAddr,(short)cfg.getIfIndex());  						
	
		short ifIndex = 0;
		String radioMacAddr	= "";
		int radioTxPower    = 0;
		String radioserialnum	= "";
		String radiotype			= "";
		short antennaDiversity	= 0;
		short antennaType = 0;
		short radioRate = 0;
		short manOrRadFlag = 0;
		short manOrRadMode = 0;
		short manOrRadChan = 0;
		short manOrRadChanBW = 0;
		short antennaGain = 0;
		short guardIntvl = 0;
		short radioState = 0;
		short aggregationState = 1;
		// (short) 0xFFFF is -1. Like the other initial values, it is overwritten by the getter
		// result before any binding happens.
		short fragThreshold = (short) 0xFFFF;
		
		synchronized(cfg) {
		
			try
			{
			
				ifIndex = (short)cfg.getIfIndex();
				radioMacAddr 	= cfg.getRadioMacAddr();
				radioTxPower 	= cfg.getRadioTxPower();
				radioserialnum	= cfg.getSerialNum();
				radiotype		= cfg.getType();
				antennaDiversity	= (short) cfg.getAntennaDiversity();
				antennaType	= (short) cfg.getAntennaType();
				radioRate	= (short) cfg.getRadioRate();      
				manOrRadFlag	= (short) cfg.getManualOverrideRadioFlag();
				manOrRadMode	= (short) cfg.getManualOverrideRadioMode();
				// These getters are assigned without a cast, so they already return short or byte.
				manOrRadChan	= cfg.getManualOverrideRadioChan();
				manOrRadChanBW	= cfg.getManualOverrideRadioChanBW();
				antennaGain		= (short) cfg.getAntennaGain();
				guardIntvl		= (short) cfg.getGuardInterval();
				aggregationState		= (short) cfg.getAggregationState();
				fragThreshold		= cfg.getFragThreshold();
				radioState		= (short) cfg.getRadioState();
	
				PreparedStatement pStmt = conn_id.prepareStatement("insert into " + "NodeSpecificRadioConfig2" +  " (nodeIpAddr, ifIndex, radioMacAddr, radioTxPower,  radioSerialNum, radioType, antennaDiversity, antType, radioRate, manualOverrideRadioFlag, manualOverrideRadioMode, manualOverrideRadioChan, manualOverrideRadioChanBW, antennaGain, guardInterval, aggregationState, fragThreshold, radioState) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); 
				
				pStmt.setInt(1, nodeIpAddr);
				pStmt.setShort(2, ifIndex);
				pStmt.setString(3, radioMacAddr);  
				// radioTxPower is read as an int but bound as a short, so a value above 32767
				// wraps; for example 40000 becomes -25536.
				pStmt.setShort(4, (short)radioTxPower);
				pStmt.setString(5, radioserialnum);
				pStmt.setString(6, radiotype);
				pStmt.setShort(7, antennaDiversity);
				pStmt.setShort(8, antennaType);
				pStmt.setShort(9, radioRate);	
				pStmt.setShort(10, manOrRadFlag);
				pStmt.setShort(11, manOrRadMode);
				pStmt.setShort(12, manOrRadChan);	
				pStmt.setShort(13, manOrRadChanBW);
				pStmt.setShort(14, antennaGain);
				pStmt.setShort(15, guardIntvl);
				pStmt.setShort(16, aggregationState);	 
				pStmt.setShort(17, fragThreshold);
				pStmt.setShort(18, radioState);
				
				pStmt.executeUpdate();   
				pStmt.close();						
				
			}		 
			catch (Exception e) 
			{
			   	Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			} 
		   	
			
		}
	
	}
	
	/**
	 * Stores one ping result. No delete helper is called, so each call issues another insert.
	 * Addresses and serials are bound as strings taken straight from cfg.
	 */
	public static void insertIntoDb(PingResults cfg, Connection conn_id, int nodeIpAddr) throws NmsException
	{					
		synchronized(cfg) {
		
			try
			{
			
				PreparedStatement pStmt = conn_id.prepareStatement("insert into " + "PingResults" +  " (fromIpAddr, toIpAddr, txPkts, rxPkts, loss, roundTripMin, roundTripAvg, roundTripMax, fromSerial, toSerial) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); 
				
				pStmt.setString(1, cfg.getFromIpAddr());
				pStmt.setString(2, cfg.getToIpAddr());  
				pStmt.setInt(3, cfg.getTxPkts());
				pStmt.setInt(4, cfg.getRxPkts());
				// Loss and the three round-trip times are bound as floats.
				pStmt.setFloat(5, cfg.getLoss());
				pStmt.setFloat(6, cfg.getRoundTripMin());
				pStmt.setFloat(7, cfg.getRoundTripAvg());
				pStmt.setFloat(8, cfg.getRoundTripMax());
				pStmt.setString(9, cfg.getFromSerial());
				pStmt.setString(10, cfg.getToSerial());
	
				pStmt.executeUpdate();   
				pStmt.close();						
				
			}		 
			catch (Exception e) 
			{
			   	Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			} 
		   	
			
		}
	
	}

	/**
	 * Stores two iperf measurements, those with suffix 1 and 2, side by side in one row; as with
	 * ping results, nothing is deleted first.
	 */
	public static void insertIntoDb(IperfResults cfg, Connection conn_id, int nodeIpAddr) throws NmsException
	{					
		synchronized(cfg) {
		
			try
			{
			
				PreparedStatement pStmt = conn_id.prepareStatement("insert into " + "IperfResults" + " (fromIpAddr1, fromIpAddr2, toIpAddr1, toIpAddr2, protocol1, protocol2, thruput1, thruput2, fromSerial1, toSerial1, fromSerial2, toSerial2, testType1, testType2) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); 
				
				pStmt.setString(1, cfg.getFromIpAddr1());
				pStmt.setString(2, cfg.getFromIpAddr2());
				pStmt.setString(3, cfg.getToIpAddr1());
				pStmt.setString(4, cfg.getToIpAddr2());
				pStmt.setString(5, cfg.getProtocol1());
				pStmt.setString(6, cfg.getProtocol2());
				pStmt.setFloat(7, cfg.getThruput1());
				pStmt.setFloat(8, cfg.getThruput2());
				pStmt.setString(9, cfg.getFromSerial1());
				pStmt.setString(10, cfg.getToSerial1());
				pStmt.setString(11, cfg.getFromSerial2());
				pStmt.setString(12, cfg.getToSerial2());
				pStmt.setInt(13, cfg.getTestType1());   
				pStmt.setInt(14, cfg.getTestType2());

				pStmt.executeUpdate();   
				pStmt.close();						
				
			}		 
			catch (Exception e) 
			{
			   	Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			} 
		   	
			
		}
	
	}
	/**
	 * Stores the gateway server group row, including its interface count and sync tunnel settings.
	 * The per-interface rows are written by insertIntoDbOneInterface.
	 */
	public static void insertIntoDb(GatewayServerConfig cfg, Connection conn_id, int nodeIpAddr) throws NmsException
	{				
		
		NmsNodeDeleteOperations.deleteFromDb(cfg, conn_id, nodeIpAddr);  								
		
		short grpId		= 0;
		String grpName	= "";
		short  numIntf	= 0;
		short  keyFlag	= 0;
		String keyStr	= "";
		int	  gwSrvPriIp = 0;
		short  gwSrvFlag = 0;
		int	  gwSrvSecIp = 0;
		int	  syncLogicalIf = 0;	  
		String syncTunnelName = "";
		
		synchronized(cfg) {
		
			try
			{
			
				grpId	= (short)cfg.getGrpId();
				grpName	= cfg.getGrpName();   
				numIntf	= (short)cfg.getNumIntf();   
				keyFlag	= (short)cfg.getKeyFlag();
				keyStr  = cfg.getKeyStr();
				gwSrvPriIp = cfg.getGwSrvPriIp();
				gwSrvFlag = (short)cfg.getGwSrvFlag();
				gwSrvSecIp = cfg.getGwSrvSecIp();
				syncLogicalIf = cfg.getSyncLogicalIf();   
				syncTunnelName = cfg.getSyncTunnelName();			
			
			
				PreparedStatement pStmt = conn_id.prepareStatement("insert into " + 
								"GatewayServerConfig" + 
								" (nodeIpAddr, grpId, grpName, numIntf, keyFlag, keyStr, gwSrvPriIp, gwSrvFlag, gwSrvSecIp, syncLogicalIf, syncTunnelName) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); 
				
				pStmt.setInt(1, nodeIpAddr);
				pStmt.setShort(2, grpId);
				pStmt.setString(3, grpName);
				pStmt.setShort(4, numIntf);
				pStmt.setShort(5, keyFlag);
				pStmt.setString(6, keyStr);
				pStmt.setInt(7, gwSrvPriIp);
				pStmt.setShort(8, gwSrvFlag);
				pStmt.setInt(9, gwSrvSecIp);
				pStmt.setInt(10, syncLogicalIf);	  
				pStmt.setString(11, syncTunnelName);
			
				pStmt.executeUpdate();   
				pStmt.close();						
				
			}		 
			catch (Exception e) 
			{
			   	Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			} 
		   	
			
		}
	
	}
	
	
	/**
	 * Inserts the interface at position cfgIdx of configList, then rewrites numIntf on the server
	 * row for the same node and group. The update affects something only if that
	 * GatewayServerConfig row already exists; matching zero rows makes executeUpdate return 0 and
	 * raises no exception.
	 */
	public static void insertIntoDbOneInterface(GatewayServerConfig cfg, ArrayList<GatewayInterfaceConfig> configList,Connection conn_id, int nodeIpAddr, byte cfgIdx) throws NmsException
	{				
		
		// The delete is scoped by cfgIdx, the same index used below to pick the list entry.
		NmsNodeDeleteOperations.deleteFromDbOneInterface(cfg, conn_id, nodeIpAddr, cfgIdx);  								
		
		short grpId		= 0;
		
		synchronized(cfg) {
		
			try
			{
			
				grpId	= (short)cfg.getGrpId();
			
			
				PreparedStatement pStmt = conn_id.prepareStatement("insert into " + 
								"GatewayInterfaceConfig" + 
								" (nodeIpAddr, grpId, intfId, intfIp, intfIpMsk, intfIpDefgw, intfSrvPriIp," +
								" intfSrvIpMsk, intfSrvDefgw, intfSrvPortNum, intfNodeIp, intfPortNum, intfTunlName," +
								" capacity, intfPrimaryLogicalIf, svrLogicalIf, intfSrvSecIp, intfSecondaryLogicalIf) " +
								" values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); 
				pStmt.setInt(1, nodeIpAddr);
				pStmt.setShort(2, grpId);
				// Each bind calls configList.get(cfgIdx) again. An index outside the list throws
				// IndexOutOfBoundsException, which the catch wraps, before the insert runs. Port
				// numbers, capacity and logical-interface ids are narrowed to short, while the
				// addresses stay int.
				pStmt.setShort(3, (short)configList.get(cfgIdx).getIntfId());
				pStmt.setInt(4, configList.get(cfgIdx).getIntfIp());
				pStmt.setInt(5, configList.get(cfgIdx).getIntfIpMsk());
				pStmt.setInt(6, configList.get(cfgIdx).getIntfIpDefgw());
				pStmt.setInt(7, configList.get(cfgIdx).getIntfSrvPriIp());
				pStmt.setInt(8, configList.get(cfgIdx).getIntfSrvIpMsk());
				pStmt.setInt(9, configList.get(cfgIdx).getIntfSrvDefgw());
				pStmt.setShort(10, (short)configList.get(cfgIdx).getIntfSrvPortNum());
				pStmt.setInt(11, configList.get(cfgIdx).getIntfNodeIp());
				pStmt.setShort(12, (short)configList.get(cfgIdx).getIntfPortNum());
				pStmt.setString(13, configList.get(cfgIdx).getIntfTunlName());
				pStmt.setShort(14, (short)configList.get(cfgIdx).getIntfCapacity());
				pStmt.setShort(15, (short)configList.get(cfgIdx).getIntfPrimaryLogicalIf());
				pStmt.setShort(16, (short)configList.get(cfgIdx).getIntfSvrLogicalIf());
				pStmt.setInt(17, configList.get(cfgIdx).getIntfSrvSecIp());
				pStmt.setShort(18, (short)configList.get(cfgIdx).getIntfSecondaryLogicalIf());

				pStmt.executeUpdate();   
				pStmt.close();						
				
				// The stored count comes from cfg.getNumIntf(), not from the list size, so it is
				// whatever cfg holds at the moment of this call.
				pStmt = conn_id.prepareStatement("update " + 
								"GatewayServerConfig" + 
								" set " + 
								"numIntf = ? where nodeIpAddr = ? and grpId = ?"); 
								
				pStmt.setShort(1, (short)cfg.getNumIntf());
				pStmt.setInt(2, nodeIpAddr);
				pStmt.setShort(3, (short)cfg.getGrpId());  							
				
				pStmt.executeUpdate();   
				pStmt.close();										
				
			}		 
			catch (Exception e) 
			{
			   	Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			} 
		   	
			
		}
	
	}
	
	
	/**
	 * Stores the controller link row in the table GwControllerConfig, including the AES type, the
	 * key string and the tunnel name.
	 */
	public static void insertIntoDb(GatewayControllerConfig cfg, Connection conn_id, int nodeIpAddr) throws NmsException
	{				
		
		NmsNodeDeleteOperations.deleteFromDb(cfg, conn_id, nodeIpAddr);  								
		
		int localIpAddr = 0;
		int subNetMask  = 0;
		int gatewayIpAddr = 0;
		short port = 0;
		int ctrlId = 0;
		int ctrlIpAddr = 0;
		int remoteIpAddr = 0;
		short aesType = 0;
		String aesKey = "";
		String tunnelName = "";
		
		synchronized(cfg) {
		
			try
			{
			
				localIpAddr	= cfg.getLocalIpAddr();
				gatewayIpAddr	= cfg.getGatewayIpAddr();   
				subNetMask	= cfg.getSubNetMask();   
				port	= (short)cfg.getPort();
				ctrlId  = cfg.getCtrlId();
				ctrlIpAddr = cfg.getCtrlIpAddr();
				remoteIpAddr	= cfg.getRemoteIpAddr();   
				aesType	= (short)cfg.getAesType();   
				aesKey	= cfg.getAesKey();
				tunnelName  = cfg.getTunnelName();			
			
			
				// The column list puts subNetMask before gatewayIpAddr, the reverse of the reads
				// above. Binding follows the column list, so parameters 3 and 4 must keep that
				// order.
				PreparedStatement pStmt = conn_id.prepareStatement("insert into " + 
								"GwControllerConfig" + 
								" (nodeIpAddr, localIpAddr, subNetMask, gatewayIpAddr, port, ctrlId, ctrlIpAddr, "+
								"remoteIpAddr, aesType, aesKey, tunnelName ) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); 
				
				pStmt.setInt(1, nodeIpAddr);
				pStmt.setInt(2, localIpAddr);   
				pStmt.setInt(3, subNetMask);
				pStmt.setInt(4, gatewayIpAddr);   
				pStmt.setShort(5, port);
				pStmt.setInt(6, ctrlId);
				pStmt.setInt(7, ctrlIpAddr);
				pStmt.setInt(8, remoteIpAddr);   
				pStmt.setShort(9, aesType);
				pStmt.setString(10, aesKey);
				pStmt.setString(11, tunnelName);

				pStmt.executeUpdate();   
				pStmt.close();						
				
			}		 
			catch (Exception e) 
			{
			   	// Unlike most methods here, this failure is logged through NmsLogManager instead
			   	// of Debug before being wrapped.
			   	NmsLogManager.getLogger().severe(e);
				throw new NmsException(e.getMessage(), e);
			} 
		   	
			
		}
	
	}	
	
	
	/**
	 * Stores one Ethernet shortcut row. The delete step is keyed by the tunnel name, which is read
	 * from cfg before the lock is taken.
	 */
	public static void insertIntoDb(EthernetShortcutConfig cfg, Connection conn_id, int nodeIpAddr) throws NmsException
	{				
		
		NmsNodeDeleteOperations.deleteFromDbOneEthSc(cfg, conn_id, nodeIpAddr,cfg.getTunnelName());  								
		
		short portNum		= 0;
		String tunnelName	= "";
		int  localIp	= 0;
		int	  localMask = 0;
		int	  localGw =0;
		int	  remoteIp	  = 0;
		short  encryptionState = 0;
		short	  capacity = 0;
		short	  logicalIf = 0;	  
		short  mtuType = 0;
		String encrKey = "";
		
		
		synchronized(cfg) {
		
			try
			{
				// portNum, encryptionState, capacity, logicalIf and mtuType are narrowed to short,
				// while the IP fields stay int.
				portNum	= (short)cfg.getPortNum();
				tunnelName	= cfg.getTunnelName();   
				localIp	= cfg.getLocalIp();   
				localMask	= cfg.getLocalMask();
				localGw  = cfg.getLocalGw();
				remoteIp = cfg.getRemoteIp();
				encryptionState = (short)cfg.getEncryptionState();   
				encrKey = cfg.getEncrKey();   
				capacity = (short)cfg.getCapacity();
				logicalIf = (short)cfg.getLogicalIf();   
				mtuType = (short)cfg.getMtuType();			
			
			
				PreparedStatement pStmt = conn_id.prepareStatement("insert into " + 
								"EthernetShortcutConfig" + 
								" (nodeIpAddr, portNum, tunnelName, localIp, localMask,localGw, remoteIp, encryptionState, encrKey, capacity, logicalIf, mtuType) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); 
				
				pStmt.setInt(1, nodeIpAddr);
				pStmt.setShort(2, portNum);
				pStmt.setString(3, tunnelName);
				pStmt.setInt(4, localIp);
				pStmt.setInt(5, localMask);
				pStmt.setInt(6, localGw);
				pStmt.setInt(7, remoteIp);	  
				pStmt.setShort(8, encryptionState);
				pStmt.setString(9, encrKey);
				pStmt.setShort(10, capacity);
				pStmt.setShort(11, logicalIf);	  
				pStmt.setShort(12, mtuType);
				
				pStmt.executeUpdate();   
			
				pStmt.close();						
				
			}		 
			catch (Exception e) 
			{
			   	Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			} 
		   	
			
		}
	
	}	
	
	/**
	 * Stores one static route: a header row in StaticRouteCfg, then one StaticRouteNodeCfg row per
	 * hop, in list order. Every row carries the same routeId and source node address, so the hops
	 * can be joined to their header.
	 */
	public static void insertIntoDb(StaticRouteCfg cfg, ArrayList<StaticRouteNodeCfg> list, Connection conn_id, int nodeIpAddr) throws NmsException
	{	
		// The delete is keyed by cfg.getSourceNodeIpAddr(), which is read before the lock.
		NmsNodeDeleteOperations.deleteFromDbOneRoute(cfg, conn_id, nodeIpAddr, cfg.getSourceNodeIpAddr());  								
		
		synchronized(cfg) {
		
			try
			{				
				PreparedStatement pStmt = conn_id.prepareStatement("insert into " + "StaticRouteCfg" +  " (nodeIpAddr, routeId, routeLength, clientPort, operation, sourceNodeIp) values (?, ?, ?, ?, ?, ?)"); 
				
				pStmt.setInt(1,nodeIpAddr);
				pStmt.setShort(2,cfg.getRouteId());
				pStmt.setShort(3,cfg.getRouteLength());
				pStmt.setInt(4,cfg.getClientPort());
				pStmt.setShort(5,(short)cfg.getOperation());
				pStmt.setInt(6, cfg.getSourceNodeIpAddr());
				
				pStmt.executeUpdate();									
				pStmt.close();
				// An empty list stores a header with no hop rows. Each hop gets a freshly prepared
				// statement, and nodeOrder is narrowed to short. If a hop insert fails, the header
				// and earlier hops have already executed and remain unless the caller rolls back.
				for(byte index = 0; index < list.size(); index ++) {
					PreparedStatement pStmt1 = conn_id.prepareStatement("insert into " + "StaticRouteNodeCfg" +  " (nodeIpAddr, routeId, routeNodeIpaddr, inputIfId, outputIfId, nodeOrder, sourceNodeIp) values (?, ?, ?, ?, ?, ?, ?)"); 
					pStmt1.setInt(1, nodeIpAddr);
					pStmt1.setShort(2, cfg.getRouteId());
					pStmt1.setInt(3, list.get(index).getNodeIpAddr());
					pStmt1.setInt(4, list.get(index).getInputIfId());
					pStmt1.setInt(5, list.get(index).getOutputIfId());
					pStmt1.setShort(6, (short)list.get(index).getNodeOrder());
					pStmt1.setInt(7, cfg.getSourceNodeIpAddr());
					pStmt1.executeUpdate();						   																
					pStmt1.close();	
                 }  					
				
			}		 
			catch (Exception e) 
			{
			   	Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	
	}
	
	
	/**
	 * Stores a linear group header row, then one LinearGwiIpAddrList row per entry of the
	 * gateway-interface address map, keyed by ifIndex.
	 */
	public static void insertIntoDb(LinearGroupConfig cfg, Connection conn_id, int nodeIpAddr) throws NmsException
	{				
		
		NmsNodeDeleteOperations.deleteFromDb(cfg, conn_id, nodeIpAddr);  								
		
		int lgState		= 0;
		String lgName	= "";
		int  gwiCount	= 0;
		int	  gwiIndex = 0;
		
		synchronized(cfg) {
		
			try
			{
			
				lgState	    = cfg.getLgState();
				lgName	    = cfg.getLgName();   
				gwiCount	= cfg.getGwiCount();   
				gwiIndex	= cfg.getGwiIndex();
				
				// The column order is state, gwiIndex, gwiCount, groupName, which differs from the
				// read order; the state is narrowed to short.
				PreparedStatement pStmt = conn_id.prepareStatement("insert into " + 
								"LinearGroupConfig" + 
								" (nodeIpAddr, state, gwiIndex, gwiCount, groupName) values (?, ?, ?, ?, ?)"); 
				
				pStmt.setInt(1, nodeIpAddr);
				pStmt.setShort(2, (short)lgState);
				pStmt.setInt(3, gwiIndex);
				pStmt.setInt(4, gwiCount);
				pStmt.setString(5, lgName);	  
				
				pStmt.executeUpdate();   
				pStmt.close();						
				
				int ifIndex = 0;
				int gwiIpAddress = 0;
	
				// A single statement is prepared once and reused for every map entry through
				// addBatch, unlike the per-hop statements in the static route method.
				PreparedStatement pStmt1 = conn_id.prepareStatement("insert into " + 
								"LinearGwiIpAddrList" + 
								" (nodeIpAddr, ifIndex, gwiIpAddress) values (?, ?, ?)"); 

				for (Integer ifIndexKey : cfg.getGwiIpAddrMap().keySet()) {
					ifIndex = ifIndexKey.intValue();
					// get(ifIndex) autoboxes the int back to an Integer, so the lookup finds the
					// same key. The map is fetched from cfg twice for each entry.
					gwiIpAddress = cfg.getGwiIpAddrMap().get(ifIndex).intValue();
			
					pStmt1.setInt(1, nodeIpAddr);
					pStmt1.setInt(2, ifIndex);
					pStmt1.setInt(3, gwiIpAddress);
					pStmt1.addBatch();		  
				   
				}
				
				// The batch runs only after all entries are added. gwiCount is stored as given and
				// is not checked against the map size.
				pStmt1.executeBatch();   
				pStmt1.close();						
				
			}		 
			catch (Exception e) 
			{
			   	// As in the controller method, the failure is logged through NmsLogManager and not
			   	// Debug.
			   	NmsLogManager.getLogger().severe(e);
				throw new NmsException(e.getMessage(), e);
			} 
		   	
			
		}
		
	}
}
