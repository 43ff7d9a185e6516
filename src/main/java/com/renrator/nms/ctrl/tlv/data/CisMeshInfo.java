/*
 * Holds one mesh's settings (id, addresses, name, status, map location) and two maps from node IP
 * address to node serial, and converts between these fields and TLV lists. createTlvs turns the
 * change-status bits into an add or modify request, hands the entries to CisTlvInsert to write
 * into the caller's buffer, then advances that buffer's offset. parseTlvs walks parsed sub-TLVs
 * into the fields and, when database use is on and a connection is given, calls insertIntoDb. The
 * node maps are filled through addNodeInfo and cleared through the clear methods.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.tlv.data.CisMobileNodeInfo;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.NmsException;

import java.awt.Point;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

public class CisMeshInfo implements CisTlvConstants, Serializable, Cloneable, CisTlvCreateParseOptions, DbOperations {
    private int cisId;

	/**
	 * Bit flags read by createTlvs: 0x1000 selects an add request, 0x2000 a modify request, and
	 * zero means there is nothing to send; a successful insert sets it back to zero.
	 */
	private int chgStatus;
	private int meshId;
	private int ipAddress;
	private int netmask;
    private String meshName = "";
    private int gatewayIp;
	private int gatewayNetmask;
    /**
     * Stays -1 until a status TLV is parsed or a setter is called; resetMeshInfo restores -1.
     */
    private int meshInfo = -1;

	/**
	 * Null until setLocation is called; neither constructor sets it.
	 */
	private Point location;

    /**
     * Keyed by node IP address as an int, with the node serial as the value, so one IP holds one
     * serial.
     */
    private HashMap<Integer, String> staticNodeList;
    private HashMap<Integer, String> mobileNodeList;

    /**
     * Both maps are created here so that the add and clear methods always have a map to work on.
     */
    public CisMeshInfo() {
        this.setStaticNodeList(new HashMap<Integer, String>());
        this.setMobileNodeList(new HashMap<Integer, String>());
    }

    public CisMeshInfo(int cisId, int meshId, int meshInfo) {
        // This calls Object's constructor, not the no-arg constructor above, so the maps must be
        // created again below.
        super();

        this.cisId = cisId;
        this.meshId = meshId;
        this.meshInfo = meshInfo;
        this.setStaticNodeList(new HashMap<Integer, String>());
        this.setMobileNodeList(new HashMap<Integer, String>());
    }

    public int getChgStatus() {
        return this.chgStatus;
    }

    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    public int getMeshId() {
        return this.meshId;
    }

    public void setMeshId(int meshId) {
        this.meshId = meshId;
    }

    public int getIpAddress() {
        return this.ipAddress;
    }

    public void setIpAddress(int ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getGatewayIp() {
        return gatewayIp;
    }

    public void setGatewayIp(int gatewayIp) {
        this.gatewayIp = gatewayIp;
    }

    public int getGatewayNetmask() {
        return gatewayNetmask;
    }

    public void setGatewayNetmask(int gatewayNetmask) {
        this.gatewayNetmask = gatewayNetmask;
    }

    public int getNetmask() {
        return this.netmask;
    }

    public void setNetmask(int netmask) {
        this.netmask = netmask;
    }

    public String getMeshName() {
        return this.meshName;
    }

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    public HashMap<Integer, String> getMobileNodeList() {
        return this.mobileNodeList;
    }

    public void setMobileNodeList(HashMap<Integer, String> mobileNodeList) {
        this.mobileNodeList = mobileNodeList;
    }

    public HashMap<Integer, String> getStaticNodeList() {
        return this.staticNodeList;
    }

    public void setStaticNodeList(HashMap<Integer, String> staticNodeList) {
        this.staticNodeList = staticNodeList;
    }

    public void clearNodeInfoList() {
        this.clearStaticNodeList();
        this.clearMobileNodeList();
    }

    public void clearStaticNodeList() {
        this.staticNodeList.clear();
    }

    public void clearMobileNodeList() {
        this.mobileNodeList.clear();
    }

    /**
     * Checks run in order: static first, then mobile, then GWS. GWS nodes share the static map,
     * and a node that is none of the three is silently dropped.
     */
    public void addNodeInfo(CisNodeInfo nodeInfo) {
        if (nodeInfo.isStaticNode()) {
            addStaticNodeInfo(nodeInfo);
        } else if (nodeInfo.isMobileNode()) {
            // The cast relies on mobile nodes being CisMobileNodeInfo instances; any other object
            // here throws ClassCastException.
            addMobileNodeInfo((CisMobileNodeInfo) nodeInfo);
        } else if (nodeInfo.isGwsNode()) {
            addStaticNodeInfo(nodeInfo);
        }
    }

    public void addStaticNodeInfo(CisNodeInfo nodeInfo) {
        // put replaces any serial already stored under the same IP.
        this.staticNodeList.put(nodeInfo.getIpAddr(), nodeInfo.getNodeSerial());
    }

    public void addMobileNodeInfo(CisMobileNodeInfo nodeInfo) {
        this.mobileNodeList.put(nodeInfo.getIpAddr(), nodeInfo.getNodeSerial());
    }

    public Point getLocation() {
        return this.location;
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    public int getMeshInfo() {
        return meshInfo;
    }

    public void setMeshInfo(int meshInfo) {
        this.meshInfo = meshInfo;
    }

    public void resetMeshInfo() {
        this.meshInfo = -1;
    }

    public boolean createTlvs(int cisId, ArrayList<InsertTlvStruct> tlvList, CisTlvCreate parseInfo, Connection con)
		throws CisException {

		int currentTlvIndex = 0;		
		boolean bRetValue = true;
		byte gs = parseInfo.getGs();

		try {
			// Returns true without touching the list or buffer when nothing has changed or gs is
			// nonzero.
			if(((getChgStatus() == 0)) || (gs!=0)) return bRetValue;
			// Entry 0 is created before the branch so both branches can fill it as the container.
			// If chgStatus is nonzero but neither bit is set, the list holds one blank entry and
			// the insert runs with a count of zero.
			tlvList.add(new InsertTlvStruct());
			//MESH ADD
			if ((this.getChgStatus() & 0x1000) != 0) {
				// mesh info container, value supplied externally
				tlvList.get(currentTlvIndex).setTlvType(1507328);
				// Value type 0 gives the container no value of its own; its length is filled in
				// after the branch.
				tlvList.get(currentTlvIndex++).setTlvValueType((byte) 0);

				// mesh id
				tlvList.add(new InsertTlvStruct());
				tlvList.get(currentTlvIndex).setTlvType(1507584);
				tlvList.get(currentTlvIndex).setTlvValueType((byte) 1);
				// The mesh id entry carries an int value, marked by value type 1.
				tlvList.get(currentTlvIndex++).setITlvValue(meshId);

				// entry type: add
				tlvList.add(new InsertTlvStruct());
				tlvList.get(currentTlvIndex).setTlvType(1507840);
				tlvList.get(currentTlvIndex).setTlvValueType((byte) 1);
				tlvList.get(currentTlvIndex++).setITlvValue(3); //value

				// This extra blank entry is appended after the last filled one and is not counted
				// in currentTlvIndex, so it falls outside the count passed to CisTlvInsert.
				tlvList.add(new InsertTlvStruct());
			}
			//MESH MODIFY
			else if ((this.getChgStatus() & 0x2000) != 0) {
				// mesh info container, value supplied externally
				tlvList.get(currentTlvIndex).setTlvType(1507328);
				tlvList.get(currentTlvIndex++).setTlvValueType((byte) 0);

				// mesh id
				tlvList.add(new InsertTlvStruct());
				tlvList.get(currentTlvIndex).setTlvType(1507584);
				tlvList.get(currentTlvIndex).setTlvValueType((byte) 1);
				tlvList.get(currentTlvIndex++).setITlvValue(meshId);

				// entry type: update
				tlvList.add(new InsertTlvStruct());
				tlvList.get(currentTlvIndex).setTlvType(1507840);
				tlvList.get(currentTlvIndex).setTlvValueType((byte) 1);
				tlvList.get(currentTlvIndex++).setITlvValue(4); //value

				tlvList.add(new InsertTlvStruct());
			}

            // For an add or a modify, three entries are filled (container, mesh id, entry type),
            // so currentTlvIndex is 3 and the container length becomes 3.
            tlvList.get(0).setTlvLen((short)currentTlvIndex);
			CisTlvInsert processCisTlvInsert = new CisTlvInsert(parseInfo.getBb(), parseInfo.getOffset(), 
				parseInfo.getMaxBufLen(),tlvList,(short)currentTlvIndex, parseInfo.getFirstTlv());

			if(processCisTlvInsert.startInsert()) {
				// The insert reports where its writing ended; storing that as the new offset lets
				// the next object write after this one.
				parseInfo.setOffset(processCisTlvInsert.getOffsetLength());
				// Length is set equal to the offset, so the buffer length covers everything
				// written so far.
				parseInfo.setLength(parseInfo.getOffset());
				//INIT CHANGE STATUS TO 0
				setChgStatus(0); 
				return true;
			}
			else {
				CisLogManager.severe("error inserting tlvs for user mgmt config " + parseInfo.getOffset()+ " numTlvs " + currentTlvIndex);
					// chgStatus is left unchanged here, so the next call builds the same request
					// again.
					bRetValue= false;
			}
		}
		catch(Exception e) {
			// Any failure, including list index errors, is rethrown with only its message; the
			// original exception is not attached.
			throw new CisException(e.getMessage());
		}
		return bRetValue;
	}
	
	public void parseTlvs(int cisId, ArrayList<ExtractTlvStruct> tlvList, CisTlvParser parseInfo, Connection con)
			throws CisException {
        try {
            // Entries 0 and 1 are skipped, and the loop is bounded by the parser's TLV count
            // rather than by the list size.
            for (int indx = 2; indx < parseInfo.getNumTlvs(); indx++) {
				int type = tlvList.get(indx).getTlvType();
				switch (type) {
                    case 1376768: // mesh name
                        String name = "";
                        short len =tlvList.get(indx).getTlvLen();
                        // A zero-length name is stored as an empty string without reading the
                        // entry's buffer.
                        if(len>0) name = tlvList.get(indx).getEbb().removeString();
                        setMeshName(name);
                        CisLogManager.fine("CisMeshInfo ParseTlv MeshName="+getMeshName());
                        break;
                    case 1377024: // ip address
                        // Each address-like value is read as one int from the entry's own buffer
                        // and stored as is.
                        setIpAddress(tlvList.get(indx).getEbb().removeInt());
                        CisLogManager.info("CisMeshInfo ParseTlv IpAddress="+getIpAddress());
                        break;
                    case 1377280: // netmask
                        setNetmask(tlvList.get(indx).getEbb().removeInt());
                        CisLogManager.fine("CisMeshInfo ParseTlv Netmask="+getNetmask());
                        break;
                    case 1377536: // gateway ip
                        setGatewayIp(tlvList.get(indx).getEbb().removeInt());
                        CisLogManager.fine("CisMeshInfo ParseTlv GatewayIp="+getGatewayIp());
                        break;
                    case 1378304: // gateway netmask
                        setGatewayNetmask(tlvList.get(indx).getEbb().removeInt());
                        CisLogManager.fine("CisMeshInfo ParseTlv GatewayNetmask="+getGatewayNetmask());
                        break;
                    case 1378048: // mesh status
                        setMeshInfo(tlvList.get(indx).getEbb().removeInt());
                        CisLogManager.fine("CisMeshInfo ParseTlv Status="+getMeshInfo());
                        break;
                    default:
                        // Unknown types are logged and skipped, so later entries are still parsed.
                        CisLogManager.severe("CisMeshInfo ParseTlv Unknown sub-type :type="+
                                                        tlvList.get(indx).getTlvType());
                        break;
                }
            }

            //insert into db
            if (DbConnectionMgr.isUseDbFlag()) {
                if (con != null) {
                    insertIntoDb(con, cisId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CisLogManager.error(e);
            // Unlike createTlvs, this keeps the original exception as the cause.
            throw new CisException(e.getMessage(), e);
        }
    }

    public void deleteFromDb(Connection con, int cisId) throws NmsException {
    }

    public void insertIntoDb(Connection con, int cisId) throws NmsException {
    }

    public void updateDb(Connection con, int cisId) throws NmsException {
    }

    public void queryDb(Connection con, int cisId, int custId) throws NmsException {
    }

    /**
     * The cisId arguments to createTlvs and parseTlvs do not update this field; it changes only
     * through the constructor or setCisId.
     */
    public int getCisId() {
        return this.cisId;
    }

    public void setCisId(int cisId) {
        this.cisId = cisId;
    }
}
