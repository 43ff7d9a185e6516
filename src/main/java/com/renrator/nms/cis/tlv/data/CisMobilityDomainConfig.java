/*
 * Holds one mobility domain's name, its static and mobile node serial lists and its pending
 * per-node changes, and converts that data to and from TLV records. createTlvs appends a header
 * and the name. When create.getGs() returns 1, it also appends one serial-plus-operation pair per
 * changed node and a closing domain operation. It then hands the list to CisTlvInsert, which
 * writes the records into the create buffer. parseTlvs goes the other way and rebuilds the two
 * serial lists from extracted records. chgStatus works as the pending-change marker: createTlvs
 * does nothing while it is 0, and both directions set it back to 0 after they succeed.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;

public class CisMobilityDomainConfig implements Cloneable, Serializable, CisTlvConstants, CisTlvCreateParseOptions, DbOperations
{

    private String name;

    /**
     * Filled by parseTlvs; the getter hands out this list object itself, so a caller's edits
     * change this domain.
     */
    ArrayList<String> staticNodeList = new ArrayList<String>();

    ArrayList<String> mobileNodeList = new ArrayList<String>();

    /**
     * Read only by createTlvs, and only when the domain operation is 1 or 2; entries whose node
     * type is neither 0 nor 1 are skipped.
     */
    private ArrayList<CisNodeInfo> changeNodeList = new ArrayList<CisNodeInfo>();

    public static final int MAX_DOMAIN_LIMIT = 16;

    /**
     * Zero means nothing to send, and createTlvs then returns false without appending.
     */
    private int chgStatus;

    /**
     * Written as the last counted record whenever getGs() is 1; only the values 1 and 2 also make
     * createTlvs walk the change list.
     */
    private int operation = -1; // default operation is -1

    public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getChgStatus()
	{
		return chgStatus;
	}

	public void setChgStatus(int chgStatus)
	{
		this.chgStatus = chgStatus;
	}

	public int getOperation()
	{
		return operation;
	}

	public void setOperation(int operation)
	{
		this.operation = operation;
	}

	public ArrayList<String> getMobileNodeList()
	{
		return mobileNodeList;
	}

	public void setMobileNodeList(ArrayList<String> mobileNodeList)
	{
		this.mobileNodeList = mobileNodeList;
	}

	public ArrayList<String> getStaticNodeList()
	{
		return staticNodeList;
	}

	public void setStaticNodeList(ArrayList<String> staticNodeList)
	{
		this.staticNodeList = staticNodeList;
	}

    /**
     * Fills tlvInsertTree by index from 0, so the list must be empty on entry; otherwise existing
     * entries are overwritten. The list always ends with one blank entry that numTlvs leaves out.
     * Example with getGs() 1, operation 1 and one static node: 0 header, 1 name, 2 serial, 3 node
     * operation, 4 domain operation, so numTlvs is 5 while the list holds 6. When getGs() is not
     * 1, only the header and name are counted, so numTlvs is 2. Any exception, such as one from a
     * null name, comes back as a CisException carrying only its message.
     */
    public boolean createTlvs(int oType, ArrayList<InsertTlvStruct> tlvInsertTree, CisTlvCreate create, Connection con) throws CisException
    {
        byte gs = create.getGs();
        try
        {
            if (getChgStatus() == 0)
                return false;
            int i = 0;
            tlvInsertTree.add(new InsertTlvStruct());
            tlvInsertTree.get(i).setTlvType(1638400);
            tlvInsertTree.get(i).setTlvValueType((byte) 0);
            i++;

            tlvInsertTree.add(new InsertTlvStruct());
            tlvInsertTree.get(i).setTlvType(1638656);
            tlvInsertTree.get(i).setTlvValueType((byte) 4);
            tlvInsertTree.get(i).setTlvLen((short) getName().length());
            tlvInsertTree.get(i).setStrTlvValue(getName());
            i++;

            // Each write step adds the next blank entry ahead of time, which is why the list ends
            // one longer than the count.
            tlvInsertTree.add(new InsertTlvStruct());
            if (gs == 1)
            {
                if (getOperation() == 1 || getOperation() == 2)
                {
                    Iterator<CisNodeInfo> iterator = getChangeNodeList().iterator();
                    while(iterator.hasNext())
                    {
                        CisNodeInfo cisNodeInfo = iterator.next();
                        String nodeSerial = cisNodeInfo.getNodeSerial();
                        int nodeOperation = cisNodeInfo.getOperation();
                        int nodeType = cisNodeInfo.getNodeType();
                        // Type 0 matches CisNodeInfo.STATIC_NODE and 1 matches MOBILE_NODE. Both
                        // branches emit a serial record followed by the node's own operation and
                        // differ only in the serial record type.
                        if (nodeType == 0)
                        {
                            //
                            // Static Node
                            //
                            tlvInsertTree.get(i).setTlvType(1639168);
                            tlvInsertTree.get(i).setTlvValueType((byte) 4);
                            tlvInsertTree.get(i).setTlvLen((short) nodeSerial.length());
                            tlvInsertTree.get(i).setStrTlvValue(nodeSerial);
                            i++;
                            tlvInsertTree.add(new InsertTlvStruct());
                            tlvInsertTree.get(i).setTlvType(1638912);
                            tlvInsertTree.get(i).setTlvValueType((byte) 1);
                            tlvInsertTree.get(i).setITlvValue(nodeOperation);
                            i += 1;

                            tlvInsertTree.add(new InsertTlvStruct());
                        }
                        else if (nodeType == 1)
                        {
                            //
                            // Mobile Node
                            //
                            tlvInsertTree.get(i).setTlvType(1639424);
                            tlvInsertTree.get(i).setTlvValueType((byte) 4);
                            tlvInsertTree.get(i).setTlvLen((short) nodeSerial.length());
                            tlvInsertTree.get(i).setStrTlvValue(nodeSerial);
                            i += 1;

                            tlvInsertTree.add(new InsertTlvStruct());

                            tlvInsertTree.get(i).setTlvType(1638912);
                            tlvInsertTree.get(i).setTlvValueType((byte) 1);
                            tlvInsertTree.get(i).setITlvValue(nodeOperation);
                            i += 1;

                            tlvInsertTree.add(new InsertTlvStruct());
                        }
                    }
                }
                // Written even when the change list was skipped or empty.
                tlvInsertTree.get(i).setTlvType(1638912);
                tlvInsertTree.get(i).setTlvValueType((byte) 1);
                tlvInsertTree.get(i).setITlvValue(getOperation());
                i += 1;
                tlvInsertTree.add(new InsertTlvStruct());
            }
            // filling length
            short numTlvs = (short) i;
            // The header's length field gets the record count including the header itself, not a
            // byte length.
            tlvInsertTree.get(0).setTlvLen(numTlvs);

            CisTlvInsert tlvInsert = new CisTlvInsert(create.getBb(), create.getOffset(), create.getMaxBufLen(),
                tlvInsertTree, numTlvs, create.getFirstTlv());
            // On failure chgStatus is left as it was, so the same changes stay pending for a later
            // call.
            if (!tlvInsert.startInsert())
            {
                CisLogManager.severe(
                    "error inserting tlvs for mobility config " + create.getOffset() + " numTlvs " + numTlvs);
                return false;
            }

            // Moves the shared offset past the bytes just written, and the total length follows
            // it, so the next writer to the same buffer appends after this block.
            create.setOffset(tlvInsert.getOffsetLength());
            create.setLength(create.getOffset());

            if (gs == 0)
                setChgStatus(0);

            setChgStatus(0);

            return true;
        }
        catch (Exception e)
        {
            throw new CisException(e.getMessage());
        }
    }

    /**
     * Clears both lists first, so a repeated parse replaces their contents instead of adding to
     * them. The loop runs from index 2 to tlvParse.getNumTlvs(), so the first two extracted
     * entries are never read and the name is not restored. Any other record type, including the
     * operation records that createTlvs writes, is logged and skipped. chgStatus is reset only
     * when no exception was thrown.
     */
    public void parseTlvs(int oType, ArrayList<ExtractTlvStruct> tlvExtractTree, CisTlvParser tlvParse, Connection con)
        throws CisException 
    {
        int i;

        try
        {
            this.staticNodeList.clear();
            this.mobileNodeList.clear();

            for (i = 2; i < tlvParse.getNumTlvs(); i++)
            {
                String nodeSerial;

                switch (tlvExtractTree.get(i).getTlvType())
                {
                    case 1639168:

                        nodeSerial = tlvExtractTree.get(i).getEbb().removeCString();
                        staticNodeList.add(nodeSerial);
                        break;


                    case 1639424:

                        nodeSerial = tlvExtractTree.get(i).getEbb().removeCString();
                        mobileNodeList.add(nodeSerial);
                        break;


                    default:
                        CisLogManager.severe("unknown tlv type " + tlvExtractTree.get(i).getTlvType());
                        break;

                }
            }
        }
        catch (Exception e)
        {
            throw new CisException(e.getMessage());
        }
        setChgStatus(0);

    }

    public void deleteFromDb(Connection connection, int requestId)
    	throws NmsException
    {
    }

    public void insertIntoDb(Connection connection, int requestId)
        throws NmsException
    {
    }

    public void updateDb(Connection connection, int requestId)
    	throws NmsException
    {
    }

    public void queryDb(Connection connection, int requestId, int methodId)
    	throws NmsException
    {
    }

	/**
	 * Stays null until setName is called, since parseTlvs never sets the name.
	 */
	public String toString() 
	{
		return getName();
	}
	
	public ArrayList<CisNodeInfo> getChangeNodeList() {
		return changeNodeList;
	}

	public void setChangeNodeList(ArrayList<CisNodeInfo> changeNodeList) {
		this.changeNodeList = changeNodeList;
	}	

}
