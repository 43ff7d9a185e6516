/*
 * Collects the helpers the software-upgrade scheduler uses to check a node against an image, reach
 * a node over the transport, and store, read and delete Quartz upgrade and activation jobs. A
 * scheduled job's JobDataMap holds a map from node unique id to UpgradeRequest under JOB_DETAILS
 * and the schedule time under SCHEDULE_TIME. grapJobDetailsMap builds both entries, and the job
 * lookup methods read them back. Scheduling, deleting and listing jobs also create, clear or
 * replace entries in UpgradeSchedulerStatusDetails under the same job name, so the scheduler and
 * the status details are keyed alike. After a download finishes, sendCommit either records the
 * image version as uncommitted on the cached node, or resets the node's stored set-config time and
 * sends the activation message through activateImage.
 */
package com.renrator.nms.upgrade;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.database.DbNodeOperations;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.scheduler.ScheduleManager;
import com.renrator.nms.scheduler.SchedulerJobDetails;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.NodeIpToMeshIdHash;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.quartz.JobDataMap;
import org.quartz.SchedulerException;

public class UpgradeSchedulerUtils implements UpgradeConstants {

	/**
	 * Key under which the JobDataMap holds a HashMap from node unique id to UpgradeRequest.
	 * grapJobDetailsMap writes it, and readers cast it back to that type.
	 */
	public static final String JOB_DETAILS = "JOB_DETAILS";
	/**
	 * Key holding an UpgradeSchedulerStatusDTO. When it is present, getAllUpgradeSchedulerJobs
	 * copies it into the status details.
	 */
	public static final String RESULT_DATA = "RESULT_DATA";
	/**
	 * Key holding the schedule time as a long. getTriggeredTimeOfJob returns 0 when it is absent.
	 */
	public static final String SCHEDULE_TIME = "SCHEDULE_TIME";
	/**
	 * Group names that deleteAndAddScheduledJob compares to pick which kind of job to re-create. A
	 * job in a group matching neither name is deleted but not added again.
	 */
	public static final String UPGRADE_GROUP = "UpgradeGroup";
	public static final String IMG_ACTIVATION_GROUP = "ImageActivateGrp";

	/**
	 * Returns the transport connection for a node, or null for an unlisted type or when a required
	 * connection does not exist yet. Types 1, 8, 11, 12, 14 and 10 first ask findConnection and
	 * fetch only an existing connection, while types 2, 6, 3, 7 and 13 call the getter directly.
	 * AP types look the node up in collection 0 and address it by the IP from its own system
	 * config, not by nodeId.
	 */
	public static FtConnection getConnection(int nodeType, int meshId,
			int nodeId) throws IOException {
		FtConnection connection = null;
		switch (nodeType) {
		case 1:
		case 8:
		case 11:
		case 12:
		case 14:
			// Mesh connections are keyed by mesh id and the dotted string form of nodeId.
			if (FtConnectionMgr
					.getInstance()
					.findConnection(meshId,
							RenratorIpAddress.getIpAddressString(nodeId)) != null) {
				connection = FtConnectionMgr.getInstance().getConnection(
						meshId,
						RenratorIpAddress.getIpAddressString(nodeId)
				);
			}
			break;

		case 2:
		case 6:
			connection = FtConnectionMgr.getInstance().getConnection(meshId,
					RenratorIpAddress.getIpAddressString(nodeId)

			);
			break;
		case 3:
		case 7:
			ApNode apNode2 = ApNodeCollection.getInstance(0).getApNode(nodeId);

			connection = FtConnectionMgr.getInstance().getApConnection(
					0,
					RenratorIpAddress.getIpAddressString(apNode2
							.getApSysConfig().getMyIpAddress()));
			break;

		case 10:
			ApNode apNode = ApNodeCollection.getInstance(0)
					.getApNode(nodeId);
			if (FtConnectionMgr.getInstance().findConnection(
					0,
					RenratorIpAddress.getIpAddressString(apNode
							.getApSysConfig().getMyIpAddress())) != null) {
				connection = FtConnectionMgr.getInstance()
						.getApConnection(
								0,
								RenratorIpAddress.getIpAddressString(apNode
										.getApSysConfig().getMyIpAddress()));
			}

			break;

		case 13:
			// The CIS collection is keyed by text, so nodeId is turned into a string with + "".
			CisNode cisNode = CisNodeCollection.getInstance(meshId).get(
					nodeId + "");
			connection = FtConnectionMgr.getInstance().getCisConnection(
					meshId,
					RenratorIpAddress.getIpAddressString(cisNode
							.getCisSysConfig().getMyIpAddress()));
			break;

		default:
			// Unlisted types only log here, so the caller receives null.
			NmsLogManager.getLogger().severe(
					"This case should never happen."
							+ " Something wrong in the client data");
			break;
		}
		return connection;
	}

	/**
	 * Returns 0 when the node exists and the image suits it, otherwise an
	 * error code: 160 = mesh not found, 161 = CIS not found, 162 = node not
	 * found, 156 / 157 = image does not suit the node's radios, 158 = upgrade
	 * path not allowed.
	 * 
	 * @param type
	 * @param meshId
	 * @param nodeId
	 * @param imageHeader
	 * @return
	 */
	public static int isValidNodeAndImageFile(int type, int meshId, int nodeId,
			ImageHeader imageHeader) {
		// Each branch returns its error code as soon as a check fails and otherwise falls through
		// to return 0, so an unlisted type is logged and still reported as valid. For types 1, 8,
		// 11, 12 and 14 only the node's presence is checked; the image itself is not inspected.
		switch (type) {
		case 1:
		case 8:
		case 11:
		case 12:
		case 14:
			// A second lookup tells a missing node apart from a missing mesh: no mesh gives 160,
			// and a mesh without that node gives 162.
			if (NmsNodeCollection.getInstance(meshId).getNmsNode(nodeId) == null) {
				RenratorMesh renratorMesh = RenratorMeshCollection
						.getInstance().get(meshId + "");

				if (renratorMesh == null) {
					return 160;

				} else {
					return 162;
				}

			}
			break;

		case 2:
		case 6: {
			NmsNode nmsNode = NmsNodeCollection.getInstance(meshId)
					.getNmsNode(nodeId);
			if (nmsNode == null) {
				RenratorMesh renratorMesh = RenratorMeshCollection
						.getInstance().get(meshId + "");

				if (renratorMesh == null) {
					return 160;

				} else {
					return 162;
				}

			}
			NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
			int nodeNumRadios = nmsNode.getNumRadios();

			boolean isValid = true;

			// The path check runs before the radio check, so an image failing both returns 158,
			// never 157.
			if (!UpgradePathValidator.getInstance().isValid((byte) type,
					nmsNode.getNodeSysConfig().getNmc().getSoftwareVer(),
					imageHeader.getFirmwareVersion())) {
				return 158;
			} else if (nmsNode.isGwServer() || nodeNumRadios < 2) // we will not
																	// check for
																	// gw server
			{
				isValid = true;
			} else {
				// The loop keeps the last radio whose config type parses to 6; if none does, the
				// index stays -1. Integer.parseInt throws on a type that is not numeric text.
				int meshRadioIndex = -1;
				for (int i = 0; i < nmsNode.getNumRadios(); i++) {
					if (Integer.parseInt(nodeSysConfig
							.getNodeSpecificRadioConfig2()[i].getType()) == 6) {
						meshRadioIndex = i;
					}
				}

				// Only two combinations set isValid false: type 2 with no type-6 radio and the M69
				// 900 MHz code, and type 6 with a type-6 radio and any other code. Example: a
				// type-6 node with three radios, radio 1 typed 6, and an image whose code is not
				// M69 900 MHz gives false and returns 157. The same node with no type-6 radio
				// stays valid.
				if (meshRadioIndex < 0) {
					if (type == 2) {
						// If product code is not M69 900 MHz , it is valid
						if (imageHeader
								.getProductCode()
								.equals(ImageHeader.PRODUCT_CODE_M69_Mesh_900Mhz)) {
							isValid = false;
						} else {
							isValid = true;
						}
					}
				} else {
					if (type == 6) {
						// If product code is M69 900 MHz , it is valid
						if (imageHeader
								.getProductCode()
								.equals(ImageHeader.PRODUCT_CODE_M69_Mesh_900Mhz)) {
							isValid = true;
						} else {
							isValid = false;
						}
					}
				}
			}

			if (isValid != true) {
				return 157;
			}

		}
			break;

		case 3:
		case 7: {
			// AP types 3 and 7 check only the node's presence and the upgrade path, against the
			// AP's software version.
			ApNode apNode = ApNodeCollection.getInstance(0).getApNode(nodeId);
			if (apNode == null) {
				return 162;
			}

			if (!UpgradePathValidator.getInstance().isValid((byte) type,
					apNode.getApSysConfig().getApMc().getSwVersion(),
					imageHeader.getFirmwareVersion())) {
				return 158;
			}
		}
			break;
		case 10: {
			ApNode apNode = ApNodeCollection.getInstance(0).getApNode(nodeId);
			if (apNode == null) {
				return 162;
			} else {
				int radioType;
				// With more than one radio, radioType is -1, so the AP2 ABG check below is skipped
				// and any image passes. With one radio, the type of interface 0 decides.
				if (apNode.getApSysConfig().getNumRadios() > 1) {
					radioType = -1;
				} else {
					radioType = apNode.getApSysConfig().getApWc()
							.getRadioConfigByIfnum(0).getRadioType();
				}

				boolean isValid = true;

				if (radioType == 5) {
					// Only an AP2 ABG image is valid for this radio type
					if (imageHeader
							.getProductCode()
							.equals(ImageHeader.PRODUCT_CODE_AP2_ABG)) {
						isValid = true;
					} else {
						isValid = false;
					}
				}
				if (!isValid) {
					return 156;
				}
			}
		}
			break;
		case 13: {
			CisNode cisNode = CisNodeCollection.getInstance(meshId).get(
					nodeId + "");
			// The CIS collection lookup separates a missing CIS (161) from a missing node within
			// an existing CIS (162).
			if (cisNode == null) {
				if (RenratorCisCollection.getInstance().get(meshId + "") == null) {
					return 161;
				}
				return 162;
			}
		}
			break;
		default:
			{
				NmsLogManager.getLogger().severe(
						"This case should never happen."
								+ " Something wrong in the client data");
			}
			break;
		}
		return 0;
	}

	/**
	 * Reads the chunk size from the softwareUpgradeChunkSize property. A missing property yields
	 * the default text "32768". Text that does not parse, such as "32k", leaves value at 32768
	 * because the exception is swallowed. Zero or a negative number parses and is returned as is.
	 */
	public static int getChunkSize() {
		String defaut = "32768";
		int value = 32768;
		try {
			value = Integer.parseInt(MrmConfigCollection.getInstance()
					.getMrmProperty("softwareUpgradeChunkSize", defaut));
		} catch (Exception e) {
			// keep the default chunk size
		}
		return value;
	}

	/**
	 * Returns true only for error codes 37, 1, 3, 34 and 164; every other code, including 0,
	 * yields false.
	 */
	public static boolean isRetryNotRequired(UpgradeResult upgradeResult) {
		int errorCode = upgradeResult.getErrorCode();
		boolean retryNotRequired = false;
		if (errorCode == 37
				|| errorCode == 1
				|| errorCode == 3
				|| errorCode == 34
				|| errorCode == 164) {
			retryNotRequired = true;
		}
		return retryNotRequired;
	}

	/** Return map of node id and upgradeRequest mapping */
	public static HashMap<Integer, UpgradeRequest> getJobDataMap(String group,
			String jobName) {
		// int nodeId, UpgradeRequest request
		HashMap<Integer, UpgradeRequest> jsMap = new HashMap<Integer, UpgradeRequest>();

		// On any exception, including a null data map, the empty map created above is returned.
		// When the job exists but has no JOB_DETAILS entry, Map.get yields null, so this method
		// returns null rather than an empty map.
		try {
			JobDataMap dataMap = ScheduleManager.getInstance().getDataMap(
					group, jobName);
			@SuppressWarnings("unchecked")
			HashMap<Integer, UpgradeRequest> temp = (HashMap<Integer, UpgradeRequest>) dataMap
					.get(JOB_DETAILS);
			jsMap = temp;
		} catch (Exception e) {
			NmsLogManager.getLogger().severe(
					"Exception in getUpgradeSchedulerJobs.");
			NmsLogManager.getLogger().severe(e);
		}
		return jsMap;
	}

	/**
	 * Builds a map from job name to node-request map for every job in the group. As a side effect,
	 * it replaces the stored status of each job whose data map already holds RESULT_DATA. An
	 * exception part-way through leaves only the jobs read so far in the returned map.
	 */
	public static HashMap<String, HashMap<Integer, UpgradeRequest>> getAllUpgradeSchedulerJobs(
			String group) {

		// <jobname, job details>
		HashMap<String, HashMap<Integer, UpgradeRequest>> jsJobMap = new HashMap<String, HashMap<Integer, UpgradeRequest>>();

		try {
			HashMap<String, JobDataMap> jobs = ScheduleManager.getJobs(group);

			Set<String> jobNameSet = jobs.keySet();

			for (String jobName : jobNameSet) {
				JobDataMap dataMap = jobs.get(jobName);
				@SuppressWarnings("unchecked")
				HashMap<Integer, UpgradeRequest> jobDetails = (HashMap<Integer, UpgradeRequest>) dataMap
						.get(JOB_DETAILS);
				jsJobMap.put(jobName, jobDetails);

				// If job is executed i.e., if result data is present,
				// Add job status or replace it.

				if (dataMap.containsKey(RESULT_DATA)) {
					UpgradeSchedulerStatusDetails
							.replaceUpgradeSchedulerStatus(jobName,
									(UpgradeSchedulerStatusDTO) dataMap
											.get(RESULT_DATA));
				}

			}
		} catch (Exception e) {
			NmsLogManager.getLogger().severe(
					"Exception in getAllUpgradeSchedulerJobs " + " for group "
							+ group);
			NmsLogManager.getLogger().severe(e);
		}

		return jsJobMap;
	}

	/**
	 * Returns the schedule time stored with the job, or 0 when the job has no data map, lacks
	 * SCHEDULE_TIME, or the lookup throws.
	 */
	public static long getTriggeredTimeOfJob(String group, String jobName) {
		long time = 0;

		try {
			JobDataMap dataMap = ScheduleManager.getDataMap(group, jobName);

			if (dataMap != null && dataMap.containsKey(SCHEDULE_TIME)) {
				time = dataMap.getLong(SCHEDULE_TIME);
			}

		} catch (Exception e) {
			NmsLogManager.getLogger().severe(
					"Exception in getTriggeredTimeOfJob " + " for group: "
							+ group + " job: " + jobName);
			NmsLogManager.getLogger().severe(e);
		}

		return time;
	}

	/**
	 * Status entries are cleared only after a SUCCESS delete. Any exception is logged and FAIL is
	 * returned, so this body never passes the declared SchedulerException on to callers.
	 */
	public static ScheduleManager.JobOperStatus deleteScheduledJob(String group, String jobName)
			throws SchedulerException {
		ScheduleManager.JobOperStatus status = ScheduleManager.JobOperStatus.FAIL;
		try {
			status = ScheduleManager.deleteScheduledJob(group, jobName);

			if (status == ScheduleManager.JobOperStatus.SUCCESS) {
				UpgradeSchedulerStatusDetails
						.clearAllUpgradeSchedulerStatus(jobName);
			}

		} catch (Exception e) {
			NmsLogManager.getLogger().severe("Exception in deleteScheduledJob.");
			NmsLogManager.getLogger().severe(e);
		}
		return status;
	}

	/**
	 * Deletes the job with the given name and schedules it again from the
	 * given definition.
	 * 
	 * @param group
	 * @param jobName
	 * @throws SchedulerException
	 */
	public static ScheduleManager.JobOperStatus deleteAndAddScheduledJob(String group,
			String jobName, FtNmsUpgradeScheduler upgradeSchedulerData)
			throws SchedulerException {
		ScheduleManager.JobOperStatus status = ScheduleManager.JobOperStatus.FAIL;

		try {
			ScheduleManager scheduleManager = ScheduleManager.getInstance();

			status = scheduleManager.deleteScheduledJob(group, jobName);

			// NOT_EXIST is accepted as well as SUCCESS, so an absent job is still scheduled fresh.
			// Status entries are cleared before scheduling, and the schedule call then initializes
			// them again for the new run.
			if (status == ScheduleManager.JobOperStatus.SUCCESS
					|| status == ScheduleManager.JobOperStatus.NOT_EXIST) {
				UpgradeSchedulerStatusDetails
						.clearAllUpgradeSchedulerStatus(jobName);
				// Both schedule methods catch and log their own exceptions, so status becomes
				// SUCCESS once the call returns. For a group matching neither name, status keeps
				// the result of the delete.
				if (UPGRADE_GROUP.equals(group)) {
					scheduleUpgradeJob(upgradeSchedulerData);
					status = ScheduleManager.JobOperStatus.SUCCESS;
				} else if (IMG_ACTIVATION_GROUP.equals(group)) {
					scheduleActivationJob(upgradeSchedulerData);
					status = ScheduleManager.JobOperStatus.SUCCESS;
				}
			}
		} catch (Exception e) {
			NmsLogManager.getLogger().severe("Exception in deleteScheduledJob.");
			NmsLogManager.getLogger().severe(e);
		}

		return status;
	}

	/**
	 * Builds the job details first, then initializes the status entry for the job name with the
	 * node count and schedule time. Only then is the job handed to the scheduler, with a listener
	 * bound to the same name. Failures during initialize or scheduling are logged, not thrown.
	 */
	public static void scheduleUpgradeJob(
			FtNmsUpgradeScheduler upgradeSchedulerData) {
		long scheduleTime = upgradeSchedulerData.getScheduleTime();

		JobDataMap jobDataMap = new JobDataMap();
		int size = grapJobDetailsMap(upgradeSchedulerData, jobDataMap);

		SchedulerJobDetails jobDetails = new SchedulerJobDetails(
				upgradeSchedulerData.getName(), scheduleTime,
				UpgradeSchedulerJob.class, jobDataMap);

		try {

			UpgradeSchedulerStatusDetails.initialize(
					upgradeSchedulerData.getName(), scheduleTime, size);

			UpgradeSchedulerJobListener listener = new UpgradeSchedulerJobListener(
					upgradeSchedulerData.getName());
			ScheduleManager scheduleManager = ScheduleManager.getInstance();
			scheduleManager.scheduleJob(jobDetails, listener, UPGRADE_GROUP);
		} catch (Exception e) {
			NmsLogManager.getLogger()
					.severe("Exception in scheduleUpgradeJob.");
			NmsLogManager.getLogger().severe(e);
		}
	}

	/**
	 * Follows the same sequence as scheduleUpgradeJob, but uses UpgradeImageActivateJob as the job
	 * class and IMG_ACTIVATION_GROUP as the group.
	 */
	public static void scheduleActivationJob(
			FtNmsUpgradeScheduler upgradeSchedulerData) {

		long scheduleTime = upgradeSchedulerData.getScheduleTime();

		JobDataMap jobDataMap = new JobDataMap();
		int jobDetailsSize = grapJobDetailsMap(upgradeSchedulerData, jobDataMap);

		SchedulerJobDetails jobDetails = new SchedulerJobDetails(
				upgradeSchedulerData.getName(), scheduleTime,
				UpgradeImageActivateJob.class, jobDataMap);

		try {
			UpgradeSchedulerStatusDetails
					.initialize(upgradeSchedulerData.getName(), scheduleTime,
							jobDetailsSize);

			UpgradeSchedulerJobListener listener = new UpgradeSchedulerJobListener(
					upgradeSchedulerData.getName());
			ScheduleManager scheduleManager = ScheduleManager.getInstance();
			scheduleManager.scheduleJob(jobDetails, listener,
					IMG_ACTIVATION_GROUP);
		} catch (Exception e) {
			NmsLogManager.getLogger().severe(
					"Exception in scheduleActivationJob.");
			NmsLogManager.getLogger().severe(e);
		}
	}

	/**
	 * Merges the mesh, AP and FMC request lists into one map keyed by node unique id, so a later
	 * list overwrites an earlier entry with the same id. Example: three mesh requests plus two AP
	 * requests, one sharing a mesh node's id, give a map of four entries and a returned size of 4.
	 * The schedule methods pass that size to the status initialize call.
	 */
	public static int grapJobDetailsMap(
			FtNmsUpgradeScheduler upgradeSchedulerData, JobDataMap schedData) {
		HashMap<Integer, UpgradeRequest> jobDetailsMap = new HashMap<Integer, UpgradeRequest>();

		ArrayList<UpgradeRequest> backBoneDetails = upgradeSchedulerData
				.getMeshNodeList();
		for (UpgradeRequest upgradeRequest : backBoneDetails) {
			jobDetailsMap.put(upgradeRequest.getNodeUniqueId(), upgradeRequest);
		}
		ArrayList<UpgradeRequest> apDetails = upgradeSchedulerData
				.getApNodeList();
		for (UpgradeRequest upgradeRequest : apDetails) {
			jobDetailsMap.put(upgradeRequest.getNodeUniqueId(), upgradeRequest);
		}
		ArrayList<UpgradeRequest> fmcDetails = upgradeSchedulerData
				.getFmcNodeList();
		for (UpgradeRequest upgradeRequest : fmcDetails) {
			jobDetailsMap.put(upgradeRequest.getNodeUniqueId(), upgradeRequest);
		}
		schedData.put(JOB_DETAILS, jobDetailsMap);
		// The schedule time is stored beside the request map so getTriggeredTimeOfJob can read it
		// back from the job.
		schedData.put(SCHEDULE_TIME, upgradeSchedulerData.getScheduleTime());
		return jobDetailsMap.size();
	}

	/**
	 * Acts only on a finished download, meaning progress 100 with error code 0; any other result
	 * returns true, apart from copying the activation flag when it is set. With activation, the
	 * node's last set-config time is reset in the database for its node class and the image is
	 * activated. Any exception there sets error code 33 and returns false. Without activation, the
	 * image version is recorded as uncommitted on the cached node.
	 */
	public static boolean sendCommit(UpgradeRequest request,
			UpgradeResult result) {
		final String logPrefixTemp = " UpgradeSchedulerUtils::sendCommit: ";

		boolean res = true;

		Debug.D2_UPGRADE(logPrefixTemp + "Node ID:"
				+ request.getNodeUniqueId() + "activationFlag ="
				+ request.getActivationFlag() + ", progress="
				+ result.getProgress() + ", errorCode="
				+ result.getErrorCode() + ", nodeType="
				+ request.getNodeType());

		if (request.getActivationFlag()) {
			result.setActivationFlag(request.getActivationFlag());
			if (result.getProgress() == 100 && result.getErrorCode() == 0) {

				try {
					// An unlisted node type skips the database reset but still reaches
					// activateImage.
					switch (request.getNodeType()) {
					case 1:
					case 2:
					case 6:
					case 8:
					case 11:
					case 12:
					case 14: {

						ArrayList<Integer> misitems = new ArrayList<Integer>();

						misitems.add(request.getNodeUniqueId());
						DbMeshOperations.resetLastSetConfigTimeForSelectedNodes(misitems);

					}		break;
					case 3:
					case 7:
					case 10: {
						ArrayList<Integer> misitems = new ArrayList<Integer>();

						misitems.add(request.getNodeUniqueId());
						DbMeshOperations.resetLastSetConfigTimeForSelectedAps(misitems);
					}
						break;
					case 4:
					case 9: {
						ArrayList<Integer> misitems = new ArrayList<Integer>();

						misitems.add(request.getNodeUniqueId());
						DbMeshOperations.resetLastSetConfigTimeForSelectedControllers(misitems);
					}
						break;
					case 13: {
						ArrayList<Integer> misitems = new ArrayList<Integer>();

						misitems.add(request.getNodeUniqueId());
						DbMeshOperations.resetLastSetConfigTimeForSelectedCiss(misitems);
					}
						break;

					}

					// Activation comes after the database reset, so a failed send leaves the reset
					// in place and reports error 33.
					activateImage(request, result);
					res = true;
				} catch (Exception ex) {
					NmsLogManager.getLogger().severe(ex);
					result.setErrorCode(33);
					res = false;
				}
			}
		}/* If activation flag is false */
		else if (result.getProgress() == 100 && result.getErrorCode() == 0) {
			setUncommittedVersion(request);
		}
		return res;
	}

	// ////////////////////////////////////////////////////////////////////////
	/**
	 * Stores the firmware version from the image header as the node's
	 * uncommitted version.
	 * 
	 * @param upgradeRequest
	 */
	private static void setUncommittedVersion(UpgradeRequest upgradeRequest) {
		// Finds the node in the same per-type collection that getUncommittedVersion uses and
		// stores the image header's firmware version there. Unlisted types do nothing.
		switch (upgradeRequest.getNodeType()) {
		case 3:
		case 7:
		case 10: {
			ApNode apNode = ApNodeCollection.getInstance(0).getApNode(
					upgradeRequest.getNodeUniqueId());
			// after successful download update the software version into node
			// DTO also
			apNode.getApSysConfig()
					.getApMc()
					.setUncommitedVer(
							upgradeRequest.getImageHeader()
									.getFirmwareVersion());
		}
			break;
		case 1:
		case 2:
		case 6:
		case 8:
		case 11:
		case 12:
		case 14: {
			NmsNode nmsNode = RenratorMeshCollection.getInstance()
					.get(upgradeRequest.getMeshId() + "").getNmsNodeCollection()
					.getNmsNode(upgradeRequest.getNodeUniqueId());
			// after successful download update the software version into node
			// DTO also
			nmsNode.getNodeSysConfig()
					.getNmc()
					.setUncommitedVer(
							upgradeRequest.getImageHeader()
									.getFirmwareVersion());
		}
			break;
		case 13: {
			CisNode cisNode = CisNodeCollection.getInstance(
					upgradeRequest.getMeshId()).get(
					upgradeRequest.getNodeUniqueId() + "");
			cisNode.getCisSysConfig()
					.getCisMiscConfig()
					.setUncommitedVer(
							upgradeRequest.getImageHeader()
									.getFirmwareVersion());

		}
			break;
		case 4:
		case 9: {
			ControllerNodeCollection.getInstance(
					upgradeRequest.getMeshId()).get(
					upgradeRequest.getNodeUniqueId() + "")
					.getControllerSysConfig()
					.getControllerMiscConfig()
					.setUncommitedVer(
							upgradeRequest.getImageHeader()
									.getFirmwareVersion());
		}
			break;

		}
	}

	/**
	 * Returns the node's uncommitted version, or null with an error code set
	 * on the result when the node is not found.
	 * 
	 * @param upgradeRequest
	 */
	public static String getUncommittedVersion(UpgradeRequest upgradeRequest,
			UpgradeResult upgradeResult) {
		// Error codes match those of isValidNodeAndImageFile: 162 for a missing AP or node, 160
		// for a missing mesh, 161 for a missing CIS. An unlisted type returns null without setting
		// any error code.
		switch (upgradeRequest.getNodeType()) {
		case 3:
		case 7:
		case 10: {
			ApNode apNode = ApNodeCollection.getInstance(0).getApNode(
					upgradeRequest.getNodeUniqueId());
			if (apNode == null)
			{
				upgradeResult
						.setErrorCode(162);
				return null;
			}
			return apNode.getApSysConfig().getApMc().getUncommitedVer();
		}
		case 1:
		case 2:
		case 6:
		case 8:
		case 11:
		case 12:
		case 14: {

			RenratorMesh renratorMesh = RenratorMeshCollection.getInstance()
					.get(upgradeRequest.getMeshId() + "");
			if (renratorMesh == null) {
				upgradeResult
						.setErrorCode(160);
				return null;
			}
			NmsNode nmsNode = renratorMesh.getNmsNodeCollection().getNmsNode(
					upgradeRequest.getNodeUniqueId());
			if (nmsNode == null) {
				upgradeResult
						.setErrorCode(162);
				return null;
			}
			return nmsNode.getNodeSysConfig().getNmc().getUncommitedVer();
		}

		case 13: {
			CisNode cisNode = CisNodeCollection.getInstance(
					upgradeRequest.getMeshId()).get(
					upgradeRequest.getNodeUniqueId() + "");

			if (cisNode == null) {
				if (RenratorCisCollection.getInstance().get(
						upgradeRequest.getMeshId() + "") == null) {
					upgradeResult
							.setErrorCode(161);
					return null;
				}
				upgradeResult
						.setErrorCode(162);
				return null;

			}

			return cisNode.getCisSysConfig().getCisMiscConfig()
					.getUncommitedVer();

		}

		case 4:
		case 9: {
			return ControllerNodeCollection.getInstance(
					upgradeRequest.getMeshId()).get(
					upgradeRequest.getNodeUniqueId() + "")
					.getControllerSysConfig().getControllerMiscConfig()
					.getUncommitedVer();

		}

		}
		return null;
	}

	/**
	 * isActivated is set only after the activation message is sent. An IOException from the send
	 * propagates and leaves the flag unset.
	 */
	private static void activateImage(UpgradeRequest upgradeRequest,
			UpgradeResult upgradeResult) throws IOException {
		Debug.D2_UPGRADE("Initiate activation to target "
				+ upgradeRequest.getNodeUniqueId());
		activateImage(upgradeRequest);
		upgradeResult.setIsActivated(true);

	}// activateImage

	/**
	 * Sends the activation header to the node, then resets the node's stored last set-config time
	 * to 0 in the database. The header has length 0 and a fresh transaction id. The send is
	 * asynchronous, so this method returns without waiting for a reply.
	 */
	public static void activateImage(UpgradeRequest upgradeRequest)
			throws IOException {

		FtConnection mC = getConnection(upgradeRequest.getNodeType(),
				upgradeRequest.getMeshId(), upgradeRequest.getNodeUniqueId());

		final String logPrefixTemp = "UpgradeSchedulerUtils::activateImage(upgradeRequest): ";

		NmsLogManager.getLogger().severe(logPrefixTemp);

		FtMsgHeader pushHead = new FtMsgHeader(23);
		pushHead.setLength(0);
		pushHead.setIpAddr(mC.getNodeIpAddr());
		pushHead.setData(0x0A);
		int transId = FtConnection.getNewTransactionId(0);
		pushHead.setTransId(transId);

		NmsLogManager.getLogger().severe(
				logPrefixTemp + "calling sendMessageAsync:"
						+ mC.getNodeIpAddr());

		mC.sendMessageAsync(pushHead, null);

		NmsLogManager.getLogger().severe(
				logPrefixTemp + "called sendMessageAsync:" + mC.getNodeIpAddr());

		Debug.D2_UPGRADE(logPrefixTemp + "Activation request sent to node:"
				+ mC.getNodeIpAddr());
		// The database update uses the serial IP from the cached system config when one is cached,
		// and otherwise falls back to the connection's integer address. A failure here is only
		// logged, since the message has already gone out.
		try {
			int nodeId = mC.getNodeIpAddrInt();
			NodeSysConfig nodeSysConfig = NodeDataCollection
					.getNodeSysConfigFromCache(nodeId);
			if (nodeSysConfig != null)
				nodeId = nodeSysConfig.getMySerialIp();
			DbNodeOperations.setLastSetConfigTimeFromDb(nodeId, 0L);
		} catch (Exception e) {
			NmsLogManager.getLogger().severe(
					logPrefixTemp + " Excepion while updating"
							+ " lastSetConfigTime in DB for node:"
							+ mC.getNodeIpAddr());
			NmsLogManager.getLogger().severe(e);
		}

	}

	/**
	 * Reads softwareUpgradeRetryCount with a default of 5. Text that Short.parseShort rejects,
	 * such as "abc" or "40000" (above 32767), leaves the value at 5.
	 */
	public static short getRetryCount() {
		String defaut = "5";
		short value = 5;
		try {
			value = Short.parseShort(MrmConfigCollection.getInstance()
					.getMrmProperty("softwareUpgradeRetryCount", defaut));
		} catch (Exception e) {
			// keep the default retry count
		}
		return value;
	}
	
	/**
	 * Returns the mesh id recorded in NodeIpToMeshIdHash for node types 1, 2, 6, 8, 11, 12 and 14,
	 * and 0 for every other type.
	 */
	public static int getUpdatedMeshIdForNodeIp(int nodeId, int nodeType) {
		int meshId = 0 ;
		switch (nodeType) {
		case 1:
		case 2:
		case 6:
		case 8:
		case 11:
		case 12:
		case 14:
                  meshId = NodeIpToMeshIdHash.getInstance().getMeshId(nodeId) ;
		}
		return meshId ;
	}

}
