/*
 * Turns a channel-allocation event, given as a list of extracted TLVs, into per-AP channel
 * results. The results are stored in a default map or in one map per AP group. parseTlvs reads the
 * TLVs in order and carries the current serial number, group name and override flag from one TLV
 * to the next, so the order of TLVs decides which AP and group each value belongs to. The default
 * group's state and the last AP count are kept in fields, and each named group's state is kept in
 * caGrpProgressState. The getters hand out the live maps, not copies.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ControllerTlvParser;
import com.renrator.nms.ctrl.tlv.ExtractTlvStruct;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerFaultStruct;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ControllerChannelAllocResult implements ControllerTlvConstants, Serializable {

	/**
	 * Holds results for the DEFAULT group, keyed by AP serial number; each entry is created when a
	 * channel TLV is read while no group name has been seen yet.
	 */
	private HashMap<String, ControllerCAApChanList> apResult = new HashMap<String, ControllerCAApChanList>();
	
	/**
	 *
	 * Store the list of APs in each AP Group
	 * for which this result was obtained
	 */
	private HashMap<String, HashMap<String, ControllerCAApChanList>> caApGrpResult= new HashMap<String, HashMap<String, ControllerCAApChanList>>();

	/**
	 *
	 * Store the channel allocation state for each AP Group
	 */
	private HashMap<String, Byte> caGrpProgressState= new HashMap<String, Byte>();
	
	//For the DEFAULT group
	private byte caState;
	/**
	 * Holds the last AP count TLV read, whichever group was current at the time.
	 */
	private int numAps;
					
 //Channel allocation result states
	public static final byte CA_STATE_DONE = 0;
	public static final byte CA_STATE_TRY_AGAIN = 1;
	public static final byte CA_STATE_IN_PROGRESS = 2;
	public static final byte CA_STATE_NOT_POSSIBLE_NOW = 3;
	
	
	/**
	 * The field initializer already built an empty map, so this puts a second empty map in its
	 * place; the default-group state starts as DONE.
	 */
	public ControllerChannelAllocResult() {
		caState = CA_STATE_DONE;
		apResult=new HashMap<String, ControllerCAApChanList> ();
	}

	public byte getCaState() {
		return caState;
	}

	public void setCaState(byte caState) {
		this.caState = caState;
	}

	public HashMap<String, ControllerCAApChanList> getApResult() {
		return apResult;
	}

	public void setApResult(HashMap<String, ControllerCAApChanList> apResult) {
		this.apResult = apResult;
	}
	
	/**
	 * Starts at entry 1, skipping entry 0, and runs up to the parser's TLV count rather than the
	 * list size; index is not read here, and cfs may be null.
	 */
	public void parseTlvs(int index, ArrayList<ExtractTlvStruct> extractTlvList, ControllerTlvParser controllerTlvParser,ControllerFaultStruct cfs) throws ControllerException {
		
		String apSerialNum = "";
		// Stays "DEFAULT" until a group name TLV arrives; from then on every later TLV in this
		// call is filed under that group.
		String caApGrpNm = "DEFAULT";
		// Carried over to every later channel TLV until another override flag arrives, so a flag
		// must come before the channel it is meant for. For example, serial "A", override 1,
		// channel 6, serial "B", channel 11 gives both A and B an override flag of 1.
		byte overrideFlag = 0;
		short chan = 0;
		short mode = 0;

		for (int i=1; i<controllerTlvParser.getNumTlvs(); i++) {
			
			switch (extractTlvList.get(i).getTlvType()) {

			case 3342848: // AP serial number
				apSerialNum = extractTlvList.get(i).getEbb().removeCString();
				ControllerLogManager.fine("ap serial num is " + apSerialNum);
				break;

			case 3343360: // channel
				chan = extractTlvList.get(i).getEbb().removeShort();
				// A fresh entry is built for each channel TLV, so a repeated serial in the same
				// group replaces the earlier entry.
				ControllerCAApChanList chanList = new ControllerCAApChanList();
				chanList.setChannel(chan);
				chanList.setOverrideFlag(overrideFlag);
				if(caApGrpNm.equals("DEFAULT")) {
					apResult.put(apSerialNum, chanList);
				} else {
					// Relies on the group name TLV having already created this group's map.
					caApGrpResult.get(caApGrpNm).put(apSerialNum, chanList);
				}
				ControllerLogManager.fine("chan is " + chan);
				break;

			case 3343104: // override flag
				overrideFlag = extractTlvList.get(i).getEbb().removeByte();
				ControllerLogManager.fine("override is " + overrideFlag);
				break;

			case 3343616: // AP count
				numAps = extractTlvList.get(i).getEbb().removeInt();
				
				//Clears the apList when no APs are reported
				//Not doing this on Group CA Result
				if(caApGrpNm.equals("DEFAULT") && numAps == 0) {
					apResult.clear();
				}
				
				ControllerLogManager.fine("num Ap is " + numAps);
				break;

			case 3343872: // result state
				
				// The default group's state goes into caState, while a named group's state goes
				// into the per-group map.
				if(caApGrpNm.equals("DEFAULT")) {
				caState = extractTlvList.get(i).getEbb().removeByte();
				ControllerLogManager.fine("ca state is " + caState);
				} 
				else {
					byte ca_state = extractTlvList.get(i).getEbb().removeByte();
					//replaces any earlier state stored for this group
					getCaGrpProgressState().put(caApGrpNm, new Byte(ca_state));
					ControllerLogManager.fine("ca state is " + ca_state + "for grpName" + caApGrpNm);
				}
				break;

			case 3344128: // override mode
				mode = extractTlvList.get(i).getEbb().removeShort();
				// Looks up the entry made by the latest channel TLV for the current serial, so a
				// mode TLV must follow the channel TLV for the same AP and group.
				if(caApGrpNm.equals("DEFAULT")) {
					apResult.get(apSerialNum).setMode(mode);
				} else {
					caApGrpResult.get(caApGrpNm).get(apSerialNum).setMode(mode);
				}
				ControllerLogManager.fine("mode is " + mode);
				break;
				
			case 3342592: // AP group name
				caApGrpNm = extractTlvList.get(i).getEbb().removeCString();
				// A fresh empty map is stored under the name, so a group name repeated within one
				// call drops the APs already stored under it.
				HashMap <String, ControllerCAApChanList> grpApList = new HashMap<String, ControllerCAApChanList>();
				caApGrpResult.put(caApGrpNm, grpApList);
				// When a fault struct is given, it receives the current group name.
				if(cfs!=null)
				cfs.setValue(caApGrpNm);
				ControllerLogManager.fine("ap serial num is " + apSerialNum);
				break;

			// Unknown sub-types are only logged, and the loop moves on to the next TLV.
			default:
				NmsLogManager.getLogger().severe("unknown sub-type in CTRL_CA_EVENT_TLV");
			}
		}
	}

	public int getNumAps() {
		return numAps;
	}

	public void setNumAps(int numAps) {
		this.numAps = numAps;
	}

	/**
	 * Returns the live map keyed by group name, with each value keyed by AP serial number.
	 */
	public HashMap<String, HashMap<String, ControllerCAApChanList>> getCaApGrpResult() {
		return caApGrpResult;
	}

	public void setCaApGrpResult(
			HashMap<String, HashMap<String, ControllerCAApChanList>> caApGrpResult) {
		this.caApGrpResult = caApGrpResult;
	}

	public HashMap<String, Byte> getCaGrpProgressState() {
		return caGrpProgressState;
	}

	public void setCaGrpProgressState(HashMap<String, Byte> caGrpProgressState) {
		this.caGrpProgressState = caGrpProgressState;
	}
	
}
