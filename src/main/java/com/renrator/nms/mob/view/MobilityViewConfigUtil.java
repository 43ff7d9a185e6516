/*
 * Static helpers that sort the mesh's CIS nodes into the lists a mobility view shows. These lists
 * are: mobile nodes up or down among given static positions, mobile nodes up and attached to a
 * static node, mobile nodes attached to a node outside the view, and certified nodes that are
 * absent or down. Several helpers walk a list of node ids, use every key of the node collection
 * when the filter list is null, and test isMobileNode, isStatus and the attachment address of the
 * mobile node info. getNodeInfo searches the view's static list and then its mobile list. Serial
 * numbers from the mobility ACL become addresses through the mesh info mapping or, failing that,
 * through FtSerialNumber.
 */
package com.renrator.nms.mob.view;

import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.cis.tlv.data.CisMobileNodeCertInfo;
import com.renrator.nms.cis.tlv.data.CisMobileNodeInfo;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.util.Debug;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class MobilityViewConfigUtil {

	public MobilityViewConfigUtil() {

	}

	public static ArrayList<NodeInfo> getAllMobileAclList(CisNode node) {

		ArrayList<NodeInfo> mobileAclList = new ArrayList<NodeInfo>();

		ArrayList<CisMobileNodeCertInfo> aclList = node.getCisSysConfig().getMobilityAclConfig().getMobileNodeCertInfo();

		for (CisMobileNodeCertInfo info : aclList) {
			String serialStr = info.getSerialNum();
		}

		return mobileAclList;
	}

	/**
	 * Keeps only ids in the static position map whose node info exists, is mobile and reports
	 * status up; the map's Point values are not read.
	 */
	public static ArrayList<CisNodeInfo> getAllMobileAttachedStatusUpForStaticIp(CisNodeInfoCollection nodeInfoColl,
			HashMap<Integer, Point> staticNodeHash) {

		ArrayList<CisNodeInfo> mobileList = new ArrayList<CisNodeInfo>();

		for (Integer nodeIp : staticNodeHash.keySet()) {
			CisNodeInfo nodeInfo = nodeInfoColl.get(nodeIp);

			if (nodeInfo != null && nodeInfo.isMobileNode() && nodeInfo.isStatus()) {
				mobileList.add(nodeInfo);
			}
		}

		return mobileList;
	}

	/**
	 * Mirrors the up variant with the same keys and mobile test, but keeps nodes whose status is
	 * down.
	 */
	public static ArrayList<CisNodeInfo> getAllMobileAttachedStatusDownForStaticIp(
			CisNodeInfoCollection nodeInfoColl, HashMap<Integer, Point> staticNodeHash) {

		ArrayList<CisNodeInfo> mobileList = new ArrayList<CisNodeInfo>();

		for (Integer nodeIp : staticNodeHash.keySet()) {
			CisNodeInfo nodeInfo = nodeInfoColl.get(nodeIp);

			if (nodeInfo != null && nodeInfo.isMobileNode() && !nodeInfo.isStatus()) {
				mobileList.add(nodeInfo);
			}
		}

		return mobileList;
	}

	/**
	 * Walks the view's mobile list. A mobile node with an attachment address above zero is kept
	 * only when that address matches no static or mobile entry of the view. A node with no
	 * attachment is replaced by a new CisNodeInfo built from the view entry's address and serial,
	 * with node type 1. Entries with no node info, or whose info is not mobile, are skipped.
	 */
	public static ArrayList<CisNodeInfo> getAllMobileAttachedStatusUpNoAttachment(
			CisNodeInfoCollection nodeInfoColl, MobilityViewConfig mobConfig) {

		ArrayList<CisNodeInfo> mobileList = new ArrayList<CisNodeInfo>();

		ArrayList<NodeInfo> mobileAclList = mobConfig.getMobilieNodeList();

		for (NodeInfo nodeInfo : mobileAclList) {
			CisNodeInfo info = nodeInfoColl.get(nodeInfo.getNodeIpAddr());
			if (info == null) {
				continue;
			}
			NodeInfo staticNode = null;
			if (info.isMobileNode()) {
				// The cast relies on isMobileNode having returned true just above.
				int attachedIpAddr = ((CisMobileNodeInfo) info).getAttachementIp();
				if (attachedIpAddr > 0) {
					staticNode = getNodeInfo(mobConfig, attachedIpAddr);
					if (staticNode == null) {
						mobileList.add(info);
					}

				} else {
					CisNodeInfo cisInfo = new CisNodeInfo(nodeInfo.getNodeIpAddr());
					cisInfo.setNodeSerial(nodeInfo.getNodeSerialStr());
					cisInfo.setNodeType(1);
					mobileList.add(cisInfo);
				}
			}
		}
		return mobileList;
	}

	/**
	 * Keeps up mobile nodes whose attachment address equals the address of a static node in the
	 * view.
	 */
	public static ArrayList<CisNodeInfo> getAllMobileListUpAndAttached(CisNodeInfoCollection nodeInfoColl,
			MobilityViewConfig mobConfig, ArrayList<Integer> filterList) {

		ArrayList<CisNodeInfo> mobileList = new ArrayList<CisNodeInfo>();
		ArrayList<NodeInfo> staticNodeList = mobConfig.getStaticNodeList();
		if (filterList == null) {
			filterList = new ArrayList<Integer>(nodeInfoColl.keySet());
		}
		for (Integer nodId : filterList) {
			CisNodeInfo nodeInfo = nodeInfoColl.get(nodId);

			if (nodeInfo != null && nodeInfo.isMobileNode() && nodeInfo.isStatus()) {
				int attachedIpAddr = ((CisMobileNodeInfo) nodeInfo).getAttachementIp();
				if (attachedIpAddr > 0) {
					for (NodeInfo staticInfo : staticNodeList) {
						if (staticInfo.getNodeIpAddr() == attachedIpAddr) {
							mobileList.add(nodeInfo);
						}
					}
				}
			}
		}
		return mobileList;
	}

	/**
	 * Applies the same test against one static node: an up mobile node is kept when its positive
	 * attachment address equals that node's address.
	 */
	public static ArrayList<CisNodeInfo> getAllMobileListUpForStaticNode(CisNodeInfoCollection nodeInfoColl,
			NodeInfo staticInfo, ArrayList<Integer> filterList) {

		ArrayList<CisNodeInfo> mobileList = new ArrayList<CisNodeInfo>();

		if (filterList == null) {
			filterList = new ArrayList<Integer>(nodeInfoColl.keySet());
		}
		for (Integer nodId : filterList) {
			CisNodeInfo nodeInfo = nodeInfoColl.get(nodId);
			NodeInfo cisInfo = null;
			if (nodeInfo != null && nodeInfo.isMobileNode() && nodeInfo.isStatus()) {
				int attachedIpAddr = ((CisMobileNodeInfo) nodeInfo).getAttachementIp();
				if (attachedIpAddr > 0 && staticInfo.getNodeIpAddr() == attachedIpAddr) {
					mobileList.add(nodeInfo);
				}
			}
		}
		return mobileList;
	}

	/**
	 * Keeps mobile nodes that are not already up and attached to a static node of the view, and
	 * whose positive attachment address matches no static or mobile entry of the view. With
	 * checkStatus set, nodes whose status is down are dropped too.
	 */
	public static ArrayList<CisNodeInfo> getAllMobileListUnAttachedInView(CisNodeInfoCollection nodeInfoColl,
			MobilityViewConfig mobConfig, boolean checkStatus, ArrayList<Integer> filterList) {

		ArrayList<CisNodeInfo> mobileList = new ArrayList<CisNodeInfo>();
		if (filterList == null) {
			filterList = new ArrayList<Integer>(nodeInfoColl.keySet());
		}
		// Gets the same filter list, filled before this call, so both passes see the same ids.
		ArrayList<CisNodeInfo> upAndAttachedMobileList = getAllMobileListUpAndAttached(nodeInfoColl, mobConfig,
				filterList);

		for (Integer nodId : filterList) {
			CisNodeInfo nodeInfo = nodeInfoColl.get(nodId);
			NodeInfo cisInfo = null;

			if (nodeInfo != null) {
				// contains uses equals, and both lists hold objects fetched from the same
				// collection for the same ids.
				if (nodeInfo.isMobileNode() && !upAndAttachedMobileList.contains(nodeInfo)) {
					if (checkStatus && !nodeInfo.isStatus()) {
						continue;
					}
					int attachedIpAddr = ((CisMobileNodeInfo) nodeInfo).getAttachementIp();
					if (attachedIpAddr > 0 && getNodeInfo(mobConfig, attachedIpAddr) == null) {
						mobileList.add(nodeInfo);
					}
				}

			}

		}
		return mobileList;
	}

	/**
	 * Maps each serial in the mobility ACL to an address: the address the mesh info maps to that
	 * serial if one matches, else the address FtSerialNumber derives from the serial. A later
	 * serial that yields the same address overwrites the earlier one.
	 */
	public static HashMap<Integer, String> getAllNodeIpInCertInfo(CisNode node, CisNodeInfoCollection nodeInfoColl) {
		HashMap<Integer, String> orgNodeIpHash = new HashMap<Integer, String>();
		ArrayList<CisMobileNodeCertInfo> aclList = node.getCisSysConfig().getMobilityAclConfig().getMobileNodeCertInfo();
		for (CisMobileNodeCertInfo info : aclList) {
			String serialStr = info.getSerialNum();

			// Passing -1 searches every mesh.
			Integer matchedIp = getNodeIpForSerialStr(node, serialStr, -1);
			int ipAddress = -1;
			if (matchedIp != null) {
				ipAddress = Integer.parseInt("" + matchedIp);
			} else {
				ipAddress = FtSerialNumber.convertFullSerialToIpInt(serialStr);
			}
			orgNodeIpHash.put(ipAddress, serialStr);
		}
		return orgNodeIpHash;
	}

	/**
	 * For each certified address, adds a placeholder with the ACL serial, node type 1 and status
	 * down when no node info with a non-empty serial exists. When the node is present but down, it
	 * adds the collection's own info instead, and up nodes are left out.
	 */
	public static ArrayList<CisNodeInfo> getAllCertInfoNotPresentInUpList(CisNode node, CisNodeInfoCollection nodeColl,
			MobilityViewConfig mobConfig, HashMap<Integer, String> orgNodeIpHash) {

		ArrayList<CisNodeInfo> notPresentList = new ArrayList<CisNodeInfo>();

		for (Integer ipAddress : orgNodeIpHash.keySet()) {
			CisNodeInfo info = nodeColl.get(ipAddress);

			if (info == null || info.getNodeSerial() == null || info.getNodeSerial().length() == 0) {
				CisNodeInfo newInfo = new CisNodeInfo(ipAddress);
				newInfo.setNodeSerial(orgNodeIpHash.get(ipAddress));
				newInfo.setNodeType(1);
				newInfo.setStatus(false);
				notPresentList.add(newInfo);
				continue;
			}

			if (!info.isStatus()) {
				notPresentList.add(info);
			}

		}

		return notPresentList;
	}

	/**
	 * A static entry wins over a mobile one with the same address; returns null when neither list
	 * has it.
	 */
	public static NodeInfo getNodeInfo(MobilityViewConfig mobViewConfig, int ipAddr) {
		for (NodeInfo info : mobViewConfig.getStaticNodeList()) {
			if (info.getNodeIpAddr() == ipAddr) {
				return info;
			}
		}
		for (NodeInfo info : mobViewConfig.getMobilieNodeList()) {
			if (info.getNodeIpAddr() == ipAddr) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Returns the first address in a mesh's mobile node table whose serial equals serialStr. A
	 * null serial returns null, and any exception is logged and treated as no match.
	 */
	private static Integer getNodeIpForSerialStr(CisNode node, String serialStr, int meshId) {
		try {
			if (serialStr == null) {
				return null;
			}
			HashMap<Integer, CisMeshInfo> cisInfo = node.getCisSysConfig().getCisMeshInfoMap();
			for (Integer mId : cisInfo.keySet()) {
				// meshId -1 matches every mesh; otherwise only the equal id passes, with mId
				// unboxed for the comparison.
				if ((meshId != -1) && (meshId != mId)) {
					continue;
				}
				CisMeshInfo meshInfo = cisInfo.get(mId);
				if (meshInfo != null) {
					HashMap<Integer, String> macMappingTable = meshInfo.getMobileNodeList();
					Iterator<Integer> itr = macMappingTable.keySet().iterator();
					while (itr.hasNext()) {
						Integer macMappingIp = itr.next();
						if ((macMappingTable.get(macMappingIp).equals(serialStr))) {
							return macMappingIp;
						}
					}
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		return null;
	}
}
