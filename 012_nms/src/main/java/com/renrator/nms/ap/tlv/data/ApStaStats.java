/*
 * Holds one wireless station's counters and attributes as reported by an access point, fills them
 * from a parsed list of TLV entries, and can write them as one row of the StaStats table. A caller
 * creates the object with the station's MAC value and VAP name, then calls parseTlvs with the
 * extracted entries and the parser that produced them. parseTlvs walks the entries, matches each
 * numeric type code to one field, reads an int or long from that entry's buffer into the field,
 * and logs the value. When the database flag is on and a connection is given, parseTlvs ends by
 * calling insertIntoDb, which binds the stored fields plus an uptime taken from the cached AP
 * configuration. Failures in either step are logged and rethrown as ApException.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvCreateParseOperations;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;

/**
 * Every field is a plain mutable value with no synchronization, so two parseTlvs calls running at
 * once on the same instance would interleave their writes.
 */
public class ApStaStats implements Serializable, Cloneable, ApTlvConstants, ApTlvCreateParseOperations
{
	/**
	 * Kept as a long, so a 48-bit address fits in the low bits without reaching the sign bit.
	 * parseTlvs never sets it; only the constructor and setter do, and toString prints it.
	 */
	private long isi_macaddr; /* MAC address */
	/**
	 * Each isi_ field from here through isi_cipher is read with removeInt in parseTlvs and stays 0
	 * on a new object until its TLV arrives.
	 */
	private int isi_freq;
	private int isi_flags;
	private int isi_state; /* state flags */
	private int isi_authmode; /* authentication algorithm */
	private int isi_rssi;
	private int isi_capinfo; /* capabilities */
	private int isi_nrates; /* negotiated rates */
	private int isi_txrate;
	private int isi_associd;
	private int isi_vlan; /* vlan tag */
	private int isi_opmode; /* sta operating mode */
	private int isi_cipher;
	/**
	 * RX_DATA Frames.
	 */
	private int ns_rx_data;
	/**
	 * RX_MGMT Frames.
	 */
	private int ns_rx_mgmt;
	/**
	 * RX_CTRL Frames.
	 */
	private int ns_rx_ctrl;
	/**
	 * RX_UCAST Frames.
	 */
	private int ns_rx_ucast;
	/**
	 * RX_MCAST Frames.
	 */
	private int ns_rx_mcast;
	/**
	 * The byte totals are long and read with removeLong, unlike the int frame counts around them,
	 * so the width the parser consumes must match this type.
	 */
	private long ns_rx_bytes;
	/**
	 * RX_BEACONS Frames.
	 */
	private long ns_rx_beacons;
	/**
	 * RX_PROBERESP Frames.
	 */
	private int ns_rx_proberesp;
	/**
	 * RX_NOPRIVACY Frames.
	 */
	private int ns_rx_noprivacy;
	/**
	 * RX_WEPFAIL Frames.
	 */
	private int ns_rx_wepfail;
	/**
	 * RX_DEFRAG Frames.
	 */
	private int ns_rx_defrag;
	/**
	 * RX_DISASSOC Frames.
	 */
	private int ns_rx_disassoc;
	/**
	 * RX_DEAUTH Frames.
	 */
	private int ns_rx_deauth;
	/**
	 * RX_DECRYPTCRC Frames.
	 */
	private int ns_rx_decryptcrc;
	/**
	 * RX_UNAUTH Frames.
	 */
	private int ns_rx_unauth;
	/**
	 * RX_UNENCRYPT Frames.
	 */
	private int ns_rx_unencrypted;
	/**
	 * TX_DATA Frames.
	 */
	private int ns_tx_data;
	/**
	 * TX_MGMT Frames.
	 */
	private int ns_tx_mgmt;
	/**
	 * TX_UCAST Frames.
	 */
	private int ns_tx_ucast;
	/**
	 * TX_MCAST Frames.
	 */
	private int ns_tx_mcast;
	/**
	 * Read with removeLong in parseTlvs and bound with setLong at position 36 of the insert.
	 */
	private long ns_tx_bytes;
	/**
	 * TX_PROBEREQ Frames.
	 */
	private int ns_tx_probereq;
	/**
	 * RX_WDS_DATA Frames.
	 */
	private int ns_rx_wds_data;
	/**
	 * Like the other byte totals, read with removeLong; the insert binds it at position 39.
	 */
	private long ns_rx_wds_bytes;
	/**
	 * TX_WDS_DATA Frames.
	 */
	private int ns_tx_wds_data;
	/**
	 * Read with removeLong; the insert binds it at position 41, the last of the long counters
	 * before uptime.
	 */
	private long ns_tx_wds_bytes;
	/**
	 * TX_ASSOC Frames.
	 */
	private int ns_tx_assoc;
	/**
	 * TX_ASSOC_FAIL Frames.
	 */
	private int ns_tx_assoc_fail;
	/**
	 * TX_AUTH Frames.
	 */
	private int ns_tx_auth;
	/**
	 * TX_AUTH_FAIL Frames.
	 */
	private int ns_tx_auth_fail;
	/**
	 * TX_DEAUTH Frames.
	 */
	private int ns_tx_deauth;
	/**
	 * TX_DISASSOC Frames.
	 */
	private int ns_tx_disassoc;
	/**
	 * PSQ_DROPS Frames.
	 */
	private int ns_psq_drops;
	/**
	 * rxFrames, txFrames, rxErrors and txErrors are long and are filled in parseTlvs with
	 * removeLong.
	 */
	private long rxFrames;
	private long txFrames;
	private long rxErrors;
	private long txErrors;
	/**
	 * Read with removeInt, unlike the four long totals above it.
	 */
	private int dataRate;
	/**
	 * Set at construction; parseTlvs passes this field to insertIntoDb as its vapName argument,
	 * which is bound at position 2.
	 */
	private String vapName;
	/**
	 * Only the MAC value and VAP name are set here; every counter starts at 0 and changes only
	 * through a setter or a matching TLV in parseTlvs.
	 */
	public ApStaStats(long isi_macaddr, String vapName)
	{
		super();
		this.isi_macaddr = isi_macaddr;
		this.vapName = vapName;
	}

	/**
	 * Returns 11 field names joined by commas with no trailing comma: the RSSI, then the rx and tx
	 * data, management, byte, WDS data and WDS byte counters. Each name is also a column in the
	 * insert that insertIntoDb builds.
	 */
	public static String getAllParametersNameString()
	{
		return "isi_rssi,"
			+"ns_rx_data,"+ "ns_rx_mgmt,"+"ns_rx_bytes,"+"ns_rx_wds_data,"+"ns_rx_wds_bytes,"+
		          "ns_tx_data,"+"ns_tx_mgmt,"+"ns_tx_bytes,"+"ns_tx_wds_data,"+"ns_tx_wds_bytes";
	}
	/**
	 * The accessors that follow only read or assign, with no range or sign check, so parseTlvs
	 * stores each decoded value exactly as read.
	 */
	public long getIsi_macaddr()
	{
		return isi_macaddr;
	}
	public void setIsi_macaddr(long isi_macaddr)
	{
		this.isi_macaddr = isi_macaddr;
	}
	public int getIsi_freq()
	{
		return isi_freq;
	}
	public void setIsi_freq(int isi_freq)
	{
		this.isi_freq = isi_freq;
	}
	public int getIsi_flags()
	{
		return isi_flags;
	}
	public void setIsi_flags(int isi_flags)
	{
		this.isi_flags = isi_flags;
	}
	public int getIsi_state()
	{
		return isi_state;
	}
	public void setIsi_state(int isi_state)
	{
		this.isi_state = isi_state;
	}
	public int getIsi_authmode()
	{
		return isi_authmode;
	}
	public void setIsi_authmode(int isi_authmode)
	{
		this.isi_authmode = isi_authmode;
	}
	/**
	 * A negative int read from the payload is kept as negative; nothing here adjusts the sign.
	 */
	public int getIsi_rssi()
	{
		return isi_rssi;
	}
	public void setIsi_rssi(int isi_rssi)
	{
		this.isi_rssi = isi_rssi;
	}
	public int getIsi_capinfo()
	{
		return isi_capinfo;
	}
	public void setIsi_capinfo(int isi_capinfo)
	{
		this.isi_capinfo = isi_capinfo;
	}
	public int getIsi_nrates()
	{
		return isi_nrates;
	}
	public void setIsi_nrates(int isi_nrates)
	{
		this.isi_nrates = isi_nrates;
	}
	public int getIsi_txrate()
	{
		return isi_txrate;
	}
	public void setIsi_txrate(int isi_txrate)
	{
		this.isi_txrate = isi_txrate;
	}
	public int getIsi_associd()
	{
		return isi_associd;
	}
	public void setIsi_associd(int isi_associd)
	{
		this.isi_associd = isi_associd;
	}
	public int getIsi_vlan()
	{
		return isi_vlan;
	}
	public void setIsi_vlan(int isi_vlan)
	{
		this.isi_vlan = isi_vlan;
	}
	public int getIsi_opmode()
	{
		return isi_opmode;
	}
	public void setIsi_opmode(int isi_opmode)
	{
		this.isi_opmode = isi_opmode;
	}
	public int getIsi_cipher()
	{
		return isi_cipher;
	}
	public void setIsi_cipher(int isi_cipher)
	{
		this.isi_cipher = isi_cipher;
	}
	public int getNs_rx_data()
	{
		return ns_rx_data;
	}
	public void setNs_rx_data(int ns_rx_data)
	{
		this.ns_rx_data = ns_rx_data;
	}
	public int getNs_rx_mgmt()
	{
		return ns_rx_mgmt;
	}
	public void setNs_rx_mgmt(int ns_rx_mgmt)
	{
		this.ns_rx_mgmt = ns_rx_mgmt;
	}
	public int getNs_rx_ctrl()
	{
		return ns_rx_ctrl;
	}
	public void setNs_rx_ctrl(int ns_rx_ctrl)
	{
		this.ns_rx_ctrl = ns_rx_ctrl;
	}
	public int getNs_rx_ucast()
	{
		return ns_rx_ucast;
	}
	public void setNs_rx_ucast(int ns_rx_ucast)
	{
		this.ns_rx_ucast = ns_rx_ucast;
	}
	public int getNs_rx_mcast()
	{
		return ns_rx_mcast;
	}
	public void setNs_rx_mcast(int ns_rx_mcast)
	{
		this.ns_rx_mcast = ns_rx_mcast;
	}
	/**
	 * Returns long to match the removeLong read that fills this field.
	 */
	public long getNs_rx_bytes()
	{
		return ns_rx_bytes;
	}
	public void setNs_rx_bytes(long ns_rx_bytes)
	{
		this.ns_rx_bytes = ns_rx_bytes;
	}
	public long getNs_rx_beacons()
	{
		return ns_rx_beacons;
	}
	public void setNs_rx_beacons(long ns_rx_beacons)
	{
		this.ns_rx_beacons = ns_rx_beacons;
	}
	public int getNs_rx_proberesp()
	{
		return ns_rx_proberesp;
	}
	public void setNs_rx_proberesp(int ns_rx_proberesp)
	{
		this.ns_rx_proberesp = ns_rx_proberesp;
	}
	public int getNs_rx_noprivacy()
	{
		return ns_rx_noprivacy;
	}
	public void setNs_rx_noprivacy(int ns_rx_noprivacy)
	{
		this.ns_rx_noprivacy = ns_rx_noprivacy;
	}
	public int getNs_rx_wepfail()
	{
		return ns_rx_wepfail;
	}
	public void setNs_rx_wepfail(int ns_rx_wepfail)
	{
		this.ns_rx_wepfail = ns_rx_wepfail;
	}
	public int getNs_rx_defrag()
	{
		return ns_rx_defrag;
	}
	public void setNs_rx_defrag(int ns_rx_defrag)
	{
		this.ns_rx_defrag = ns_rx_defrag;
	}
	public int getNs_rx_disassoc()
	{
		return ns_rx_disassoc;
	}
	public void setNs_rx_disassoc(int ns_rx_disassoc)
	{
		this.ns_rx_disassoc = ns_rx_disassoc;
	}
	public int getNs_rx_deauth()
	{
		return ns_rx_deauth;
	}
	public void setNs_rx_deauth(int ns_rx_deauth)
	{
		this.ns_rx_deauth = ns_rx_deauth;
	}
	public int getNs_rx_decryptcrc()
	{
		return ns_rx_decryptcrc;
	}
	public void setNs_rx_decryptcrc(int ns_rx_decryptcrc)
	{
		this.ns_rx_decryptcrc = ns_rx_decryptcrc;
	}
	public int getNs_rx_unauth()
	{
		return ns_rx_unauth;
	}
	public void setNs_rx_unauth(int ns_rx_unauth)
	{
		this.ns_rx_unauth = ns_rx_unauth;
	}
	public int getNs_rx_unencrypted()
	{
		return ns_rx_unencrypted;
	}
	public void setNs_rx_unencrypted(int ns_rx_unencrypted)
	{
		this.ns_rx_unencrypted = ns_rx_unencrypted;
	}
	public int getNs_tx_data()
	{
		return ns_tx_data;
	}
	public void setNs_tx_data(int ns_tx_data)
	{
		this.ns_tx_data = ns_tx_data;
	}
	public int getNs_tx_mgmt()
	{
		return ns_tx_mgmt;
	}
	public void setNs_tx_mgmt(int ns_tx_mgmt)
	{
		this.ns_tx_mgmt = ns_tx_mgmt;
	}
	public int getNs_tx_ucast()
	{
		return ns_tx_ucast;
	}
	public void setNs_tx_ucast(int ns_tx_ucast)
	{
		this.ns_tx_ucast = ns_tx_ucast;
	}
	public int getNs_tx_mcast()
	{
		return ns_tx_mcast;
	}
	public void setNs_tx_mcast(int ns_tx_mcast)
	{
		this.ns_tx_mcast = ns_tx_mcast;
	}
	public long getNs_tx_bytes()
	{
		return ns_tx_bytes;
	}
	public void setNs_tx_bytes(long ns_tx_bytes)
	{
		this.ns_tx_bytes = ns_tx_bytes;
	}
	public int getNs_tx_probereq()
	{
		return ns_tx_probereq;
	}
	public void setNs_tx_probereq(int ns_tx_probereq)
	{
		this.ns_tx_probereq = ns_tx_probereq;
	}
	public int getNs_rx_wds_data()
	{
		return ns_rx_wds_data;
	}
	public void setNs_rx_wds_data(int ns_rx_wds_data)
	{
		this.ns_rx_wds_data = ns_rx_wds_data;
	}
	public long getNs_rx_wds_bytes()
	{
		return ns_rx_wds_bytes;
	}
	public void setNs_rx_wds_bytes(long ns_rx_wds_bytes)
	{
		this.ns_rx_wds_bytes = ns_rx_wds_bytes;
	}
	public int getNs_tx_wds_data()
	{
		return ns_tx_wds_data;
	}
	public void setNs_tx_wds_data(int ns_tx_wds_data)
	{
		this.ns_tx_wds_data = ns_tx_wds_data;
	}
	public long getNs_tx_wds_bytes()
	{
		return ns_tx_wds_bytes;
	}
	public void setNs_tx_wds_bytes(long ns_tx_wds_bytes)
	{
		this.ns_tx_wds_bytes = ns_tx_wds_bytes;
	}
	public int getNs_tx_assoc()
	{
		return ns_tx_assoc;
	}
	public void setNs_tx_assoc(int ns_tx_assoc)
	{
		this.ns_tx_assoc = ns_tx_assoc;
	}
	public int getNs_tx_assoc_fail()
	{
		return ns_tx_assoc_fail;
	}
	public void setNs_tx_assoc_fail(int ns_tx_assoc_fail)
	{
		this.ns_tx_assoc_fail = ns_tx_assoc_fail;
	}
	public int getNs_tx_auth()
	{
		return ns_tx_auth;
	}
	public void setNs_tx_auth(int ns_tx_auth)
	{
		this.ns_tx_auth = ns_tx_auth;
	}
	public int getNs_tx_auth_fail()
	{
		return ns_tx_auth_fail;
	}
	public void setNs_tx_auth_fail(int ns_tx_auth_fail)
	{
		this.ns_tx_auth_fail = ns_tx_auth_fail;
	}
	public int getNs_tx_deauth()
	{
		return ns_tx_deauth;
	}
	public void setNs_tx_deauth(int ns_tx_deauth)
	{
		this.ns_tx_deauth = ns_tx_deauth;
	}
	public int getNs_tx_disassoc()
	{
		return ns_tx_disassoc;
	}
	public void setNs_tx_disassoc(int ns_tx_disassoc)
	{
		this.ns_tx_disassoc = ns_tx_disassoc;
	}
	public int getNs_psq_drops()
	{
		return ns_psq_drops;
	}
	public void setNs_psq_drops(int ns_psq_drops)
	{
		this.ns_psq_drops = ns_psq_drops;
	}

	@Override
	public String toString()
	{
		// Renders only the MAC value as a decimal number: a value of 255 prints as "255".
		return ""+isi_macaddr;
	}
	public boolean createTlvs(int serialNo,
			ArrayList<InsertTlvStruct> insertTlvStructs,
			ApTlvCreate apTlvCreate, Connection con) throws ApException
	{
		return true;		
	}
	/**
	 * Copies each recognized TLV value into this object, logs it at info level, and stores the
	 * result when the database is enabled. extractTlvStructs must hold at least
	 * apTlvParser.getNumTlvs() entries, since the loop bound comes from the parser and not from
	 * the list size.
	 */
	public void parseTlvs(int serialNo,
			ArrayList<ExtractTlvStruct> extractTlvStructs,
			ApTlvParser apTlvParser, Connection con) throws ApException
	{		
		// Any exception inside, such as an out-of-range list index or a failed buffer read, is
		// logged and rethrown as ApException with the same message and the original as its cause.
		try
		{
			// Starts at index 3, so the first three entries are never matched here, whatever their
			// type. When getNumTlvs() is 3 or less the loop body never runs and only the database
			// step can happen.
			for(int i=3;i<apTlvParser.getNumTlvs();i++)
			{
				// Each numeric label maps to exactly one setter. An unknown code goes to default
				// and is skipped, a code that appears twice leaves the later value because setters
				// overwrite, and a field whose code never appears keeps its earlier value.
				switch(extractTlvStructs.get(i).getTlvType())
				{
					case 9044480:
					{
						// Every case reads through the same entry's getEbb buffer. The read width,
						// removeInt or removeLong, must match how the AP encodes that value, or
						// the field gets a wrong number.
						setIsi_freq(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_FREQ="+getIsi_freq());
						break;
					}
					case 9044736:
					{
						setIsi_flags(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_FLAGS="+getIsi_flags());
						break;
					}
					case 9044992:
					{
						setIsi_state(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_STATE="+getIsi_state());
						break;
					}
					case 9045248:
					{
						setIsi_authmode(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_AUTHMODE="+getIsi_authmode());
						break;
					}
					case 9045504:
					{
						setIsi_rssi(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_RSSI="+getIsi_rssi());
						break;
					}
					case 9045760:
					{
						setIsi_capinfo(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_CAPINFO="+getIsi_capinfo());
						break;
					}
					case 9046016:
					{
						setIsi_nrates(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_NRATES="+getIsi_nrates());
						break;
					}
					case 9046272:
					{
						setIsi_txrate(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_TXRATE="+getIsi_txrate());
						break;
					}
					case 9046528:
					{
						setIsi_associd(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_ASSOCID="+getIsi_associd());
						break;
					}
					case 9046784:
					{
						setIsi_vlan(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_VLAN="+getIsi_vlan());
						break;
					}
					case 9047040:
					{
						setIsi_opmode(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_OPMODE="+getIsi_opmode());
						break;
					}
					case 9047296:
					{
						setIsi_cipher(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_CIPHER="+getIsi_cipher());
						break;
					}
					case 9047552:
					{
						setNs_rx_data(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_RX_DATA="+getNs_rx_data());
						break;
					}
					case 9047808:
					{
						setNs_rx_mgmt(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_RX_MGMT="+getNs_rx_mgmt());
						break;
					}
					case 9048064:
					{
						setNs_rx_ctrl(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_RX_CTRL="+getNs_rx_ctrl());
						break;
					}
					case 9048320:
					{
						setNs_rx_ucast(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_RX_UNICAST="+getNs_rx_ucast());
						break;
					}
					case 9048576:
					{
						setNs_rx_mcast(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_RX_MCAST="+getNs_rx_mcast());
						break;
					}
					case 9048832:
					{
						// Byte and beacon counters use removeLong because their fields are long;
						// the next long read after this pair is the tx byte total.
						setNs_rx_bytes(extractTlvStructs.get(i).getEbb().removeLong());
						ApLogManager.info("STATS_STA_RX_BYTES="+getNs_rx_bytes());
						break;
					}
					case 9049088:
					{
						setNs_rx_beacons(extractTlvStructs.get(i).getEbb().removeLong());
						ApLogManager.info("STATS_STA_RX_BEACONS="+getNs_rx_beacons());
						break;
					}
					case 9049344:
					{
						setNs_rx_proberesp(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_RX_PROBERESP="+getNs_rx_proberesp());
						break;
					}
					case 9049600:
					{
						setNs_rx_noprivacy(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_RX_NOPRIVACY="+getNs_rx_noprivacy());
						break;
					}
					case 9049856:
					{
						setNs_rx_wepfail(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_RX_WEPFAIL="+getNs_rx_wepfail());
						break;
					}
					case 9050112:
					{
						setNs_rx_defrag(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_RX_DEFRAG="+getNs_rx_defrag());
						break;
					}
					case 9050368:
					{
						setNs_rx_disassoc(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_RX_DISASSOC="+getNs_rx_disassoc());
						break;
					}
					case 9050624:
					{
						setNs_rx_deauth(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_RX_DEAUTH="+getNs_rx_deauth());
						break;
					}
					case 9050880:
					{
						setNs_rx_decryptcrc(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_RX_DECRYPTCRC="+getNs_rx_decryptcrc());
						break;
					}
					case 9051136:
					{
						setNs_rx_unauth(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_RX_UNAUTH="+getNs_rx_unauth());
						break;
					}
					case 9051392:
					{
						setNs_rx_unencrypted(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_RX_UNENCRYPT="+getNs_rx_unencrypted());
						break;
					}
					case 9051648:
					{
						setNs_tx_data(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_TX_DATA="+getNs_tx_data());
						break;
					}
					case 9051904:
					{
						setNs_tx_mgmt(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_TX_MGMT="+getNs_tx_mgmt());
						break;
					}
					case 9052160:
					{
						setNs_tx_ucast(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_TX_UCAST="+getNs_tx_ucast());
						break;
					}
					case 9052416:
					{
						setNs_tx_mcast(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_TX_MCAST="+getNs_tx_mcast());
						break;
					}
					case 9052672:
					{
						// The second long read; tx byte totals use the same width as the rx ones.
						setNs_tx_bytes(extractTlvStructs.get(i).getEbb().removeLong());
						ApLogManager.info("STATS_STA_TX_BYTES="+getNs_tx_bytes());
						break;
					}
					case 9052928:
					{
						setNs_tx_probereq(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_TX_PROBEREQ="+getNs_tx_probereq());
						break;
					}
					case 9053184:
					{
						setNs_rx_wds_data(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_RX_WDS_DATA="+getNs_rx_wds_data());
						break;
					}
					case 9053440:
					{
						setNs_rx_wds_bytes(extractTlvStructs.get(i).getEbb().removeLong());
						ApLogManager.info("STATS_STA_RX_WDS_BYTES="+getNs_rx_wds_bytes());
						break;
					}
					case 9053696:
					{
						setNs_tx_wds_data(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_TX_WDS_DATA="+getNs_tx_wds_data());
						break;
					}
					case 9053952:
					{
						setNs_tx_wds_bytes(extractTlvStructs.get(i).getEbb().removeLong());
						ApLogManager.info("STATS_STA_TX_WDS_BYTES="+getNs_tx_wds_bytes());
						break;
					}
					case 9054208:
					{
						setNs_tx_assoc(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_TX_ASSOC="+getNs_tx_assoc());
						break;
					}
					case 9054464:
					{
						setNs_tx_assoc_fail(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_TX_ASSOC_FAIL="+getNs_tx_assoc_fail());
						break;
					}
					case 9054720:
					{
						setNs_tx_auth(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_TX_AUTH="+getNs_tx_auth());
						break;
					}
					case 9054976:
					{
						setNs_tx_auth_fail(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_TX_AUTH_FAIL="+getNs_tx_auth_fail());
						break;
					}
					case 9055232:
					{
						setNs_tx_deauth(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_TX_DEAUTH="+getNs_tx_deauth());
						break;
					}
					case 9055488:
					{
						setNs_tx_disassoc(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_TX_DISASSOC="+getNs_tx_disassoc());
						break;
					}
					case 9055744:
					{
						setNs_psq_drops(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_PSQDROPS="+getNs_psq_drops());
						break;
					}
					// The labels rise by 256 per case, but this one is 512 above the previous
					// label, so the code between them matches no case and falls to default.
					case 9056256:
					{
						setRxFrames(extractTlvStructs.get(i).getEbb().removeLong());
						ApLogManager.info("STATS_STA_RX_FRAMES="+getRxFrames());
						break;
					}
					case 9056512:
					{
						setTxFrames(extractTlvStructs.get(i).getEbb().removeLong());
						ApLogManager.info("STATS_STA_TX_FRAMES="+getTxFrames());
						break;
					}
					case 9056768:
					{
						setRxErrors(extractTlvStructs.get(i).getEbb().removeLong());
						ApLogManager.info("STATS_STA_RX_ERRORS="+getRxErrors());
						break;
					}
					case 9057024:
					{
						setTxErrors(extractTlvStructs.get(i).getEbb().removeLong());
						ApLogManager.info("STATS_STA_TX_ERRORS="+getTxErrors());
						break;
					}
					case 9057280:
					{
						// dataRate goes back to removeInt after the four removeLong totals.
						setDataRate(extractTlvStructs.get(i).getEbb().removeInt());
						ApLogManager.info("STATS_STA_DATA_RATE="+getDataRate());
						break;
					}


					// Unmatched codes read nothing, so the entry's buffer is left as it was.
					default:
					{
						break;
					}
				}
			}
			// Runs once after the loop, and only when the global database flag is set and a
			// connection was passed. The AP serial string comes from the parser's getApSc(); with
			// con null the parsed values stay only in memory.
			if(DbConnectionMgr.isUseDbFlag() && con != null)insertIntoDb(con,apTlvParser.getApSc().getApSerialNoStr(),serialNo,vapName);
		}
		catch(Exception ex)
		{
			// An ApException thrown by insertIntoDb also lands here, so it is logged again and
			// wrapped in a second ApException.
			ApLogManager.error(ex);
			throw new ApException(ex.getMessage(), ex);
		}		
	}
	public void deleteFromDb(Connection con, String apSerial)
	throws ApException
	{
	}	
	/**
	 * Inserts one new row per call: AP serial, VAP name, the 46 station fields, uptime and
	 * serialNo. Nothing here checks for an existing row, so each call adds a row, and this method
	 * does not commit or roll back.
	 */
	public void insertIntoDb(Connection con, String apSerial, int serialNo,String vapName)
	throws ApException
	{
		try
		{
			// Columns and the 50 placeholders are matched by position. Each setX index below must
			// line up with its column in this list, so a new column inserted before uptime
			// renumbers the last two bindings.
			PreparedStatement pstmt=con.prepareStatement("insert into StaStats (apSerial, vapName,isi_macaddr, isi_freq, isi_flags, isi_state," +
					"isi_authmode, isi_rssi, isi_capinfo, isi_nrates," +
					"isi_txrate, isi_associd, isi_vlan, isi_opmode," +
					"isi_cipher, ns_rx_data, ns_rx_mgmt, ns_rx_ctrl," +
					"ns_rx_ucast, ns_rx_mcast, ns_rx_bytes, ns_rx_beacons," +
					"ns_rx_proberesp, ns_rx_noprivacy, ns_rx_wepfail, ns_rx_defrag," +
					"ns_rx_disassoc, ns_rx_deauth, ns_rx_decryptcrc, ns_rx_unauth," +
					"ns_rx_unencrypted, ns_tx_data, ns_tx_mgmt, ns_tx_ucast," +
					"ns_tx_mcast, ns_tx_bytes, ns_tx_probereq, ns_rx_wds_data," +
					"ns_rx_wds_bytes, ns_tx_wds_data, ns_tx_wds_bytes, ns_tx_assoc," +
					"ns_tx_assoc_fail, ns_tx_auth, ns_tx_auth_fail, ns_tx_deauth," +
					"ns_tx_disassoc, ns_psq_drops, uptime, serialNo)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			pstmt.setString(1, apSerial);
			pstmt.setString(2, vapName);
			// Bound with setLong so the full MAC value is kept.
			pstmt.setLong(3, isi_macaddr);
			pstmt.setInt(4, isi_freq);
			pstmt.setInt(5, isi_flags);
			pstmt.setInt(6, isi_state);
			pstmt.setInt(7, isi_authmode);
			pstmt.setInt(8, isi_rssi);
			pstmt.setInt(9, isi_capinfo);
			pstmt.setInt(10, isi_nrates);
			pstmt.setInt(11, isi_txrate);
			pstmt.setInt(12, isi_associd);
			pstmt.setInt(13, isi_vlan);
			pstmt.setInt(14, isi_opmode);
			pstmt.setInt(15, isi_cipher);
			pstmt.setInt(16, ns_rx_data);
			pstmt.setInt(17, ns_rx_mgmt);
			pstmt.setInt(18, ns_rx_ctrl);
			pstmt.setInt(19, ns_rx_ucast);
			pstmt.setInt(20, ns_rx_mcast);
			// Positions 21, 22, 36, 39 and 41 use setLong for the long counters; every other field
			// binding uses setInt.
			pstmt.setLong(21, ns_rx_bytes);
			pstmt.setLong(22, ns_rx_beacons);
			pstmt.setInt(23, ns_rx_proberesp);
			pstmt.setInt(24, ns_rx_noprivacy);
			pstmt.setInt(25, ns_rx_wepfail);
			pstmt.setInt(26, ns_rx_defrag);
			pstmt.setInt(27, ns_rx_disassoc);
			pstmt.setInt(28, ns_rx_deauth);
			pstmt.setInt(29, ns_rx_decryptcrc);
			pstmt.setInt(30, ns_rx_unauth);
			pstmt.setInt(31, ns_rx_unencrypted);
			pstmt.setInt(32, ns_tx_data);
			pstmt.setInt(33, ns_tx_mgmt);
			pstmt.setInt(34, ns_tx_ucast);
			pstmt.setInt(35, ns_tx_mcast);
			pstmt.setLong(36, ns_tx_bytes);
			pstmt.setInt(37, ns_tx_probereq);
			pstmt.setInt(38, ns_rx_wds_data);
			pstmt.setLong(39, ns_rx_wds_bytes);
			pstmt.setInt(40, ns_tx_wds_data);
			pstmt.setLong(41, ns_tx_wds_bytes);
			pstmt.setInt(42, ns_tx_assoc);
			pstmt.setInt(43, ns_tx_assoc_fail);
			pstmt.setInt(44, ns_tx_auth);
			pstmt.setInt(45, ns_tx_auth_fail);
			pstmt.setInt(46, ns_tx_deauth);
			pstmt.setInt(47, ns_tx_disassoc);
			pstmt.setInt(48, ns_psq_drops);
			// Uptime is not a field of this object: the serial goes through convertFullSerialToIp
			// and getIpAddress to look up the cached AP system configuration, whose getApMc()
			// supplies the uptime value. If any call in that chain throws, no row is written and
			// the error is wrapped below.
			pstmt.setLong(49,ApDataCollection.getApSysConfigFromCache(RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(apSerial))).getApMc().getUptimeForStatsStorage());
			// The serialNo that parseTlvs received is stored as the last column.
			pstmt.setInt(50, serialNo);
			
			// Writes exactly one row.
			pstmt.executeUpdate();
			pstmt.close();
		}
		catch(Exception ex)
		{
			// Covers SQL errors and failures in the uptime lookup alike, so callers cannot tell
			// them apart by exception type alone.
			ApLogManager.error(ex);
			throw new ApException(ex.getMessage(), ex);
		}		
		
	}
	public void updateDb(Connection con, String apSerial)
	throws ApException
	{
	}
	public void queryDb(Connection con, String apSerial)
	throws ApException
	{
	}
	/**
	 * @return the rxFrames
	 */
	public long getRxFrames() {
		return rxFrames;
	}
	/**
	 * @param rxFrames the rxFrames to set
	 */
	public void setRxFrames(long rxFrames) {
		// Filled by parseTlvs with a value read by removeLong.
		this.rxFrames = rxFrames;
	}
	/**
	 * @return the txFrames
	 */
	public long getTxFrames() {
		return txFrames;
	}
	/**
	 * @param txFrames the txFrames to set
	 */
	public void setTxFrames(long txFrames) {
		// Filled by parseTlvs the same way as rxFrames.
		this.txFrames = txFrames;
	}
	/**
	 * @return the rxErrors
	 */
	public long getRxErrors() {
		return rxErrors;
	}
	/**
	 * @param rxErrors the rxErrors to set
	 */
	public void setRxErrors(long rxErrors) {
		// Filled by parseTlvs with removeLong, like the other error total.
		this.rxErrors = rxErrors;
	}
	/**
	 * @return the txErrors
	 */
	public long getTxErrors() {
		return txErrors;
	}
	/**
	 * @param txErrors the txErrors to set
	 */
	public void setTxErrors(long txErrors) {
		this.txErrors = txErrors;
	}
	/**
	 * @return the dataRate
	 */
	public int getDataRate() {
		return dataRate;
	}
	/**
	 * @param dataRate the dataRate to set
	 */
	public void setDataRate(int dataRate) {
		// Stores the int read by removeInt in parseTlvs; like the other setters, it does no range
		// check.
		this.dataRate = dataRate;
	}
}
