/*
 * Holds one static route (its id, length, encoded client port and classification, add flag and
 * operation) together with its ordered list of route nodes, and moves it between device TLV
 * messages and the database. createTlvs builds a list of InsertTlvStruct entries from the current
 * state and hands them to TlvInsert, which writes them into the TlvCreate buffer. parseTlvs reads
 * extracted entries back into this object and its node list. The setters for operation and add
 * flag record real changes as bits in chgStatus, and createTlvs reads those bits to choose between
 * sending an add/remove or an operation change. Database work is delegated to the
 * NmsNode*Operations helpers, and createTlvs and parseTlvs call it only when
 * DbConnectionMgr.isUseDbFlag() is true.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeUpdateOperations;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;

public class StaticRouteCfg implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations {
    
	private short routeId;
    private short routeLength;
    private int clientPort;
    private byte operation;
    private byte addFlag;
    /**
     * Bit set of pending changes: setOperation ORs in 8 and setAddFlag ORs in 0x10 when their
     * value actually changes. createTlvs tests 0x10 before 8, and setChgStatus overwrites the
     * whole set.
     */
    private int chgStatus;

    /**
     * Ordered nodes of the route. The same list object is passed to insertIntoDb and
     * queryDbRouteNodes and filled by parseTlvs, and setStaticRouteNodeCfg replaces it outright.
     */
    private ArrayList<StaticRouteNodeCfg> staticRouteNodeCfg;
    private final String DELIMITER = ":";
    
    //Traffic classification kinds, encoded in the upper 16 bits of clientPort
    public static final int ALL_TRAFFIC_CLASSIFICATION = 0;
    public static final int PER_PORT_TRAFFIC_CLASSIFICATION = 1;
    public static final int VLAN_TRAFFIC_CLASSIFICATION = 2;

    public StaticRouteCfg() {
        routeId = 0;
        routeLength = 0;
        // -1 means no classification has been set. Read through the getters it gives
        // classification 0xFFFF and port/VLAN 0xFFFF, because the arithmetic shift keeps the sign
        // bits before masking.
        clientPort = -1;
        addFlag = 0;
        operation = 1;
        chgStatus = 0;

        staticRouteNodeCfg = new ArrayList<StaticRouteNodeCfg>();
        // mark chgStatus field as transient
        try {
            // Setting the "transient" attribute on the chgStatus property descriptor is the
            // java.beans way to keep encoders such as XMLEncoder from writing that property. An
            // IntrospectionException only prints a stack trace, and the object is still fully
            // initialised.
            BeanInfo beanInfo = Introspector.getBeanInfo(this.getClass());
            PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
            for (int i = 0; i < propertyDescriptors.length; ++i) {
                PropertyDescriptor pd = propertyDescriptors[i];
                if (pd.getName().equals("chgStatus") == true) {
                    pd.setValue("transient", Boolean.TRUE);
                }
            }

        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

    }

    public short getRouteId() {
        return routeId;
    }

    public void setRouteId(short routeId) {
        this.routeId = routeId;
    }

    public short getRouteLength() {
        return routeLength;
    }

    public void setRouteLength(short routeLength) {
        this.routeLength = routeLength;
    }

    public int getClientPort() {
        return clientPort;
    }

    public void setClientPort(int clientPort) {
        this.clientPort = clientPort;
    }

    /**
     * A classification value other than the three constants leaves clientPort unchanged. ALL
     * clears it to 0 and ignores portOrVlanNum.
     */
    public void setClassificationAndPortOrVlan(int trafficClassification, int portOrVlanNum) {
        if (trafficClassification == ALL_TRAFFIC_CLASSIFICATION) {
            clientPort = 0;
        } else if (trafficClassification == PER_PORT_TRAFFIC_CLASSIFICATION) {
            // Only the low 16 bits of the number are kept: port 5 gives 0x00010005 (65541), and
            // 70000 is cut to 4464 (0x1170).
            clientPort = (portOrVlanNum & 0x0000FFFF) | (PER_PORT_TRAFFIC_CLASSIFICATION << 16);
        } else if (trafficClassification == VLAN_TRAFFIC_CLASSIFICATION) {
            // VLAN 100 gives 0x00020064, which is 131172.
            clientPort = (portOrVlanNum & 0x0000FFFF) | (VLAN_TRAFFIC_CLASSIFICATION << 16);
        }
    }

    public int getClientPortOrVlanNum() {
        // Low half of clientPort: 65541 gives 5.
        return clientPort & 0x0000FFFF;
    }

    public int getTrafficClassification() {
        // Shifting and then masking keeps the result in 0..65535 even for a negative clientPort;
        // 131172 gives 2.
        return ((clientPort >> 16) & 0x0000FFFF);
    }

    public ArrayList<StaticRouteNodeCfg> getStaticRouteNodeCfg() {
        return staticRouteNodeCfg;
    }

    public void setStaticRouteNodeCfg(ArrayList<StaticRouteNodeCfg> staticRouteNodeCfg) {
        this.staticRouteNodeCfg = staticRouteNodeCfg;
    }

    public byte getOperation() {
        return operation;
    }

    /**
     * Setting the same value again returns early and leaves chgStatus untouched, so only a real
     * change marks bit 8. parseTlvs passes skipChgStatus true, so values read from the device do
     * not look like local edits.
     */
    public void setOperation(byte operation, boolean skipChgStatus) {
        if (this.operation == operation) {
            return;
        }
        this.operation = operation;
        if (!skipChgStatus) {
            this.chgStatus |= 8;
        }
    }
   
    public void setOperation(byte operation) {
    	setOperation(operation, false);
    }

    public byte getAddFlag() {
        return addFlag;
    }

    /**
     * Works like setOperation but marks bit 0x10. In createTlvs an add flag of 1 sends the full
     * route and 0 sends a removal.
     */
    public void setAddFlag(byte addFlag, boolean skipChgStatus) {
        if (this.addFlag == addFlag) {
            return;
        }
        this.addFlag = addFlag;
        if (!skipChgStatus) {
            this.chgStatus |= 0x10;
        }
    }
   
    public void setAddFlag(byte addFlag) {
    	setAddFlag(addFlag, false);
    }
    
    public int getChgStatus() {
        return chgStatus;
    }

    /**
     * Replaces all change bits at once. Passing 0 makes createTlvs send nothing when gs is 1.
     */
    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    /**
     * Returns the IP of the first node, in list order, whose order is 0. An empty list or no such
     * node gives -1, and createTlvs passes that -1 as the source node to deleteFromDbOneRoute.
     */
    public int getSourceNodeIpAddr() {
        int sourceNodeIpAddr = -1;

        for (int i = 0; i < staticRouteNodeCfg.size(); i++) {
            if (staticRouteNodeCfg.get(i).getNodeOrder() == 0) {
                sourceNodeIpAddr = staticRouteNodeCfg.get(i).getNodeIpAddr();
                break;
            }
        }

        return sourceNodeIpAddr;
    }

    public void deleteFromDb(Connection dbConnect, int myIpAddress) throws NmsException {
        NmsNodeDeleteOperations.deleteFromDb(this, dbConnect, myIpAddress);
    }
    
    /**
     * Unlike deleteFromDb, this also passes a source node IP. createTlvs calls it with
     * getSourceNodeIpAddr() when a route is removed.
     */
    public void deleteFromDbOneRoute(Connection dbConnect, int myIpAddress, int sourceNodeIpAddr) throws NmsException {
    	NmsNodeDeleteOperations.deleteFromDbOneRoute(this, dbConnect, myIpAddress, sourceNodeIpAddr);
    }

    public void insertIntoDb(Connection dbConnect, int myIpAddress) throws NmsException {
    	NmsNodeInsertOperations.insertIntoDb(this, staticRouteNodeCfg, dbConnect, myIpAddress);
    }

    public void updateDb(Connection dbConnect, int myIpAddress) throws NmsException {
        NmsNodeUpdateOperations.updateDb(this,dbConnect, myIpAddress);
    }

    public void queryDb(Connection dbConnect, int myIpAddress, int sourceNodeIpAddr) throws NmsException {
        //Not implemented
    }

    public void queryDbRoutes(Connection dbConnect, int myIpAddress, int ipAddress, short routeId) throws NmsException {
        NmsNodeSelectOperations.queryDbRoutes(this, dbConnect, myIpAddress, ipAddress, routeId);    
    }

    public int queryDbForNumRows(Connection dbConnect, int myIpAddr) throws NmsException {
        int numRows = 0;
        numRows = NmsNodeSelectOperations.queryDbForNumRows(this, dbConnect, myIpAddr);
        return numRows;
    }

    public void queryDbForSourceIp(Connection dbConnect, int myIpAddr, int[] sourceIp, short[]routeId) throws NmsException {
        NmsNodeSelectOperations.queryDbForSourceIp(this, dbConnect, myIpAddr, sourceIp, routeId);
    }

    public void queryDbRouteNodes(Connection dbConnect, int myIpAddr, int sourceNodeIp, short routeId) throws NmsException {
        NmsNodeSelectOperations.queryDbRouteNodes(this, staticRouteNodeCfg, dbConnect, myIpAddr, sourceNodeIp, routeId);
    }

    /**
     * Appends this route's entries to insertTlvStruct and writes them with TlvInsert at
     * tlvCreate's current offset. It returns false only when that write fails. With gs 0 it sends
     * a single entry if getSc() asks for static route config; with gs 1 it sends the changes
     * flagged in chgStatus; with any other gs it writes nothing and returns true. The list must
     * arrive empty, because entries are addressed from index 0 and entry 0 receives the entry
     * count as its length. Any exception, including an NmsException from the database calls, is
     * rethrown as a new NmsException carrying only its message.
     */
    public boolean createTlvs(int ip, ArrayList<InsertTlvStruct> insertTlvStruct, TlvCreate tlvCreate, Connection dbConnect) throws NmsException {
        boolean tlvStatus = true;
        byte gs = tlvCreate.getGs();
        int numTlvs = 0;
        try {
            if (gs == 0)
            {
                if (tlvCreate.getSc().getStaticRouteCfg == false) {
                    return true;
                }

                // The list always holds one spare entry past numTlvs, so each step fills
                // get(numTlvs) and then adds the next spare. TlvInsert is given numTlvs as the
                // count, so the spare is not included in it.
                insertTlvStruct.add(new InsertTlvStruct());
                insertTlvStruct.get(numTlvs).setTlvType(1703936);
                insertTlvStruct.get(numTlvs).setTlvValueType((byte) 0);
                numTlvs++;
                insertTlvStruct.add(new InsertTlvStruct());
                // Entry 0 carries the number of entries in its length field, here 1.
                insertTlvStruct.get(0).setTlvLen((short) numTlvs);
                TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), insertTlvStruct, (short) numTlvs, tlvCreate.getFirstTlv());
                tlvStatus = tlvInsert.startInsert();
                if (!tlvStatus) {
                    NmsLogManager.getLogger().severe("error inserting tlvs for static route config " + tlvCreate.getOffset() + " numTlvs " + numTlvs);
                    return false;
                } else {
                    // On success the buffer offset moves past what was written and the length is
                    // set to that same offset, so the next writer starts after these entries.
                    tlvCreate.setOffset(tlvInsert.getOffsetLength());
                    tlvCreate.setLength(tlvCreate.getOffset());
                }
            } else if (gs == 1) {
            	// A nonzero chgStatus is required. The add-flag bit 0x10 is checked first, so when
            	// both bits are set only the add/remove message is sent.
            	if(getChgStatus() != 0) {
	                if((getChgStatus() & 0x10) != 0) {
	                	//route add/remove tlv
		                insertTlvStruct.add(new InsertTlvStruct());
		                insertTlvStruct.get(numTlvs).setTlvType(1703936);
		                insertTlvStruct.get(numTlvs).setTlvValueType((byte) 0);
		                numTlvs++;
		
		                insertTlvStruct.add(new InsertTlvStruct());
		                insertTlvStruct.get(numTlvs).setTlvType(1705216);
		                insertTlvStruct.get(numTlvs).setTlvValueType((byte) 3);
		                insertTlvStruct.get(numTlvs).setBTlvValue(getAddFlag());
		                numTlvs++;
	
		                // This spare entry takes the first branch-specific entry; the delete
		                // branch fills it directly.
		                insertTlvStruct.add(new InsertTlvStruct());
		                // For an add the order is: header, add flag, route length, client port,
		                // four entries per node (order, IP, input interface, output interface),
		                // then route id. With two nodes that is 1+1+1+1+8+1 = 13 entries, so entry
		                // 0 gets length 13.
		                if (getAddFlag() == 1) {
	                		SetLogManager.info("Static route cfg added on " + ip);
		                    insertTlvStruct.get(numTlvs).setTlvType(1704448);
		                    insertTlvStruct.get(numTlvs).setTlvValueType((byte) 2);
		                    insertTlvStruct.get(numTlvs).setSTlvValue(getRouteLength());
		                    numTlvs++;
		                    
		                    insertTlvStruct.add(new InsertTlvStruct());
		                    insertTlvStruct.get(numTlvs).setTlvType(1704704);
		                    insertTlvStruct.get(numTlvs).setTlvValueType((byte) 1);
		                    insertTlvStruct.get(numTlvs).setITlvValue(getClientPort());
		                    numTlvs++;
		                    
		                    insertTlvStruct.add(new InsertTlvStruct());
		                    for(int i=0; i<staticRouteNodeCfg.size(); i++) {
		                        insertTlvStruct.get(numTlvs).setTlvType(1706240);
		                        insertTlvStruct.get(numTlvs).setTlvValueType((byte) 3);
		                        insertTlvStruct.get(numTlvs).setBTlvValue(staticRouteNodeCfg.get(i).getNodeOrder());
		                        numTlvs++;
		                        
		                        insertTlvStruct.add(new InsertTlvStruct());
		                        insertTlvStruct.get(numTlvs).setTlvType(1705472);
		                        insertTlvStruct.get(numTlvs).setTlvValueType((byte) 1);
		                        insertTlvStruct.get(numTlvs).setITlvValue(staticRouteNodeCfg.get(i).getNodeIpAddr());
		                        numTlvs++;
		
		                        insertTlvStruct.add(new InsertTlvStruct());
		                        insertTlvStruct.get(numTlvs).setTlvType(1705728);
		                        insertTlvStruct.get(numTlvs).setTlvValueType((byte) 1);
		                        insertTlvStruct.get(numTlvs).setITlvValue(staticRouteNodeCfg.get(i).getInputIfId());
		                        numTlvs++;
		
		                        insertTlvStruct.add(new InsertTlvStruct());
		                        insertTlvStruct.get(numTlvs).setTlvType(1705984);
		                        insertTlvStruct.get(numTlvs).setTlvValueType((byte) 1);
		                        insertTlvStruct.get(numTlvs).setITlvValue(staticRouteNodeCfg.get(i).getOutputIfId());
		                        numTlvs++;
		                        
		                        insertTlvStruct.add(new InsertTlvStruct());
		                    }
		
		                } else if (getAddFlag() == 0) {
	                		SetLogManager.info("Static route cfg removed on " + ip);
		                	//only nodes without an input interface are sent in the delete tlv
		                	for(int i=0; i<staticRouteNodeCfg.size(); i++) {
		                		// Example: three nodes where only one has input interface 0 give
		                		// header, add flag, that node's IP and the route id, which is 4
		                		// entries.
		                		if(staticRouteNodeCfg.get(i).getInputIfId() == 0) {
		                			insertTlvStruct.get(numTlvs).setTlvType(1706496);
				                    insertTlvStruct.get(numTlvs).setTlvValueType((byte) 1);
				                    insertTlvStruct.get(numTlvs).setITlvValue(staticRouteNodeCfg.get(i).getNodeIpAddr());
				                    numTlvs++;
				
				                    insertTlvStruct.add(new InsertTlvStruct());
		                		}
		                	}
		                }
		                
		                // The route id closes every add/remove message. With an add flag other
		                // than 0 or 1, neither branch runs and the message is just header, add
		                // flag and route id.
		                insertTlvStruct.get(numTlvs).setTlvType(1704192);
		                insertTlvStruct.get(numTlvs).setTlvValueType((byte) 2);
		                insertTlvStruct.get(numTlvs).setSTlvValue(getRouteId());
		                numTlvs++;
		                insertTlvStruct.add(new InsertTlvStruct());
		               
		                insertTlvStruct.get(0).setTlvLen((short) numTlvs);
		                
		                TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), insertTlvStruct, (short) numTlvs, tlvCreate.getFirstTlv());
		                tlvStatus = tlvInsert.startInsert();
		                if (!tlvStatus) {
		                    NmsLogManager.getLogger().severe("error inserting tlvs for static route config " + tlvCreate.getOffset() + " numTlvs " + numTlvs);
		                    return false;
		                } else {
		                    tlvCreate.setOffset(tlvInsert.getOffsetLength());
		                    tlvCreate.setLength(tlvCreate.getOffset());
		                    tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 0x1000);
		                }
		                // Database sync runs only after the message was written, because a failed
		                // write has already returned. A removal deletes the single route found by
		                // its source node, and an add calls insertIntoDb with
		                // getSc().getMySerialIp().
		                if(com.renrator.nms.database.DbConnectionMgr.isUseDbFlag() == true) {
		                	if (getAddFlag() == 0) {
		                		// For a delete, remove only this particular route from db
		                        deleteFromDbOneRoute(dbConnect, tlvCreate.getSc().getMySerialIp(), getSourceNodeIpAddr());
		                    } else if (getAddFlag() == 1) {
		                        insertIntoDb(dbConnect, tlvCreate.getSc().getMySerialIp());
		                    }
		                }
	            	} else if((getChgStatus() & 8) != 0) {
	            		SetLogManager.info("Static route cfg changed on " + ip);
		            	insertTlvStruct.add(new InsertTlvStruct());
		                insertTlvStruct.get(numTlvs).setTlvType(1703936);
		                insertTlvStruct.get(numTlvs).setTlvValueType((byte) 0);
		                numTlvs++;
		                
		                insertTlvStruct.add(new InsertTlvStruct());
		                insertTlvStruct.get(numTlvs).setTlvType(1704960);
		                insertTlvStruct.get(numTlvs).setTlvValueType((byte) 3);
		                insertTlvStruct.get(numTlvs).setBTlvValue(getOperation());
		                numTlvs++;
		                
		                insertTlvStruct.add(new InsertTlvStruct());
		                insertTlvStruct.get(numTlvs).setTlvType(1704192);
		                insertTlvStruct.get(numTlvs).setTlvValueType((byte) 2);
		                insertTlvStruct.get(numTlvs).setSTlvValue(getRouteId());
		                numTlvs++;
		                insertTlvStruct.add(new InsertTlvStruct());
		                
		                insertTlvStruct.get(0).setTlvLen((short) numTlvs);
		                
		                TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), insertTlvStruct, (short) numTlvs, tlvCreate.getFirstTlv());
		                tlvStatus = tlvInsert.startInsert();
		                if (!tlvStatus) {
		                    NmsLogManager.getLogger().severe("error inserting tlvs for static route config " + tlvCreate.getOffset() + " numTlvs " + numTlvs);
		                    return false;
		                } else {
		                    tlvCreate.setOffset(tlvInsert.getOffsetLength());
		                    tlvCreate.setLength(tlvCreate.getOffset());
		                    tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 0x1000);
		                }
	                    if(com.renrator.nms.database.DbConnectionMgr.isUseDbFlag() == true) {
	                    	updateDb(dbConnect, ip);
	                    }
	            	}
            	}
            }
        } catch (Exception e) {
            throw new NmsException(e.getMessage());
        }
        return tlvStatus;
    }

    /**
     * Reads entries from index 1 up to getNumTlvs(), so entry 0 is skipped; unknown types are
     * logged and skipped. Nodes are built step by step: an IP entry starts a new node, and input
     * interface and order entries change the node most recently started. The output interface
     * entry appends that node to the list, so a node is added only once its output entry arrives.
     * Node entries seen before any IP entry are logged and dropped.
     */
    public void parseTlvs(int ip, ArrayList<ExtractTlvStruct> extractTlvStruct, TlvParser tlvParser, Connection dbConnect) throws NmsException {
        StaticRouteNodeCfg staticRouteNodeCfger = null;
        for (int i = 1; i < tlvParser.getNumTlvs(); i++) {
            switch (extractTlvStruct.get(i).getTlvType()) {
                case 1704192:
                    setRouteId(extractTlvStruct.get(i).getEbb().removeShort());
                    NmsLogManager.getLogger().fine("static route ID is " + getRouteId());
                    // The route id entry marks the route as added without setting change bits,
                    // registers this object in getSc()'s static route list and, when the database
                    // is in use, inserts it at once. That insert sees only the fields and nodes
                    // parsed before this entry.
                    setAddFlag((byte)1, true);
                    tlvParser.getSc().getStaticRouteCfg().add(this);
                    if(com.renrator.nms.database.DbConnectionMgr.isUseDbFlag() == true) {
                        insertIntoDb(dbConnect, ip);
                    }
                    break;
                case 1704448:
                    setRouteLength(extractTlvStruct.get(i).getEbb().removeShort());
                    NmsLogManager.getLogger().fine("static route len is " + getRouteLength());
                    break;
                case 1704704:
                    setClientPort(extractTlvStruct.get(i).getEbb().removeInt());
                    NmsLogManager.getLogger().fine("static route client port is " + getClientPort());
                    break;
                case 1704960:
                    setOperation(extractTlvStruct.get(i).getEbb().removeByte(), true);
                    NmsLogManager.getLogger().fine("static route operation is " + getOperation());
                    break;
                case 1705472:
                    // node ip starts a new route node
                    staticRouteNodeCfger = new StaticRouteNodeCfg();
                    staticRouteNodeCfger.setNodeIpAddr((extractTlvStruct.get(i).getEbb().removeInt()));
                    NmsLogManager.getLogger().fine("node Ip is " + staticRouteNodeCfger.getNodeIpAddr());
                    break;
                case 1705728:
                    if (staticRouteNodeCfger != null) {
                        staticRouteNodeCfger.setInputIfId((extractTlvStruct.get(i).getEbb().removeInt()));
                        NmsLogManager.getLogger().fine("node inputIfId is " + staticRouteNodeCfger.getInputIfId());
                    } else {
                        NmsLogManager.getLogger().fine("StaticRouteNodeCfg not initialized");
                    }
                    break;
                case 1705984:
                    if (staticRouteNodeCfger != null) {
                        staticRouteNodeCfger.setOutputIfId((extractTlvStruct.get(i).getEbb().removeInt()));
                        NmsLogManager.getLogger().fine("node inputIfId is " + staticRouteNodeCfger.getOutputIfId());
                        staticRouteNodeCfg.add(staticRouteNodeCfger);
                    } else {
                        NmsLogManager.getLogger().fine("StaticRouteNodeCfg not initialized");
                    }
                    break;
                case 1706240:
                    if (staticRouteNodeCfger != null) {
                        staticRouteNodeCfger.setNodeOrder(extractTlvStruct.get(i).getEbb().removeByte());
                        NmsLogManager.getLogger().fine("node Order is " + staticRouteNodeCfger.getNodeOrder());
                    } else {
                        NmsLogManager.getLogger().fine("StaticRouteNodeCfg not initialized");
                    }
                    break;
                default:
                    NmsLogManager.getLogger().severe("unknown sub-type in STATIC_ROUTE_CFG_TLV");
            }
        }
    }

    /**
     * Builds routeId:routeLength:clientPort:addFlag: followed by each node's own string, with no
     * separator between nodes, and then a closing colon. Route 3, length 2, clientPort -1, add
     * flag 1 and no nodes give "3:2:-1:1::".
     */
    public String getStaticRouteString() {
	    String staticRouteString = null; 
	    StringBuffer sRBuf = new StringBuffer();
		
		sRBuf.append(routeId);
		sRBuf.append(DELIMITER);
		sRBuf.append(routeLength);
		sRBuf.append(DELIMITER);
		sRBuf.append(clientPort);
		sRBuf.append(DELIMITER);
		sRBuf.append(addFlag);
		sRBuf.append(DELIMITER);
				
		Iterator<StaticRouteNodeCfg> sRNCfgIter = staticRouteNodeCfg.iterator();
		StaticRouteNodeCfg sRNCfg;
		while(sRNCfgIter.hasNext()) {
			sRNCfg = sRNCfgIter.next();
			sRBuf.append(sRNCfg.getStaticRouteNodeCfgString());
		}
		
		sRBuf.append(DELIMITER);
		staticRouteString = sRBuf.toString();
		return staticRouteString;
    }
}
