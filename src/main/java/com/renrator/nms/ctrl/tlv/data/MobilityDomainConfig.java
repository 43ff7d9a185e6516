package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreate;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreateParseOptions;
import com.renrator.nms.ctrl.tlv.ControllerTlvInsert;
import com.renrator.nms.ctrl.tlv.ControllerTlvParser;
import com.renrator.nms.ctrl.tlv.ExtractTlvStruct;
import com.renrator.nms.ctrl.tlv.InsertTlvStruct;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds the certificate table for one mobility domain. An entry's operation is 1 for add, 0 for
 * delete, EDIT_OPERATION or NO_OPERATION. A chgStatus of 1 means the table has something to send.
 */
public class MobilityDomainConfig implements Cloneable, Serializable, ControllerTlvConstants, ControllerTlvCreateParseOptions {
	public static final byte NO_OPERATION = -1;
	public static final byte EDIT_OPERATION = 2;
	private String mobilityDomainName = null;
	private HashMap<String, MobileNodeCertInfo> mobileNodeCertInfoTble = new HashMap<String, MobileNodeCertInfo>();
	private int chgStatus = 0;
	public MobilityDomainConfig () {
		
	}
	
	/**
	 * set domain name
	 * @param mobilityDomainName
	 */
	public void setDomainName (String mobilityDomainName) {
		this.mobilityDomainName = mobilityDomainName;
	}

	/**
	 * get domain name
	 * @return
	 */
	public String getDomainName () {
		return (this.mobilityDomainName);
	}
	
	/**
	 * set change status
	 * @param chgStatus
	 */
	public void setChgStatus (int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * get change status
	 * @return
	 */
	public int getChgStatus () {
		return (this.chgStatus);
	}

	/**
	 * add mobile certificate into mobile certificate table
	 * @param serialNum
	 * @param certName
	 */
	public void addMobileNodeCertInfo (String serialNum, String certName) {
		addMobileNodeCertInfo (serialNum, certName, false);
	}
	
	/**
	 * add mobile certificate into mobile certificate table
	 * @param serialNum
	 * @param certName
	 * @param parsed
	 */
	public void addMobileNodeCertInfo (String serialNum, String certName, boolean parsed) {
		MobileNodeCertInfo certInfo;
		// A serial number that is already present and not pending delete is left untouched, so a
		// repeated add changes nothing.
		if (mobileNodeCertInfoTble.containsKey (serialNum) == false) {
			certInfo = new MobileNodeCertInfo (serialNum, certName);
			// Entries that come from the controller are stored without being marked as adds and
			// without flagging a change.
			if (parsed == false) {
				// add operation
				certInfo.setOperation ((byte) 1);
				chgStatus = 1;
			}
			mobileNodeCertInfoTble.put (serialNum, certInfo);
		}
		else if (mobileNodeCertInfoTble.get (serialNum).getOperation () == 0) {
			// certificate pending delete is added again
			certInfo = mobileNodeCertInfoTble.get (serialNum);
			// Re-adding a pending delete cancels it. The same name restores NO_OPERATION, and a
			// new name turns it into an edit.
			if (certName.equals (certInfo.getCertName ()) == true) {
				// no change in certName
				certInfo.setOperation (NO_OPERATION);
			}
			else {
				certInfo.setCertName (certName);
				certInfo.setOperation (EDIT_OPERATION);
			}
		}
	}
	
	/**
	 * remove all certificates from the mobility domain table
	 */
	public void removeAllMobileNodeCertInfo () {
		// The keys are copied first because removeMobileNodeCertInfo may remove from the map,
		// which would throw ConcurrentModificationException on the live key set.
		Iterator <String> ite = new ArrayList<String> (mobileNodeCertInfoTble.keySet()).iterator();
		while (ite.hasNext()) {
			String serialNum = ite.next();
			removeMobileNodeCertInfo (serialNum);
		}
	}
	
	/**
	 * remove serial number from the mobility domain table
	 * @param serialNum
	 */
	public void removeMobileNodeCertInfo (String serialNum) {
		MobileNodeCertInfo certInfo = mobileNodeCertInfoTble.get (serialNum);
		if (certInfo != null) {
			// An entry already sent must stay in the table as a delete so the controller is told.
			// Entries with other operations keep them, though chgStatus is still set.
			if (certInfo.getOperation () == NO_OPERATION || certInfo.getOperation () == EDIT_OPERATION) {
				// mark as delete operation
				certInfo.setOperation ((byte) 0);
			}
			else if (certInfo.getOperation () == 1) {
				// not yet sent, just drop it
				mobileNodeCertInfoTble.remove (serialNum);
			}
			chgStatus = 1;
		}
	}
	/**
	 * get mobile certificate table
	 */
	public HashMap<String, MobileNodeCertInfo> getMobileCertInfoTable () {
		// Returns the live map, so changes made by callers alter this object.
		return (mobileNodeCertInfoTble);
	}
	
	/**
	 * Returns new entries carrying only the serial number and name, including entries pending
	 * delete.
	 */
	public ArrayList<MobileNodeCertInfo> getMobileNodeCertInfo () {
		ArrayList <MobileNodeCertInfo> lst = new ArrayList<MobileNodeCertInfo> ();
		Iterator <String> ite = mobileNodeCertInfoTble.keySet().iterator();
		while (ite.hasNext()) {
			String serialNum = ite.next();
			lst.add (new MobileNodeCertInfo (serialNum, mobileNodeCertInfoTble.get (serialNum).getCertName ()));
		}
		return (lst);
	}

	/**
	 * Appends to inTlvList from index 0, so the list must be empty on entry. On insert failure
	 * chgStatus stays set, so a later call sends again.
	 */
	public boolean createTlvs (int uniqueId, ArrayList<InsertTlvStruct> inTlvList, 
			ControllerTlvCreate tlvCreate, Connection con) throws ControllerException {
		short numTlvs = 0;
		byte gs = tlvCreate.getGs();
		if ((getChgStatus () == 0)) {
			// no change, nothing to do
			return (false);
		}

		inTlvList.add (new InsertTlvStruct ());
		inTlvList.get (numTlvs).setTlvType (3276800);
		inTlvList.get (numTlvs).setTlvValueType ((byte) 0);
		// For any other gs only the empty domain TLV is inserted, and chgStatus is still cleared
		// afterwards.
		if (gs == 1) {
			// create for gui
			for (MobileNodeCertInfo mobileNodeCertInfo : mobileNodeCertInfoTble.values()) {
				// Entries with NO_OPERATION are skipped. Each operation that is sent adds three
				// TLVs.
				switch (mobileNodeCertInfo.getOperation ()) {
				case 0:
				case 1:
					// delete and add are sent with their own operation
					populateTlvForCert (inTlvList, mobileNodeCertInfo, numTlvs);
					numTlvs+=3;
					break;
				case EDIT_OPERATION:
					// an edit is sent as a delete followed by an add
					mobileNodeCertInfo.setOperation ((byte) 0);
					populateTlvForCert (inTlvList, mobileNodeCertInfo, numTlvs);
					numTlvs+=3;
					// The entry is left as an add after this, not as an edit.
					mobileNodeCertInfo.setOperation ((byte) 1);
					populateTlvForCert (inTlvList, mobileNodeCertInfo, numTlvs);
					numTlvs+=3;
					break;
				}
			}
			// Sets bit 0x2000 in the change status of getCtrlMm().
			tlvCreate.getCSc ().getCtrlMm ().setChgStatus (tlvCreate.getCSc ().getCtrlMm ().getChgStatus () | 0x2000);
		}
		// count the leaf tlv itself
		numTlvs++;
		// The length is the child count plus one. For example, one add and one edit give 3 + 6 + 1
		// = 10.
		inTlvList.get (0).setTlvLen (numTlvs);
		ControllerTlvInsert tlvInsert = new ControllerTlvInsert (tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), 
				inTlvList, numTlvs, tlvCreate.getFirstTlv());
		if (tlvInsert.startInsert() == true) {
			tlvCreate.setOffset (tlvInsert.getOffsetLength());
			tlvCreate.setLength (tlvCreate.getOffset());
		}
		else {
			ControllerLogManager.severe ("error inserting tlvs for mobility config " + tlvCreate.getOffset() + " numTlvs " + numTlvs);
			return (false);
		}
		if (gs == 1) {
			// sent entries are now in step with the controller
			Iterator <MobileNodeCertInfo> certIte = mobileNodeCertInfoTble.values().iterator();
			while (certIte.hasNext()) {
				MobileNodeCertInfo sentCert = certIte.next();
				if (sentCert.getOperation () == 0) {
					certIte.remove();
				}
				else {
					sentCert.setOperation (NO_OPERATION);
				}
			}
		}
		setChgStatus (0);
		return (true);
	}

	/**
	 * populate tlv for cert
	 * @param inTlvList
	 * @param mnci
	 * @param numTlvs
	 */
	public void populateTlvForCert (ArrayList<InsertTlvStruct> inTlvList, MobileNodeCertInfo mnci, int numTlvs) {
		// numTlvs is the index of the last entry already in the list, so the three new entries
		// land at numTlvs+1 to numTlvs+3. It is a copy, so the caller must advance its own count
		// by 3.
		numTlvs++;
		inTlvList.add (new InsertTlvStruct());
		inTlvList.get (numTlvs).setTlvType (3277056);
		inTlvList.get (numTlvs).setTlvValueType ((byte) 4);
		// Lengths are string lengths in chars, cast to short.
		inTlvList.get (numTlvs).setTlvLen ((short)mnci.getSerialNum ().length ());
		inTlvList.get (numTlvs).setStrTlvValue (mnci.getSerialNum ());
		numTlvs++;
		inTlvList.add (new InsertTlvStruct ());
		inTlvList.get (numTlvs).setTlvType (3277312);
		// Only an add carries the certificate name. Other operations send an empty name TLV with
		// value type 0.
		if (mnci.getOperation () == 1) {
			inTlvList.get (numTlvs).setTlvValueType ((byte) 4);
			inTlvList.get (numTlvs).setTlvLen ((short)mnci.getCertName ().length ());
			inTlvList.get (numTlvs).setStrTlvValue (mnci.getCertName ());
		}
		else {
			inTlvList.get (numTlvs).setTlvValueType ((byte) 0);
		}
		numTlvs++;
		inTlvList.add (new InsertTlvStruct ());
		inTlvList.get (numTlvs).setTlvType (3277568);
		inTlvList.get (numTlvs).setTlvValueType ((byte) 3);
		inTlvList.get (numTlvs).setBTlvValue (mnci.getOperation ());
	}
	
	public void parseTlvs (int uniqueId, ArrayList<ExtractTlvStruct> outTlvList,
			ControllerTlvParser tlvParse, Connection con) throws ControllerException {
		String serialNum = null;
		int numTlvs = 0;
		String certName = null;
		
		// Parsing replaces the whole table with the controller's view.
		mobileNodeCertInfoTble.clear();
		// Index 0 is the domain TLV itself, so its children start at 1.
		for (numTlvs = 1; numTlvs < tlvParse.getNumTlvs (); numTlvs++) {
			
			switch (outTlvList.get (numTlvs).getTlvType()) {
			case 3277056:
				serialNum = outTlvList.get (numTlvs).getEbb().removeString();
				break;
			case 3277312:
				certName = outTlvList.get (numTlvs).getEbb().removeString();
				// A name pairs with the most recent serial number TLV, so the serial must come
				// first. A name that arrives before any serial is added under a null key.
				addMobileNodeCertInfo (serialNum, certName, true);
				break;
			default:
				ControllerLogManager.severe ("unknown tlv type " + outTlvList.get (numTlvs).getTlvType());
				break;
			}
		}
		// parsing done, so reset the chg status, so that it will not be dumped to data base
		setChgStatus (0);
	}
}
