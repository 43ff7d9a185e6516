/*
 * Keeps two bitmaps for a controller's services: one marks which services are enabled and the
 * other which are running, with each service as one bit (1 and 2 for the flags defined here).
 * Callers change the enable bitmap through enableService, disableService or setService_config,
 * which marks chgStatus. createTlvs then writes the bitmap as a TLV group and clears chgStatus.
 * parseTlvs fills both bitmaps from a received group without marking a change. encodeMessage
 * separately builds a transport message that asks for one action on a service.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreate;
import com.renrator.nms.ctrl.tlv.ControllerTlvInsert;
import com.renrator.nms.ctrl.tlv.ControllerTlvParser;
import com.renrator.nms.ctrl.tlv.ExtractTlvStruct;
import com.renrator.nms.ctrl.tlv.InsertTlvStruct;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/** 
 * ServiceManager: holds the service enable bitmap and the service status
 * bitmap, and encodes/decodes the service manager config TLV.
 */  
public class ServiceManager implements ControllerTlvConstants,
Serializable, Cloneable, DbOperations 
{
  /**
   * Enable bitmap: a set bit means the service with that flag is enabled.
   */
  private int service_config; 
  private static final int SERVICE_ENABLED = 1;
  private static final int SERVICE_DISABLED = 0;

  private static final int START_SERVICE = 1;
  private static final int STOP_SERVICE = 2;
  private static final int RESTART_SERVICE = 3;
  private static final int STATUS_SERVICE = 4;
  /**
   * Status bitmap: a set bit means the service is reported running. It is set only from received
   * data or setServiceStatus and never marks chgStatus.
   */
  private int serviceStatusBitMap;
  private static final int SERVICE_RUNNING = 1;
  private static final int SERVICE_STOPPED = 0;
  public static final int RADIUSD_SERVICE_FLAG = 1;
  public static final int DHCPD_SERVICE_FLAG = 2;

  /**
   * Nonzero means the enable bitmap changed since it was last written; createTlvs writes only then
   * and resets this to 0.
   */
  private int chgStatus;
  public ServiceManager instance;	


  /**
   * Maps actions 1 to 4 onto request ids 107 to 110, so STOP_SERVICE (2) gives 108; any other
   * action returns null without building a message. The service flag goes into the header, rid
   * into its address field and configValue into its data.
   */
  public FtMsgHeader encodeMessage(int rid, int serviceFlag,int configValue, int action) 
  {    	
    FtMsgHeader msg = null;
    int msgId; 

    // map the action to its request message id
    if( action == START_SERVICE )
      msgId = 107; 
    else if (action == STOP_SERVICE )
      msgId = 108; 
    else if (action == RESTART_SERVICE )
      msgId = 109; 
    else if (action == STATUS_SERVICE )
      msgId = 110; 
    else
      return null;

    msg = new FtMsgHeader(3, msgId,serviceFlag, 0);

    // Set RID
    msg.setIpAddr(rid);

    int data = configValue;
    msg.setData(data);
    return msg;
  }  


  /**
   * Both branches write only while chgStatus is nonzero. Returns false only when the inserter
   * fails; any exception is logged and rethrown as ControllerException.
   */
  public boolean createTlvs (int cUniqueId, ArrayList<InsertTlvStruct> insertTlvs, 
      ControllerTlvCreate tlvCreate, Connection conn) throws ControllerException
  {
    short nIdx = 0;
    byte gs = tlvCreate.getGs ();

    try {
      if (gs == 1) 
      {
        if (getChgStatus () != 0) 
        {
          nIdx = 0;

          insertTlvs.add (new InsertTlvStruct ());
          insertTlvs.get (nIdx).setTlvType (3670016);
          insertTlvs.get (nIdx).setTlvValueType ((byte) 0);
          nIdx++;

          // Service Manager Config 
          insertTlvs.add (new InsertTlvStruct ());
          insertTlvs.get (nIdx).setTlvType (3670272);
          insertTlvs.get (nIdx).setTlvValueType ((byte) 1);
          insertTlvs.get (nIdx).setITlvValue (getService_config ());
          nIdx++;          

          // The blank entry is added after counting, so nIdx stays 2 and the header length covers
          // the header plus the bitmap entry.
          insertTlvs.add (new InsertTlvStruct ());
          // Marks the object returned by getCtrlMm as changed: bit 4 in its module mask and 0x8000
          // in its change status, ORed in so other bits stay.
          tlvCreate.getCSc ().getCtrlMm ().setModule
          (tlvCreate.getCSc ().getCtrlMm ().getModule () | 4);
          tlvCreate.getCSc ().getCtrlMm ().setChgStatus 
          (tlvCreate.getCSc ().getCtrlMm ().getChgStatus () | 0x8000);

        }
        // Nothing pending: no group is written.
        if (nIdx == 0)
          return true;
        insertTlvs.get (0).setTlvLen (nIdx);

        ControllerTlvInsert tlvInsert = 
          new ControllerTlvInsert (tlvCreate.getBb (), tlvCreate.getOffset (), 
              tlvCreate.getMaxBufLen (), insertTlvs, nIdx, tlvCreate.getFirstTlv ());
        if (!tlvInsert.startInsert ()) 
        {
          ControllerLogManager.severe ("error inserting tlvs for CSc config " + 
              tlvCreate.getOffset () + " numTlvs " + nIdx);
          return false;
        }
        tlvCreate.setOffset (tlvInsert.getOffsetLength ());
        tlvCreate.setLength (tlvCreate.getOffset ());

        if (DbConnectionMgr.isUseDbFlag () && conn != null) 
        {
        }

      } else if (gs == 0) 
      {
        // Here the bitmap entry is written with value type 0 and no value, and the getCtrlMm flags
        // are not touched.
        if (getChgStatus () != 0) {
          nIdx = 0;

          insertTlvs.add (new InsertTlvStruct ());
          insertTlvs.get (nIdx).setTlvType (3670016);
          insertTlvs.get (nIdx).setTlvValueType ((byte) 0);
          nIdx++;

          // Service Manager Config 
          insertTlvs.add (new InsertTlvStruct ());
          insertTlvs.get (nIdx).setTlvType (3670272);
          insertTlvs.get (nIdx).setTlvValueType ((byte) 0);
          nIdx++;          

          insertTlvs.add (new InsertTlvStruct ());
          insertTlvs.get (0).setTlvLen (nIdx);

          ControllerTlvInsert tlvInsert = 
            new ControllerTlvInsert (tlvCreate.getBb (), tlvCreate.getOffset (), 
                tlvCreate.getMaxBufLen (), insertTlvs, nIdx, tlvCreate.getFirstTlv ());
          if (!tlvInsert.startInsert ()) 
          {
            ControllerLogManager.severe ("error inserting tlvs for service manager config " + 
                tlvCreate.getOffset () + " numTlvs " + nIdx);
            return false;
          }
          tlvCreate.setOffset (tlvInsert.getOffsetLength ());
          tlvCreate.setLength (tlvCreate.getOffset ());

          if (DbConnectionMgr.isUseDbFlag () && conn != null) 
          {
          }
        }
      }

      // Reached after either branch, including when getGs returns a value other than 0 and 1. An
      // early return on inserter failure skips this line and leaves chgStatus set.
      setChgStatus (0);

      return true;
    } catch (Exception ex) 
    {
    	Debug.error(ex);
      throw new ControllerException (ex.getMessage (), ex);
    }
  }  


  /**
   * For a multi-bit flag these checks test any bit: with bitmap 1 and flag 3, isServiceRunning is
   * true and isServiceStopped is false.
   */
  public boolean isServiceRunning(int serviceFlag)
  {
    return (getServiceStatusBitMap()&serviceFlag) != 0; 
  }

  public boolean isServiceStopped(int serviceFlag)
  {
    return (getServiceStatusBitMap()&serviceFlag) == 0; 
  }

  public boolean isServiceEnabled(int serviceFlag)
  {
    return (getService_config()&serviceFlag) != 0; 
  }

  public boolean isServiceDisabled(int serviceFlag)
  {
    return (getService_config()&serviceFlag) == 0; 
  }

  /**
   * Clears only the given bits. Because it goes through setService_config, it marks chgStatus even
   * when no bit actually changes.
   */
  public void disableService(int serviceFlag)
  {
    int config = getService_config();
    config  = config&~serviceFlag;
    setService_config(config);
  }

  public void enableService(int serviceFlag)
  {
    int config = getService_config();
    config  = config | serviceFlag;
    setService_config(config);
  }


  /**
   * Index 0 is the group header and is skipped. The enable bitmap is stored with bIsGet true, so
   * received values do not mark chgStatus and are not sent back by createTlvs.
   */
  public void parseTlvs (int cUniqueId, ArrayList<ExtractTlvStruct> extractTlvs, 
      ControllerTlvParser tlvParser, Connection conn) throws ControllerException 
  {
    try {
      for (int i = 1; i < tlvParser.getNumTlvs (); ++i) 
      {
        switch (extractTlvs.get (i).getTlvType ()) 
        {

        // service enable bitmap
        case 3670272:
          setService_config (extractTlvs.get (i).getEbb ().removeInt(), true);
          ControllerLogManager.info ("Service Enable BitMap is " + 
              getService_config ());
          // SERVICE_ENABLED has value 1, the same bit as RADIUSD_SERVICE_FLAG, so this tests the
          // RADIUS bit; the status check below does the same.
          if((getService_config ()&SERVICE_ENABLED) != 0 )
            ControllerLogManager.info ("Radius Service is Enabled");
          else
            ControllerLogManager.info ("Radius Service is Disabled");
          if((getService_config ()&DHCPD_SERVICE_FLAG) != 0)
            ControllerLogManager.info ("DHCPD Service is Enabled");
          else
            ControllerLogManager.info ("DHCPD Service is Disabled");
          break;

        // service status bitmap
        case 3670528:
          setServiceStatusBitMap(extractTlvs.get (i).getEbb ().removeInt());
          ControllerLogManager.info ("Service Status BitMap is " + getServiceStatusBitMap());
          if((getServiceStatusBitMap()&SERVICE_ENABLED) != 0 )
            ControllerLogManager.info ("Radius Service is Running");
          else
            ControllerLogManager.info ("Radius Service is Stopped");
          if((getServiceStatusBitMap()&DHCPD_SERVICE_FLAG) != 0 )
            ControllerLogManager.info ("DHCPD Service is Running");
          else
            ControllerLogManager.info ("DHCPD Service is Stopped");	
          break;

        default:

          ControllerLogManager.severe ("unknown sub-type " + extractTlvs.get (i).getTlvType () + 
              " in service manager config tlv");
          break;
        }
      }
      if (DbConnectionMgr.isUseDbFlag () && conn != null) 
        this.insertIntoDb (conn, cUniqueId);
    } catch (Exception ex) 
    {
    	Debug.error(ex);
      throw new ControllerException (ex.getMessage (), ex);
    }
  }	

  @Override
  public void queryDb(Connection conn, int cUniqueId, int row) throws NmsException 
  {
	}

	@Override
	public void insertIntoDb(Connection conn, int cUniqueId) throws NmsException {
	}

	@Override
	public void deleteFromDb(Connection conn, int cUniqueId) throws NmsException {
	}

	@Override
	public void updateDb(Connection conn, int rid) throws NmsException {
	}

	public int getChgStatus() {
		return this.chgStatus;
	}

	public void setChgStatus(int chg) {
		this.chgStatus = chg;
	}

	public int getService_config()
	{
		return service_config;
	}

	public void setService_config(int serCfg)
	{
		this.setService_config( serCfg, false );
	}

	/**
	 * With bIsGet false, chgStatus becomes 1 even when serCfg equals the current value; with true,
	 * the value is stored without marking a change.
	 */
	public void setService_config(int serCfg, boolean bIsGet )
	{
		service_config = serCfg;
		if( !bIsGet )
			setChgStatus(1); // mark the config as modified
	}

	public int getServiceStatusBitMap()
	{
		return serviceStatusBitMap;
	}

	/**
	 * Clears before setting, so a bit in both masks ends up set; bitmap 3 with bitToClear 1 and
	 * bitsToSet 0 gives 2.
	 */
	public void setServiceStatus( int bitToClear, int bitsToSet )
	{
		int bitMap = getServiceStatusBitMap();
		bitMap = bitMap & ~bitToClear;
		bitMap = bitMap | bitsToSet;
		serviceStatusBitMap = bitMap;
	}

	public void setServiceStatusBitMap(int serviceStatus)
	{
		serviceStatusBitMap = serviceStatus;
	}  
}
