/*
 * Holds one gateway-server group's settings and a list of per-interface entries, and keeps a
 * bitmask of which group fields changed. It moves that state between memory, two SQL tables and
 * TLV buffers. Setters that take a skipChgStatus flag let parsed values be stored without marking
 * a change, while the plain setters set a bit in chgStatus. createTlvs turns the state into
 * InsertTlvStruct lists written by TlvInsert, either as one full group message or as one change
 * message per interface, and can mirror the result into the GatewayServerConfig and
 * GatewayInterfaceConfig tables. parseTlvs does the reverse, applying each interface-level entry
 * to the interface named by the most recent interface-id entry. The TLV methods and
 * queryDbOneInterface also register or release logical interface numbers per port on the node's
 * system config object.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Cloneable backs getClone, which starts from Object.clone and then replaces the interface list,
 * the two group strings and commonIfValues with copies.
 */
public class GatewayServerConfig implements TlvConstants, Serializable,
		Cloneable, DbOperations {

	/**
	 * Indexed by interface id: addIntf pads the list with nulls so that slot i belongs to id i,
	 * and ids never added stay null. Most per-interface accessors call get(index) directly, so
	 * they throw for an index past the end or for a null slot. getIntfId, getIntfAddFlag and
	 * getIntfChgStatus accept a null slot but not an index past the end; hasIntf accepts both.
	 */
	public ArrayList<GatewayInterfaceConfig> gatewayInterfacesConfig = new ArrayList<GatewayInterfaceConfig>();

	/**
	 * createTlvs builds a full message only when this is 0 (remove the group) or 1 (add it);
	 * queryDb sets it to 1 when it loads a row. The constructor's -1 makes createTlvs send a
	 * header alone.
	 */
	private byte addFlag;

	/**
	 * Together with the node address, forms the key of the group row and of its interface rows. It
	 * is written with setShort, so the sign is kept and -1 is stored as -1.
	 */
	private byte grpId;

	private String grpName;

	/**
	 * Both per-interface database methods copy this value into the group row, so it has to be set
	 * before they run.
	 */
	private byte numIntf;

	/**
	 * When this is 1, createTlvs adds the key entry after the keyFlag entry.
	 */
	private byte keyFlag;

	/**
	 * Holds the encrypted text when set through setKeyStrMrm; setKeyStr, queryDb and insertIntoDb
	 * move the stored text unchanged.
	 */
	private String keyStr;

	/**
	 * When this is 1, the TLV and database paths also handle the secondary server address, the
	 * secondary logical interface and the sync logical interface.
	 */
	private byte gwSrvFlag;

	private int gwSrvPriIp;
	
	private int gwSrvSecIp;

	/**
	 * Starts at 0 rather than the -1 used by the other byte fields.
	 */
	private byte syncLogicalIf;

	/**
	 * setSyncTunnelName compares by calling equals on this field, so it has to hold a non-null
	 * value when that setter runs.
	 */
	private String syncTunnelName;

	private byte nodeType;

	/**
	 * Makes createTlvs choose between the full group message (false) and one change message per
	 * interface whose change status is non-zero (true).
	 */
	private boolean changeIntfOnly;

	/**
	 * Bitmask of changed group fields: 1 addFlag (setIntfAddFlag also sets it), 2 grpId, 4
	 * grpName, 8 numIntf, 0x10 keyFlag, 0x20 keyStr, 0x40 gwSrvPriIp, 0x1000 gwSrvFlag, 0x2000
	 * gwSrvSecIp, 0x8000 syncTunnelName, 0x10000 syncLogicalIf. Inside this class, bits are only
	 * ORed in; setChgStatus replaces the whole mask.
	 */
	private int chgStatus;

	public final static int MAX_NUM_INTERFACES = 8;

	/*
	 * this contains values that are common to all interfaces
	 */
	public GatewayInterfaceConfig commonIfValues;

	/**
	 * The unset markers are written straight to the fields, and chgStatus is cleared afterwards,
	 * so a new object starts with no change bits. Numeric fields start at -1 and strings at empty,
	 * except syncLogicalIf (0) and nodeType (1).
	 */
	public GatewayServerConfig() {

		this.addFlag = -1;

		this.grpId = -1;

		this.grpName = "";

		this.numIntf = -1;

		this.keyFlag = -1;

		this.keyStr = "";

		this.gwSrvFlag = -1;

		this.gwSrvPriIp = -1;
		
		this.gwSrvSecIp = -1;

		this.syncLogicalIf = 0;

		this.syncTunnelName = "";

		setNodeType((byte) 1);

		chgStatus = 0;

		setChangeIntfOnly(false);

		commonIfValues = new GatewayInterfaceConfig();

		// Tags the chgStatus bean property with transient=TRUE. java.beans encoders such as
		// XMLEncoder skip a property tagged this way, and Introspector caches BeanInfo per class,
		// so later lookups see the tag. If introspection fails, only the stack trace is printed
		// and the object stays usable.
		try {
			BeanInfo info = Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor propertyDescriptors[] = info
					.getPropertyDescriptors();
			for (int i = 0; i < propertyDescriptors.length; i++) {
				PropertyDescriptor descriptor = propertyDescriptors[i];
				if (descriptor.getName().equals("chgStatus"))
					descriptor.setValue("transient", Boolean.TRUE);
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops every slot, nulls included, so getSize returns 0 and the next addIntf pads from index
	 * 0.
	 */
	public void clearAllIntf() {
		gatewayInterfacesConfig.clear();
	}

	/**
	 * Creates a fresh entry for intfIndex and makes the list long enough to hold it at that
	 * position.
	 */
	public void addIntf(byte intfIndex) {
		GatewayInterfaceConfig intf = new GatewayInterfaceConfig();

		int size = gatewayInterfacesConfig.size();

		// Appends nulls from the current size up to and including intfIndex. With size 2 and
		// intfIndex 4, nulls go in at 2, 3 and 4, giving size 5. When intfIndex is already below
		// the size, the loop adds nothing.
		for (int i = size; i <= intfIndex; i++) {
			gatewayInterfacesConfig.add(i, null);
		}

		// Replaces the slot with the new entry, so calling addIntf for an id that already exists
		// discards that interface's earlier values. A negative index makes set throw.
		gatewayInterfacesConfig.set(intfIndex, intf);
	}

	/**
	 * Counts null slots as well, so the result is one more than the highest id added, not the
	 * number of interfaces in use.
	 */
	public int getSize() {
		return gatewayInterfacesConfig.size();
	}

	/**
	 * Sets bit 1 only when the value really changes and skipChgStatus is false. Each group setter
	 * that takes skipChgStatus follows this same pattern with its own bit.
	 */
	public void setAddFlag(byte addFlag, boolean skipChgStatus) {
		if (this.addFlag != addFlag) {
			this.addFlag = addFlag;

			if (!skipChgStatus)
				chgStatus |= 1;
		}
	}

	/**
	 * The marking form; parseTlvs uses the two-argument form with true, so values read from a
	 * device are stored without a change bit.
	 */
	public void setAddFlag(byte addFlag) {
		setAddFlag(addFlag, false);
	}

	public byte getAddFlag() {
		return addFlag;
	}

	/**
	 * Example: changing grpId from 3 to 5 while chgStatus is 1 gives 1 | 2 = 3.
	 */
	public void setGrpId(byte grpId, boolean skipChgStatus) {
		if (grpId != this.grpId) {
			this.grpId = grpId;

			if (!skipChgStatus)
				chgStatus |= 2;
		}
	}

	public void setGrpId(byte grpId) {
		setGrpId(grpId, false);
	}

	public byte getGrpId() {
		return grpId;
	}

	/**
	 * A null current name counts as changed, which avoids calling equals on null. A null argument
	 * against a non-null name also counts as a change and sets bit 4.
	 */
	public void setGrpName(String grpName, boolean skipChgStatus) {
		if (this.grpName == null) {
			this.grpName = grpName;

			if (!skipChgStatus)
				chgStatus |= 4;
		} else if (!this.grpName.equals(grpName)) {
			this.grpName = grpName;

			if (!skipChgStatus)
				chgStatus |= 4;
		}
	}

	public void setGrpName(String grpName) {
		setGrpName(grpName, false);
	}

	public String getGrpName() {
		return grpName;
	}

	/**
	 * Marks bit 8 on change.
	 */
	public void setNumIntf(byte numIntf, boolean skipChgStatus) {
		if (this.numIntf != numIntf) {
			this.numIntf = numIntf;

			if (!skipChgStatus)
				chgStatus |= 8;
		}
	}

	public void setNumIntf(byte numIntf) {
		setNumIntf(numIntf, false);
	}

	public byte getNumIntf() {
		return numIntf;
	}

	/**
	 * Marks bit 0x10 on change.
	 */
	public void setKeyFlag(byte keyFlag, boolean skipChgStatus) {
		if (this.keyFlag != keyFlag) {
			this.keyFlag = keyFlag;

			if (!skipChgStatus)
				chgStatus |= 0x10;
		}
	}

	public void setKeyFlag(byte keyFlag) {
		setKeyFlag(keyFlag, false);
	}

	public byte getKeyFlag() {
		return keyFlag;
	}

	/**
	 * Encrypts the plain key with the configured encrypter before comparing, so both the stored
	 * field and the comparison use encrypted text, and bit 0x20 is set only when the encrypted
	 * form differs. If encryption throws, the failure is logged and the method returns with the
	 * key and chgStatus unchanged.
	 */
	public void setKeyStrMrm(String keyStr, boolean skipChgStatus) {
		String encryptPwd = null;
		try {
			encryptPwd = RenratorUtil.getConfigEncrypter().encrypt(keyStr);
		} catch (StringEncrypter.EncryptionException e) {
			NmsLogManager.getLogger().severe("TLV encryption failed");
			return;
		}
		if (this.keyStr == null) {
			this.keyStr = encryptPwd;

			if (!skipChgStatus)
				chgStatus |= 0x20;
		} else if (!this.keyStr.equals(encryptPwd)) {
			this.keyStr = encryptPwd;

			if (!skipChgStatus)
				chgStatus |= 0x20;
		}
	}

	public void setKeyStrMrm(String keyStr) {
		setKeyStrMrm(keyStr, false);
	}

	/**
	 * Stores the text exactly as given, with no encryption and no change bit; getKeyStrMrm later
	 * tries to decrypt whatever is stored here.
	 */
	public void setKeyStr(String keyStr) {
		this.keyStr = keyStr;
	}

	/**
	 * Returns the decrypted key, or null when decryption throws.
	 */
	public String getKeyStrMrm() {
		String decryptedPwd = null;
		try {
			decryptedPwd = RenratorUtil.getConfigEncrypter().decrypt(keyStr);
		} catch (StringEncrypter.EncryptionException e) {
			NmsLogManager.getLogger().severe("TLV decryption failed");
		}

		return decryptedPwd;
	}

	public String getKeyStr() {
		return keyStr;
	}

	/**
	 * Marks bit 0x1000 on change.
	 */
	public void setGwSrvFlag(byte gwSrvFlag, boolean skipChgStatus) {
		if (this.gwSrvFlag != gwSrvFlag) {
			this.gwSrvFlag = gwSrvFlag;

			if (!skipChgStatus)
				chgStatus |= 0x1000;
		}
	}

	public void setGwSrvFlag(byte gwSrvFlag) {
		setGwSrvFlag(gwSrvFlag, false);
	}

	public byte getGwSrvFlag() {
		return gwSrvFlag;
	}

	/**
	 * Marks bit 0x40 on change.
	 */
	public void setGwSrvPriIp(int gwSrvPriIp, boolean skipChgStatus) {
		if (this.gwSrvPriIp != gwSrvPriIp) {
			this.gwSrvPriIp = gwSrvPriIp;

			if (!skipChgStatus)
				chgStatus |= 0x40;
		}
	}

	public void setGwSrvPriIp(int gwSrvPriIp) {
		setGwSrvPriIp(gwSrvPriIp, false);
	}

	public int getGwSrvPriIp() {
		return gwSrvPriIp;
	}

	/**
	 * Marks bit 0x2000 on change.
	 */
	public void setGwSrvSecIp(int gwSrvSecIp, boolean skipChgStatus) {
		if (this.gwSrvSecIp != gwSrvSecIp) {
			this.gwSrvSecIp = gwSrvSecIp;

			if (!skipChgStatus)
				chgStatus |= 0x2000;
		}
	}

	public void setGwSrvSecIp(int gwSrvSecIp) {
		setGwSrvSecIp(gwSrvSecIp, false);
	}

	public int getGwSrvSecIp() {
		return gwSrvSecIp;
	}
	
	/**
	 * Writes to the entry only when the value differs. Apart from setIntfAddFlag, the
	 * per-interface setters here leave this object's chgStatus untouched.
	 */
	public void setIntfId(byte intfIndex, byte intfId) {
		if (intfId != gatewayInterfacesConfig.get(intfIndex).getIntfId()) {
			gatewayInterfacesConfig.get(intfIndex).setIntfId(intfId);

		}
	}

	/**
	 * Returns -1 for a null slot instead of throwing; an index at or past the list size still
	 * throws.
	 */
	public byte getIntfId(byte intfIndex) {
		return (gatewayInterfacesConfig.get(intfIndex) != null ? gatewayInterfacesConfig
				.get(intfIndex).getIntfId()
				: (byte)-1);
	}

	/**
	 * Throws for a null or out-of-range slot, so addIntf has to create the entry first; parseTlvs
	 * checks hasIntf before calling setters like this one.
	 */
	public void setIntfIp(byte intfIndex, int intfIp) {
		if (intfIp != gatewayInterfacesConfig.get(intfIndex).getIntfIp()) {
			gatewayInterfacesConfig.get(intfIndex).setIntfIp(intfIp);

		}
	}

	/**
	 * Unlike getIntfId, this throws for a null slot.
	 */
	public int getIntfIp(byte intfIndex) {
		return gatewayInterfacesConfig.get(intfIndex).getIntfIp();
	}

	public void setIntfIpMsk(byte intfIndex, int intfIpMsk) {
		if (intfIpMsk != gatewayInterfacesConfig.get(intfIndex).getIntfIpMsk()) {
			gatewayInterfacesConfig.get(intfIndex).setIntfIpMsk(intfIpMsk);

		}
	}

	public int getIntfIpMsk(byte intfIndex) {
		return gatewayInterfacesConfig.get(intfIndex).getIntfIpMsk();
	}

	public void setIntfIpDefgw(byte intfIndex, int intfIpDefgw) {
		if (intfIpDefgw != gatewayInterfacesConfig.get(intfIndex)
				.getIntfIpDefgw()) {
			gatewayInterfacesConfig.get(intfIndex).setIntfIpDefgw(intfIpDefgw);

		}
	}

	public int getIntfIpDefgw(byte intfIndex) {
		return gatewayInterfacesConfig.get(intfIndex).getIntfIpDefgw();
	}

	/**
	 * Marks bit 0x10000 on change.
	 */
	public void setSyncLogicalIf(byte syncLogicalIf, boolean skipChgStatus) {
		if (this.syncLogicalIf != syncLogicalIf) {
			this.syncLogicalIf = syncLogicalIf;

			if (!skipChgStatus)
				chgStatus |= 0x10000;
		}
	}

	public void setSyncLogicalIf(byte syncLogicalIf) {
		setSyncLogicalIf(syncLogicalIf, false);
	}

	public byte getSyncLogicalIf() {
		return syncLogicalIf;
	}

	/**
	 * Marks bit 0x8000 on change. A null argument counts as a change, because equals with null
	 * returns false.
	 */
	public void setSyncTunnelName(String syncTunnelName, boolean skipChgStatus) {
		if (!this.syncTunnelName.equals(syncTunnelName)) {
			this.syncTunnelName = syncTunnelName;

			if (!skipChgStatus)
				chgStatus |= 0x8000;
		}
	}

	public void setSyncTunnelName(String syncTunnelName) {
		setSyncTunnelName(syncTunnelName, false);
	}

	public String getSyncTunnelName() {
		return syncTunnelName;
	}

	/*
	 * Setting of these values should override the common values
	 */
	public void setIntfSrvPriIp(byte intfIndex, int intfSrvPriIp) {
		// When the value differs from this entry's value, also copies it into commonIfValues.
		// commonIfValues therefore ends up holding whichever interface changed it last; the three
		// server-side setters below work the same way.
		if (intfSrvPriIp != gatewayInterfacesConfig.get(intfIndex)
				.getIntfSrvPriIp()) {
			gatewayInterfacesConfig.get(intfIndex).setIntfSrvPriIp(intfSrvPriIp);
			
			commonIfValues.setIntfSrvPriIp(intfSrvPriIp);

		}
	}

	public int getIntfSrvPriIp(byte intfIndex) {
		return gatewayInterfacesConfig.get(intfIndex).getIntfSrvPriIp();
	}
	
	public void setIntfSrvSecIp(byte intfIndex, int intfSrvSecIp) {
		if (intfSrvSecIp != gatewayInterfacesConfig.get(intfIndex)
				.getIntfSrvSecIp()) {
			gatewayInterfacesConfig.get(intfIndex).setIntfSrvSecIp(intfSrvSecIp);
			
			commonIfValues.setIntfSrvSecIp(intfSrvSecIp);

		}
	}

	public int getIntfSrvSecIp(byte intfIndex) {
		return gatewayInterfacesConfig.get(intfIndex).getIntfSrvSecIp();
	}

	public void setIntfSrvIpMsk(byte intfIndex, int intfSrvIpMsk) {
		if (intfSrvIpMsk != gatewayInterfacesConfig.get(intfIndex)
				.getIntfSrvIpMsk()) {
			gatewayInterfacesConfig.get(intfIndex).setIntfSrvIpMsk(
					intfSrvIpMsk);
			
			commonIfValues.setIntfSrvIpMsk(intfSrvIpMsk);

		}
	}

	public int getIntfSrvIpMsk(byte intfIndex) {
		return (gatewayInterfacesConfig.get(intfIndex).getIntfSrvIpMsk());
	}

	public void setIntfSrvDefgw(byte intfIndex, int intfSrvDefgw) {
		if (intfSrvDefgw != gatewayInterfacesConfig.get(intfIndex)
				.getIntfSrvDefgw()) {
			gatewayInterfacesConfig.get(intfIndex).setIntfSrvDefgw(
					intfSrvDefgw);
			
			commonIfValues.setIntfSrvDefgw(intfSrvDefgw);

		}
	}

	public int getIntfSrvDefgw(byte intfIndex) {
		return (gatewayInterfacesConfig.get(intfIndex).getIntfSrvDefgw());
	}

	public void setIntfSrvPortNum(byte intfIndex, byte intfSrvPortNum) {
		if (intfSrvPortNum != gatewayInterfacesConfig.get(intfIndex)
				.getIntfSrvPortNum()) {
			gatewayInterfacesConfig.get(intfIndex).setIntfSrvPortNum(
					intfSrvPortNum);
			
			commonIfValues.setIntfSrvPortNum(intfSrvPortNum);

		}
	}

	public byte getIntfSrvPortNum(byte intfIndex) {
		return (gatewayInterfacesConfig.get(intfIndex).getIntfSrvPortNum());
	}

	/**
	 * A null current name takes the new value without calling equals on null.
	 */
	public void setIntfTunlName(byte intfIndex, String intfTunlName) {
		if (gatewayInterfacesConfig.get(intfIndex).getIntfTunlName() == null) {
			gatewayInterfacesConfig.get(intfIndex).setIntfTunlName(
					intfTunlName);

		} else if (!gatewayInterfacesConfig.get(intfIndex).getIntfTunlName()
				.equals(intfTunlName)) {
			gatewayInterfacesConfig.get(intfIndex).setIntfTunlName(
					intfTunlName);

		}
	}

	public String getIntfTunlName(byte intfIndex) {
		return gatewayInterfacesConfig.get(intfIndex)
				.getIntfTunlName();
	}

	public void setIntfNodeIp(byte intfIndex, int intfNodeIp) {
		if (intfNodeIp != gatewayInterfacesConfig.get(intfIndex)
				.getIntfNodeIp()) {
			gatewayInterfacesConfig.get(intfIndex).setIntfNodeIp(intfNodeIp);

		}
	}

	public int getIntfNodeIp(byte intfIndex) {
		return gatewayInterfacesConfig.get(intfIndex).getIntfNodeIp();
	}

	public void setIntfPortNum(byte intfIndex, byte intfPortNum) {
		if (intfPortNum != gatewayInterfacesConfig.get(intfIndex)
				.getIntfPortNum()) {
			gatewayInterfacesConfig.get(intfIndex).setIntfPortNum(
					intfPortNum);

		}
	}

	public byte getIntfPortNum(byte intfIndex) {
		return gatewayInterfacesConfig.get(intfIndex).getIntfPortNum();
	}

	public void setIntfCapacity(byte intfIndex, byte intfCapacity) {
		if (intfCapacity != gatewayInterfacesConfig.get(intfIndex)
				.getIntfCapacity()) {
			gatewayInterfacesConfig.get(intfIndex).setIntfCapacity(
					intfCapacity);

		}
	}

	public byte getIntfCapacity(byte intfIndex) {
		return gatewayInterfacesConfig.get(intfIndex).getIntfCapacity();
	}

	public void setIntfPrimaryLogicalIf(byte intfIndex,
			byte intfPrimaryLogicalIf) {
		if (intfPrimaryLogicalIf != gatewayInterfacesConfig.get(intfIndex)
				.getIntfPrimaryLogicalIf()) {
			gatewayInterfacesConfig.get(intfIndex).setIntfPrimaryLogicalIf(
					intfPrimaryLogicalIf);

		}
	}

	public byte getIntfPrimaryLogicalIf(byte intfIndex) {
		return gatewayInterfacesConfig.get(intfIndex)
				.getIntfPrimaryLogicalIf();
	}

	public void setIntfSecondaryLogicalIf(byte intfIndex,
			byte intfSecondaryLogicalIf) {
		if (intfSecondaryLogicalIf != gatewayInterfacesConfig.get(intfIndex)
				.getIntfSecondaryLogicalIf()) {
			gatewayInterfacesConfig.get(intfIndex).setIntfSecondaryLogicalIf(
					intfSecondaryLogicalIf);

		}
	}

	public byte getIntfSecondaryLogicalIf(byte intfIndex) {
		return gatewayInterfacesConfig.get(intfIndex)
				.getIntfSecondaryLogicalIf();
	}

	public void setIntfSvrLogicalIf(byte intfIndex, byte intfSvrLogicalIf) {
		if (intfSvrLogicalIf != gatewayInterfacesConfig.get(intfIndex)
				.getIntfSvrLogicalIf()) {
			gatewayInterfacesConfig.get(intfIndex).setIntfSvrLogicalIf(
					intfSvrLogicalIf);

		}
	}

	public byte getIntfSvrLogicalIf(byte intfIndex) {
		return gatewayInterfacesConfig.get(intfIndex)
				.getIntfSvrLogicalIf();
	}

	/**
	 * Passes skipChgStatus on to the entry. When the flag changes and marking is on, it also sets
	 * bit 1 of this object's chgStatus, the same bit setAddFlag uses, so adding or removing an
	 * interface also shows as a group-level add-flag change.
	 */
	public void setIntfAddFlag(byte intfIndex, byte intfAddFlag,
			boolean skipChgStatus) {
		if (gatewayInterfacesConfig.get(intfIndex).getIntfAddFlag() != intfAddFlag) {
			gatewayInterfacesConfig.get(intfIndex).setIntfAddFlag(intfAddFlag,
					skipChgStatus);
			if (!skipChgStatus)
				chgStatus |= 1;
		}
	}

	public void setIntfAddFlag(byte intfIndex, byte intfAddFlag) {
		setIntfAddFlag(intfIndex, intfAddFlag, false);
	}

	/**
	 * Returns -1 for a null slot. Since -1 is neither 0 nor 1, every interface loop in createTlvs
	 * skips such slots.
	 */
	public byte getIntfAddFlag(byte intfIndex) {
		return (gatewayInterfacesConfig.get(intfIndex) != null ? gatewayInterfacesConfig
				.get(intfIndex).getIntfAddFlag() : (byte)-1);
	}

	/**
	 * Replaces the whole mask; passing 0 clears every change bit.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Writes into the entry with no comparison and no effect on this object's chgStatus; a null
	 * slot throws.
	 */
	public void setIntfChgStatus(int intfIndex, int intfChgStatus) {
		gatewayInterfacesConfig.get(intfIndex).setIntfChgStatus(
				intfChgStatus);
	}

	/**
	 * Returns 0 for a null slot, which makes the change-only path of createTlvs skip it.
	 */
	public int getIntfChgStatus(int intfIndex) {
		return (gatewayInterfacesConfig.get(intfIndex) != null ? gatewayInterfacesConfig
				.get(intfIndex).getIntfChgStatus() : 0);
	}

	public boolean isChangeIntfOnly() {
		return changeIntfOnly;
	}

	public void setChangeIntfOnly(boolean changeIntfOnly) {
		this.changeIntfOnly = changeIntfOnly;
	}

	/**
	 * Deep-copies the object so the copy can be edited without touching this one.
	 */
	public GatewayServerConfig getClone() {

		GatewayServerConfig gatewayServerConfigClone = null;
		try {

			// Object.clone copies every primitive field, including chgStatus, changeIntfOnly and
			// nodeType. It starts out sharing the references that the following lines replace.
			gatewayServerConfigClone = (GatewayServerConfig) clone();

			if (grpName != null)
				gatewayServerConfigClone.grpName = new String(grpName);

			if (keyStr != null)
				gatewayServerConfigClone.keyStr = new String(keyStr);

			// The new list holds a clone of each entry and keeps null slots as null at the same
			// index, so ids still match list positions.
			gatewayServerConfigClone.gatewayInterfacesConfig = new ArrayList<GatewayInterfaceConfig>();

			for (byte i = 0; i < gatewayInterfacesConfig.size(); i++) {

				gatewayServerConfigClone.gatewayInterfacesConfig.add(i,
						gatewayInterfacesConfig.get(i) != null ? gatewayInterfacesConfig
								.get(i).getClone()
								: null);
			}

			gatewayServerConfigClone.commonIfValues = commonIfValues.getClone();

		} catch (Exception e) {
			// Any exception is logged and the method returns whatever was assigned so far, which
			// is null if clone itself threw.
			Debug.error(e);
		}

		return gatewayServerConfigClone;
	}

	/**
	 * Deletes the interface rows for ids 0 through 15 one at a time, each call also rewriting
	 * numIntf in the group row, and then deletes the group row for this grpId. A failure is logged
	 * and rethrown as an NmsException that keeps the cause.
	 */
	public void deleteFromDb(Connection con, int nodeIpAddr)
			throws NmsException {
		try {
			// delete all interfaces
			for (byte i = 0; i < 16; i++) {
				deleteFromDbOneInterface(con, nodeIpAddr, i);
			}

			PreparedStatement ps = con
					.prepareStatement("delete from GatewayServerConfig where nodeIpAddr = ? and grpId = ?");

			ps.setInt(1, nodeIpAddr);
			ps.setShort(2, grpId);

			ps.executeUpdate();

			ps.close();

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}

	}

	/**
	 * Deletes first, and deleteFromDb also removes interface rows 0 through 15, so this call
	 * replaces the stored group. insertIntoDbOneInterface then has to run for each interface that
	 * should remain. addFlag, nodeType and chgStatus are not stored.
	 */
	public void insertIntoDb(Connection con, int nodeIpAddr)
			throws NmsException {
		try {

			deleteFromDb(con, nodeIpAddr);

			PreparedStatement ps = con
					.prepareStatement("insert into GatewayServerConfig (nodeIpAddr, grpId, grpName, numIntf, keyFlag, keyStr, gwSrvPriIp, gwSrvFlag, gwSrvSecIp, syncLogicalIf, syncTunnelName) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

			ps.setInt(1, nodeIpAddr);
			ps.setShort(2, grpId);
			ps.setString(3, grpName);
			ps.setShort(4, numIntf);
			ps.setShort(5, keyFlag);
			// The key is written as held in memory, which is encrypted text when it was set
			// through setKeyStrMrm.
			ps.setString(6, keyStr);
			ps.setInt(7, gwSrvPriIp);
			ps.setShort(8, gwSrvFlag);
			ps.setInt(9, gwSrvSecIp);
			ps.setInt(10, syncLogicalIf);
			ps.setString(11, syncTunnelName);

			ps.executeUpdate();

			ps.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}

	}

	/**
	 * index is used as the intfId column value. After the delete, the in-memory numIntf is written
	 * into the group row, so the caller sets numIntf to the count wanted after the change. If no
	 * group row exists, that update matches no rows.
	 */
	public void deleteFromDbOneInterface(Connection con, int nodeIpAddr,
			byte index) throws NmsException {
		try {

			PreparedStatement ps = con
					.prepareStatement("delete from GatewayInterfaceConfig where nodeIpAddr = ? and grpId = ? and intfId = ?");

			ps.setInt(1, nodeIpAddr);
			ps.setShort(2, grpId);
			ps.setShort(3, index);

			ps.executeUpdate();

			ps.close();

			// update the group table as well

			ps = con.prepareStatement("update GatewayServerConfig set numIntf = ? where nodeIpAddr = ? and grpId = ?");
			ps.setShort(1, numIntf);
			ps.setInt(2, nodeIpAddr);
			ps.setShort(3, grpId);

			ps.executeUpdate();

			ps.close();

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}

	}

	/**
	 * Deletes the row keyed by intfId = index, then inserts a row using the entry's own intfId.
	 * The two match when the entry was created by addIntf and given its id by parseTlvs or
	 * queryDbOneInterface, both of which use the slot index as the id. A null slot throws inside
	 * the try and comes out as NmsException.
	 */
	public void insertIntoDbOneInterface(Connection con, int nodeIpAddr,
			byte index) throws NmsException {
		try {

			deleteFromDbOneInterface(con, nodeIpAddr, index);

			PreparedStatement ps = con
					.prepareStatement("insert into GatewayInterfaceConfig (nodeIpAddr, grpId, intfId, intfIp, intfIpMsk, intfIpDefgw, intfSrvPriIp, intfSrvIpMsk, intfSrvDefgw, intfSrvPortNum, intfNodeIp, intfPortNum, intfTunlName, capacity, intfPrimaryLogicalIf, svrLogicalIf, intfSrvSecIp, intfSecondaryLogicalIf)  values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

			// The 18 values follow the column list. queryDbOneInterface reads the same columns
			// minus the three key columns, in its own order, so a column change has to be made in
			// both statements.
			ps.setInt(1, nodeIpAddr);
			ps.setShort(2, grpId);
			ps.setShort(3, gatewayInterfacesConfig.get(index).getIntfId());
			ps.setInt(4, gatewayInterfacesConfig.get(index).getIntfIp());
			ps.setInt(5, gatewayInterfacesConfig.get(index).getIntfIpMsk());
			ps.setInt(6, gatewayInterfacesConfig.get(index).getIntfIpDefgw());
			ps.setInt(7, gatewayInterfacesConfig.get(index).getIntfSrvPriIp());
			ps.setInt(8, gatewayInterfacesConfig.get(index).getIntfSrvIpMsk());
			ps.setInt(9, gatewayInterfacesConfig.get(index).getIntfSrvDefgw());
			ps.setShort(10, gatewayInterfacesConfig.get(index)
					.getIntfSrvPortNum());
			ps.setInt(11, gatewayInterfacesConfig.get(index).getIntfNodeIp());
			ps.setShort(12, gatewayInterfacesConfig.get(index).getIntfPortNum());
			ps.setString(13, gatewayInterfacesConfig.get(index).getIntfTunlName());
			ps.setShort(14, gatewayInterfacesConfig.get(index).getIntfCapacity());
			ps.setShort(15, gatewayInterfacesConfig.get(index)
					.getIntfPrimaryLogicalIf());
			ps.setShort(16, gatewayInterfacesConfig.get(index)
					.getIntfSvrLogicalIf());
			ps.setInt(17, gatewayInterfacesConfig.get(index).getIntfSrvSecIp());
			ps.setShort(18, gatewayInterfacesConfig.get(index)
					.getIntfSecondaryLogicalIf());

			ps.executeUpdate();

			ps.close();

			// update the group table as well

			ps = con.prepareStatement("update GatewayServerConfig set numIntf = ? where nodeIpAddr = ? and grpId = ?");
			ps.setShort(1, numIntf);
			ps.setInt(2, nodeIpAddr);
			ps.setShort(3, grpId);

			ps.executeUpdate();

			ps.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}

	}

	/**
	 * The body is empty, so calling it changes neither the database nor this object.
	 */
	public void updateDb(Connection con, int nodeIpAddr) throws NmsException {
	}

	/**
	 * index is the grpId to load. Each row found writes the group fields directly, bypassing the
	 * setters, so chgStatus is untouched, and sets addFlag to 1. With no row, the fields keep
	 * their earlier values and addFlag stays as it was.
	 */
	public void queryDb(Connection con, int nodeIpAddr, int index)
			throws NmsException {
		try {

			PreparedStatement ps = con
					.prepareStatement(
                        "select grpId, grpName, numIntf, keyFlag, keyStr, gwSrvPriIp , gwSrvFlag, gwSrvSecIp, syncLogicalIf, syncTunnelName from GatewayServerConfig where nodeIpAddr = ? and grpId = ?",
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

			ps.setInt(1, nodeIpAddr);
			ps.setShort(2, (short) index);

			ResultSet rs = ps.executeQuery();

			while (rs.next()) {

				int count = 1;
				// Short columns are narrowed to byte, so a stored 200 comes back as -56.
				grpId = (byte) rs.getShort(count++);
				grpName = rs.getString(count++);
				numIntf = (byte) rs.getShort(count++);
				keyFlag = (byte) rs.getShort(count++);
				keyStr = rs.getString(count++);
				gwSrvPriIp = rs.getInt(count++);
				gwSrvFlag = (byte) rs.getShort(count++);
				gwSrvSecIp = rs.getInt(count++);
				syncLogicalIf = (byte) rs.getShort(count++);
				syncTunnelName = rs.getString(count++);
				addFlag = 1;
			}

			rs.close();

			ps.close();

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}

	}

	public int queryDbForNumRows(Connection con, int nodeIpAddr)
			throws NmsException {
		try {

			PreparedStatement ps = con
					.prepareStatement(
                        "select grpId from GatewayServerConfig where nodeIpAddr = ?",
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

			ps.setInt(1, nodeIpAddr);

			ResultSet rs = ps.executeQuery();

			// last() needs the scroll-insensitive cursor requested above. With no rows, last()
			// finds no row and getRow returns 0, so the result is 0.
			rs.last();
			int rows = rs.getRow();

			ps.close();

			return rows;

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}

	}

	/**
	 * Writes each stored grpId for the node into the caller's array, starting at index 0. The
	 * parameter shadows the interface-list field, so the field is not touched. If the array is
	 * shorter than the row count, the write throws and comes out as NmsException. Array slots past
	 * the row count keep their old values.
	 */
	public void queryDbForGrpId(Connection con, int nodeIpAddr,
			byte gatewayInterfacesConfig[]) throws NmsException {
		try {

			PreparedStatement ps = con
					.prepareStatement(
                        "select grpId from GatewayServerConfig where nodeIpAddr = ?",
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

			ps.setInt(1, nodeIpAddr);

			ResultSet rs = ps.executeQuery();

			int index = 0;
			while (rs.next()) {
				gatewayInterfacesConfig[index++] = (byte) rs.getShort(1);
			}

			rs.close();

			ps.close();

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}

	}

	/**
	 * Same pattern as queryDbForGrpId, but lists the interface ids stored under this object's
	 * current grpId.
	 */
	public void queryDbForIntfId(Connection con, int nodeIpAddr,
			byte ifCfg[]) throws NmsException {
		try {

			PreparedStatement ps = con
					.prepareStatement(
                        "select intfId from GatewayInterfaceConfig where nodeIpAddr = ? and grpId = ?",
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

			ps.setInt(1, nodeIpAddr);
			ps.setShort(2, grpId);

			ResultSet rs = ps.executeQuery();

			int index = 0;
			while (rs.next()) {
				ifCfg[index++] = (byte) rs.getShort(1);
			}

			rs.close();

			ps.close();

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Loads one interface using this grpId and reads gwSrvFlag and syncLogicalIf from the group
	 * fields, so queryDb or the group setters have to run first. For a matching row, addIntf
	 * creates a fresh entry at index, the 15 columns are copied in select order, and intfId and
	 * addFlag are set to index and 1 through the entry's own setters. The interface's logical
	 * interfaces are then registered on sc with flag 1.
	 */
	public void queryDbOneInterface(Connection con, int nodeIpAddr,
			int index, NodeSysConfig sc) throws NmsException {
		try {

			PreparedStatement ps = con
					.prepareStatement(
                        "select intfIp, intfIpMsk, intfIpDefgw, intfSrvPriIp, intfSrvIpMsk, intfSrvDefgw, intfSrvPortNum, intfNodeIp, intfPortNum, intfTunlName, capacity, intfPrimaryLogicalIf, svrLogicalIf, intfSrvSecIp, intfSecondaryLogicalIf from GatewayInterfaceConfig where nodeIpAddr = ? and grpId = ? and intfId = ?",
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

			ps.setInt(1, nodeIpAddr);
			ps.setShort(2, grpId);
			ps.setShort(3, (short) index);

			ResultSet rs = ps.executeQuery();

			while (rs.next()) {

				// addIntf runs inside the row loop, so the entry is created only when a row
				// exists; with no row the list is left as it was.
				addIntf((byte) index);

				int count = 1;
				gatewayInterfacesConfig.get(index).setIntfIp(rs.getInt(count++));
				gatewayInterfacesConfig.get(index).setIntfIpMsk(rs.getInt(count++));
				gatewayInterfacesConfig.get(index).setIntfIpDefgw(rs.getInt(count++));
				gatewayInterfacesConfig.get(index).setIntfSrvPriIp(rs.getInt(count++));
				gatewayInterfacesConfig.get(index).setIntfSrvIpMsk(rs.getInt(count++));
				gatewayInterfacesConfig.get(index).setIntfSrvDefgw(rs.getInt(count++));
				gatewayInterfacesConfig.get(index)
						.setIntfSrvPortNum((byte) rs.getShort(count++));
				gatewayInterfacesConfig.get(index).setIntfNodeIp(rs.getInt(count++));
				gatewayInterfacesConfig.get(index).setIntfPortNum((byte) rs.getShort(count++));
				gatewayInterfacesConfig.get(index).setIntfTunlName(rs.getString(count++));
				gatewayInterfacesConfig.get(index).setIntfCapacity((byte) rs.getShort(count++));
				gatewayInterfacesConfig.get(index).setIntfPrimaryLogicalIf(
						(byte) rs.getShort(count++));
				gatewayInterfacesConfig.get(index).setIntfSvrLogicalIf(
						(byte) rs.getShort(count++));
				gatewayInterfacesConfig.get(index).setIntfSrvSecIp(rs.getInt(count++));
				gatewayInterfacesConfig.get(index).setIntfSecondaryLogicalIf(
						(byte) rs.getShort(count++));

				gatewayInterfacesConfig.get(index).setIntfId((byte) index);
				gatewayInterfacesConfig.get(index).setIntfAddFlag((byte) 1);

				// An interface on this node registers its primary logical interface on its own
				// port, but only when that number is positive. When gwSrvFlag is 1 it also
				// registers its secondary logical interface, with no positive check.
				if (gatewayInterfacesConfig.get(index).getIntfNodeIp() == sc
						.getMyIpAddress()) {
					if (gatewayInterfacesConfig.get(index)
							.getIntfPrimaryLogicalIf() > 0)
						sc.setLogicalInterfaceNoPerPort(gatewayInterfacesConfig
								.get(index).getIntfPortNum(),
								gatewayInterfacesConfig.get(index)
										.getIntfPrimaryLogicalIf(), (byte) 1);

					if (getGwSrvFlag() == 1) {
						sc.setLogicalInterfaceNoPerPort(gatewayInterfacesConfig
								.get(index).getIntfPortNum(),
								gatewayInterfacesConfig.get(index)
										.getIntfSecondaryLogicalIf(), (byte) 1);
					}
				} else {
					// An interface on another node registers only for model numbers 2005 and 2009,
					// on its server port: the server logical interface if positive, plus the sync
					// logical interface when gwSrvFlag is 1.
					if ((sc.getNmc().getIntModelNo() == 2005)
							|| (sc.getNmc().getIntModelNo() == 2009)) {
						if (gatewayInterfacesConfig.get(index)
								.getIntfSvrLogicalIf() > 0)
							sc.setLogicalInterfaceNoPerPort(
									gatewayInterfacesConfig.get(index)
											.getIntfSrvPortNum(),
									gatewayInterfacesConfig.get(index)
											.getIntfSvrLogicalIf(), (byte) 1);
						if (getGwSrvFlag() == 1) {
							sc.setLogicalInterfaceNoPerPort(
									gatewayInterfacesConfig.get(index)
											.getIntfSrvPortNum(),
									getSyncLogicalIf(), (byte) 1);
						}
					}
				}
			}

			rs.close();

			ps.close();

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}

	}

	/**
	 * Builds TLV entries into insertTlvStruct and writes them with TlvInsert at tlvCreate's
	 * offset, moving the offset and length forward on success. Returns false when an insert fails
	 * and true otherwise, including when the gs value is neither 0 nor 1 and nothing is built.
	 * Entries are addressed by index j counted from 0, so the list is expected to be empty on
	 * entry. Each block leaves one empty entry at its end, which j, the count passed to TlvInsert,
	 * does not include.
	 */
	@SuppressWarnings("unused")
	public boolean createTlvs(int gw_nodeIpAddr,
			ArrayList<InsertTlvStruct> insertTlvStruct, TlvCreate tlvCreate,
			Connection con) throws NmsException {
		// The gs value picks the mode. 0 builds a short block of the header, this flag and, for
		// TLV version 1 or higher, an empty name entry. 1 sends this object's configuration.
		byte configSyncFlag = tlvCreate.getGs();
		int gw_myIpAddr = 0;

		try {
			if (configSyncFlag == 0) {
				// The flag is read as a field of the system config and cleared only after a
				// successful insert, so this block is built once and is built again only after
				// something sets the flag.
				if (tlvCreate.getSc().getGatewayServerConfig) {

					short j = 0;

					// Entry 0 is the header; its length field is later set to the entry count, the
					// header included.
					insertTlvStruct.add(new InsertTlvStruct());
					insertTlvStruct.get(j).setTlvType(2490368);
					insertTlvStruct.get(j).setTlvValueType((byte) 0);
					j++;

					insertTlvStruct
							.add(new InsertTlvStruct());
					insertTlvStruct
							.get(j)
							.setTlvType(2490880);
					insertTlvStruct.get(j).setTlvValueType((byte) 3);
					// The gs value goes in under type 2490880, the type the full message uses for
					// grpId.
					insertTlvStruct.get(j).setBTlvValue((byte) configSyncFlag);
					j++;

					insertTlvStruct
							.add(new InsertTlvStruct());
					// In this branch, version 1 or higher adds an entry of value type 0 with no
					// value, under the type the full message uses for the group name.
					int version = tlvCreate.getSc().getOc().getTlvVersion();
					if (version >= 1) {
						insertTlvStruct
								.get(j)
								.setTlvType(2495232);
						insertTlvStruct.get(j).setTlvValueType((byte) 0);
						j++;

						insertTlvStruct.add(new InsertTlvStruct());
					}

					// With version 0, j is 2 here; with version 1 or higher, it is 3.
					insertTlvStruct.get(0).setTlvLen((short) j);

					TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(),
							tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
							insertTlvStruct, j, tlvCreate.getFirstTlv());
					// On failure, nothing is advanced and the request flag stays set.
					if (!tlvInsert.startInsert()) {
						NmsLogManager
								.getLogger()
								.severe(
										"error inserting tlvs for gateway Server config "
												+ tlvCreate.getOffset()
												+ " numTlvs " + j);
						return false;
					}

					// getOffsetLength gives the position after the written entries, and the same
					// value becomes the total length.
					tlvCreate.setOffset(tlvInsert.getOffsetLength());
					tlvCreate.setLength(tlvCreate.getOffset());

					tlvCreate.getSc().getGatewayServerConfig = false;

				}

			}

			if (configSyncFlag == 1) {

				if (!isChangeIntfOnly()) {

					// The node's own address decides below whether an interface's logical
					// interfaces sit on the interface port or on the server port.
					gw_myIpAddr = tlvCreate.getSc().getMyIpAddress();

					// Same layout in both branches: fill slot j, advance j, then append a new
					// empty slot for the next field.
					short j = 0;

					insertTlvStruct.add(new InsertTlvStruct());
					insertTlvStruct.get(j).setTlvType(2490368);
					insertTlvStruct.get(j).setTlvValueType((byte) 0);
					j++;

					insertTlvStruct
							.add(new InsertTlvStruct());

					// An addFlag other than 0 or 1, such as the constructor's -1, matches neither
					// branch. j stays 1, so only the header is counted and passed to TlvInsert.
					byte gs_addFlag = getAddFlag();
					if (gs_addFlag == 0) {
						
						SetLogManager.info("gw svr config removed on " + gw_nodeIpAddr);

						insertTlvStruct
								.get(j)
								.setTlvType(2490624);
						insertTlvStruct.get(j).setTlvValueType((byte) 3);
						insertTlvStruct.get(j).setBTlvValue((byte) getAddFlag());
						j++;

						insertTlvStruct
								.add(new InsertTlvStruct());
						insertTlvStruct
								.get(j)
								.setTlvType(2490880);
						insertTlvStruct.get(j).setTlvValueType((byte) 3);
						insertTlvStruct.get(j).setBTlvValue((byte) getGrpId());
						j++;

						insertTlvStruct.add(new InsertTlvStruct());

						// Releases, with flag 0, the logical interfaces of interfaces whose own
						// addFlag is 0; null slots read as -1 and are skipped. The port and model
						// rules match queryDbOneInterface, but no positive check is made. The
						// removal block counts 3 entries: header, addFlag and grpId.
						for (int numInf = 0; numInf < getSize(); numInf++) {
							byte gs_addFlagCfg = getIntfAddFlag((byte) numInf);
							if (gs_addFlagCfg != 0)
								continue;

							int gs_nodeIpIntf = getIntfNodeIp((byte) numInf);
							if (gs_nodeIpIntf == gw_myIpAddr) {
								tlvCreate.getSc()
										.setLogicalInterfaceNoPerPort(
												(byte) getIntfPortNum((byte) numInf),
												(byte) getIntfPrimaryLogicalIf((byte) numInf),
												(byte) 0);

								if (getGwSrvFlag() == 1) {
									tlvCreate
											.getSc()
											.setLogicalInterfaceNoPerPort(
													(byte) getIntfPortNum((byte) numInf),
													(byte) getIntfSecondaryLogicalIf((byte) numInf),
													(byte) 0);
								}
							} else {
								if ((tlvCreate.getSc().getNmc().getIntModelNo() == 2005)
										|| (tlvCreate.getSc().getNmc()
												.getIntModelNo() == 2009)) {
									tlvCreate
											.getSc()
											.setLogicalInterfaceNoPerPort(
													(byte) getIntfSrvPortNum((byte) numInf),
													(byte) getIntfSvrLogicalIf((byte) numInf),
													(byte) 0);
									if (getGwSrvFlag() == 1) {
										tlvCreate
												.getSc()
												.setLogicalInterfaceNoPerPort(
														(byte) getIntfSrvPortNum((byte) numInf),
														(byte) getSyncLogicalIf(),
														(byte) 0);
									}
								}
							}

						}

						// With database use on, deletes the group row and its interface rows for
						// ids 0 through 15.
						if (DbConnectionMgr.isUseDbFlag())
							deleteFromDb(con, gw_nodeIpAddr);

					} else if (gs_addFlag == 1) {
						
						SetLogManager.info("gw svr config added on " + gw_nodeIpAddr);

						insertTlvStruct
								.get(j)
								.setTlvType(2490624);
						insertTlvStruct.get(j).setTlvValueType((byte) 3);
						insertTlvStruct.get(j).setBTlvValue((byte) getAddFlag());
						j++;

						insertTlvStruct
								.add(new InsertTlvStruct());
						insertTlvStruct
								.get(j)
								.setTlvType(2490880);
						insertTlvStruct.get(j).setTlvValueType((byte) 3);
						insertTlvStruct.get(j).setBTlvValue((byte) getGrpId());
						j++;

						insertTlvStruct
								.add(new InsertTlvStruct());

						int version = tlvCreate.getSc().getOc().getTlvVersion();
						// Version 0 sends a fixed 32-length text entry, with the name cut to its
						// first 32 characters. A version below 0 matches neither branch, so no
						// name entry is made and numIntf fills this slot instead.
						if (version == 0) {
							insertTlvStruct
									.get(j)
									.setTlvType(2491136);
							insertTlvStruct.get(j).setTlvValueType((byte) 4);
							insertTlvStruct.get(j).setTlvLen((short) 32);
							if (getGrpName().length() <= 32) {
								insertTlvStruct.get(j).setStrTlvValue(
										getGrpName());
							} else {
								insertTlvStruct.get(j).setStrTlvValue(
										getGrpName().substring(0, 32));
							}
							j++;
							insertTlvStruct
									.add(new InsertTlvStruct());
						} else if (version >= 1) {
							// Version 1 and higher send value type 7. The length is the UTF-8 byte
							// count when the name has at most 32 characters; otherwise the first
							// 32 characters are sent with length 32. The byte count is not capped,
							// so 20 two-byte characters give a length of 40.
							insertTlvStruct
									.get(j)
									.setTlvType(2495232);
							insertTlvStruct.get(j).setTlvValueType((byte) 7);
							insertTlvStruct.get(j).setTlvLen((short) 32);
							byte wNameBytes[] = null;
							int len = 0;
							wNameBytes = getGrpName().getBytes("UTF-8");
							len = wNameBytes.length;
							if (getGrpName().length() <= 32) {
								insertTlvStruct.get(j).setStrTlvValue(
										getGrpName());
								insertTlvStruct.get(j).setTlvLen((short) len);
							} else {
								insertTlvStruct.get(j).setStrTlvValue(
										getGrpName().substring(0, 32));
								insertTlvStruct.get(j).setTlvLen((short) 32);
							}
							j++;
							insertTlvStruct
									.add(new InsertTlvStruct());
						}

						insertTlvStruct
								.get(j)
								.setTlvType(2491392);
						insertTlvStruct.get(j).setTlvValueType((byte) 3);
						insertTlvStruct.get(j).setBTlvValue((byte) getNumIntf());
						j++;

						insertTlvStruct
								.add(new InsertTlvStruct());
						insertTlvStruct
								.get(j)
								.setTlvType(2491648);
						insertTlvStruct.get(j).setTlvValueType((byte) 3);
						insertTlvStruct.get(j).setBTlvValue((byte) getKeyFlag());

						// From here the optional entries advance j before filling their slot, the
						// reverse of the fill-then-advance order above. The advance and add at the
						// end of the version 2 block, or in its else branch, leave j on an empty
						// slot for the interface loop.
						if (getKeyFlag() == 1) {
							j++;
							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2491904);
							insertTlvStruct.get(j).setTlvValueType((byte) 4);
							insertTlvStruct.get(j).setTlvLen((short) 64);
							// The key is sent decrypted, as a text entry of length 64, cut to its
							// first 64 characters.
							if (getKeyStrMrm().length() <= 64) {
								insertTlvStruct.get(j).setStrTlvValue(
										getKeyStrMrm());
							} else {
								insertTlvStruct.get(j).setStrTlvValue(
										getKeyStrMrm().substring(0, 64));
							}
						}

						// Version 2 and higher add the server flag entry.
						if (tlvCreate.getSc().getOc().getTlvVersion() >= 2) {
							j++;
							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2496512);
							insertTlvStruct.get(j).setTlvValueType((byte) 3);
							insertTlvStruct.get(j).setBTlvValue(
									(byte) getGwSrvFlag());
						}

						// Moves past whichever of the keyFlag, key or server flag slots was
						// written last, so the primary server address goes into a new slot.
						j++;

						insertTlvStruct
								.add(new InsertTlvStruct());
						insertTlvStruct
								.get(j)
								.setTlvType(2492160);
						insertTlvStruct.get(j).setTlvValueType((byte) 1);
						insertTlvStruct.get(j).setITlvValue(getGwSrvPriIp());

						
						// For version 2 and higher, adds the secondary server address when
						// gwSrvFlag is 1, then the sync tunnel name and the sync logical
						// interface. Both branches end by advancing and appending an empty slot
						// for the interface loop.
						if (tlvCreate.getSc().getOc().getTlvVersion() >= 2) {
						
						     if (getGwSrvFlag() == 1) {
							    j++;
							    insertTlvStruct
								.add(new InsertTlvStruct());

							    insertTlvStruct
								.get(j)
								.setTlvType(2496768);
							    insertTlvStruct.get(j).setTlvValueType((byte) 1);
							    insertTlvStruct.get(j).setITlvValue(
									getGwSrvSecIp());
						     }

						    j++;
						    insertTlvStruct
							.add(new InsertTlvStruct());

						    insertTlvStruct
							.get(j)
							.setTlvType(2497280);
						    insertTlvStruct.get(j).setTlvValueType((byte) 7);

						    int len = 0;
						    byte wNameBytes[] = null;

						    insertTlvStruct.get(j).setTlvLen((short) 32);
						    // Sized like the version 1 group name: the UTF-8 byte count for up to
						    // 32 characters, otherwise 32 characters with length 32.
						    wNameBytes = getSyncTunnelName().getBytes("UTF-8");
						    len = wNameBytes.length;
						    if (getSyncTunnelName().length() <= 32) {
							    insertTlvStruct.get(j).setStrTlvValue(
									getSyncTunnelName());
							    insertTlvStruct.get(j).setTlvLen((short) len);
						    } else {
							    insertTlvStruct.get(j)
									.setStrTlvValue(
											getSyncTunnelName().substring(0, 32));
							    insertTlvStruct.get(j).setTlvLen((short) 32);
						    }

						    j++;
						    insertTlvStruct
							.add(new InsertTlvStruct());

						    insertTlvStruct
							.get(j)
							.setTlvType(2497536);
						    insertTlvStruct.get(j).setTlvValueType((byte) 3);
						    insertTlvStruct.get(j).setBTlvValue(
								(byte) getSyncLogicalIf());
						    j++;
						    insertTlvStruct
							.add(new InsertTlvStruct());
					        } else {
						    j++;
						    insertTlvStruct
							.add(new InsertTlvStruct());
					        }
						
						// The group row is written before the interface rows, because insertIntoDb
						// first deletes interface rows 0 through 15.
						if (DbConnectionMgr.isUseDbFlag())
							insertIntoDb(con, gw_nodeIpAddr);

						// Sends only interfaces whose addFlag is 1. For versions 0 and 1, each one
						// adds 11 entries: id, address, mask, gateway, node address, port, server
						// address, server mask, server gateway, server port and tunnel name.
						// Version 2 adds capacity, primary and server logical interfaces, giving
						// 14; with gwSrvFlag 1 it adds the secondary server address and secondary
						// logical interface as well, giving 16.
						for (int numInf = 0; numInf < getSize(); numInf++) {
							byte gs_addFlagCfg = getIntfAddFlag((byte) numInf);

							if (gs_addFlagCfg != 1)
								continue;

							insertTlvStruct.get(j).setTlvType(2492416);
							insertTlvStruct.get(j).setTlvValueType((byte) 3);
							insertTlvStruct.get(j).setBTlvValue(
									(byte) getIntfId((byte) numInf));
							j++;

							insertTlvStruct.add(new InsertTlvStruct());
							insertTlvStruct.get(j).setTlvType(2492672);
							insertTlvStruct.get(j).setTlvValueType((byte) 1);
							insertTlvStruct.get(j).setITlvValue(
									getIntfIp((byte) numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2492928);
							insertTlvStruct.get(j).setTlvValueType((byte) 1);
							insertTlvStruct.get(j).setITlvValue(
									getIntfIpMsk((byte) numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2493184);
							insertTlvStruct.get(j).setTlvValueType((byte) 1);
							insertTlvStruct.get(j).setITlvValue(
									getIntfIpDefgw((byte) numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2493440);
							insertTlvStruct.get(j).setTlvValueType((byte) 1);
							insertTlvStruct.get(j).setITlvValue(
									getIntfNodeIp((byte) numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2493696);
							insertTlvStruct.get(j).setTlvValueType((byte) 3);
							insertTlvStruct.get(j).setBTlvValue(
									(byte) getIntfPortNum((byte) numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2493952);
							insertTlvStruct.get(j).setTlvValueType((byte) 1);
							insertTlvStruct.get(j).setITlvValue(
									getIntfSrvPriIp((byte) numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							
							// The secondary server address sits between the primary server address
							// and the server mask, and only for version 2 or higher with gwSrvFlag
							// 1.
							if(tlvCreate.getSc().getOc().getTlvVersion() >= 2){
							   if (getGwSrvFlag() == 1) {
								  insertTlvStruct
								    .get(j)
								    .setTlvType(2497024);
								  insertTlvStruct.get(j).setTlvValueType((byte) 1);
								  insertTlvStruct.get(j).setITlvValue(
										getIntfSrvSecIp((byte) numInf));
								  j++;
								  insertTlvStruct
										.add(new InsertTlvStruct());
							   }
							}

							insertTlvStruct
									.get(j)
									.setTlvType(2494208);
							insertTlvStruct.get(j).setTlvValueType((byte) 1);
							insertTlvStruct.get(j).setITlvValue(
									getIntfSrvIpMsk((byte) numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2494464);
							insertTlvStruct.get(j).setTlvValueType((byte) 1);
							insertTlvStruct.get(j).setITlvValue(
									getIntfSrvDefgw((byte) numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2494720);
							insertTlvStruct.get(j).setTlvValueType((byte) 3);
							insertTlvStruct.get(j).setBTlvValue(
									(byte) getIntfSrvPortNum((byte) numInf));

							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							// The tunnel name uses the same two forms as the group name: fixed
							// 32-length text for version 0, and value type 7 sized by UTF-8 bytes
							// for version 1 and higher.
							if (tlvCreate.getSc().getOc().getTlvVersion() == 0) {
								insertTlvStruct
										.get(j)
										.setTlvType(2494976);
								insertTlvStruct.get(j).setTlvValueType((byte) 4);
								insertTlvStruct.get(j).setTlvLen((short) 32);
								if (getIntfTunlName((byte) numInf).length() <= 32) {
									insertTlvStruct.get(j).setStrTlvValue(
											getIntfTunlName((byte) numInf));
								} else {
									insertTlvStruct.get(j)
											.setStrTlvValue(
													getIntfTunlName(
															(byte) numInf).substring(
															0, 32));
								}
								j++;
								insertTlvStruct
										.add(new InsertTlvStruct());
							}

							if (tlvCreate.getSc().getOc().getTlvVersion() >= 1) {
								insertTlvStruct
										.get(j)
										.setTlvType(2495488);
								insertTlvStruct.get(j).setTlvValueType((byte) 7);
								insertTlvStruct.get(j).setTlvLen((short) 32);
								byte wNameBytes[] = null;
								int len = 0;
								wNameBytes = getIntfTunlName((byte) numInf)
										.getBytes("UTF-8");
								len = wNameBytes.length;
								if (getIntfTunlName((byte) numInf).length() <= 32) {
									insertTlvStruct.get(j).setStrTlvValue(
											getIntfTunlName((byte) numInf));
									insertTlvStruct.get(j).setTlvLen(
											(short) len);
								} else {
									insertTlvStruct.get(j)
											.setStrTlvValue(
													getIntfTunlName(
															(byte) numInf).substring(
															0, 32));
									insertTlvStruct.get(j).setTlvLen((short) 32);
								}
								j++;
								insertTlvStruct
										.add(new InsertTlvStruct());
							}

							// Registration with flag 1 happens only inside this version 2 block
							// and mirrors the removal rules, so with versions 0 and 1 no logical
							// interface is registered while sending.
							if (tlvCreate.getSc().getOc().getTlvVersion() >= 2) {
								insertTlvStruct
										.get(j)
										.setTlvType(2495744);
								insertTlvStruct.get(j).setTlvValueType((byte) 3);
								insertTlvStruct.get(j).setBTlvValue(
										(byte) getIntfCapacity((byte) numInf));
								j++;
								insertTlvStruct
										.add(new InsertTlvStruct());

								insertTlvStruct
										.get(j)
										.setTlvType(2496000);
								insertTlvStruct.get(j).setTlvValueType((byte) 3);
								insertTlvStruct.get(j).setBTlvValue(
										(byte) getIntfPrimaryLogicalIf((byte) numInf));
								j++;
								insertTlvStruct
										.add(new InsertTlvStruct());

								if (getGwSrvFlag() == 1) {
									insertTlvStruct
											.get(j)
											.setTlvType(2497792);
									insertTlvStruct.get(j).setTlvValueType((byte) 3);
									insertTlvStruct.get(j).setBTlvValue(
											(byte) getIntfSecondaryLogicalIf((byte) numInf));

									j++;
									insertTlvStruct
									.add(new InsertTlvStruct());

								}

								insertTlvStruct
										.get(j)
										.setTlvType(2496256);
								insertTlvStruct.get(j).setTlvValueType((byte) 3);
								insertTlvStruct.get(j).setBTlvValue(
										(byte) getIntfSvrLogicalIf((byte) numInf));
								j++;
								insertTlvStruct
										.add(new InsertTlvStruct());
								int gs_nodeIpIntf = getIntfNodeIp((byte) numInf);
								if (gs_nodeIpIntf == gw_myIpAddr) {
									tlvCreate
											.getSc()
											.setLogicalInterfaceNoPerPort(
													(byte) getIntfPortNum((byte) numInf),
													(byte) getIntfPrimaryLogicalIf((byte) numInf),
													(byte) 1);

									if (getGwSrvFlag() == 1) {
										tlvCreate
												.getSc()
												.setLogicalInterfaceNoPerPort(
														(byte) getIntfPortNum((byte) numInf),
														(byte) getIntfSecondaryLogicalIf((byte) numInf),
														(byte) 1);
									}
								} else {
									if ((tlvCreate.getSc().getNmc()
											.getIntModelNo() == 2005)
											|| (tlvCreate.getSc().getNmc()
													.getIntModelNo() == 2009)) {
										tlvCreate
												.getSc()
												.setLogicalInterfaceNoPerPort(
														(byte) getIntfSrvPortNum((byte) numInf),
														(byte) getIntfSvrLogicalIf((byte) numInf),
														(byte) 1);
										if (getGwSrvFlag() == 1) {
											tlvCreate
													.getSc()
													.setLogicalInterfaceNoPerPort(
															(byte) getIntfSrvPortNum((byte) numInf),
															(byte) getSyncLogicalIf(),
															(byte) 1);
										}
									}
								}
							}

							// Writes the interface row after the group row that insertIntoDb has
							// just replaced; the write also stores numIntf in the group row.
							if (DbConnectionMgr.isUseDbFlag())
								insertIntoDbOneInterface(con, gw_nodeIpAddr,
										(byte) numInf);

						}
					}

					// Example with version 0, keyFlag 0 and one added interface: the group part
					// leaves j at 7 (header, addFlag, grpId, name, numIntf, keyFlag, primary
					// server address), the interface adds 11, and the header records 18.
					insertTlvStruct.get(0).setTlvLen((short) j);

					TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(),
							tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
							insertTlvStruct, j, tlvCreate.getFirstTlv());

					if (!tlvInsert.startInsert()) {
						NmsLogManager
								.getLogger()
								.severe(
										"error inserting tlvs for gateway Server config "
												+ tlvCreate.getOffset()
												+ " numTlvs " + j);
						return false;
					}

					tlvCreate.setOffset(tlvInsert.getOffsetLength());
					tlvCreate.setLength(tlvCreate.getOffset());

					// After a successful insert, ORs 0x400 into the change status of the object
					// returned by getMm.
					tlvCreate
							.getSc()
							.getMm()
							.setChgStatus(
									tlvCreate.getSc().getMm().getChgStatus()
											| 0x400);
				} else {
					// send only the changes

					for (byte numInf = 0; numInf < getSize(); numInf++) {

						// Interfaces whose change status is 0, null slots included, get no
						// message. Each changed interface gets its own header of a different type
						// from the full message, its own entries and its own TlvInsert call, with
						// j starting again at 0.
						int gs_changedFlagIntf = getIntfChgStatus(numInf);
						if (gs_changedFlagIntf == 0)
							continue;

						int gw_tmpMyIpAddr = tlvCreate.getSc().getMyIpAddress();

						short j = 0;

						insertTlvStruct.add(new InsertTlvStruct());
						insertTlvStruct.get(j).setTlvType(2555904);
						insertTlvStruct.get(j).setTlvValueType((byte) 0);
						j++;

						insertTlvStruct
								.add(new InsertTlvStruct());

						byte gs_addFlagCfg = getIntfAddFlag(numInf);

						// Removal sends addFlag, grpId and intfId, releases the logical interfaces
						// with flag 0, and deletes the interface row. Unlike the full-message
						// removal, an interface on another node releases only its server logical
						// interface, not the sync logical interface.
						if (gs_addFlagCfg == 0) {
							
							SetLogManager.info("gw svr interface config removed on " + gw_nodeIpAddr);

							insertTlvStruct
									.get(j)
									.setTlvType(2556160);
							insertTlvStruct.get(j).setTlvValueType((byte) 3);
							insertTlvStruct.get(j).setBTlvValue(
									(byte) getIntfAddFlag(numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2556416);
							insertTlvStruct.get(j).setTlvValueType((byte) 3);
							insertTlvStruct.get(j).setBTlvValue((byte) getGrpId());
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct.get(j).setTlvType(2556672);
							insertTlvStruct.get(j).setTlvValueType((byte) 3);
							insertTlvStruct.get(j).setBTlvValue(
									(byte) getIntfId(numInf));
							j++;

							insertTlvStruct.add(new InsertTlvStruct());

							int gs_nodeIpIntf = getIntfNodeIp(numInf);
							if (gs_nodeIpIntf == gw_tmpMyIpAddr) {
								tlvCreate.getSc().setLogicalInterfaceNoPerPort(
										(byte) getIntfPortNum(numInf),
										(byte) getIntfPrimaryLogicalIf(numInf),
										(byte) 0);

								if (getGwSrvFlag() == 1) {
									tlvCreate
											.getSc()
											.setLogicalInterfaceNoPerPort(
													(byte) getIntfPortNum(numInf),
													(byte) getIntfSecondaryLogicalIf(numInf),
													(byte) 0);
								}
							} else {
								if ((tlvCreate.getSc().getNmc().getIntModelNo() == 2005)
										|| (tlvCreate.getSc().getNmc()
												.getIntModelNo() == 2009)) {
									tlvCreate
											.getSc()
											.setLogicalInterfaceNoPerPort(
													(byte) getIntfSrvPortNum(numInf),
													(byte) getIntfSvrLogicalIf(numInf),
													(byte) 0);
								}
							}

							if (DbConnectionMgr.isUseDbFlag())
								deleteFromDbOneInterface(con, gw_nodeIpAddr,
										numInf);

						} else if (gs_addFlagCfg == 1) {
							
							// Addition sends the same fields, in the same order and under the same
							// version and gwSrvFlag conditions, as the full message's interface
							// loop, but with its own set of type codes.
							SetLogManager.info("gw svr interface config added on " + gw_nodeIpAddr);

							insertTlvStruct
									.get(j)
									.setTlvType(2556160);
							insertTlvStruct.get(j).setTlvValueType((byte) 3);
							insertTlvStruct.get(j).setBTlvValue(
									(byte) getIntfAddFlag(numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2556416);
							insertTlvStruct.get(j).setTlvValueType((byte) 3);
							insertTlvStruct.get(j).setBTlvValue((byte) getGrpId());
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct.get(j).setTlvType(2556672);
							insertTlvStruct.get(j).setTlvValueType((byte) 3);
							insertTlvStruct.get(j).setBTlvValue(
									(byte) getIntfId(numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct.get(j).setTlvType(2556928);
							insertTlvStruct.get(j).setTlvValueType((byte) 1);
							insertTlvStruct.get(j).setITlvValue(
									getIntfIp(numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2557184);
							insertTlvStruct.get(j).setTlvValueType((byte) 1);
							insertTlvStruct.get(j).setITlvValue(
									getIntfIpMsk(numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2557440);
							insertTlvStruct.get(j).setTlvValueType((byte) 1);
							insertTlvStruct.get(j).setITlvValue(
									getIntfIpDefgw(numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2557696);
							insertTlvStruct.get(j).setTlvValueType((byte) 1);
							insertTlvStruct.get(j).setITlvValue(
									getIntfNodeIp(numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2557952);
							insertTlvStruct.get(j).setTlvValueType((byte) 3);
							insertTlvStruct.get(j).setBTlvValue(
									(byte) getIntfPortNum(numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2558208);
							insertTlvStruct.get(j).setTlvValueType((byte) 1);
							insertTlvStruct.get(j).setITlvValue(
									getIntfSrvPriIp(numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							
							// As in the full message, the secondary server address is included
							// only for version 2 or higher with gwSrvFlag 1.
							if (tlvCreate.getSc().getOc().getTlvVersion() >= 2) {
                                        
								 if(getGwSrvFlag() == 1) {
								    insertTlvStruct.get(j).setTlvType(2560512);
								    insertTlvStruct.get(j).setTlvValueType((byte) 1);
								    insertTlvStruct.get(j).setITlvValue(
										getIntfSrvSecIp(numInf));
								    j++;
								    insertTlvStruct
										.add(new InsertTlvStruct());
								 }
							}

							insertTlvStruct
									.get(j)
									.setTlvType(2558464);
							insertTlvStruct.get(j).setTlvValueType((byte) 1);
							insertTlvStruct.get(j).setITlvValue(
									getIntfSrvIpMsk(numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2558720);
							insertTlvStruct.get(j).setTlvValueType((byte) 1);
							insertTlvStruct.get(j).setITlvValue(
									getIntfSrvDefgw(numInf));
							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							insertTlvStruct
									.get(j)
									.setTlvType(2558976);
							insertTlvStruct.get(j).setTlvValueType((byte) 3);
							insertTlvStruct.get(j).setBTlvValue(
									(byte) getIntfSrvPortNum(numInf));

							j++;

							insertTlvStruct
									.add(new InsertTlvStruct());
							if (tlvCreate.getSc().getOc().getTlvVersion() == 0) {
								insertTlvStruct
										.get(j)
										.setTlvType(2559232);
								insertTlvStruct.get(j).setTlvValueType((byte) 4);
								insertTlvStruct.get(j).setTlvLen((short) 32);
								if (getIntfTunlName(numInf).length() <= 32) {
									insertTlvStruct.get(j).setStrTlvValue(
											getIntfTunlName(numInf));
								} else {
									insertTlvStruct.get(j).setStrTlvValue(
											getIntfTunlName(numInf).substring(0,
													32));
								}
								j++;
								insertTlvStruct
										.add(new InsertTlvStruct());
							}

							if (tlvCreate.getSc().getOc().getTlvVersion() >= 1) {
								insertTlvStruct
										.get(j)
										.setTlvType(2559488);
								insertTlvStruct.get(j).setTlvValueType((byte) 7);
								insertTlvStruct.get(j).setTlvLen((short) 32);
								byte wNameBytes[] = null;
								int len = 0;
								wNameBytes = getIntfTunlName(numInf).getBytes(
										"UTF-8");
								len = wNameBytes.length;
								if (getIntfTunlName(numInf).length() <= 32) {
									insertTlvStruct.get(j).setStrTlvValue(
											getIntfTunlName(numInf));
									insertTlvStruct.get(j).setTlvLen(
											(short) len);
								} else {
									insertTlvStruct.get(j).setStrTlvValue(
											getIntfTunlName(numInf).substring(0,
													32));
									insertTlvStruct.get(j).setTlvLen((short) 32);
								}
								j++;
								insertTlvStruct
										.add(new InsertTlvStruct());
							}

							if (tlvCreate.getSc().getOc().getTlvVersion() >= 2) {
								insertTlvStruct
										.get(j)
										.setTlvType(2559744);
								insertTlvStruct.get(j).setTlvValueType((byte) 3);
								insertTlvStruct.get(j).setBTlvValue(
										(byte) getIntfCapacity(numInf));
								j++;
								insertTlvStruct
										.add(new InsertTlvStruct());

								insertTlvStruct
										.get(j)
										.setTlvType(2560000);
								insertTlvStruct.get(j).setTlvValueType((byte) 3);
								insertTlvStruct.get(j).setBTlvValue(
										(byte) getIntfPrimaryLogicalIf(numInf));
								j++;
								insertTlvStruct
										.add(new InsertTlvStruct());
								if (getGwSrvFlag() == 1) {
									insertTlvStruct
											.get(j)
											.setTlvType(2560768);
									insertTlvStruct.get(j).setTlvValueType((byte) 3);
									insertTlvStruct.get(j).setBTlvValue(
											(byte) getIntfSecondaryLogicalIf(numInf));
									j++;
									insertTlvStruct
									.add(new InsertTlvStruct());

								}

								insertTlvStruct
										.get(j)
										.setTlvType(2560256);
								insertTlvStruct.get(j).setTlvValueType((byte) 3);
								insertTlvStruct.get(j).setBTlvValue(
										(byte) getIntfSvrLogicalIf(numInf));
								j++;
								insertTlvStruct
										.add(new InsertTlvStruct());
								int gs_nodeIpIntf = getIntfNodeIp(numInf);
								if (gs_nodeIpIntf == gw_tmpMyIpAddr) {
									tlvCreate
											.getSc()
											.setLogicalInterfaceNoPerPort(
													(byte) getIntfPortNum(numInf),
													(byte) getIntfPrimaryLogicalIf(numInf),
													(byte) 1);

									if (getGwSrvFlag() == 1) {
										tlvCreate
												.getSc()
												.setLogicalInterfaceNoPerPort(
														(byte) getIntfPortNum(numInf),
														(byte) getIntfSecondaryLogicalIf(numInf),
														(byte) 1);
									}
								} else {
									if ((tlvCreate.getSc().getNmc()
											.getIntModelNo() == 2005)
											|| (tlvCreate.getSc().getNmc()
													.getIntModelNo() == 2009)) {
										tlvCreate
												.getSc()
												.setLogicalInterfaceNoPerPort(
														(byte) getIntfSrvPortNum(numInf),
														(byte) getIntfSvrLogicalIf(numInf),
														(byte) 1);
										if (getGwSrvFlag() == 1) {
											tlvCreate
													.getSc()
													.setLogicalInterfaceNoPerPort(
															(byte) getIntfSrvPortNum(numInf),
															(byte) getSyncLogicalIf(),
															(byte) 1);
										}
									}
								}

							}

							// Writing the interface row also rewrites numIntf in the group row, so
							// the group's numIntf has to be current here.
							if (DbConnectionMgr.isUseDbFlag())
								insertIntoDbOneInterface(con, gw_nodeIpAddr,
										numInf);

						}

						// For an interface whose addFlag is neither 0 nor 1, only the header is
						// counted.
						insertTlvStruct.get(0).setTlvLen((short) j);

						TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(),
								tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
								insertTlvStruct, j, tlvCreate.getFirstTlv());

						if (!tlvInsert.startInsert()) {
							NmsLogManager
									.getLogger()
									.severe(
											"error inserting tlvs for gateway Server config "
													+ tlvCreate.getOffset()
													+ " numTlvs " + j);
							return false;
						}

						tlvCreate.setOffset(tlvInsert.getOffsetLength());
						tlvCreate.setLength(tlvCreate.getOffset());

						tlvCreate
								.getSc()
								.getMm()
								.setChgStatus(
										tlvCreate.getSc().getMm().getChgStatus()
												| 0x400);
					}
				}

			}
			// Reached by every path that did not fail an insert, including a gs value that is
			// neither 0 nor 1.
			return true;

		} catch (Exception ex) {
			// The new exception carries only the message, not the original exception as its cause.
			throw new NmsException(ex.getMessage());
		}
	}

	/**
	 * Applies each extracted entry from index 1 onward to this object; index 0 is the header.
	 * addFlag, grpId, name, numIntf and the interface-id entry's own add flag use the non-marking
	 * setters. The key flag, key, server flag, server addresses and sync fields use the marking
	 * setters, so they set chgStatus bits when their values differ.
	 */
	public void parseTlvs(int nodeIpAddr,
			ArrayList<ExtractTlvStruct> extractedTlvList, TlvParser tlvParser,
			byte gs_grpId) throws NmsException {
		// Holds the id from the latest interface-id entry, and interface-level entries are applied
		// to it. Before any id entry its value is -1, which makes hasIntf fail, so those entries
		// are dropped.
		byte gs_intfId = -1;

		int myIpAddr = tlvParser.getSc().getMyIpAddress();

		// The loop bound comes from tlvParser, so extractedTlvList must hold at least getNumTlvs
		// entries.
		for (int i = 1; i < tlvParser.getNumTlvs(); i++) {

			switch (extractedTlvList.get(i).getTlvType()) {
			case 2490624: {

				byte addFlag = extractedTlvList.get(i).getEbb().removeByte();

				setAddFlag(addFlag, true);

				NmsLogManager.getLogger().fine("gs addFlag is " + getAddFlag());

				break;
			}
			case 2490880: {

				// The entry's own payload is not read; the caller's gs_grpId is stored instead.
				setGrpId(gs_grpId, true);

				NmsLogManager.getLogger().fine("gs grpId is " + getGrpId());

				break;
			}
			// This name entry is read with removeCString. The version 1 name entry below uses
			// removeString, and reads it only when its length is positive.
			case 2491136: {

				String grpName = extractedTlvList.get(i).getEbb()
						.removeCString();

				setGrpName(grpName, true);

				NmsLogManager.getLogger().fine("gs grpName is " + getGrpName());

				break;
			}
			case 2491392: {

				byte numIf = extractedTlvList.get(i).getEbb().removeByte();

				setNumIntf(numIf, true);

				NmsLogManager.getLogger().fine("gs numIntf is " + getNumIntf());

				break;
			}
			case 2491648: {

				byte key = extractedTlvList.get(i).getEbb().removeByte();

				NmsLogManager.getLogger().fine("gs keyFlag is " + key);

				// The marking setter, so a changed key flag sets bit 0x10.
				setKeyFlag(key);

				break;
			}
			case 2491904: {

				String keyStr = extractedTlvList.get(i).getEbb()
						.removeCString();

				// setKeyStrMrm encrypts the received key before storing it; if encryption fails,
				// the old key is kept.
				setKeyStrMrm(keyStr);

				break;
			}
			case 2492160: {

				int serPriIp = extractedTlvList.get(i).getEbb().removeInt();

				NmsLogManager.getLogger().fine(
						"gs gwSrvPriIp is 0x" + Integer.toHexString(serPriIp));

				setGwSrvPriIp(serPriIp);

				break;
			}
			case 2492416: {

				gs_intfId = extractedTlvList.get(i).getEbb().removeByte();

				NmsLogManager.getLogger().fine("gs intfId is " + gs_intfId);

				// A negative id is logged and the entry ignored. gs_intfId stays negative, so the
				// interface entries that follow are dropped as well.
				if (gs_intfId < 0) {
					NmsLogManager.getLogger().severe(
							"invalid intfId in GATEWAY SERVER TLV " + gs_intfId);
					break;
				}

				// Creates a fresh entry, replacing any entry already at this index, and sets its
				// id and addFlag 1 without marking chgStatus.
				addIntf(gs_intfId);

				setIntfId(gs_intfId, gs_intfId);

				setIntfAddFlag(gs_intfId, (byte) 1, true);

				break;
			}
			case 2492672: {

				// In every interface case, this check skips entries that arrive before a valid id
				// entry or after a negative one.
				if (!hasIntf(gs_intfId))
					break;

				int ipAddr = extractedTlvList.get(i).getEbb().removeInt();

				NmsLogManager.getLogger().fine("gs ipAddr is 0x" + Integer.toHexString(ipAddr));

				setIntfIp(gs_intfId, ipAddr);

				break;
			}
			case 2492928: {

				if (!hasIntf(gs_intfId))
					break;

				int ipMsk = extractedTlvList.get(i).getEbb().removeInt();

				NmsLogManager.getLogger().fine("gs ipMsk is 0x" + Integer.toHexString(ipMsk));

				setIntfIpMsk(gs_intfId, ipMsk);

				break;
			}
			case 2493184: {

				if (!hasIntf(gs_intfId))
					break;

				int ipDefgw = extractedTlvList.get(i).getEbb().removeInt();

				NmsLogManager.getLogger().fine("gs ipDefgw is 0x" + Integer.toHexString(ipDefgw));

				setIntfIpDefgw(gs_intfId, ipDefgw);

				break;
			}
			case 2493440: {

				if (!hasIntf(gs_intfId))
					break;

				int intfNodeIp = extractedTlvList.get(i).getEbb().removeInt();

				NmsLogManager.getLogger().fine("gs intfNodeIp is 0x" + Integer.toHexString(intfNodeIp));

				setIntfNodeIp(gs_intfId, intfNodeIp);

				break;
			}
			case 2493696: {

				if (!hasIntf(gs_intfId))
					break;

				byte portNum = extractedTlvList.get(i).getEbb().removeByte();

				NmsLogManager.getLogger().fine("gs intfPortNum is " + portNum);

				setIntfPortNum(gs_intfId, portNum);

				break;
			}
			case 2493952: {

				if (!hasIntf(gs_intfId))
					break;

				int intfSrvIp = extractedTlvList.get(i).getEbb().removeInt();

				NmsLogManager.getLogger().fine("gs intfSrvIp is 0x" + Integer.toHexString(intfSrvIp));

				// setIntfSrvPriIp also copies a changed value into commonIfValues.
				setIntfSrvPriIp(gs_intfId, intfSrvIp);

				break;
			}
			case 2497024: {

				if (!hasIntf(gs_intfId))
					break;

				int intfSrvSecIp = extractedTlvList.get(i).getEbb().removeInt();

				NmsLogManager.getLogger().fine("gs intfSrvSecIp is 0x" + Integer.toHexString(intfSrvSecIp));

				setIntfSrvSecIp(gs_intfId, intfSrvSecIp);

				break;
			}
			case 2494208: {

				if (!hasIntf(gs_intfId))
					break;

				int intfSrvIpMsk = extractedTlvList.get(i).getEbb().removeInt();

				NmsLogManager.getLogger().fine("gs intfSrvIpMsk is 0x" + Integer.toHexString(intfSrvIpMsk));

				setIntfSrvIpMsk(gs_intfId, intfSrvIpMsk);

				break;
			}
			case 2494464: {

				if (!hasIntf(gs_intfId))
					break;

				int intfSrvDefgw = extractedTlvList.get(i).getEbb().removeInt();

				NmsLogManager.getLogger().fine("gs intfSrvDefgw is 0x" + Integer.toHexString(intfSrvDefgw));

				setIntfSrvDefgw(gs_intfId, intfSrvDefgw);

				break;
			}
			case 2494720: {

				if (!hasIntf(gs_intfId))
					break;

				byte intfSrvPortNum = extractedTlvList.get(i).getEbb()
						.removeByte();

				NmsLogManager.getLogger().fine("gs intfSrvPortNum is " + intfSrvPortNum);

				setIntfSrvPortNum(gs_intfId, intfSrvPortNum);

				break;
			}
			case 2494976: {

				if (!hasIntf(gs_intfId))
					break;

				String intfTunnelName = extractedTlvList.get(i).getEbb()
						.removeCString();

				NmsLogManager.getLogger().fine("gs intfTunnelName is " + intfTunnelName);

				setIntfTunlName(gs_intfId, intfTunnelName);

				break;
			}
			case 2495232: {

				String grpName = "";

				if (extractedTlvList.get(i).getTlvLen() > 0) {

					// A zero-length entry gives an empty name, and the buffer is not read.
					grpName = extractedTlvList.get(i).getEbb().removeString();

				}

				setGrpName(grpName, true);

				NmsLogManager.getLogger().fine("gs grpName is " + getGrpName());

				break;
			}
			case 2495488: {

				if (!hasIntf(gs_intfId))
					break;

				String intfTunnelName = "";

				if (extractedTlvList.get(i).getTlvLen() > 0) {

					intfTunnelName = extractedTlvList.get(i).getEbb()
							.removeString();

				}

				NmsLogManager.getLogger().fine("gs intfTunnelName is " + intfTunnelName);

				setIntfTunlName(gs_intfId, intfTunnelName);

				break;
			}
			case 2495744: {

				if (!hasIntf(gs_intfId))
					break;

				byte intfCapacity = extractedTlvList.get(i).getEbb()
						.removeByte();

				NmsLogManager.getLogger().fine("gs intfCapacity is " + intfCapacity);

				setIntfCapacity(gs_intfId, intfCapacity);

				break;
			}
			case 2496000: {

				if (!hasIntf(gs_intfId))
					break;

				byte intfPrimaryLogicalIf = extractedTlvList.get(i).getEbb()
						.removeByte();

				NmsLogManager.getLogger().fine("gs intfPrimaryLogicalIf is "
						+ intfPrimaryLogicalIf);

				setIntfPrimaryLogicalIf(gs_intfId, intfPrimaryLogicalIf);

				// Registers with flag 1 only when this interface's node address equals the
				// parser's own address. The node-address and port entries have to come earlier in
				// the list, as createTlvs orders them, or the comparison and the port use the
				// values the entry held before.
				if (getIntfNodeIp(gs_intfId) == myIpAddr) {
					tlvParser.getSc().setLogicalInterfaceNoPerPort(
							(byte) getIntfPortNum(gs_intfId),
							(byte) getIntfPrimaryLogicalIf(gs_intfId), (byte) 1);
				}

				break;
			}
			case 2496256: {

				if (!hasIntf(gs_intfId))
					break;

				byte intfSvrLogicalIf = extractedTlvList.get(i).getEbb()
						.removeByte();

				NmsLogManager.getLogger().fine("gs svrLogicalIf is "
						+ intfSvrLogicalIf);

				setIntfSvrLogicalIf(gs_intfId, intfSvrLogicalIf);

				// Registration here depends only on model number 2005 or 2009, not on the node
				// address, and uses the server port.
				if ((tlvParser.getSc().getNmc().getIntModelNo() == 2005)
						|| (tlvParser.getSc().getNmc().getIntModelNo() == 2009)) {
					tlvParser
							.getSc()
							.setLogicalInterfaceNoPerPort(
									(byte) getIntfSrvPortNum(gs_intfId),
									(byte) getIntfSvrLogicalIf(gs_intfId),
									(byte) 1);
				}

				break;
			}
			case 2496512: {

				byte gwSrvFlag = extractedTlvList.get(i).getEbb().removeByte();

				NmsLogManager.getLogger().fine("gs srvFlag is " + gwSrvFlag);

				// The marking setter, so a changed server flag sets bit 0x1000.
				setGwSrvFlag(gwSrvFlag);

				break;
			}

			
			case 2496768: {

	             int gwSrvSecIp = extractedTlvList.get(i).getEbb().removeInt();

                 NmsLogManager.getLogger().fine("gs gwSrvSecIp is 0x" + Integer.toHexString(gwSrvSecIp));

                 setGwSrvSecIp(gwSrvSecIp);

                 break;
             }  

			case 2497280: {

				String syncTunnelName = "";

				if (extractedTlvList.get(i).getTlvLen() > 0) {

					syncTunnelName = extractedTlvList.get(i).getEbb()
							.removeString();

				}

				NmsLogManager.getLogger().fine("gs syncTunnelName is " + syncTunnelName);

				setSyncTunnelName(syncTunnelName);

				break;
			}
			
			case 2497536: {

				byte syncLogicalIf = extractedTlvList.get(i).getEbb()
						.removeByte();

				NmsLogManager.getLogger().fine("gs syncLogicalIf is " + syncLogicalIf);

				setSyncLogicalIf(syncLogicalIf);

				// Registers only for model 2005, on the server port of the interface named by the
				// latest id entry. In a list laid out as createTlvs lays it out, this entry comes
				// before every interface, so no interface is selected yet and nothing is
				// registered.
				if (tlvParser.getSc().getNmc().getIntModelNo() == 2005
						&& hasIntf(gs_intfId)) {
					tlvParser.getSc().setLogicalInterfaceNoPerPort(
							(byte) getIntfSrvPortNum(gs_intfId),
							(byte) getSyncLogicalIf(), (byte) 1);
				}

				break;
			}
			
			case 2497792:{

				if (!hasIntf(gs_intfId))
					break;
				
				byte intfSecondaryLogicalIf = extractedTlvList.get(i).getEbb().removeByte();
				
				NmsLogManager.getLogger().fine("gs intfsecondaryLogicalIf is "
						+ intfSecondaryLogicalIf);

				setIntfSecondaryLogicalIf(gs_intfId,intfSecondaryLogicalIf );
				
				// Uses the same node-address rule as the primary logical interface case.
				if (getIntfNodeIp(gs_intfId) == myIpAddr) {
					tlvParser.getSc().setLogicalInterfaceNoPerPort(
							(byte) getIntfPortNum(gs_intfId),
							(byte) getIntfSecondaryLogicalIf(gs_intfId), (byte) 1);
				}
				
				break;	
			}

			default:
				// Unknown types are logged and skipped, and the loop continues with the next
				// entry.
				NmsLogManager.getLogger().severe(
						"unknown sub-type in GATEWAY SERVER TLV");
				break;

			}
		}
	}

	/**
	 * True only for an index inside the list whose slot is non-null, so the -1 start value of
	 * gs_intfId returns false without touching the list.
	 */
	private boolean hasIntf(byte intfIndex) {
		return intfIndex >= 0 && intfIndex < gatewayInterfacesConfig.size()
				&& gatewayInterfacesConfig.get(intfIndex) != null;
	}

	/**
	 * Set to 1 by the constructor; neither the database methods nor the TLV methods here read or
	 * write it.
	 */
	public byte getNodeType() {
		return nodeType;
	}

	public void setNodeType(byte nodeType) {
		this.nodeType = nodeType;
	}

	/**
	 * Lists the group fields and then each interface slot by index. keyStr appears in its stored
	 * form, which is encrypted text when it was set through setKeyStrMrm.
	 */
	public String toString() {
		String s = "";

		s += "GatewayServerConfig : " + "\n";
		s += " addFlag " + addFlag + "\n";
		s += " grpId " + grpId + "\n";
		s += " grpName " + grpName + "\n";
		s += " numIntf " + numIntf + "\n";
		s += " keyFlag " + keyFlag + "\n";
		s += " keyStr " + keyStr + "\n";
		s += " gwSrvFlag " + gwSrvFlag + "\n";
		s += " gwSrvPriIp " + gwSrvPriIp + "\n";
		s += " gwSrvSecIp " + gwSrvSecIp + "\n";
		s += " syncLogicalIf " + syncLogicalIf + "\n";
		s += " syncTunnelName " + syncTunnelName + "\n";
		s += " nodeType " + nodeType + "\n";
		s += " changeIntfOnly " + changeIntfOnly + "\n";
		s += " nodeType " + nodeType + "\n";

		for (byte i = 0; i < gatewayInterfacesConfig.size(); i++) {

			s += "GatewayInterfacesConfig : " + i + "\n";
			// unused interface slots are kept as null entries
			s += String.valueOf(gatewayInterfacesConfig.get(i))
					+ "\n";
		}

		return s;

	}

}
