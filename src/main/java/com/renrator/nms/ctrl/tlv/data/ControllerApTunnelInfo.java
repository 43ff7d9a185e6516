/*
 * Holds one node's controller-to-AP tunnel settings (local and gateway addresses, subnet mask, AES
 * type and key, operation mode) and moves them between memory, the ControllerApTunnelInfo table
 * and TLV buffers. Each setter marks a bit in chgStatus only when the value really changes, unless
 * told to ignore it. validateControllerApTunnelInfo, updateDb and createTlvs read those bits to
 * decide what to check, write or send. The AES key is held in clear text in the object and passes
 * through the config encrypter only on its way to and from the database. parseTlvs fills fields
 * without marking changes and then replaces the stored row, while createTlvs emits TLVs for
 * changed fields and clears bits afterwards.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreate;
import com.renrator.nms.ctrl.tlv.ControllerTlvInsert;
import com.renrator.nms.ctrl.tlv.ControllerTlvParser;
import com.renrator.nms.ctrl.tlv.ExtractTlvStruct;
import com.renrator.nms.ctrl.tlv.InsertTlvStruct;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class ControllerApTunnelInfo implements ControllerTlvConstants,
		Serializable, Cloneable, DbOperations {

	/*
	 * AP Tunnel IP Address
	 */
	private int localIpAddr = -1;

	/**
	 * Subnet Mask for the Local Tunnel IP Address
	 */
	private int subNetMask = -1;

	/**
	 * Starts at 0, unlike the local address and mask, which start at -1; the tunnel TLVs and the
	 * config string send it as is.
	 */
	private int gatewayIpAddr;

	/**
	 * Validation accepts only 0 or 1, and with 1 it also requires a key of 32 or 64 characters.
	 */
	private byte aesType;

	/**
	 * Kept in clear text and starts empty rather than null, so the equals call in
	 * saveClearTxtAesKey and the length checks in validation can run before any key is set.
	 */
	private String aesKey = "";

	/*
	 * Change bits: 0x01 local ip, 0x02 subnet mask, 0x04 gateway ip,
	 * 0x08 aes type, 0x10 aes key, 0x40 controller ap op mode
	 */
	private int chgStatus;

	/**
	 * Defaults to 1; validation accepts 1 or 2, and createTlvs sends it as its own TLV whenever
	 * bit 0x40 is set.
	 */
	private byte controllerApOpMode = 1;

	public int getLocalIpAddr() {
		return localIpAddr;
	}

	public void setLocalIpAddr(int localIpAddr) {
		setLocalIpAddr(localIpAddr, false);
	}

	/**
	 * The two-argument setters here share this shape: the field and its change bit are touched
	 * only when the value differs, so setting the same value twice leaves chgStatus alone. Passing
	 * true stores the value without marking it, as parseTlvs does when loading values from the
	 * device.
	 */
	public void setLocalIpAddr(int localIpAddr, boolean ignoreChgStatus) {
		if (this.localIpAddr != localIpAddr) {
			this.localIpAddr = localIpAddr;
			if (!ignoreChgStatus)
				chgStatus |= 1;
		}
	}

	public int getSubNetMask() {
		return subNetMask;
	}

	public void setSubNetMask(int subNetMask) {
		setSubNetMask(subNetMask, false);
	}

	public void setSubNetMask(int subNetMask, boolean ignoreChgStatus) {
		if (this.subNetMask != subNetMask) {
			this.subNetMask = subNetMask;
			if (!ignoreChgStatus)
				chgStatus |= 2;
		}
	}

	public int getGatewayIpAddr() {
		return gatewayIpAddr;
	}

	public void setGatewayIpAddr(int gatewayIpAddr) {
		setGatewayIpAddr(gatewayIpAddr, false);
	}

	public void setGatewayIpAddr(int gatewayIpAddr, boolean ignoreChgStatus) {
		if (this.gatewayIpAddr != gatewayIpAddr) {
			this.gatewayIpAddr = gatewayIpAddr;
			if (!ignoreChgStatus)
				chgStatus |= 4;
		}
	}

	public byte getAesType() {
		return aesType;
	}

	public void setAesType(byte aesType, boolean ignoreChgStatus) {
		if (this.aesType != aesType) {
			this.aesType = aesType;
			if (!ignoreChgStatus)
				chgStatus |= 8;
		}
	}

	public void setAesType(byte aesType) {
		setAesType(aesType, false);
	}

	/**
	 * Returns the clear-text key, whereas getAesKey returns the encrypted form.
	 */
	public String retreiveAesKey() {
		return aesKey;
	}

	/**
	 * Follows the same change-only rule as the other setters, using bit 0x10; the key is taken as
	 * clear text and is not decrypted.
	 */
	public void saveClearTxtAesKey(String aesKey, boolean ignoreChgStatus) {
		if (!this.aesKey.equals(aesKey)) {
			this.aesKey = aesKey;
			if (!ignoreChgStatus) {
				this.chgStatus |= 0x10;
			}
		}
	}

	public void saveClearTxtAesKey(String aesKey) {
		saveClearTxtAesKey(aesKey, false);
	}

	/**
	 * Encrypts the clear-text key with the config encrypter, which is the form that insertIntoDb
	 * and updateDb store; on an encryption failure it logs and returns null.
	 */
	public String getAesKey() {
		String encryptedString = null;

		try {
			encryptedString = RenratorUtil.getConfigEncrypter().encrypt(aesKey);
		} catch (StringEncrypter.EncryptionException ex) {
			ControllerLogManager.severe("TLV decryption failed");
		}

		return encryptedString;
	}

	/**
	 * Inverse of getAesKey: decrypts a stored value into the clear-text field and is used by
	 * queryDb. It does not touch chgStatus, and if decryption fails the current key is kept.
	 */
	public void setAesKey(String aesKey) {
		String decryptedString = null;

		try {
			decryptedString = RenratorUtil.getConfigEncrypter().decrypt(aesKey);
		} catch (StringEncrypter.EncryptionException ex) {
			ControllerLogManager.severe("TLV decryption failed");
			return;
		}
		this.aesKey = decryptedString;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Overwrites every change bit at once; createTlvs uses it to clear bits after sending.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Colon-separated config string for the gateway controller.
	 */
	public String getGatewayControllerConfigString() {
		// Joins the six fields with a colon after each one, the key in clear text; with default
		// fields and an empty key the result is -1:-1:0:0::1:.
		StringBuffer strx = new StringBuffer();

		strx.append(localIpAddr);
		strx.append(":");
		strx.append(subNetMask);
		strx.append(":");
		strx.append(gatewayIpAddr);
		strx.append(":");
		strx.append(aesType);
		strx.append(":");
		strx.append(aesKey);
		strx.append(":");
		strx.append(controllerApOpMode);
		strx.append(":");

		return strx.toString();
	}

	/**
	 * Shallow copy through Object.clone; the fields are primitives and an immutable String, so the
	 * copy shares no mutable state. Returns null, after logging, if cloning throws.
	 */
	public ControllerApTunnelInfo getClone() {
		ControllerApTunnelInfo obj = null;

		try {
			obj = (ControllerApTunnelInfo) clone();
		} catch (Exception ex) {
			NmsLogManager.getLogger().severe(ex);
		}

		return obj;
	}

	/**
	 * Removes every row for cUniqueId; SQL errors are logged and rethrown as NmsException.
	 */
	public void deleteFromDb(Connection connection, int cUniqueId)
			throws NmsException {

		try {
			String str = "delete from ControllerApTunnelInfo where cUniqueId = ?";
			PreparedStatement pstmt = connection.prepareStatement(str);

			pstmt.setInt(1, cUniqueId);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception ex) {
			NmsLogManager.getLogger().severe(ex);
			throw new NmsException(ex.getMessage(), ex);
		}
	}

	public void insertIntoDb(Connection connection, int cUniqueId)
			throws NmsException {
		try {
			// Deleting first turns the insert into a replace, so after a repeated call only the
			// row just inserted remains for cUniqueId.
			this.deleteFromDb(connection, cUniqueId);

			String str = "insert into ControllerApTunnelInfo "
					+ "(cUniqueId, "
					+ "localIpAddr, "
					+ "subNetMask, "
					+ "gatewayIpAddr, "
					+ "aesType, "
					+ "aesKey, "
					+ "controllerApOpMode "
					+ ") values (?, ?, ?, ?, ?, ?, ?)";

			PreparedStatement pstmt = connection.prepareStatement(str);
			int index = 0;
			pstmt.setInt(++index, cUniqueId);
			pstmt.setInt(++index, localIpAddr);
			pstmt.setInt(++index, subNetMask);
			pstmt.setInt(++index, gatewayIpAddr);
			pstmt.setShort(++index, aesType);
			// Stores the encrypted form of the key, which queryDb decrypts on read.
			pstmt.setString(++index, getAesKey());
			pstmt.setInt(++index, controllerApOpMode);

			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception ex) {
			NmsLogManager.getLogger().severe(ex);
			throw new NmsException(ex.getMessage(), ex);
		}
	}

	public void updateDb(Connection connection, int cUniqueId)
			throws NmsException {
		try {
			// Nothing changed, so no statement runs and dateTime keeps its old value.
			if (this.getChgStatus() == 0)
				return;

			StringBuffer strx = new StringBuffer(
					"update ControllerApTunnelInfo set");

			// Each flagged column adds a clause ending in a comma, and the dateTime clause
			// appended last closes the list. For chgStatus 0x03 the statement becomes: update
			// ControllerApTunnelInfo set localIpAddr = L, subNetMask = M, dateTime = ? where
			// cUniqueId = N.
			if ((this.getChgStatus() & 1) != 0) {
				strx.append(" localIpAddr =  " + localIpAddr + ",");
			}

			if ((this.getChgStatus() & 2) != 0) {
				strx.append(" subNetMask =  " + subNetMask + ",");
			}

			if ((this.getChgStatus() & 4) != 0) {
				strx.append(" gatewayIpAddr =  " + gatewayIpAddr + ",");
			}

			if ((this.getChgStatus() & 0x40) != 0) {
				strx.append(" controllerApOpMode =  " + controllerApOpMode + ",");
			}

			if ((this.getChgStatus() & 8) != 0) {
				strx.append(" aesType =  " + aesType + ",");
			}

			if ((this.getChgStatus() & 0x10) != 0) {
				strx.append(" aesKey =  '" + getAesKey() + "',");
			}

			// chgStatus is not cleared here; callers such as createTlvs decide which bits to drop
			// afterwards.
			strx.append(" dateTime = ? where cUniqueId = " + cUniqueId);
			PreparedStatement pstmt = connection.prepareStatement(strx
					.toString());
			pstmt.setTimestamp(1, new Timestamp(Calendar.getInstance()
					.getTimeInMillis()));
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception ex) {
			NmsLogManager.getLogger().severe(ex);
			throw new NmsException(ex.getMessage(), ex);
		}
	}

	public void queryDb(Connection connection, int cUniqueId, int nodeType)
			throws NmsException {
		try {
			String str = "select localIpAddr, subNetMask, gatewayIpAddr, aesType, aesKey, controllerApOpMode  from ControllerApTunnelInfo where cUniqueId = ?";

			PreparedStatement pstmt = connection.prepareStatement(str,
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			pstmt.setInt(1, cUniqueId);

			ResultSet rs = pstmt.executeQuery();

			// If no row matches, the fields keep their current values; if several match, the last
			// one read wins. Fields are assigned directly, so loading marks no change bit.
			while (rs.next()) {
				localIpAddr = rs.getInt("localIpAddr");
				subNetMask = rs.getInt("subNetMask");
				gatewayIpAddr = rs.getInt("gatewayIpAddr");
				// aesType is stored as a short and narrowed back to a byte.
				aesType = (byte) rs.getShort("aesType");
				setAesKey(rs.getString("aesKey"));
				controllerApOpMode = (byte) rs.getInt("controllerApOpMode");
			}

			rs.close();
			pstmt.close();
		} catch (Exception ex) {
			NmsLogManager.getLogger().severe(ex);
			throw new NmsException(ex.getMessage(), ex);
		}
	}

	/**
	 * Copies through the marking setters, so only fields that differ from obj get change bits and
	 * a later updateDb writes just those. A null key on obj leaves the current key as it is.
	 */
	public void copyControllerApTunnelInfo(ControllerApTunnelInfo obj) {
		setLocalIpAddr(obj.getLocalIpAddr());
		setSubNetMask(obj.getSubNetMask());
		setGatewayIpAddr(obj.getGatewayIpAddr());
		setAesType(obj.getAesType());
		if (obj.retreiveAesKey() != null)
			saveClearTxtAesKey(obj.retreiveAesKey());
		setControllerApOpMode(obj.getControllerApOpMode());
	}

	/**
	 * Checks run in a fixed order, and the first failure returns with its message and status
	 * false. With no change bits the object passes unchecked. The op-mode check runs only when bit
	 * 0x40 is set, while the address, mask and AES checks run whenever any bit is set.
	 */
	public ControllerResult validateControllerApTunnelInfo() {
		ControllerResult result = new ControllerResult();
		result.setReturnStatus(false);

		if (getChgStatus() == 0) {
			result.setReturnStatus(true);
			return result;
		}

		if ((getChgStatus() & 0x40) != 0
				&& getControllerApOpMode() != 2
				&& getControllerApOpMode() != 1) {
			result.setReturnMessage("Invalid Controller AP Operation Mode !");
			return result;
		}

		if (!RenratorUtil.validateIpAddr(getLocalIpAddr(), false)) {
			result.setReturnMessage("Invalid HotSwitch Tunnel IP Address");
			return result;
		}

		if (!RenratorUtil.validateIpAddr(getSubNetMask(), true)) {
			result.setReturnMessage("Invalid HotSwitch Subnet IP Address");
			return result;
		}

		if (getAesType() != 1
				&& getAesType() != 0) {
			result.setReturnMessage("Invalid Controller-AP AES Type");
			return result;
		}

		// With AES type 1 the clear-text key must be exactly 32 or 64 characters, so a
		// 48-character key fails here; type 0 accepts any key.
		if (getAesType() == 1
				&& retreiveAesKey().length() != 64
				&& retreiveAesKey().length() != 32) {
			result
					.setReturnMessage("Invalid Controller-Mesh AES Key should either 32 or 64 Characters");
			return result;
		}

		result.setReturnStatus(true);

		return result;
	}

	/**
	 * 
	 * Insert tlvs to the buffer for controller ap config
	 * 
	 * @param nodeType
	 * @param insertStruct
	 * @param ctrlTlvCreate
	 *            contains - groupStatus, databuffer, offset, firsttlv,
	 *            maxbuffersize
	 * @param dbConn
	 * 
	 * @return boolean
	 * 
	 * @throws ControllerException
	 * 
	 */
	public boolean createTlvs(int nodeType,
			ArrayList<InsertTlvStruct> insertStruct,
			ControllerTlvCreate ctrlTlvCreate, Connection dbConn)
			throws ControllerException {

		// Entries are addressed by index from 0, so insertStruct is expected to arrive empty.
		// Entry 0 becomes the group header, and its length is the final numTlvs, which counts the
		// header itself. Each filled entry is followed by a fresh one, so the list ends one entry
		// longer than numTlvs.
		int numTlvs;
		byte groupStatus;

		numTlvs = 0;
		// Group status 1 builds full valued TLVs and 0 builds type-only TLVs for changed fields;
		// any other value writes nothing and returns true.
		groupStatus = ctrlTlvCreate.getGs();

		try {

			/*
			 * Create case.
			 */
			if (groupStatus == 1) {

				if (this.getChgStatus() == 0)
					return true;

				// nested controller board config header
				insertStruct.add(new InsertTlvStruct());
				insertStruct.get(numTlvs).setTlvType(2293760);
				insertStruct.get(numTlvs).setTlvValueType((byte) 0);

				numTlvs++;

				insertStruct.add(new InsertTlvStruct());

				// Create case example: chgStatus 0x41 gives the header, the op-mode TLV and then
				// all six tunnel TLVs, because any bit besides 0x40 sends the whole tunnel set, so
				// numTlvs ends at 8.
				if ((this.getChgStatus() & 0x40) != 0) {
					// controller ap operation mode
					insertStruct.get(numTlvs).setTlvType(2295552);
					insertStruct.get(numTlvs).setTlvValueType((byte) 3);
					insertStruct.get(numTlvs).setBTlvValue(
							getControllerApOpMode());

					numTlvs++;
					insertStruct.add(new InsertTlvStruct());
					// Once added, bit 1 is set on the CtrlMm change status; the operation mode bit
					// is cleared after the database update.

					ctrlTlvCreate.getCSc().getCtrlMm().setChgStatus(
							ctrlTlvCreate.getCSc().getCtrlMm().getChgStatus()
									| 1);

				}

				// Any change other than the op mode resends every tunnel field, not only the
				// changed ones, and sets bit 8 on the CtrlMm change status.
				if ((this.getChgStatus() & (~0x40)) != 0) {
					// tunnel ip address
					insertStruct.get(numTlvs).setTlvType(2294016);
					insertStruct.get(numTlvs).setTlvValueType((byte) 1);
					insertStruct.get(numTlvs).setITlvValue(getLocalIpAddr());

					numTlvs++;

					insertStruct.add(new InsertTlvStruct());

					// tunnel subnet mask
					insertStruct.get(numTlvs).setTlvType(2294272);
					insertStruct.get(numTlvs).setTlvValueType((byte) 1);
					insertStruct.get(numTlvs).setITlvValue(getSubNetMask());

					numTlvs++;

					insertStruct.add(new InsertTlvStruct());

					// tunnel gateway ip address
					insertStruct.get(numTlvs).setTlvType(2294528);
					insertStruct.get(numTlvs).setTlvValueType((byte) 1);
					insertStruct.get(numTlvs).setITlvValue(getGatewayIpAddr());

					numTlvs++;

					insertStruct.add(new InsertTlvStruct());

					// tunnel aes type
					insertStruct.get(numTlvs).setTlvType(2294784);
					insertStruct.get(numTlvs).setTlvValueType((byte) 1);
					insertStruct.get(numTlvs).setITlvValue(getAesType());

					numTlvs++;

					insertStruct.add(new InsertTlvStruct());

					// tunnel aes key, at most 64 characters
					insertStruct.get(numTlvs).setTlvType(2295040);
					insertStruct.get(numTlvs).setTlvValueType((byte) 4);

					// The key goes out in clear text, cut to its first 64 characters, with the
					// length field set to the character count actually sent.
					if (aesKey.length() <= 64) {
						insertStruct.get(numTlvs).setStrTlvValue(aesKey);
						insertStruct.get(numTlvs).setTlvLen(
								(short) (aesKey.length()));
					} else {
						insertStruct.get(numTlvs).setStrTlvValue(
								aesKey.substring(0, 64));
						insertStruct.get(numTlvs).setTlvLen((short) 64);
					}

					numTlvs++;

					insertStruct.add(new InsertTlvStruct());

					// This last tunnel TLV always carries the fixed value 1.
					insertStruct.get(numTlvs).setTlvType(2295296);
					insertStruct.get(numTlvs).setTlvValueType((byte) 3);
					insertStruct.get(numTlvs).setITlvValue(1);

					numTlvs++;

					insertStruct.add(new InsertTlvStruct());

					ctrlTlvCreate.getCSc().getCtrlMm().setChgStatus(
							ctrlTlvCreate.getCSc().getCtrlMm().getChgStatus()
									| 8);
				}

				insertStruct.get(0).setTlvLen((short) (numTlvs));

				ControllerTlvInsert ctrlTlvInsert = new ControllerTlvInsert(
						ctrlTlvCreate.getBb(), ctrlTlvCreate.getOffset(),
						ctrlTlvCreate.getMaxBufLen(), insertStruct,
						(short) numTlvs, ctrlTlvCreate.getFirstTlv());

				// On failure the offset, length and change bits are left untouched, so the same
				// changes remain pending for a retry.
				if (!ctrlTlvInsert.startInsert()) {
					ControllerLogManager
							.severe("error inserting tlvs for CSc config "
									+ ctrlTlvCreate.getOffset()
									+ " numTlvs " + numTlvs);
					return false;
				}

				// Advances the shared buffer offset past what was written so the next writer
				// appends after it, and records the new total as the length.
				ctrlTlvCreate.setOffset(ctrlTlvInsert.getOffsetLength());

				ctrlTlvCreate.setLength(ctrlTlvCreate.getOffset());

				// update database
				if (DbConnectionMgr.isUseDbFlag() && dbConn != null)
					updateDb(dbConn, nodeType);
				// Only the op-mode bit is cleared here, after the database update; the tunnel bits
				// stay set.
				setChgStatus(getChgStatus() & (~0x40));
				return true;
			}

			/*
			 * Edit case.
			 */

			else if (groupStatus == 0) {

				// Edit case example: chgStatus 0x05 adds the header, a local address entry and a
				// gateway entry, each with value type 0 and no value, so numTlvs is 3. This case
				// places op mode last, unlike the create case.
				if (this.getChgStatus() == 0)
					return true;

				insertStruct.add(new InsertTlvStruct());
				insertStruct.get(numTlvs).setTlvType(2293760);
				insertStruct.get(numTlvs).setTlvValueType((byte) 0);

				numTlvs++;

				insertStruct.add(new InsertTlvStruct());

				if ((this.getChgStatus() & 1) != 0) {
					insertStruct.get(numTlvs).setTlvType(2294016);
					insertStruct.get(numTlvs).setTlvValueType((byte) 0);

					numTlvs++;
					insertStruct.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 2) != 0) {
					insertStruct.get(numTlvs).setTlvType(2294272);
					insertStruct.get(numTlvs).setTlvValueType((byte) 0);

					numTlvs++;
					insertStruct.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 4) != 0) {
					insertStruct.get(numTlvs).setTlvType(2294528);
					insertStruct.get(numTlvs).setTlvValueType((byte) 0);

					numTlvs++;
					insertStruct.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 8) != 0) {
					insertStruct.get(numTlvs).setTlvType(2294784);
					insertStruct.get(numTlvs).setTlvValueType((byte) 0);

					numTlvs++;
					insertStruct.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 0x10) != 0) {
					insertStruct.get(numTlvs).setTlvType(2295040);
					insertStruct.get(numTlvs).setTlvValueType((byte) 0);

					numTlvs++;
					insertStruct.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 0x40) != 0) {
					insertStruct.get(numTlvs).setTlvType(2295552);
					insertStruct.get(numTlvs).setTlvValueType((byte) 0);

					numTlvs++;
					insertStruct.add(new InsertTlvStruct());
				}

				insertStruct.get(0).setTlvLen((short) (numTlvs));

				ControllerTlvInsert ctrlTlvInsert = new ControllerTlvInsert(
						ctrlTlvCreate.getBb(), ctrlTlvCreate.getOffset(),
						ctrlTlvCreate.getMaxBufLen(), insertStruct,
						(short) numTlvs, ctrlTlvCreate.getFirstTlv());

				if (!ctrlTlvInsert.startInsert()) {
					ControllerLogManager
							.severe("error inserting tlvs for apSc config "
									+ ctrlTlvCreate.getOffset() + " numTlvs "
									+ numTlvs);
					return false;
				}

				ctrlTlvCreate.setOffset(ctrlTlvInsert.getOffsetLength());

				// After this length update all change bits are cleared, and unlike the create case
				// nothing is written to the database.
				ctrlTlvCreate.setLength(ctrlTlvCreate.getOffset());

				// reset chgstatus
				this.setChgStatus(0);
			}
		} catch (Exception ex) {
			// Any exception, including SQL errors from updateDb, is logged and rethrown as
			// ControllerException.
			Debug.error(ex);
			throw new ControllerException(ex.getMessage(), ex);
		}

		return true;
	}

	/**
	 * Parse tlvs to populate the entries in ControllerApTunnelInfo
	 * 
	 * @param nodeType
	 * @param extractList
	 * @param ctrlTlvParser
	 * @param dbConn
	 * 
	 * @throws ControllerException
	 * 
	 */
	public void parseTlvs(int nodeType, ArrayList<ExtractTlvStruct> extractList,
			ControllerTlvParser ctrlTlvParser, Connection dbConn) throws ControllerException {

		try {

			// Starts at index 1, skipping entry 0, and reads up to the parser's TLV count. Each
			// value is read from its own entry's buffer and stored with change marking off, so
			// parsed values do not appear as pending changes.
			for (int tlvIndex = 1; tlvIndex < ctrlTlvParser.getNumTlvs(); tlvIndex++) {
				switch (extractList.get(tlvIndex).getTlvType()) {
				case 2294016:
					setLocalIpAddr(extractList.get(tlvIndex).getEbb()
							.removeInt(), true);
					ControllerLogManager.fine("Tunnel Ip Address is "
							+ RenratorIpAddress
									.getIpAddressString(getLocalIpAddr()));
					break;

				case 2294272:
					setSubNetMask(extractList.get(tlvIndex).getEbb()
							.removeInt(), true);
					ControllerLogManager.fine("Tunnel Ip Mask is "
							+ RenratorIpAddress
									.getIpAddressString(getSubNetMask()));
					break;

				case 2294528:
					setGatewayIpAddr(extractList.get(tlvIndex).getEbb()
							.removeInt(), true);
					ControllerLogManager.fine("Tunnel Gateway Ip Address is "
							+ RenratorIpAddress
									.getIpAddressString(getGatewayIpAddr()));
					break;

				case 2294784:
					setAesType(extractList.get(tlvIndex).getEbb().removeByte(),
							true);
					ControllerLogManager.fine("Tunnel Aes Type is "
							+ getAesType());
					break;

				case 2295040:
					// The key is read with removeCString and stored as given, in clear text.
					saveClearTxtAesKey(extractList.get(tlvIndex).getEbb()
							.removeCString(), true);
					ControllerLogManager.fine("Tunnel Aes Key is "
							+ getAesKey());
					break;

				case 2295552:
					setControllerApOpMode(extractList.get(tlvIndex).getEbb()
							.removeByte(), true);
					ControllerLogManager
							.fine("Controller Ap Operation Mode is "
									+ getControllerApOpMode());
					break;

				// Unknown types are logged and skipped, and the remaining entries are still
				// parsed; after the loop the row is replaced through insertIntoDb when the
				// database is in use.
				default:
					ControllerLogManager.severe("unknown sub-type "
							+ extractList.get(tlvIndex).getTlvType()
							+ " in apwide config tlv");
					break;
				}
			}

			// update database
			if (DbConnectionMgr.isUseDbFlag() && dbConn != null)
				insertIntoDb(dbConn, nodeType);

		} catch (Exception ex) {
			Debug.error(ex);
			throw new ControllerException(ex.getMessage(), ex);
		}
	}

	public byte getControllerApOpMode() {
		return controllerApOpMode;
	}

	public void setControllerApOpMode(byte controllerApOpMode) {
		setControllerApOpMode(controllerApOpMode, false);
	}

	/**
	 * Follows the change-only rule with bit 0x40; there is no range check here, and validation
	 * allows only 1 or 2.
	 */
	public void setControllerApOpMode(byte controllerApOpMode,
			boolean ignoreChgStatus) {
		if (this.controllerApOpMode != controllerApOpMode) {
			this.controllerApOpMode = controllerApOpMode;
			if (!ignoreChgStatus) {
				this.chgStatus |= 0x40;
			}
		}
	}
}
