/*
 * Holds four integer fields (status, error code, percentage complete, operation code) and fills
 * them from a parsed TLV list. parseTlvs walks the extracted entries, pulls one int for each
 * recognized type and stores it through the two-argument setters, then clears chgStatus. Those
 * setters also keep chgStatus as a bit mask of fields changed locally, so a caller can tell which
 * values differ from what was last parsed.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class CisBackupRestoreConfig implements Cloneable,Serializable,CisTlvConstants,CisTlvCreateParseOptions {

    private int status;
    private int errorCode;
    private int percentageComplete;
    private int opertaionCode;

    /**
     * Bit mask of locally changed fields: 1 status, 2 error code, 4 percentage complete, 8
     * operation code. It is set only by the two-argument setters with rv false, and cleared by
     * parseTlvs or setChgStatus.
     */
    private int chgStatus;

    public CisBackupRestoreConfig() {
    }

    public boolean createTlvs(int sequenceCnt, ArrayList<InsertTlvStruct> insertTlvsTable, CisTlvCreate tlvCreate, Connection con) throws CisException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void parseTlvs(int mobility, ArrayList<ExtractTlvStruct> extractTlvsTable, CisTlvParser cisTlvParser, Connection con) throws CisException {
        try {
            // Entry 0 is skipped and entries 1 to getNumTlvs()-1 are read, so the table must hold
            // at least getNumTlvs() entries; otherwise get throws and the error is rethrown as
            // CisException. Each entry's buffer gives up one int, while unknown types are logged
            // and left unread.
            for (int i = 1; i < cisTlvParser.getNumTlvs(); i++) {
                switch (extractTlvsTable.get(i).getTlvType()) {
                    case 2294016:
                        // rv true stores the value without marking chgStatus, so values coming
                        // from the parse do not count as local changes.
                        setStatus(extractTlvsTable.get(i).getEbb().removeInt(), true);
                        CisLogManager.fine("CIS Backup Restore status is " + getStatus());
                        break;
                    case 2294272:
                        setErrorCode(extractTlvsTable.get(i).getEbb().removeInt(), true);
                        CisLogManager.fine("CIS Backup Restore status is " + getStatus());
                        break;
                    case 2294528:
                        setPercentageComplete(extractTlvsTable.get(i).getEbb().removeInt(), true);
                        CisLogManager.fine("CIS Backup Restore status is " + getStatus());
                        break;
                    case 2294784:
                        setOpertaionCode(extractTlvsTable.get(i).getEbb().removeInt(), true);
                        CisLogManager.fine("CIS Backup Restore status is " + getStatus());
                        break;
                    default:
                        CisLogManager.severe("unknown tlv type " + extractTlvsTable.get(i).getTlvType());
                }
            }
        } catch (Exception e) {
            // Any failure, including a short buffer or table, is rethrown with only its message,
            // and setChgStatus(0) below is then skipped.
            throw new CisException(e.getMessage());
        }
        setChgStatus(0);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Plain setter: stores the value without touching chgStatus.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Writes and flags only on a real change: with status 3, setStatus(3,false) leaves chgStatus
     * alone, while setStatus(5,false) stores 5 and sets bit 1. The other flagged setters follow
     * the same rule with bits 2, 4 and 8, so setting status and percentage this way gives
     * chgStatus 5.
     */
    public void setStatus(int status, boolean rv) {
        if(this.status != status) {
            this.status = status;

            if(rv == false) {
                chgStatus |= 1;
            }
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorCode(int errorCode, boolean rv) {
        if (this.errorCode != errorCode) {
            this.errorCode = errorCode;

            if (!rv) {
                chgStatus |= 2;
            }
        }
    }

    public int getPercentageComplete() {
        return percentageComplete;
    }

    public void setPercentageComplete(int percentageComplete) {
        this.percentageComplete = percentageComplete;
    }
    public void setPercentageComplete(int percentageComplete, boolean rv) {
        if (this.percentageComplete != percentageComplete) {
            this.percentageComplete = percentageComplete;

            if (!rv) {
                chgStatus |= 4;
            }
        }
    }

    public int getOpertaionCode() {
        return opertaionCode;
    }

    public void setOpertaionCode(int opertaionCode) {
        this.opertaionCode = opertaionCode;
    }

    public void setOpertaionCode(int opertaionCode, boolean rv) {
        if (this.opertaionCode != opertaionCode) {
            this.opertaionCode = opertaionCode;

            if (!rv) {
                chgStatus |= 8;
            }
        }
    }

    public int getChgStatus() {
        return chgStatus;
    }

    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

}
