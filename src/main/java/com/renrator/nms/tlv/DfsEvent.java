/*
 * Holds the DFS state of one radio and decodes a DFS event TLV list into the per-radio DfsEvent
 * array reached through the parser. parseTlvs keeps a current ifIndex and a current radar index,
 * and each later sub-TLV is applied to the radio those select. Each value is taken from its
 * entry's buffer in list order. When a fault struct is supplied, the TLVs that carry faults fill
 * it in as they arrive. The plain getters and setters give the parsed values to the fault and the
 * rest of the program.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;

public class DfsEvent implements TlvConstants, Serializable, Cloneable {

	/**
	 * Channel, address and count fields stay zero until parseTlvs sets them from the matching
	 * sub-TLV.
	 */
	private short operFreqChan = (short)0;
	private short radarDetectRadioChan = (short)0;
	private int radarDetectNodeIpAddr = 0;
	private byte numNolChan = (byte)0;
	/**
	 * Stays null until setNolChanNoLen sizes it, then parseTlvs fills it in arrival order.
	 */
	private short nolChanNo[];
	private byte ifIndex; // radio ifIndex, radio number is ifIndex - 4
	private byte radarState;
	private byte radarIndex = 0; 
	private int chgStatus = 0;
	
	public DfsEvent(){
		// start with no radar detected
		setRadarState((byte) 0);
	}

	public short getOperFreqChan() {
		return operFreqChan;
	}

	public void setOperFreqChan(short operFreqChan) {
		this.operFreqChan = operFreqChan;
	}

	public short getRadarDetectRadioChan() {
		return radarDetectRadioChan;
	}

	public void setRadarDetectRadioChan(short radarDetectRadioChan) {
		this.radarDetectRadioChan = radarDetectRadioChan;
	}

	public int getRadarDetectNodeIpAddr() {
		return radarDetectNodeIpAddr;
	}

	public void setRadarDetectNodeIpAddr(int radarDetectNodeIpAddr) {
		this.radarDetectNodeIpAddr = radarDetectNodeIpAddr;
	}

	public byte getNumNolChan() {
		return numNolChan;
	}

	public void setNumNolChan(byte numNolChan) {
		this.numNolChan = numNolChan;
	}
	
	/**
	 * A negative count, for example a byte of -3, gives an empty array instead of throwing
	 * NegativeArraySizeException. Any stored channels are dropped because a new array replaces the
	 * old one.
	 */
	public void setNolChanNoLen(byte len){
		nolChanNo = new short[len < 0 ? 0 : len];
	}
	
	/**
	 * Lets parseTlvs skip a channel TLV that comes before any count TLV, while the array is still
	 * null, or one that comes past the announced count.
	 */
	private boolean hasNolChanSlot(int index){
		return nolChanNo != null && index >= 0 && index < nolChanNo.length;
	}
	
	/**
	 * This setter has no bounds check. The array must already be sized and the index must be below
	 * its length, or a NullPointerException or ArrayIndexOutOfBoundsException is thrown.
	 */
	public void setNolChanNo(int index, short val){
		nolChanNo[index] = val;
	}
	
	public short getNolChanNo(int index){
		return this.nolChanNo[index];
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	
	/**
	 * Walks the entries after index 0 and writes each value into the DfsEvent of the radio
	 * selected by the current ifIndex, not into this object. Because one fault struct f is shared
	 * by all cases, a later fault-bearing TLV overwrites the date, type and severity set by an
	 * earlier one.
	 */
	public void parseTlvs(int mediumIndex, ArrayList<ExtractTlvStruct> parsedTlvStrList, TlvParser parser, Connection con, NmsFaultStruct f) throws NmsException{
		System.out.println("******************************************");
        // nolChanIndex counts the channel TLVs stored so far. defIfIndex and defRadarIndex start
        // at 5 and change only when their own TLVs are read, so those TLVs must come before the
        // ones they should apply to.
        int nolChanIndex = 0;
        byte defIfIndex = 5;
        byte defRadarIndex = 5;
        for (int i = 1; i < parser.getNumTlvs(); i++) {
            switch (parsedTlvStrList.get(i).getTlvType()) {
          	case 2687232: // operating frequency channel
          		parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].setOperFreqChan(parsedTlvStrList.get(i).getEbb().removeShort());
          		NmsLogManager.getLogger().fine("Oper Freq Chan is "+parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getOperFreqChan());
          		// With a fault, the radar detect channel is cleared and the fault gets type 29,
          		// severity 4 and the radio number as index. For example, ifIndex 5 gives 5 - 5 + 1
          		// = 1 and ifIndex 6 gives 2. The IP value is whatever radar node address was
          		// stored before this TLV.
          		if( f != null ){
          			parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].setRadarDetectRadioChan((short)0);
          			f.setDate(Calendar.getInstance().getTimeInMillis());
          			f.setTypeOfFault(29);
          			f.setSeverity(4);
          			f.setIndex(defIfIndex - 5 + 1);//gives radio num
          			f.setOpChan(parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getOperFreqChan()); 
          			f.setOpMode(parser.getSc().getMc().getNrc().getRadioMode());
          			f.setValue(RenratorIpAddress.getIpAddressString(parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getRadarDetectNodeIpAddr()));
          		}
                break;
          	case 2687488: // radar detecting radio channel
          		parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].setRadarDetectRadioChan(parsedTlvStrList.get(i).getEbb().removeShort());
          		NmsLogManager.getLogger().fine("Radar det radio chan is "+parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getRadarDetectRadioChan());
                break;
          	case 2687744: // radar detecting node ip address
          		parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].setRadarDetectNodeIpAddr(parsedTlvStrList.get(i).getEbb().removeInt());
          		NmsLogManager.getLogger().fine("Radar det node Ip is "+parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getRadarDetectNodeIpAddr());
          		// Here the index is the raw ifIndex, 5 for radio 1, rather than the radio number
          		// used in the other cases. radarInfo takes the radar detect channel stored so far.
          		if( f != null ){
          			f.setDate(Calendar.getInstance().getTimeInMillis());
          			f.setTypeOfFault(30);
          			f.setSeverity(2);
          			f.setIndex(defIfIndex);
          			f.setRadarInfo(parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getRadarDetectRadioChan());
          			f.setValue(RenratorIpAddress.getIpAddressString(parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getRadarDetectNodeIpAddr()));
          		}
                break;
          	case 2688000: // number of non occupancy list channels
          		parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].setNumNolChan(parsedTlvStrList.get(i).getEbb().removeByte());
          		NmsLogManager.getLogger().fine("Num Nol Chan is "+parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getNumNolChan());
          		// Resizes the channel array to the new count, which also empties it.
          		parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].setNolChanNoLen(parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getNumNolChan());
          		// Only a zero count raises the empty-list fault here. A non-zero count waits for
          		// its channel TLVs.
          		if( parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getNumNolChan() == 0 && f != null){
          			f.setDate(Calendar.getInstance().getTimeInMillis());
          			f.setTypeOfFault(31);
          			f.setSeverity(4);
          			f.setDescription("Non Occupancy List is empty"+" on radio "+(defIfIndex - 5 + 1));
          		}
                break;
          	case 2688256: // non occupancy list channel
          		// A channel TLV that is premature or beyond the count is logged and skipped
          		// without reading its value.
          		if( !parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].hasNolChanSlot(nolChanIndex) ){
          			NmsLogManager.getLogger().severe("unexpected non occupancy list channel in DFS_EVENT_TLV");
          			break;
          		}
          		parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].setNolChanNo(nolChanIndex, parsedTlvStrList.get(i).getEbb().removeShort());
          		NmsLogManager.getLogger().fine("Nol Chan is "+parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getNolChanNo(nolChanIndex));
          		nolChanIndex++;
                // The description is built once the last announced channel arrives. For example,
                // count 2 with channels 52 and 56 on ifIndex 5 gives "Non Occupancy List Changed
                // on radio 1 to Channel(s) 52 56 ".
                if(nolChanIndex == parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getNumNolChan() && f != null){
                	f.setDate(Calendar.getInstance().getTimeInMillis());
                	f.setTypeOfFault(31);
                	f.setSeverity(4);
                	f.setIndex(defIfIndex - 5 + 1); // using radio ifIndex to get radio number
                	String strChan = "Non Occupancy List Changed on radio "+(defIfIndex - 5 + 1)+" to Channel(s) ";
                	for(int index = 0; index < parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getNumNolChan(); index++){
                		strChan += parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getNolChanNo(index)+" ";
                	}
                	f.setDescription(strChan);
                }
                break;
          	case 2688512: // radio ifIndex
          		byte prevIfIndex = defIfIndex;
          		// If reading fails, the stack trace is printed and defIfIndex keeps its earlier
          		// value.
          		try{
          			defIfIndex = parsedTlvStrList.get(i).getEbb().removeByte();
          		}catch(Exception e){
          			e.printStackTrace();
          		}
          		int radioNum = NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex);
          		// An ifIndex whose radio number falls outside the DfsEvent array is rejected and
          		// the previous ifIndex is restored, so later TLVs still address a valid radio.
          		if( radioNum < 0 || radioNum >= parser.getSd().getDfsEvent().length ){
          			NmsLogManager.getLogger().severe("invalid radio ifIndex "+defIfIndex+" in DFS_EVENT_TLV");
          			defIfIndex = prevIfIndex;
          			break;
          		}
          		parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].setIfIndex(defIfIndex);
          		NmsLogManager.getLogger().fine("ifIndex is "+parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getIfIndex());
          		break;
          	case 2688768: // radar state
          		parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].setRadarState(parsedTlvStrList.get(i).getEbb().removeByte());
          		byte dfsState =parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getRadarState(); 
          		NmsLogManager.getLogger().fine("radar state is "+dfsState);
          		// State 1 raises fault type 30 with severity 2, and state 0 raises type 52 with
          		// severity 4. Both use the radar index read so far (5 if none) and attach the
          		// radio's DfsEvent as second value. Any other state only updates the date.
          		if( f != null ){
          			f.setDate(Calendar.getInstance().getTimeInMillis());
          			if( dfsState == 1 ){
          				f.setTypeOfFault(30);
          				f.setSeverity(2);
          				f.setIndex(defRadarIndex);
          				f.setRadarInfo(parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getRadarDetectRadioChan());
          				f.setValue(RenratorIpAddress.getIpAddressString(parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getRadarDetectNodeIpAddr()));
          				f.setSecondValue(parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)]);
          			}else if( dfsState == 0 ){
          				f.setTypeOfFault(52);
          				f.setSeverity(4);
          				f.setIndex(defRadarIndex);
          				f.setRadarInfo(parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getRadarDetectRadioChan());
          				f.setValue(RenratorIpAddress.getIpAddressString(parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getRadarDetectNodeIpAddr()));
          				f.setSecondValue(parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)]);
          			}
          		}
          		break;
          	case 2689024: // radar index
          		// As with ifIndex, a failed read keeps the previous radar index. The value is also
          		// stored in the current radio's DfsEvent.
          		try{
          			defRadarIndex = parsedTlvStrList.get(i).getEbb().removeByte();
          		}catch(Exception e){
          			e.printStackTrace();
          		}
          		parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].setRadarIndex(defRadarIndex);
          	    NmsLogManager.getLogger().fine("radarIndex is "+parser.getSd().getDfsEvent()[NodeSysConfig.getRadioNumGivenRadioIfIndex(defIfIndex)].getRadarIndex());
          		break;
            // An unknown type is logged and its value is left unread.
            default:
                NmsLogManager.getLogger().severe("unknown sub-type in DFS_EVENT_TLV");
            }
        }
	}

	public byte getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(byte ifIndex) {
		this.ifIndex = ifIndex;
	}

	public byte getRadarState() {
		return radarState;
	}

	public void setRadarState(byte radarState) {
		this.radarState = radarState;
	}

	public byte getRadarIndex() {
		return radarIndex;
	}

	public void setRadarIndex(byte radarIndex) {
		this.radarIndex = radarIndex;
	}
	

}
