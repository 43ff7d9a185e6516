/*
 * Models one AP channel-allocation group: a name, up to 128 AP serials, a whitelist of
 * mode/channel pairs and a CA state. The two-argument setters store a value only when it differs,
 * and unless told to skip they OR a bit into chgStatus (1 name, 2 AP count, 4 serials, 8 channel
 * count, 0x10 mode/channel list, 0x40 state, 0x80 add flag). parseTlvs fills the fields straight
 * from an extracted TLV list and leaves chgStatus alone. createTlvs reads chgStatus to emit only
 * the changed parts, as one container entry followed by sub-TLVs. It writes them through
 * ControllerTlvInsert, moves the creator's offset forward, and on success clears chgStatus so that
 * unchanged data is not sent again.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreate;
import com.renrator.nms.ctrl.tlv.ControllerTlvInsert;
import com.renrator.nms.ctrl.tlv.ControllerTlvParser;
import com.renrator.nms.ctrl.tlv.ExtractTlvStruct;
import com.renrator.nms.ctrl.tlv.InsertTlvStruct;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerFaultStruct;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;

public class ApGroupCAInfo implements ControllerTlvConstants, Serializable, Cloneable {
/**
 * Size of modeChanList; parseTlvs drops any channel past this many, and createTlvs reads one slot
 * for each of numChan, so numChan must stay at or below 12.
 */
public static final int APCAS_MAX_WHITELIST = 12;
/** Maximum number of AP channel allocation groups */
public static final int APCAS_MAX_GRP = 30;
/** Maximum number of AP's in an AP Channel allocation group */
public static final int APCAS_MAX_NUM_APS = 128;
/** AP Channel allocation group name's maximum length */
public static final short APCAS_GRP_NAMELEN_MAX = 64;

/**
 * createTlvs gives every serial TLV this length and cuts longer serials down to this many
 * characters.
 */
public static final short AP_SERIAL_NAME_LENGTH = 17;

public static final byte CA_ENABLE = 1;

public static final byte CA_DISABLE = 0;

  private String apGroupName;
  private int numChan;
  private short numAps;
  /**
   * Has a fixed 128 slots; setApSerialArr copies into it by index, so an input array longer than
   * APCAS_MAX_NUM_APS would index past the end.
   */
  private String[] apSerial = new String[APCAS_MAX_NUM_APS];
  /**
   * The constructor fills every slot, so parseTlvs can call setChannel and setMode on any index
   * without a null check.
   */
  private ApGrpCAModeChannel[] modeChanList = new ApGrpCAModeChannel[APCAS_MAX_WHITELIST];
  private byte caState;
  private byte caEnable;
private byte caApGrpAddFlag;
  /**
   * Bit mask of fields changed since the last successful createTlvs; zero means there is nothing
   * to send.
   */
  private int chgStatus;
  

  /**
   * Non-static inner class, so each pair is created through and tied to an enclosing
   * ApGroupCAInfo.
   */
  public class ApGrpCAModeChannel implements Serializable{
	  private short mode;
	  private short channel;
	public short getMode() {
		return mode;
	}
	public void setMode(short mode) {
		this.mode = mode;
	}
	public short getChannel() {
		return channel;
	}
	public void setChannel(short channel) {
		this.channel = channel;
	}
	  
  }

  public ApGroupCAInfo() {
        // Starting with an empty string rather than null lets setApGroupName call equals on the
        // current name.
        apGroupName = "";
        caState = 0;
        numChan = 0;
        numAps = 0;
        for(int i = 0; i < APCAS_MAX_WHITELIST; i++) {
        	modeChanList[i] = new ApGrpCAModeChannel();
        }
    }
    
    public String getApGroupName() {
        return apGroupName;
    }

    public void setApGroupName(String apGroupName) {
    	setApGroupName(apGroupName, false);
    }
    
    /**
     * A null name is ignored, and an equal name neither replaces the value nor sets bit 1.
     */
    public void setApGroupName(String apGroupName, boolean skipChgStatus) {
        if (apGroupName != null && !this.apGroupName.equals(apGroupName))
        {
            this.apGroupName = apGroupName;
            if (!skipChgStatus)
                chgStatus |= 1; // group name changed
        }
    }    
	
    /**
     * Unlike setApGroupName, this stores the value even when it is null or unchanged and always
     * sets bit 1.
     */
    public void setApGroupNameForced(String apGroupName) {
    	this.apGroupName = apGroupName;
	    chgStatus |= 1;
    }

    public int getNumChan() {
		return numChan;
	}

	public void setNumChan(int numChan) {
		setNumChan(numChan, false);
	}

	public void setNumChan(int numChan, boolean skipChgStatus) {
		if(this.numChan != numChan)
		{
			this.numChan = numChan;
			if (!skipChgStatus) chgStatus |= 8; // channel count changed
		}
	}
	
	public int getNumAps() {
		return numAps;
	}

	public void setNumAps(short numAps) {
		setNumAps(numAps, false); 
	}
	
	public void setNumAps(short numAps, boolean skipChgStatus) {
		if(this.numAps != numAps)
		{
			this.numAps = numAps;
			if (!skipChgStatus) 	chgStatus |= 2; // AP count changed
		}
	}

	public String[] getApSerialArr() {
        return apSerial;
    }
	
	public void setApSerialArr(String[] serials) {
		setApSerialArr(serials, false); 	
	}
	
	/**
	 * Arrays.equals also compares lengths, so any input shorter than 128 counts as changed. For
	 * example, passing three unchanged serials still copies them into slots 0 to 2 and sets bit 4.
	 * Slots past the input keep their old values, and an empty array is ignored.
	 */
	public void setApSerialArr(String[] serials, boolean skipChgStatus) {
		if (serials.length > 0 && !Arrays.equals(apSerial, serials))
        {
        	for(int i = 0; i < serials.length; i++)
        	{
        		apSerial[i] = serials[i];
            }
            if (!skipChgStatus)
                chgStatus |= 4; // AP serial list changed
        }
		
	}
	
	
    public ApGrpCAModeChannel[] getModeChanList() {
		return modeChanList;
	}

	public void setModeChanList(ApGrpCAModeChannel[] modeChanList) {
		setModeChanList(modeChanList, false);
	}
	
	/**
	 * ApGrpCAModeChannel does not override equals, so the comparison is by identity. The caller's
	 * objects are stored by reference, so later edits to them show up here without setting bit
	 * 0x10.
	 */
	public void setModeChanList(ApGrpCAModeChannel[] modelChanArr, boolean skipChgStatus) {
		if (modelChanArr.length > 0 && !Arrays.equals(modeChanList, modelChanArr))
        {
        	for(int i = 0; i < modelChanArr.length; i++)
        	{
            	modeChanList[i] = modelChanArr[i];	
            }
            if (!skipChgStatus)
                chgStatus |= 0x10; // mode/channel list changed
        }
		
	}
	
	
	public byte getCaState() {
		return caState;
	}

	public void setCaState(byte caState) {
		setCaState(caState, false);
	}

	public void setCaState(byte caState, boolean skipChgStatus) {
		if(this.caState != caState)
		{
			this.caState = caState;
			if (!skipChgStatus) chgStatus |= 0x40; // CA state changed
		}
	}
	
	
    public byte getCaApGrpAddFlag() {
	return caApGrpAddFlag;
}

/**
 * Bit 0x80 makes chgStatus nonzero, so createTlvs still builds the container, but it writes no TLV
 * for the add flag itself.
 */
public void setCaApGrpAddFlag(byte caApGrpAddFlag, boolean skipChgStatus) {
	if(this.caApGrpAddFlag != caApGrpAddFlag)
	{
		this.caApGrpAddFlag = caApGrpAddFlag;
		if (!skipChgStatus)  chgStatus |= 0x80; // add flag changed
	}
}

public void setCaApGrpAddFlag(byte caApGrpAddFlag) {
	setCaApGrpAddFlag(caApGrpAddFlag, false);
}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Walks the entries from index 1 up to the parser's count, so the first entry is skipped. Each
	 * entry's value is read from its buffer by type. Values go straight into the fields, so
	 * parsing never marks them as changed.
	 */
	public void parseTlvs(int nBufIndex, ArrayList<ExtractTlvStruct> tlvs, ControllerTlvParser ctlvParser, ControllerFaultStruct cErr) throws ControllerException 
	{
		int apIndx =0;
		int channelIndx = 0;
		
		for (int i = 1; i < ctlvParser.getNumTlvs(); i++)
        {
    	    	switch (tlvs.get(i).getTlvType())
    	    	{
    				case 4194560: // group name
    				{
    					// A name resets both indices to -1, so the serials and channels after it
    					// start at slot 0. Without a name first they start at 0 and the first one
    					// lands in slot 1. For example, name, serial, serial fill slots 0 and 1.
    					apIndx = -1;
    					channelIndx = -1;
    					apGroupName = tlvs.get(i).getEbb().removeCString();
    					ControllerLogManager.fine("ap grp name is " + apGroupName);
    				}
    				break;
    				
    				case 4194816: // number of APs
    				{
    					numAps = tlvs.get(i).getEbb().removeShort();
    					ControllerLogManager.fine("num Ap is " + numAps);
    				}
    				break;
    				
    				case 4195072: // AP serial
    				{
    					apIndx++;
    					if (apIndx < 0 || apIndx >= apSerial.length)
    					{
    						ControllerLogManager.severe("too many AP serials in CTRL_AP_GRP_CA_TLV, index " + apIndx);
    						// This break only leaves the switch: the serial is logged and dropped,
    						// while apIndx keeps counting.
    						break;
    					}
    					apSerial[apIndx] = tlvs.get(i).getEbb().removeCString();
    					ControllerLogManager.fine("ap serial num is " + apSerial[apIndx]);
    				}
    				break;
                
    				case 4195328: // number of channels
    				{
    					numChan = tlvs.get(i).getEbb().removeInt();
    					ControllerLogManager.fine("Number of channels is " + numChan);
    				}
    				break;
    				
    				case 4195584: // channel
    				{
    					channelIndx++;
    					if (channelIndx < 0 || channelIndx >= modeChanList.length)
    					{
    						ControllerLogManager.severe("too many channels in CTRL_AP_GRP_CA_TLV, index " + channelIndx);
    						break;
    					}
    					modeChanList[channelIndx].setChannel(tlvs.get(i).getEbb().removeShort());
    					ControllerLogManager.fine("chan is " + modeChanList[channelIndx].getChannel());
    				}
    				break;
    				
    				
    				case 4195840: // mode of the current channel
    				{
    					// A mode is applied to the slot of the most recent channel TLV, so it must
    					// come after that channel; a mode seen before any channel finds the index
    					// at -1 or 0, depending on whether a name came first.
    					if (channelIndx < 0 || channelIndx >= modeChanList.length)
    					{
    						ControllerLogManager.severe("channel mode without matching channel in CTRL_AP_GRP_CA_TLV, index " + channelIndx);
    						break;
    					}
    					modeChanList[channelIndx].setMode(tlvs.get(i).getEbb().removeShort());
    					ControllerLogManager.fine("chan is " + modeChanList[channelIndx].getMode());
    				}
    				break;
    				
    				case 4196096: // CA state
    				{
    					caState = tlvs.get(i).getEbb().removeByte();
    					ControllerLogManager.fine("num Ap is " + caState);
    				}
    				break;
    	    			    	
    				default:
    				{
    				    NmsLogManager.getLogger().severe("unknown sub-type in CTRL_AP_GRP_CA_TLV");
    				}
    				break;
    			}
    				
	}
	
	}

	/**
	 * Does nothing and returns true unless some change bit is set and the creator's group state is
	 * 1. Each emitted section ORs 0x4000 into the chgStatus of the creator's getCtrlMm() object.
	 * The list always ends with one fresh, unfilled entry after the last filled one.
	 */
	public boolean createTlvs(int nBufIndex, ArrayList<InsertTlvStruct> insrtTlv, ControllerTlvCreate ctlvCreate, Connection conn) throws ControllerException 
	{
		short nTlvLen = 0;
		
		byte groupState = ctlvCreate.getGs();
    // create tlv buffer
    try
    {
        int i, j;
        if (getChgStatus () != 0 && (groupState == 1))
        {
            i = 0;
            insrtTlv.add(new InsertTlvStruct());
            // container TLV, its length is the number of sub-TLVs
            insrtTlv.get(i).setTlvType(4194304) ;
            insrtTlv.get(i).setTlvValueType((byte) 0);

    	    i++;
    	    insrtTlv.add(new InsertTlvStruct());

    		if ((getChgStatus() & 1) != 0) {
    	    	insrtTlv.get(i).setTlvType(4194560);
    	    	insrtTlv.get(i).setTlvValueType((byte) 4);
    	    	insrtTlv.get(i).setTlvLen((short) apGroupName.length());
    	    	if(apGroupName.length() <= APCAS_GRP_NAMELEN_MAX)
    	    	{
    	    		insrtTlv.get(i).setStrTlvValue(apGroupName);
    	    	}else
    	    	{
    		    	insrtTlv.get(i).setStrTlvValue(apGroupName.substring(0, APCAS_GRP_NAMELEN_MAX));
    	    	}
    	    	i++;
    	    	insrtTlv.add(new InsertTlvStruct());
    	    	
    	    	ctlvCreate.getCSc().getCtrlMm().setChgStatus(ctlvCreate.getCSc().getCtrlMm().getChgStatus() | 0x4000);
    		}
    		
    		// Either an AP count change or a serial change resends the count together with the
    		// full serial list. Each of the first numAps slots must hold a serial, because
    		// length() is called on it.
    		if ((getChgStatus() & (2 | 4)) != 0) {
    			insrtTlv.get(i).setTlvType(4194816);
    			insrtTlv.get(i).setTlvValueType((byte) 2);
    			insrtTlv.get(i).setSTlvValue(numAps);
    			i++;
    			insrtTlv.add(new InsertTlvStruct());

    			for (j = 0; j < numAps; j++){
    				insrtTlv.get(i).setTlvType(4195072);
            	    insrtTlv.get(i).setTlvValueType((byte) 4);
            	    insrtTlv.get(i).setTlvLen(AP_SERIAL_NAME_LENGTH);
            	    if(apSerial[j].length() <= AP_SERIAL_NAME_LENGTH)
        	    	{
            	    	insrtTlv.get(i).setStrTlvValue(apSerial[j]);
        	    	}else
        	    	{
        		    	insrtTlv.get(i).setStrTlvValue(apSerial[j].substring(0, AP_SERIAL_NAME_LENGTH));
        	    	}
    	    	    
    	    	    i++;
    	    	    insrtTlv.add(new InsertTlvStruct());
    			}
    			
    	    	ctlvCreate.getCSc().getCtrlMm().setChgStatus(ctlvCreate.getCSc().getCtrlMm().getChgStatus() | 0x4000);
    		}
    	    
    		
    		// Each whitelist slot adds two entries, a channel and then its mode; for example,
    		// numChan 3 adds 1 + 6 entries.
    		if ((getChgStatus() & (8 | 0x10)) != 0) {
    			insrtTlv.get(i).setTlvType(4195328);
    			insrtTlv.get(i).setTlvValueType((byte) 1);
    			insrtTlv.get(i).setITlvValue(numChan);
    			i++;
    			insrtTlv.add(new InsertTlvStruct());

    			//add whitelist channel details.
    			for (j = 0; j < numChan; j++){
    				insrtTlv.get(i).setTlvType(4195584);
            	    insrtTlv.get(i).setTlvValueType((byte) 2);
            	    insrtTlv.get(i).setSTlvValue(modeChanList[j].getChannel());
    	    		i++;
    	    	    insrtTlv.add(new InsertTlvStruct());
    	    	    
    	    	    insrtTlv.get(i).setTlvType(4195840);
        	    	insrtTlv.get(i).setTlvValueType((byte) 2);
        	    	insrtTlv.get(i).setSTlvValue(modeChanList[j].getMode());
    	    	    
        	    	i++;
        	    	insrtTlv.add(new InsertTlvStruct());
    			}
    			
    	    	ctlvCreate.getCSc().getCtrlMm().setChgStatus(ctlvCreate.getCSc().getCtrlMm().getChgStatus() | 0x4000);
    		}
    	    
    		if ((getChgStatus() & 0x40) != 0) {
    	    	insrtTlv.get(i).setTlvType(4196096);
    	    	insrtTlv.get(i).setTlvValueType((byte) 3);
    	    	insrtTlv.get(i).setBTlvValue(caState);
    	    	i++;
    	    	insrtTlv.add(new InsertTlvStruct());
    	    	
    	    	ctlvCreate.getCSc().getCtrlMm().setChgStatus(ctlvCreate.getCSc().getCtrlMm().getChgStatus() | 0x4000);
    		}
    		
    		// i counts the filled entries, container included. For example, with only the name
    		// changed, entries 0 and 1 are filled, i is 2, and entry 2 is the unfilled tail that
    		// is not counted.
    		nTlvLen = (short)i;

    		insrtTlv.get(0).setTlvLen(nTlvLen);
    			
          	ControllerTlvInsert ctlvInsert = new ControllerTlvInsert(
                    ctlvCreate.getBb(),
                    ctlvCreate.getOffset (), 
                    ctlvCreate.getMaxBufLen(), 
                    insrtTlv, 
                    nTlvLen, 
                    ctlvCreate.getFirstTlv()); 
      // On failure chgStatus is left set, so the same changes are emitted again on the next call.
      if (! ctlvInsert.startInsert())
      {
          ControllerLogManager.severe("error inserting tlvs for channel allocation group " + ctlvCreate.getOffset () + " numTlvs " + nTlvLen); 
          return false;
      }

  // The next writer continues at the new offset, and the buffer length is set to match it.
  ctlvCreate.setOffset(ctlvInsert.getOffsetLength());
  ctlvCreate.setLength(ctlvCreate.getOffset());
        setChgStatus(0);
  }

   }

   catch (Exception e)
   {
        // Any failure, including a runtime one, is wrapped, and only its message is carried over.
        throw new ControllerException(e.getMessage());
   } 
    return true;
     	
		 
	}

	public byte getCaEnable() {
		return caEnable;
	}

	/**
	 * Unlike the other setters this never touches chgStatus, and createTlvs does not send
	 * caEnable.
	 */
	public void setCaEnable(byte caEnable) {
		this.caEnable = caEnable;
	}


}
