/*
 * Presents one mesh as a management table row. The row index picks the mesh, and each
 * getter/setter pair maps a column onto the configuration manager from
 * RenratorSnmpConfigManager.getConfigManager(). Validating setters reject bad input with an
 * AgentException carrying a numeric code, then write into the manager's MeshwideConfig, where
 * changes wait until a start or force value is written to the config-apply column. Upgrade,
 * import, export and verification keep their status in fields of this entry, and the upgrade and
 * export getters settle an in-progress status from the manager when read. Path, node index,
 * credentials and gateway settings must be written before an import or export starts, because
 * those calls read them.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ValidationUtils;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.MacFilterConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.GatewayServerGroupTools;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Row of the mesh table. meshIndex, set by setIndex, decides which mesh every column reads and
 * writes, and the other fields hold operation status and parameters kept per entry rather than in
 * the manager.
 */
public class MeshConfigEntry extends RenratorTableEntry
{
	/**
	 * Truth values for the yes/no columns. Getters report only 1 or 2, and setters reject every
	 * other value, including 0, with code 10.
	 */
	public static final int TRUTHVALUE_YES = 1;
	public static final int TRUTHVALUE_NO = 2;
	public static final int TRUTHVALUE_DISABLE = 0;
	
	/**
	 * Filter types kept by the manager for each mesh. getMeshMacFilterType never returns NONE,
	 * because on read it replaces NONE with ALLOW or DENY and stores the choice.
	 */
	public static final byte FILTER_TYPE_NONE = 0;
	public static final byte FILTER_TYPE_ALLOW = 1;
	public static final byte FILTER_TYPE_DENY = 2;
	
	/**
	 * setRebootMesh accepts only START, and getRebootMesh always reports DONE.
	 */
	public static final int REBOOT_MESH_START = 1;
	public static final int REBOOT_MESH_DONE = 2;
	
	/**
	 * Values 1 to 4 are statuses reported by getMeshConfigApply and refused on write with code 12.
	 * Values 5 to 7 are commands accepted by setMeshConfigApply.
	 */
	public static final int MESH_CONFIG_APPLY_DONE = 1;
	public static final int MESH_CONFIG_APPLY_ERROR = 2;
	public static final int MESH_CONFIG_APPLY_PENDING = 3;
	public static final int MESH_CONFIG_APPLY_IN_PROGRESS = 4;
	public static final int MESH_CONFIG_APPLY_ROLLBACK = 5;
	public static final int MESH_CONFIG_APPLY_START = 6;
	public static final int MESH_CONFIG_APPLY_FORCE = 7;
	
	/**
	 * ALL, FORCE, SELECTIVE and CANCEL are commands; FAILURE, IN_PROGRESS and COMPLETED are
	 * statuses. IN_PROGRESS and FAILURE have the same numbers as the network-operation constants,
	 * which the upgrade methods also use.
	 */
	public static final int UPGRADE_ALL = 1;
	public static final int UPGRADE_FORCE = 2;
	public static final int UPGRADE_FAILURE = 3;
	public static final int UPGRADE_IN_PROGRESS = 4;
	public static final int UPGRADE_COMPLETED = 5;
	public static final int UPGRADE_SELECTIVE = 6;
	public static final int UPGRADE_CANCEL = 7;
	
	/**
	 * Import/export values: START and FORCE are commands, and the other values are written only by
	 * this class.
	 */
	public static final int NETWORK_OPERATION_START = 1;
	public static final int NETWORK_OPERATION_FORCE = 2;
	public static final int NETWORK_OPERATION_FAILURE = 3;
	public static final int NETWORK_OPERATION_IN_PROGRESS = 4;
	public static final int NETWORK_OPERATION_COMPLETED = 5;
	
	/**
	 * Only START may be written. The setter leaves CONSISTENT or INCONSISTENT behind once the
	 * comparison returns.
	 */
	public static final int VERIFY_OPERATION_START = 1;
	public static final int VERIFY_OPERATION_VERIFYING = 2;
	public static final int VERIFY_OPERATION_CONSISTENT = 3;
	public static final int VERIFY_OPERATION_INCONSISTENT = 4;
	
	/**
	 * Mesh selected by this row. It stays 0 until setIndex runs, and getrowStatus reports 7 while
	 * it is 0.
	 */
	private int meshIndex = 0;
	/**
	 * Verify results are kept per entry and start as CONSISTENT before any verification has run.
	 */
	private Integer verifyMeshwideConfig = new Integer(VERIFY_OPERATION_CONSISTENT);
	private Integer verifyRadioConfig = new Integer(VERIFY_OPERATION_CONSISTENT);
	/**
	 * Holds IN_PROGRESS from a started upgrade until the first read after the manager reports the
	 * upgrade finished.
	 */
	private Integer upgradeMeshSoftware = new Integer(UPGRADE_COMPLETED);
	/**
	 * Image path handed to upgradeMesh. If no path was written first, the placeholder text is
	 * passed on unchanged.
	 */
	private String upgradeSoftwarePath = "upgradeSoftwarePath not initialized";
	/**
	 * Import and export status. Import settles within its setter; export settles later, in its
	 * getter.
	 */
	private Integer importMeshwideConfig = new Integer(NETWORK_OPERATION_COMPLETED);
	private Integer exportMeshwideConfig = new Integer(NETWORK_OPERATION_COMPLETED);
	/**
	 * Node index and path read by importMeshConfig and exportMeshConfig. They keep their last
	 * written values across operations.
	 */
	private int meshConfigUpdateNodeIndex = 0;
	private String meshConfigUpdatePath = "meshConfigUpdatePath not initialized";
	/**
	 * Credentials passed only to exportMeshConfig. Their getters return a mask, never these
	 * values.
	 */
	private String meshConfigSavedUserName = "";
	private String meshConfigSavedPasswd = "";
	private String meshConfigGwGrpNameToApply = "";
	/**
	 * Primary-gateway flag for export, exposed as TRUTHVALUE_YES or TRUTHVALUE_NO.
	 */
	private boolean gwPrimary = true;

	public MeshConfigEntry()
	{	
	}

	public int meshIndex()
	{
		return meshIndex;
	}
	
	@Override
	public void setIndex(int[] index)
	{
		// Only the first index component is used. An empty array throws
		// ArrayIndexOutOfBoundsException.
		meshIndex = index[0];
	}
	
	public Integer getMeshIndex()
	{
		return new Integer(meshIndex);
	}
	
	/**
	 * Read-only column: a write is accepted and ignored.
	 */
	public synchronized void setMeshIndex(Integer v)
	{
	}
	
	public String getMeshName() throws AgentException
	{
		return getMeshConfig().getUm().getMeshName();
	}
	
	public synchronized void setMeshName(String v) throws AgentException
	{
		// Null is rejected with code 10, as in the other validating setters. The name gets no
		// other check.
		if (v == null)
			throw new AgentException("", (byte) 10);
		getMeshConfig().getUm().setMeshName(v);
	}
	
	public String getMeshNmsIp() throws AgentException
	{
		return RenratorIpAddress.getIpAddressString(getMeshConfig().getNia().getIpAddr());
	}

	public synchronized void setMeshNmsIp(String v) throws AgentException
	{
		// ValidationUtils decides what counts as a valid address, and invalid text is rejected
		// before the config is touched.
		if (!ValidationUtils.validateIpAddress(v))
			throw new AgentException("", (byte) 10);
		getMeshConfig().getNia().setIpAddr(RenratorIpAddress.getIpAddress(v));
		// Only a change of the NMS address sets the reboot-required flag; the mask and gateway
		// setters below do not.
		getMeshConfig().setNmsRebootRequired(true);
	}

	public String getMeshNmsIpMask() throws AgentException
	{
		return RenratorIpAddress.getIpAddressString(getMeshConfig().getNia().getIpMask());
	}
	
	public synchronized void setMeshNmsIpMask(String v) throws AgentException
	{
		if (!ValidationUtils.validateIpAddress(v))
			throw new AgentException("", (byte) 10);
		getMeshConfig().getNia().setIpMask(RenratorIpAddress.getIpAddress(v));
	}

	public String getMeshNmsDefaultGateway() throws AgentException
	{
		return RenratorIpAddress.getIpAddressString(getMeshConfig().getNia().getIpGateway());
	}
	
	public synchronized void setMeshNmsDefaultGateway(String v) throws AgentException
	{
		if (!ValidationUtils.validateIpAddress(v))
			throw new AgentException("", (byte) 10);
		getMeshConfig().getNia().setIpGateway(RenratorIpAddress.getIpAddress(v));
	}

	public Integer getMeshStatsCollectInterval() throws AgentException
	{
		return new Integer(getMeshConfig().getMmc().getStatsCollectTime());
	}
	
	public synchronized void setMeshStatsCollectInterval(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		// The accepted range is 300 to 9999 inclusive, so both 299 and 10000 fail with code 10.
		if ((v.intValue() < 300) || (v.intValue() > 9999))
			throw new AgentException("", (byte) 10);
		getMeshConfig().getMmc().setStatsCollectTime(v);
	}

	public Integer getMeshNumNodes() throws AgentException
	{
		return new Integer(getNodeCollection().size());
	}
	
	/**
	 * Derived count: a write is ignored, as for the other read-only columns.
	 */
	public synchronized void setMeshNumNodes(Integer v)
	{
	}

	public Integer getMeshNumNodesDown() throws AgentException
	{
		return new Integer(getNodeCollection().getNodesDownCount());
	}
	
	public synchronized void setMeshNumNodesDown(Integer v)
	{
	}
	
	public Integer getMeshNumVlans() throws AgentException
	{
		// Walks the nodes with getFirstNode/getNextNode and checks the first four VLAN slots of
		// each. Each node's getVc() must therefore hold at least four entries.
		int v = 0;
		short vlanSet = 0;
		NmsNode n = getConfigManager().getFirstNode(meshIndex());
		while (n != null)
		{
			VlanConfig[] vc = n.getNodeSysConfig().getVc();
			for (int i = 0; i < 4; i++)
			{
				// Only slots whose add flag is 1 are counted.
				if (vc[i].getAddFlag() == 1)
				{
					// Distinct VLANs are counted by the low 4 bits of the VLAN number
					byte vlanId = (byte)(vc[i].getVlanNo() & 0xF);
					// The 16-bit short mask holds one bit per id 0 to 15. For example, VLAN 5
					// configured on three nodes sets bit 5 once and adds 1 to the count only once.
					if ((vlanSet & (1 << vlanId)) == 0)
					{
						v++;
						vlanSet |= (1 << vlanId);
					}
				}
			}
			n = getConfigManager().getNextNode(meshIndex(),n);
		}
		return new Integer(v);
	}
	
	public synchronized void setMeshNumVlans(Integer v)
	{
	}
	
	public Integer getMeshGatewayGroupConfiguredBitMap() throws AgentException
	{
		int val = 0;
		// Group ids come from GatewayServerGroupTools over the mesh's node collection, and only
		// ids 0 to 7 reach the map. Example: ids {0, 3} give 1 + 8 = 9.
		HashSet<Byte>groupIds = GatewayServerGroupTools.getGroupIds(getConfigManager().getNodeCollection(meshIndex));
		for (byte i = 0; i < 8; i++)
		{
			// The byte loop variable boxes to Byte, which matches the set's element type. An int
			// counter would box to Integer and never match.
			if (groupIds.contains(i))
				val |= (1 << i);
		}
		return new Integer(val);
	}
	
	public synchronized void setMeshGatewayGroupConfiguredBitMap(Integer v)
	{
	}
	
	public Integer getMeshMacListSize() throws AgentException
	{
		return new Integer(getFilterConfig().size());
	}
	
	public synchronized void setMeshMacListSize(Integer v)
	{
	}
	
	public Integer getMeshMacFilterType() throws AgentException
	{
		// Reading has side effects: when the manager still holds NONE, a type is chosen and stored
		// back so later reads agree.
		byte macFilterType = getConfigManager().getMacFilterType(meshIndex());
		if ((macFilterType == FILTER_TYPE_NONE) && (getFilterConfig().size() > 0))
		{
			// The first entry's type decides: 1 maps to ALLOW, and any other value maps to DENY.
			macFilterType = (getFilterConfig().iterator().next().getType() == 1) ? FILTER_TYPE_ALLOW : FILTER_TYPE_DENY;
			getConfigManager().setMacFilterType(meshIndex(),macFilterType);
		}
		else if (macFilterType == FILTER_TYPE_NONE)
		{
			// With an empty list and no type set, the default is ALLOW.
			macFilterType = FILTER_TYPE_ALLOW;
			getConfigManager().setMacFilterType(meshIndex(),macFilterType);
		}
		return new Integer(macFilterType);
	}
	
	public synchronized void setMeshMacFilterType(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		switch (v.intValue())
		{
		case FILTER_TYPE_ALLOW:
		case FILTER_TYPE_DENY:
			// Writing the current type does nothing. A change also rewrites every existing entry's
			// type (1 for ALLOW, 2 for DENY) so the list matches the mesh-wide type.
			if (getConfigManager().getMacFilterType(meshIndex()) != v.byteValue())
			{
				byte newType = v.byteValue();
				getConfigManager().setMacFilterType(meshIndex(),newType);
				
				if (getFilterConfig().size() > 0)
				{
					for (MacFilterConfig macFilter: getFilterConfig())
						macFilter.setType((newType == FILTER_TYPE_ALLOW) ? (byte) 1 : (byte) 2);
				}
			}
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}
	
	// Total number of topology edges over all nodes of the mesh
	public Integer getMeshNeighborTableSize() throws AgentException
	{
		// Sums the edge list of each node's diagnostic topology; a mesh with no nodes gives 0.
		int numEdges = 0;
		NmsNode n = getConfigManager().getFirstNode(meshIndex());
		while (n != null)
		{
			numEdges += n.getNodeSysDiagnostics().getTopo().getEdges().size();
			n = getConfigManager().getNextNode(meshIndex(),n);
		}
		return new Integer(numEdges);
	}
	
	public synchronized void setMeshNeighborTableSize(Integer v)
	{
	}
	
	public Integer getRebootMesh() throws AgentException
	{
		return new Integer(REBOOT_MESH_DONE);
	}
	
	public synchronized void setRebootMesh(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		switch (v.intValue())
		{
		case REBOOT_MESH_START:
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
		// Reached only for START, since every other value has already thrown.
		getConfigManager().rebootMesh(meshIndex());
	}
	
	public Integer getMeshConfigApply() throws AgentException
	{
		// Precedence: an operation in progress outranks a failed last operation, which outranks
		// unapplied changes. DONE is reported only when none of these holds.
		int v = 0;
		// Check if an operation is in progress. 
		if (getConfigManager().isConfigOperationInProgress(meshIndex()))
			v = MESH_CONFIG_APPLY_IN_PROGRESS;
		else 
		{
			// Find last config operation was a failure, if yes, indicate this error
			if (getConfigManager().isLastConfigOperationFailed(meshIndex()))
				v = MESH_CONFIG_APPLY_ERROR;
			else
			{
				if (getConfigManager().isMeshConfigChanged(meshIndex()))
					v = MESH_CONFIG_APPLY_PENDING;
				else
					v = MESH_CONFIG_APPLY_DONE;
			}
		}
		return new Integer(v);
	}
	
	public synchronized void setMeshConfigApply(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		// FORCE only sets this flag and falls through to START, so both share the in-progress
		// check and the apply call.
		boolean forceFlag = false;
		switch (v.intValue())
		{
		case MESH_CONFIG_APPLY_DONE:
		case MESH_CONFIG_APPLY_ERROR:
		case MESH_CONFIG_APPLY_PENDING:
		case MESH_CONFIG_APPLY_IN_PROGRESS:
			// Status values cannot be set
			throw new AgentException("", (byte) 12);
		case MESH_CONFIG_APPLY_ROLLBACK:
			// Rollback last operation
			getConfigManager().rollbackMeshConfig(meshIndex());
			break;
		case MESH_CONFIG_APPLY_FORCE:
			forceFlag = true;
			// and continue with an apply.
		case MESH_CONFIG_APPLY_START:
			// Code 13 marks an apply requested while one is running. The ROLLBACK branch makes no
			// such check.
			if (getConfigManager().isConfigOperationInProgress(meshIndex()))
				throw new AgentException("", (byte) 13);
			// an export still marked in progress is resolved from the last operation result
			getExportMeshwideConfig();
			// Pushes the MeshwideConfig that the setters have been changing for this mesh.
			getConfigManager().applyMeshConfig(meshIndex(), getMeshConfig(), forceFlag);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}
	
	public String getApplyErrorString() throws AgentException
	{
		// Text of the manager's last config-operation error for this mesh. The setter below
		// ignores writes.
		return getConfigManager().getLastConfigOperationError(meshIndex());
	}
	
	public synchronized void setApplyErrorString(String v)
	{
	}

	public Integer getNewMeshIndex() throws AgentException
	{
		// Mesh id chosen by the user, stored in the mesh config and separate from meshIndex.
		return new Integer(getMeshConfig().getMmc().getUserSpecifiedMeshId());
	}
	
	public synchronized void setNewMeshIndex(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		// Valid ids are 1 to 254, so 0 and 255 both fail.
		if ((v.intValue() < 1) || (v.intValue() > 254))
			throw new AgentException("", (byte) 10);
		getMeshConfig().getMmc().setUserSpecifiedMeshId(v);
	}
	
	public Integer getVerifyMeshwideConfig() throws AgentException
	{
		return verifyMeshwideConfig;
	}
	
	public synchronized void setVerifyMeshwideConfig(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		switch (v.intValue())
		{
		case VERIFY_OPERATION_START:
			break;
		default:
			throw new AgentException("", (byte) 12);
		}
		// The comparison runs inside this call. Because the getter is not synchronized, a
		// concurrent read can see VERIFYING until it returns.
		verifyMeshwideConfig = new Integer(VERIFY_OPERATION_VERIFYING);
		// getMeshConfigComparison passes the same selector to getComparisonStr, so its text
		// describes this comparison.
		boolean cmpResult = getConfigManager().compareMeshConfig(meshIndex(),(byte) 7);
		verifyMeshwideConfig = new Integer(cmpResult ? VERIFY_OPERATION_CONSISTENT : VERIFY_OPERATION_INCONSISTENT);
	}
	
	public String getMeshConfigComparison() throws AgentException
	{
		return getConfigManager().getComparisonStr(meshIndex(),(byte) 7);
	}
	
	public synchronized void setMeshConfigComparison(String v)
	{
	}
	
	public Integer getVerifyRadioConfig() throws AgentException
	{
		return verifyRadioConfig;
	}
	
	public synchronized void setVerifyRadioConfig(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		switch (v.intValue())
		{
		case VERIFY_OPERATION_START:
			break;
		default:
			throw new AgentException("", (byte) 12);
		}
		verifyRadioConfig = new Integer(VERIFY_OPERATION_VERIFYING);
		// Same flow as setVerifyMeshwideConfig, with the selector that getRadioConfigComparison
		// also passes.
		boolean cmpResult = getConfigManager().compareMeshConfig(meshIndex(),(byte) 4);
		verifyRadioConfig = new Integer(cmpResult ? VERIFY_OPERATION_CONSISTENT : VERIFY_OPERATION_INCONSISTENT);
	}
	
	public String getRadioConfigComparison() throws AgentException
	{
		return getConfigManager().getComparisonStr(meshIndex(),(byte) 4);
	}
	
	public synchronized void setRadioConfigComparison(String v)
	{
	}

	public Integer getUpgradeMeshSoftware() throws AgentException
	{
		// The IN_PROGRESS value set by the setter is replaced once the manager no longer reports
		// an upgrade. The result is FAILURE or COMPLETED, taken from the last config operation's
		// outcome.
		if (upgradeMeshSoftware.intValue() == NETWORK_OPERATION_IN_PROGRESS)
		{
			if (!getConfigManager().isUpgradeOperationInProgress(meshIndex()))
				upgradeMeshSoftware = new Integer(getConfigManager().isLastConfigOperationFailed(meshIndex())? UPGRADE_FAILURE : UPGRADE_COMPLETED);
		}
		return upgradeMeshSoftware;
	}
	
	public synchronized void setUpgradeMeshSoftware(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		switch (v.intValue())
		{
		case UPGRADE_ALL:
		case UPGRADE_FORCE:
		case UPGRADE_SELECTIVE:
			// Refused with code 12 while an apply, an export or another upgrade is running.
			if (getConfigManager().isConfigOperationInProgress(meshIndex()) || getConfigManager().isUpgradeOperationInProgress(meshIndex()))
				throw new AgentException("", (byte) 12);
			// The status is set before upgradeMesh so it reads IN_PROGRESS even if the manager
			// finishes quickly. A false return sets FAILURE and throws code 5.
			upgradeMeshSoftware = new Integer(NETWORK_OPERATION_IN_PROGRESS);
			// SELECTIVE and FORCE each set one flag, and ALL passes both flags false.
			boolean status = getConfigManager().upgradeMesh(meshIndex(), upgradeSoftwarePath, (v.intValue() == UPGRADE_SELECTIVE), (v.intValue() == UPGRADE_FORCE));
			if (!status)
			{
				upgradeMeshSoftware = new Integer(NETWORK_OPERATION_FAILURE);
				throw new AgentException("", (byte) 5);
			}
			break;
		case UPGRADE_CANCEL:
			if (!getConfigManager().isUpgradeOperationInProgress(meshIndex()))
				throw new AgentException("", (byte) 12);
			// CANCEL is accepted only while an upgrade runs. The status stays CANCEL afterwards,
			// because the getter settles only IN_PROGRESS.
			upgradeMeshSoftware = new Integer(UPGRADE_CANCEL);
			getConfigManager().cancelUpgradeOperation(meshIndex());
			break;
		default:
			throw new AgentException("", (byte) 12);
		}
	}
	
	public String getUpgradeSoftwarePath() throws AgentException
	{
		return upgradeSoftwarePath;
	}
	
	public synchronized void setUpgradeSoftwarePath(String v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		upgradeSoftwarePath = v;
	}
	
	public Integer getUpgradeSoftwareCompletion() throws AgentException
	{
		// The percentage comes straight from the manager; no range is enforced here.
		int v = getConfigManager().getUpgradePercentDone(meshIndex());
		return new Integer(v);
	}
	
	public synchronized void setUpgradeSoftwareCompletion(Integer v)
	{
	}

	public Integer getImportMeshwideConfig() throws AgentException
	{
		return importMeshwideConfig;
	}
	
	public synchronized void setImportMeshwideConfig(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		switch (v.intValue())
		{
		case NETWORK_OPERATION_START:
		case NETWORK_OPERATION_FORCE:
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
		// The import runs within this call: the status is IN_PROGRESS during it, then COMPLETED,
		// or FAILURE with code 5. START and FORCE behave alike, since no force flag is passed.
		importMeshwideConfig = new Integer(NETWORK_OPERATION_IN_PROGRESS);
		// Uses the node index and path written earlier through their own columns.
		boolean status = getConfigManager().importMeshConfig(meshIndex, meshConfigUpdateNodeIndex, meshConfigUpdatePath);
		if (!status)
		{
			importMeshwideConfig = new Integer(NETWORK_OPERATION_FAILURE);
			throw new AgentException("", (byte) 5);
		}
		// Autoboxing turns the constant into an Integer, the same as the explicit constructor
		// calls elsewhere.
		importMeshwideConfig = NETWORK_OPERATION_COMPLETED;
	}
	
	
	
	public Integer getExportMeshwideConfig() throws AgentException
	{
		// An export ends after its setter returns, so the status is settled here. Once no config
		// operation is in progress, the last operation's result decides between FAILURE and
		// COMPLETED.
		if (exportMeshwideConfig.intValue() == NETWORK_OPERATION_IN_PROGRESS)
		{
			if (!getConfigManager().isConfigOperationInProgress(meshIndex()))
				exportMeshwideConfig = new Integer(getConfigManager().isLastConfigOperationFailed(meshIndex())? NETWORK_OPERATION_FAILURE : NETWORK_OPERATION_COMPLETED);
		}
		return exportMeshwideConfig;
	}
	
	public synchronized void setExportMeshwideConfig(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		switch (v.intValue())
		{
		case NETWORK_OPERATION_START:
		case NETWORK_OPERATION_FORCE:
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
		// Rejected with code 10 while a config operation runs. The check comes before the status
		// changes, so a refused request leaves the old status in place.
		if (getConfigManager().isConfigOperationInProgress(meshIndex()))
			throw new AgentException("", (byte) 10);
		exportMeshwideConfig = new Integer(NETWORK_OPERATION_IN_PROGRESS);
		// A software upgrade still marked in progress is resolved if it has ended.
		getUpgradeMeshSoftware();
		// Every argument comes from fields written beforehand; FORCE differs only in the final
		// flag.
		boolean status = getConfigManager().exportMeshConfig(meshIndex, meshConfigUpdateNodeIndex, meshConfigUpdatePath, meshConfigSavedUserName,
				                                             meshConfigSavedPasswd, meshConfigGwGrpNameToApply, gwPrimary, (v.intValue() == NETWORK_OPERATION_FORCE));
		if (!status)
		{
			exportMeshwideConfig = new Integer(NETWORK_OPERATION_FAILURE);
			// A false return sets FAILURE and throws code 12. On success the status stays
			// IN_PROGRESS until getExportMeshwideConfig settles it.
			throw new AgentException("", (byte) 12);
		}
	}
	
	public Integer getMeshConfigUpdateNodeIndex() throws AgentException
	{
		return new Integer(meshConfigUpdateNodeIndex);
	}
	
	public synchronized void setMeshConfigUpdateNodeIndex(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		// Any value, negative included, is stored; this column makes no range check.
		meshConfigUpdateNodeIndex = v;
	}
	
	public String getMeshConfigUpdatePath() throws AgentException
	{
		return meshConfigUpdatePath;
	}
	
	public synchronized void setMeshConfigUpdatePath(String v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		meshConfigUpdatePath = v;
	}
	
	public String getMeshConfigSavedPasswd() throws AgentException
	{
		// Always returns a fixed mask; the stored password reaches only exportMeshConfig.
		return new String("********");
	}
	
	public synchronized void setMeshConfigSavedPasswd(String v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		meshConfigSavedPasswd = v;
	}
	
	public String getMeshConfigGwGrpNameToApply() throws AgentException
	{
		return new String(meshConfigGwGrpNameToApply);
	}
	
	public synchronized void setMeshConfigGwGrpNameToApply(String v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		meshConfigGwGrpNameToApply = v;
	}
	
	public Integer getMeshConfigGwPrimary() throws AgentException
	{
		// Maps the boolean back to 1 for primary and 2 otherwise.
		return new Integer(gwPrimary ? TRUTHVALUE_YES : TRUTHVALUE_NO);
	}
	
	public synchronized void setMeshConfigGwPrimary(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		switch(v.intValue())
		{
		case TRUTHVALUE_YES:
			gwPrimary = true;
			break;
		case TRUTHVALUE_NO:
			gwPrimary = false;
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}
	
	public String getMeshConfigSavedUserName() throws AgentException
	{
		// Fixed mask, like the password column; the stored name is used only for export.
		return new String ("********");
	}
	
	public synchronized void setMeshConfigSavedUserName(String v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		meshConfigSavedUserName = v;
	}

	public Integer getMeshwidePriorityEnable() throws AgentException
	{
		// Only a stored value of 1 reads YES; any other value, not just 0, reads NO.
		return new Integer(getMeshConfig().getMmc().getPriorityEnable() == 1 ? TRUTHVALUE_YES : TRUTHVALUE_NO);
	}
	
	public synchronized void setMeshwidePriorityEnable(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		switch(v.intValue())
		{
		case TRUTHVALUE_YES:
			getMeshConfig().getMmc().setPriorityEnable((byte)1);
			break;
		case TRUTHVALUE_NO:
			getMeshConfig().getMmc().setPriorityEnable((byte)0);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	public Integer getMeshwideCongestionControlEnable() throws AgentException
	{
		return new Integer(getMeshConfig().getMmc().getCongestionControl() == 1 ? TRUTHVALUE_YES : TRUTHVALUE_NO);
	}
	
	public synchronized void setMeshwideCongestionControlEnable(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		switch(v.intValue())
		{
		case TRUTHVALUE_YES:
			getMeshConfig().getMmc().setCongestionControl((byte)1);
			break;
		case TRUTHVALUE_NO:
			getMeshConfig().getMmc().setCongestionControl((byte)0);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}
	
	public Integer getMeshReservedMacEnable() throws AgentException
	{
		// YES only when all 32 bits are set (0xFFFFFFFF is -1 as an int).
		// getMeshSTPBPDUSettingsEnable reads the same field but treats any nonzero value as YES.
		return new Integer(getMeshConfig().getMmc().getReserveMac() == 0xFFFFFFFF ? TRUTHVALUE_YES : TRUTHVALUE_NO);
	}
	
	public synchronized void setMeshReservedMacEnable(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		switch(v.intValue())
		{
		case TRUTHVALUE_YES:
			getMeshConfig().getMmc().setReserveMac(0xFFFFFFFF);
			break;
		case TRUTHVALUE_NO:
			getMeshConfig().getMmc().setReserveMac(0);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	public Integer getMeshRoamingMode() throws AgentException
	{
		// Roaming mode is stored as a short: 1 reads YES, and everything else reads NO.
		int roamMode = new Short(getMeshConfig().getMmc().getRoamingMode()).intValue();
		
		if (roamMode == 1)
			return new Integer(TRUTHVALUE_YES);
		else
			return new Integer(TRUTHVALUE_NO);
	}
	
	public synchronized void setMeshRoamingMode(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		switch(v.intValue())
		{
		case TRUTHVALUE_YES:
			// Widening the byte to a short stores 1 or 0.
			getMeshConfig().getMmc().setRoamingMode(new Byte((byte)1).shortValue());
			break;
		case TRUTHVALUE_NO:
			getMeshConfig().getMmc().setRoamingMode(new Byte((byte)0).shortValue());
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	public String getMeshMobilityDomain() throws AgentException
	{
		return new String(getMeshConfig().getMmc().getMobilityDomain());
	}
	
	public synchronized void setMeshMobilityDomain(String v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		getMeshConfig().getMmc().setMobilityDomain(v);
	}

	public String getMeshMobilityDomainPassPhrase() throws AgentException
	{
		// Returns fixed text; the setter stores the phrase through saveClearTxtMobilityPassPhrase,
		// and no getter returns it.
		return new String("*********** PassPhrase is never displayed in clear text ***********");
	}
	
	public synchronized void setMeshMobilityDomainPassPhrase(String v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		getMeshConfig().getMmc().saveClearTxtMobilityPassPhrase(v);
	}

	public Integer getMeshInteroperabilityEnable() throws AgentException
	{
		// Only mode 1 reads YES; any other stored value reads NO.
		int mode = getMeshConfig().getMmc().getLeoGeminiInterOperability();
		if (mode == 1)
			return new Integer(TRUTHVALUE_YES);
		else
			return new Integer(TRUTHVALUE_NO);
	}
	
	public synchronized void setMeshInteroperabilityEnable(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		switch(v.intValue())
		{
		case TRUTHVALUE_YES:
			getMeshConfig().getMmc().setLeoGeminiInterOperability((byte)1);
			break;
		case TRUTHVALUE_NO:
			getMeshConfig().getMmc().setLeoGeminiInterOperability((byte)0);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}
	
	public Integer getMeshDfsEnabled() throws AgentException
	{
		return new Integer(getMeshConfig().getMmc().getDfsEnabled() == 1 ? TRUTHVALUE_YES : TRUTHVALUE_NO);
	}
	
	public synchronized void setMeshDfsEnabled(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		switch(v.intValue())
		{
		case TRUTHVALUE_YES:
			getMeshConfig().getMmc().setDfsEnabled((byte)1);
			break;
		case TRUTHVALUE_NO:
			getMeshConfig().getMmc().setDfsEnabled((byte)0);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}
	
	public Integer getMeshConfigEntryStatus() throws AgentException
	{
		// Reports 1 while the manager says the mesh is up, and 2 otherwise.
		return new Integer(getConfigManager().isMeshUp(meshIndex()) ? 1 : 2);
	}
	
	public synchronized void setMeshConfigEntryStatus(Integer v) throws AgentException
	{
		if (v == null)
			throw new AgentException("", (byte) 10);
		switch(v.intValue())
		{
		// row status values 1..6 cannot be set on this table
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			throw new AgentException("", (byte) 12);
		// Values outside 1 to 6 get code 10 instead of 12, so no write to this column ever
		// succeeds.
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	@Override
	public Integer getrowStatus()
	{
		// The default 2 is kept if the manager throws. meshIndex 0, or a mesh not yet ready, reads
		// 7 before the up/down check is made.
		Integer v = new Integer(2);
		try
		{
			v = (meshIndex == 0) || !getConfigManager().isMeshReady(meshIndex) ? new Integer(7) : getMeshConfigEntryStatus();
		}
		catch (AgentException ae)
		{
		}
		return v;
	}
	
	@Override
	public void setrowStatus(Integer v)
	{
		// Every value makes setMeshConfigEntryStatus throw, and the exception is dropped, so
		// row-status writes have no effect.
		try
		{
			setMeshConfigEntryStatus(v);
		}
		catch (AgentException ae)
		{
		}
	}

	public ArrayList<MacFilterConfig> getFilterConfig() throws AgentException
	{
		// Entry list of the mesh config; setMeshMacFilterType changes entry types through the list
		// returned here.
		return getMeshConfig().getMacFilterConfig();
	}

	public GatewayGroupConfig getGatewayConfig(byte gid) throws AgentException
	{
		// gid indexes the gateway group array directly. A value outside its bounds, negative
		// included, throws ArrayIndexOutOfBoundsException rather than AgentException.
		return getMeshConfig().getGgc()[gid];
	}
	
	public MeshwideConfig getMeshConfig() throws AgentException
	{
		// Every config column goes through this lookup, so each call fetches the manager's current
		// config for meshIndex.
		return getConfigManager().getMeshConfig(meshIndex());
	}

	public NmsNodeCollection getNodeCollection() throws AgentException
	{
		return getConfigManager().getNodeCollection(meshIndex());
	}

	public RenratorSnmpConfigManager getConfigManager() throws AgentException
	{
		// All manager access goes through this static accessor.
		return RenratorSnmpConfigManager.getConfigManager();
	}
	
	public Integer getMeshEthernetSettingsEnable() throws AgentException
	{
		/** Getting ethernet loop details from the head mesh config of the node collection,
		 * which also has many other sub components containing the node specific configurations */
		int state = getNodeCollection().getHeadMeshConfig().getNodeEthLoopCfg().getState();
		// Only state 1 reads YES. The setter writes the loop config through getMeshConfig()
		// instead of the head config read here.
		if(state != 1)
			return new Integer(TRUTHVALUE_NO);
		else 
			return new Integer(TRUTHVALUE_YES);
	}

	public synchronized void setMeshEthernetSettingsEnable(Integer v) throws AgentException 
	{
		if(v == null)
			throw new AgentException("", (byte) 10);
		switch(v.intValue())
		{
		case TRUTHVALUE_YES:
			getMeshConfig().getNodeEthLoopCfg().setState(1);
			break;
		case TRUTHVALUE_NO:
			getMeshConfig().getNodeEthLoopCfg().setState(0);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	public Integer getMeshSTPBPDUSettingsEnable() throws AgentException
	{
		// Any nonzero value reads YES. Both this setter and setMeshReservedMacEnable write
		// 0xFFFFFFFF or 0 to the same field.
		int state = getMeshConfig().getMmc().getReserveMac();
		if(state == 0)
			return new Integer(TRUTHVALUE_NO);
		else
			return new Integer(TRUTHVALUE_YES);
	}

	public synchronized void setMeshSTPBPDUSettingsEnable(Integer v) throws AgentException 
	{
		if(v == null)
			throw new AgentException("", (byte) 10);
		switch(v.intValue())
		{
		case TRUTHVALUE_YES:
			getMeshConfig().getMmc().setReserveMac(0xFFFFFFFF);
			break;
		case TRUTHVALUE_NO:
			getMeshConfig().getMmc().setReserveMac(0);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}		
	}
	
	public Integer getMeshSTPBPDURadioEthernetSettings() throws AgentException
	{
		int state = getMeshConfig().getMmc().getStpBpduState();
		/**
		 * The state is stored inversely: 0x00 maps to true and 0x01 to false.
		 */
		if(state == 0)
			return new Integer(TRUTHVALUE_YES);
		else
			return new Integer(TRUTHVALUE_NO);
	}

	public synchronized void setMeshSTPBPDURadioEthernetSettings(Integer v) throws AgentException 
	{
		if(v == null)
			throw new AgentException("", (byte) 10);
		switch(v.intValue())
		{
		case TRUTHVALUE_YES:
			// Stored inversely: YES writes 0 and NO writes 1.
			getMeshConfig().getMmc().setStpBpduState((byte)0);
			break;
		case TRUTHVALUE_NO:
			getMeshConfig().getMmc().setStpBpduState((byte)1);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}
	
	public Integer getMeshVRRPSettingsEnable() throws AgentException
	{
		// Any nonzero VRRP state reads YES.
		int state = getMeshConfig().getMmc().getVrrpState(); 
		if(state == 0)
			return new Integer(TRUTHVALUE_NO);
		else
			return new Integer(TRUTHVALUE_YES);
	}

	public synchronized void setMeshVRRPSettingsEnable(Integer v) throws AgentException 
	{
		if(v == null)
			throw new AgentException("", (byte) 10);
		switch(v.intValue())
		{
		case TRUTHVALUE_YES:
			getMeshConfig().getMmc().setVrrpState((byte)1);
			break;
		case TRUTHVALUE_NO:
			getMeshConfig().getMmc().setVrrpState((byte)0);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	public Integer getMeshTunnelLowQos() throws AgentException
	{
		return new Integer(getMeshConfig().getMmc().getTunnelQosLow());
	}

	public synchronized void setMeshTunnelLowQos(Integer v) throws AgentException 
	{
		if(v == null)
			throw new AgentException("", (byte) 10);
		// QoS values are limited to 0 to 63, which fit in six bits, so byteValue never truncates.
		// For example, 46 is stored as 46, and 64 is rejected with code 10.
		if (v.intValue() < 0 || v.intValue() > 63)
			throw new AgentException("", (byte) 10);
		getMeshConfig().getMmc().setTunnelQosLow(v.byteValue());
	}

	public Integer getMeshTunnelMedQos() throws AgentException
	{
		return new Integer(getMeshConfig().getMmc().getTunnelQosMed());
	}

	public synchronized void setMeshTunnelMedQos(Integer v) throws AgentException 
	{
		if(v == null)
			throw new AgentException("", (byte) 10);
		if (v.intValue() < 0 || v.intValue() > 63)
			throw new AgentException("", (byte) 10);
		getMeshConfig().getMmc().setTunnelQosMed(v.byteValue());
	}

	public Integer getMeshTunnelHighQos() throws AgentException
	{
		return new Integer(getMeshConfig().getMmc().getTunnelQosHigh());
	}

	public synchronized void setMeshTunnelHighQos(Integer v) throws AgentException 
	{
		if(v == null)
			throw new AgentException("", (byte) 10);
		if (v.intValue() < 0 || v.intValue() > 63)
			throw new AgentException("", (byte) 10);
		getMeshConfig().getMmc().setTunnelQosHigh(v.byteValue());
	}

	public Integer getMeshTunnelNmsQos() throws AgentException
	{
		return new Integer(getMeshConfig().getMmc().getTunnelQosNms());
	}

	public synchronized void setMeshTunnelNmsQos(Integer v) throws AgentException 
	{
		if(v == null)
			throw new AgentException("", (byte) 10);
		// Same 0 to 63 check as the other tunnel QoS setters; only the target field differs.
		if (v.intValue() < 0 || v.intValue() > 63)
			throw new AgentException("", (byte) 10);
		getMeshConfig().getMmc().setTunnelQosNms(v.byteValue());
	}

	public Integer getMeshTunnelControlQos() throws AgentException
	{
		return new Integer(getMeshConfig().getMmc().getTunnelQosControl());
	}

	public synchronized void setMeshTunnelControlQos(Integer v) throws AgentException 
	{
		if(v == null)
			throw new AgentException("", (byte) 10);
		if (v.intValue() < 0 || v.intValue() > 63)
			throw new AgentException("", (byte) 10);
		getMeshConfig().getMmc().setTunnelQosControl(v.byteValue());
	}
}
