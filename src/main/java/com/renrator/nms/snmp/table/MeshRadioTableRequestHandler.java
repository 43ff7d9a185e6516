/*
 * Serves SNMP get and set requests for the mesh radio table, translating a column sub-identifier
 * into a call on a MeshRadioEntry. The inherited request machinery hands in the row as a
 * RenratorTableEntry plus the column index. getVarbind returns the ESSID as an SnmpString and
 * every other column as an SnmpInt. setVarbind first checks that the incoming varbind has the
 * matching SNMP type, then passes the unwrapped value to the entry's setter. The two channel-index
 * columns are read-only. Name-to-sub-id and name-to-type tables are built lazily and kept in
 * instance fields.
 */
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
 * Class to handle requests from mesh radio table
 */
public class MeshRadioTableRequestHandler extends RenratorTableRequestHandler {

  /**
   * Column sub-identifiers 1 through 20. Each one is a case label in getVarbind and setVarbind and
   * appears in getSubidList, so a new column has to be added in all of these places.
   */
  public static final int MESHESSID = 1;
  public static final int MESHCOUNTRYCODE = 2;
  public static final int MESHPRIMARYRADIOPROTOCOL = 3;
  public static final int MESHMAXPRIMARYCHANNELINDEX = 4;
  public static final int MESHPRIMARYRADIOCHANNELNUM = 5;
  public static final int MESHRADIORANGE = 6;
  public static final int MESHRADIORTSCTSENABLE = 7;
  public static final int MESHRSSITHRESHOLD = 8;
  public static final int MESHRSSIHYSTERESISDELTA = 9;
  public static final int MESHACCESSPOINTAUTODISCOVER = 10;
  public static final int MESHESSIDENCRYPT = 11;
  public static final int MESHRADIODATARATE = 12;
  public static final int MESHRADIOBONDEDMODE = 13;
  public static final int MESHRADIOSYNTHESISLEVEL = 14;
  public static final int MESHSECONDARYRADIOPROTOCOL = 15;
  public static final int MESHMAXSECONDARYCHANNELINDEX = 16;
  public static final int MESHSECONDARYRADIOCHANNELNUM = 17;
  public static final int MESHRADIOSILENCEENABLE = 18;
  public static final int MESHRADIOSILENCETIMER = 19;
  public static final int MESHRADIOENTRYSTATUS = 20;

  
  /**
   * Computed once at class load by passing the table's OID suffix to the inherited getTableOidRep
   * helper. Both OID getters return this same array.
   */
  private static int[] meshRadioTableOidRep = getTableOidRep(new int[] {1,3,1,1});

  RenratorSnmpAgent agentName = null;

  /**
   * Get the oid of table meshRadioTable
   * @return int[] oid of meshRadioTable
   */
  public static int[] getMeshRadioTableOidRep() {
	return meshRadioTableOidRep;
  }

  /**
   * Get the oid representation
   * @return int[]
   */
  public int[] getOidRep() {
	return getMeshRadioTableOidRep();
  }

  /**
   * Lists all twenty column sub-ids in ascending order, from MESHESSID up to MESHRADIOENTRYSTATUS.
   */
  protected int[] getSubidList() {
	return new int[] {
	    MESHESSID,
	    MESHCOUNTRYCODE,
	    MESHPRIMARYRADIOPROTOCOL,
	    MESHMAXPRIMARYCHANNELINDEX,
	    MESHPRIMARYRADIOCHANNELNUM,
	    MESHRADIORANGE,
	    MESHRADIORTSCTSENABLE,
	    MESHRSSITHRESHOLD,
	    MESHRSSIHYSTERESISDELTA,
	    MESHACCESSPOINTAUTODISCOVER,
	    MESHESSIDENCRYPT,
	    MESHRADIODATARATE,
	    MESHRADIOBONDEDMODE,
	    MESHRADIOSYNTHESISLEVEL,
	    MESHSECONDARYRADIOPROTOCOL,
	    MESHMAXSECONDARYCHANNELINDEX,
	    MESHSECONDARYRADIOCHANNELNUM,
	    MESHRADIOSILENCEENABLE,
	    MESHRADIOSILENCETIMER,
	    MESHRADIOENTRYSTATUS};
  }

  /**
   * Create a {@link MeshRadioTableRequestHandler} object that
   * handles requests from {@link MeshRadioTableModel}
   * @param agentName the {@link com.renrator.nms.snmp.RenratorSnmpAgent} instance
   */
  public MeshRadioTableRequestHandler(RenratorSnmpAgent agentName) {
	// Installs the mesh radio table listener on the base handler and keeps the agent passed in.
	setRenratorTableListener(new MeshRadioTableModelListener());
	this.agentName = agentName;
  }

  private Hashtable objectHash;
  private Hashtable objectTypeHash;

  public Hashtable getObjectHash() {
	// Built on the first call and reused afterwards. It maps column name strings to their sub-id
	// constants.
	if (objectHash == null) {
	  objectHash = new Hashtable();
	  objectHash.put("MESHESSID", new Integer(MESHESSID));
	  objectHash.put("MESHCOUNTRYCODE", new Integer(MESHCOUNTRYCODE));
	  objectHash.put("MESHPRIMARYRADIOPROTOCOL",
			 new Integer(MESHPRIMARYRADIOPROTOCOL));
	  objectHash.put("MESHMAXPRIMARYCHANNELINDEX",
			 new Integer(MESHMAXPRIMARYCHANNELINDEX));
	  objectHash.put("MESHPRIMARYRADIOCHANNELNUM",
			 new Integer(MESHPRIMARYRADIOCHANNELNUM));
	  objectHash.put("MESHRADIORANGE", new Integer(MESHRADIORANGE));
	  objectHash.put("MESHRADIORTSCTSENABLE",
			 new Integer(MESHRADIORTSCTSENABLE));
	  objectHash.put("MESHRSSITHRESHOLD", new Integer(MESHRSSITHRESHOLD));
	  objectHash.put("MESHRSSIHYSTERESISDELTA",
			 new Integer(MESHRSSIHYSTERESISDELTA));
	  objectHash.put("MESHACCESSPOINTAUTODISCOVER",
			 new Integer(MESHACCESSPOINTAUTODISCOVER));
	  objectHash.put("MESHESSIDENCRYPT", new Integer(MESHESSIDENCRYPT));
	  objectHash.put("MESHRADIODATARATE", new Integer(MESHRADIODATARATE));
	  objectHash.put("MESHRADIOBONDEDMODE", new Integer(MESHRADIOBONDEDMODE));
	  objectHash.put("MESHRADIOSYNTHESISLEVEL",
			 new Integer(MESHRADIOSYNTHESISLEVEL));
	  objectHash.put("MESHRADIOSILENCEENABLE",
			 new Integer(MESHRADIOSILENCEENABLE));
	  objectHash.put("MESHRADIOSILENCETIMER", new Integer(MESHRADIOSILENCETIMER));
	  objectHash.put("MESHRADIOENTRYSTATUS", new Integer(MESHRADIOENTRYSTATUS));

	}
	return objectHash;
  }

  public Hashtable getObjectTypeHash() {
	// Also built lazily. Code 4 (the ASN.1 OCTET STRING tag) is used only for MESHESSID, which
	// getVarbind returns as an SnmpString. Every other column is 2 (INTEGER), matching its
	// SnmpInt.
	if (objectTypeHash == null) {
	  objectTypeHash = new Hashtable();
	  objectTypeHash.put("MESHESSID", new Integer(4));
	  objectTypeHash.put("MESHCOUNTRYCODE", new Integer(2));
	  objectTypeHash.put("MESHPRIMARYRADIOPROTOCOL", new Integer(2));
	  objectTypeHash.put("MESHMAXPRIMARYCHANNELINDEX", new Integer(2));
	  objectTypeHash.put("MESHPRIMARYRADIOCHANNELNUM", new Integer(2));
	  objectTypeHash.put("MESHRADIORANGE", new Integer(2));
	  objectTypeHash.put("MESHRADIORTSCTSENABLE", new Integer(2));
	  objectTypeHash.put("MESHRSSITHRESHOLD", new Integer(2));
	  objectTypeHash.put("MESHRSSIHYSTERESISDELTA", new Integer(2));
	  objectTypeHash.put("MESHACCESSPOINTAUTODISCOVER", new Integer(2));
	  objectTypeHash.put("MESHESSIDENCRYPT", new Integer(2));
	  objectTypeHash.put("MESHRADIODATARATE", new Integer(2));
	  objectTypeHash.put("MESHRADIOBONDEDMODE", new Integer(2));
	  objectTypeHash.put("MESHRADIOSYNTHESISLEVEL", new Integer(2));
	  objectTypeHash.put("MESHSECONDARYRADIOPROTOCOL", new Integer(2));
	  objectTypeHash.put("MESHMAXSECONDARYCHANNELINDEX", new Integer(2));
	  objectTypeHash.put("MESHSECONDARYRADIOCHANNELNUM", new Integer(2));
	  objectTypeHash.put("MESHRADIOSILENCEENABLE", new Integer(2));
	  objectTypeHash.put("MESHRADIOSILENCETIMER", new Integer(2));
	  objectTypeHash.put("MESHRADIOENTRYSTATUS", new Integer(2));

	}
	return objectTypeHash;
  }

  public SnmpVar getVarbind(RenratorTableEntry teou, int index, boolean getNext,
						int reqType) throws AgentException, AgentSnmpException {

	// The base class is expected to pass a MeshRadioEntry; a row of any other entry type fails
	// here with a ClassCastException.
	MeshRadioEntry MeshRadio = (MeshRadioEntry)teou;

	switch (index) {
	  case (MESHESSID):
		// MESHESSID is the only column read as a String; all the cases below box an Integer from
		// the entry into an SnmpInt.
		return new SnmpString(MeshRadio.getMeshEssId());
      case (MESHCOUNTRYCODE):
		return new SnmpInt(MeshRadio.getMeshCountryCode());
      case (MESHPRIMARYRADIOPROTOCOL):
		return new SnmpInt(MeshRadio.getMeshPrimaryRadioProtocol());
      case (MESHMAXPRIMARYCHANNELINDEX):
		// This value can be read here, but setVarbind refuses writes to this column as not
		// writable.
		return new SnmpInt(MeshRadio.getMeshMaxPrimaryChannelIndex());
      case (MESHPRIMARYRADIOCHANNELNUM):
		return new SnmpInt(MeshRadio.getMeshPrimaryRadioChannelNum());
      case (MESHRADIORANGE):
		return new SnmpInt(MeshRadio.getMeshRadioRange());
      case (MESHRADIORTSCTSENABLE):
		return new SnmpInt(MeshRadio.getMeshRadioRtsCtsEnable());
      case (MESHRSSITHRESHOLD):
		return new SnmpInt(MeshRadio.getMeshRssiThreshold());
      case (MESHRSSIHYSTERESISDELTA):
		return new SnmpInt(MeshRadio.getMeshRssiHysteresisDelta());
      case (MESHACCESSPOINTAUTODISCOVER):
		return new SnmpInt(MeshRadio.getMeshAccessPointAutoDiscover());
      case (MESHESSIDENCRYPT):
		return new SnmpInt(MeshRadio.getMeshEssidEncrypt());
      case (MESHRADIODATARATE):
		return new SnmpInt(MeshRadio.getMeshRadioDataRate());
      case (MESHRADIOBONDEDMODE):
		return new SnmpInt(MeshRadio.getMeshRadioBondedMode());
      case (MESHRADIOSYNTHESISLEVEL):
		return new SnmpInt(MeshRadio.getMeshRadioSynthesisLevel());
      case (MESHSECONDARYRADIOPROTOCOL):
		return new SnmpInt(MeshRadio.getMeshSecondaryRadioProtocol());
      case (MESHMAXSECONDARYCHANNELINDEX):
		return new SnmpInt(MeshRadio.getMeshMaxSecondaryChannelIndex());
      case (MESHSECONDARYRADIOCHANNELNUM):
		return new SnmpInt(MeshRadio.getMeshSecondaryRadioChannelNum());
      case (MESHRADIOSILENCEENABLE):
		return new SnmpInt(MeshRadio.getMeshRadioSilenceEnable());
      case (MESHRADIOSILENCETIMER):
		return new SnmpInt(MeshRadio.getMeshRadioSilenceTimer());
      case (MESHRADIOENTRYSTATUS):
		return new SnmpInt(MeshRadio.getMeshRadioEntryStatus());
      
  	default:
		// An index that matches no column is reported as no-such-instance for the given request
		// type.
		AgentUtil.throwNoSuchInstance(reqType);
	}
	// Reached only when the index matched no case and the AgentUtil call returned instead of
	// throwing.
	return null;
  }

  public void setVarbind(RenratorTableEntry teou, int index, SnmpVar vb, int reqType) throws AgentException, AgentSnmpException {

	// Same cast as in getVarbind: the row must be a MeshRadioEntry.
	MeshRadioEntry MeshRadio = (MeshRadioEntry)teou;

	switch (index) {
	  case (MESHESSID):
		// The ESSID column accepts only an SnmpString, whose value object is cast to String and
		// passed to the entry. Any other varbind type is rejected as a wrong type.
		if (vb instanceof SnmpString) {
          MeshRadio.setMeshEssId((String)vb.getVarObject());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
      case (MESHCOUNTRYCODE):
		// Each integer column follows this pattern: accept only an SnmpInt, unwrap it with
		// intValue, and pass the result to the matching entry setter. A varbind of any other type
		// gets the wrong-type error for this request type.
		if (vb instanceof SnmpInt) {
          MeshRadio.setMeshCountryCode(((SnmpInt)vb).intValue());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
      case (MESHPRIMARYRADIOPROTOCOL):
		if (vb instanceof SnmpInt) {
          MeshRadio.setMeshPrimaryRadioProtocol(((SnmpInt)vb).intValue());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
      case (MESHMAXPRIMARYCHANNELINDEX):
          // The maximum primary channel index is read-only, so a set on it is rejected as not
          // writable.
          AgentUtil.throwNotWritable(reqType);
      case (MESHPRIMARYRADIOCHANNELNUM):
		// Only the channel number is written here. The maximum index reported by column 4 is never
		// updated by this handler.
		if (vb instanceof SnmpInt) {
          MeshRadio.setMeshPrimaryRadioChannelNum(((SnmpInt)vb).intValue());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
      case (MESHRADIORANGE):
		if (vb instanceof SnmpInt) {
          MeshRadio.setMeshRadioRange(((SnmpInt)vb).intValue());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
      case (MESHRADIORTSCTSENABLE):
		if (vb instanceof SnmpInt) {
          MeshRadio.setMeshRadioRtsCtsEnable(((SnmpInt)vb).intValue());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
      case (MESHRSSITHRESHOLD):
		if (vb instanceof SnmpInt) {
          MeshRadio.setMeshRssiThreshold(((SnmpInt)vb).intValue());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
      case (MESHRSSIHYSTERESISDELTA):
		if (vb instanceof SnmpInt) {
          MeshRadio.setMeshRssiHysteresisDelta(((SnmpInt)vb).intValue());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
      case (MESHACCESSPOINTAUTODISCOVER):
		if (vb instanceof SnmpInt) {
          MeshRadio.setMeshAccessPointAutoDiscover(((SnmpInt)vb).intValue());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
      case (MESHESSIDENCRYPT):
		if (vb instanceof SnmpInt) {
          MeshRadio.setMeshEssidEncrypt(((SnmpInt)vb).intValue());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
      case (MESHRADIODATARATE):
		if (vb instanceof SnmpInt) {
          MeshRadio.setMeshRadioDataRate(((SnmpInt)vb).intValue());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
      case (MESHRADIOBONDEDMODE):
		if (vb instanceof SnmpInt) {
          MeshRadio.setMeshRadioBondedMode(((SnmpInt)vb).intValue());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
      case (MESHRADIOSYNTHESISLEVEL):
		if (vb instanceof SnmpInt) {
          MeshRadio.setMeshRadioSynthesisLevel(((SnmpInt)vb).intValue());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
      case (MESHSECONDARYRADIOPROTOCOL):
		if (vb instanceof SnmpInt) {
          MeshRadio.setMeshSecondaryRadioProtocol(((SnmpInt)vb).intValue());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
      case (MESHMAXSECONDARYCHANNELINDEX):
          // Like column 4, the maximum secondary channel index is read-only and a set on it is
          // rejected as not writable.
          AgentUtil.throwNotWritable(reqType);
      case (MESHSECONDARYRADIOCHANNELNUM):
		if (vb instanceof SnmpInt) {
          // The secondary channel number is written like the primary one, through the entry's own
          // setter.
          MeshRadio.setMeshSecondaryRadioChannelNum(((SnmpInt)vb).intValue());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
      case (MESHRADIOSILENCEENABLE):
		if (vb instanceof SnmpInt) {
          MeshRadio.setMeshRadioSilenceEnable(((SnmpInt)vb).intValue());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
      case (MESHRADIOSILENCETIMER):
		if (vb instanceof SnmpInt) {
          MeshRadio.setMeshRadioSilenceTimer(((SnmpInt)vb).intValue());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
      case (MESHRADIOENTRYSTATUS):
		if (vb instanceof SnmpInt) {
          // The row status arrives as a plain integer. This handler checks only that it is an
          // SnmpInt, not which status value it carries.
          MeshRadio.setMeshRadioEntryStatus(((SnmpInt)vb).intValue());
        }
		else
		  AgentUtil.throwWrongType(reqType);
	  break;
	  
	  default:
		// A set on a sub-id outside 1 to 20 is reported as no-such-instance, the same as in
		// getVarbind.
		AgentUtil.throwNoSuchInstance(reqType);
	}
  }


}
