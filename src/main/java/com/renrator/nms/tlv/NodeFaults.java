/*
 * Reads a node's fault leaf TLVs into scalar and per-radio fields. When an NmsFaultStruct is
 * passed, it also turns selected values into a fault record with type, severity, timestamp and
 * radio index. Per-radio values live in arrays indexed through
 * NodeSysConfig.getRadioNumGivenRadioIfIndex, so those arrays must be supplied through the array
 * setters before parsing, and an ifIndex sub-TLV must come before the radio sub-TLVs it applies
 * to. The address count must precede the frequency-allocation addresses, because setting the count
 * allocates their array, and the addresses must precede the state TLV to be copied into the
 * record. One NmsFaultStruct serves the whole list, so the last fault-producing sub-TLV decides
 * its type and severity.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;

public class NodeFaults implements Serializable,TlvConstants {
    public void NodeFaults(){
        numFreqAllocIpAddr = 0;
    }
    private int radioError;
    private int macIfError;
    private int majorSwError;
    private int minorSwError;
    private int overTempError;
    private int lowBatteryError;
    private int radioCardFailError[];
    private int radioConfigFailError[];
    private int freqAllocState;
    /**
     * Signed byte count; setting it also sizes freqAllocIpAddr.
     */
    private byte numFreqAllocIpAddr;
    private int freqAllocIpAddr[];
    private byte operFreqMode[];
    private short operFreqChan[];
    private byte operFreqChbw[];
   
    /**
     * Values of freqAllocState compared in parseTlvs; UNKNOWN and DISABLED produce no fault type
     * there.
     */
    public static int CA_PROCESS_ST_UNKNOWN  = 0;
    public static int CA_PROCESS_ST_RUNNING  = 1;
    public static int CA_PROCESS_ST_ASSIGNED =2;
    public static int CA_PROCESS_ST_FAILED   = 3;
    public static int CA_PROCESS_ST_DISABLED =4;
	public static int RMM_RADIO_IF_STATUS_DOWN = 0;
	public static int RMM_RADIO_IF_STATUS_UP = 1;
	public static int RMM_RADIO_IF_STATUS_DISABLE = 0;
	public static int RMM_RADIO_IF_STATUS_ENABLE = 1;

    public void setRadioError(int r){
    	radioError = r;
    }
	public int getRadioError() {
		return radioError;
	}
	public void setMacIfError(int m){
		macIfError = m;
	}
	public int getMacIfError() {
		return macIfError;
	}
	
    public int getMajorSwError() {
		return majorSwError;
	}
	public void setMajorSwError(int majorSwError) {
		this.majorSwError = majorSwError;
	}
	public int getMinorSwError() {
		return minorSwError;
	}
	public void setMinorSwError(int minorSwError) {
		this.minorSwError = minorSwError;
	}
	public int getOverTempError() {
		return overTempError;
	}
	public void setOverTempError(int overTempError) {
		this.overTempError = overTempError;
	}
	public int getLowBatteryError() {
		return lowBatteryError;
	}
	public void setLowBatteryError(int lowBatteryError) {
		this.lowBatteryError = lowBatteryError;
	}
	public void parseTlvs(int maxNumEntries,ArrayList<ExtractTlvStruct> tlvList,TlvParser tlvParser,Connection conn, NmsFaultStruct nmsFaultStruct) throws NmsException {
		// Starts at 1, so tlvList entry 0 is skipped; each branch advances the index by one.
		int tlvNumber = 1;
		int ipAddrCnt = 0;
		// radioCardCnt holds the current ifIndex and stays 0 until an ifIndex sub-TLV arrives;
		// ipAddrCnt is the next address slot, counted across the whole list.
		int radioCardCnt = 0;
		int radioCardFailCnt = 0;
		int radioConfigCnt = 0;
		while (tlvNumber < tlvParser.getNumTlvs()) {
			switch(tlvList.get(tlvNumber).getTlvType()) {
				case 524544:
					setRadioError(tlvList.get(tlvNumber++).getEbb().removeInt());
					NmsLogManager.getLogger().fine("radioError is " + getRadioError());
					break;
				case 524800:
					setMacIfError(tlvList.get(tlvNumber++).getEbb().removeInt()); 
					NmsLogManager.getLogger().fine("macIfError is " + getMacIfError());
					break;
				case 525056:
					setMajorSwError(tlvList.get(tlvNumber++).getEbb().removeInt());
					NmsLogManager.getLogger().fine("major sw error is " + getMajorSwError());
					break;
				case 525312:
					setMinorSwError(tlvList.get(tlvNumber++).getEbb().removeInt());
					NmsLogManager.getLogger().fine("minor sw error is " + getMinorSwError());
					break;
				case 525568:
					setOverTempError(tlvList.get(tlvNumber++).getEbb().removeInt());
					NmsLogManager.getLogger().fine("over temp error is " + getOverTempError());
					if (nmsFaultStruct != null) {
						nmsFaultStruct.setDate(Calendar.getInstance().getTimeInMillis());
						// Only the value 1 raises the alarm; any other value is treated as a
						// clear. The fault type pair differs when the model number from
						// tlvParser.getSd() is 2003.
						if (getOverTempError() == 1) { //Alarm
							if (tlvParser.getSd().getIntModelNo() == 2003)
								nmsFaultStruct.setTypeOfFault(24);
							else
								nmsFaultStruct.setTypeOfFault(20);
							nmsFaultStruct.setSeverity(1);
						} else {//Clear
							if (tlvParser.getSd().getIntModelNo() == 2003) 
								nmsFaultStruct.setTypeOfFault(25);
							else 
								nmsFaultStruct.setTypeOfFault(21);
							nmsFaultStruct.setSeverity(4);
						}
					}
					break;
				case 525824:
					setLowBatteryError(tlvList.get(tlvNumber++).getEbb().removeInt());
					NmsLogManager.getLogger().fine("low battery error is " + getLowBatteryError());
					if (nmsFaultStruct != null) {
						nmsFaultStruct.setDate(Calendar.getInstance().getTimeInMillis());
						// As for over-temperature, 1 is the alarm and any other value a clear.
						if (getLowBatteryError() == 1) { //Alarm
							nmsFaultStruct.setTypeOfFault(22);
							nmsFaultStruct.setSeverity(1);
						} else {  //Clear
							nmsFaultStruct.setTypeOfFault(23);
							nmsFaultStruct.setSeverity(4);
						}
					}
					break;
				case 526080:
					radioCardFailCnt = tlvList.get(tlvNumber++).getEbb().removeInt();
					setRadioCardFailError(radioCardCnt,radioCardFailCnt);
					NmsLogManager.getLogger().fine("radio card fail error is " + radioCardFailCnt);
					if ( nmsFaultStruct != null) {
						nmsFaultStruct.setDate(Calendar.getInstance().getTimeInMillis());
						// Worked value: ifIndex 5 gives index 1, and ifIndex 6 gives 2.
						nmsFaultStruct.setIndex(radioCardCnt - 5 + 1);
						nmsFaultStruct.setVarbind2(getRadioCardEnableDisable(radioCardCnt));
						// Only bit 0 is tested, so exactly one branch applies, and bit 1 goes to
						// varbind2 as the enable flag. A stored 3 yields status 1 and enable 1; a
						// stored 2 yields status 0 and enable 1.
						if (getRadioCardFailError(radioCardCnt) == (RMM_RADIO_IF_STATUS_UP)) {
							nmsFaultStruct.setTypeOfFault(45);
							nmsFaultStruct.setSeverity(4);
						} else if (getRadioCardFailError(radioCardCnt) == (RMM_RADIO_IF_STATUS_DOWN)) {
							nmsFaultStruct.setTypeOfFault(44);
							nmsFaultStruct.setSeverity(1);
						}
					}
					break;
				case 526336:
					radioConfigCnt = tlvList.get(tlvNumber++).getEbb().removeInt();
					setRadioConfigFailError(radioCardCnt,radioConfigCnt);
					NmsLogManager.getLogger().fine("radio config fail error is " + getRadioConfigFailError(radioCardCnt));
					if (nmsFaultStruct != null) {
						nmsFaultStruct.setDate(Calendar.getInstance().getTimeInMillis());
						nmsFaultStruct.setIndex(radioCardCnt - 5 + 1);
						// Zero is a clear at severity 4; any non-zero value is an alarm at
						// severity 1.
						if (getRadioConfigFailError(radioCardCnt) == 0) {
							nmsFaultStruct.setTypeOfFault(47);
							nmsFaultStruct.setSeverity(4);
						} else {
							nmsFaultStruct.setTypeOfFault(46);
							nmsFaultStruct.setSeverity(1);
						}
					}
					break;
				case 526592:
					setFreqAllocState(tlvList.get(tlvNumber++).getEbb().removeInt());
					NmsLogManager.getLogger().fine("freq alloc state is " + getFreqAllocState());
					if (nmsFaultStruct != null) {
						// The timestamp is set for every state, but UNKNOWN, DISABLED and any
						// other value leave type and severity as they were.
						nmsFaultStruct.setDate(Calendar.getInstance().getTimeInMillis());
						if (getFreqAllocState() == CA_PROCESS_ST_RUNNING)  {
							nmsFaultStruct.setTypeOfFault(48);
							nmsFaultStruct.setSeverity(4);
						}
						if (getFreqAllocState() == CA_PROCESS_ST_ASSIGNED) //Clear
						{
							nmsFaultStruct.setTypeOfFault(49);
							nmsFaultStruct.setSeverity(4);
							// The copy loop stays inside freqAllocIpAddr because its length equals
							// the count once the count setter has run; with no count TLV the count
							// is 0 and nothing is copied. Each address becomes the decimal string
							// of the signed int.
							if (getNumFreqAllocIpAddr() > 0) {
								ArrayList<String> fqAllocIpAddr = new ArrayList<String>();
								for (int idx = 0; idx < getNumFreqAllocIpAddr(); idx++) {
									fqAllocIpAddr.add(getFreqAllocIpAddr(idx) + "");
								}
								nmsFaultStruct.setFreqAllocIpAddrList(fqAllocIpAddr);
							}
						}
						else if (getFreqAllocState() == CA_PROCESS_ST_FAILED) //Alarm
						{
							nmsFaultStruct.setTypeOfFault(50);
							nmsFaultStruct.setSeverity(2);
							if (getNumFreqAllocIpAddr() > 0) {
								ArrayList<String> fqAllocIpAddr = new ArrayList<String>();
								for (int idx = 0; idx < getNumFreqAllocIpAddr(); idx++) {
									fqAllocIpAddr.add(getFreqAllocIpAddr(idx) + "");
								}
								nmsFaultStruct.setFreqAllocIpAddrList(fqAllocIpAddr);
							}
						}
					}
					break;
				case 526848:
					setNumFreqAllocIpAddr(tlvList.get(tlvNumber++).getEbb().removeByte());
					NmsLogManager.getLogger().fine("Num freq Alloc ipAddr is " + getNumFreqAllocIpAddr());
					break;
				case 527104:
					int freqAllocIp = tlvList.get(tlvNumber++).getEbb().removeInt();
					// Addresses beyond the announced count, or arriving before any count, are
					// logged and dropped, but ipAddrCnt still advances.
					if (freqAllocIpAddr != null && ipAddrCnt >= 0 && ipAddrCnt < freqAllocIpAddr.length) {
						setFreqAllocIpAddr(ipAddrCnt,freqAllocIp);
						NmsLogManager.getLogger().fine("freq alloc ipaddr is " + getFreqAllocIpAddr(ipAddrCnt));
					} else {
						NmsLogManager.getLogger().severe("freq alloc ipaddr index out of range in NODE_FAULT_LEAF_TLV");
					}
					ipAddrCnt++;
					break;
				case 527360:	
					// Selects the radio that all following per-radio sub-TLVs apply to.
					radioCardCnt = tlvList.get(tlvNumber++).getEbb().removeInt(); 
					NmsLogManager.getLogger().fine("ifIndex is " + radioCardCnt);
					break;
				case 527616:
					setOperFreqMode(radioCardCnt, tlvList.get(tlvNumber++).getEbb().removeByte());
					NmsLogManager.getLogger().fine("oper freq mode is " + getOperFreqMode(radioCardCnt));
					break;
				case 527872:	
					setOperFreqChan(radioCardCnt, tlvList.get(tlvNumber++).getEbb().removeShort());
					NmsLogManager.getLogger().fine("oper freq chan is " + getOperFreqChan(radioCardCnt));
					break;
				case 528128:
					// This sub-TLV emits the operating-frequency record, reading the mode and
					// channel already stored for the same radio, so those sub-TLVs need to arrive
					// first or stale values are reported.
					setOperFreqChbw(radioCardCnt, tlvList.get(tlvNumber++).getEbb().removeByte());
					NmsLogManager.getLogger().fine("oper freq chbw is " + getOperFreqChbw(radioCardCnt));
					if ( nmsFaultStruct != null) {
						nmsFaultStruct.setDate(Calendar.getInstance().getTimeInMillis());
						nmsFaultStruct.setIndex(radioCardCnt - 5 + 1);
						nmsFaultStruct.setTypeOfFault(29);
						nmsFaultStruct.setSeverity(4);
						nmsFaultStruct.setOpChan(getOperFreqChan(radioCardCnt));
						nmsFaultStruct.setOpMode(getOperFreqMode(radioCardCnt));
						nmsFaultStruct.setOpChbw(getOperFreqChbw(radioCardCnt));
					}
					break;
				// Unknown types are skipped by one entry so that the loop still ends.
				default:
					tlvNumber++;
					NmsLogManager.getLogger().severe("unknown sub-type in NODE_FAULT_LEAF_TLV");
					break;
			}
		}
	}

	public int[] getRadioCardFailError() {
		return radioCardFailError;
	}
	public void setRadioCardFailError(int[] radioCardFailError) {
		this.radioCardFailError = radioCardFailError;
	}
	
	public void setRadioCardFailError(int ifIndex, int radioCardFailError) {
		// ifIndex is narrowed to a byte before the lookup, so only its low eight bits count, and
		// the array must already have been set, because nothing here creates it.
		this.radioCardFailError[NodeSysConfig.getRadioNumGivenRadioIfIndex((byte)ifIndex)] = radioCardFailError;
	}
	public int getRadioCardFailError(int ifIndex) {
		// Bit 0 of the stored value: 1 for up, 0 for down.
		return this.radioCardFailError[NodeSysConfig.getRadioNumGivenRadioIfIndex((byte)ifIndex)] & 0x01;
	}
	public int getRadioCardEnableDisable(int ifIndex) {
		// Bit 1, shifted down to 0 or 1.
		return (this.radioCardFailError[NodeSysConfig.getRadioNumGivenRadioIfIndex((byte)ifIndex)] & 0x02) >> 1;
	}
	public int[] getRadioConfigFailError() {
		return radioConfigFailError;
	}
	
	public byte getNumFreqAllocIpAddr() {
		return numFreqAllocIpAddr;
	}

	public void setRadioConfigFailError(int[] radioConfigFailError) {
		this.radioConfigFailError = radioConfigFailError;
	}
	
	public void setRadioConfigFailError(int ifIndex,int radioConfigFailError) {
		this.radioConfigFailError[NodeSysConfig.getRadioNumGivenRadioIfIndex((byte)ifIndex)] = radioConfigFailError;
	}
	public int getRadioConfigFailError(int ifIndex) {
		return this.radioConfigFailError[NodeSysConfig.getRadioNumGivenRadioIfIndex((byte)ifIndex)];
	}
	public void setNumFreqAllocIpAddr(byte noOfFreqAllocIpAddr) {
		this.numFreqAllocIpAddr = noOfFreqAllocIpAddr;
		// Replaces the array and discards earlier addresses; a negative count such as byte -1
		// (wire value 255) gives an empty array rather than an exception.
		this.freqAllocIpAddr = new int[Math.max(0, (int)numFreqAllocIpAddr)];
	}
	
	public void setFreqAllocIpAddr(int idx,int ipAddr) {
		// No bounds check here; parseTlvs checks the index before calling.
		freqAllocIpAddr[idx] = ipAddr;
	}
	
	public int getFreqAllocIpAddr(int idx) {
		return freqAllocIpAddr[idx];
	}
	
	public int getFreqAllocState() {
		return freqAllocState;
	}
	public void setFreqAllocState(int freqAllocState) {
		this.freqAllocState = freqAllocState;
	}

	public byte[] getOperFreqMode() {
		return operFreqMode;
	}

	public void setOperFreqMode(byte[] operFreqMode) {
		this.operFreqMode = operFreqMode;
	}

	public void setOperFreqMode(int ifIndex, byte operFreqMode) {
		// Uses the same byte narrowing and radio-number lookup as the other per-radio accessors.
		this.operFreqMode[NodeSysConfig.getRadioNumGivenRadioIfIndex((byte)ifIndex)] = operFreqMode;
	}

	public byte getOperFreqMode(int ifIndex) {
		return this.operFreqMode[NodeSysConfig.getRadioNumGivenRadioIfIndex((byte)ifIndex)];
	}
	
	public short[] getOperFreqChan() {
		return operFreqChan;
	}

	public void setOperFreqChan(short[] operFreqChan) {
		this.operFreqChan = operFreqChan;
	}

	public void setOperFreqChan(int ifIndex, short operFreqChan) {
		this.operFreqChan[NodeSysConfig.getRadioNumGivenRadioIfIndex((byte)ifIndex)] = operFreqChan;
	}

	public short getOperFreqChan(int ifIndex) {
		return this.operFreqChan[NodeSysConfig.getRadioNumGivenRadioIfIndex((byte)ifIndex)];
	}

	public byte[] getOperFreqChbw() {
		return operFreqChbw;
	}

	public void setOperFreqChbw(byte[] operFreqChbw) {
		this.operFreqChbw = operFreqChbw;
	}

	public void setOperFreqChbw(int ifIndex, byte operFreqChbw) {
		this.operFreqChbw[NodeSysConfig.getRadioNumGivenRadioIfIndex((byte)ifIndex)] = operFreqChbw;
	}

	public byte getOperFreqChbw(int ifIndex) {
		return this.operFreqChbw[NodeSysConfig.getRadioNumGivenRadioIfIndex((byte)ifIndex)];
	}
}
