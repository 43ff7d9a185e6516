package com.renrator.nms.cpe.tlv.data;

import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.CpeTlvCreate;
import com.renrator.nms.cpe.tlv.CpeTlvInsert;
import com.renrator.nms.cpe.tlv.InsertTlvStruct;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeLogManager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Change flags of the CPE software modules (MODULE_*_FLAG bits). Config builders OR in the flag of
 * the module they touched; on a commit createTlvs sends one MODULE_MGR_TLV naming each flagged
 * module, so the CPE applies the new settings in those modules.
 */
public class CpeModuleManager implements CpeTlvConstants, Serializable, Cloneable {

	private static final int[] MODULE_FLAGS = { MODULE_NODE_MGR_FLAG, MODULE_CPE_MGR_FLAG,
			MODULE_PASSWD_MGR_FLAG, MODULE_STATS_MGR_FLAG, MODULE_CPE_APP_FLAG, MODULE_RMM_APP_FLAG };
	private static final int[] MODULE_TLVS = { MODULE_NODE_MGR_TLV, MODULE_CPE_MGR_TLV,
			MODULE_PASSWD_MGR_TLV, MODULE_STATS_MGR_TLV, MODULE_CPE_APP_TLV, MODULE_RMM_APP_TLV };
	private static final byte[] MODULE_IDS = { MODULE_NODE_MGR, MODULE_CPE_MGR, MODULE_PASSWD_MGR,
			MODULE_STATS_MGR, MODULE_CPE_APP_MGR, MODULE_RMM_APP_MGR };

	private int chgStatus;

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Adds the module-manager TLV group for the flagged modules at the creator's offset. With no
	 * flag set nothing is added. The flags are cleared only when the insert succeeds.
	 */
	public boolean createTlvs(int cpeSerialInt, ArrayList<InsertTlvStruct> tlvList, CpeTlvCreate tlvCreate)
			throws CpeException {
		try {
			if (chgStatus == 0) {
				return true;
			}
			tlvList.clear();
			short numTlvs = 0;
			tlvList.add(new InsertTlvStruct());
			tlvList.get(numTlvs).setTlvType(MODULE_MGR_TLV);
			tlvList.get(numTlvs).setTlvValueType(TLV_NO_VALUE);
			numTlvs++;
			for (int i = 0; i < MODULE_FLAGS.length; i++) {
				if ((chgStatus & MODULE_FLAGS[i]) != 0) {
					tlvList.add(new InsertTlvStruct());
					tlvList.get(numTlvs).setTlvType(MODULE_TLVS[i]);
					tlvList.get(numTlvs).setTlvValueType(TLV_BYTE_VALUE);
					tlvList.get(numTlvs).setBTlvValue(MODULE_IDS[i]);
					numTlvs++;
				}
			}
			tlvList.get(0).setTlvLen(numTlvs);

			CpeTlvInsert tlvInsert = new CpeTlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(),
					tlvCreate.getMaxBufLen(), tlvList, numTlvs, tlvCreate.getFirstTlv());
			if (!tlvInsert.startInsert() || tlvInsert.getOffsetLength() <= tlvCreate.getOffset()) {
				CpeLogManager.severe("error inserting tlvs for module manager config "
						+ tlvCreate.getOffset() + " numTlvs " + numTlvs);
				return false;
			}
			tlvCreate.setOffset(tlvInsert.getOffsetLength());
			tlvCreate.setLength(tlvCreate.getOffset());
			chgStatus = 0;
			return true;
		} catch (Exception e) {
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	}

	/**
	 * Shallow copy via Object.clone. Returns null, after logging, if cloning fails.
	 */
	public CpeModuleManager getClone() {
		CpeModuleManager cpeModMgr = null;
		try {
			cpeModMgr = (CpeModuleManager) clone();
		} catch (Exception e) {
			CpeLogManager.error(e);
		}
		return cpeModMgr;
	}
}
