/*
 * Lets the user pick one DCU configuration group of a mesh to reconcile. initData groups the
 * mesh's nodes by DCU configuration and shows, for each group, a radio button above a wrapped list
 * of its nodes. It records each button under the group's first node. doOk finds the selected
 * button and stores that first node as the selected DCU node; when nothing is selected it shows an
 * error and returns false. Callers read the result with getSelectedDcuNode.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DcuReconcilePanel extends AbstractConfigPanel{
	int currentMeshId=0;
	                            
		private javax.swing.JPanel jPanel1;
		private javax.swing.JPanel jPanel2;
		private javax.swing.JTextArea jTextArea1;
		private WrappingLabel dcuComment;
		private javax.swing.ButtonGroup buttonGroup;
		/**
		 * Field initializers, including radioBtnHash, run right after super() and before this
		 * body, so the map exists when initData fills it. The comment label must exist before
		 * initComponents places it.
		 */
		public DcuReconcilePanel (int meshId) {
			super();
			currentMeshId=meshId;
			String message="Please select a node set for reconcile from the list. Selected node set DCU configuration will get applied on all 59XX"
				+" and 7xxx-900 nodes in the mesh.\nAfter applying this configuration the mesh will be rebooted.";
			dcuComment=new WrappingLabel(message, true);
		   
			initComponents();
			initData();
		
		}                        
		
		private void initComponents() {
		    	
		    	
			jPanel1 = new javax.swing.JPanel();
			// The WrappingLabel is stored in a JTextArea field, so WrappingLabel is a JTextArea
			// subtype.
			jTextArea1 = dcuComment;
			jPanel2 = new javax.swing.JPanel();

			setPreferredSize(new java.awt.Dimension(600, 275));
			setLayout(new java.awt.BorderLayout());

			jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
			jPanel1.setLayout(new java.awt.BorderLayout(0, 10));
			jPanel1.add(jTextArea1, java.awt.BorderLayout.NORTH);

			// jPanel2 stacks one radio row and one node list per configuration group; initData
			// fills it.
			jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));
			jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

			add(jPanel1, java.awt.BorderLayout.CENTER);

		} 
		
		private void initData()
		{
			// Each value of the returned map is one group of nodes that share a DCU configuration.
			MeshwideConfigHashTable mwCfgHash=new MeshwideConfigHashTable(currentMeshId, 7);
			
	        HashMap<Integer, ArrayList<NmsNode>>dcuCfgHash=mwCfgHash.getDcuConfigHash();
			
			// A single ButtonGroup spans all groups, so at most one radio button is selected at a
			// time.
			buttonGroup = new ButtonGroup();
			
			 
			 for (ArrayList<NmsNode>nodeArray : dcuCfgHash.values())
			 {
				
	        	 JPanel rPanel=new JPanel();
	        	 JPanel lPanel=new JPanel();
	        	
	        	
	        	
	        	 JRadioButton rb = new JRadioButton();
	        	     
             NmsNode firstNode=null;
             StringBuffer sb=new StringBuffer();
	         // Names are joined with a comma and newline, so each node shows on its own line; the
	         // first node becomes the group's key.
	         for (int i=0;i<nodeArray.size();i++)
	         {
	        	 NmsNode n=nodeArray.get(i);
	             if(i==0)
	            	 firstNode=n;
	             sb.append(n.toString());
	             if(i+1<nodeArray.size())
	            	 sb.append(", \n");
	         }
	         rb.setText(Utils.getBundleString("Nodes_sharing_this_configuration") +":");
			 WrappingLabel nodesLabel = new WrappingLabel(sb.toString(), true);
		     nodesLabel.setAlignmentX(LEFT_ALIGNMENT);
		    
		     
	         rPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	         
	         
	         lPanel.setLayout(new BoxLayout(lPanel, BoxLayout.Y_AXIS));
	         
		    
             buttonGroup.add(rb);
             rPanel.add(rb);
             
	         lPanel.add(nodesLabel);
             
             
             
             jPanel2.add(rPanel);
             jPanel2.add(lPanel);

             // The button is keyed by the group's first node; an empty group leaves firstNode
             // null, which HashMap accepts as a key.
             radioBtnHash.put(firstNode,rb);

			 }
		
		
	}
		
		@Override
		public void doCancel(Object o) {
			
		}

		@Override
		public boolean doOk(Object o) {
			 // HashMap iteration order is unspecified, but at most one button can be selected, so
			 // the result does not depend on it.
			 boolean selected=false;
			 for (Iterator iterator = radioBtnHash.keySet().iterator(); iterator.hasNext();) {
				 NmsNode n = (NmsNode)iterator.next();
	             
	             JRadioButton radioBtn=radioBtnHash.get(n);
	             if(radioBtn.isSelected())
	             {
	            	selected=true;
	            	setSelectedDcuNode(n); 
	            	break;
	             }
	        }
			 if(!selected)
			 {
				
		    	// Returning false tells the caller that the input was not accepted.
		    	JOptionPane.showMessageDialog(this, "Please select a node set from the list.", "No Node Set Is Selected", JOptionPane.ERROR_MESSAGE);
		    	return false;
			    
	        }
			 return true;
		}
		public NmsNode getSelectedDcuNode() {
			return selectedDcuNode;
		}
		public void setSelectedDcuNode(NmsNode selectedDcuNode) {
			this.selectedDcuNode = selectedDcuNode;
		}
		private HashMap<NmsNode,JRadioButton>radioBtnHash= new HashMap<NmsNode,JRadioButton>();
		private NmsNode selectedDcuNode=null;
	
	
		

		
	/**
	 * Standalone launcher that opens the panel in an OkCancelDialog for a fixed mesh id.
	 */
	public static void main(String args[]) {

		Frame topFrame = NmsView.getInstance();
		int meshId=164;

		new OkCancelDialog(topFrame, true, Utils.getBundleString("Compare_DCU_Configuration"),new DcuReconcilePanel(meshId), Utils.getBundleString("Ok"),Utils.getBundleString("Cancel"));


	}

}
