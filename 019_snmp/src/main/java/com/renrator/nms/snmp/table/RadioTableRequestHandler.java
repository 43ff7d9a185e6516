package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * Serves the radio table. Index, MAC address, serial number and logical index are read-only.
 * Transmit power, antenna type, data rate, manual override, mode, channel and status are writable
 * as SnmpInt.
 */
public class RadioTableRequestHandler extends RenratorTableRequestHandler {
	/**
	 * The column id for radioIndex.
	 */
	public static final int RADIOINDEX = 1;

	/**
	 * The column id for radioMacAddress.
	 */
	public static final int RADIOMACADDRESS = 2;

	/**
	 * The column id for radioSerialNo.
	 */
	public static final int RADIOSERIALNO = 3;

	/**
	 * The column id for radioTransmitPower.
	 */
	public static final int RADIOTRANSMITPOWER = 4;

	/**
	 * The column id for radioAntennaType.
	 */
	public static final int RADIOANTENNATYPE = 5;

	/**
	 * The column id for radioLogicalIndex.
	 */
	public static final int RADIOLOGICALINDEX = 6;

	/**
	 * The column id for radioDataRate.
	 */
	public static final int RADIODATARATE = 7;

	/**
	 * The column id for radioManualOverRiding.
	 */
	public static final int RADIOMANUALOVERRIDING = 8;

	/**
	 * The column id for radioMode.
	 */
	public static final int RADIOMODE = 9;

	/**
	 * The column id for radioChannel.
	 */
	public static final int RADIOCHANNEL = 10;

	/**
	 * The column id for radioStatus.
	 */
	public static final int RADIOSTATUS = 20;

	/**
	 * The Object Identifier of the RadioTableModel
	 */
	private static final int[] radioTableOidRep = {1,3,6,1,4,1,22835,1,3,3,1};

	/**
	 * Gets the Object Identifier of the RadioTableModel
	 * @return the Object Identifier of the RadioTableModel
	 */
	public static int[] getRadioTableOidRep() {
		// Returns the shared static array, not a copy, so writes into it change the table OID for
		// every handler.
		return radioTableOidRep;
	}

	/**
	 * Gets the Object Identifier of the RadioTableModel
	 * @return the Object Identifier of the RadioTableModel
	 */
	public int[] getOidRep() {
		return RadioTableRequestHandler.getRadioTableOidRep();
	}

	/**
	 * Gets column OIDs of the RadioTableModel
	 * @return an array of column OIDs of the RadioTableModel
	 */
	protected int[] getSubidList() {
		// Must list exactly the column ids handled in getVarbind and setVarbind. They run 1 to 10
		// and then jump to 20 for the status column, which the listener reports through
		// getStatusColumn.
		return new int[]{RadioTableRequestHandler.RADIOINDEX,
				RadioTableRequestHandler.RADIOMACADDRESS,
				RadioTableRequestHandler.RADIOSERIALNO,
				RadioTableRequestHandler.RADIOTRANSMITPOWER,
				RadioTableRequestHandler.RADIOANTENNATYPE,
				RadioTableRequestHandler.RADIOLOGICALINDEX,
				RadioTableRequestHandler.RADIODATARATE,
				RadioTableRequestHandler.RADIOMANUALOVERRIDING,
				RadioTableRequestHandler.RADIOMODE,
				RadioTableRequestHandler.RADIOCHANNEL,
				RadioTableRequestHandler.RADIOSTATUS};
	}

	/**
	 * Creates the handler for the given agent.
	 */
	public RadioTableRequestHandler( RenratorSnmpAgent agentName ) {
		setRenratorTableListener(new RadioTableModelListener());
		this.agentName = agentName;
	}

	/**
	 * The object hash of RadioTableModel
	 */
	private Hashtable objectHash;
	/**
	 * Field initialisers run before the constructor body, so this null does not undo the
	 * assignment made in the constructor.
	 */
	RenratorSnmpAgent agentName = null;
	/**
	 * Gets the object hash of RadioTableModel.
	 * @return object hash.
	 */
	public Hashtable getObjectHash() {
		// Built on first call and then cached. Keys are the constant names and must match
		// getObjectTypeHash key for key.
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("RADIOINDEX", new Integer(RadioTableRequestHandler.RADIOINDEX));
			objectHash.put("RADIOMACADDRESS", new Integer(RadioTableRequestHandler.RADIOMACADDRESS));
			objectHash.put("RADIOSERIALNO", new Integer(RadioTableRequestHandler.RADIOSERIALNO));
			objectHash.put("RADIOTRANSMITPOWER", new Integer(RadioTableRequestHandler.RADIOTRANSMITPOWER));
			objectHash.put("RADIOANTENNATYPE", new Integer(RadioTableRequestHandler.RADIOANTENNATYPE));
			objectHash.put("RADIOLOGICALINDEX", new Integer(RadioTableRequestHandler.RADIOLOGICALINDEX));
			objectHash.put("RADIODATARATE", new Integer(RadioTableRequestHandler.RADIODATARATE));
			objectHash.put("RADIOMANUALOVERRIDING", new Integer(RadioTableRequestHandler.RADIOMANUALOVERRIDING));
			objectHash.put("RADIOMODE", new Integer(RadioTableRequestHandler.RADIOMODE));
			objectHash.put("RADIOCHANNEL", new Integer(RadioTableRequestHandler.RADIOCHANNEL));
			objectHash.put("RADIOSTATUS", new Integer(RadioTableRequestHandler.RADIOSTATUS));
		}
		return objectHash;
	}

	private Hashtable objectTypeHash;

	/**
	 * Gets the object type hash of RadioTableModel.
	 * @return Types hash.
	 */
	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
			// Each code must agree with the SnmpVar that getVarbind builds for that column: 2
			// where it returns SnmpInt, 4 where it returns SnmpString (MAC address and serial
			// number).
			objectTypeHash = new Hashtable();
			objectTypeHash.put("RADIOINDEX", 2);
			objectTypeHash.put("RADIOMACADDRESS", 4);
			objectTypeHash.put("RADIOSERIALNO", 4);
			objectTypeHash.put("RADIOTRANSMITPOWER", 2);
			objectTypeHash.put("RADIOANTENNATYPE", 2);
			objectTypeHash.put("RADIOLOGICALINDEX", 2);
			objectTypeHash.put("RADIODATARATE", 2);
			objectTypeHash.put("RADIOMANUALOVERRIDING", 2);
			objectTypeHash.put("RADIOMODE", 2);
			objectTypeHash.put("RADIOCHANNEL", 2);
			objectTypeHash.put("RADIOSTATUS", 2);
		}
		return objectTypeHash;
	}

	/**
	 * Gets the varbind for the member of RadioTableModel specified by position
	 * @param entry entry of RadioTableModel
	 * @param pos the column position in RadioTableModel
	 * @param isSet the request type
	 * @return SnmpVar result of get request
	 * @throws AgentException AgentException
	 * @throws AgentSnmpException AgentSnmpException
	 */

    public SnmpVar getVarbind(RenratorTableEntry entry, int pos, boolean
                              isSet, int reqId) throws AgentException,
            AgentSnmpException {
            // The cast assumes RadioEntry rows, the type that RadioTableModelListener.createEntry
            // produces.
            RadioEntry param = (RadioEntry)entry;
            switch (pos) {
                case RadioTableRequestHandler.RADIOINDEX: {
                    // check if the requestType is "SET"
                    if (isSet) {
                        // Only the index column refuses access during a set request here. The
                        // other columns do not check isSet, so their write rules are enforced in
                        // setVarbind alone.
                        AgentUtil.throwNoAccess(reqId);
                    }
                    return new SnmpInt(param.getRadioIndex() );
                }
                case RadioTableRequestHandler.RADIOMACADDRESS: {
                    // MAC address and serial number are wrapped as SnmpString, which matches type
                    // code 4 in getObjectTypeHash.
                    return new SnmpString(param.getRadioMacAddress() );
                }
                case RadioTableRequestHandler.RADIOSERIALNO: {
                    return new SnmpString(param.getRadioSerialNo() );
                }
                case RadioTableRequestHandler.RADIOTRANSMITPOWER: {
                    return new SnmpInt(param.getRadioTransmitPower() );
                }
                case RadioTableRequestHandler.RADIOANTENNATYPE: {
                    return new SnmpInt(param.getRadioAntennaType() );
                }
                case RadioTableRequestHandler.RADIOLOGICALINDEX: {
                    return new SnmpInt(param.getRadioLogicalIndex() );
                }
                case RadioTableRequestHandler.RADIODATARATE: {
                    return new SnmpInt(param.getRadioDataRate() );
                }
                case RadioTableRequestHandler.RADIOMANUALOVERRIDING: {
                    return new SnmpInt(param.getRadioManualOverRiding() );
                }
                case RadioTableRequestHandler.RADIOMODE: {
                    return new SnmpInt(param.getRadioMode() );
                }
                case RadioTableRequestHandler.RADIOCHANNEL: {
                    return new SnmpInt(param.getRadioChannel() );
                }
                case RadioTableRequestHandler.RADIOSTATUS: {
                    return new SnmpInt(param.getRadioStatus() );
                }
            }
            // Only an unknown column id gets here. The return null keeps the method compilable and
            // is reached only if the throw call returns normally.
            AgentUtil.throwNoSuchInstance(reqId);
            return null;
        }

        /**
         * Sets the varbind for the member of RadioTableModel specified by position
         * @param entry entry of RadioTableModel
         * @param pos the column position in RadioTableModel
         * @param value SnmpVar value for set request
         * @param requId the request id
         * @throws AgentException AgentException
         * @throws AgentSnmpException AgentSnmpException
         */
        public void setVarbind(RenratorTableEntry entry, int pos, SnmpVar value,
                               int requId) throws AgentException,
                AgentSnmpException {
                RadioEntry param = (RadioEntry)entry;
                switch (pos) {
                    case RadioTableRequestHandler.RADIOINDEX: {
                        // The read-only cases have no break and rely on throwNotWritable throwing.
                        // Without the throw, the serial number case would fall into the transmit
                        // power setter.
                        AgentUtil.throwNotWritable(requId);
                    }
                    case RadioTableRequestHandler.RADIOMACADDRESS: {
                        AgentUtil.throwNotWritable(requId);
                    }
                    case RadioTableRequestHandler.RADIOSERIALNO: {
                        AgentUtil.throwNotWritable(requId);
                    }
                    case RadioTableRequestHandler.RADIOTRANSMITPOWER: {
                        // The cast below depends on throwWrongType throwing for any value that is
                        // not an SnmpInt. Every writable case follows this pattern.
                        if (!(value instanceof SnmpInt)) {
                            AgentUtil.throwWrongType(requId);
                        }
                        param.setRadioTransmitPower( (int) ( (SnmpInt)value).
                                                    intValue() );
                        break;
                    }
                    case RadioTableRequestHandler.RADIOANTENNATYPE: {
                        if (!(value instanceof SnmpInt)) {
                            AgentUtil.throwWrongType(requId);
                        }
                        param.setRadioAntennaType( (int) ( (SnmpInt)value).
                                                intValue() );
                        break;
                    }
                    case RadioTableRequestHandler.RADIOLOGICALINDEX: {
                        // The logical index sits between writable columns. Without the throw,
                        // control would fall into the data rate case and store the value there.
                        AgentUtil.throwNotWritable(requId);
                    }
                    case RadioTableRequestHandler.RADIODATARATE: {
                        if (!(value instanceof SnmpInt)) {
                            AgentUtil.throwWrongType(requId);
                        }
                        param.setRadioDataRate( (int) ( (SnmpInt)value).
                                              intValue() );
                        break;
                    }
                    case RadioTableRequestHandler.RADIOMANUALOVERRIDING: {
                        if (!(value instanceof SnmpInt)) {
                            AgentUtil.throwWrongType(requId);
                        }
                        param.setRadioManualOverRiding( (int) ( (SnmpInt)value).
                            intValue() );
                        break;
                    }
                    case RadioTableRequestHandler.RADIOMODE: {
                        if (!(value instanceof SnmpInt)) {
                            AgentUtil.throwWrongType(requId);
                        }
                        param.setRadioMode( (int) ( (SnmpInt)value).
                                          intValue() );
                        break;
                    }
                    case RadioTableRequestHandler.RADIOCHANNEL: {
                        if (!(value instanceof SnmpInt)) {
                            AgentUtil.throwWrongType(requId);
                        }
                        param.setRadioChannel( (int) ( (SnmpInt)value).
                                             intValue() );
                        break;
                    }
                    case RadioTableRequestHandler.RADIOSTATUS: {
                        if (!(value instanceof SnmpInt)) {
                            AgentUtil.throwWrongType(requId);
                        }
                        // Any integer is stored as the status exactly as received.
                        param.setRadioStatus( (int) ( (SnmpInt)value).intValue() );
                        break;
                    }
                    default:
                        // Ids 11 to 19, and anything above 20, end here.
                        AgentUtil.throwNoSuchInstance(requId);
                }
        }
    }
