package com.renrator.nms.tlv;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;
import com.renrator.nms.validation.FtLimitConstants;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * <p>
 * The RadioLicenseConfig class represents the Radio License Config settings on
 * the Leo, Leo Ace and Gemini nodes in the mesh-network.
 * <p>
 * Each license has a flag and a key; changes are tracked in a change status
 * bit mask and sent to the node as radio license TLVs.
 * 
 */
public class RadioLicenseConfig implements TlvConstants, FtLimitConstants,
		Serializable,TlvCreateParseOperations {

	// Radio License Information
	private byte licenseFlag;
	private String licenseKey;
	private byte mgmtLicenseFlag;
	private String mgmtLicenseKey;
	/**
	 * Bit mask of locally changed fields: 0x1 license flag, 0x2 license key, 0x4 NMode flag, 0x8
	 * NMode key, 0x10 management flag, 0x20 management key, 0x40 mesh key, 0x80 mesh flag, 0x100
	 * mobility flag, 0x200 mobility key. Mesh puts its key on the lower bit, unlike the other
	 * pairs. createTlvs tests these exact bits, so a new field needs its own unused bit.
	 */
	private int chgStatus;
	
	private byte nModeLicenseFlag;
	private String nModeLicenseKey;
	
	//Leo Ace node
	private String meshLicenseKey;
	private byte meshLicenseFlag;
	
	//Mobility licenses
	private byte mobilityLicenseFlag;
	private String mobilityLicenseKey;
	

	/**
	 * Constructor.
	 */
	public RadioLicenseConfig() {
		try {
			// Setting the "transient" attribute on the chgStatus descriptor makes java.beans
			// encoders such as XMLEncoder skip that property, so the local change mask is not
			// persisted with the license values. If introspection fails, the stack trace is only
			// printed.
			BeanInfo info = Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor[] pda = info.getPropertyDescriptors();
			for (int xi = 0; xi < pda.length; xi++) {
				PropertyDescriptor pd = pda[xi];
				if (pd.getName().equals("chgStatus")) {
					pd.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException ie) {
			ie.printStackTrace();
		}
	}

	/**
	 * Returns the license flag.
	 * 
	 * @return the license flag
	 */
	public byte getLicenseFlag() {
		return licenseFlag;
	}

	/**
	 * Sets the License flag.
	 * 
	 * @param licenseFlag
	 *            the license flag
	 */
	public void setLicenseFlag(byte licenseFlag) {
		// The one-argument setters always pass false, so edits made through them are tracked for
		// sending.
		setLicenseFlag(licenseFlag, false);
	}

	/**
	 * Sets the license flag.
	 * 
	 * @param licenseFlag
	 *            the license flag
	 * @param isFromTlvExtract
	 *            if called  from TLV extract, keeps Dirty Flag.
	 */
	public void setLicenseFlag(byte licenseFlag, boolean isFromTlvExtract) {
		// Only a real change marks bit 0x1. With isFromTlvExtract true the value is stored but the
		// bit is left as it was, so values read from the node are not sent back.
		if (this.licenseFlag != licenseFlag) {
			this.licenseFlag = licenseFlag;
			if (!isFromTlvExtract)
				this.chgStatus = this.chgStatus | 0x1;
		}
	}

	/**
	 * Returns the RadioLicense key.
	 * 
	 * @return licenseKey the RadioLicense key
	 */
	public String getLicenseKey() {
		return licenseKey;
	}

	/**
	 * Sets the RadioLicense key.
	 * 
	 * @param licenseKey
	 *            the RadioLicense key
	 */
	public void setLicenseKey(String licenseKey) {
		setLicenseKey(licenseKey, false);
	}

	/**
	 * Sets the RadioLicense key.
	 * 
	 * @param licenseKey
	 *            the RadioLicense key
	 * @param isFromTlvExtract
	 *            if called  from TLV extract, keeps Dirty Flag.
	 */
	public void setLicenseKey(String licenseKey, boolean isFromTlvExtract) {
		// While the stored key is null, any call marks bit 0x2, even one that passes null. Once a
		// key is stored, passing null counts as a change and stores null.
		if (this.licenseKey == null) {
			this.licenseKey = licenseKey;
			if (!isFromTlvExtract)
				this.chgStatus = this.chgStatus | 0x2;
			return;
		}
		if (!this.licenseKey.equals(licenseKey)) {
			this.licenseKey = licenseKey;
			if (!isFromTlvExtract)
				this.chgStatus = this.chgStatus | 0x2;
		}
	}

	/**
	 * Returns the Mobility license flag.
	 * 
	 * @return the license flag
	 */
	public byte getMobilityLicenseFlag() {
		return mobilityLicenseFlag;
	}

	/**
	 * Sets the Mobility License flag.
	 * 
	 * @param licenseFlag
	 *             the license flag
	 */
	public void setMobilityLicenseFlag(byte licenseFlag) {
		setMobilityLicenseFlag(licenseFlag, false);
	}

	/**
	 * Sets the Mobility license flag.
	 * 
	 * @param licenseFlag
	 *            the license flag
	 * @param isFromTlvExtract
	 *            if called  from TLV extract, keeps Dirty Flag.
	 */
	public void setMobilityLicenseFlag(byte licenseFlag, boolean isFromTlvExtract) {
		// Only a real change marks bit 0x100, and values read from the node leave it as it was.
		if (this.mobilityLicenseFlag != licenseFlag) {
			this.mobilityLicenseFlag = licenseFlag;
			if (!isFromTlvExtract) {
				 chgStatus = chgStatus  | 0x100;
			}
		}
	}
	
	
	/**
	 * Returns the Mobility RadioLicense key.
	 * 
	 * @return licenseKey the Mobility RadioLicense key
	 */
	public String getMobilityLicenseKey() {
		return mobilityLicenseKey;
	}

	/**
	 * Sets the Mobility RadioLicense key.
	 * 
	 * @param licenseKey
	 *             the RadioLicense key
	 */
	public void setMobilityLicenseKey(String licenseKey) {
		setMobilityLicenseKey(licenseKey, false);
	}

	/**
	 * Sets the Mobility RadioLicense key.
	 * 
	 * @param licenseKey
	 *             the RadioLicense key
	 * @param isFromTlvExtract
	 *            if called  from TLV extract, keeps Dirty Flag.
	 */
	public void setMobilityLicenseKey(String licenseKey, boolean isFromTlvExtract) {
		// Same null rule as the license key, using bit 0x200.
		if (this.mobilityLicenseKey == null) {
			this.mobilityLicenseKey = licenseKey;
			if (!isFromTlvExtract)
				this.chgStatus = this.chgStatus  | 0x200;
			return;
		}
		if (!this.mobilityLicenseKey.equals(licenseKey)) {
			this.mobilityLicenseKey = licenseKey;
			if (!isFromTlvExtract)
				this.chgStatus = this.chgStatus | 0x200;
		}
	}	

	/**
	 * Returns the management system license flag.
	 * 
	 * @return the license flag
	 */
	public byte getMgmtLicenseFlag() {
		return mgmtLicenseFlag;
	}

	/**
	 * Sets the License flag.
	 * 
	 * @param licenseFlag
	 *            the license flag
	 */
	public void setMgmtLicenseFlag(byte licenseFlag) {
		setMgmtLicenseFlag(licenseFlag, false);
	}

	/**
	 * Sets the management license flag.
	 * 
	 * @param licenseFlag
	 *            the license flag
	 * @param isFromTlvExtract
	 *            if called  from TLV extract, keeps Dirty Flag.
	 */
	public void setMgmtLicenseFlag(byte licenseFlag, boolean isFromTlvExtract) {
		// Only a real change marks bit 0x10, and values read from the node leave it as it was.
		if (this.mgmtLicenseFlag != licenseFlag) {
			this.mgmtLicenseFlag = licenseFlag;
			if (!isFromTlvExtract) {
				 chgStatus = chgStatus  | 0x10;
			}
		}
	}

	/**
	 * Returns the Management RadioLicense key.
	 * 
	 * @return licenseKey the Management RadioLicense key
	 */
	public String getMgmtLicenseKey() {
		return mgmtLicenseKey;
	}

	/**
	 * Sets the Management RadioLicense key.
	 * 
	 * @param licenseKey
	 *            the RadioLicense key
	 */
	public void setMgmtLicenseKey(String licenseKey) {
		setMgmtLicenseKey(licenseKey, false);
	}

	/**
	 * Sets the Management RadioLicense key.
	 * 
	 * @param licenseKey
	 *            the RadioLicense key
	 * @param isFromTlvExtract
	 *            if called  from TLV extract, keeps Dirty Flag.
	 */
	public void setMgmtLicenseKey(String licenseKey, boolean isFromTlvExtract) {
		// Same null rule as the license key, using bit 0x20.
		if (this.mgmtLicenseKey == null) {
			this.mgmtLicenseKey = licenseKey;
			if (!isFromTlvExtract)
				this.chgStatus = this.chgStatus | 0x20;
			return;
		}
		if (!this.mgmtLicenseKey.equals(licenseKey)) {
			this.mgmtLicenseKey = licenseKey;
			if (!isFromTlvExtract)
				this.chgStatus = this.chgStatus | 0x20;
		}
	}

	public byte getNModeLicenseFlag() {
		return nModeLicenseFlag;
	}

	public void setNModeLicenseFlag(byte modeLicenseFlag) {
		setNModeLicenseFlag(modeLicenseFlag, false);		
	}
	
	/**
	 * Sets the NMode license flag.
	 * 
	 * @param licenseFlag
	 *            the license flag
	 * @param isFromTlvExtract
	 *            if called  from TLV extract, keeps Dirty Flag.
	 */
	public void setNModeLicenseFlag(byte licenseFlag, boolean isFromTlvExtract) {
		// Only a real change marks bit 0x4, and values read from the node leave it as it was.
		if (this.nModeLicenseFlag != licenseFlag) {
			this.nModeLicenseFlag = licenseFlag;
			if (!isFromTlvExtract) {
				 chgStatus = chgStatus  | 0x4;
			}
		}		
	}
	
	/**
	 * Returns the NMode RadioLicense key.
	 * 
	 * @return licenseKey the NMode RadioLicense key
	 */
	public String getNModeLicenseKey() {
		return nModeLicenseKey;
	}

	/**
	 * Sets the NMode RadioLicense key.
	 * 
	 * @param licenseKey
	 *            the RadioLicense key
	 */
	public void setNModeLicenseKey(String licenseKey) {
		setNModeLicenseKey(licenseKey, false);
	}

	/**
	 * Sets the NMode RadioLicense key.
	 * 
	 * @param licenseKey
	 *            the RadioLicense key
	 * @param isFromTlvExtract
	 *            if called  from TLV extract, keeps Dirty Flag.
	 */
	public void setNModeLicenseKey(String licenseKey, boolean isFromTlvExtract) {
		// Same null rule as the license key, using bit 0x8.
		if (this.nModeLicenseKey == null) {
			this.nModeLicenseKey = licenseKey;
			if (!isFromTlvExtract)
				this.chgStatus = this.chgStatus | 0x8;
			return;
		}
		if (!this.nModeLicenseKey.equals(licenseKey)) {
			this.nModeLicenseKey = licenseKey;
			if (!isFromTlvExtract)
				this.chgStatus = this.chgStatus | 0x8;
		}
	}
	
	/**
	 * Returns the change status bit mask.
	 * 
	 * @return the change status bit mask
	 */
	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Sets the change status bit mask.
	 * 
	 * @param chgStatus
	 *            the change status bit mask
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	

	/**
	 * Returns the MESH RadioLicense key.
	 * 
	 * @return licenseKey the RadioLicense key
	 */
	public String getMeshLicenseKey() {
		return meshLicenseKey;
	}

	/**
	 * Sets the Mesh RadioLicense key.
	 * 
	 * @param licenseKey
	 *            the RadioLicense key
	 */
	public void setMeshLicenseKey(String licenseKey) {
		setMeshLicenseKey(licenseKey, false);
	}

	/**
	 * Sets the Mesh RadioLicense key.
	 * 
	 * @param licenseKey
	 *            the RadioLicense key
	 * @param isFromTlvExtract
	 *            if called  from TLV extract, keeps Dirty Flag.
	 */
	public void setMeshLicenseKey(String licenseKey, boolean isFromTlvExtract) {
		// Same null rule as the license key, using bit 0x40.
		if (this.meshLicenseKey == null) {
			this.meshLicenseKey = licenseKey;
			if (!isFromTlvExtract)
				this.chgStatus = this.chgStatus | 0x40;
			return;
		}
		if (!this.meshLicenseKey.equals(licenseKey)) {
			this.meshLicenseKey = licenseKey;
			if (!isFromTlvExtract)
				this.chgStatus = this.chgStatus | 0x40;
		}
	}
	

	/**
	 * Returns the mesh license flag.
	 * 
	 * @return the license flag
	 */
	public byte getMeshLicenseFlag() {
		return meshLicenseFlag;
	}

	/**
	 * Sets the mesh License flag.
	 * 
	 * @param licenseFlag
	 *            the license flag
	 */
	public void setMeshLicenseFlag(byte licenseFlag) {
		setMeshLicenseFlag(licenseFlag, false);
	}

	/**
	 * Sets the mesh license flag.
	 * 
	 * @param licenseFlag
	 *            the license flag
	 * @param isFromTlvExtract
	 *            if called  from TLV extract, keeps Dirty Flag.
	 */
	public void setMeshLicenseFlag(byte licenseFlag, boolean isFromTlvExtract) {
		// Only a real change marks bit 0x80, and values read from the node leave it as it was.
		if (this.meshLicenseFlag != licenseFlag) {
			this.meshLicenseFlag = licenseFlag;
			if (!isFromTlvExtract) {
				 chgStatus = chgStatus  | 0x80;
			}
		}
	}
	/**
	 * Appends the radio license container and its sub-TLVs to tlvCreate's buffer for the current
	 * gs, using chgStatus to choose what to send. Returns true when nothing changed or the insert
	 * succeeds, and false when TlvInsert fails. Any exception is logged and rethrown as
	 * NmsException.
	 */
	@Override
	public boolean createTlvs(int sNodeIp,
			ArrayList<InsertTlvStruct> vInsertTlvData, TlvCreate tlvCreate,
			Connection conn) throws NmsException {
		
		byte gs = tlvCreate.getGs();
		
		try {
			//nothing changed, so there is nothing to send
			if (this.getChgStatus() == 0) {
				// Returning here writes nothing, not even the container, and leaves the offset
				// unchanged.
				return true;
			}
			short numTlvs = 0;
			vInsertTlvData.add(new InsertTlvStruct());
			// Slot 0 is the container TLV. Once all sub-TLVs are placed, its length is set to
			// numTlvs, which counts this slot too. Example: with the license key and flag both
			// sent, slots 0, 1 and 2 are used, so the length is 3 and three entries go to
			// TlvInsert.
			vInsertTlvData.get(numTlvs).setTlvType(4980736);
			vInsertTlvData.get(numTlvs).setTlvValueType((byte) 0);
			
			vInsertTlvData.add(new InsertTlvStruct());
			// numTlvs is always the index of the trailing empty slot. Each sub-TLV fills
			// get(numTlvs), then a fresh slot is appended and numTlvs is incremented. The list
			// therefore ends one entry longer than the count handed to TlvInsert, and filling a
			// slot without appending a new one would make the next get fail.
			++numTlvs;
			// gs 1 is set, gs 0 is delete.
			// a key is only sent while its license is active; mesh, management
			// and mobility licenses are skipped if the gui supports DCU.
			if (gs == 1) {
				SetLogManager.info("radio license config changed on " +sNodeIp);

				if (LeoNodeSysConfig.isLeoNode(tlvCreate.getSc().getOc().getTlvProdId())
						|| LeoAceNodeSysConfig.isLeoAceNode(tlvCreate.getSc().getOc().getTlvProdId())
						|| GeminiNodeSysConfig.isGeminiNode(tlvCreate.getSc().getOc().getTlvProdId())
						) {
					if ((this.getChgStatus() & 0x2) != 0
							|| (this.getChgStatus() & 0x1) != 0) {

						// The key is sent only when the flag is 1, but the flag is sent whenever
						// either bit is set. A flag of 1 with a null key throws here, and that
						// surfaces as NmsException.
						if (getLicenseFlag() == 1) {
							vInsertTlvData.get(numTlvs)
									.setTlvType(
											4980992);
							vInsertTlvData
									.get(numTlvs)
									.setTlvValueType(
											(byte) 4);
							vInsertTlvData.get(numTlvs)
									.setTlvLen(
											(short) getLicenseKey()
													.length());
							// Keys longer than 32 characters (0x20) are cut to their first 32
							// characters.
							if (getLicenseKey().length() <= 0x20) {
								vInsertTlvData
										.get(numTlvs)
										.setStrTlvValue(
												getLicenseKey());
							} else {
								vInsertTlvData
										.get(numTlvs)
										.setStrTlvValue(
												getLicenseKey()
														.substring(
																0,
																0x20));
							}

							vInsertTlvData.add(new InsertTlvStruct());
							++numTlvs;
						}
						vInsertTlvData
								.get(numTlvs)
								.setTlvType(
										4981248);
						vInsertTlvData
								.get(numTlvs)
								.setTlvValueType(
										(byte) 3);
						vInsertTlvData
								.get(numTlvs)
								.setBTlvValue(
										getLicenseFlag());

						vInsertTlvData.add(new InsertTlvStruct());
						++numTlvs;
					}
					
					// NMode needs TLV version 9 or later. On older versions nothing is sent for
					// NMode, even when its bits are set.
					if ((tlvCreate.getSc().getOc().getTlvVersion() >= 9) &&((this.getChgStatus() & 0x8) != 0
							|| (this.getChgStatus() & 0x4) != 0) ) {

						if (getNModeLicenseFlag() == 1) {
							vInsertTlvData
									.get(numTlvs)
									.setTlvType(
											4981504);
							vInsertTlvData
									.get(numTlvs)
									.setTlvValueType(
											(byte) 4);
							vInsertTlvData.get(numTlvs)
									.setTlvLen(
											(short) getNModeLicenseKey()
													.length());
							if (getNModeLicenseKey().length() <= 0x20) {
								vInsertTlvData
										.get(numTlvs)
										.setStrTlvValue(
												getNModeLicenseKey());
							} else {
								vInsertTlvData
										.get(numTlvs)
										.setStrTlvValue(
												getNModeLicenseKey()
														.substring(
																0,
																0x20));
							}

							vInsertTlvData.add(new InsertTlvStruct());
							++numTlvs;
						}
						vInsertTlvData
								.get(numTlvs)
								.setTlvType(
										4981760);
						vInsertTlvData
								.get(numTlvs)
								.setTlvValueType(
										(byte) 3);
						vInsertTlvData
								.get(numTlvs)
								.setBTlvValue(
										getNModeLicenseFlag());

						vInsertTlvData.add(new InsertTlvStruct());
						++numTlvs;
						
					}

					//mesh is not supported for gui version of DCU
					if (LeoAceNodeSysConfig.isLeoAceNode(tlvCreate.getSc().getOc().getTlvProdId()) && 
							tlvCreate.getSc().getOc().getTlvVersion() >=11
							&& (!NmsclGuiUtils.isHotViewDCUSupport())	
							 && ((this.getChgStatus() & 0x40) != 0
							|| (this.getChgStatus() & 0x80) != 0)) {

						if (getMeshLicenseFlag() == 1) {
							vInsertTlvData
									.get(numTlvs)
									.setTlvType(
											4982528);
							vInsertTlvData
									.get(numTlvs)
									.setTlvValueType(
											(byte) 4);
							vInsertTlvData.get(numTlvs)
									.setTlvLen(
											(short) getMeshLicenseKey()
													.length());
							if (getMeshLicenseKey().length() <= 0x20) {
								vInsertTlvData
										.get(numTlvs)
										.setStrTlvValue(
												getMeshLicenseKey());
							} else {
								vInsertTlvData
										.get(numTlvs)
										.setStrTlvValue(
												getMeshLicenseKey()
														.substring(
																0,
																0x20));
							}

							vInsertTlvData.add(new InsertTlvStruct());
							++numTlvs;
						}
						vInsertTlvData
								.get(numTlvs)
								.setTlvType(
										4982784);
						vInsertTlvData
								.get(numTlvs)
								.setTlvValueType(
										(byte) 3);
						vInsertTlvData
								.get(numTlvs)
								.setBTlvValue(
										getMeshLicenseFlag());

						vInsertTlvData.add(new InsertTlvStruct());
						++numTlvs;
						
					}
				} 
				// Like the mobility block below, the management block sits outside the product
				// check, so it runs for any node that meets the version and DCU conditions.
				if (tlvCreate.getSc().getOc().getTlvVersion() >=11
						&& (!NmsclGuiUtils.isHotViewDCUSupport())	
						&& ((this.getChgStatus() & 0x20) != 0
						|| (this.getChgStatus() & 0x10) != 0)) {

					if (getMgmtLicenseFlag() == 1) {
						vInsertTlvData
								.get(numTlvs)
								.setTlvType(
										4982016);
						vInsertTlvData
								.get(numTlvs)
								.setTlvValueType(
										(byte) 4);
						vInsertTlvData.get(numTlvs)
								.setTlvLen(
										(short) getMgmtLicenseKey()
												.length());
						if (getMgmtLicenseKey().length() <= 0x20) {
							vInsertTlvData
									.get(numTlvs)
									.setStrTlvValue(
											getMgmtLicenseKey());
						} else {
							vInsertTlvData
									.get(numTlvs)
									.setStrTlvValue(
											getMgmtLicenseKey()
													.substring(
															0,
															0x20));
						}

						vInsertTlvData.add(new InsertTlvStruct());
						++numTlvs;
					}
					vInsertTlvData
							.get(numTlvs)
							.setTlvType(
									4982272);
					vInsertTlvData
							.get(numTlvs)
							.setTlvValueType(
									(byte) 3);
					vInsertTlvData
							.get(numTlvs)
							.setBTlvValue(
									getMgmtLicenseFlag());

					vInsertTlvData.add(new InsertTlvStruct());
					++numTlvs;
					
				}
				// Mobility needs TLV version 12 or later.
				if (tlvCreate.getSc().getOc().getTlvVersion() >=12
						&& (!NmsclGuiUtils.isHotViewDCUSupport())
						&& ((this.getChgStatus() & 0x200) != 0
						|| (this.getChgStatus() & 0x100) != 0)) {

					if (getMobilityLicenseFlag() == 1) {
						vInsertTlvData
								.get(numTlvs)
								.setTlvType(
										4983040);
						vInsertTlvData
								.get(numTlvs)
								.setTlvValueType(
										(byte) 4);
						vInsertTlvData.get(numTlvs)
								.setTlvLen(
										(short) getMobilityLicenseKey()
												.length());
						if (getMobilityLicenseKey().length() <= 0x20) {
							vInsertTlvData
									.get(numTlvs)
									.setStrTlvValue(
											getMobilityLicenseKey());
						} else {
							vInsertTlvData
									.get(numTlvs)
									.setStrTlvValue(
											getMobilityLicenseKey()
													.substring(
															0,
															0x20));
						}

						vInsertTlvData.add(new InsertTlvStruct());
						++numTlvs;
					}
					vInsertTlvData
							.get(numTlvs)
							.setTlvType(
									4983296);
					vInsertTlvData
							.get(numTlvs)
							.setTlvValueType(
									(byte) 3);
					vInsertTlvData
							.get(numTlvs)
							.setBTlvValue(
									getMobilityLicenseFlag());

					vInsertTlvData.add(new InsertTlvStruct());
					++numTlvs;
					
				}

				
				// Only the set path raises bit 0x4 in the change status of getSc().getMm(). The
				// delete path leaves it alone.
				tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 0x4);

				// If no sub-TLV qualified, the container is still inserted, with a length of 1.
				vInsertTlvData.get(0).setTlvLen(numTlvs);
				
				//insert license TLVS into the buffer
				TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate
						.getOffset(), tlvCreate.getMaxBufLen(), vInsertTlvData,
						numTlvs, tlvCreate.getFirstTlv());

				if (tlvInsert.startInsert() == false) {
					NmsLogManager.getLogger().severe("error inserting tlvs for Hybrid VLAN Config "
						+ tlvCreate.getOffset() + " numTlvs " + numTlvs);

					return false;
				}

				// Offset and length move only after a successful insert. On failure tlvCreate
				// keeps its old offset.
				tlvCreate.setOffset(tlvInsert.getOffsetLength());
				tlvCreate.setLength(tlvCreate.getOffset());
			
			//delete case
			} else if (gs == 0) { 
				if (LeoNodeSysConfig.isLeoNode(tlvCreate.getSc().getOc().getTlvProdId())
						|| LeoAceNodeSysConfig.isLeoAceNode(tlvCreate.getSc().getOc().getTlvProdId())
						 || GeminiNodeSysConfig.isGeminiNode(tlvCreate.getSc().getOc().getTlvProdId())
						) {
					// On delete, each set bit yields its own entry with value type 0, whatever the
					// flag holds, so key and flag are removed independently.
					if ((this.getChgStatus() & 0x2) != 0 ) {
						vInsertTlvData.get(numTlvs)
							.setTlvType(4980992);
						vInsertTlvData.get(numTlvs)
							.setTlvValueType((byte) 0);

						++numTlvs;
					
						vInsertTlvData.add(
							new InsertTlvStruct());
					}
					if ((this.getChgStatus() & 0x1) != 0) {
						vInsertTlvData.get(numTlvs)
							.setTlvType(4981248);
						vInsertTlvData.get(numTlvs)
							.setTlvValueType((byte) 0);
	
						++numTlvs;
						vInsertTlvData.add(
							new InsertTlvStruct());
					}
					
					if (tlvCreate.getSc().getOc().getTlvVersion() >= 9) {
						
						if ((this.getChgStatus() & 0x8) != 0) {
							vInsertTlvData.get(numTlvs)
								.setTlvType(4981504);
							vInsertTlvData.get(numTlvs)
								.setTlvValueType((byte) 0);
	
							++numTlvs;
						
							vInsertTlvData.add(
								new InsertTlvStruct());
						}
						
						if ((this.getChgStatus() & 0x4) != 0) {
							vInsertTlvData.get(numTlvs)
								.setTlvType(4981760);
							vInsertTlvData.get(numTlvs)
								.setTlvValueType((byte) 0);
	
							++numTlvs;
							vInsertTlvData.add(
								new InsertTlvStruct());
						}
						
					}
					
					//mesh is not supported for gui version of DCU
					if (LeoAceNodeSysConfig.isLeoAceNode(tlvCreate.getSc().getOc().getTlvProdId()) && 
							tlvCreate.getSc().getOc().getTlvVersion() >=11
							&& (!NmsclGuiUtils.isHotViewDCUSupport())	){
						if ((this.getChgStatus() & 0x40) != 0) {
							vInsertTlvData.get(numTlvs)
								.setTlvType(4982528);
							vInsertTlvData.get(numTlvs)
								.setTlvValueType((byte) 0);
	
							++numTlvs;
						
							vInsertTlvData.add(
								new InsertTlvStruct());
						}
						
						if ((this.getChgStatus() & 0x80) != 0) {
							vInsertTlvData.get(numTlvs)
								.setTlvType(4982784);
							vInsertTlvData.get(numTlvs)
								.setTlvValueType((byte) 0);
	
							++numTlvs;
							vInsertTlvData.add(
								new InsertTlvStruct());
						}
					}
					
					
				} 
				// As on the set path, management and mobility deletes are not limited to Leo, Leo
				// Ace or Gemini nodes.
				if (tlvCreate.getSc().getOc().getTlvVersion() >= 11
						&& (!NmsclGuiUtils.isHotViewDCUSupport()) 	) {
					if ((this.getChgStatus() & 0x20) != 0) {
						vInsertTlvData.get(numTlvs)
							.setTlvType(4982016);
						vInsertTlvData.get(numTlvs)
							.setTlvValueType((byte) 0);

						++numTlvs;
					
						vInsertTlvData.add(
							new InsertTlvStruct());
					}
					if ((this.getChgStatus() & 0x10) != 0) {
						vInsertTlvData.get(numTlvs)
							.setTlvType(4982272);
						vInsertTlvData.get(numTlvs)
							.setTlvValueType((byte) 0);

						++numTlvs;
						vInsertTlvData.add(
							new InsertTlvStruct());
					}
				}
				if (tlvCreate.getSc().getOc().getTlvVersion() >= 12
						&& (!NmsclGuiUtils.isHotViewDCUSupport()) 	) {
					if ((this.getChgStatus() & 0x200) != 0) {
						vInsertTlvData.get(numTlvs)
							.setTlvType(4983040);
						vInsertTlvData.get(numTlvs)
							.setTlvValueType((byte) 0);

						++numTlvs;
					
						vInsertTlvData.add(
							new InsertTlvStruct());
					}
					if ((this.getChgStatus() & 0x100) != 0) {
						vInsertTlvData.get(numTlvs)
							.setTlvType(4983296);
						vInsertTlvData.get(numTlvs)
							.setTlvValueType((byte) 0);

						++numTlvs;
						vInsertTlvData.add(
							new InsertTlvStruct());
					}
				}
				vInsertTlvData.get(0).setTlvLen(
						(short) numTlvs);

				TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate
						.getOffset(), tlvCreate.getMaxBufLen(), vInsertTlvData,
						numTlvs, tlvCreate.getFirstTlv());

				if (tlvInsert.startInsert() == false) {
					NmsLogManager.getLogger().severe("error inserting tlvs for Hybrid VLAN Config "
						+ tlvCreate.getOffset() + " numTlvs " + numTlvs);

					return false;
				}

				tlvCreate.setOffset(tlvInsert.getOffsetLength());
				tlvCreate.setLength(tlvCreate.getOffset());

				// chgStatus is cleared only after a delete. After a set it keeps its bits, so a
				// later call sends the same items again.
				this.setChgStatus(0);

			}
			return true;
		} catch (Exception e) {
			NmsLogManager.getLogger().severe(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Copies radio license sub-TLVs into the RadioLicenseConfig of tlvParser's node config, which
	 * need not be this object. Values are stored with isFromTlvExtract true, so the change mask
	 * stays as it was. Configs other than Leo, Gemini or Leo Ace raise NmsException.
	 */
	@Override
	public void parseTlvs(int nodeIp,
			ArrayList<ExtractTlvStruct> vExtractTlvs, TlvParser tlvParser,
			Connection conn) throws NmsException {
		String strPrintNodeIpAddress = null;
		if (tlvParser.getSc() instanceof LeoNodeSysConfig
				|| tlvParser.getSc() instanceof GeminiNodeSysConfig
				|| tlvParser.getSc() instanceof LeoAceNodeSysConfig ) {

			NodeSysConfig nodeSysConfig = tlvParser.getSc();
			// Entry 0 is the container, so reading starts at 1. The bound is
			// tlvParser.getNumTlvs(), not the list size.
			for (int i = 1; i < tlvParser.getNumTlvs(); i++) {

				switch (vExtractTlvs.get(i).getTlvType()) {

				case 4980992:

					// Keys are read as C strings and flags as single bytes from each entry's
					// buffer.
					String strRadioLicenceKey = vExtractTlvs.get(i).getEbb()
							.removeCString();

					nodeSysConfig.getRadioLicenseConfig().setLicenseKey(
							strRadioLicenceKey, true);

					strPrintNodeIpAddress = RenratorIpAddress
							.getIpAddressString(nodeIp);
					NmsLogManager.getLogger().fine("Radio License Node Ip is "
							+ strPrintNodeIpAddress);
					NmsLogManager.getLogger().fine(
							"Radio License Key received");
					break;

				case 4981248:

					byte instRadioLicenceState = vExtractTlvs.get(i).getEbb()
							.removeByte();

					NmsLogManager.getLogger().fine(
							"Radio License State is " + instRadioLicenceState);
					nodeSysConfig.getRadioLicenseConfig().setLicenseFlag(
							instRadioLicenceState, true);
					break;
					
				case 4981504:

					String strNModeRadioLicenceKey = vExtractTlvs.get(i).getEbb()
							.removeCString();

					nodeSysConfig.getRadioLicenseConfig().setNModeLicenseKey(
							strNModeRadioLicenceKey, true);

					strPrintNodeIpAddress = RenratorIpAddress
							.getIpAddressString(nodeIp);
					NmsLogManager.getLogger().fine("Radio NMode License Node Ip is "
							+ strPrintNodeIpAddress);
					NmsLogManager.getLogger().fine(
							"Radio NMode License Key received");
					break;

				case 4981760:

					byte instNModeRadioLicenceState = vExtractTlvs.get(i).getEbb()
							.removeByte();

					NmsLogManager.getLogger().fine(
							"Radio NMode License State is " + instNModeRadioLicenceState);
					nodeSysConfig.getRadioLicenseConfig().setNModeLicenseFlag(
							instNModeRadioLicenceState, true);
					break;
				case 4982016:

					String strRadioMgmtLicenceKey = vExtractTlvs.get(i).getEbb()
							.removeCString();

					nodeSysConfig.getRadioLicenseConfig().setMgmtLicenseKey(
							strRadioMgmtLicenceKey, true);

					strPrintNodeIpAddress = RenratorIpAddress
							.getIpAddressString(nodeIp);
					NmsLogManager.getLogger().fine("Management License Node Ip is "
							+ strPrintNodeIpAddress);
					NmsLogManager.getLogger().fine(
							"Management License Key received");
					break;

				case 4982272:

					byte instRadioMgmtLicenceState = vExtractTlvs.get(i).getEbb()
							.removeByte();

					NmsLogManager.getLogger().fine(
							"Management License State is " + instRadioMgmtLicenceState);
					nodeSysConfig.getRadioLicenseConfig().setMgmtLicenseFlag(
							instRadioMgmtLicenceState, true);
					break;
				case 4982528:

					String strMDCULicenceKey = vExtractTlvs.get(i).getEbb()
							.removeCString();

					nodeSysConfig.getRadioLicenseConfig().setMeshLicenseKey(
							strMDCULicenceKey, true);

					strPrintNodeIpAddress = RenratorIpAddress
							.getIpAddressString(nodeIp);
					NmsLogManager.getLogger().fine("Mesh License Node Ip is "
							+ strPrintNodeIpAddress);
					NmsLogManager.getLogger().fine(
							"Mesh License Key received");
					break;

				case 4982784:

					byte instMDCULicenceState = vExtractTlvs.get(i).getEbb()
							.removeByte();

					NmsLogManager.getLogger().fine(
							"Mesh License State is " + instMDCULicenceState);
					nodeSysConfig.getRadioLicenseConfig().setMeshLicenseFlag(
							instMDCULicenceState, true);
					break;

				case 4983040:

					String strMobilityKey = vExtractTlvs.get(i).getEbb()
							.removeCString();

					nodeSysConfig.getRadioLicenseConfig().setMobilityLicenseKey(
							strMobilityKey, true);

					strPrintNodeIpAddress = RenratorIpAddress
							.getIpAddressString(nodeIp);
					NmsLogManager.getLogger().fine("Mobility License Node Ip is "
							+ strPrintNodeIpAddress);
					NmsLogManager.getLogger().fine(
							"Mobility License Key received");
					break;

				case 4983296:

					byte instMobilityState = vExtractTlvs.get(i).getEbb()
							.removeByte();

					NmsLogManager.getLogger().fine(
							"Mobility License State is " + instMobilityState);
					nodeSysConfig.getRadioLicenseConfig().setMobilityLicenseFlag(
							instMobilityState, true);
					break;
				// An unknown sub-type is logged and skipped, and the loop goes on with the next
				// entry.
				default:
					NmsLogManager.getLogger().severe("unknown sub-type in RADIO_LICENSE_TLV");
				}
			}			
		}
		else {
			throw new NmsException("Invalid Information being processed in RadioLicenseConfig");
		}
	}
}
