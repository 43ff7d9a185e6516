/*
 * Tracks the mobile node certificates of one mobility domain in a table keyed by serial number.
 * Each entry carries a pending operation byte, and the object carries a change status. Adds,
 * removes and edits made through the public methods mark entries and set the status to 1.
 * createTlvs turns the marked entries into a config list TLV followed by a serial, cert and
 * operation TLV triple per change, then clears the status. parseTlvs rebuilds the table from
 * received TLVs without marking anything, so a freshly parsed table produces no output until it is
 * changed again.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreate;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreateParseOptions;
import com.renrator.nms.ctrl.tlv.ControllerTlvInsert;
import com.renrator.nms.ctrl.tlv.ControllerTlvParser;
import com.renrator.nms.ctrl.tlv.ExtractTlvStruct;
import com.renrator.nms.ctrl.tlv.InsertTlvStruct;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MobilityDomainConfig implements Cloneable, Serializable, ControllerTlvConstants, ControllerTlvCreateParseOptions
{
    private String mobilityDomainName;

    /**
     * Keyed by serial number; the operation byte per entry is 1 for added, 2 for edited, 0 for
     * pending deletion and NO_OPERATION for unchanged, as set by the methods below.
     */
    private HashMap<String, MobileNodeCertInfo> mobileNodeCertInfoTble = new HashMap<String, MobileNodeCertInfo>();

    /**
     * Non-zero means createTlvs has something to send; the edit methods set it to 1, and
     * createTlvs and parseTlvs reset it to 0.
     */
    private int chgStatus;

    /**
     * Casts to the byte value -1.
     */
    public static final byte NO_OPERATION = (byte) (0xFF);

    public static final byte EDIT_OPERATION = 2;

    public void setDomainName(String domainName)
    {
        mobilityDomainName = domainName;
    }

    public String getDomainName()
    {
        return mobilityDomainName;
    }

    public void setChgStatus(int status)
    {
        chgStatus = status;
    }

    public int getChgStatus()
    {
        return chgStatus;
    }

    public void addMobileNodeCertInfo(String serialNum, String certName)
    {
        addMobileNodeCertInfo(serialNum, certName, false);
    }

    /**
     * With parsed true the entry comes from the controller, so neither the operation nor the
     * change status is touched.
     */
    public void addMobileNodeCertInfo(String serialNum, String certName, boolean parsed)
    {
        MobileNodeCertInfo mnci;
        if (!mobileNodeCertInfoTble.containsKey(serialNum))
        {
            mnci = new MobileNodeCertInfo(serialNum, certName);
            if (!parsed)
            {
                // mark as added
                mnci.setOperation((byte) 1);
                chgStatus = 1;
            }
            mobileNodeCertInfoTble.put(serialNum, mnci);
        }
        else
            // An entry pending deletion is restored when the cert is unchanged,
            // otherwise it takes the new cert and is marked as edited.
        {
            mnci = mobileNodeCertInfoTble.get(serialNum);

            // An existing entry in any other state keeps its cert and operation, so re-adding an
            // added or edited serial has no effect and does not set the change status.
            if (mnci.getOperation() == 0)
            {
                if (certName.equals(mnci.getCertName()))
                    mnci.setOperation(NO_OPERATION);
                else
                {
                    mnci.setCertName(certName);
                    mnci.setOperation(EDIT_OPERATION);
                }

            }
        }
    }

    public void removeAllMobileNodeCertInfo()
    {
        // iterate over a copy, entries may be removed from the table
        Iterator<String> itr = new ArrayList<String>(mobileNodeCertInfoTble.keySet()).iterator();
        String mncKey;
        while (itr.hasNext())
        {
            mncKey = itr.next();
            removeMobileNodeCertInfo(mncKey);

        }
    }

    /**
     * An unchanged entry becomes pending deletion, an entry only added locally is dropped, and an
     * edited entry keeps its operation. The change status is set whenever the serial exists, and
     * an unknown serial is ignored.
     */
    public void removeMobileNodeCertInfo(String serialNum)
    {
        MobileNodeCertInfo mnci = mobileNodeCertInfoTble.get(serialNum);
        if (mnci != null)
        {
            if (mnci.getOperation() == NO_OPERATION)
                mnci.setOperation((byte) 0);
            else if (mnci.getOperation() == 1)
            {
                // entry was only added, so it is simply dropped
                mobileNodeCertInfoTble.remove(serialNum);
            }
            chgStatus = 1;
        }
    }

    /**
     * Returns the live table, so changes made through it bypass the operation and change status
     * bookkeeping.
     */
    public HashMap<String, MobileNodeCertInfo> getMobileCertInfoTable()
    {
        return mobileNodeCertInfoTble;
    }

    /**
     * Builds new objects holding only serial and cert, so callers cannot alter table entries
     * through them; entries pending deletion are included, and the order follows the hash map.
     */
    public ArrayList<MobileNodeCertInfo> getMobileNodeCertInfo()
    {
        ArrayList<MobileNodeCertInfo> certList = new ArrayList<MobileNodeCertInfo>();
        Iterator<String> itr = mobileNodeCertInfoTble.keySet().iterator();
        String mobNodeCertKey;
        MobileNodeCertInfo mnci;

        while (itr.hasNext())
        {
            mobNodeCertKey = itr.next();
            mnci = new MobileNodeCertInfo(mobNodeCertKey, mobileNodeCertInfoTble.get(mobNodeCertKey).getCertName());
            certList.add(mnci);
        }
        return certList;
    }

    // Builds a config list TLV followed by serial number, cert and operation TLVs per mobile node.
    public boolean createTlvs(int tlvType,
                              ArrayList<InsertTlvStruct> tlvStruct,
                              ControllerTlvCreate tlvCreate,
                              Connection conn) throws ControllerException
    {
        byte groupStructureType = tlvCreate.getGs();
        short tlvInsertedCount = 0;

        // Nothing has changed since the last send or parse, so no TLV is added and the caller sees
        // false.
        if (this.getChgStatus() == 0)
            return false;
        // The list must be empty on entry: index 0 is assumed to be this header, and later indices
        // are derived from the count while structs are appended.
        tlvStruct.add(new InsertTlvStruct());
        // config list
        tlvStruct.get(tlvInsertedCount).setTlvType(3276800);
        tlvStruct.get(tlvInsertedCount).setTlvValueType((byte) 0);
        // Only group structure type 1 gets per-entry TLVs; any other type sends just the header.
        // Entries with NO_OPERATION match no case and emit nothing.
        if (groupStructureType == 1)
        {
            for (MobileNodeCertInfo mnci : mobileNodeCertInfoTble.values())
            {
                switch (mnci.getOperation())
                {
                    case 0:
                    {
                        populateTlvForCert(tlvStruct, mnci, tlvInsertedCount);
                        tlvInsertedCount += 3;
                        break;
                    }
                    case EDIT_OPERATION:
                    {
                        // Send a delete for the old entry, then an add for the new one.
                        mnci.setOperation((byte) 0);
                        populateTlvForCert(tlvStruct, mnci, tlvInsertedCount);
                        tlvInsertedCount += 3;
                        mnci.setOperation((byte) 1);
                        populateTlvForCert(tlvStruct, mnci, tlvInsertedCount);
                        tlvInsertedCount += 3;
                        break;
                    }
                    case 1:
                    {
                        populateTlvForCert(tlvStruct, mnci, tlvInsertedCount);
                        tlvInsertedCount += 3;
                        break;
                    }
                }

            }
        }

        // Pre-increment counts the header too, so the header length and the number handed to the
        // inserter are the total number of structs. Example: one added entry and one edited entry
        // give 3 + 6 = 9, then 10.
        tlvStruct.get(0).setTlvLen(++tlvInsertedCount);

        ControllerTlvInsert tlvInsert = new ControllerTlvInsert(tlvCreate.getBb(),
                tlvCreate.getOffset(),
                tlvCreate.getMaxBufLen(),
                tlvStruct,
                tlvInsertedCount,
                tlvCreate.getFirstTlv());
        // On failure the change status stays set, so a later call emits the changes again.
        if (!tlvInsert.startInsert())
        {
            ControllerLogManager.severe("error inserting tlvs for mobility config " + tlvCreate.getOffset() + " numTlvs " + tlvInsertedCount);
            return false;
        }
        // Moves the shared buffer position past the inserted TLVs so the next writer appends after
        // them.
        tlvCreate.setOffset(tlvInsert.getOffsetLength());
        tlvCreate.setLength(tlvCreate.getOffset());

        // Reset the change status bit mask
        this.setChgStatus(0);

        // flag the mesh master config as changed within the controller.
        tlvCreate.getCSc().getCtrlMm()
                .setChgStatus(tlvCreate.getCSc().getCtrlMm().getChgStatus() | 0x2000);
        return true;
    }


    /**
     * The index is the position of the last struct already in the array; each step pre-increments
     * it before appending, so the three new structs land at index + 1 to index + 3 only when the
     * array size equals index + 1.
     */
    public void populateTlvForCert(ArrayList<InsertTlvStruct> tlvStructArray, MobileNodeCertInfo mnci, int tlvStructArrayIndex)
    {
        // serial number
        tlvStructArrayIndex++;
        tlvStructArray.add(new InsertTlvStruct());
        tlvStructArray.get(tlvStructArrayIndex).setTlvType(3277056);
        tlvStructArray.get(tlvStructArrayIndex).setTlvValueType((byte) 4);
        // Length is the character count of the serial, cast to short.
        tlvStructArray.get(tlvStructArrayIndex).setTlvLen((short) mnci.getSerialNum().length());
        tlvStructArray.get(tlvStructArrayIndex).setStrTlvValue(mnci.getSerialNum());

        // cert
        tlvStructArrayIndex++;

        tlvStructArray.add(new InsertTlvStruct());
        tlvStructArray.get(tlvStructArrayIndex).setTlvType(3277312);
        // Only an add carries the cert name; any other operation sends the cert TLV with value
        // type 0 and no value.
        if (mnci.getOperation() == 1)
        {
            tlvStructArray.get(tlvStructArrayIndex).setTlvValueType((byte) 4);
            tlvStructArray.get(tlvStructArrayIndex).setTlvLen((short) mnci.getCertName().length());
            tlvStructArray.get(tlvStructArrayIndex).setStrTlvValue(mnci.getCertName());
        }
        else  //We fill invalid length for cert of delete operation
        {
            tlvStructArray.get(tlvStructArrayIndex).setTlvValueType((byte) 0);
        }

        // operation
        tlvStructArrayIndex++;
        tlvStructArray.add(new InsertTlvStruct());
        tlvStructArray.get(tlvStructArrayIndex).setTlvType(3277568);
        tlvStructArray.get(tlvStructArrayIndex).setTlvValueType((byte) 3);
        // The byte written is the operation the entry holds at call time, which is why createTlvs
        // switches it to 0 and then 1 around its two calls for an edit.
        tlvStructArray.get(tlvStructArrayIndex).setBTlvValue(mnci.getOperation());
    }

    public void parseTlvs(int tlvType,
                          ArrayList<ExtractTlvStruct> tlvStruct,
                          ControllerTlvParser tlvParser,
                          Connection conn) throws ControllerException
    {
        String esn = null;
        String cert = null;
        // The table is rebuilt from scratch, dropping any local pending operations.
        mobileNodeCertInfoTble.clear();

        // Starts at 1, skipping the struct at index 0.
        for (int i = 1; i < tlvParser.getNumTlvs(); i++)
        {
            switch (tlvStruct.get(i).getTlvType())
            {
                // serial number
                case 3277056:
                {
                    esn = tlvStruct.get(i).getEbb().removeString();
                    break;
                }
                // cert
                case 3277312:
                {
                    cert = tlvStruct.get(i).getEbb().removeString();
                    // Pairs the cert with the most recently read serial, so each serial TLV must
                    // come before its cert TLV; a cert before any serial is stored under a null
                    // key.
                    addMobileNodeCertInfo(esn, cert, true);
                    break;
                }
                default:
                {
                    // The operation TLV type also lands here, since only serial and cert are read
                    // back.
                    ControllerLogManager.severe("unknown tlv type " + tlvStruct.get(i).getTlvType());
                }
            }
        }

        setChgStatus(0);
    }
}
