package com.renrator.nms.mrm.gui;

import com.renrator.common.manuf.FtManufSerialMACGenerator;
import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MrmRegisterPanel extends AbstractConfigPanel implements TlvConstants
{
	
	// Returns the entry whose node serial number matches the given one, or null if there is none
	private AvailableNodesForLicenseTableEntry getData(List<AvailableNodesForLicenseTableEntry> informationAtNodesLocalInProtocol, String serialNuberSelectedInTable)
	{
		if (informationAtNodesLocalInProtocol != null && informationAtNodesLocalInProtocol.isEmpty() == false)
		{
			// The first entry with an equal serial number wins.
			for (AvailableNodesForLicenseTableEntry obj : informationAtNodesLocalInProtocol)
			{
				if (obj.getNodeSerialNum().equals(serialNuberSelectedInTable))
				{
					return obj;
				}
			}
		}
		return null;
	}

	/**
	 * Returns 0 for a null or unrecognised product, including FMC2000, which getProductTypeForNode
	 * still names.
	 */
	private int getDeviceTypeForNode(String nodeSerialNum)
	{
		int productType = 0;
		String serialNumType = FtSerialNumber.getProductFromSerialNumber(nodeSerialNum);
		if (serialNumType != null)
		{
			if (serialNumType.equals(FtManufSerialMACGenerator.LeoAceIndoor) || serialNumType.equals(FtManufSerialMACGenerator.LeoAceOutdoor))
			{
				productType = 2;
			}
			else if (serialNumType.equals(FtManufSerialMACGenerator.MimoApOutdoor) || serialNumType.equals(FtManufSerialMACGenerator.MimoApIndoor))
			{
				productType = 3;
			}
			else if (serialNumType.equals(FtManufSerialMACGenerator.LeoIndoor) || serialNumType.equals(FtManufSerialMACGenerator.LeoOutdoor) || serialNumType.equals(FtManufSerialMACGenerator.Leo900Indoor) || serialNumType.equals(FtManufSerialMACGenerator.Leo900Outdoor))
			{
				productType = 1;
			}
		}
		return productType;
	}

	/**
	 * Returns an empty string when the product is not recognised.
	 */
	private String getProductTypeForNode(String nodeSerialNum)
	{
		String productName = "";
		String serialNumType = FtSerialNumber.getProductFromSerialNumber(nodeSerialNum);
		if (serialNumType != null)
		{
			if (serialNumType.equals(FtManufSerialMACGenerator.LeoAceIndoor)||serialNumType.equals(FtManufSerialMACGenerator.LeoAceOutdoor)||serialNumType.equals(FtManufSerialMACGenerator.LeoIndoor)||serialNumType.equals(FtManufSerialMACGenerator.LeoOutdoor)||serialNumType.equals(FtManufSerialMACGenerator.Leo900Indoor)||serialNumType.equals(FtManufSerialMACGenerator.Leo900Outdoor))
			{
				productName = MrmGuiUtils.getBundleString("HotPort");
			}
			else if (serialNumType.equals(FtManufSerialMACGenerator.MimoApOutdoor) || serialNumType.equals(FtManufSerialMACGenerator.MimoApIndoor))
			{
				productName = MrmGuiUtils.getBundleString("HotPoint");
			}
			else if (serialNumType.equals(FtManufSerialMACGenerator.FMC2000))
			{
				productName = MrmGuiUtils.getBundleString("Fmc");
			}
		}
		return productName;
	}
	private ArrayList<AvailableNodesLicenseQtyTableEntry> licenseQtyTableEntry()
	{
		ArrayList<AvailableNodesLicenseQtyTableEntry> qty = new ArrayList<AvailableNodesLicenseQtyTableEntry>();
		try
		{
			// one entry per license type listed by the license manager server
			Properties licProp = getNewLicMgrServerProperties();
			if (licProp != null)
			{
				// Types are separated by "@", and each type's unused count is read from the key
				// "<type>_LicenseTypeUnusedCount". If "LicenseTypeList" is absent, the exception
				// is swallowed and the list comes back empty.
				String[] licTypes = licProp.getProperty("LicenseTypeList").split("@");

				for (String licType : licTypes)
				{
					AvailableNodesLicenseQtyTableEntry commonTypes = new AvailableNodesLicenseQtyTableEntry();
					commonTypes.setConsolidatedLicQty(licProp.getProperty(licType + "_" + "LicenseTypeUnusedCount"));
					commonTypes.setLicType(getLicenseType(licType));
					qty.add(commonTypes);
				}
			}
		}
		catch (Exception e1)
		{
		}
		return qty;
	}

	private ArrayList<AvailableNodesLicenseQtyTableEntry> selectedLicenseQtyTableEntry()
	{
		ArrayList<AvailableNodesLicenseQtyTableEntry> qty = new ArrayList<AvailableNodesLicenseQtyTableEntry>();
		// Copies are taken before the loop below overwrites the quantities in licQtyInfo.
		for (AvailableNodesLicenseQtyTableEntry fetchedQty : licQtyInfo)
		{
			AvailableNodesLicenseQtyTableEntry commonTypes = new AvailableNodesLicenseQtyTableEntry();
			commonTypes.setConsolidatedLicQty(fetchedQty.getConsolidatedLicQty());
			commonTypes.setLicType(fetchedQty.getLicType());
			qty.add(commonTypes);

		}
		//for loop will consolidate total license information of each category into one
		for (AvailableNodesLicenseQtyTableEntry consolidatedLicTypeCount : licQtyInfo)
		{
			int qtyPerType = 0;
			if ("MANAGEMENT".equals(consolidatedLicTypeCount.getLicType()))
			{
				qtyPerType = getConsolidatedQty("MANAGEMENT");
			}
			else if ("MOBILITY".equals(consolidatedLicTypeCount.getLicType()))
			{
				qtyPerType = getConsolidatedQty("MOBILITY");
			}
			else if ("DUALRADIO".equals(consolidatedLicTypeCount.getLicType()))
			{
				qtyPerType = getConsolidatedQty("DUALRADIO");
			}
			else if ("WIRELESS-N".equals(consolidatedLicTypeCount.getLicType()))
			{
				qtyPerType = getConsolidatedQty("WIRELESS-N");
			}

			// The returned copies keep the quantities as they stood before this call, while
			// licQtyInfo itself receives the consolidated totals; a type other than the four
			// listed is set to "0".
			consolidatedLicTypeCount.setConsolidatedLicQty(qtyPerType + "");

		}
		return qty;

	}

	private int getConsolidatedQty(String type)
	{	
		int totalQty = 0;	
		for (LicenseKeyTableEntry e : licKeyInfo)
		{
			int purchasedQty = 0;
			int usedQty = 0;
			int netQty = 0;
			if (e.getPurchasedQty() != null && e.getPurchasedQty().equals("") == false && e.isSelected() && e.getType().equals(type))
			{
				try
				{
					purchasedQty = Integer.valueOf(e.getPurchasedQty());
					usedQty = Integer.valueOf(e.getUsedQty());
				}
				catch (Exception e2)
				{
					Debug.error(e2);
				}
				// Only selected keys of the given type with a non-empty purchased quantity count,
				// e.g. purchased "10" and used "3" add 7. If parsing fails after the purchased
				// value was read, the used quantity stays 0.
				netQty = purchasedQty - usedQty;
			}
			totalQty = totalQty + netQty;
		}
		return totalQty;
	}
	private ArrayList<AvailableNodesLicenseQtyTableEntry>licQtyInfo=null;
	
	private ArrayList<LicenseKeyTableEntry>licKeyInfo=null;
}
