/*
 * Holds one WLAN controller IP address for a controller identified by a unique id, and moves it
 * between the GUI, the controller's TLV buffer and a database table. GUI edits go through
 * setWlanControllerIp(ip, false), which sets bit 1 of chgStatus. createTlvs reads that bit to
 * decide whether the IP TLV is sent and whether updateDb writes anything. Parsed values arrive
 * through parseTlvs without setting the bit and are stored with insertIntoDb.
 */
package com.renrator.nms.ctrl.tlv.data;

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
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class wlanControllerConfig implements Cloneable, Serializable, ControllerTlvConstants {
	private int wlanControllerIp;
	/**
	 * Bit mask of pending GUI changes: bit 1 marks the IP as edited; zero means nothing to send.
	 */
	private int chgStatus;
	public int getWlanControllerIp() {
		return wlanControllerIp;
	}
	/**
	 * parsed is true for values read from the controller, so they never look like edits to send
	 * back.
	 */
	public void setWlanControllerIp(int ip, boolean parsed) {
		setWlanControllerIp (ip);
		if (parsed == false) {
			// new data from GUI. set it in change status
			chgStatus |= 1;
		}
	}
	public void setWlanControllerIp(int wlanControllerIp) {
		this.wlanControllerIp = wlanControllerIp;
	}
	public int getChgStatus() {
		return chgStatus;
	}
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	/**
	 * Shallow copy through Object.clone; on failure the exception is logged and null is returned.
	 */
	public wlanControllerConfig getClone () {
		wlanControllerConfig tmp = null;
		try {
			tmp = (wlanControllerConfig)this.clone ();
		} catch (Exception ex) {
			ControllerLogManager.error (ex);
		}
		return (tmp);
	}
	public boolean createTlvs(int uniqueId,
			ArrayList<InsertTlvStruct> inTlvList, ControllerTlvCreate tlvCreate,
			Connection con) throws ControllerException {
		short numTlvs = 0;
		byte gs = tlvCreate.getGs();
		try {
			if (gs == 1) {
				// Entry 0 is the container TLV; its length is set later to the number of entries
				// that follow it.
				inTlvList.add (new InsertTlvStruct ());
				inTlvList.get (numTlvs).setTlvType (4390912);
				inTlvList.get (numTlvs).setTlvValueType ((byte) 0);
				numTlvs++;

				inTlvList.add (new InsertTlvStruct ());
				// The IP TLV is added only when bit 1 is set, so with no GUI edit only the empty
				// container goes out.
				if ((getChgStatus () & 1) != 0) {
					// only if some change has been made from the GUI, then we have to send it to controller
					inTlvList.get (numTlvs).setTlvType (4391168);
					inTlvList.get (numTlvs).setTlvValueType ((byte) 1);
					inTlvList.get (numTlvs).setITlvValue (getWlanControllerIp());
					numTlvs++;

					inTlvList.add (new InsertTlvStruct ());
					// Sets bit 0x10000 in the shared change status held by tlvCreate, alongside
					// the other config objects' bits.
					tlvCreate.getCSc().getCtrlMm().setChgStatus (tlvCreate.getCSc().getCtrlMm().getChgStatus() | 0x10000);
				}

				// numTlvs counts the container itself: 2 when the IP is included, 1 otherwise.
				inTlvList.get (0).setTlvLen (numTlvs);
				ControllerTlvInsert tlvInsert = new ControllerTlvInsert (tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), 
						inTlvList, numTlvs, tlvCreate.getFirstTlv());
				if (tlvInsert.startInsert() == false) {
					ControllerLogManager.severe ("error inserting tlvs for apWc config " + tlvCreate.getOffset() + " numTlvs " + numTlvs);
					return (false);
				}
				// Moves the shared write position past what was inserted, so the next object
				// appends after it.
				tlvCreate.setOffset (tlvInsert.getOffsetLength());
				tlvCreate.setLength (tlvCreate.getOffset());
				// update the db here
				if (DbConnectionMgr.isUseDbFlag() == true) {
					if (con != null) {
						// chgStatus is not cleared on this path, so updateDb still sees bit 1 and
						// writes the edited IP.
						updateDb (con, uniqueId);
					}
				}
			}
			else if (gs == 0) {
				// On this path a config with no change writes nothing and still reports success.
				if (getChgStatus() == 0) {
					// no change in objects, so no need to send these objects
					return (true);
				}
				inTlvList.add (new InsertTlvStruct ());
				inTlvList.get (numTlvs).setTlvType (4390912);
				inTlvList.get (numTlvs).setTlvValueType ((byte) 0);
				numTlvs++;

				inTlvList.add (new InsertTlvStruct ());
				inTlvList.get (0).setTlvLen (numTlvs);
				ControllerTlvInsert tlvInsert = new ControllerTlvInsert (tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), 
						inTlvList, numTlvs, tlvCreate.getFirstTlv());
				if (tlvInsert.startInsert() == false) {
					ControllerLogManager.severe ("error inserting tlvs for apWc config " + tlvCreate.getOffset() + " numTlvs " + numTlvs);
					return (false);
				}
				tlvCreate.setOffset (tlvInsert.getOffsetLength());
				tlvCreate.setLength (tlvCreate.getOffset());
				// Clearing here means the same change is not sent again on the next pass.
				setChgStatus (0);
			}
		}
		catch (Exception ex) {
			ControllerLogManager.error (ex);
			throw new ControllerException (ex.getMessage(), ex);
		}
		return (true);
	}
	
	public void parseTlvs (int uniqueId, ArrayList<ExtractTlvStruct> outTlvList,
			ControllerTlvParser tlvParse, Connection con) throws ControllerException {
		int numTlvs = 0;
		try {
			// Index 0 is the container TLV, so the scan starts at 1; unknown types are ignored
			// without logging.
			for (numTlvs = 1; numTlvs < tlvParse.getNumTlvs (); numTlvs++) {
				switch (outTlvList.get (numTlvs).getTlvType()) {
				case 4391168:
					setWlanControllerIp (outTlvList.get (numTlvs).getEbb().removeInt(), true);
					ControllerLogManager.info ("WLAN Controller Ip is " + RenratorIpAddress.getIpAddressString (getWlanControllerIp()));
					break;
				default:
					break;
				}
			}
			// update the db here
			if (DbConnectionMgr.isUseDbFlag() == true) {
				if (con != null) {
					// A parsed value replaces the stored row through a delete followed by an
					// insert.
					insertIntoDb (con, uniqueId);
				}
			}

		}
		catch (Exception ex) {
			ControllerLogManager.error (ex);
			throw new ControllerException (ex.getMessage(), ex);
		}
	}

	public void deleteFromDb (Connection con, int uniqueId) throws ControllerException {
		try {
			PreparedStatement ps = con.prepareStatement ("delete from wlanControllerConfig where cUniqueId = ?");
			ps.setInt (1, uniqueId);
			ps.executeUpdate();
			ps.close();
		}
		catch (Exception ex) {
			ControllerLogManager.error (ex);
			throw new ControllerException (ex.getMessage(), ex);
		}
	}

	public void insertIntoDb (Connection con, int uniqueId) throws ControllerException {
		try {
			// Deleting first keeps a single row per cUniqueId, whether or not one existed before.
			deleteFromDb (con, uniqueId);
			PreparedStatement ps = con.prepareStatement ("insert into wlanControllerConfig (cUniqueId, " +
					"wlanControllerIp) values (?, ?)");
			ps.setInt (1, uniqueId);
			ps.setInt (2, wlanControllerIp);
			ps.executeUpdate();
			ps.close();
		}
		catch (Exception ex) {
			ControllerLogManager.error (ex);
			throw new ControllerException (ex.getMessage(), ex);
		}
	}

	public void updateDb (Connection con, int uniqueId) throws ControllerException {
		try {
			// Only bit 1 produces a statement; any other nonzero status leaves the table
			// unchanged.
			if (chgStatus != 0) {
				StringBuffer sb = new StringBuffer ("update wlanControllerConfig set");
				if ((chgStatus & 1) != 0) {
					// Values are joined into the SQL text, so the IP is written as its int form,
					// not as a dotted string.
					sb.append (" wlanControllerIp = " + wlanControllerIp);
					sb.append (" where cUniqueId = " + uniqueId);
					PreparedStatement ps = con.prepareStatement (sb.toString ());
					ps.executeUpdate();
					ps.close();
				}
			}

		}
		catch (Exception ex) {
			ControllerLogManager.error (ex);
			throw new ControllerException (ex.getMessage(), ex);
		}
	}

	public void queryDb (Connection con, int cunniqId, int ipAddress) throws ControllerException {
		ResultSet rs = null;
		try {
			PreparedStatement ps = con.prepareStatement ("select wlanControllerIp from " +
					"wlanControllerConfig where cUniqueId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ps.setInt (1, cunniqId);
			rs = ps.executeQuery();
			// When several rows match, the last one read wins; when none match, the field keeps
			// its old value.
			while (rs.next()) {
				wlanControllerIp = rs.getInt ("wlanControllerIp");
			}
			rs.close();
			ps.close();
		}
		catch (Exception ex) {
			ControllerLogManager.error (ex);
			throw new ControllerException (ex.getMessage(), ex);
		}
	}

	public ControllerResult validateControllerWlanConfig () {
		ControllerResult cr = new ControllerResult ();
		cr.setReturnStatus (false);
		
		// The IP is checked only after a GUI edit; a parsed or unchanged value always passes.
		if ((chgStatus & 1) != 0) {
			if (RenratorUtil.validateIpAddr (getWlanControllerIp(), false) == false) {
				cr.setReturnMessage ("Invalid IP address");
				return (cr);
			}
		}
		cr.setReturnStatus (true);
		return (cr);
	}
}
