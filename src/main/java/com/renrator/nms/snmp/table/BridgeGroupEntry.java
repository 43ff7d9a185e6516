/*
 * Represents one bridge group of a mesh as an SNMP table row, and supplies the BridgeGroupConfig
 * that BridgeGroupIfEntry rows also read and write. Group-wide values, such as the remote mesh id
 * and the encryption key, live in commonIfValues. Each setter that changes them also pushes the
 * new value into every interface slot whose add flag is 1. Status is checked in layers: first the
 * mesh entry's status, then the group's add flag and change bit. The row status adds range and
 * validity checks on top of that result.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.util.ValidationUtils;
import com.renrator.nms.tlv.BridgeGroupConfig;

public class BridgeGroupEntry extends MeshConfigEntry {
	/**
	 * One-based bridge group number from index[1]; with {4, 2, ...}, bridgeNo() selects config
	 * slot 1.
	 */
	private byte bridgeNo = 0;

	@Override
    public void setIndex(int[] index) {
    	super.setIndex(index);
    	bridgeNo = (byte)index[1];
    }

	// zero-based bridge group number used by the configuration
	public byte bridgeNo() {
		return (byte)(bridgeNo - 1);
	}

    public Integer getBridgeGroupNo() {
    	return new Integer(bridgeNo);
    }

    synchronized public void setBridgeGroupNo(Integer bridgeGroupNo) {
    }

    public String getBridgeGroupName() throws AgentException {
    	return getBridgeGroupConfig().getGrpName();
    }

    synchronized public void setBridgeGroupName(String groupName) throws AgentException {
		if(!ValidationUtils.validateBridgeGroupName(meshIndex(), groupName)) {
			throw new AgentException("",(byte)10);
		}
    	getBridgeGroupConfig().setGrpName(groupName);
    }

    public Integer getBridgeGroupRemoteMeshIndex() throws AgentException {
    	return new Integer(getBridgeGroupConfig().commonIfValues.getIntfRemoteMeshId());
    }

    synchronized public void setBridgeGroupRemoteMeshIndex(Integer remoteMeshIndex) throws AgentException {
    	// Negative values are refused. The value is then stored as a byte, so 200, for example,
    	// would be kept as -56.
    	if(remoteMeshIndex.intValue() < 0)  {
			throw new AgentException("",(byte)10);
    	}
    	getBridgeGroupConfig().commonIfValues.setIntfRemoteMeshId((byte) remoteMeshIndex.intValue());

    	// The new id goes to the group-wide copy and to each added slot. Unadded slots keep their
    	// old value until activation copies the group value into them.
    	for(byte intfNo = 0; intfNo < getBridgeGroupConfig().getSize(); intfNo++) {
    		if(getBridgeGroupConfig().getIntfAddFlag(intfNo) == 1) {
    	    	getBridgeGroupConfig().setIntfRemoteMeshId(intfNo,(byte)remoteMeshIndex.intValue());
    		}
    	}
    }

    public Integer getBridgeGroupNumIfs() throws AgentException {
    	return new Integer(getBridgeGroupConfig().getNumIntf());
    }

    synchronized public void setBridgeGroupNumIfs(Integer numIfs) {
    }

    public Integer getBridgeGroupAesFlag() throws AgentException {
    	// Reads 1 when the group key flag is not 1. Otherwise the key length decides: 32
    	// characters give 2, 64 give 3, and any other length raises error code 5.
    	if(getBridgeGroupConfig().commonIfValues.getIntfKeyFlag() != 1) {
    		return new Integer(1);
    	}

    	if(getBridgeGroupConfig().commonIfValues.getIntfKeyStr().length() == 32) {
    		return new Integer(2);
    	}

    	if(getBridgeGroupConfig().commonIfValues.getIntfKeyStr().length() == 64) {
    		return new Integer(3);
    	}

    	throw new AgentException("",(byte)5);
    }

    synchronized public void setBridgeGroupAesFlag(Integer aesFlag) throws AgentException {
		if(aesFlag == null) {
			throw new AgentException("",(byte)10);
		}

		// Only 1 can be written, and it switches the key off. The flag is turned on only by
		// setBridgeGroupAesKey when it receives a 32- or 64-character key.
		switch(aesFlag.intValue()) {
			case 1:
		    	getBridgeGroupConfig().commonIfValues.setIntfKeyFlag((byte)0);

		    	// The key string is left in place; only the flags on the group copy and on each
		    	// added slot are cleared.
		    	for(byte intfNo = 0; intfNo < getBridgeGroupConfig().getSize(); intfNo++) {
		    		if(getBridgeGroupConfig().getIntfAddFlag(intfNo) == 1) {
		    			getBridgeGroupConfig().setIntfKeyFlag(intfNo, (byte)0);
		    		}
		    	}
				break;

			case 2:
			case 3:
				throw new AgentException("",(byte)12);

			default:
				throw new AgentException("",(byte)10);
		}
    }

    public String getBridgeGroupAesKey() throws AgentException {
    	// A fixed text is returned, so the stored key is never read back through this column.
    	return new String("*********** Aes Key is never displayed in clear text ***********");
    }

    synchronized public void setBridgeGroupAesKey(String key) throws AgentException {
    	if(!ValidationUtils.validateHexFormat(key)) {
			throw new AgentException("",(byte)10);
    	}
    	// After the hex check, the length decides the action: empty clears the key, 32 or 64
    	// characters set it, and any other length raises error code 8.
    	switch(key.length()) {
    		case 0:
    	    	getBridgeGroupConfig().commonIfValues.setIntfKeyFlag((byte)0);
    	    	getBridgeGroupConfig().commonIfValues.setIntfKeyStr(key);

    			for(byte intfNo = 0; intfNo < getBridgeGroupConfig().getSize(); intfNo++) {
    				// Only added slots whose flag is on are cleared; slots that are already off
    				// keep their own key string.
    				if(getBridgeGroupConfig().getIntfAddFlag(intfNo) == 1 && getBridgeGroupConfig().getIntfKeyFlag(intfNo) == 1) {
    	    			getBridgeGroupConfig().setIntfKeyFlag(intfNo, (byte)0);
    	    			getBridgeGroupConfig().setIntfKeyStr(intfNo, key);
    				}
    			}
    			break;

    		case 32:
    		case 64:
    	    	getBridgeGroupConfig().commonIfValues.setIntfKeyFlag((byte)1);
    	    	getBridgeGroupConfig().commonIfValues.setIntfKeyStr(key);

    			for(byte intfNo = 0; intfNo < getBridgeGroupConfig().getSize(); intfNo++) {
    				if(getBridgeGroupConfig().getIntfAddFlag(intfNo) == 1) {
    					// Every added slot gets its flag turned on and receives the new key,
    					// whatever it held before.
    					if(getBridgeGroupConfig().getIntfKeyFlag(intfNo) == 0) {
    						getBridgeGroupConfig().setIntfKeyFlag(intfNo, (byte)1);
    					}
    					getBridgeGroupConfig().setIntfKeyStr(intfNo, key);
    				}
    			}
    			break;

    		default:
    			throw new AgentException("",(byte)8);
    	}


    }

    public Integer getBridgeGroupStatus() throws AgentException {
		// The mesh level comes first: any mesh entry status other than 1 is returned as is, before
		// the group's own flags are read.
		Integer meshConfigEntryStatus = getMeshConfigEntryStatus();
		if(meshConfigEntryStatus.intValue() != 1) {
			return meshConfigEntryStatus;
		}

		if(getBridgeGroupConfig().getAddFlag() != 1) {
			return new Integer(6);
		}

		if((getBridgeGroupConfig().getChgStatus() & 0x01) != 0) {
			return new Integer(3);
		}
		return new Integer(1);
    }

    synchronized public void setBridgeGroupStatus(Integer status) throws AgentException {
		if(status == null) {
			throw new AgentException("",(byte)10);
		}

		BridgeGroupConfig bridgeGroup = null;
		switch(status.intValue()) {
			case 1:
			case 3:
				bridgeGroup = getMeshConfig().getBridgeGroup(bridgeNo());
				// A group whose add flag is already 1 is left as it is. A group with any other add
				// flag is marked added, given its zero-based id and an empty name, and its
				// interface count is rebuilt from the slots already flagged.
				if(bridgeGroup == null || bridgeGroup.getAddFlag() != 1) {
					bridgeGroup.setAddFlag((byte)1);
					bridgeGroup.setGrpId(bridgeNo());
					bridgeGroup.setGrpName("");
					byte numIntf = 0;
					for(byte intfNo = 0; intfNo < bridgeGroup.getSize(); intfNo++) {
						if(bridgeGroup.getIntfAddFlag(intfNo) == 1)
							numIntf++;
					}
					bridgeGroup.setNumIntf(numIntf);
				}
				break;

			case 2:
			case 4:
			case 5:
				throw new AgentException("",(byte)12);

			case 6:
				// Destroying needs a valid group. The group flag and every interface add flag are
				// cleared, and the interface count is set to 0.
				if(!getMeshConfig().isValidBridgeGroup(bridgeNo())) {
					throw new AgentException("",(byte)12);
				}
				bridgeGroup = getMeshConfig().getBridgeGroup(bridgeNo());
				bridgeGroup.setAddFlag((byte)0);
				for(byte intfNo = 0; intfNo < bridgeGroup.getSize(); intfNo++) {
					if(bridgeGroup.getIntfAddFlag(intfNo) == 1)
						bridgeGroup.setIntfAddFlag(intfNo,(byte)0);
				}
				bridgeGroup.setNumIntf((byte)0);
				break;

			default:
				throw new AgentException("",(byte)10);
		}
    }

	@Override
	public Integer getrowStatus() {
		Integer rowStatus = super.getrowStatus();
		if(rowStatus.intValue() == 7 || rowStatus.intValue() == 6) {
			return rowStatus;
		}
		rowStatus = new Integer(2);

		try {
			// Bridge group numbers 1 to 16 are in range. An out-of-range number reads as 7, and a
			// group the mesh config does not treat as valid reads as 6; with {1, 17, ...}, the
			// result is 7 without the config being consulted.
			if(bridgeNo <= 0 || bridgeNo > 16) {
				rowStatus = new Integer(7);
			}
			else if(!getMeshConfig().isValidBridgeGroup(bridgeNo())) {
				rowStatus = new Integer(6);
			}
			else {
				rowStatus = getBridgeGroupStatus();
			}
		} catch (AgentException e) {
		}
		return rowStatus;
	}

	@Override
	public void setrowStatus(Integer rowStatus) {
		try {
			// Refused values throw AgentException, which is dropped here, so an invalid row-status
			// write is ignored without any error.
			setBridgeGroupStatus(rowStatus);
		} catch (AgentException e) {
		}
	}

	public BridgeGroupConfig getBridgeGroupConfig() throws AgentException {
		// Selects this row's group by its zero-based number. BridgeGroupIfEntry inherits this
		// method, so group rows and interface rows edit the same config object.
		return getMeshConfig().getBridgeGroupConfig().get(bridgeNo());
	}
}
