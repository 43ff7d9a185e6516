/*
 * Shows a Swing panel with two sorted lists side by side: the left list holds candidate items, and
 * the right list holds the chosen ones. Add buttons copy the selected left items, or all of them,
 * to the right list and skip any item already there. Remove buttons delete the selected right
 * items, or all of them. A column of port check boxes beside the left list is read through
 * getPortsSelected and is cleared after each completed move. An optional DualListConfirm is given
 * the affected items before every move or delete and can veto it; a veto shows its error in a
 * dialog and leaves both lists unchanged.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.gui.DisabledList;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class DualListPortPanel extends javax.swing.JPanel {
    /**
     * Public so callers fill the candidates directly, as main does; duplicate skipping on the
     * right relies on contains finding an equal item in rightListModel.
     */
    public SortedListModel leftListModel = new SortedListModel();
    public SortedListModel rightListModel = new SortedListModel();
    private String leftTitle, rightTitle;
    /**
     * Holds one check box per port, in creation order, so index i always stands for port firstPort
     * + i; getPortsSelected depends on this order.
     */
    private ArrayList<JCheckBox> portCheckBoxArrayList = new ArrayList<JCheckBox>();
    private boolean includeLeftButtons;
    /**
     * May be null, and then moves and deletes go ahead without any check.
     */
    private DualListConfirm confirmObject;
    /**
     * Number shown on the first check box; for example, firstPort 1 with numPorts 4 gives Port 1
     * to Port 4.
     */
    int firstPort;

    /**
     * Creates new form DualListPortPanel
     * @param includeLeftButtons whether the add buttons appear on the left
     * @param leftTitle header of the left list
     * @param rightTitle header of the right list
     * @param numPorts is the total number of ports for the node
     */
    public DualListPortPanel ( String leftTitle, String rightTitle, boolean includeLeftButtons, int numPorts, int firstPort, DualListConfirm confirmObject ) {
        this.leftTitle = new String(leftTitle);
        this.rightTitle = new String(rightTitle);
        this.includeLeftButtons=includeLeftButtons;
        this.firstPort=firstPort;
        
        // initial form information
        initComponents();
        // Must follow initComponents, because portsPanel is only created there.
        addPorts(numPorts);

        // Without the built-in buttons, leftButtonPanel stays empty until a caller adds its own
        // buttons through addMoveRightButton or addMoveAllRightButton.
        if (!includeLeftButtons) {
            leftButtonPanel.remove(addButton);
            leftButtonPanel.remove(addAllButton);
        }
        // pass in any confirmation hints
        this.confirmObject = confirmObject;
    }
    
    public DualListPortPanel ( String leftTitle, String rightTitle, boolean includeLeftButtons, int numPorts, int firstPort) {
        this(leftTitle, rightTitle, includeLeftButtons, numPorts, firstPort, null);
    }
    
    /**
     * Defaults to visible add buttons, four ports numbered 1 to 4, and no confirmation.
     */
    public DualListPortPanel ( String leftTitle, String rightTitle) {
        this(leftTitle, rightTitle, true, 4, 1, null);
    }

    /** This method is called from within the contructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        jScrollPane2 = new JScrollPane();
        leftList = new DisabledList();
        jPanel4 = new JPanel();
        portsPanel = new JPanel();
        jPanel7 = new JPanel();
        leftButtonPanel = new JPanel();
        addButton = new JButton();
        addAllButton = new JButton();
        jPanel2 = new JPanel();
        rightLabel = new JLabel();
        jScrollPane3 = new JScrollPane();
        rightList = new JList<Object>();
        jPanel6 = new JPanel();
        rightButtonPanel = new JPanel();
        deleteButton = new JButton();
        deleteAllButton = new JButton();

        // One row with a column per added child, which here is the left side and then the right
        // side, with a 30-pixel gap between them.
        setLayout(new GridLayout(1, 0, 30, 0));

        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
        jPanel1.setLayout(new BorderLayout());

        jPanel3.setLayout(new BorderLayout());

        jPanel3.setBorder(new TitledBorder(leftTitle));
        jScrollPane2.setMinimumSize(new Dimension(150, 80));
        // The prototype value fixes the cell size, so the list does not measure each item; it is
        // as wide as a 32-character label.
        leftList.setPrototypeCellValue(new ComboItem("12345678901234567890123456789012"));
        leftList.setVisibleRowCount(6);
        leftList.setModel(leftListModel);
        jScrollPane2.setViewportView(leftList);

        jPanel3.add(jScrollPane2, BorderLayout.CENTER);

        // Single column, so each port check box gets its own row.
        portsPanel.setLayout(new GridLayout(0, 1));

        jPanel4.add(portsPanel);

        // Places the port column between the left list and the button strip.
        jPanel3.add(jPanel4, BorderLayout.EAST);

        jPanel1.add(jPanel3, BorderLayout.CENTER);

        jPanel7.setLayout(new BorderLayout());

        leftButtonPanel.setLayout(new GridLayout(0, 1));

        addButton.setText(Utils.getBundleString("Add_>"));
        addButton.setToolTipText(Utils.getBundleString("Move_selected_items_right"));
        addButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveRight(evt);
            }
        });

        leftButtonPanel.add(addButton);

        addAllButton.setText(Utils.getBundleString("Add_All_>>"));
        addAllButton.setToolTipText(Utils.getBundleString("Move_all_items_right"));
        addAllButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        addAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveAllRight(evt);
            }
        });

        leftButtonPanel.add(addAllButton);

        // Anchors the add buttons at the bottom of the strip east of the left list.
        jPanel7.add(leftButtonPanel, BorderLayout.SOUTH);

        jPanel1.add(jPanel7, BorderLayout.EAST);

        add(jPanel1);

        jPanel2.setLayout(new BorderLayout());

        // The right side uses a plain label for its title, while the left side uses a titled
        // border.
        rightLabel.setText(rightTitle);
        jPanel2.add(rightLabel, BorderLayout.NORTH);

        jScrollPane3.setMinimumSize(new Dimension(150, 80));
        // This sample entry sets the right list's cell width.
        rightList.setPrototypeCellValue("[TAG-Y]    12345678901234567890123456789012 port 4");
        rightList.setVisibleRowCount(6);
        rightList.setModel(rightListModel);
        jScrollPane3.setViewportView(rightList);

        jPanel2.add(jScrollPane3, BorderLayout.CENTER);

        jPanel6.setLayout(new BorderLayout());

        rightButtonPanel.setLayout(new GridLayout(0, 1));

        deleteButton.setText(Utils.getBundleString("Remove"));
        deleteButton.setToolTipText(Utils.getBundleString("Delete_selected_items"));
        deleteButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteRight(evt);
            }
        });

        rightButtonPanel.add(deleteButton);

        deleteAllButton.setText(Utils.getBundleString("Remove_All"));
        deleteAllButton.setToolTipText(Utils.getBundleString("Delete_all_items"));
        deleteAllButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        deleteAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteAllRight(evt);
            }
        });

        rightButtonPanel.add(deleteAllButton);

        jPanel6.add(rightButtonPanel, BorderLayout.SOUTH);

        jPanel2.add(jPanel6, BorderLayout.EAST);

        add(jPanel2);
    }

    /**
     * Adds numPorts check boxes labelled with the localized "Port" text and a number counted up
     * from firstPort; a count of zero or less adds none.
     */
    private void addPorts(int numPorts) {
        for ( int i = 0; i < numPorts; i++ ) {
            int portNum = firstPort + i;
            JCheckBox jCheckBox = new JCheckBox();
            jCheckBox.setText(Utils.getBundleString("Port") + " "+portNum);
            portsPanel.add(jCheckBox);
            portCheckBoxArrayList.add(jCheckBox);
        }

    }

    /**
     * With a confirmation object, every right item is collected and offered for approval; a
     * refusal returns before removeAllElements, so nothing is removed.
     */
    private void deleteAllRight(ActionEvent evt) {
        ArrayList<Object> oArray = new ArrayList<Object>();
        if ( confirmObject != null ) {
            for ( int i = 0; i < rightListModel.getSize(); i++ ) {
                Object o = rightListModel.get(i);
                oArray.add(o);
            } 
            // test out confirmObject
            if ( confirmObject.confirmDelete(oArray.toArray()) == false ) {
                JOptionPane.showMessageDialog(this, confirmObject.getError(), Utils.getBundleString("Delete_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        } 
        rightListModel.removeAllElements();
    }

    private void deleteRight(ActionEvent evt) {
        //remove all selected items in the right list
        Object[] selectedItems = rightList.getSelectedValues();
        // The check runs even when nothing is selected, and then it receives an empty array.
        if ( confirmObject != null && confirmObject.confirmDelete(selectedItems) == false ) {
            JOptionPane.showMessageDialog(this, confirmObject.getError(), Utils.getBundleString("Delete_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }      
        
        // Removes each item by value rather than by index, so indices shifting after each removal
        // do not matter.
        for ( int i = 0; i <  selectedItems.length; i++) {
            Boolean b = Boolean.valueOf(rightListModel.removeElement(selectedItems[i]));
        }
    }

    /**
     * Only left items missing from the right list are offered for confirmation, and the second
     * loop applies the same filter, so exactly the approved set is added. For example, left {A, B,
     * C} and right {B} offers [A, C] and adds A and C.
     */
    private void moveAllRight(ActionEvent evt) {
        ArrayList<Object> oArray = new ArrayList<Object>();
        if ( confirmObject != null ) {
            for ( int i = 0; i < leftListModel.getSize(); i++ ) {
                Object o = leftListModel.get(i);
                if ( !rightListModel.contains(o) ) {
                    oArray.add(o);
                }
            } 
            // test out confirmObject
            if ( confirmObject.confirmMoveRight(oArray.toArray()) == false ) {
                JOptionPane.showMessageDialog(this, confirmObject.getError(), Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }  
        
        // add all items that are not already in the list
        for ( int i = 0; i < leftListModel.getSize(); i++ ) {
            Object o = leftListModel.get(i);
            if ( !rightListModel.contains(o) ) {
                rightListModel.addElement(o);
            }
        }         
        // Reached only after a completed move; a veto returns earlier and keeps the check boxes as
        // they were.
        clearPorts();
        rightList.ensureIndexIsVisible(rightListModel.getSize() - 1);        
    }

    /**
     * Works like moveAllRight but limits both loops to the selected left indices; with no
     * selection, the confirmation gets an empty array and nothing is added.
     */
    private void moveRight(ActionEvent evt) {
        // move items from left to right
        int[] selectedIndices = leftList.getSelectedIndices();
        ArrayList<Object> oArray = new ArrayList<Object>();
        if ( confirmObject != null ) {
            for ( int i = 0; i < selectedIndices.length; i++ ) {
                Object o = leftListModel.get(selectedIndices[i]);
                if ( !rightListModel.contains(o) ) {
                    oArray.add(o);
                }
            } 
            // test out confirmObject
            if ( confirmObject.confirmMoveRight(oArray.toArray()) == false ) {
                JOptionPane.showMessageDialog(this, confirmObject.getError(), Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }        
        
        
        // add all items that are not already in the list
        for ( int i = 0; i < selectedIndices.length; i++ ) {
            Object o = leftListModel.get(selectedIndices[i]);
            if ( !rightListModel.contains(o) ) {
                rightListModel.addElement(o);
            }
        } 
        clearPorts();
        rightList.ensureIndexIsVisible(rightListModel.getSize() - 1);
        
    }
    
    /**
     * Turns each checked box's index back into its port number; for example, with firstPort 1,
     * checked boxes at indices 0 and 2 give [1, 3], always in ascending order.
     */
    public ArrayList<Integer> getPortsSelected() {
        ArrayList<Integer> portArray = new ArrayList<Integer>();
        
        
        for ( int i = 0; i < portCheckBoxArrayList.size(); i++ ) {
            JCheckBox jCheckBox = portCheckBoxArrayList.get(i);
            if ( jCheckBox.isSelected() ) {
                portArray.add(i + firstPort);
            }
        }
        return portArray;
    }
    
    
    
    
    /**
     * Public so callers can also reset the port choice outside a move.
     */
    public void clearPorts() {
        for ( int i = 0; i < portCheckBoxArrayList.size(); i++ ) {
            JCheckBox jCheckBox = portCheckBoxArrayList.get(i);
            jCheckBox.setSelected(false);
        }
    }
    
    /**
     * Appends another button that runs moveRight; leftButtonPanel's single-column grid puts it
     * below any existing buttons.
     */
    public void addMoveRightButton(String title)  {
        JButton newButton = new JButton(title);
        newButton.setToolTipText(Utils.getBundleString("Move_selected_items_right"));
        newButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                moveRight(evt);
            }
        });

        leftButtonPanel.add(newButton);
    }

    /**
     * Same as addMoveRightButton, but the new button runs moveAllRight.
     */
    public void addMoveAllRightButton(String title) {
        JButton newButton = new JButton(title);
        newButton.setToolTipText(Utils.getBundleString("Move_all_items_right"));
        newButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                moveAllRight(evt);
            }
        });

        leftButtonPanel.add(newButton);
    }
    

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Builds and shows a demo panel on the event dispatch thread, as Swing requires.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The two-argument constructor gives four ports starting at 1 and no confirmation.
                DualListPortPanel p = new DualListPortPanel(Utils.getBundleString("Available_Nodes"), Utils.getBundleString("Upgrade_Nodes"));

                
                
                // get current mesh
            NmsNodeCollection nmsNodeCollection = null;
            // Any exception while looking up the current mesh or fetching its node collection is
            // discarded.
            try {
                int currentMeshId = NmsView.getInstance().getCurrentMeshId();
                // Create our collection only for these nodes
                nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            }
            catch (Exception ignore) {}

                Collection nodes = nmsNodeCollection.values();
                Iterator iter = nodes.iterator();
                while ( iter.hasNext() ) {
                    NmsNode node = (NmsNode) iter.next();
                    p.leftListModel.addElement(node);
                    p.leftListModel.addElement(node);
                }
                
                // Shows the panel inside a StatusDialog that is owned by a new, unshown frame.
                StatusDialog d = new StatusDialog(new JFrame(), true, "Dual Panel Demo", p);
                
                d.setVisible(true);
            }
        });
    }
    
    /**
     * These component fields are all created in initComponents, before any of them is used.
     */
    private JButton addAllButton;
    private JButton addButton;
    private JButton deleteAllButton;
    private JButton deleteButton;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    /**
     * Public so callers can add or remove buttons after construction.
     */
    public JPanel leftButtonPanel;
    /**
     * A DisabledList is assigned here in initComponents; it is declared as a raw JList.
     */
    public JList leftList;
    private JPanel portsPanel;
    private JPanel rightButtonPanel;
    private JLabel rightLabel;
    public JList rightList;
    
}
