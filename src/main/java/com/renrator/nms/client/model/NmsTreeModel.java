package com.renrator.nms.client.model;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.data.ApCpeInfo;
import com.renrator.nms.ap.tlv.data.FtApCpeList;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.NmsTreeNode;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.nt.client.NtClientApNodeCollection;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.plaf.metal.MetalIconFactory;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Root of the navigation tree. It holds one wrapper node per section and lookup maps from ids to
 * tree nodes, and refreshTreeModel keeps them in step with the remote collections.
 */
public class NmsTreeModel extends DefaultMutableTreeNode implements Serializable,Cloneable {
	/**
	 * Wrapper nodes are created lazily and set back to null when their section is emptied or
	 * hidden.
	 */
	private DefaultMutableTreeNode cisTree;
	private HashMap<String, DefaultMutableTreeNode> cisMap;
	private DefaultMutableTreeNode controllerTree;
	private HashMap<String, DefaultMutableTreeNode> controllerMap;
	private DefaultMutableTreeNode meshTree;
	private HashMap<String, DefaultMutableTreeNode> meshMap;
	private DefaultMutableTreeNode sapTree;
	private StandaloneApMgr standaloneApInfoHash ;
	private ApNodeCollection apNodeCollection;
	private CpeNodeCollection cpeNodeCollection;
	private CpeInfoCollection cpeInfoCollection;
	private NtMgrViewCollection ntMgrViewCollection;
	private NtClientApNodeCollection ntClientNodeCollection ;


	/**
	 * Mesh id string to node IP string to tree node.
	 */
	private HashMap<String, HashMap<String, DefaultMutableTreeNode>> meshNodeMap;
	/**
	 * Mesh id string to AP serial string to tree node.
	 */
	private HashMap<String, HashMap<String, DefaultMutableTreeNode>> meshApMap;
	/**
	 * Mesh id string to client serial string to tree node.
	 */
	private HashMap<String, HashMap<String, DefaultMutableTreeNode>> meshCpeMap;
	
	/**
	 * Group name to the group's tree node.
	 */
	private HashMap<String, DefaultMutableTreeNode> standaloneApMap;
	private HashMap<String, DefaultMutableTreeNode> standaloneCpeMap;
	/**
	 * Group name to AP serial string to tree node.
	 */
	private HashMap<String, HashMap<String, DefaultMutableTreeNode>> sApGroupMap;
	
	
	/**
	 * Both must be set before nodes are added or removed; addNode and removeNode use them.
	 */
	private JTree tree;
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode scpeTree;
	private HashMap<String, DefaultMutableTreeNode> scpeMap;
	private Icon icon;
	/**
	 * Root label of the mesh wrapper, replaced on each refresh with the collection's mesh string.
	 */
	private String meshPrefix;
	
	/**
	 * Only the maps are created here. Wrapper nodes appear on the first refreshTreeModel.
	 */
	public NmsTreeModel(Object userObject) {
		super(userObject);
		
		icon = MetalIconFactory.getFileChooserHomeFolderIcon();
		
		meshPrefix =NmsTreeNode.MESH_PREFIX;
		
		//parents
		cisMap = new HashMap<String, DefaultMutableTreeNode>();
		controllerMap = new HashMap<String, DefaultMutableTreeNode>();
		meshMap = new HashMap<String, DefaultMutableTreeNode>();
		
		
		//Node map
		meshNodeMap = new HashMap<String, HashMap<String, DefaultMutableTreeNode>>();
		//AP map
		meshApMap = new HashMap<String, HashMap<String, DefaultMutableTreeNode>>();
		//CPE map
		meshCpeMap = new HashMap<String, HashMap<String, DefaultMutableTreeNode>>();
		
		//standalone maps
		standaloneApMap = new HashMap<String, DefaultMutableTreeNode>();
		standaloneCpeMap = new HashMap<String, DefaultMutableTreeNode>();
		scpeMap = new HashMap<String, DefaultMutableTreeNode>();
		sApGroupMap = new HashMap<String, HashMap<String, DefaultMutableTreeNode>>();
	}
	
	/**
	 * Depth-first search in child order for the first NmsTreeNode whose node id equals key. Nodes
	 * with other user objects, such as the wrapper labels, are searched through but never matched.
	 * Returns null when nothing matches.
	 */
	public TreeNode[] getTreePath(DefaultMutableTreeNode node, int key) {
		int idx, childCount;

		// A null start node searches from this root.
		if(node == null) node = this;
		childCount = node.getChildCount();
		TreeNode[] ret = null;

		for(idx = 0; idx < childCount; idx++) {
			TreeNode child = node.getChildAt(idx);

			if(child instanceof DefaultMutableTreeNode) {
				if(((DefaultMutableTreeNode)child).getUserObject() instanceof NmsTreeNode) {
					NmsTreeNode ftNode = (NmsTreeNode)((DefaultMutableTreeNode)child).getUserObject();
					// Ids of different node kinds share one number space here, so the first match
					// in tree order wins. A matched node's children are not searched.
					if(ftNode.getNodeId() == key) {
						ret =  ((DefaultMutableTreeNode)child).getPath();
						break;
					}

					else if ((ret =getTreePath((DefaultMutableTreeNode) child, key)) != null) {
						break;
					}
				}
				else if ((ret =getTreePath((DefaultMutableTreeNode) child, key)) != null) {
					break;
				}
			}
		}
		return ret;
	}	
	
	public void setTreeModel(DefaultTreeModel treeModel) {
		this.treeModel = treeModel;
	}
	
	public void setTree(JTree tree) {
		this.tree = tree;
	}

	/**
	 * A node with no parent is ignored. Removal goes through treeModel so the JTree is notified;
	 * setTreeModel must have been called first.
	 */
	public void removeNode(DefaultMutableTreeNode currentNode) {
		MutableTreeNode parent = (MutableTreeNode)(currentNode.getParent());
		if (parent != null) {
			treeModel.removeNodeFromParent(currentNode);
			return;
		}

	}

	/**
	 * A null parent means this root. Root children are placed by label; other parents get the
	 * child appended. An already present child is only refreshed. Any exception, including one
	 * from a tree or model not yet set, is logged and the node is left out.
	 */
	public void addNode(DefaultMutableTreeNode parentNode, DefaultMutableTreeNode childNode) {
		if(parentNode == null) parentNode = this;
		try {
			if(parentNode == this) {
				if(parentNode.getIndex(childNode) == -1) tree.scrollPathToVisible(new TreePath(childNode.getPath()));
				if(parentNode.getIndex(childNode) == -1) {
					// CIS and controller wrappers both go to index 0. In a refresh the CIS wrapper
					// is added first, so the controller wrapper ends up in front of it. A first
					// full pass gives Controller, Mesh, standalone AP, CPE, CIS.
					if(childNode.toString().equals(NmsTreeNode.CIS_PREFIX)) {
						treeModel.insertNodeInto(childNode, parentNode, 0);
					}
					else if(childNode.toString().equals(NmsTreeNode.CONTROLLER_PREFIX)) {
						treeModel.insertNodeInto(childNode, parentNode, 0);
					}
					else if(childNode.toString().equals(meshPrefix)) {
						// The mesh wrapper goes to index 1 only when the first root child is the
						// controller wrapper, otherwise to 0. With root children [Controller, CIS]
						// this gives [Controller, Mesh, CIS].
						int index = 0;
						//to check whether controller present as a first child of the model or not
						if(parentNode.getChildCount() > 0) {
							DefaultMutableTreeNode controller = (DefaultMutableTreeNode)parentNode.getChildAt(0);
							if(controller.toString().equals(NmsTreeNode.CONTROLLER_PREFIX)) {
								//place the mesh wrapper after the controller node
								index = 1;
							}
						}
						treeModel.insertNodeInto(childNode, parentNode, index);
					}
					else if(childNode.toString().equals(NmsTreeNode.STAND_ALONE_AP_PREFIX)) {
						// The index is capped at the current child count. With one root child the
						// standalone AP wrapper goes to index 1; with four or more it goes to
						// index 2.
						treeModel.insertNodeInto(childNode, parentNode, (parentNode.getChildCount() < 2) ? parentNode.getChildCount() : 2);
					}
					else if(childNode.toString().equals(NmsTreeNode.CPE_PREFIX)) {
						treeModel.insertNodeInto(childNode, parentNode, (parentNode.getChildCount() < 3) ? parentNode.getChildCount() : 3);
					}

				}
				// This runs even when the node was already present or its label matched no prefix.
				// Such an unmatched node is never inserted at the root.
				treeModel.nodeChanged(childNode);
			}
			else {
				if(parentNode.getIndex(childNode) == -1) {
					//Insert at index
					int index = parentNode.getChildCount();
					if(childNode.toString().equals(NmsTreeNode.STAND_ALONE_AP_PREFIX)) {
						index = (parentNode.getChildCount() < 2) ? parentNode.getChildCount() : 2;
					}
					if(childNode.toString().equals(NmsTreeNode.CPE_PREFIX)) {
						index = (parentNode.getChildCount() < 3) ? parentNode.getChildCount() : 3;
					}
					
					treeModel.insertNodeInto(childNode, parentNode, index);
				}
				else {
					treeModel.nodeChanged(parentNode);
				}
			}
		}
		catch(Exception err) {
			Debug.error(err);
		}
	}

	/**
	 * Reconciles the tree with the remote collections in a fixed order: CIS, controllers, meshes,
	 * standalone APs, standalone CPEs. For each it creates or updates nodes, then drops nodes
	 * whose source is gone. treeMap is shared with NmsView and is edited in place.
	 */
	public synchronized void refreshTreeModel() {

		try {

			//Get the tree from memory
			HashMap<String, NmsTreeNode> treeMap = NmsView.getInstance().getTreeMap();

			//For Cis Collection
			RenratorCisCollection renratorCisColln = RenratorCisCollection.getRemoteInstance(); 
			// A null collection skips the whole section, so its wrapper and nodes stay as they
			// were. Only an empty collection removes the wrapper.
			if(renratorCisColln != null) {
				if(renratorCisColln.size() > 0) {
					if(cisTree == null) {
						//create the CIS wrapper node
						cisTree = new DefaultMutableTreeNode(NmsTreeNode.CIS_PREFIX);
						addNode(this, cisTree);
					}

					//Sort Renrator Cis Object
					SortedSet<RenratorCis> set = new TreeSet<RenratorCis>();
					// TreeSet orders by the elements' natural ordering. Elements that compare as
					// equal collapse into one, and only that one gets a node.
					for (RenratorCis renratorCis:renratorCisColln.values()) {
						set.add(renratorCis);
					}

					Iterator<RenratorCis> it=set.iterator();     
					while (it.hasNext()) {
						RenratorCis renratorCis = it.next();
						// For cis id 7 the key is CIS_PREFIX followed by " 7". The same string
						// keys cisMap and treeMap.
						String key = NmsTreeNode.CIS_PREFIX + " " + renratorCis.getCisId();
						NmsTreeNode cis = treeMap.get(key);
						
						if(cis == null) {
							//If there in no NmsTreeNode with the same key for the CIS Node id, try searching it for the cis id and if that is present,
							//remove.
							for (NmsTreeNode cisTreeNode : treeMap.values()) {
								// Only the first CIS entry in treeMap with the same numeric id is
								// dropped. It is removed from cisMap,
								// from the tree and from treeMap before the new entry is made.
								if(cisTreeNode.getNodeId() == renratorCis.getCisId() && cisMap.containsKey(cisTreeNode.getText())) {
									//first remove tree node
									DefaultMutableTreeNode cisNode = cisMap.remove(cisTreeNode.getText());
									//remove from the tree if the parent is present
									if(cisTree.getIndex(cisNode) != -1) removeNode(cisNode);
									//remove from tree map also.
									treeMap.remove(cisTreeNode.getText());
									break;
								}
							}
							CisNode cNode = renratorCis.getCisNodeCollection().getActiveCisNode();
							cis = new NmsTreeNode(key, 11);
							cis.setNodeId(renratorCis.getCisId());
							// The active CIS node is stored only when the node is first created;
							// later passes refresh just the value.
							if(cNode != null) cis.setSecondValue(cNode);
							treeMap.put(cis.getText(), cis);
							
						}
						cis.setValue(renratorCis);
						DefaultMutableTreeNode cisNode = cisMap.get(key);
						if(cisNode == null) {
							cisNode = new DefaultMutableTreeNode(cis);
							cisMap.put(key, cisNode);
							addNode(cisTree, cisNode);
						}
					}
				}

				//Bring in the deletion changes
				//First create a clone of the cisMap, otherwise you will get ConcurrentModificationException
				HashMap<String, DefaultMutableTreeNode> cisMapClone = (HashMap<String, DefaultMutableTreeNode>)cisMap.clone();

				//if there are left over objects which are not there in renratorCisColln, remove it.
				for (DefaultMutableTreeNode cisNode : cisMapClone.values()) {
					NmsTreeNode cis = (NmsTreeNode) cisNode.getUserObject();
					// The collection is keyed by the decimal string of the id, so the id is turned
					// into a String before the lookup.
					if(!renratorCisColln.containsKey(""+cis.getNodeId())) {
						String key = NmsTreeNode.CIS_PREFIX + " " + cis.getNodeId();
						DefaultMutableTreeNode cisTreeNode = cisMap.remove(key);
						//remove from the tree if the parent is present
						if(cisTree.getIndex(cisTreeNode) != -1) removeNode(cisTreeNode);
						
						//Remove from treeMap also
						treeMap.remove(key);
					}
				}

				//Remove the cisTree node also from the root tree
				if(renratorCisColln.size() <= 0 &&  cisTree != null) {
					//remove from the root tree
					if(getIndex(cisTree) != -1) removeNode(cisTree);
					cisTree = null;
				}
			}

			//For Controller Collection
			RenratorControllerCollection renratorCtrlColln = RenratorControllerCollection.getRemoteInstance(); 
			if(renratorCtrlColln != null) {
				// Same create, update and remove sequence as the CIS section, keyed by controller
				// id.
				if(renratorCtrlColln.size() > 0) {
					if(controllerTree == null) {
						//create the Controller wrapper node
						controllerTree = new DefaultMutableTreeNode(NmsTreeNode.CONTROLLER_PREFIX);
						addNode(this, controllerTree);
					}
					//Sort Renrator Controller Object
					SortedSet<RenratorController> set = new TreeSet<RenratorController>();
					for (RenratorController renratorCtrl:renratorCtrlColln.values()) {
						set.add(renratorCtrl);
					}

					Iterator<RenratorController> it=set.iterator();     
					while (it.hasNext()) {
						RenratorController renratorCtrl = it.next();
						String key = NmsTreeNode.CONTROLLER_PREFIX + " " + renratorCtrl.getCtrlId();
						NmsTreeNode controller = treeMap.get(key);
						if(controller == null) {
							//If there in no NmsTreeNode with the same key for the Ctrl Node id, try searching it for the ctrl id and if that is present,
							//remove.
							for (NmsTreeNode ctrlTreeNode : treeMap.values()) {
								if(ctrlTreeNode.getNodeId() == renratorCtrl.getCtrlId() && controllerMap.containsKey(ctrlTreeNode.getText())) {
									//first remove tree node
									DefaultMutableTreeNode ctrlNode = controllerMap.remove(ctrlTreeNode.getText());
									//remove from the tree if the parent is present
									if(controllerTree.getIndex(ctrlNode) != -1) removeNode(ctrlNode);
									//remove from tree map also.
									treeMap.remove(ctrlTreeNode.getText());
									break;
								}
							}

							controller = new NmsTreeNode(key, 3);
							controller.setNodeId(renratorCtrl.getCtrlId());
							treeMap.put(controller.getText(), controller);
						}
						controller.setValue(renratorCtrl);
						DefaultMutableTreeNode controllerNode = controllerMap.get(key);
						if(controllerNode == null) {
							controllerNode = new DefaultMutableTreeNode(controller);
							controllerMap.put(key, controllerNode);
							addNode(controllerTree, controllerNode);
						}
					}
				}

				HashMap<String, DefaultMutableTreeNode> controllerMapClone = (HashMap<String, DefaultMutableTreeNode>)controllerMap.clone();
				for (DefaultMutableTreeNode controllerNode : controllerMapClone.values()) {
					NmsTreeNode controller = (NmsTreeNode) controllerNode.getUserObject();

					if(!renratorCtrlColln.containsKey(""+controller.getNodeId())) {
						String key = NmsTreeNode.CONTROLLER_PREFIX + " " + controller.getNodeId();
						//remove from the controllerMap
						DefaultMutableTreeNode ctrlNode = controllerMap.remove(key);
						//remove from the tree if the parent is present
						if(controllerTree.getIndex(ctrlNode) != -1) removeNode(ctrlNode);
						//remove from the treeMap also
						treeMap.remove(key);
					}
				}

				if(renratorCtrlColln.size() <= 0 && controllerTree != null) {
					if(this.getIndex(controllerTree) != -1) this.removeNode(controllerTree);
					controllerTree = null;
				}

			}

			RenratorMeshCollection renratorMeshColln = RenratorMeshCollection.getRemoteInstance(); 
			//set the mesh prefix
			if(renratorMeshColln != null) meshPrefix = renratorMeshColln.getMeshString();
			if(renratorMeshColln != null) {
				if(renratorMeshColln.size() > 0) {
					if(meshTree == null) {
						//create the mesh wrapper node
						meshTree = new DefaultMutableTreeNode(meshPrefix);
					}

					//update the wrapper name if the mesh string changed
					if(!meshTree.toString().equals(meshPrefix)) {
						meshTree.setUserObject(meshPrefix);
					}

					// Called on every pass. addNode skips the insert when the wrapper is already a
					// root child but still fires nodeChanged, so a renamed wrapper is redrawn.
					addNode(this, meshTree);
					//sort mesh collection
					SortedSet<RenratorMesh> set = new TreeSet<RenratorMesh>();
					for (RenratorMesh renratorMesh:renratorMeshColln.values()) {
						set.add(renratorMesh);
					}

					//for maintaining all aPs which are aleady there in the mesh.
					ArrayList<String> integratedApList = new ArrayList<String>();
					//for maintaining all CPEs which are aleady there in the aP.
					ArrayList<String> integApCpeList = new ArrayList<String>();
					
					//for adding mesh
					Iterator<RenratorMesh> it=set.iterator();     
					// integratedApList and integApCpeList are shared by every mesh in this pass.
					// An AP or client seen under any mesh so far counts as present in each later
					// mesh's cleanup.
					while (it.hasNext()) {
						RenratorMesh renratorMesh = it.next();
						//Add mesh object
						String key = renratorMesh.getMeshString() + " " + renratorMesh.getUserMeshId();
						// The tree key uses the user mesh id, but meshNodeMap, meshApMap and
						// meshCpeMap are keyed by the decimal string of getMeshId().
						NmsTreeNode mesh = treeMap.get(key);
						if(mesh == null) {
							//If there in no NmsTreeNode with the same key for the mesh Id, try searching it for the mesh id and if that is present,
							//remove.
							for (NmsTreeNode meshTreeNode : treeMap.values()) {
								// A mesh found under another key, for example after its user mesh
								// id changed, loses its tree node and its node, AP and CPE maps
								// before being rebuilt under the new key.
								if(meshTreeNode.getNodeId() == renratorMesh.getMeshId()) {
									//first remove tree node
									DefaultMutableTreeNode node = meshMap.remove(meshTreeNode.getText());
									//remove from the tree if the parent is present
									if((node != null) && (meshTree.getIndex(node) != -1)) removeNode(node);
									//remove all his others references
									meshNodeMap.remove(""+meshTreeNode.getNodeId());
									meshApMap.remove(""+meshTreeNode.getNodeId());
									meshCpeMap.remove(""+meshTreeNode.getNodeId());
									
									//remove from tree map also.
									treeMap.remove(meshTreeNode.getText());
									
									break;
								}
							}
							
							mesh = new NmsTreeNode(key, 2);
							treeMap.put(key, mesh);
						}
						// Ids and value are written on every pass, so an existing tree node always
						// points at the latest mesh object.
						mesh.setNodeId(renratorMesh.getMeshId());
						mesh.setNodeMeshId(renratorMesh.getUserMeshId());
						mesh.setValue(renratorMesh);
						DefaultMutableTreeNode meshNode = meshMap.get(key);
						if(meshNode == null) {
							meshNode = new DefaultMutableTreeNode(mesh);
							meshMap.put(key, meshNode);
							addNode(meshTree, meshNode);
						}


						// An exception here is logged and ends the work for this mesh only; the
						// remaining meshes are still processed.
						try {
							//for nodes
							HashMap<String, DefaultMutableTreeNode> nodeMap = meshNodeMap.get(""+renratorMesh.getMeshId());
							if(nodeMap == null) {
								nodeMap = new HashMap<String, DefaultMutableTreeNode>();
								meshNodeMap.put(""+renratorMesh.getMeshId(), nodeMap);
							}
							//APs
							HashMap<String, DefaultMutableTreeNode> integratedApMap = meshApMap.get(""+renratorMesh.getMeshId());
							if(integratedApMap == null) {
								integratedApMap = new HashMap<String, DefaultMutableTreeNode>();
								meshApMap.put(""+renratorMesh.getMeshId(), integratedApMap);
							}
							//CPEs
							HashMap<String, DefaultMutableTreeNode> integratedCpeMap = meshCpeMap.get(""+renratorMesh.getMeshId());
							if(integratedCpeMap == null) {
								integratedCpeMap = new HashMap<String, DefaultMutableTreeNode>();
								meshCpeMap.put(""+renratorMesh.getMeshId(), integratedCpeMap);
							}

							//Meshmobilenodelist
							MeshMobileNodeList meshMobileNodeList = null;
							NmsNodeCollection nmsCollection = RenratorNMS.getRemoteNmsCollection(renratorMesh.getMeshId());
							// Roaming mode 0 is treated as no-controller mode. Only in the other
							// modes is the mesh mobile node list fetched.
							boolean isNoCtrlMode = (nmsCollection.getHeadMeshConfig().getMmc().getRoamingMode() == 0);
							if(!isNoCtrlMode) meshMobileNodeList = RenratorNMS.getRemoteMeshMobileNodeList(renratorMesh.getUserMeshId());
							
							//for each nmsNode, add AP object to its parent
							if(nmsCollection != null) {
								//add nodes to the model tree
								for (NmsNode nmsNode : nmsCollection.values()) {
									//check node is already present in the tree
									//if yes, then update config else, add to model tree 
									DefaultMutableTreeNode nmsMeshNode = nodeMap.get(""+nmsNode.getNodeIp());
									// nodeMap is keyed by the decimal string of the node IP, and
									// getMeshNode uses the same key.
									if(nmsMeshNode == null) {
										// Non-mobile nodes are always shown. A mobile node is
										// shown in no-controller mode, when it is the head node,
										// or when its IP appears in the mesh mobile node list.
										// With no list it is not shown.
										if(!nmsNode.isMobileNode()) {
											nmsMeshNode = getMeshNode(renratorMesh.getMeshId(), nmsNode, nodeMap);
										}
										else if(nmsNode.isMobileNode()) {
											if(isNoCtrlMode) {
												nmsMeshNode = getMeshNode(renratorMesh.getMeshId(), nmsNode, nodeMap);
											}
											//if client node we have to some checks
											else if(nmsNode.isHeadNode()) {
												//always add mesh client PC node
												nmsMeshNode = getMeshNode(renratorMesh.getMeshId(), nmsNode, nodeMap);
											}
											else if(meshMobileNodeList != null) {
												//A mobile node is only shown if it is in the mesh mobile node list
												if(meshMobileNodeList.containsKey(""+nmsNode.getNodeIp())) {
													nmsMeshNode = getMeshNode(renratorMesh.getMeshId(), nmsNode, nodeMap);
												}
											}
										}
										// Only a newly looked-up node is attached here. An
										// existing node just gets new text and value.
										if(nmsMeshNode != null) {
											addNode(meshNode, nmsMeshNode);
										}
									}
									else {
										NmsTreeNode node = ((NmsTreeNode)nmsMeshNode.getUserObject());
										node.setText(nmsNode.toString());
										node.setValue(nmsNode);
									}

									// APs and clients are only processed for nodes shown in the
									// tree.
									if(nmsMeshNode == null) {
										continue;
									}

									FtApInfoHash ftApInfoHash = nmsNode.getNodeSysConfig().getFtApInfoHash();

									ArrayList<DefaultMutableTreeNode> tmpApNode = new ArrayList<DefaultMutableTreeNode>();
									//Remove APs from the model tree
									for(int index = 0; index < nmsMeshNode.getChildCount(); index++) {
										DefaultMutableTreeNode nmsMeshApNode = (DefaultMutableTreeNode)nmsMeshNode.getChildAt(index);
										NmsTreeNode nmsApNode = (NmsTreeNode)nmsMeshApNode.getUserObject();
										if(!isApListed(ftApInfoHash, nmsApNode.getNodeId())) {
											if(integratedApMap.get(""+nmsApNode.getNodeId()) == nmsMeshApNode) integratedApMap.remove(""+nmsApNode.getNodeId());
											tmpApNode.add(nmsMeshApNode);
										}
									}
									//remove now
									Iterator<DefaultMutableTreeNode> iter = tmpApNode.iterator();
									while(iter.hasNext()) {
										DefaultMutableTreeNode apTreeNode = iter.next();
										removeNode(apTreeNode);
									}

									//then add all mesh aps
									//add aps under node
									for (NodeApInfo nodeApInfo : ftApInfoHash.values()) {
										// integratedApList holds each AP serial once; the cleanup
										// below only checks membership.
										if(!integratedApList.contains(""+nodeApInfo.getApSerialNoInt())) {
											integratedApList.add(""+nodeApInfo.getApSerialNoInt());
										}
										long apMac = nodeApInfo.getApMac();
										int apIp = nodeApInfo.getIpAddr();
										String serialNo = nodeApInfo.getApSerialNo();
										String ipString = RenratorIpAddress.getIpAddressString(apIp);
										ApNode apNode = null;
										try {
											// If the lookup fails the AP is still shown, with the
											// fallback label and a null value.
											apNode = RenratorNMS.getRemoteApCollection(0).getApNode(nodeApInfo.getApSerialNoInt());
										}
										catch(Exception err) {
											Debug.D0_AP(err.getMessage());
										}

										// Returns null when the mapped node is no longer a child
										// of this mesh node; a new node then replaces the map
										// entry.
										DefaultMutableTreeNode nmsMeshApNode = getMeshApNode(nodeApInfo.getApSerialNoInt(), nmsMeshNode, integratedApMap);
										String apString = (apNode != null) ? apNode.toString() : "HOTPOINT - " + serialNo;
										
										if(nmsMeshApNode == null) {
											NmsTreeNode nmsApNode = new NmsTreeNode(apString, 5);
											nmsApNode.setNodeId(nodeApInfo.getApSerialNoInt());
											nmsApNode.setValue(apNode);
											nmsApNode.setSecondValue(nodeApInfo);
											nmsApNode.setNodeMeshId(renratorMesh.getMeshId());
											nmsMeshApNode = new DefaultMutableTreeNode(nmsApNode);
											integratedApMap.put(""+nodeApInfo.getApSerialNoInt(), nmsMeshApNode);
											addNode(nmsMeshNode, nmsMeshApNode);
										}
										else {
											//clear the children of a down AP which has none shown
											if(nmsMeshApNode.isLeaf() && nmsMeshApNode.getChildCount() == 0 && apNode != null && !apNode.isApNodeUp()) {
												NmsTreeNode nmsApNode = (NmsTreeNode)nmsMeshApNode.getUserObject();
												nmsMeshApNode.removeAllChildren();
											}
											NmsTreeNode node = ((NmsTreeNode)nmsMeshApNode.getUserObject());
											boolean isRefreshNeeded = false;
											// Only a longer label triggers nodeStructureChanged on
											// the parent, so the tree lays the rows out again at
											// the new width. Shorter or equal labels are just
											// replaced.
											if(apString.length() > node.getText().length()) {
												isRefreshNeeded = true;
											}
											node.setText(apString);
											node.setValue(apNode);
											node.setSecondValue(nodeApInfo);
											node.setNodeMeshId(renratorMesh.getMeshId());
											//In case already present, always change the refValue, otherwise it will refer previous stale object
											if(isRefreshNeeded) {
												treeModel.nodeStructureChanged(nmsMeshNode);
											}
										}

										//clients are only processed for APs known to the AP collection
										if(apNode != null) {
											ArrayList<DefaultMutableTreeNode> tmpCpeNode = new ArrayList<DefaultMutableTreeNode>();
											FtApCpeList ftApCpeList = (FtApCpeList) apNode.getApSysConfig().getFtApCpeList().clone();

											// This only runs while the AP node has no client
											// children yet. A client still recorded under another
											// AP is taken out of the map and queued, so it is
											// created again under this AP.
											if(nmsMeshApNode.getChildCount() == 0) {
												//on first fill, drop the clients which are still recorded under another AP
												for(String cpeSerial:ftApCpeList.keySet()) {
													DefaultMutableTreeNode nmsCpeNode = integratedCpeMap.get(cpeSerial);
													
													if(nmsCpeNode != null) {
														NmsTreeNode cpeTreeNode = (NmsTreeNode)nmsCpeNode.getUserObject();
														//the client is recorded under a different AP
														if(cpeTreeNode.getNodeMeshId() != nodeApInfo.getApSerialNoInt()) {
															integratedCpeMap.remove(""+cpeTreeNode.getNodeId());
															//add it to the give list
															tmpCpeNode.add(nmsCpeNode);
														}
													}
												}
											}


											// With the AP down, the emptied list makes every
											// existing client child count as disconnected in the
											// loop below.
											if(!apNode.isApNodeUp()) {
												//clear this list if the AP is not up
												//so that offline cpes in the previous cycle has to be reset now.
												ftApCpeList.clear();
											}
											
											// Removals are collected first and done after the
											// scan, because removing a child while indexing the
											// children would shift later children down one place
											// and skip them.
											for(int index = 0; index < nmsMeshApNode.getChildCount(); index++) {
												DefaultMutableTreeNode nmsApCpeNode = (DefaultMutableTreeNode)nmsMeshApNode.getChildAt(index);
												NmsTreeNode cpeTreeNode = (NmsTreeNode)nmsApCpeNode.getUserObject();
												//If the cpelist doesn't contain cpe node, it means, it got disconnected
												if(!ftApCpeList.containsKey(""+cpeTreeNode.getNodeId())) {
													//remove only if the node is found
													if(nmsMeshApNode.getIndex(nmsApCpeNode)!=-1) {
														integratedCpeMap.remove(""+cpeTreeNode.getNodeId());
														tmpCpeNode.add(nmsApCpeNode);
													}
												}
											}

											//remove now
											Iterator<DefaultMutableTreeNode> cpeIter = tmpCpeNode.iterator();
											while(cpeIter.hasNext()) {
												DefaultMutableTreeNode apCpeTreeNode = cpeIter.next();
												removeNode(apCpeTreeNode);
											}
											

											// Client keys must parse as decimal integers. The
											// parse below for the node id is not guarded, so a bad
											// key ends this mesh's work through the outer catch.
											for (String cpeSerial : ftApCpeList.keySet()) {
												ApCpeInfo apCpeInfo = ftApCpeList.get(cpeSerial);

												// Entries may repeat; the list is only used for
												// membership checks.
												integApCpeList.add(cpeSerial);


												CpeNode cpeNode = null;
												try {
													cpeNode = RenratorNMS.getRemoteCpeNodeCollection().getCpeNode(Integer.parseInt(cpeSerial));
												}
												catch(Exception err) {
													Debug.D0_AP(err.getMessage());
												}

												DefaultMutableTreeNode nmsApCpeNode = integratedCpeMap.get(cpeSerial);
												String cpeString = (cpeNode != null) ? cpeNode.getBasicCpeInfo().getCpeName() : "HOTCLIENT - " + apCpeInfo.getCpeSerialStr();
												
												if(nmsApCpeNode == null) {
													NmsTreeNode cpeTreeNode = new NmsTreeNode(cpeString, 7);
													cpeTreeNode.setNodeId(Integer.parseInt(cpeSerial));
													cpeTreeNode.setValue(cpeNode);
													cpeTreeNode.setSecondValue(apCpeInfo);
													//store AP serial No, to remove cpe from integrated map
													cpeTreeNode.setNodeMeshId(nodeApInfo.getApSerialNoInt());
													nmsApCpeNode = new DefaultMutableTreeNode(cpeTreeNode);
													integratedCpeMap.put(cpeSerial, nmsApCpeNode);

													addNode(nmsMeshApNode, nmsApCpeNode);
												}
												else {
													NmsTreeNode cpeTreeNode = (NmsTreeNode) nmsApCpeNode.getUserObject();
													
													cpeTreeNode.setText(cpeString);
													cpeTreeNode.setValue(cpeNode);
													cpeTreeNode.setSecondValue(apCpeInfo);
													cpeTreeNode.setNodeMeshId(nodeApInfo.getApSerialNoInt());
												}
											}
										}
									}

								}

								//Process for Nodes
								//bring in the deletion changes
								//first create a clone of the nodeMap, otherwise you will get ConcurrentModificationException
								HashMap<String, DefaultMutableTreeNode> nodeMapClone = (HashMap<String, DefaultMutableTreeNode>) nodeMap.clone();
								// nodeMap keys and node ids are both the node IP, so the
								// collection lookup uses the stored id.
								for (DefaultMutableTreeNode nmsMeshNode : nodeMapClone.values()) {
									NmsTreeNode obj = (NmsTreeNode) nmsMeshNode.getUserObject();
									
									NmsNode nmsNode = nmsCollection.getNmsNode(obj.getNodeId());
									//mobile non-head nodes are removed from the model when not in controller-less mode
									if(nmsNode != null && nmsNode.isMobileNode() && !isNoCtrlMode) {
										if(!nmsNode.isHeadNode()) {
											//for non-head clients, remove from model 
											DefaultMutableTreeNode mapMeshNode = nodeMap.remove(""+obj.getNodeId());
											if(meshNode.getIndex(mapMeshNode)!=-1)removeNode(mapMeshNode);
										}
										continue;
									}
									
									// A node missing from the collection loses its map entry and,
									// if still attached under this mesh, its tree node.
									if(nmsNode == null) {
										//node is not there in the collection. So, remove it from the list
										DefaultMutableTreeNode mapMeshNode = nodeMap.remove(""+obj.getNodeId());
										if(meshNode.getIndex(mapMeshNode)!=-1)removeNode(mapMeshNode);
										continue;
									}
								}
							}

							//bring in the deletion changes
							//first create a clone of the integratedApMap, otherwise you will get ConcurrentModificationException
							HashMap<String, DefaultMutableTreeNode> apMapClone = (HashMap<String, DefaultMutableTreeNode>) integratedApMap.clone();
							// This pass only drops the lookup entry for APs not seen in any mesh;
							// it doesn't touch the tree.
							for (DefaultMutableTreeNode nmsApNode : apMapClone.values()) {
								NmsTreeNode obj = (NmsTreeNode) nmsApNode.getUserObject();
								if(!integratedApList.contains(""+obj.getNodeId())) {
									integratedApMap.remove(""+obj.getNodeId());
								}
							}

							//bring in the deletion changes
							//first create a clone of the integratedCpeMap, otherwise you will get ConcurrentModificationException
							HashMap<String, DefaultMutableTreeNode> cpeMapClone = (HashMap<String, DefaultMutableTreeNode>) integratedCpeMap.clone();
							// Map-only cleanup for clients not seen under any AP in this pass.
							for (DefaultMutableTreeNode nmsCpeNode : cpeMapClone.values()) {
								NmsTreeNode obj = (NmsTreeNode) nmsCpeNode.getUserObject();
								if(!integApCpeList.contains(""+obj.getNodeId())) {
									integratedCpeMap.remove(""+obj.getNodeId());
								}
							}

						}
						catch(Exception err) {
							Debug.error(err);
						}
					}
				}
				//bring in the deletion changes
				//first create a clone of the meshMap, otherwise you will get ConcurrentModificationException
				HashMap<String, DefaultMutableTreeNode> meshMapClone = (HashMap<String, DefaultMutableTreeNode>) meshMap.clone();
				// A mesh missing from the collection loses its tree node, its three per-mesh maps
				// and its treeMap entry.
				for (DefaultMutableTreeNode meshNode : meshMapClone.values()) {
					NmsTreeNode mesh = (NmsTreeNode) meshNode.getUserObject();
					if(!renratorMeshColln.containsKey(""+mesh.getNodeId())) {
						String key = mesh.toString();
						DefaultMutableTreeNode node = meshMap.remove(key);
						//remove from the tree if the parent is present
						if(meshTree.getIndex(node)!=-1)removeNode(node);
						//remove all his others references
						meshNodeMap.remove(""+mesh.getNodeId());
						meshApMap.remove(""+mesh.getNodeId());
						meshCpeMap.remove(""+mesh.getNodeId());
						//remove from tree map also
						treeMap.remove(key);
					}
				}

				//Remove the meshTree node also from the root tree
				if(renratorMeshColln.size() <= 0 && meshTree != null) {
					//remove from the root tree
					if(this.getIndex(meshTree)!=-1)this.removeNode(meshTree);
					meshTree = null;
				}

			}


			// The standalone AP view is shown unless the preference is false; the default is true.
			boolean status = PersistenceManager.getInstance().getBoolPreference("showSAps", 0,true);
			if(status) {
				//For Stand Alone AP
				NmsTreeNode accessPoint = treeMap.get(NmsTreeNode.STAND_ALONE_AP_PREFIX);
				if(accessPoint == null) {
					accessPoint = new NmsTreeNode(NmsTreeNode.STAND_ALONE_AP_PREFIX, 1);
					treeMap.put(accessPoint.getText(), accessPoint);
				}

				if(sapTree == null) {
					//create the standalone AP wrapper node
					sapTree = new DefaultMutableTreeNode(accessPoint);
					addNode(this, sapTree);
				}
				//Now Get Standalone AP Collection
				getStandAloneApCollection();
				
				ArrayList<String> SCpeList = new ArrayList<String>();

				// Distinct group names that have at least one standalone AP. Groups not in this
				// list are removed in the cleanup below.
				ArrayList<String> apGroupNameList = new ArrayList<String>();
				
				HashMap<String, ArrayList<StandaloneApInfo>> loggedOutList  = new HashMap<String, ArrayList<StandaloneApInfo>>();
				
				if(NmsView.getInstance()!= null && NmsView.getInstance().getNmsMainPanel() != null) {
				}
				
				for (StandaloneApInfo standaloneApInfo : standaloneApInfoHash.values()) {
					String groupName = standaloneApInfo.getApGroupName();
					int apSerialInt = standaloneApInfo.getApSerialNoInt();
					if(!apGroupNameList.contains(groupName)) {
						if(!loggedOutList.containsKey(groupName)) {
							apGroupNameList.add(groupName);
						}
					}
				}
				//Sort Standalone AP Group Object
				SortedSet<String> set = new TreeSet<String>(ntMgrViewCollection.keySet()); 

				// Groups come from the view collection in key order, not from the APs. A group
				// with no standalone AP is created here and removed again at the end of the pass.
				Iterator<String> it=set.iterator();     
				while (it.hasNext()) {
					NtMgrViewInfo ntMgrViewInfo= ntMgrViewCollection.get(it.next());
					String groupName = ntMgrViewInfo.getViewId();
					NmsTreeNode sapGroup = treeMap.get(groupName);
					if(sapGroup == null) {
						//If there in no AP Group node with the same groupName, try searching it in the tree map and if that is present,
						//remove.
						for (String gn : treeMap.keySet()) {
							if(gn.equals(groupName)) {
								NmsTreeNode apGroupTreeNode = treeMap.get(gn);
								//first remove tree node
								DefaultMutableTreeNode node = standaloneApMap.remove(apGroupTreeNode.getText());
								//remove from the tree if the parent is present
								if(sapTree.getIndex(node)!=-1)removeNode(node);
								//remove from APGroup map also.
								sApGroupMap.remove(apGroupTreeNode.getText());
								//remove from tree map also.
								treeMap.remove(apGroupTreeNode.getText());
								break;
							}
						}

						sapGroup = new NmsTreeNode(groupName, 10);
						treeMap.put(groupName, sapGroup);
					}
					sapGroup.setNodeId(ntMgrViewInfo.getUniqueId());
					sapGroup.setValue(groupName);
					DefaultMutableTreeNode sapGroupNode = standaloneApMap.get(groupName);
					if(sapGroupNode == null) {
						sapGroupNode = new DefaultMutableTreeNode(sapGroup);
						standaloneApMap.put(groupName, sapGroupNode);
						addNode(sapTree, sapGroupNode);
					}

					//Add Standalone AP Under AP Group
					for (StandaloneApInfo standaloneApInfo : standaloneApInfoHash.values()) {
						String apGroupName = standaloneApInfo.getApGroupName();
						int apSerialInt = standaloneApInfo.getApSerialNoInt();
						if(groupName.equals(apGroupName)) {
							
							if(!loggedOutList.containsKey(groupName)) {
							
								HashMap<String, DefaultMutableTreeNode> sApNodeMap = sApGroupMap.get(groupName);
								if(sApNodeMap == null) {
									sApNodeMap = new HashMap<String, DefaultMutableTreeNode>();
									sApGroupMap.put(groupName, sApNodeMap);
								}
								ApNode apNode = apNodeCollection.getApNode(standaloneApInfo.getApSerialNoInt());
								NtClientApNode ntClientApNode = ntClientNodeCollection.get(standaloneApInfo.getApSerialNo());
								FtApCpeList ftApCpeList = null;
								if(apNode != null) {
									ftApCpeList = (FtApCpeList) apNode.getApSysConfig().getFtApCpeList().clone();
								}
								
								//check the down tree map preferences
								boolean hideDownSAps = PersistenceManager.getInstance().getBoolPreference("hideDownSAps", 0, false);
								// With the preference on, a down AP that is known to the AP
								// collection is removed from its group, and its clients are not
								// processed.
								if(hideDownSAps && apNode != null && !apNode.isApNodeUp()) {
									//remove its corresponding node from model
									DefaultMutableTreeNode sapNode = sApNodeMap.remove(apSerialInt+"");
									if(sapNode != null && sapGroupNode.getIndex(sapNode) != -1) removeNode(sapNode);
									continue;
								}
								
								DefaultMutableTreeNode nmsSapNode = sApNodeMap.get(standaloneApInfo.getApSerialNoInt()+"");
								// A down or unknown AP shows the client-side record when one
								// exists. Otherwise it shows the AP node, or a fallback label
								// built from the serial.
								Object refValue = ((ntClientApNode != null) && (apNode == null || !apNode.isApNodeUp())) ? ntClientApNode : apNode;
								
								String name = ((ntClientApNode != null) && (apNode == null || !apNode.isApNodeUp())) ? 
										ntClientApNode.getNtMgrApName() : 
											(apNode != null) ? apNode.toString() : "HOTPOINT - " + standaloneApInfo.getApSerialNo();
										if(nmsSapNode == null) {
											standaloneApInfo.getApSerialNo();
											NmsTreeNode nmsApNode = new NmsTreeNode(name, 6);
											nmsApNode.setNodeId(standaloneApInfo.getApSerialNoInt());
											nmsApNode.setValue(refValue);
											nmsApNode.setSecondValue(standaloneApInfo);
											// Standalone AP nodes carry 0 where mesh APs carry
											// their mesh id.
											nmsApNode.setNodeMeshId(0);
											nmsSapNode = new DefaultMutableTreeNode(nmsApNode);
											sApNodeMap.put(standaloneApInfo.getApSerialNoInt()+"", nmsSapNode);

											addNode(sapGroupNode, nmsSapNode);
										}
										else {
											//clear the children of a leaf AP node
											if(nmsSapNode.isLeaf() && nmsSapNode.getChildCount() == 0) {
												nmsSapNode.removeAllChildren();
											}
											standaloneApInfo.getApSerialNo();
											NmsTreeNode node = ((NmsTreeNode)nmsSapNode.getUserObject());
											boolean isRefreshNeeded = false;
											if(name.length() > node.getText().length()) {
												isRefreshNeeded = true;
											}
											
											node.setText(name);
											node.setValue(refValue);
											node.setSecondValue(standaloneApInfo);
											
											if(isRefreshNeeded) {
												treeModel.nodeStructureChanged(sapGroupNode);
											}
										}
										
										//clients are only processed for APs known to the AP collection
										if((apNode != null) && (ftApCpeList != null)) {
											ArrayList<DefaultMutableTreeNode> tmpSCpeNode = new ArrayList<DefaultMutableTreeNode>();
											
											// Same first-fill rule as for mesh APs. Here the moved
											// client's map entry is dropped in the removal loop
											// below.
											if(nmsSapNode.getChildCount() == 0) {
												//on first fill, drop the clients which are still recorded under another AP
												for(String cpeSerial:ftApCpeList.keySet()) {
													DefaultMutableTreeNode nmsSCpeNode = standaloneCpeMap.get(cpeSerial);
													
													if(nmsSCpeNode != null) {
														NmsTreeNode cpeTreeNode = (NmsTreeNode)nmsSCpeNode.getUserObject();
														//the client is recorded under a different AP
														if(cpeTreeNode.getNodeMeshId() != standaloneApInfo.getApSerialNoInt()) {
															tmpSCpeNode.add(nmsSCpeNode);
														}
													}
												}
											}

											// Clears the list for a down AP so that all of its
											// clients are removed below.
											if(!apNode.isApNodeUp()) {
												//clear this list if the AP is not up
												//so that offline cpes in the previous cycle has to be reset now.
												ftApCpeList.clear();
											}
											
											for(int index = 0; index < nmsSapNode.getChildCount(); index++) {
												DefaultMutableTreeNode nmsSCpeNode = (DefaultMutableTreeNode)nmsSapNode.getChildAt(index);
												NmsTreeNode cpeTreeNode = (NmsTreeNode)nmsSCpeNode.getUserObject();
												//If the cpelist doesn't contain cpe node, it means, it got disconnected
												if(!ftApCpeList.containsKey(""+cpeTreeNode.getNodeId())) {
													//remove only if the node is found
													if(nmsSapNode.getIndex(nmsSCpeNode)!=-1) {
														tmpSCpeNode.add(nmsSCpeNode);
													}
												}
											}

											//remove now
											Iterator<DefaultMutableTreeNode> sCpeIter = tmpSCpeNode.iterator();
											while(sCpeIter.hasNext()) {
												DefaultMutableTreeNode nmsSCpeNode = sCpeIter.next();
												NmsTreeNode cpeTreeNode = (NmsTreeNode)nmsSCpeNode.getUserObject();
												
												// standaloneCpeMap is shared by all groups, so
												// dropping the entry lets the client be created
												// again under its current AP.
												standaloneCpeMap.remove(""+cpeTreeNode.getNodeId());
												
												removeNode(nmsSCpeNode);
											}
											

											for (String cpeSerial : ftApCpeList.keySet()) {
												ApCpeInfo apCpeInfo = ftApCpeList.get(cpeSerial);

												// SCpeList holds each client serial once.
												if(!SCpeList.contains(cpeSerial)) {
													SCpeList.add(cpeSerial);
												}

												CpeNode cpeNode = null;
												try {
													cpeNode = RenratorNMS.getRemoteCpeNodeCollection().getCpeNode(Integer.parseInt(cpeSerial));
												}
												catch(Exception err) {
													Debug.D0_AP(err.getMessage());
												}

												DefaultMutableTreeNode nmsSCpeNode = standaloneCpeMap.get(cpeSerial);
												String cpeString = (cpeNode != null) ? cpeNode.getBasicCpeInfo().getCpeName() : "HOTCLIENT - " + apCpeInfo.getCpeSerialStr();
												
												if(nmsSCpeNode == null) {
													NmsTreeNode cpeTreeNode = new NmsTreeNode(cpeString, 7);
													cpeTreeNode.setNodeId(Integer.parseInt(cpeSerial));
													cpeTreeNode.setValue(cpeNode);
													cpeTreeNode.setSecondValue(apCpeInfo);
													
													//for standalone, use same variable for storing AP ID
													cpeTreeNode.setNodeMeshId(standaloneApInfo.getApSerialNoInt());
													nmsSCpeNode = new DefaultMutableTreeNode(cpeTreeNode);
													standaloneCpeMap.put(cpeSerial, nmsSCpeNode);
													addNode(nmsSapNode, nmsSCpeNode);
												}
												else {
													NmsTreeNode cpeTreeNode = (NmsTreeNode) nmsSCpeNode.getUserObject();
													
													cpeTreeNode.setText(cpeString);
													cpeTreeNode.setValue(cpeNode);
													cpeTreeNode.setSecondValue(apCpeInfo);
													cpeTreeNode.setNodeMeshId(standaloneApInfo.getApSerialNoInt());
												}
											}
										}
							}
						}

					}
				}
				//bring in the deletion changes
				HashMap<String, DefaultMutableTreeNode> apMapClone = (HashMap<String, DefaultMutableTreeNode>) standaloneApMap.clone();

				// For each group node: drop it if it never got an AP map, drop AP nodes no longer
				// listed for the group, then drop the group if no standalone AP names it.
				for (String gn : apMapClone.keySet()) {
					DefaultMutableTreeNode nmsSapGroupNode = apMapClone.get(gn);
					//get APMap
					HashMap<String, DefaultMutableTreeNode> sapGroup = sApGroupMap.get(gn);
					ArrayList<Integer> sapInfoList = new ArrayList<Integer>();
					for (StandaloneApInfo standaloneApInfo : standaloneApInfoHash.values()) {
						String apGroupName = standaloneApInfo.getApGroupName();
						if(!gn.equals(apGroupName)) {
							continue;
						}
						sapInfoList.add(standaloneApInfo.getApSerialNoInt());
					}
					// A group whose APs were never processed has no AP map and is removed whole.
					if(sapGroup == null) {
						sApGroupMap.remove(gn);
						removeNode(nmsSapGroupNode);
						standaloneApMap.remove(gn);
						continue;
					}
					//first create a clone of the group map, otherwise you will get ConcurrentModificationException
					HashMap<String, DefaultMutableTreeNode> sapMapClone = (HashMap<String, DefaultMutableTreeNode>) sapGroup.clone();
					for (DefaultMutableTreeNode nmsSapNode : sapMapClone.values()) {
						NmsTreeNode obj = (NmsTreeNode) nmsSapNode.getUserObject();
						// The node id is auto-boxed to Integer, so this compares against the
						// serial numbers collected above.
						if(!sapInfoList.contains(obj.getNodeId())) {
							if(nmsSapGroupNode.getIndex(nmsSapNode) != -1) removeNode(nmsSapNode);
							sapGroup.remove(""+obj.getNodeId());
						}
					}

					if(!apGroupNameList.contains(gn)) {
						sApGroupMap.remove(gn);
						removeNode(nmsSapGroupNode);
						standaloneApMap.remove(gn);
					}
				}

				//bring in the deletion changes
				HashMap<String, DefaultMutableTreeNode> sCpeMapClone = (HashMap<String, DefaultMutableTreeNode>) standaloneCpeMap.clone();
				// Map-only cleanup for standalone clients not seen under any AP in this pass.
				for (DefaultMutableTreeNode nmsSCpeNode : sCpeMapClone.values()) {
					NmsTreeNode obj = (NmsTreeNode) nmsSCpeNode.getUserObject();
					if(!SCpeList.contains(""+obj.getNodeId())) {
						standaloneCpeMap.remove(""+obj.getNodeId());
					}
				}

				//no standalone AP groups
				if(apGroupNameList.size() <= 0) {
					// With no groups the wrapper's treeMap entry goes too, so a fresh one is
					// created when groups return.
					treeMap.remove(NmsTreeNode.STAND_ALONE_AP_PREFIX);

					if(sapTree != null) {
						//remove from the root tree
						if(this.getIndex(sapTree) != -1) this.removeNode(sapTree);
						sapTree = null;
					}
				}
			}
			else {
				treeMap.remove(NmsTreeNode.STAND_ALONE_AP_PREFIX);

				if(sapTree != null) {
					//remove from the root tree
					if(this.getIndex(sapTree) != -1) this.removeNode(sapTree);
					sapTree = null;
				}
			}

			//For StandaloneCpe
			boolean cpeStatus = PersistenceManager.getInstance().getBoolPreference("showCPEView", -2,true);
			// The CPE view is shown unless the preference is false; the default is true.
			if(cpeStatus) {
				NmsTreeNode scpe = treeMap.get(NmsTreeNode.CPE_PREFIX);
				if(scpe == null) {
					scpe = new NmsTreeNode(NmsTreeNode.CPE_PREFIX, 9);
					treeMap.put(scpe.getText(), scpe);
				}

				if(scpeTree == null) {
					//create the standalone CPE wrapper node
					scpeTree = new DefaultMutableTreeNode(scpe);
					addNode(this, scpeTree);
				}
				//Now Get Standalone CPE Collection
				getStandAloneApCollection();
				
				// Only CPEs flagged as standalone get nodes, keyed by the decimal string of their
				// serial.
				for (CpeInfo cpeInfo : cpeInfoCollection.values()) {
					if(cpeInfo.isStandAloneCpe()) {
						CpeNode cpeNode = cpeNodeCollection.getCpeNode(cpeInfo.getCpeSerial());
						
						DefaultMutableTreeNode nmsScpeNode = scpeMap.get(""+cpeInfo.getCpeSerialInt());
						if(nmsScpeNode == null) {
							String serialNo = cpeInfo.getCpeSerialStr();
							String scpeString = (cpeNode != null) ? cpeNode.getBasicCpeInfo().getCpeName() : "HOTCLIENT - " + serialNo;
							NmsTreeNode cpeTreeNode = new NmsTreeNode(scpeString, 8);
							cpeTreeNode.setNodeId(cpeInfo.getCpeSerialInt());
							cpeTreeNode.setValue(cpeNode);
							cpeTreeNode.setSecondValue(cpeInfo);
							// Standalone CPE nodes carry -2 here instead of an AP serial.
							cpeTreeNode.setNodeMeshId(-2);
							
							nmsScpeNode = new DefaultMutableTreeNode(cpeTreeNode);
							scpeMap.put(""+cpeInfo.getCpeSerialInt(), nmsScpeNode);

							addNode(scpeTree, nmsScpeNode);
						}
						else {
							String serialNo = cpeInfo.getCpeSerialStr();
							String scpeString = (cpeNode != null) ? cpeNode.getBasicCpeInfo().getCpeName() : "HOTCLIENT - " + serialNo;
							
							NmsTreeNode node = ((NmsTreeNode)nmsScpeNode.getUserObject());
							
							node.setText(scpeString);
							node.setValue(cpeNode);
							node.setSecondValue(cpeInfo);
						}
						
					}
				}
				//bring in the deletion changes
				HashMap<String, DefaultMutableTreeNode> sCpeMapClone = (HashMap<String, DefaultMutableTreeNode>) scpeMap.clone();
				for (DefaultMutableTreeNode nmsSCpeNode : sCpeMapClone.values()) {
					NmsTreeNode obj = (NmsTreeNode) nmsSCpeNode.getUserObject();
					CpeInfo cpeInfo = (CpeInfo) obj.getSecondValue();
					// Removal depends only on the CpeInfo stored on the node at its last update.
					if(!cpeInfo.isWriteToFile()) {
						if(scpeTree.getIndex(nmsSCpeNode) != -1) removeNode(nmsSCpeNode);
						scpeMap.remove(""+obj.getNodeId());
					}
				}

			}
			else {
				treeMap.remove(NmsTreeNode.CPE_PREFIX);

				if(scpeTree != null) {
					//remove from the root tree
					if(this.getIndex(scpeTree) != -1) this.removeNode(scpeTree);
					scpeTree = null;
				}
			}

		}
		catch(Exception err) {
			Debug.error(err);
		}		
	}
	
	/**
	 * Refreshes the cached collections used by the standalone sections. A failure is logged, and
	 * the fields that were not yet reassigned keep their earlier values, or null on the first
	 * call.
	 */
	public void getStandAloneApCollection() {
		String fn= "NmsTreeModel :: getStandAloneApCollection";
		try {
					
			standaloneApInfoHash = RenratorNMS.getRemoteStandaloneApMgr() ;
			apNodeCollection = RenratorNMS.getRemoteApCollection(0);
			cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
			cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection() ;
			ntMgrViewCollection = NtMgrViewCollection.getInstance();
			ntClientNodeCollection =  RenratorNMS.getRemoteNtClientApNodeCollection();
			
		}
		catch(Exception err) {
			Debug.D0_AP(fn + err.getMessage());
		}
		
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public Icon getIcon() {
		return icon;
	}

	/**
	 * Creates or updates the tree node for a mesh node and registers it in nodeMap under its IP.
	 * It doesn't attach the node; the caller does that.
	 */
	public DefaultMutableTreeNode getMeshNode(int meshId, NmsNode nmsNode, HashMap<String, DefaultMutableTreeNode> nodeMap) {
		DefaultMutableTreeNode nmsMeshNode = nodeMap.get(""+nmsNode.getNodeIp());
		if(nmsMeshNode == null) {
			NmsTreeNode node = new NmsTreeNode(nmsNode.toString(), 4);
			node.setNodeId(nmsNode.getNodeIp());
			node.setValue(nmsNode);
			node.setNodeMeshId(meshId);
			nmsMeshNode = new DefaultMutableTreeNode(node);
			nodeMap.put(""+nmsNode.getNodeIp(), nmsMeshNode);
		}
		else {
			NmsTreeNode node = ((NmsTreeNode)nmsMeshNode.getUserObject());
			node.setText(nmsNode.toString());
			node.setValue(nmsNode);
			node.setNodeMeshId(meshId);
		}
		return nmsMeshNode;
	}


	/**
	 * Returns the existing AP tree node only when the map has one with this serial and it is still
	 * a direct child of nmsMeshNode, otherwise null.
	 */
	public DefaultMutableTreeNode getMeshApNode(int apSerialInt, DefaultMutableTreeNode nmsMeshNode, HashMap<String, DefaultMutableTreeNode> integratedApMap) {

		DefaultMutableTreeNode nmsMeshApNode = null;
		DefaultMutableTreeNode nmsMApNode = integratedApMap.get(""+apSerialInt);
		if(nmsMApNode != null) {
			//We have to check the Node entry, whether in the mesh also or not
			NmsTreeNode nmsApNode = (NmsTreeNode)nmsMApNode.getUserObject();
			NodeApInfo nodeApInfp = (NodeApInfo) nmsApNode.getSecondValue();
			if(nmsApNode.getNodeId() == apSerialInt) {
				//it found the entry in the integratedApMap
				DefaultMutableTreeNode nmsIApNode = integratedApMap.get(""+nmsApNode.getNodeId());
				if((nmsMeshNode.getIndex(nmsMApNode) != -1) && (nmsIApNode != null)) {
					//valid only if it is still a child of this mesh node, otherwise return null
					nmsMeshApNode = nmsMApNode;
				}
			}
		}
		return nmsMeshApNode;
	}

	private boolean isApListed(FtApInfoHash ftApInfoHash, int apSerialInt) {
		for (NodeApInfo nodeApInfo : ftApInfoHash.values()) {
			if(nodeApInfo.getApSerialNoInt() == apSerialInt) return true;
		}
		return false;
	}
}
