package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.data.UrlRedirection;
import com.renrator.nms.snmp.util.ConversionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/*
 * This class implements the HotspotWalledGardenTable Entry of RenratorAgent.
 */
public class VapHotspotWalledGardenEntry extends ApEntry {

	private String vapGroupName;

	/**
	 * The index in the hashmap. Used for comparison in the multitable
	 */
	private byte domainIndex = 0;

	/**
	 * Shared map of the vap's domain names, keyed by list position. getWalledGardenDomainArray
	 * clears and refills it on every call, so it reflects config only as of the latest call.
	 */
	private HashMap<Byte, String> domainArray = new HashMap<Byte, String>();

	/**
	 * Domain text staged by a domain write or by status 1 or 3, keyed by row index. It reaches the
	 * AP only when status 1 is set.
	 */
	private HashMap<Byte, String> addDomainArray = new HashMap<Byte, String>();

	/**
	 * Domain text staged for deletion by status 6, keyed by row index.
	 */
	private HashMap<Byte, String> removeDomainArray = new HashMap<Byte, String>();

	/**
	 * Creates a new instance of HotspotWalledGardenEntry.
	 */
	public VapHotspotWalledGardenEntry() {
		super();
	}

	/**
	 * set the index to the passed array
	 *
	 * @param inst index in an int array
	 */
	@Override
	public void setIndex(int[] inst) {
		// inst holds the AP node at 0, the vap name length at 1, one element per name character,
		// then the domain index. For a 2-character name the array is {node, 2, c1, c2, domain}, so
		// the domain sits at inst[2 + 2] = inst[4]. The byte cast wraps values above 127 to
		// negatives.
		super.setIndex(inst);

		// Look up the vap name
		vapGroupName = ConversionUtils.instArrayToVapName(inst, 1); // Start at 1

		// inst[inst[1] + 2] holds the index in the HashMap
		domainIndex = (byte) inst[inst[1] + 2];

	}

	public String vapGroupName() {
		return vapGroupName;
	}

	/**
	 * One less than the index from the OID. The other methods here use the raw domainIndex as the
	 * map key.
	 */
	public byte domainIndex() {
		return (byte) (domainIndex - 1);
	}

	/**
	 * Get the HotspotWalledGardenDomainIndex. Atttribute Access Type is not-accessible(0). 
	 *
	 * @return Integer
	 */
	public Integer getDomainIndex() {
		return new Integer(domainIndex);
	}

	/**
	 * Index column: its value comes only from the instance OID in setIndex, so this changes
	 * nothing.
	 */
	public synchronized void setDomainIndex(Integer var) {
	}

	/**
	 * Get the HotspotWalledGardenDomain. Atttribute Access Type is read-write(1).
	 *
	 * @return String
	 */
	public String getHotspotWalledGardenDomain() throws AgentException {
		String domainName = "";

		// Refreshes domainArray from config first. The byte key boxes to Byte, matching the map's
		// key type; an int would box to Integer and never match. The result is null when no name
		// is stored at this index.
		HashMap tempArray = this.getWalledGardenDomainArray();
		domainName = (String)tempArray.get(domainIndex);

		return domainName;
	}

	/**
	 * Set the HotspotWalledGardenDomain. Atttribute Access Type is read-write(2).
	 *
	 * @throws AgentException
	 */
	public synchronized void setHotspotWalledGardenDomain(String var) throws AgentException {
		if (var == null) {
			throw new AgentException("", (byte) 10);
		}

		// Only stages the text. Nothing is applied until the status column is set to 1.
		this.setWalledGardenDomainArray(domainIndex, var, "ADD");

	}

	/**
	 * Get the HotspotWalledGardenStatus. Atttribute Access Type is read-write(2).
	 *
	 * @return Integer
	 * @throws AgentException
	 */
	public Integer getHotspotWalledGardenStatus() throws AgentException {

		// A node status other than 1 is reported unchanged for every row on that node.
		Integer apStatus = getApNodeStatus();
		if (apStatus.intValue() != 1) {
			return apStatus;
		}

		// This check must come before the index lookup below. When no cached entry exists, that
		// lookup reaches getUrlRedirectionConfig, which dereferences the vap.
		if (this.getConfigManager().getVap(this.vapGroupName()) == null) {
			// No vap for this entry, report it as local only
			return new Integer(3);
		}

		// getWalledGardenDomainIndex returns a cached index before scanning, so any cached row
		// reports 3 rather than 1.
		if (this.getWalledGardenDomainIndex() == -1) {
			return new Integer(6);
		} else if (this.getCachedWalledGardenDomainIndex() != -1) {
			return new Integer(3);
		} else {
			return new Integer(1);
		}
	}

	/**
	 * Set the HotspotWalledGardenStatus. Atttribute Access Type is read-write(3).
	 *
	 * @throws AgentException
	 */
	public synchronized void setHotspotWalledGardenStatus(Integer var) throws AgentException {
		if (var == null) {
			// Invalid value
			throw new AgentException("", (byte) 10);
		}

		// When no cached entry exists, this call refills domainArray from config. The merge below
		// relies on that map.
		this.getWalledGardenDomainIndex();
		String tempDomain = null;


		ApNode apNode = getConfigManager().getApNode(apNodeIndex());

		switch (var.intValue()) {

		case 1:
		case 3:

			if (this.addDomainArray != null) {
				tempDomain = this.addDomainArray.get(domainIndex);
			}

			// With no staged text, an empty domain is staged so the row exists. Status 3 also
			// records the row as a cached object, which getCachedWalledGardenDomainIndex reads
			// back.
			if ((tempDomain == null)) {
				// No pending domain for this index yet

				// Add Cached Object, which are objects no active on the AP
				this.setWalledGardenDomainArray(domainIndex, "", "ADD");

				if (var.intValue() == 3) {
					this.getConfigManager().addCachedObject(this.getClass().getName(),
							this.getConfigManager().getExpandedInst(getInstanceOID(), 1,
									32, 34), Byte
							.valueOf(domainIndex));
				} // check for cached domain
			} // check for tempDomain

			// Status 1 commits: it merges the staged text into domainArray, rebuilds the full name
			// list, pushes it to the vap and applies the group config.
			if (var.intValue() == 1) {
				// Clear the change flag
				this.getUrlRedirectionConfig().setChgStatus(0);

				int ii = 0;
				int domainCount = domainArray.size();
				// Check to see if this is already listed in the table
				String domainTxt = addDomainArray.get(domainIndex);

				// Text already present under any index is not added again, and its staged entry
				// stays in addDomainArray.
				if (!domainArray.containsValue(domainTxt)) {
					domainArray.put(domainIndex, domainTxt);
					addDomainArray.remove(domainIndex);
					domainCount = domainArray.size();
				}

				// Create a new array to house the domain names
				String[] dnsNames = new String[domainCount];

				// Populate the array with the values from the HashMap
				Iterator it = domainArray.values().iterator();
				// Array order follows HashMap iteration, which the HashMap contract does not tie
				// to key order.
				while (it.hasNext()) {
					dnsNames[ii] = (String) it.next();
					ii++;
				}

				this.getUrlRedirectionConfig().setDnsNameUrl(dnsNames);


				String apGroupName = apNode.getApSysConfig().getApGroupName();
				// Once applied, the row is dropped from the cached objects, so it stops reporting
				// status 3.
				this.getConfigManager().applyVapGroupConfig(this.vapGroupName(), apGroupName);

				// Now that the object has been created, we can remove it from the cached object table.
				this.getConfigManager().removeCachedObject(this.getClass().getName(),
						this.getConfigManager().getExpandedInst(getInstanceOID(), 1,
								32, 34));
			} // end check for active

			break;

		case 2:
		case 4:
		case 5:
			// These row status values are not supported
			throw new AgentException("", (byte) 12);

		case 6:
			// Deleting requires a name at this index in domainArray as last filled from config.
			tempDomain = domainArray.get(domainIndex);
			if (tempDomain == null) {
				throw new AgentException("", (byte) 12);
			}

			this.setWalledGardenDomainArray(domainIndex, tempDomain, "REMOVE");

			int ii = 0;
			int domainCount = domainArray.size();
			// Check to see if this is already listed in the table
			String domainTxt = removeDomainArray.get(domainIndex);

			// domainTxt was taken from domainArray, so this holds. The entry is removed and the
			// rebuilt list omits it.
			if (domainArray.containsValue(domainTxt)) {
				domainArray.remove(domainIndex);
				removeDomainArray.remove(domainIndex);
				domainCount--;
			}

			// Create a new array to house the domain names
			String[] dnsNames = new String[domainCount];

			// Populate the array with the values from the HashMap
			Iterator it = domainArray.values().iterator();
			while (it.hasNext()) {
				dnsNames[ii] = (String) it.next();
				ii++;
			}

			this.getUrlRedirectionConfig().setDnsNameUrl(dnsNames);

			// Apply the changes
			String apGroupName = apNode.getApSysConfig().getApGroupName();
			this.getConfigManager().applyVapGroupConfig(this.vapGroupName(), apGroupName);

			this.getConfigManager().removeCachedObject(this.getClass().getName(),
					this.getConfigManager().getExpandedInst(getInstanceOID(), 1,
							32, 34));

			break;

		default:
			throw new AgentException("", (byte) 10);
		}
	}

	/**
	 * Get the rowStatus. Atttribute Access Type is read-write(5).
	 *
	 * @return Integer
	 */
	@Override
	public Integer getrowStatus() {
		// Statuses 6 and 7 from the base class pass through. Any other status is derived, and it
		// stays 2 if deriving it throws.
		Integer wsStatus = super.getrowStatus();
		if ((wsStatus.intValue() == 7)
				|| (wsStatus.intValue() == 6)) {
			return wsStatus;
		} else {
			Integer BiStatus = new Integer(2);
			try {
				BiStatus = this.getHotspotWalledGardenStatus();
			} // try
			catch (AgentException ex) {
			}
			return BiStatus;
		} // else
	}

	@Override
	public void setrowStatus(Integer var) {
		try {
			// Any AgentException is discarded here, so callers of setrowStatus see no failure.
			this.setHotspotWalledGardenStatus(var);
		} catch (AgentException ex) {
		}
	}

	// Following methods are user defined methods.

	public byte getCachedWalledGardenDomainIndex() throws AgentException {

		// This must be the same expanded key (1, 32, 34) that addCachedObject and
		// removeCachedObject use, or cached rows are not found.
		int expandedInst[] = this.getConfigManager().getExpandedInst(getInstanceOID(), 1,
				32, 34);
		byte walledGardenDomainIndex = (byte) -1;


		Object mObj = this.getConfigManager().getCachedObject(this.getClass().getName(),
				expandedInst);
		if (mObj == null) {
			walledGardenDomainIndex = (byte) -1;
		} else {
			// setHotspotWalledGardenStatus stores cached values as Byte.
			walledGardenDomainIndex = ((Byte) mObj).byteValue();
		}

		return walledGardenDomainIndex;
	}

	/**
	 * Returns the cached index if there is one, else the position whose name equals this row's
	 * domain, else -1.
	 */
	public byte getWalledGardenDomainIndex() throws AgentException {

		HashMap walledGardenDomainArray = null;
		byte cachedDomainIndex = this.getCachedWalledGardenDomainIndex();
		if (cachedDomainIndex != -1) {
			return cachedDomainIndex;
		}
		walledGardenDomainArray = this.getWalledGardenDomainArray();

		// Keys are list positions and can have gaps, so the keys themselves are walked (a copy, as
		// getHotspotWalledGardenDomain refills this map).
		for (Object key : walledGardenDomainArray.keySet().toArray()) {
			byte ii = (Byte) key;
			String tempDomain = (String) walledGardenDomainArray.get(ii);
			if (tempDomain.equals(this.getHotspotWalledGardenDomain())) {
				return ii;
			}
		}
		return -1;
	}

	/**
	 * This method populates a HashMap with the DNS domains of the vap's URL redirection
	 * config, keyed by their position in the list. Empty names are skipped.
	 * 
	 * @return A HashMap containing the domain names with the index as the key.
	 * @throws AgentException
	 */
	public HashMap<Byte, String> getWalledGardenDomainArray() throws AgentException {

		ArrayList<String> al = new ArrayList<String>(Arrays.asList(getUrlRedirectionConfig()
				.getDnsNameUrl()));

		domainArray.clear();

		// Example: names x, (empty), y give {0=x, 2=y}. Keys keep the list position, so gaps can
		// occur. Keys are bytes, so positions must stay below 128.
		for (byte ii = 0; ii < al.size(); ii++) {
			String temp = al.get(ii);
			if (temp.length() > 0) {
				domainArray.put(ii, temp);
			}
		} // for

		return domainArray;
	}

	public void setWalledGardenDomainArray(byte domainIndex, String DomainTxt, String action)
			throws AgentException {

		// Any other action is ignored. The domainIndex parameter shadows the field.
		if (action.equals("ADD")) {
			this.addDomainArray.put(domainIndex, DomainTxt);
		} else if (action.equals("REMOVE")) {
			this.removeDomainArray.put(domainIndex, DomainTxt);
		}

	}


	public UrlRedirection getUrlRedirectionConfig() throws AgentException {
		// Requires the vap to exist in config.
		return this.getConfigManager().getVap(this.vapGroupName).getUrlRedirection();
	}

}
