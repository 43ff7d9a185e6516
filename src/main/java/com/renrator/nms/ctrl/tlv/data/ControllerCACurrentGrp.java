/*
 * Holds the name of the current channel-allocation group and a change mask, and writes the name
 * out as TLVs in one of two ways. getTlvBuffer appends a type, length and name straight to a
 * BytesBuffer. createTlvs builds a container and a name entry for ControllerTlvInsert, but only
 * when bit 1 of chgStatus is set. setCurrentGrpName does not touch chgStatus, so callers must set
 * bit 1 themselves.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.BytesBuffer;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreate;
import com.renrator.nms.ctrl.tlv.ControllerTlvInsert;
import com.renrator.nms.ctrl.tlv.InsertTlvStruct;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class ControllerCACurrentGrp implements ControllerTlvConstants, Serializable, Cloneable
{
	private String currentGrpName;
	private int chgStatus;

	public ControllerCACurrentGrp()
	{
		// The name starts as null, so a name must be set before createTlvs runs with bit 1 set, or
		// before getTlvBuffer is called.
		setCurrentGrpName(null);
		setChgStatus(0);
	}

	public String getCurrentGrpName() {
		return currentGrpName;
	}

	public void setCurrentGrpName(String currentGrpName) {
		this.currentGrpName = currentGrpName;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public void getTlvBuffer(BytesBuffer bb, String currentGroupName)
   {
      // current group TLV: type, length, name
      bb.appendInt(3342592);
      // The length written is the string's char count, and the same count is passed to
      // appendString.
      bb.appendShort((short) (currentGroupName.length()));
      bb.appendString(currentGroupName, currentGroupName.length());
     
   }

	public boolean createTlvs(int nBufIndex, ArrayList<InsertTlvStruct> insrtTlv,
			ControllerTlvCreate ctlvCreate, Connection conn)
			throws ControllerException {

		short nTlvLen = 0;
		byte groupState = ctlvCreate.getGs();
	    // create tlv buffer
	    try
	    {
	        int i = 0;
	      insrtTlv.add(new InsertTlvStruct());

		 // The entry added just above stays in the caller's list even on this early return.
		 if (getChgStatus() == 0)
		     return true;
		 
		// If chgStatus is nonzero but bit 1 is clear, or the state is neither 1 nor 6, i stays 0.
		// The insert still runs with a count of 0, and on success chgStatus is cleared.
		if ((groupState == 1 || groupState == 6) && (getChgStatus() & 1) != 0)
		{
			// container TLV, its length is the number of sub-TLVs
			insrtTlv.get(i).setTlvType(4194304);
			insrtTlv.get(i).setTlvValueType((byte) 0);
			i++;
			insrtTlv.add(new InsertTlvStruct());
			insrtTlv.get(i).setTlvType(4194560);
			insrtTlv.get(i).setTlvValueType((byte) 4);
			// The name is cut to 64 characters, the same limit as APCAS_GRP_NAMELEN_MAX.
			insrtTlv.get(i).setTlvLen((short) this.currentGrpName.length());
			if(this.currentGrpName.length() <= 64)
	    	{
	    		insrtTlv.get(i).setStrTlvValue(this.currentGrpName);
	    	}else
	    	{
		    	insrtTlv.get(i).setStrTlvValue(this.currentGrpName.substring(0, 64));
	    	}
			i++;
			insrtTlv.add(new InsertTlvStruct());
	    
	    ctlvCreate.getCSc().getCtrlMm().setChgStatus(ctlvCreate.getCSc().getCtrlMm().getChgStatus() | 0x4000);
		}
		nTlvLen = (short)i;

		insrtTlv.get(0).setTlvLen(nTlvLen);

	  ControllerTlvInsert ctlvInsert = new ControllerTlvInsert(
	        ctlvCreate.getBb(),
	        ctlvCreate.getOffset (), 
	        ctlvCreate.getMaxBufLen(), 
	        insrtTlv, 
	        nTlvLen, 
	        ctlvCreate.getFirstTlv()); 

	  if (ctlvInsert.startInsert())
	  {
	  	 // The next writer continues at the new offset, and clearing chgStatus stops the name from
	  	 // being sent again until bit 1 is set once more.
	  	 ctlvCreate.setOffset(ctlvInsert.getOffsetLength());
	  	 ctlvCreate.setLength(ctlvCreate.getOffset());
	     setChgStatus(0);
	  }
	  else
	  {
	      ControllerLogManager.severe("error inserting tlvs for channel allocation group " + ctlvCreate.getOffset () + " numTlvs " + nTlvLen); 
	      return false;
	  }
	  } 
	   catch (Exception e)
	 {
	        // Only the original exception's message is kept in the ControllerException.
	        throw new ControllerException(e.getMessage());
	 } 

	return true;
	}

}
