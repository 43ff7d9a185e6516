/*
 * Turns one station's statistics report from an access point into typed fields and, when database
 * use is on, writes them as one row of the StaStats table. A caller builds the object with the
 * station key and VAP name, then calls parseTlvs with the parsed TLV list. parseTlvs skips the
 * first three entries, switches on each later TLV's type, and reads an int or a long from that
 * TLV's buffer. The width depends on the type and, for some packet counters, on the AP's TLV
 * version. After the loop, parseTlvs passes the filled fields to insertIntoDb, which binds fifty
 * parameters, one of them an uptime fetched from the cached AP system config. The fields are the
 * only state the two steps share, and nothing resets them between calls.
 */
package com.renrator.nms.ap.tlv.data;

import static com.renrator.nms.ap.util.ApLogManager.error;
import static com.renrator.nms.ap.util.ApLogManager.info;

import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvCreateParseOperations;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;

/**
 * AP Station Statistics
 * 
 */
public class ApStaStats implements Serializable, Cloneable, ApTlvConstants, ApTlvCreateParseOperations {

	/**
	 * Only isi_macaddr and vapName are set at construction. Every other field stays 0 until
	 * parseTlvs meets its TLV type, so a report that omits a type stores 0 for it.
	 */
	private long isi_macaddr;

	/**
	 * The station info ints from isi_freq to isi_cipher are each read with removeInt. insertIntoDb
	 * binds them with setInt at indexes 4 to 15, in declaration order once isi_idlecount and
	 * isi_wds_type are left out.
	 */
	private int isi_freq;

	private int isi_flags;

	private int isi_state;

	private int isi_authmode;

	private int isi_rssi;
	
	private int isi_idlecount;
	

	private int isi_capinfo;

	private int isi_nrates;

	private int isi_wds_type;
	
	private int isi_txrate;

	private int isi_associd;

	private int isi_vlan;

	private int isi_opmode;

	private int isi_cipher;

	/**
	 * The long counters here are the ones parseTlvs reads as 64-bit, either always or from TLV
	 * version 11 on. The int fields are always read with removeInt.
	 */
	private long ns_rx_data;

	private long ns_rx_mgmt;

	private long ns_rx_ctrl;

	private long ns_rx_ucast;

	private long ns_rx_mcast;

	private long ns_rx_bytes;

	private long ns_rx_beacons;

	/**
	 * This is the first counter that parseTlvs reads with removeInt at every TLV version. From
	 * here to ns_rx_unencrypted all are plain ints, bound with setInt at indexes 23 to 31.
	 */
	private int ns_rx_proberesp;

	private int ns_rx_noprivacy;

	private int ns_rx_wepfail;

	private int ns_rx_defrag;

	private int ns_rx_disassoc;

	private int ns_rx_deauth;

	private int ns_rx_decryptcrc;

	private int ns_rx_unauth;

	private int ns_rx_unencrypted;

	/**
	 * The tx packet counters ns_tx_data to ns_tx_mcast mirror the rx ones. Each is read as a long
	 * from TLV version 11 on and as an int below that, then bound with setLong at indexes 32 to
	 * 35.
	 */
	private long ns_tx_data;

	private long ns_tx_mgmt;

	private long ns_tx_ucast;

	private long ns_tx_mcast;

	private long ns_tx_bytes;

	/**
	 * This is an int between long counters, so its binding at index 37 uses setInt while indexes
	 * 36 and 38 use setLong. Keep that in mind if the columns are reordered.
	 */
	private int ns_tx_probereq;

	/**
	 * The rx and tx WDS data counters are version-checked like the other packet counters. Their
	 * byte counterparts are always read as long.
	 */
	private long ns_rx_wds_data;

	private long ns_rx_wds_bytes;

	private long ns_tx_wds_data;

	private long ns_tx_wds_bytes;

	/**
	 * ns_tx_assoc through ns_psq_drops are seven int counters, bound with setInt at indexes 42 to
	 * 48. ns_psq_drops is the last TLV-derived value in the row.
	 */
	private int ns_tx_assoc;

	private int ns_tx_assoc_fail;

	private int ns_tx_auth;

	private int ns_tx_auth_fail;

	private int ns_tx_deauth;

	private int ns_tx_disassoc;

	private int ns_psq_drops;

	/**
	 * This value is filled from a long read at every TLV version. Its getter is the only way
	 * callers see it, since getAllParametersNameString does not list it either.
	 */
	private long rxFrames;

	private long txFrames;

	private long rxErrors;

	private long txErrors;

	private int dataRate;

	/**
	 * vapName has no setter, so only the constructor assigns it. parseTlvs forwards it unchanged
	 * as the vapName argument to insertIntoDb.
	 */
	private String vapName;

	/**
	 * vapName is kept so parseTlvs can pass it to insertIntoDb as the vapName column value.
	 */
	public ApStaStats(long isi_macaddr, String vapName) {
		// The key is stored as a long and reaches the database through setLong at index 3.
		// toString prints the same number.
		this.isi_macaddr = isi_macaddr;
		this.vapName = vapName;
	}

	/**
	 * Comma-separated field names with no spaces and no trailing comma. Each entry is also a
	 * column name used in insertIntoDb.
	 */
	public static String getAllParametersNameString() { 
		// The list names 11 values: isi_rssi, which is the only int, and ten 64-bit counters.
		// Every name also appears in insertIntoDb's column list, so splitting on commas gives 11
		// entries that can be used as column names.
		return "isi_rssi,"
				+ "ns_rx_data," + "ns_rx_mgmt,"
				+ "ns_rx_bytes," + "ns_rx_wds_data," + "ns_rx_wds_bytes,"
				+ "ns_tx_data," + "ns_tx_mgmt," + "ns_tx_bytes,"
				+ "ns_tx_wds_data,ns_tx_wds_bytes";
	}

	/**
	 * isi_macaddr is bound at index 3 when the row is written, so changing it through the setter
	 * before the insert changes which station the row is stored under.
	 */
	public long getIsi_macaddr() {
		return isi_macaddr;
	}

	public void setIsi_macaddr(long isi_macaddr) {
		this.isi_macaddr = isi_macaddr;
	}

	public int getIsi_freq() {
		return isi_freq;
	}

	public void setIsi_freq(int isi_freq) {
		this.isi_freq = isi_freq;
	}

	public int getIsi_flags() {
		return isi_flags;
	}

	public void setIsi_flags(int isi_flags) {
		this.isi_flags = isi_flags;
	}

	public int getIsi_state() {
		return isi_state;
	}

	public void setIsi_state(int isi_state) {
		this.isi_state = isi_state;
	}

	public int getIsi_authmode() {
		return isi_authmode;
	}

	public void setIsi_authmode(int isi_authmode) {
		this.isi_authmode = isi_authmode;
	}

	/**
	 * isi_rssi is the one int among the names returned by getAllParametersNameString.
	 */
	public int getIsi_rssi() {
		return isi_rssi;
	}

	public void setIsi_rssi(int isi_rssi) {
		this.isi_rssi = isi_rssi;
	}

	public int getIsi_capinfo() {
		return isi_capinfo;
	}

	public void setIsi_capinfo(int isi_capinfo) {
		this.isi_capinfo = isi_capinfo;
	}

	public int getIsi_nrates() {
		return isi_nrates;
	}

	public void setIsi_nrates(int isi_nrates) {
		this.isi_nrates = isi_nrates;
	}

	public int getIsi_txrate() {
		return isi_txrate;
	}

	public void setIsi_txrate(int isi_txrate) {
		this.isi_txrate = isi_txrate;
	}

	public int getIsi_associd() {
		return isi_associd;
	}

	public void setIsi_associd(int isi_associd) {
		this.isi_associd = isi_associd;
	}

	public int getIsi_vlan() {
		return isi_vlan;
	}

	public void setIsi_vlan(int isi_vlan) {
		this.isi_vlan = isi_vlan;
	}

	public int getIsi_opmode() {
		return isi_opmode;
	}

	public void setIsi_opmode(int isi_opmode) {
		this.isi_opmode = isi_opmode;
	}

	public int getIsi_cipher() {
		return isi_cipher;
	}

	public void setIsi_cipher(int isi_cipher) {
		this.isi_cipher = isi_cipher;
	}

	/**
	 * The value may come from a 64-bit read or a widened 32-bit read, depending on the AP's TLV
	 * version at parse time. The number alone does not show which width was sent.
	 */
	public long getNs_rx_data() {
		return ns_rx_data;
	}

	public void setNs_rx_data(long ns_rx_data) {
		this.ns_rx_data = ns_rx_data;
	}

	public long getNs_rx_mgmt() {
		return ns_rx_mgmt;
	}

	public void setNs_rx_mgmt(long ns_rx_mgmt) {
		this.ns_rx_mgmt = ns_rx_mgmt;
	}

	public long getNs_rx_ctrl() {
		return ns_rx_ctrl;
	}

	public void setNs_rx_ctrl(long ns_rx_ctrl) {
		this.ns_rx_ctrl = ns_rx_ctrl;
	}

	public long getNs_rx_ucast() {
		return ns_rx_ucast;
	}

	public void setNs_rx_ucast(long ns_rx_ucast) {
		this.ns_rx_ucast = ns_rx_ucast;
	}

	public long getNs_rx_mcast() {
		return ns_rx_mcast;
	}

	public void setNs_rx_mcast(long ns_rx_mcast) {
		this.ns_rx_mcast = ns_rx_mcast;
	}

	public long getNs_rx_bytes() {
		return ns_rx_bytes;
	}

	public void setNs_rx_bytes(long ns_rx_bytes) {
		this.ns_rx_bytes = ns_rx_bytes;
	}

	public long getNs_rx_beacons() {
		return ns_rx_beacons;
	}

	public void setNs_rx_beacons(long ns_rx_beacons) {
		this.ns_rx_beacons = ns_rx_beacons;
	}

	public int getNs_rx_proberesp() {
		return ns_rx_proberesp;
	}

	public void setNs_rx_proberesp(int ns_rx_proberesp) {
		this.ns_rx_proberesp = ns_rx_proberesp;
	}

	public int getNs_rx_noprivacy() {
		return ns_rx_noprivacy;
	}

	public void setNs_rx_noprivacy(int ns_rx_noprivacy) {
		this.ns_rx_noprivacy = ns_rx_noprivacy;
	}

	public int getNs_rx_wepfail() {
		return ns_rx_wepfail;
	}

	public void setNs_rx_wepfail(int ns_rx_wepfail) {
		this.ns_rx_wepfail = ns_rx_wepfail;
	}

	public int getNs_rx_defrag() {
		return ns_rx_defrag;
	}

	public void setNs_rx_defrag(int ns_rx_defrag) {
		this.ns_rx_defrag = ns_rx_defrag;
	}

	public int getNs_rx_disassoc() {
		return ns_rx_disassoc;
	}

	public void setNs_rx_disassoc(int ns_rx_disassoc) {
		this.ns_rx_disassoc = ns_rx_disassoc;
	}

	public int getNs_rx_deauth() {
		return ns_rx_deauth;
	}

	public void setNs_rx_deauth(int ns_rx_deauth) {
		this.ns_rx_deauth = ns_rx_deauth;
	}

	public int getNs_rx_decryptcrc() {
		return ns_rx_decryptcrc;
	}

	public void setNs_rx_decryptcrc(int ns_rx_decryptcrc) {
		this.ns_rx_decryptcrc = ns_rx_decryptcrc;
	}

	public int getNs_rx_unauth() {
		return ns_rx_unauth;
	}

	public void setNs_rx_unauth(int ns_rx_unauth) {
		this.ns_rx_unauth = ns_rx_unauth;
	}

	public int getNs_rx_unencrypted() {
		return ns_rx_unencrypted;
	}

	public void setNs_rx_unencrypted(int ns_rx_unencrypted) {
		this.ns_rx_unencrypted = ns_rx_unencrypted;
	}

	public long getNs_tx_data() {
		return ns_tx_data;
	}

	public void setNs_tx_data(long ns_tx_data) {
		this.ns_tx_data = ns_tx_data;
	}

	public long getNs_tx_mgmt() {
		return ns_tx_mgmt;
	}

	public void setNs_tx_mgmt(long ns_tx_mgmt) {
		this.ns_tx_mgmt = ns_tx_mgmt;
	}

	public long getNs_tx_ucast() {
		return ns_tx_ucast;
	}

	public void setNs_tx_ucast(long ns_tx_ucast) {
		this.ns_tx_ucast = ns_tx_ucast;
	}

	public long getNs_tx_mcast() {
		return ns_tx_mcast;
	}

	public void setNs_tx_mcast(long ns_tx_mcast) {
		this.ns_tx_mcast = ns_tx_mcast;
	}

	public long getNs_tx_bytes() {
		return ns_tx_bytes;
	}

	public void setNs_tx_bytes(long ns_tx_bytes) {
		this.ns_tx_bytes = ns_tx_bytes;
	}

	public int getNs_tx_probereq() {
		return ns_tx_probereq;
	}

	public void setNs_tx_probereq(int ns_tx_probereq) {
		this.ns_tx_probereq = ns_tx_probereq;
	}

	public long getNs_rx_wds_data() {
		return ns_rx_wds_data;
	}

	public void setNs_rx_wds_data(long ns_rx_wds_data) {
		this.ns_rx_wds_data = ns_rx_wds_data;
	}

	public long getNs_rx_wds_bytes() {
		return ns_rx_wds_bytes;
	}

	public void setNs_rx_wds_bytes(long ns_rx_wds_bytes) {
		this.ns_rx_wds_bytes = ns_rx_wds_bytes;
	}

	public long getNs_tx_wds_data() {
		return ns_tx_wds_data;
	}

	public void setNs_tx_wds_data(long ns_tx_wds_data) {
		this.ns_tx_wds_data = ns_tx_wds_data;
	}

	public long getNs_tx_wds_bytes() {
		return ns_tx_wds_bytes;
	}

	public void setNs_tx_wds_bytes(long ns_tx_wds_bytes) {
		this.ns_tx_wds_bytes = ns_tx_wds_bytes;
	}

	public int getNs_tx_assoc() {
		return ns_tx_assoc;
	}

	public void setNs_tx_assoc(int ns_tx_assoc) {
		this.ns_tx_assoc = ns_tx_assoc;
	}

	public int getNs_tx_assoc_fail() {
		return ns_tx_assoc_fail;
	}

	public void setNs_tx_assoc_fail(int ns_tx_assoc_fail) {
		this.ns_tx_assoc_fail = ns_tx_assoc_fail;
	}

	public int getNs_tx_auth() {
		return ns_tx_auth;
	}

	public void setNs_tx_auth(int ns_tx_auth) {
		this.ns_tx_auth = ns_tx_auth;
	}

	public int getNs_tx_auth_fail() {
		return ns_tx_auth_fail;
	}

	public void setNs_tx_auth_fail(int ns_tx_auth_fail) {
		this.ns_tx_auth_fail = ns_tx_auth_fail;
	}

	public int getNs_tx_deauth() {
		return ns_tx_deauth;
	}

	public void setNs_tx_deauth(int ns_tx_deauth) {
		this.ns_tx_deauth = ns_tx_deauth;
	}

	public int getNs_tx_disassoc() {
		return ns_tx_disassoc;
	}

	public void setNs_tx_disassoc(int ns_tx_disassoc) {
		this.ns_tx_disassoc = ns_tx_disassoc;
	}

	public int getNs_psq_drops() {
		return ns_psq_drops;
	}

	public void setNs_psq_drops(int ns_psq_drops) {
		this.ns_psq_drops = ns_psq_drops;
	}

	/**
	 * vapName is left out, so the same station on two VAPs prints the same text.
	 */
	@Override
	public String toString() {
		// Prints the station key as a plain decimal long, not in colon-hex form. For example,
		// 0x001122334455 prints as "73588229205".
		return "" + this.isi_macaddr;
		
		
	}

	public boolean createTlvs(int serialNo, ArrayList<InsertTlvStruct> ins,
			ApTlvCreate apTlvCreate, Connection connection)
			throws ApException {

		return true;
	}

	/**
	 * ext is indexed up to the bound from apTlvParser.getNumTlvs, so it needs at least that many
	 * entries. Otherwise get throws, and the catch below wraps that exception in an ApException.
	 * serialNo takes no part in parsing; it is only passed on to insertIntoDb, where it becomes
	 * the last column.
	 */
	public void parseTlvs(int serialNo, ArrayList<ExtractTlvStruct> ext,
			ApTlvParser apTlvParser, Connection connection)
			throws ApException {
		// Any exception from parsing or from the insert is logged and rethrown as ApException.
		// Fields set before the failure keep their new values on this object.
		try {
			// the first three TLVs are not station counters
			for (int c1 = 3; c1 < apTlvParser.getNumTlvs(); c1++) {
				// Each case consumes from that TLV's own buffer, so the read width (int or long)
				// must match what the AP sends for that type. Types not listed fall to default,
				// are left unread, and change no field.
				switch (ext.get(c1).getTlvType()) {
				// Each case reads the value, stores it through the setter, then logs it through
				// the getter, so the log shows the stored value. If a type repeats within one
				// report, the later TLV's value replaces the earlier one.
				case 9044480:
					setIsi_freq(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_FREQ=" + getIsi_freq());
					
					break;

				case 9044736:
					setIsi_flags(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_FLAGS=" + getIsi_flags());
					
					break;

				case 9044992:
					setIsi_state(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_STATE=" + getIsi_state());
					
					break;

				case 9045248:
					setIsi_authmode(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_AUTHMODE=" + getIsi_authmode());
					
					break;

				case 9045504:
					setIsi_rssi(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_RSSI=" + getIsi_rssi());
					
					break;

				case 9045760:
					setIsi_capinfo(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_CAPINFO=" + getIsi_capinfo());
					
					break;

				case 9046016:
					setIsi_nrates(ext.get(c1).getEbb().removeInt());
					info("Frequency=" + getIsi_nrates());
					
					break;

				case 9046272:
					setIsi_txrate(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_TXRATE=" + getIsi_txrate());
					
					break;

				case 9046528:
					setIsi_associd(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_ASSOCID=" + getIsi_associd());
					
					break;

				case 9046784:
					setIsi_vlan(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_VLAN=" + getIsi_vlan());
					
					break;

				case 9047040:
					setIsi_opmode(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_OPMODE=" + getIsi_opmode());
					
					break;

				case 9047296:
					setIsi_cipher(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_CIPHER=" + getIsi_cipher());
					
					break;

				// From TLV version 11 on, these packet counters arrive as 64-bit values. Below 11
				// they arrive as 32-bit ints and are widened into the long field. The same check
				// guards every case that has an if/else on getTlvVersion.
				case 9047552:
					// The version is reached through the parser's AP objects and is read again in
					// every version-checked case. For example, an AP at version 10 takes the else
					// branch, and an AP at 11 or higher takes removeLong.
					if (apTlvParser.getApSc().getApMc().getTlvVersion() >= 11) {
						setNs_rx_data(ext.get(c1).getEbb().removeLong());
					} else {
						// The int result is widened to fit the long setter. The field and its
						// setLong binding are the same at both versions; only the read width
						// differs.
						setNs_rx_data(ext.get(c1).getEbb().removeInt());
					}
					info("STATS_STA_RX_DATA=" + getNs_rx_data());
					
					break;

				case 9047808:
					if (apTlvParser.getApSc().getApMc().getTlvVersion() >= 11) {
						setNs_rx_mgmt(ext.get(c1).getEbb().removeLong());
					} else {
						setNs_rx_mgmt(ext.get(c1).getEbb().removeInt());
					}
					info("STATS_STA_RX_MGMT=" + getNs_rx_mgmt());
					
					break;

				case 9048064:
					if (apTlvParser.getApSc().getApMc().getTlvVersion() >= 11) {
						setNs_rx_ctrl(ext.get(c1).getEbb().removeLong());
					} else {
						setNs_rx_ctrl(ext.get(c1).getEbb().removeInt());
					}
					info("STATS_STA_RX_CTRL=" + getNs_rx_ctrl());
					
					break;

				case 9048320:
					if (apTlvParser.getApSc().getApMc().getTlvVersion() >= 11) {
						setNs_rx_ucast(ext.get(c1).getEbb().removeLong());
					} else {
						
						setNs_rx_ucast(ext.get(c1).getEbb().removeInt());
					}
					info("STATS_STA_RX_UNICAST=" + getNs_rx_ucast());
					
					break;

				case 9048576:
					if (apTlvParser.getApSc().getApMc().getTlvVersion() >= 11) {
						setNs_rx_mcast(ext.get(c1).getEbb().removeLong());
					} else {
						setNs_rx_mcast(ext.get(c1).getEbb().removeInt());
					}
					info("STATS_STA_RX_MCAST=" + getNs_rx_mcast());
					
					break;

				// Byte counters are read as long at every TLV version, unlike the version-checked
				// packet counters.
				case 9048832:
					setNs_rx_bytes(ext.get(c1).getEbb().removeLong());
					info("STATS_STA_RX_BYTES=" + getNs_rx_bytes());
					
					break;

				// Beacons are also read as long regardless of TLV version.
				case 9049088:
					setNs_rx_beacons(ext.get(c1).getEbb().removeLong());
					info("STATS_STA_RX_BEACONS=" + getNs_rx_beacons());
					
					break;

				case 9049344:
					setNs_rx_proberesp(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_RX_PROBERESP=" + getNs_rx_proberesp());
					
					break;

				case 9049600:
					setNs_rx_noprivacy(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_RX_NOPRIVACY=" + getNs_rx_noprivacy());
					
					break;

				case 9049856:
					setNs_rx_wepfail(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_RX_WEPFAIL=" + getNs_rx_wepfail());
					
					break;

				case 9050112:
					setNs_rx_defrag(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_RX_DEFRAG=" + getNs_rx_defrag());
					
					break;

				case 9050368:
					setNs_rx_disassoc(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_RX_DISASSOC=" + getNs_rx_disassoc());
					
					break;

				case 9050624:
					setNs_rx_deauth(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_RX_DEAUTH=" + getNs_rx_deauth());
					
					break;

				case 9050880:
					setNs_rx_decryptcrc(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_RX_DECRYPTCRC=" + getNs_rx_decryptcrc());
					
					break;

				case 9051136:
					setNs_rx_unauth(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_RX_UNAUTH=" + getNs_rx_unauth());
					
					break;

				case 9051392:
					setNs_rx_unencrypted(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_RX_UNENCRYPT=" + getNs_rx_unencrypted());
					
					break;

				// This uses the same version split as the rx data counter. Each case repeats the
				// check, because the chosen width is not stored anywhere between cases.
				case 9051648:
					if (apTlvParser.getApSc().getApMc().getTlvVersion() >= 11) {
						setNs_tx_data(ext.get(c1).getEbb().removeLong());
					} else {
						setNs_tx_data(ext.get(c1).getEbb().removeInt());
					}
					info("STATS_STA_TX_DATA=" + getNs_tx_data());
					
					break;

				case 9051904:
					if (apTlvParser.getApSc().getApMc().getTlvVersion() >= 11) {
						setNs_tx_mgmt(ext.get(c1).getEbb().removeLong());
					} else {
						setNs_tx_mgmt(ext.get(c1).getEbb().removeInt());
					}
					info("STATS_STA_TX_MGMT=" + getNs_tx_mgmt());
					
					break;

				case 9052160:
					if (apTlvParser.getApSc().getApMc().getTlvVersion() >= 11) {
						setNs_tx_ucast(ext.get(c1).getEbb().removeLong());
					} else {
						setNs_tx_ucast(ext.get(c1).getEbb().removeInt());
					}
					info("STATS_STA_TX_UCAST=" + getNs_tx_ucast());
					
					break;

				case 9052416:
					if (apTlvParser.getApSc().getApMc().getTlvVersion() >= 11) {
						setNs_tx_mcast(ext.get(c1).getEbb().removeLong());
					} else {
						setNs_tx_mcast(ext.get(c1).getEbb().removeInt());
					}
					info("STATS_STA_TX_MCAST=" + getNs_tx_mcast());
					
					break;

				case 9052672:
					setNs_tx_bytes(ext.get(c1).getEbb().removeLong());
					info("STATS_STA_TX_BYTES=" + getNs_tx_bytes());
					
					break;

				case 9052928:
					setNs_tx_probereq(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_TX_PROBEREQ=" + getNs_tx_probereq());
					
					break;

				case 9053184:
					if (apTlvParser.getApSc().getApMc().getTlvVersion() >= 11) {
						setNs_rx_wds_data(ext.get(c1).getEbb().removeLong());
					} else {
						setNs_rx_wds_data(ext.get(c1).getEbb().removeInt());
					}
					info("STATS_STA_RX_WDS_DATA=" + getNs_rx_wds_data());
					
					break;

				case 9053440:
					// The WDS byte counters, like the plain byte counters, skip the version check
					// and always read a long.
					setNs_rx_wds_bytes(ext.get(c1).getEbb().removeLong());
					info("STATS_STA_RX_WDS_BYTES=" + getNs_rx_wds_bytes());
					
					break;

				case 9053696:
					if (apTlvParser.getApSc().getApMc().getTlvVersion() >= 11) {
						setNs_tx_wds_data(ext.get(c1).getEbb().removeLong());
					} else {
						setNs_tx_wds_data(ext.get(c1).getEbb().removeInt());
					}
					info("STATS_STA_TX_WDS_DATA=" + getNs_tx_wds_data());
					
					break;

				case 9053952:
					setNs_tx_wds_bytes(ext.get(c1).getEbb().removeLong());
					info("STATS_STA_TX_WDS_BYTES=" + getNs_tx_wds_bytes());
					
					break;

				case 9054208:
					setNs_tx_assoc(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_TX_ASSOC=" + getNs_tx_assoc());
					
					break;

				case 9054464:
					setNs_tx_assoc_fail(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_TX_ASSOC_FAIL=" + getNs_tx_assoc_fail());
					
					break;

				case 9054720:
					setNs_tx_auth(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_TX_AUTH=" + getNs_tx_auth());
					
					break;

				case 9054976:
					setNs_tx_auth_fail(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_TX_AUTH_FAIL=" + getNs_tx_auth_fail());
					
					break;

				case 9055232:
					setNs_tx_deauth(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_TX_DEAUTH=" + getNs_tx_deauth());
					
					break;

				case 9055488:
					setNs_tx_disassoc(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_TX_DISASSOC=" + getNs_tx_disassoc());
					
					break;

				case 9055744:
					setNs_psq_drops(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_PSQDROPS=" + getNs_psq_drops());
					
					break;

				// rxFrames, txFrames, rxErrors, txErrors, dataRate, isi_idlecount and isi_wds_type
				// are only kept on this object. insertIntoDb has no columns for them.
				case 9056256:
					setRxFrames(ext.get(c1).getEbb().removeLong());
					info("STATS_STA_RX_FRAMES=" + getRxFrames());
				
					break;

				case 9056512:
					setTxFrames(ext.get(c1).getEbb().removeLong());
					info("STATS_STA_TX_FRAMES=" + getTxFrames());
					
					break;

				case 9056768:
					setRxErrors(ext.get(c1).getEbb().removeLong());
					info("STATS_STA_RX_ERRORS=" + getRxErrors());
				
					break;

				case 9057024:
					setTxErrors(ext.get(c1).getEbb().removeLong());
					info("STATS_STA_TX_ERRORS=" + getTxErrors());
				
					break;

				case 9057280:
					// dataRate, isi_idlecount and isi_wds_type are int reads. The four frame and
					// error counters before them are long reads.
					setDataRate(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_DATA_RATE=" + getDataRate());
					
					break;
				case 9057536:
					setIsi_idlecount(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_IDLE_COUNT=" + getIsi_idlecount());
					
					break;
					
				case 9057792:
					setIsi_wds_type(ext.get(c1).getEbb().removeInt());
					info("STATS_STA_WDS_TYPE=" + getIsi_wds_type());
					
					break;

				default:
					break;
				}
			}

			// The row is written only when the global DB flag is set and a connection was
			// supplied. Otherwise parsing just fills the object, and no error is raised.
			if (DbConnectionMgr.isUseDbFlag()) {
				if (connection != null) {
					// The insert runs once, after every TLV has been read. Fields are never reset,
					// so if the same object parses a second report that omits a type, the new row
					// repeats that type's value from the first report.
					insertIntoDb(connection, apTlvParser.getApSc()
							.getApSerialNoStr(), serialNo, vapName);
				}
			}
		} catch (Exception ex) {
			// insertIntoDb already logs and throws an ApException, and that exception is caught
			// here as well. It is therefore logged a second time and wrapped in a new ApException
			// whose cause is the first one.
			error(ex);
			throw new ApException(ex.getMessage(), ex);
		}
	}

	public void deleteFromDb(Connection connection, String apSerial)
			throws ApException {

	}

	/**
	 * The vapName parameter shadows the field, so the column gets the argument. The column list,
	 * the count of 50 placeholders and the setX indexes must stay in step. Adding a column means
	 * changing all three and renumbering every later index.
	 */
	public void insertIntoDb(Connection connection, String apSerial,
			int serialNo, String vapName) throws ApException {
		// Each call prepares its own statement and inserts one new row. Nothing here checks for an
		// existing row for the same station.
		try {
			PreparedStatement statement = connection
					.prepareStatement("insert into StaStats (apSerial, vapName,"
							+ "isi_macaddr, isi_freq, isi_flags, isi_state,"
							+ "isi_authmode, isi_rssi, isi_capinfo, isi_nrates,"
							+ "isi_txrate, isi_associd, isi_vlan, isi_opmode,"
							+ "isi_cipher, ns_rx_data, ns_rx_mgmt, ns_rx_ctrl,"
							+ "ns_rx_ucast, ns_rx_mcast, ns_rx_bytes, ns_rx_beacons,"
							+ "ns_rx_proberesp, ns_rx_noprivacy, ns_rx_wepfail, ns_rx_defrag,"
							+ "ns_rx_disassoc, ns_rx_deauth, ns_rx_decryptcrc, ns_rx_unauth,"
							+ "ns_rx_unencrypted, ns_tx_data, ns_tx_mgmt, ns_tx_ucast,"
							+ "ns_tx_mcast, ns_tx_bytes, ns_tx_probereq, ns_rx_wds_data,"
							+ "ns_rx_wds_bytes, ns_tx_wds_data, ns_tx_wds_bytes, ns_tx_assoc,"
							+ "ns_tx_assoc_fail, ns_tx_auth, ns_tx_auth_fail, ns_tx_deauth,"
							+ "ns_tx_disassoc, ns_psq_drops, uptime, serialNo)"
							+ "values"
							+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

			// Indexes follow the column order in the SQL string exactly. For example, apSerial is
			// 1, vapName is 2 and isi_macaddr is 3.
			statement.setString(1, apSerial);
			// The argument, not the field, is bound here. parseTlvs passes the field, so both
			// agree on that path, but a direct caller can store a different name than the object
			// holds.
			statement.setString(2, vapName);
			statement.setLong(3, isi_macaddr);
			statement.setInt(4, isi_freq);
			statement.setInt(5, isi_flags);
			statement.setInt(6, isi_state);

			statement.setInt(7, isi_authmode);
			statement.setInt(8, isi_rssi);
			statement.setInt(9, isi_capinfo);
			statement.setInt(10, isi_nrates);

			statement.setInt(11, isi_txrate);
			statement.setInt(12, isi_associd);
			statement.setInt(13, isi_vlan);
			statement.setInt(14, isi_opmode);

			statement.setInt(15, isi_cipher);
			// Version-checked counters are always bound with setLong, so a value read as an int
			// below version 11 is stored as its widened long.
			statement.setLong(16, ns_rx_data);
			statement.setLong(17, ns_rx_mgmt);
			statement.setLong(18, ns_rx_ctrl);

			statement.setLong(19, ns_rx_ucast);
			statement.setLong(20, ns_rx_mcast);
			// The byte and beacon counters, read as long at every version, are bound with setLong
			// at indexes 21 and 22.
			statement.setLong(21, ns_rx_bytes);
			statement.setLong(22, ns_rx_beacons);
			statement.setInt(23, ns_rx_proberesp);
			statement.setInt(24, ns_rx_noprivacy);
			statement.setInt(25, ns_rx_wepfail);
			statement.setInt(26, ns_rx_defrag);

			statement.setInt(27, ns_rx_disassoc);
			statement.setInt(28, ns_rx_deauth);
			statement.setInt(29, ns_rx_decryptcrc);
			statement.setInt(30, ns_rx_unauth);

			statement.setInt(31, ns_rx_unencrypted);
			statement.setLong(32, ns_tx_data);
			statement.setLong(33, ns_tx_mgmt);
			statement.setLong(34, ns_tx_ucast);

			statement.setLong(35, ns_tx_mcast);
			statement.setLong(36, ns_tx_bytes);
			statement.setInt(37, ns_tx_probereq);
			statement.setLong(38, ns_rx_wds_data);

			statement.setLong(39, ns_rx_wds_bytes);
			statement.setLong(40, ns_tx_wds_data);
			statement.setLong(41, ns_tx_wds_bytes);
			statement.setInt(42, ns_tx_assoc);

			statement.setInt(43, ns_tx_assoc_fail);
			statement.setInt(44, ns_tx_auth);
			statement.setInt(45, ns_tx_auth_fail);
			statement.setInt(46, ns_tx_deauth);

			statement.setInt(47, ns_tx_disassoc);
			statement.setInt(48, ns_psq_drops);
			// Uptime does not come from the parsed TLVs. It is read from the cached AP system
			// config, looked up by the IP derived from apSerial. So apSerial must be in the
			// full-serial form that convertFullSerialToIp accepts.
			statement.setLong(49, ApDataCollection
					.getApSysConfigFromCache(
							RenratorIpAddress.getIpAddress(RenratorUtil
									.convertFullSerialToIp(apSerial)))
					.getApMc()
					.getUptimeForStatsStorage());
			// serialNo is the last column, index 50, matching the end of the column list.
			statement.setInt(50, serialNo);

			// The update count returned by executeUpdate is not checked.
			statement.executeUpdate();
			// Only the statement is closed here. The connection belongs to the caller, which may
			// reuse it for other inserts.
			statement.close();
		} catch (Exception ex) {
			// If the uptime lookup or any binding throws, executeUpdate has not run yet, so no row
			// is written for this station.
			error(ex);
			throw new ApException(ex.getMessage(), ex);
		}
	}

	public void updateDb(Connection connection, String apSerial)
			throws ApException {

	}

	public void queryDb(Connection connection, String apSerial)
			throws ApException {

	}

	public long getRxFrames() {
		return rxFrames;
	}

	public void setRxFrames(long rxFrames) {
		this.rxFrames = rxFrames;
	}

	public long getTxFrames() {
		return txFrames;
	}

	public void setTxFrames(long txFrames) {
		this.txFrames = txFrames;
	}

	public long getRxErrors() {
		return rxErrors;
	}

	public void setRxErrors(long rxErrors) {
		this.rxErrors = rxErrors;
	}

	public long getTxErrors() {
		return txErrors;
	}

	public void setTxErrors(long txErrors) {
		this.txErrors = txErrors;
	}

	public int getDataRate() {
		return dataRate;
	}

	public void setDataRate(int dataRate) {
		this.dataRate = dataRate;
	}

	public int getIsi_idlecount() {
		return isi_idlecount;
	}

	public void setIsi_idlecount(int isi_idlecount) {
		this.isi_idlecount = isi_idlecount;
	}

	public int getIsi_wds_type() {
		return isi_wds_type;
	}

	public void setIsi_wds_type(int isi_wds_type) {
		this.isi_wds_type = isi_wds_type;
	}

	

	
}
