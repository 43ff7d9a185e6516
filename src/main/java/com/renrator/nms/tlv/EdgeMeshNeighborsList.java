/*
 * Holds an edge node's list of mesh neighbors read from parsed TLV records and edits it. parseTlvs
 * appends neighbors without clearing the list first. handleOperations applies the add, replace and
 * delete requests carried in each neighbor's operationMode. createTlvs only writes an empty header
 * record, and only with gs 0 and a nonzero chgStatus on an edge-node product. The database methods
 * pass the whole object to the LeoNode operation classes.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeUpdateOperations;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;

public class EdgeMeshNeighborsList implements TlvConstants, Serializable, TlvCreateParseOperations, 
        DbOperations, Cloneable
{
    /**
     * parseTlvs sets this to the latest local interface index record, even when no neighbor has
     * been started yet.
     */
    private byte localIfIndex;
    /**
     * setLinksList ORs in 1 and a successful createTlvs clears it; while it is zero, createTlvs
     * writes nothing.
     */
    private int chgStatus;
    
    public static final String LOCK = "lock";

    private ArrayList<EdgeMeshNeighborInfo> neighborsList = new ArrayList<EdgeMeshNeighborInfo>();
    
    /**
     * Returns true without writing when chgStatus is 0, when the product is not an edge node, or
     * when gs is anything but 0. With gs 0 it writes one header record of length 1, moves tc's
     * offset and length past it and clears chgStatus. If TlvInsert fails it logs the failure and
     * returns false; exceptions are logged and rethrown as NmsException.
     */
    public boolean createTlvs(int id, ArrayList<InsertTlvStruct> vRec, TlvCreate tc, Connection con) 
            throws NmsException
    {
        boolean retVal = true;
        byte gs = tc.getGs();
        int numTlvs = 0;
        int hdrTlv;

        try
        {
            if (this.getChgStatus() == 0)
            {// No change
                return retVal;
            }
            else if (false == LeoAceNodeSysConfig.isLeoAceEdgeNode(tc.getSc().getOc().getTlvProdId()))
            {
                return retVal;
            }

            if (gs == 0)
            {
                // Only create an empty header tlv
                hdrTlv = numTlvs;
                vRec.add(new InsertTlvStruct());    
                vRec.get(numTlvs).setTlvType(5963776);
                vRec.get(numTlvs++).setTlvValueType((byte) 0);                    
                // The struct appended after the header is never filled; the count given to
                // TlvInsert is numTlvs, here 1.
                vRec.add(new InsertTlvStruct());

                vRec.get(hdrTlv).setTlvLen((short)numTlvs);
                TlvInsert ti = new TlvInsert(tc.getBb(), tc.getOffset(), tc.getMaxBufLen(), 
                        vRec, (short)numTlvs, tc.getFirstTlv());
                if (ti.startInsert())
                {
                    tc.setOffset(ti.getOffsetLength());
                    tc.setLength(tc.getOffset());
                    this.setChgStatus(0);
                }
                else
                {
                    retVal = false;
                    NmsLogManager.getLogger().severe("createTlvs " + "error inserting tlvs "
                            + "for EM Info config " + tc.getOffset() + " numTlvs " + numTlvs);
                }
            }
        }
        catch (Exception e)
        {
            NmsLogManager.getLogger().severe(e);
            throw new NmsException(e.getMessage(),e);
        }

        return retVal;
    }

    /**
     * Reads records from index 1 on. Each IP-address record starts a new neighbor, which is
     * appended to neighborsList at once. The serial, interface index, RSSI, auth state and
     * operation mode records that follow fill in that neighbor. Existing entries are not cleared,
     * so each call adds to the list, and unlike EdgeMeshLinksList.parseTlvs nothing is written to
     * the database.
     */
    public void parseTlvs(int id, ArrayList<ExtractTlvStruct> vRec, TlvParser tp, Connection con) 
            throws NmsException
    {
        int tlvSubType;
        int tlvSubTypeVal;
        String tlvSubTypeStr;
        EdgeMeshNeighborInfo neighborInfo = null;
        
        for (int i = 1; i < tp.getNumTlvs(); ++i)
        {
            tlvSubType = vRec.get(i).getTlvType();

            switch (tlvSubType)
            {
                case 5964032:
                {
                    neighborInfo = new EdgeMeshNeighborInfo();
                    tlvSubTypeVal = vRec.get(i).getEbb().removeInt();
                    getNeighborsList().add(neighborInfo);
                    neighborInfo.setIpAddress(tlvSubTypeVal);
                    NmsLogManager.getLogger().fine("em ipAddress " + tlvSubTypeVal);
                    break;
                }
                
                case 5964288:
                {
                    tlvSubTypeStr = vRec.get(i).getEbb().removeCString();
                    neighborInfo.setSerialNumber(tlvSubTypeStr);
                    NmsLogManager.getLogger().fine("em serial number is " + tlvSubTypeStr);
                    break;
                }                

                case 5964544:
                {
                    // The value is kept in the list-level field as well as in the current
                    // neighbor; only this case checks whether a neighbor exists.
                    localIfIndex = vRec.get(i).getEbb().removeByte();
                    if(neighborInfo != null)
                        neighborInfo.setLocalIfIndex(localIfIndex);
                    NmsLogManager.getLogger().fine("em localIfIndex is " + localIfIndex);
                    break;
                }

                case 5964800:
                {
                    tlvSubTypeVal = vRec.get(i).getEbb().removeByte();
                    neighborInfo.setRemoteIfIndex((byte)tlvSubTypeVal);
                    NmsLogManager.getLogger().fine("em remoteIfIndex is " + tlvSubTypeVal);
                    break;
                }

                case 5965312:
                {
                    tlvSubTypeVal = vRec.get(i).getEbb().removeInt();
                    neighborInfo.setRssi(tlvSubTypeVal);
                    NmsLogManager.getLogger().fine("em rssi is " + tlvSubTypeVal);
                    break;
                }                

                case 5965568:
                {
                    tlvSubTypeVal = vRec.get(i).getEbb().removeInt();
                    neighborInfo.setAuthState(tlvSubTypeVal);
                    NmsLogManager.getLogger().fine("em authState is " + tlvSubTypeVal);
                    break;
                }                

                case 5965824:
                {
                    neighborInfo.setOperationMode(vRec.get(i).getEbb().removeInt());
                    break;
                }

                default:
                {
                    NmsLogManager.getLogger().severe("unknown sub-type in EM_NODE_INFO_TLV");
                    break;
                }
            }
        }

    }
    
    /**
     * Each database method passes this object, the connection and the id to the matching static
     * LeoNode operation class; queryDb also passes serialNumber.
     */
    public void deleteFromDb(Connection con, int id) throws NmsException
    {
        LeoNodeDeleteOperations.deleteFromDb(this, con, id);
    }

    public void insertIntoDb(Connection con, int id) throws NmsException
    {
        LeoNodeInsertOperations.insertIntoDb(this, con, id);        
    }

    public void updateDb(Connection con, int id) throws NmsException
    {
        LeoNodeUpdateOperations.updateDb(this, con, id);
    }

    public void queryDb(Connection con, int id, int serialNumber) throws NmsException
    {
        LeoNodeSelectOperations.queryDb(this, con, id, serialNumber);        
    }

    public ArrayList<EdgeMeshNeighborInfo> getNeighborsList() {
        return neighborsList;
    }

    /**
     * Replaces the list by reference, with no comparison and no change to chgStatus.
     */
    public void setNeighborsList(ArrayList<EdgeMeshNeighborInfo> neighborsList) {
        this.neighborsList = neighborsList;
    }

    /**
     * Stores the given list only when it differs by ArrayList.equals, which compares elements in
     * order by IP address and interface indexes. It then ORs 1 into chgStatus unless skipChgStatus
     * is true.
     */
    public void setLinksList(ArrayList<EdgeMeshNeighborInfo> neighborsList,
            boolean skipChgStatus) {
        if(this.neighborsList.equals(neighborsList))
            return;
        
        this.neighborsList = neighborsList;
        
        if(!skipChgStatus)
            this.chgStatus |= 1;        
    }
    
    public byte getLocalIfIndex() {
        return localIfIndex;
    }

    public void setLocalIfIndex(byte localIfIndex) {
        this.localIfIndex = localIfIndex;
    }

    public int getChgStatus() {
        return chgStatus;
    }

    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }
    
    /**
     * Applies each entry of list to the stored neighborsList in place. An EM_DEL_OPER entry
     * removes the first stored neighbor equal to it. Any other entry removes an equal stored
     * neighbor if one is present, resets its own operationMode to 0 and is appended, so the passed
     * object itself is stored and ends up last. Example: a stored neighbor with IP 10, indexes 1
     * and 2 and RSSI 5, given an add entry with the same three keys and RSSI 9, leaves one entry
     * with RSSI 9 at the end. chgStatus is not changed.
     */
    public void handleOperations(Connection con, int nodeId, ArrayList<EdgeMeshNeighborInfo> list) 
            throws NmsException
    {
        EdgeMeshNeighborInfo neighbor;
        ArrayList<EdgeMeshNeighborInfo> neighborlist = getNeighborsList();

        for (Iterator<EdgeMeshNeighborInfo> emNeighborListIter = list.iterator(); emNeighborListIter.hasNext();)
        {
            neighbor = emNeighborListIter.next();
            if (neighbor.getOperationMode() == EdgeMeshNeighborInfo.EM_DEL_OPER)
            {
                neighborlist.remove(neighbor);
            }
            else
            {
                // Replace any existing entry with the updated one
                if (neighborlist.contains(neighbor))
                {
                    neighborlist.remove(neighbor);
                }
                neighbor.setOperationMode(0);
                neighborlist.add(neighbor);
            }
        }
    }

}
