/*
 * Holds an edge node's list of mesh links and converts it to and from TLV records, copying it to
 * the database when the database flag is on. createTlvs writes a header record followed by five
 * records per link into the buffer held by TlvCreate. It does so only when chgStatus is nonzero
 * and the product id is an edge node. parseTlvs rebuilds linksList from parsed records in the
 * order they arrive. setLinksList ORs 1 into chgStatus, and that is what makes a later createTlvs
 * emit anything. The database methods hand the whole object to the LeoNode operation classes.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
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

public class EdgeMeshLinksList implements TlvConstants, Serializable, TlvCreateParseOperations,
         DbOperations, Cloneable
{
    /**
     * Filled only by parseTlvs and the setter; createTlvs never writes it back out.
     */
    private int selectedLinkType;
    /**
     * While zero, createTlvs returns true without writing. setLinksList ORs in 1, and only the gs
     * 0 branch of createTlvs clears it again.
     */
    private int chgStatus;

    public static final String LOCK = "lock";

    /**
     * setLinksList replaces this by reference rather than copying, so the caller and this object
     * share the same list afterwards.
     */
    private ArrayList<EdgeMeshNeighborInfo> linksList = new ArrayList<EdgeMeshNeighborInfo>();

    private int modeType;
    
    /**
     * Appends TLV structs to vRec and counts the filled ones in numTlvs. TlvInsert then writes
     * them at tc's offset, and tc's offset and length are moved to the end of what was written.
     * Returns false only when TlvInsert reports failure; any exception is logged and rethrown as
     * NmsException.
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

            // The header is the first struct this call fills. Its length is set afterwards to the
            // final count of filled structs, header included.
            hdrTlv = numTlvs;
            vRec.add(new InsertTlvStruct());    
            vRec.get(numTlvs).setTlvType(5898240);
            vRec.get(numTlvs++).setTlvValueType((byte) 0);                    
            // A fresh struct is appended after each record is filled, so vRec always ends with one
            // struct that is never filled; numTlvs counts only the filled ones.
            vRec.add(new InsertTlvStruct());

            // With gs 1 each link becomes five records: the IP address as an int, the serial
            // number as a 15-byte string, the local and remote interface indexes as bytes, then
            // the link type as an int. Example: two links give numTlvs = 1 + 2 × 5 = 11, while
            // vRec then holds 12 structs.
            if (gs == 1)
            {
                Iterator<EdgeMeshNeighborInfo> emNeighborInfoIter = linksList.iterator();
                EdgeMeshNeighborInfo emNeighborInfo = null;
                while (emNeighborInfoIter.hasNext())
                {
                    emNeighborInfo = emNeighborInfoIter.next();
                    vRec.get(numTlvs).setTlvType(5898752);
                    vRec.get(numTlvs).setTlvValueType((byte) 1);
                    vRec.get(numTlvs++).setITlvValue(emNeighborInfo.getIpAddress());
                    vRec.add(new InsertTlvStruct());
                    vRec.get(numTlvs).setTlvType(5899008);
                    vRec.get(numTlvs).setTlvValueType((byte) 4);
                    vRec.get(numTlvs).setTlvLen((short) 15);
                    // The serial field length is fixed at 15. A 20-character serial is cut to its
                    // first 15 characters; a shorter one is passed as is.
                    if (emNeighborInfo.getSerialNumber().length() <= 15)
                    {
                        vRec.get(numTlvs++).setStrTlvValue(emNeighborInfo.getSerialNumber());
                    }
                    else
                    {
                        vRec.get(numTlvs++).setStrTlvValue(
                                emNeighborInfo.getSerialNumber().substring(0, 15));
                    }
                        
                    vRec.add(new InsertTlvStruct());
                    vRec.get(numTlvs).setTlvType(5899264);
                    vRec.get(numTlvs).setTlvValueType((byte) 3);
                    vRec.get(numTlvs++).setBTlvValue(emNeighborInfo.getLocalIfIndex());
                    vRec.add(new InsertTlvStruct());
                    vRec.get(numTlvs).setTlvType(5899520);
                    vRec.get(numTlvs).setTlvValueType((byte) 3);
                    vRec.get(numTlvs++).setBTlvValue(emNeighborInfo.getRemoteIfIndex());
                    
                    vRec.add(new InsertTlvStruct());
                    vRec.get(numTlvs).setTlvType(5898496);
                    vRec.get(numTlvs).setTlvValueType((byte) 1);
                    vRec.get(numTlvs++).setITlvValue(emNeighborInfo.getLinkType());
                    vRec.add(new InsertTlvStruct());
                }

                // The count given to TlvInsert is numTlvs, not vRec.size(), so the trailing
                // unfilled struct is not counted.
                vRec.get(hdrTlv).setTlvLen((short)numTlvs);
                TlvInsert ti = new TlvInsert(tc.getBb(), tc.getOffset(), tc.getMaxBufLen(), 
                        vRec, (short)numTlvs, tc.getFirstTlv());
                if (ti.startInsert())
                {
                    // Offset and length both move to the end of the inserted data, so the next
                    // writer appends after it.
                    tc.setOffset(ti.getOffsetLength());
                    tc.setLength(tc.getOffset());
                    // On success the parent's mm change status gets bit 0x800000 ORed in, and the
                    // list is inserted into the database when the flag is on. This branch leaves
                    // this object's own chgStatus unchanged.
                    tc.getSc().getMm().setChgStatus(tc.getSc().getMm().getChgStatus() | 0x800000);
                    if (DbConnectionMgr.isUseDbFlag())
                    {
                        insertIntoDb(con, id);
                    }
                }
                else
                {
                    retVal = false;
                    NmsLogManager.getLogger().severe("createTlvs " + "error inserting tlvs "
                            + "for EM Info config " + tc.getOffset() + " numTlvs " + numTlvs);
                }
            }
            else if (gs == 0)
            {
                // Only create an empty header tlv
                vRec.get(hdrTlv).setTlvLen((short)numTlvs);
                // Only the header is written here, with length 1. On success chgStatus is cleared,
                // and nothing goes to the database. For any gs other than 0 or 1, nothing is
                // inserted and true is returned.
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
            // Exceptions from the checks, the insert and the database call all end up here, so
            // callers only ever see NmsException.
            NmsLogManager.getLogger().severe(e);
            throw new NmsException(e.getMessage(),e);
        }

        return retVal;
    }

    /**
     * Rebuilds linksList from scratch: the list is cleared, each IP-address record starts a new
     * link, and the serial, interface index, link type and auth state records after it fill that
     * link in. Records are read from index 1 on; index 0 is not read. When the database flag is
     * on, the result is inserted under id.
     */
    public void parseTlvs(int id, ArrayList<ExtractTlvStruct> vRec, TlvParser tp, Connection con) 
            throws NmsException
    {
        int tlvSubType;
        int tlvSubTypeVal;
        String tlvSubTypeStr;
        EdgeMeshNeighborInfo emNeighborInfo = null;

        // Clear existing links list
        this.getLinksList().clear();

        for (int i = 1; i < tp.getNumTlvs(); ++i)
        {
            tlvSubType = vRec.get(i).getTlvType();

            switch (tlvSubType)
            {
                case 5898752:
                {
                    // The link is added to the list before its fields are set, and later records
                    // change it in place.
                    emNeighborInfo = new EdgeMeshNeighborInfo();
                    getLinksList().add(emNeighborInfo);
                    tlvSubTypeVal = vRec.get(i).getEbb().removeInt();
                    emNeighborInfo.setIpAddress(tlvSubTypeVal);
                    NmsLogManager.getLogger().fine("em ipAddress " + tlvSubTypeVal);
                    break;
                }
                
                case 5899008:
                {
                    tlvSubTypeStr = vRec.get(i).getEbb().removeCString();
                    emNeighborInfo.setSerialNumber(tlvSubTypeStr);
                    NmsLogManager.getLogger().fine("em serial number is " + tlvSubTypeStr);
                    break;
                }                

                case 5899264:
                {
                    tlvSubTypeVal = vRec.get(i).getEbb().removeByte();
                    emNeighborInfo.setLocalIfIndex((byte)tlvSubTypeVal);
                    NmsLogManager.getLogger().fine("em localIfIndex is " + tlvSubTypeVal);
                    break;
                }

                case 5899520:
                {
                    tlvSubTypeVal = vRec.get(i).getEbb().removeByte();
                    emNeighborInfo.setRemoteIfIndex((byte)tlvSubTypeVal);
                    NmsLogManager.getLogger().fine("em remoteIfIndex is " + tlvSubTypeVal);
                    break;
                }

                case 5898496:
                {
                    tlvSubTypeVal = vRec.get(i).getEbb().removeInt();
                    emNeighborInfo.setLinkType(tlvSubTypeVal);
                    NmsLogManager.getLogger().fine("em link type is " + tlvSubTypeVal);
                    break;
                }                

                // This record sets the list-level field rather than the current link.
                case 5900032:
                {
                    this.selectedLinkType = vRec.get(i).getEbb().removeInt();
                    NmsLogManager.getLogger().fine("em selectedLinkType " + selectedLinkType);
                    break;
                }

                case 5900288:
                {
                    tlvSubTypeVal = vRec.get(i).getEbb().removeInt();
                    emNeighborInfo.setAuthState(tlvSubTypeVal);
                    NmsLogManager.getLogger().fine("em authState is " + tlvSubTypeVal);
                    break;
                }                
                
                // Unknown record types are logged and skipped, and the loop goes on with the next
                // record.
                default:
                {
                    NmsLogManager.getLogger().severe("unknown sub-type in EM_NODE_INFO_TLV");
                    break;
                }
            }
        }

        if (DbConnectionMgr.isUseDbFlag())
        {
            insertIntoDb(con, id);
        }
        
    }
    
    /**
     * The four database methods pass this object, the connection and the id to the matching static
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

    public void queryDb(Connection con, int nodeId, int serialNumber) throws NmsException
    {
        LeoNodeSelectOperations.queryDb(this, con, nodeId, serialNumber);        
    }
    
    public ArrayList<EdgeMeshNeighborInfo> getLinksList() {
        return linksList;
    }

    /**
     * Delegates with skipChgStatus false, so a list that differs marks chgStatus.
     */
    public void setLinksList(ArrayList<EdgeMeshNeighborInfo> linksList) {
        setLinksList(linksList, false);
    }

    /**
     * ArrayList.equals compares elements in order using EdgeMeshNeighborInfo.equals, which looks
     * only at the IP address and the two interface indexes. A new list that differs only in
     * serial, link type or auth state counts as equal and is not stored. When the lists differ,
     * the new one is stored by reference, and unless skipChgStatus is true, 1 is ORed into
     * chgStatus so the next createTlvs sends it.
     */
    public void setLinksList(ArrayList<EdgeMeshNeighborInfo> linksList,
            boolean skipChgStatus) {
        if(this.linksList.equals(linksList))
            return;
        this.linksList = linksList;

        if(!skipChgStatus)
            this.chgStatus |= 1;
    }

    public int getChgStatus() {
        return chgStatus;
    }

    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    public int getModeType() {
        return modeType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }    
    
    public int getSelectedLinkType() {
        return selectedLinkType;
    }

    public void setSelectedLinkType(int selectedLinkType) {
        this.selectedLinkType = selectedLinkType;
    }    
}
