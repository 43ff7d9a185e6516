/*
 * Holds one VLAN entry (id, address, mask and an add flag) and moves it between three places: a
 * group of TLV entries written into the outgoing buffer kept by ControllerTlvCreate, parsed TLV
 * entries, and the FwcsVlanConfig table. createTlvs writes the full group only after a setter has
 * left a nonzero value in chgStatus. It then applies the add flag to the table: 0 deletes the row
 * for this VLAN and 1 inserts or replaces it. parseTlvs fills the fields in stream order; when the
 * net-mask entry arrives, it registers the instance with the parser's owning object and stores it.
 * Table rows are keyed by cUniqueId and vlanId.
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
import com.renrator.nms.database.DbConnectionMgr;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class FwcsVlanConfig implements ControllerTlvConstants,
    Serializable, Cloneable, ControllerTlvCreateParseOptions
{
  private short vlanId = (short)0;
  private int ipAddr = 0;
  private int netMask = 0;
  private byte addFlag = 0;  
  /**
   * Change bits; createTlvs writes the full group only when this is nonzero. setAddFlag ORs in
   * 0x0001 on a real change, while setChgStatus replaces the whole value.
   */
  private int chgStatus = 0;
  
  public short getVlanId () { return vlanId;}
  public void setVlanId (short vlanId) { this.vlanId = vlanId; } 
  
  public int getIpAddr () { return ipAddr;}
  public void setIpAddr (int ipAddr) { this.ipAddr = ipAddr; }

  public int getNetMask () { return netMask;}
  public void setNetMask (int netMask) { this.netMask = netMask; }

  public byte getAddFlag () { return addFlag;}
  /**
   * A value equal to the current one changes nothing. On a change, passing false ORs 0x0001 into
   * chgStatus and passing true leaves chgStatus as it is, so setAddFlag((byte)1) on an object
   * whose flag is 0 stores 1 and sets bit 0x0001.
   */
  public void setAddFlag (byte addFlag, boolean bSetChgStatus) 
  { 
    if (this.addFlag != addFlag)
    {
      this.addFlag = addFlag; 
      if (!bSetChgStatus)
        chgStatus |= 0x0001;    
    }
  }
  public void setAddFlag (byte addFlag) {setAddFlag (addFlag, false);}

  public int getChgStatus () {return chgStatus;}
  public void setChgStatus (int chgStatus) {this.chgStatus = chgStatus;}

  /**
   * Appends entries to insertTlvs and reads the header back with get(0), so the list is expected
   * to arrive empty. Returns false only when the inserter fails, and true otherwise, including
   * when nothing is written.
   */
  public boolean createTlvs (int cUniqueId, ArrayList<InsertTlvStruct> insertTlvs, 
      ControllerTlvCreate tlvCreate, Connection conn)
    throws ControllerException
  {
    byte gs = tlvCreate.getGs ();
    if (gs == 1)
    {
      // Unchanged objects write nothing and return true.
      if (getChgStatus () != 0)
      {
        int nIdx = 0;
        // FWCS vlan config header
        insertTlvs.add (new InsertTlvStruct ());
        insertTlvs.get (nIdx).setTlvType (4259840);
        insertTlvs.get (nIdx).setTlvValueType ((byte) 0);
        nIdx++;
        // vlan id
        insertTlvs.add (new InsertTlvStruct ());
        insertTlvs.get (nIdx).setTlvType (4260096);
        insertTlvs.get (nIdx).setTlvValueType ((byte) 2);
        insertTlvs.get (nIdx).setSTlvValue (getVlanId ());
        nIdx++;
        // ip address
        insertTlvs.add (new InsertTlvStruct ());
        insertTlvs.get (nIdx).setTlvType (4260352);
        insertTlvs.get (nIdx).setTlvValueType ((byte) 1);
        insertTlvs.get (nIdx).setITlvValue (getIpAddr ());
        nIdx++;
        // net mask
        insertTlvs.add (new InsertTlvStruct ());
        insertTlvs.get (nIdx).setTlvType (4260608);
        insertTlvs.get (nIdx).setTlvValueType ((byte) 1);
        insertTlvs.get (nIdx).setITlvValue (getNetMask ());
        nIdx++;
        // add flag
        insertTlvs.add (new InsertTlvStruct ());
        insertTlvs.get (nIdx).setTlvType (4260864);
        insertTlvs.get (nIdx).setTlvValueType ((byte) 3);
        insertTlvs.get (nIdx).setBTlvValue (getAddFlag ());
        nIdx++;
        
        // The blank entry is added after counting, so nIdx stays 5 and both the header length and
        // the count passed to the inserter cover the header plus four values.
        insertTlvs.add (new InsertTlvStruct ());
        insertTlvs.get (0).setTlvLen ((short)nIdx);
        
        ControllerTlvInsert tlvInsert = 
          new ControllerTlvInsert (tlvCreate.getBb (), tlvCreate.getOffset (), 
          tlvCreate.getMaxBufLen (), insertTlvs, (short)nIdx, tlvCreate.getFirstTlv ());
        if (!tlvInsert.startInsert ())
        {
          ControllerLogManager.severe ("error inserting tlvs for FIS Vlan Config "+
            tlvCreate.getOffset () + " numTlvs " + nIdx);
          return false;        
        }
        // The inserter's end offset becomes both the next write position and the message length,
        // so the next group is placed directly after this one.
        tlvCreate.setOffset (tlvInsert.getOffsetLength ());
        tlvCreate.setLength (tlvCreate.getOffset ());        
        
        // Records in the object returned by getCtrlMm that this group was written: bit 8 in its
        // module mask and 0x8000 in its change status, ORed in so other bits survive.
        tlvCreate.getCSc ().getCtrlMm ().setModule
          (tlvCreate.getCSc ().getCtrlMm ().getModule () | 8);
        tlvCreate.getCSc ().getCtrlMm ().setChgStatus 
          (tlvCreate.getCSc ().getCtrlMm ().getChgStatus () | 0x8000);
        
        if (DbConnectionMgr.isUseDbFlag ())
        {
          // Add flag values other than 0 and 1 leave the table untouched.
          if (getAddFlag () == 0)
          {
            deleteFromDbOneFwcsVlanConfig (conn, cUniqueId, getVlanId ());
          }
          else if (getAddFlag () == 1)
          {
            insertIntoDb (conn, cUniqueId);
          }
        }
      }
    } 
    else if (gs == 0)
    {
      // Only the header is written, with length 1 and no value entries, and the table is not
      // touched.
      if (tlvCreate.getCSc ().isGetFwcsVlanConfig ())
      {
        int nIdx = 0;
        insertTlvs.add (new InsertTlvStruct ());
        insertTlvs.get (nIdx).setTlvType (4259840);
        insertTlvs.get (nIdx).setTlvValueType ((byte) 0);
        nIdx++;        
        insertTlvs.add (new InsertTlvStruct ());
        insertTlvs.get (0).setTlvLen ((short)nIdx);

        ControllerTlvInsert tlvInsert = 
          new ControllerTlvInsert (tlvCreate.getBb (), tlvCreate.getOffset (), 
          tlvCreate.getMaxBufLen (), insertTlvs, (short)nIdx, tlvCreate.getFirstTlv ());
        if (!tlvInsert.startInsert ())
        {
          ControllerLogManager.severe ("error inserting tlvs for fis vlan config "+
            tlvCreate.getOffset () + " numTlvs " + nIdx);
          return false;        
        }
        tlvCreate.setOffset (tlvInsert.getOffsetLength ());
        tlvCreate.setLength (tlvCreate.getOffset ());        
      }
    }
    return true;
  }  

  /**
   * Index 0 holds the group header and is skipped; the loop bound is the parser's count rather
   * than the list size. Each value is read from the entry's own buffer with a read sized to its
   * type: two bytes for the VLAN id and four for address and mask.
   */
  public void parseTlvs (int cUniqueId, ArrayList<ExtractTlvStruct> extractTlvs, 
      ControllerTlvParser tlvParser, Connection conn)
  throws ControllerException
  {
    for (int i = 1; i < tlvParser.getNumTlvs (); ++i)
    {
      switch (extractTlvs.get (i).getTlvType ())
      {
      case 4260096:
        setVlanId (extractTlvs.get (i).getEbb ().removeShort ());
        ControllerLogManager.info ("vlan id is " + getVlanId ());
        break;

      case 4260352:
        setIpAddr (extractTlvs.get (i).getEbb ().removeInt ());
        ControllerLogManager.info ("ip addr is " + getIpAddr ());
        break;
        
      // The net-mask entry completes the record, so entries after it in the same group still
      // update fields but are not added or stored again by this pass. Because setAddFlag is called
      // with false, a flag moving from 0 to 1 also sets chgStatus bit 0x0001.
      case 4260608:
        setNetMask (extractTlvs.get (i).getEbb ().removeInt ());
        ControllerLogManager.info ("net mask is " + getNetMask ());
        
        setAddFlag ((byte)1);
        tlvParser.getCSc ().getFwcsVlanConfig ().add (this);
        if (DbConnectionMgr.isUseDbFlag ())
        {
          insertIntoDb (conn, cUniqueId);
        }
        break;
        
      default:
        ControllerLogManager.severe ("unknown sub-type in FWCS_VLAN_CONFIG_TLV");
        break;
      }
    }
  }  
  
  /**
   * Removes only the row matching both cUniqueId and vid; zero matching rows is not an error. Any
   * failure is logged and rethrown as ControllerException.
   */
  public void deleteFromDbOneFwcsVlanConfig (Connection conn, int cUniqueId, short vid)
  throws ControllerException
  {
    try
    {
      final String delFis =
        "delete from FwcsVlanConfig where cUniqueId = ? and vlanId = ?";
      PreparedStatement ps = conn.prepareStatement (delFis);
      ps.setInt (1, cUniqueId);
      ps.setShort (2, vid);
      
      ps.executeUpdate ();
      ps.close ();
    }
    catch (Exception e)
    {
      ControllerLogManager.error (e);
      throw new ControllerException (e.getMessage (), e);
    }
  }

  public void deleteFromDb (Connection conn, int cUniqueId)
    throws ControllerException
  {
    try
    {
      final String delFis =
        "delete from FwcsVlanConfig where cUniqueId = ?";
      PreparedStatement ps = conn.prepareStatement (delFis);
      ps.setInt (1, cUniqueId);
      
      ps.executeUpdate ();
      ps.close ();
    }
    catch (Exception e)
    {
      ControllerLogManager.error (e);
      throw new ControllerException (e.getMessage (), e);
    }
  }

  /**
   * Deleting the same (cUniqueId, vlanId) row first makes repeated calls replace that row rather
   * than duplicate it. addFlag and chgStatus are not stored.
   */
  public void insertIntoDb (Connection conn, int cUniqueId)
    throws ControllerException
  {
    try
    {
      deleteFromDbOneFwcsVlanConfig (conn, cUniqueId, vlanId);
      
      final String insertInto =
        "insert into FwcsVlanConfig " +
        "(cUniqueId, vlanId, ipAddr, netMask) " +
        "values (?, ?, ?, ?)";
      PreparedStatement ps = conn.prepareStatement (insertInto);
      ps.setInt (1, cUniqueId);
      ps.setShort (2, vlanId);
      ps.setInt (3, ipAddr);
      ps.setInt (4, netMask);
      
      ps.executeUpdate ();
      ps.close ();
    }
    catch (Exception e)
    {
      ControllerLogManager.error (e);
      throw new ControllerException (e.getMessage (), e);
    }
  }
    
  /**
   * Counts rows by moving a scroll-insensitive cursor to the last row and reading its position:
   * three rows give 3, and with no rows last() finds nothing and getRow() returns 0.
   */
  public int queryDbForNumRows (Connection conn, int cUniqueId)
    throws ControllerException
  {
    try
    {
      final String fisDb =
        "select ipAddr, vlanId from FwcsVlanConfig where cUniqueId = ?";
      PreparedStatement ps = conn.prepareStatement (fisDb,
          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      ps.setInt (1, cUniqueId);     
      ResultSet rs = ps.executeQuery ();      
      rs.last ();
      int numRows = rs.getRow ();
      ps.close ();
      
      return numRows;
    }
    catch (Exception e)
    {
      ControllerLogManager.error (e);
      throw new ControllerException (e.getMessage (), e);
    }
  }
  
  /**
   * row is zero-based: row 0 reads the first row via absolute(1), and row order comes from the
   * database because the query has no ORDER BY. A row past the end leaves no current row, so the
   * first getShort throws and the error surfaces as ControllerException. Fields are assigned
   * directly, so chgStatus is not touched even though addFlag becomes 1.
   */
  public void queryDb (Connection conn, int cUniqueId, int row)
    throws ControllerException
  {
    try
    {
      final String fisDb =
        "select vlanId, ipAddr, netMask from FwcsVlanConfig where cUniqueId = ?";
      PreparedStatement ps = conn.prepareStatement (fisDb,
          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      ps.setInt (1, cUniqueId);
      
      ResultSet rs = ps.executeQuery ();      
      rs.absolute (row + 1);
      
      int pos = 1;
      vlanId = rs.getShort (pos++);
      ipAddr = rs.getInt (pos++);
      netMask = rs.getInt (pos++);
      addFlag = 1;
      
      rs.close ();
      ps.close ();
    }
    catch (Exception e)
    {
      ControllerLogManager.error (e);
      throw new ControllerException (e.getMessage (), e);      
    }
  }  
  
  /**
   * Uses the same four fields as equals and ignores chgStatus, so equal objects get equal hashes.
   * The arithmetic wraps on overflow; with addFlag 1 and every other field 0, the result is
   * 18*18*18*94 = 548208.
   */
  public int hashCode() 
  {
    return (18 * (18 * (18 * (93 + getAddFlag()) + getVlanId()) + getIpAddr()) + getNetMask());
  }

  public boolean equals(Object obj) 
  {
    if (this == obj)
      return true;
    if ((obj == null) || (obj.getClass() != getClass()))
      return false;
    
    FwcsVlanConfig fwcsVlanConf = (FwcsVlanConfig) obj;
    
    // chgStatus is not compared, so a modified copy and an unmodified copy of the same entry are
    // equal.
    return ((getVlanId() == fwcsVlanConf.getVlanId())
        && (getIpAddr() == fwcsVlanConf.getIpAddr())
        && (getNetMask() == fwcsVlanConf.getNetMask())
        && (getAddFlag() == fwcsVlanConf.getAddFlag()));
  }
}
