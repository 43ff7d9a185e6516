/*
 * Builds the form for creating one multicast group in the current mesh. The user either allows all
 * multicast traffic or types a multicast address into four octet fields, then moves nodes from an
 * available list to a multicast list in a dual-list panel. On OK, doOk validates the input, builds
 * one MulticastConfig from the chosen address and node IPs, and appends it to every MeshwideConfig
 * in the map given to the constructor. It then exposes that map and the mesh id through the
 * inherited config and configMeshId fields. The constructor's order matters: widgets first, then
 * fieldArray, which the key handler, range check and document listener all read.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.gui.DisabledList;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.MulticastConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class NewMulticastPanel extends AbstractConfigPanel {

    /**
     * Fetched for the current mesh in the constructor; stays null if that fetch fails, and then
     * initData adds no nodes and doOk refuses to save.
     */
    private NmsNodeCollection nmsNodeCollection = null;
    
    private int currentMeshId;
    /**
     * Configuration for the head node's type. doOk checks it alone for an existing group with the
     * same address, while the new group is added to every entry of mcMap.
     */
    private MeshwideConfig mc;
    private HashMap<String, MeshwideConfig> mcMap = null;
    private String nodeType;
    private DualListPanel castDualListPanel;

    /**
     * Four octets of an IPv4 address; fieldArray holds the octet fields in left-to-right order
     * once createFieldArray has run.
     */
    private final int FIELD_ARRAY_SIZE = 4;
    private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];
    

    
    /** Creates new form NewMulticastPanel */
    public NewMulticastPanel(final HashMap<String, MeshwideConfig> mcMap) {
        // Any failure in the lookups below is only logged, so the panel still builds. With a null
        // map, as passed by main, mcMap.get throws after nmsNodeCollection is set, so this.mcMap
        // stays null and doOk reports that configuration data is unavailable.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            nodeType = nmsNodeCollection.getHeadNode().getNodeSysConfig().getNodeType();
            mc = mcMap.get(nodeType);
            this.mcMap = mcMap;
        } catch (Exception e) {
            Debug.error(e);
        } 
        
        // initComponents creates the octet fields, and createFieldArray can only collect them
        // afterwards; the key listeners read fieldArray when keys are typed, and addValidation
        // reads it at once.
        initComponents();
        createFieldArray();
        
// *** DUAL list insert panel
        castDualListPanel = (DualListPanel)dualListPanel;
        // Installs the Add and Add All handlers, which reject duplicates and more than 32
        // multicast nodes.
        addActionListeners(castDualListPanel);
// *** END DUAL list panel
        
        initData();
        
       /**************************
         * Validation
         **************************/
        addValidation();
        
        // The radio buttons are shown only for Leo-only or Gemini-only collections. When hidden,
        // the specific-IP button stays selected as set in initComponents, so a specific address is
        // always required.
        if (nmsNodeCollection != null && (nmsNodeCollection.isLeoOnly() || nmsNodeCollection.isGeminiOnly())) {
        	allRadioButton.setVisible(true);
        	specificIpRadioButton.setVisible(true);
        } else {
        	allRadioButton.setVisible(false);
        	specificIpRadioButton.setVisible(false);
        }
        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jPanel5 = new JPanel();
        jPanel3 = new JPanel();
        allRadioButton = new JRadioButton();
        specificIpRadioButton = new JRadioButton();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jPanel4 = new JPanel();
        ip1TextField = new JTextField();
        jLabel16 = new JLabel();
        ip2TextField = new JTextField();
        jLabel17 = new JLabel();
        ip3TextField = new JTextField();
        jLabel18 = new JLabel();
        ip4TextField = new JTextField();
        // Held in a JPanel-typed field and cast to DualListPanel in the constructor to reach its
        // list models.
        dualListPanel = new DualListPanel(
                Utils.getBundleString("Available_Nodes"),
                Utils.getBundleString("Multicast_Nodes")
                );

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BorderLayout());

        jPanel1.setAlignmentX(0.0F);
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));

        jPanel5.setLayout(new BorderLayout());

        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));

        buttonGroup1.add(allRadioButton);
        allRadioButton.setText(Utils.getBundleString("Allow_all_Multicast_Traffic"));
        allRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                allRadioButtonActionPerformed(evt);
            }
        });
        jPanel3.add(allRadioButton);

        buttonGroup1.add(specificIpRadioButton);
        // Selected by default, so the octet fields start enabled and doOk validates the typed
        // address unless the user picks the all-traffic option.
        specificIpRadioButton.setSelected(true);
        specificIpRadioButton.setText(Utils.getBundleString("Allow_Multicast_Traffic_for_specific_IP_Address"));
        specificIpRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                specificIpRadioButtonActionPerformed(evt);
            }
        });
        jPanel3.add(specificIpRadioButton);

        jPanel5.add(jPanel3, BorderLayout.NORTH);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText(Utils.getBundleString("Multicast_IP_Address:"));
        jPanel2.add(jLabel1);

        jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.LINE_AXIS));

        ip1TextField.setColumns(3);
        // verifyMulticastAddress picks its range checks by this name; renaming it would silently
        // fall back to the 0–255 range.
        ip1TextField.setName("firstOctet");
        // Each of the first three fields handles '.' by jumping to the next octet, so an address
        // can be typed in one pass.
        ip1TextField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(KeyEvent evt) {
				keyTypedListener(evt);
			}
        	
        });
        jPanel4.add(ip1TextField);

        jLabel16.setText(".");
        jPanel4.add(jLabel16);

        ip2TextField.setColumns(3);
        ip2TextField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(KeyEvent evt) {
				keyTypedListener(evt);
			}
        	
        });
        jPanel4.add(ip2TextField);

        jLabel17.setText(".");
        jPanel4.add(jLabel17);

        ip3TextField.setColumns(3);
        ip3TextField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(KeyEvent evt) {
				keyTypedListener(evt);
			}
        	
        });
        jPanel4.add(ip3TextField);

        jLabel18.setText(".");
        jPanel4.add(jLabel18);

        ip4TextField.setColumns(3);
        // Gets no dot-advancing key listener because no field follows it; the name selects the
        // 1–254 range.
        ip4TextField.setName("lastOctet");
        jPanel4.add(ip4TextField);

        jPanel2.add(jPanel4);

        jPanel5.add(jPanel2, BorderLayout.CENTER);

        jPanel1.add(jPanel5);

        add(jPanel1, BorderLayout.NORTH);
        // Adds a 30-pixel vertical gap below the radio-button and address area.
        add(Box.createRigidArea(new Dimension(0, 30)));

        dualListPanel.setAlignmentX(0.0F);
// *** DUAL LIST insert panel
        add(dualListPanel, BorderLayout.CENTER);
// *** END DUAL list panel

    }

    /**
     * A typed '.' in a non-empty octet field moves focus to the next field and selects its text,
     * so typing "239" and '.' in the first field jumps to the second. Consuming the event keeps
     * the dot out of the field.
     */
    private void keyTypedListener(KeyEvent evt) {
    	if (evt.getKeyChar() == '.') {
    		JTextField source = (JTextField)(evt.getSource());
    		if (source.getText().length() < 1) {
    			// An empty field keeps focus and leaves the event unconsumed, so a leading dot
    			// does not skip an octet.
    			return;
    		}
    		// Typing '.' moves focus to the next octet field
    		for (int i = 0; i < 3; i++) {
    			if (source == fieldArray[i] ) {
    				fieldArray[i+1].requestFocus();
    				fieldArray[i+1].selectAll();
    				evt.consume();
    				return;
    			}
    		}
    	}

    }
    
    /**
     * Re-enables the octet fields; their text was cleared when the all-traffic button was chosen.
     */
    private void specificIpRadioButtonActionPerformed(ActionEvent evt) {
    	for (int i = 0; i < 4; i++) {
    		fieldArray[i].setEnabled(true);
    	}
    }

    
    
    /**
     * Clears and disables the octets because doOk then ignores them and uses
     * ShowMulticastPanel.ALL_MULTICAST_TRAFFIC_IP instead.
     */
    private void allRadioButtonActionPerformed(ActionEvent evt) {
    	for (int i = 0; i < 4; i++) {
    		fieldArray[i].setText("");
    		fieldArray[i].setEnabled(false);
    	}
    }


// *** DUAL list panel insert
	public static void addLeftButtons(final DualListPanel castDualListPanel) {
		// Add an "Add >" button to the left panel of the DualPanel
		final DualListPanel dualListPanel = castDualListPanel;
		// Builds separate Add and Add All buttons in the left button panel, using the same checks
		// as the handlers that addActionListeners installs; the constructor of this panel uses
		// addActionListeners.
		JButton addButton = new JButton(Utils.getBundleString("Add_>"));
		addButton.setToolTipText(Utils.getBundleString("Move_selected_items_right"));
		addButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				int[] selectedIndices = dualListPanel.leftList.getSelectedIndices();
				ArrayList<String> fooArray = new ArrayList<String>();
				Object myObject = "";
				// Check to see if anything is already in the right list.
				for (int i=0; i < selectedIndices.length; i++) {
					myObject = dualListPanel.leftListModel.get(selectedIndices[i]);
					if (dualListPanel.rightListModel.contains(myObject.toString())) {					
				       	JOptionPane.showMessageDialog(
                                dualListPanel, 
                                "Node already added to Multicast Nodes", 
                                Utils.getBundleString("Move_Error"),  
                                JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				
				// A scratch model counts the right list plus the selection before anything moves.
				// With 30 nodes on the right and 3 selected it holds 33, which exceeds 32, so the
				// error is shown and the right list is unchanged.
				SortedListModel tempListModel = new SortedListModel();
				
				// Add existing right list elements to the temp list
		        for (int i = 0; i < dualListPanel.rightListModel.getSize(); i++) {
		        	myObject = dualListPanel.rightListModel.getElementAt(i);        	
		        	tempListModel.addElement(myObject);
		        }
		        
				// Add selected elements to the temp list
				for (int i=0; i < selectedIndices.length; i++) {
					myObject = dualListPanel.leftListModel.get(selectedIndices[i]);
					// Right-list entries are stored as strings taken from the left items'
					// toString, which is also what the contains checks compare against.
					tempListModel.addElement(myObject.toString());
				}
				
				if (tempListModel.getSize() > 32) {
			       	JOptionPane.showMessageDialog(
			                dualListPanel, 
			                "A maximum of 32 nodes may be in a multicast group", 
			                Utils.getBundleString("Move_Error"),  
			                JOptionPane.ERROR_MESSAGE);
			       	return;
				}
				
				// Add only the selected item to the right List
				for (int i=0; i < selectedIndices.length; i++) {
					myObject = dualListPanel.leftListModel.get(selectedIndices[i]);
					// Verify that we have not saved this one already
					if (dualListPanel.rightListModel.contains(myObject.toString())) {
						continue;
					}
					dualListPanel.rightListModel.addElement(myObject.toString());
				}
				// Scrolls the right list to its last index and lets the dual panel update its
				// Remove All button for the new contents.
				dualListPanel.rightList.ensureIndexIsVisible(dualListPanel.rightListModel.getSize() - 1);
				dualListPanel.enableDisableRemoveAllButton();
			}

		});

		dualListPanel.leftButtonPanel.add(addButton);

		JButton addAllButton = new JButton(Utils.getBundleString("Add_All_>>"));
		addAllButton.setToolTipText(Utils.getBundleString("Move_all_items_right"));
		addAllButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				ArrayList<String> fooArray = new ArrayList<String>();
				Object myObject = "";
				// Check to see if anything is already in the right list.
				for (int i = 0; i < dualListPanel.leftListModel.getSize(); i++) {
					myObject = dualListPanel.leftListModel.get(i);
					if (dualListPanel.rightListModel.contains(myObject.toString())) {					
				       	JOptionPane.showMessageDialog(
                                dualListPanel, 
                                "Node already added to Multicast Nodes", 
                                Utils.getBundleString("Move_Error"),  
                                JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				
				SortedListModel tempListModel = new SortedListModel();
				
				// Add existing right list elements to the temp list
		        for (int i = 0; i < dualListPanel.rightListModel.getSize(); i++) {
		        	myObject = dualListPanel.rightListModel.getElementAt(i);        	
		        	tempListModel.addElement(myObject);
		        }
		        
				// Add all left list elements to the temp list
		        for (int i = 0; i < dualListPanel.leftListModel.getSize(); i++) {
		        	myObject = dualListPanel.leftListModel.getElementAt(i);        	
		        	tempListModel.addElement(myObject.toString());
		        }
				
				if (tempListModel.getSize() > 32) {
			       	JOptionPane.showMessageDialog(
			                dualListPanel, 
			                "A maximum of 32 nodes may be in a multicast group", 
			                Utils.getBundleString("Move_Error"),  
			                JOptionPane.ERROR_MESSAGE);
			       	return;
				}
				
				// Add all of the items to the right list as long as they are not there!!
				for (int i = 0; i < dualListPanel.leftListModel.getSize(); i++) {
					myObject = dualListPanel.leftListModel.get(i);
					// Verify that we have not saved this one already
					if (dualListPanel.rightListModel.contains(myObject.toString())) {
						continue;
					}					
					dualListPanel.rightListModel.addElement(myObject.toString());
				}
				dualListPanel.rightList.ensureIndexIsVisible(dualListPanel.rightListModel.getSize() - 1);
				dualListPanel.enableDisableRemoveAllButton();
			}

		});

		dualListPanel.leftButtonPanel.add(addAllButton);
	}

	/**
	 * Installs the Add and Add All logic through the dual panel's setters instead of new buttons.
	 * Each handler runs three passes: reject if any candidate is already on the right, reject if
	 * the right list plus the candidates would exceed 32, then append each candidate string not
	 * already present.
	 */
	public static void addActionListeners(final DualListPanel castDualListPanel) {
		final DualListPanel dualListPanel = castDualListPanel;

		dualListPanel.setAddActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// Indices refer to leftListModel; an empty selection passes both checks and adds
				// nothing.
				int[] selectedIndices = dualListPanel.leftList.getSelectedIndices();
				ArrayList<String> fooArray = new ArrayList<String>();
				Object myObject = "";
				// Check to see if anything is already in the right list.
				for (int i=0; i < selectedIndices.length; i++) {
					myObject = dualListPanel.leftListModel.get(selectedIndices[i]);
					if (dualListPanel.rightListModel.contains(myObject.toString())) {					
				       	JOptionPane.showMessageDialog(
                                dualListPanel, 
                                "Node already added to Multicast Nodes", 
                                Utils.getBundleString("Move_Error"),  
                                JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				
				SortedListModel tempListModel = new SortedListModel();
				
				// Add existing right list elements to the temp list
		        for (int i = 0; i < dualListPanel.rightListModel.getSize(); i++) {
		        	myObject = dualListPanel.rightListModel.getElementAt(i);        	
		        	tempListModel.addElement(myObject);
		        }
		        
				// Add selected elements to the temp list
				for (int i=0; i < selectedIndices.length; i++) {
					myObject = dualListPanel.leftListModel.get(selectedIndices[i]);
					tempListModel.addElement(myObject.toString());
				}
				
				// 32 is the cap on nodes in one multicast group; the count includes nodes already
				// on the right.
				if (tempListModel.getSize() > 32) {
			       	JOptionPane.showMessageDialog(
			                dualListPanel, 
			                "A maximum of 32 nodes may be in a multicast group", 
			                Utils.getBundleString("Move_Error"),  
			                JOptionPane.ERROR_MESSAGE);
			       	return;
				}
				
				// Add only the selected item to the right List
				for (int i=0; i < selectedIndices.length; i++) {
					myObject = dualListPanel.leftListModel.get(selectedIndices[i]);
					// Verify that we have not saved this one already
					if (dualListPanel.rightListModel.contains(myObject.toString())) {
						continue;
					}
					dualListPanel.rightListModel.addElement(myObject.toString());
				}
				// Scrolls to the last index of the right list and refreshes the Remove All button
				// state.
				dualListPanel.rightList.ensureIndexIsVisible(dualListPanel.rightListModel.getSize() - 1);
				dualListPanel.enableDisableRemoveAllButton();
			}
		});

		dualListPanel.setAddAllActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				ArrayList<String> fooArray = new ArrayList<String>();
				Object myObject = "";
				// Check to see if anything is already in the right list.
				for (int i = 0; i < dualListPanel.leftListModel.getSize(); i++) {
					myObject = dualListPanel.leftListModel.get(i);
					if (dualListPanel.rightListModel.contains(myObject.toString())) {					
				       	JOptionPane.showMessageDialog(
                                dualListPanel, 
                                "Node already added to Multicast Nodes", 
                                Utils.getBundleString("Move_Error"),  
                                JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				
				SortedListModel tempListModel = new SortedListModel();
				
				// Add existing right list elements to the temp list
		        for (int i = 0; i < dualListPanel.rightListModel.getSize(); i++) {
		        	myObject = dualListPanel.rightListModel.getElementAt(i);        	
		        	tempListModel.addElement(myObject);
		        }
		        
				// Add all left list elements to the temp list
		        for (int i = 0; i < dualListPanel.leftListModel.getSize(); i++) {
		        	myObject = dualListPanel.leftListModel.getElementAt(i);        	
		        	tempListModel.addElement(myObject.toString());
		        }
				
				// Rejected when the right list plus the entire left list would exceed 32, even if
				// the user wanted fewer.
				if (tempListModel.getSize() > 32) {
			       	JOptionPane.showMessageDialog(
			                dualListPanel, 
			                "A maximum of 32 nodes may be in a multicast group", 
			                Utils.getBundleString("Move_Error"),  
			                JOptionPane.ERROR_MESSAGE);
			       	return;
				}
				
				// Add all of the items to the right list as long as they are not there!!
				for (int i = 0; i < dualListPanel.leftListModel.getSize(); i++) {
					myObject = dualListPanel.leftListModel.get(i);
					// Verify that we have not saved this one already
					if (dualListPanel.rightListModel.contains(myObject.toString())) {
						continue;
					}					
					dualListPanel.rightListModel.addElement(myObject.toString());
				}
				dualListPanel.rightList.ensureIndexIsVisible(dualListPanel.rightListModel.getSize() - 1);
				dualListPanel.enableDisableRemoveAllButton();
			}
		});

	}

    private ButtonGroup buttonGroup1;
    /**
     * Same object as castDualListPanel, typed as JPanel for layout.
     */
    private JPanel dualListPanel;
    private JLabel jLabel1;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JRadioButton allRadioButton;
    private JRadioButton specificIpRadioButton;
    /**
     * Public octet fields; fieldArray refers to these same objects, and doOk and
     * verifyMulticastAddress read their text.
     */
    public  javax.swing.JTextField ip1TextField;
    public  javax.swing.JTextField ip2TextField;
    public  javax.swing.JTextField ip3TextField;
    public  javax.swing.JTextField ip4TextField;

    /**
     * Array order is octet order: the dot key moves from index i to i+1, and the range check and
     * document listener walk the fields in this order.
     */
    private void createFieldArray() {
    	fieldArray[0] = ip1TextField;
    	fieldArray[1] = ip2TextField;
    	fieldArray[2] = ip3TextField;
    	fieldArray[3] = ip4TextField;
    }
    
    private void initData() {
        if (nmsNodeCollection == null) {
            return;
        }
        // Fills the left list with every node that is neither mobile nor a standby gateway server.
        // Each ComboItem carries the node's up state along with its label.
        Collection nodes = nmsNodeCollection.values();
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            NmsNode node = (NmsNode) iter.next();
            if (!node.isMobileNode() && !node.isStandbyGwServer()) {
            	// Exclude mobileNodes
            	if (node.hasTwin()) {
                    castDualListPanel.leftListModel.addElement(new ComboItem(node.toUniqueString(), node.isNodeUp()));
            	} else {
                    castDualListPanel.leftListModel.addElement(new ComboItem(node.toString(), node.isNodeUp()));
            	}
            }
        }
        // When the first item added to the listModel appears in the list box, highlight it, if its a valid node
    	// Otherwise bypass servers that aren't eligible
    	((DisabledList)castDualListPanel.leftList).setFirstValidIndex();
    }
    
    /**
     * Checks run in order: meshwide nodes down, data present, address valid, address not already a
     * group, at least one node. Each failure shows a message (except the first check, which leaves
     * that to ConfigDialog) and returns false before mcMap is changed; only a full pass appends
     * the new group.
     */
    @Override
    public boolean doOk(Object o) {
    	
        ConfigDialog d = (ConfigDialog) Utils.getDialog(this);
        
        if (!ConfigDialog.checkMeshwideNodesDown(currentMeshId)) {
            return false;
        }

        // Covers a constructor whose remote lookup failed or that was given a null map.
        if (nmsNodeCollection == null || mcMap == null) {
            JOptionPane.showMessageDialog(this, "Configuration data is unavailable.", 
            		Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        String multicastIpString = "";
        boolean allowAllTraffic = allRadioButton.isSelected();
        
        if (!allowAllTraffic) {
            if (!verifyMulticastAddress()) {
                return false;           
            }
            multicastIpString = ip1TextField.getText()
                .concat("." + ip2TextField.getText())
                .concat("." + ip3TextField.getText())
                .concat("." + ip4TextField.getText());
        } else {
        	multicastIpString = ShowMulticastPanel.ALL_MULTICAST_TRAFFIC_IP;
        }
        int multicastIp = RenratorIpAddress.getIpAddress(multicastIpString);
        // Duplicate addresses are refused. When the duplicate is the all-traffic address, a
        // specific message says that option already exists.
        if (ShowMulticastPanel.getMulticastConfig(multicastIp, mc) != null) {
        	if (multicastIp == RenratorIpAddress.getIpAddress(ShowMulticastPanel.ALL_MULTICAST_TRAFFIC_IP)) {
                JOptionPane.showMessageDialog(this, "Allow All Multicast Traffic already exists.\n", 
                		Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;           		
        	}
            JOptionPane.showMessageDialog(this, "Multicast IP " + multicastIpString + " already exists", 
            		Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;           
        }
        
        int nodeCount = castDualListPanel.rightListModel.getSize();
        // An empty multicast list cannot be saved.
        if (nodeCount < 1) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("No_Nodes_Added"),
            		Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;           
        }
        
        MulticastConfig myMulticastConfig = new MulticastConfig();
        // Flag value 1 is set on every group this panel creates.
        myMulticastConfig.setAddFlag((byte)1);
        myMulticastConfig.setMulticastIp(multicastIp);
        NmsNode myNode;
        String nodeString;
        String interfaceString;
        
        for (int i = 0; i < nodeCount; i++) {
        	nodeString = castDualListPanel.rightListModel.getElementAt(i).toString();
            // The node is looked up by its list label plus " port 1" in VlanGroupUtils.getNmsNode,
            // and its node IP is added to the group.
            interfaceString = nodeString + " port 1";    
            myNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
            myMulticastConfig.addNodeIp(myNode.getNodeIp());
        }
        
        // One MulticastConfig instance is appended to the multicast list of every MeshwideConfig
        // in the map, so all node types receive the same group.
        for (MeshwideConfig mwc : mcMap.values()) {
            mwc.getMulticastConfig().add(myMulticastConfig);
        }

        // Publishes the modified map and mesh id through the inherited fields once validation has
        // passed.
        this.config = mcMap;
        this.configMeshId = currentMeshId;

        try {
            // Logs the save on the server; a RemoteException is only recorded and does not stop
            // doOk from returning true.
            NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Multicast Group save");
        } catch (RemoteException re) {
            Debug.error(re.detail);
        }
        
        return true;
    }

    /**
     * Nothing to undo, because mcMap is changed only by a successful doOk.
     */
    @Override
    public void doCancel(Object o) {
    }

    private void addValidation() { 
        
        // One listener is shared by all four octet documents and is given the whole field array.
        RenratorDocumentListener docListener = new RenratorDocumentListener(fieldArray);
        
        AbstractDocument ip1Doc = (AbstractDocument)ip1TextField.getDocument();
        // Each octet document gets a DocumentSizeFilter built with a length of 3 and the pattern
        // [0-9]+.
        ip1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
        ip1Doc.addDocumentListener(docListener);
        AbstractDocument ip2Doc = (AbstractDocument)ip2TextField.getDocument();
        ip2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
        ip2Doc.addDocumentListener(docListener);
        AbstractDocument ip3Doc = (AbstractDocument)ip3TextField.getDocument();
        ip3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
        ip3Doc.addDocumentListener(docListener);
        AbstractDocument ip4Doc = (AbstractDocument)ip4TextField.getDocument();
        ip4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
        ip4Doc.addDocumentListener(docListener);
    }
    
    public boolean verifyMulticastAddress() {
    	for (int i = 0; i < 4; i++) {
    		try {
        		JTextField tf = fieldArray[i];
    			String tfName = tf.getName();
	    		int minValue = 0;
	    		int maxValue = 255;
	    		if ((tfName != null) && (tfName.equals("firstOctet"))) {
	    			minValue = 224;
	    			maxValue = 239;
	    		} else if ((tfName != null) && (tfName.equals("lastOctet"))) {
	    			minValue = 1;
	    			maxValue = 254;
	    		}
   				// An empty or non-numeric octet makes parseInt throw NumberFormatException, which
   				// the catch below reports with the same message.
   				if ((Integer.parseInt(tf.getText()) > maxValue) || (Integer.parseInt(tf.getText()) < minValue)) {
   	                JOptionPane.showMessageDialog(this, "Multicast IP Address is invalid.", 
   	                		Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);            
	    			return false;
	    		}
    		} catch (NumberFormatException e) {
	            JOptionPane.showMessageDialog(this, "Multicast IP Address is invalid.", 
	            		Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
	            return false;
    		}
    	}
        int ipAddress = -1, gateway = -1, mask = -1;
        try {
        	
            String ipAddressString = ip1TextField.getText()
                .concat("." + ip2TextField.getText())
                .concat("." + ip3TextField.getText())
                .concat("." + ip4TextField.getText());
            // A second pass converts the joined string; any exception there is reported as an
            // invalid IP address.
            ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
    
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), "Invalid IP Address", 
            		Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        return true;
    }

    /**
     * Standalone launcher that builds the dialog on the event thread with a null map. The
     * constructor logs the resulting failure, and doOk then reports that configuration data is
     * unavailable.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new ConfigDialog(new JFrame(), true, "Multicast Groups", new NewMulticastPanel(null), null).setVisible(true); //NOI18N
            }
        });
    }
}
