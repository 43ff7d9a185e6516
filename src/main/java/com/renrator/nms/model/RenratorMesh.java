/*
 * RenratorMesh holds one mesh's display state: its internal and user ids, view type, canvas
 * location and size, access level, topology diagram and the names of nodes that failed login. Live
 * data such as the head node, mesh-wide config and node collection is not stored here; each call
 * looks it up through NmsNodeCollection.getRemoteInstance(meshId, agentCopy). Each lookup failure
 * is caught and logged, and the method falls back to null, -1 or the plain bundle label. The
 * location is fetched lazily from TopologyManager and then cached.
 */
package com.renrator.nms.model;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TopologyDiag;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Ordering and equality under compareTo depend only on meshId.
 */
public class RenratorMesh implements Serializable, Comparable {

	public static final int DENY = 0;
	public static final int READ_ONLY = 1;
	public static final int READ_WRITE = 2;

	private int meshId;
	private int viewType;
	private int userMeshId;
	private Point location;
	private Dimension size;
	private int access;
	/**
	 * Chooses which remote node collection the lookups below use; the owning
	 * RenratorMeshCollection sets it when the mesh is added.
	 */
	private boolean agentCopy = false;
	private TopologyDiag topo;
	private final ArrayList<String> loginErrorNodeArray = new ArrayList<String>();

	/**
	 * This constructor leaves meshId at 0 and size null; only the two-argument form sets a default
	 * size.
	 */
	public RenratorMesh() {
		topo = new TopologyDiag();

		setAccess(DENY);
	}

	public RenratorMesh(int meshId, int viewType) {
		this.meshId = meshId;
		this.viewType = viewType;
		size = new Dimension(200, 128);
		topo = new TopologyDiag();

		setAccess(DENY);
	}

	public int getMeshId() {
		return meshId;
	}

	public void setMeshId(int meshId) {
		this.meshId = meshId;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public int getUserMeshId() {
		return userMeshId;
	}

	public void setUserMeshId(int userMeshId) {
		this.userMeshId = userMeshId;
	}

	public TopologyDiag getTopo() {
		return topo;
	}

	public void setTopo(TopologyDiag topo) {
		this.topo = topo;
	}

	/**
	 * Each call performs a fresh lookup, so the result reflects the current remote collection;
	 * null when the lookup throws.
	 */
	public NmsNode getHeadNode() {
		NmsNode headNode = null;

		try {
			headNode = NmsNodeCollection.getRemoteInstance(meshId, agentCopy).getHeadNode();
		} catch (Exception e) {
			Debug.error(e);
		}
		return headNode;
	}

	/**
	 * A missing head node counts as down.
	 */
	public boolean isMeshUp() {
		if (getHeadNode() == null)
			return false;
		return getHeadNode().isNodeUp();
	}

	public MeshwideConfig getMeshwideConfig() {
		MeshwideConfig mc = null;

		try {
			mc = NmsNodeCollection.getRemoteInstance(meshId, agentCopy).getHeadMeshConfig();
		} catch (Exception e) {
			Debug.error(e);
		}
		return mc;
	}

	public NmsNodeCollection getNmsNodeCollection() {
		NmsNodeCollection nodeCollection = null;
		try {
			nodeCollection = NmsNodeCollection.getRemoteInstance(meshId, agentCopy);
		} catch (Exception e) {
			Debug.error(e);
		}
		return nodeCollection;
	}

	/**
	 * Returns -1 when there is no mesh-wide config; otherwise the head interface address as an
	 * int.
	 */
	public int getMeshIp() {
		if (getMeshwideConfig() == null) {
			return -1;
		}

		return getMeshwideConfig().getNia().getIpAddr();
	}

	/**
	 * A failed lookup leaves location null, so the next call tries again; -1 is passed as the node
	 * id argument.
	 */
	public Point getLocation() {
		if (location == null) {
			try {
				location = TopologyManager.getLocationForNode(-1, meshId);
			} catch (Exception e) {
				Debug.error(e);
			}
		}
		return location;
	}

	public void setLocation(Point newPos) {
		location = newPos;
	}

	public Dimension getSize() {
		return size;
	}

	public void setSize(Dimension d) {
		size = d;
	}

	public String toString() {
		return getMeshString() + " " + userMeshId;
	}
	
	
	/**
	 * Builds "<Mesh label> <userMeshId>", swaps the label for the HotPort_PTP one when the head
	 * node is a bridge node and viewType equals READ_WRITE, then appends " (<mesh name>)", e.g.
	 * user id 3 and mesh name Lab give "Mesh 3 (Lab)". If any step throws, the title built so far
	 * is returned.
	 */
	public String toTitleString() {
	    String meshTitle = NmsclGuiUtils.getBundleString("Mesh") + " " + userMeshId;
	    String titleString = meshTitle;
	    try {
	        NmsNodeCollection nodeCollection = NmsNodeCollection.getRemoteInstance(meshId, agentCopy);
	        NmsLogManager.getLogger().fine("[RenratorMesh :: totitleString() : HeadNode is " + nodeCollection.getHeadNode().toString());
	        MeshwideConfig mc = nodeCollection.getHeadMeshConfig();
	        NmsLogManager.getLogger().fine("[RenratorMesh :: totitleString() : HeadNode is " + mc.getUm().getMeshName());
	        // HotPort point-to-point links get their own title
	        if ((nodeCollection.getHeadNode().isLeoAceBridgeNode()) && (viewType == READ_WRITE)) {
	            titleString = NmsclGuiUtils.getBundleString("HotPort_PTP") + " " + userMeshId;
	        }
            titleString = titleString + " " + "(" + mc.getUm().getMeshName() + ")";
        } catch (Exception e) {
	        Debug.error(e);
        }
	    return titleString;
    }

	public int getAccess() {
		return access;
	}

	public void setAccess(int access) {
		this.access = access;
	}

	public void setAgentCopy(boolean agentCopy) {
		this.agentCopy = agentCopy;
	}

	/**
	 * Returns the live list, so callers add and clear entries directly on it.
	 */
	public ArrayList<String> getLoginErrorNodeArray(){
		return loginErrorNodeArray;
	}
	
	/**
	 * A non-RenratorMesh argument raises ClassCastException; equal mesh ids give 0 whatever the
	 * other fields hold.
	 */
	public int compareTo(Object meshObj){
		RenratorMesh mesh = (RenratorMesh)meshObj;
		int compareId;
		if ((compareId = (new Integer(meshId)).compareTo(new Integer(mesh.getMeshId()))) != 0)
			return compareId;
		
		return 0;
	}
	
	/**
	 * Falls back to the "Mesh" label when the node collection is null or the lookup throws, since
	 * the exception is caught here.
	 */
	public String getMeshString() {
		String meshString = NmsclGuiUtils.getBundleString("Mesh");

		try {
			NmsNodeCollection nodeCollection = getNmsNodeCollection();
			if (NmsNodeCollection.getRenratorMeshType(nodeCollection.getMeshNodeInfo())
					.equals(RenratorUtil.RENRATOR_MESH_LEO_ACE_BRIDGE_ONLY)) {

				meshString = NmsclGuiUtils.getBundleString("HotPort_PTP");
			}

		} catch (Exception e) {
			Debug.error(e);
		}
		return meshString;
	}
}
