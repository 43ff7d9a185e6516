/*
 * Shows two lists side by side with a column of buttons between them, for copying items from the
 * left list into the right one and removing items from the right one only. Both lists are backed
 * by public SortedListModel fields that callers fill directly. Each move or delete first asks the
 * optional DualListConfirm object for approval, and on refusal shows its error in a dialog and
 * changes nothing. Selection listeners and the end of each action call the enableDisable methods,
 * so the buttons track whether a list is empty and whether it has a selection. A demo main fills
 * the left list from the backend when it can be reached.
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
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DualListPanel extends javax.swing.JPanel {

    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JPanel jPanel7;
    /**
     * Public so that callers can read the selection or attach their own listeners; the list is a
     * DisabledList built in initComponents.
     */
    public JList leftList;
    /**
     * Public because addMoveRightButton and addMoveAllRightButton append extra buttons here, and
     * callers can reach it directly too.
     */
    public JPanel leftButtonPanel;
    private JLabel leftLabel;
    private JLabel rightLabel;
    private JPanel rightButtonPanel;
    private JButton addButton;
    private JScrollPane jScrollPane2;
    private JButton deleteButton;
    private JButton deleteAllButton;
    private JScrollPane jScrollPane3;
    public JList rightList;
    private JButton addAllButton;

    /**
     * Constructor
     * @param leftPanelTitle
     * @param rightPanelTitle
     */
    public DualListPanel(String leftPanelTitle, String rightPanelTitle, DualListConfirm confirmObject) {
        // Instance field initializers run right after this super() call and before the statements
        // below, so leftListModel and rightListModel already exist when initComponents binds them
        // to the lists.
        super();

        // The titles must be stored before initComponents, which reads them into the two labels.
        leftTitle = new String(leftPanelTitle);
        rightTitle = new String(rightPanelTitle);

        initComponents();
        // Both models start empty, so these four calls disable every button until items are added
        // and selected.
        enableDisableAddButton();
        enableDisableAddAllButton();
        enableDisableRemoveButton();
        enableDisableRemoveAllButton();

        // This is assigned after the buttons exist; none of the enableDisable calls above read it,
        // and a null value means every move and delete goes ahead unchecked.
        this.confirmObject = confirmObject;
    }

    public DualListPanel(String leftPanelTitle, String rightPanelTitle) {
        this( leftPanelTitle, rightPanelTitle, null);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        leftLabel = new JLabel();
        jScrollPane2 = new JScrollPane();
        leftList = new DisabledList();
        jPanel3 = new JPanel();
        jPanel7 = new JPanel();
        leftButtonPanel = new JPanel();
        addButton = new JButton();
        addAllButton = new JButton();
        jPanel6 = new JPanel();
        rightButtonPanel = new JPanel();
        deleteButton = new JButton();
        deleteAllButton = new JButton();
        jPanel2 = new JPanel();
        rightLabel = new JLabel();
        jScrollPane3 = new JScrollPane();
        rightList = new JList<Object>();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        // LINE_AXIS lays out the three children added below from left to right: the left list
        // panel, the button column and the right list panel.
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        jPanel1.setMinimumSize(new Dimension(150, 80));
        jPanel1.setPreferredSize(new Dimension(258, 98));
        jPanel1.setLayout(new BorderLayout());

        leftLabel.setText(leftTitle);
        jPanel1.add(leftLabel, BorderLayout.NORTH);

        jScrollPane2.setMinimumSize(new Dimension(150, 80));
        // The prototype value gives every cell a fixed size, so the list does not measure each
        // element to find its preferred width.
        leftList.setPrototypeCellValue(new ComboItem("123456789012345678901234"));
        // Six rows set the preferred viewport height; more items make the scroll pane show a
        // scroll bar.
        leftList.setVisibleRowCount(6);
        leftList.setModel(leftListModel);
        // This fires on selection changes, not on model changes, so the actions below have to
        // refresh the buttons themselves after changing a model.
        leftList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                leftListValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(leftList);
        jPanel1.add(jScrollPane2, BorderLayout.CENTER);

        add(jPanel1);

        jPanel3.setMinimumSize(new Dimension(110, 120));
        jPanel3.setPreferredSize(new Dimension(110, 120));
        // The column stacks jPanel7 over jPanel6; the add buttons sit at the SOUTH of the upper
        // half and the remove buttons at the NORTH of the lower half, so the two groups meet in
        // the middle.
        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));

        jPanel7.setLayout(new BorderLayout());

        // Zero rows with one column lets the grid grow one row per added button, which is how the
        // extra buttons from addMoveRightButton line up below the built-in ones.
        leftButtonPanel.setLayout(new GridLayout(0, 1));

        addButton.setText(Utils.getBundleString("Add_>"));
        addButton.setToolTipText(Utils.getBundleString("Move_selected_items_right"));
        addButton.setAlignmentX(0.5f);
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveRight(evt);
            }
        });
        leftButtonPanel.add(addButton);

        addAllButton.setText(Utils.getBundleString("Add_All_>>"));
        addAllButton.setToolTipText(Utils.getBundleString("Move_all_items_right"));
        addAllButton.setAlignmentX(0.5f);
        addAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveAllRight(evt);
            }
        });
        leftButtonPanel.add(addAllButton);

        jPanel7.add(leftButtonPanel, BorderLayout.SOUTH);

        jPanel3.add(jPanel7);

        jPanel6.setLayout(new BorderLayout());

        rightButtonPanel.setLayout(new GridLayout(0, 1));

        deleteButton.setText(Utils.getBundleString("Remove"));
        deleteButton.setToolTipText(Utils.getBundleString("Delete_selected_items"));
        deleteButton.setAlignmentX(0.5f);
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteRight(evt);
            }
        });
        rightButtonPanel.add(deleteButton);

        deleteAllButton.setText(Utils.getBundleString("Remove_All"));
        deleteAllButton.setToolTipText(Utils.getBundleString("Delete_all_items"));
        deleteAllButton.setAlignmentX(0.5f);
        deleteAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteAllRight(evt);
            }
        });
        rightButtonPanel.add(deleteAllButton);

        jPanel6.add(rightButtonPanel, BorderLayout.NORTH);

        jPanel3.add(jPanel6);

        add(jPanel3);

        jPanel2.setMinimumSize(new Dimension(150, 80));
        jPanel2.setPreferredSize(new Dimension(258, 98));
        jPanel2.setLayout(new BorderLayout());

        rightLabel.setText(rightTitle);
        jPanel2.add(rightLabel, BorderLayout.NORTH);

        jScrollPane3.setMinimumSize(new Dimension(150, 80));
        rightList.setPrototypeCellValue("123456789012345678901234");
        rightList.setVisibleRowCount(6);
        rightList.setModel(rightListModel);
        // This refreshes only the two remove buttons; the add buttons depend only on the left
        // list.
        rightList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                rightListValueChanged(evt);
            }
        });
        jScrollPane3.setViewportView(rightList);
        jPanel2.add(jScrollPane3, BorderLayout.CENTER);

        add(jPanel2);

    }

    // enable/disable the delete buttons when the right list changes
    private void rightListValueChanged(ListSelectionEvent evt) {
        enableDisableRemoveButton();
        enableDisableRemoveAllButton();
    }

    // enable/disable the add buttons when the left list changes
    private void leftListValueChanged(ListSelectionEvent evt) {
        enableDisableAddButton();
        enableDisableAddAllButton();
    }

    private void deleteAllRight(ActionEvent evt) {
        // The list is filled only when a confirm object exists, because nobody else reads it.
        ArrayList<Object> oArray = new ArrayList<Object>();
        // check with the confirm object that we are allowed to delete all items
        if (confirmObject != null) {
            for (int i = 0; i < rightListModel.getSize(); i++) {
                Object o = rightListModel.get(i);
                oArray.add(o);
            }
            // The whole right list is offered for approval. On refusal the error text comes from
            // the confirm object, and the model is left untouched.
            if (!confirmObject.confirmDelete(oArray.toArray())) {
                JOptionPane.showMessageDialog(this, confirmObject.getError(),
                        Utils.getBundleString("Delete_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        rightListModel.removeAllElements();
        // Only the remove-all button is refreshed here, because clearing the model changes its
        // size and no selection event is relied on to update it.
        enableDisableRemoveAllButton();
    }

    private void deleteRight(ActionEvent evt) {
        Object[] oArray = rightList.getSelectedValues();
        boolean result = false;
        // check with the confirm object that we are allowed to delete selected items
        if (confirmObject != null) {
            // Only the selected values are offered; with an empty selection an empty array is
            // passed.
            result = confirmObject.confirmDelete(oArray);
            if (!result) {
                JOptionPane.showMessageDialog(this, confirmObject.getError(),
                        Utils.getBundleString("Delete_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // remove the selected elements
        for (int i = 0; i < oArray.length; i++) {
            // Values are removed one by one by object rather than by index, so earlier removals do
            // not shift later positions.
            rightListModel.removeElement(oArray[i]);
        }
        enableDisableRemoveAllButton();
    }

    private void moveAllRight(ActionEvent evt) {
        // copy all items from the left list to the right list
        ArrayList<Object> oArray = new ArrayList<Object>();
        boolean result = false;

        // check with the confirm object that we can move all items right
        if (confirmObject != null) {
            for (int i = 0; i < leftListModel.getSize(); i++) {
                Object o = leftListModel.get(i);
                // Items already on the right are left out of the request, so the confirm object
                // sees only what will actually be added. For example, with left A, B, C and right
                // B, the request holds A and C.
                if (!rightListModel.contains(o)) oArray.add(o);
            }
            result = confirmObject.confirmMoveRight(oArray.toArray());
            if (!result) {
                JOptionPane.showMessageDialog(this, confirmObject.getError(),
                        Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // add all elements from the left list that are not yet in the right list
        for (int i = 0; i < leftListModel.getSize(); i++) {
            Object o = leftListModel.get(i);
            if (!rightListModel.contains(o)) rightListModel.addElement(o);
        }
        // This scrolls to the last row of the right list after the additions. The right list's
        // selection is not changed, so the remove button keeps its current state.
        rightList.ensureIndexIsVisible(rightListModel.getSize() - 1);
        enableDisableRemoveAllButton();
    }

    private void moveRight(ActionEvent evt) {
        // copy selected items from the left list to the right list
        int[] selections = leftList.getSelectedIndices();
        Object o = null;
        ArrayList<Object> oArray = new ArrayList<Object>();
        boolean result = false;

        // check with the confirm object that we can move selected items right
        if (confirmObject != null) {
            for (int i = 0; i < selections.length; i++) {
                // Example: left A, B, C with A and C selected and C already on the right; the
                // confirm object receives only A.
                o = leftListModel.get(selections[i]);
                if (!rightListModel.contains(o)) oArray.add(o);
            }
            result = confirmObject.confirmMoveRight(oArray.toArray());
            if (!result) {
                JOptionPane.showMessageDialog(this, confirmObject.getError(),
                        Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // add the selected elements from the left list to the right list
        for (int i = 0; i < selections.length; i++) {
            o = leftListModel.get(selections[i]);
            if (!rightListModel.contains(o)) rightListModel.addElement(o);
        }
        rightList.ensureIndexIsVisible(rightListModel.getSize() - 1);
        enableDisableRemoveAllButton();
    }

    private void enableDisableAddButton() {
        // enable/disable the add button depending on the left list contents
        if (leftListModel.getSize() < 1 || leftList.isSelectionEmpty()) {
            //add button disabled
            addButton.setEnabled(false);
        } else {
            //add button enabled
            addButton.setEnabled(true);
        }
    }

    private void enableDisableAddAllButton() {
        // enable/disable the add all button depending on the left list contents
        if (leftListModel.getSize() < 1) {
            //add all button disabled
            addAllButton.setEnabled(false);
        } else {
            //add all button enabled
            addAllButton.setEnabled(true);
        }
    }

    public void enableDisableRemoveButton() {
        // enable/disable the remove button depending on the right list contents
        if (rightListModel.getSize() < 1 || rightList.isSelectionEmpty()) {
            //remove button disabled
            deleteButton.setEnabled(false);
        } else {
            //remove button enabled
            deleteButton.setEnabled(true);
        }
    }

    public void enableDisableRemoveAllButton() {
        // enable/disable the delete all button depending on the right list contents
        if (rightListModel.getSize() < 1) {
            //delete all button disabled
            deleteAllButton.setEnabled(false);
        } else {
            //delete all button enabled
            deleteAllButton.setEnabled(true);
        }
    }

    public void addMoveRightButton(String label) {
        // add another button to the left button panel that moves selected items right
        JButton moveRightButton;
        // The new button is a local variable and is not tracked by any enableDisable method, so it
        // stays enabled. With no selection moveRight finds no indices and adds nothing, though a
        // confirm object is still asked with an empty array.
        moveRightButton = new JButton(label);
        moveRightButton.setToolTipText(Utils.getBundleString("Move_selected_items_right"));
        moveRightButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveRight(evt);            
            }
        });
        leftButtonPanel.add(moveRightButton);
        // This refreshes the remove-all button only; it has no effect on the new button.
        enableDisableRemoveAllButton();
    }

    public void addMoveAllRightButton(String label) {
        // add another button to the left button panel that moves all items right
        JButton moveAllRightButton;
        moveAllRightButton = new JButton(label);
        // This button shares the moveAllRight action with addAllButton but keeps its own listener,
        // so setAddAllActionListener does not affect it.
        moveAllRightButton.setToolTipText(Utils.getBundleString("Move_all_items_right"));
        moveAllRightButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveAllRight(evt);            
            }
        });
        leftButtonPanel.add(moveAllRightButton);
        enableDisableRemoveAllButton();
    }

    public void setAddActionListener(ActionListener oListener) {
        // replace the existing action listener with the supplied listener
        ActionListener[] cListeners = addButton.getActionListeners();
        // Every listener is removed, including the built-in one that calls moveRight. After this
        // the add button copies nothing unless the supplied listener does so itself, while buttons
        // from addMoveRightButton keep their original action.
        for (ActionListener actionListener : cListeners) {
        	addButton.removeActionListener(actionListener);
        }
        // Passing null here leaves the button with no listeners at all.
        addButton.addActionListener(oListener);
    }

    public void setAddAllActionListener(ActionListener oListener) {
        // replace the existing action listener with the supplied listener
        ActionListener[] cListeners = addAllButton.getActionListeners();
        // As with the add button, the built-in moveAllRight listener is dropped, so the add-all
        // button loses its built-in copy behaviour.
        for (ActionListener actionListener : cListeners) {
        	addAllButton.removeActionListener(actionListener);
        }
        addAllButton.addActionListener(oListener);
    }

    /**
     * Demo entry point that shows the panel in a dialog.
     */
    public static void main(String[] args) {
        
        // Swing components are built and shown on the event dispatch thread.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                DualListPanel p = new DualListPanel(Utils.getBundleString("Available_Nodes"),
                        Utils.getBundleString("Upgrade_Nodes"));

                NmsNodeCollection nmsNodeCollection = null;
                // Any exception from the backend lookup leaves the collection null, and the dialog
                // then opens with an empty left list.
                try {
                    int currentMeshId = NmsView.getInstance().getCurrentMeshId();
                    nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
                } catch (Exception e) {
                    // do nothing if backend is not available; just start the gui
                }

                if (nmsNodeCollection != null) {
                    Collection nodes = nmsNodeCollection.values();
                    Iterator iter = nodes.iterator();
                    while (iter.hasNext()) {
                        NmsNode node = (NmsNode) iter.next();
                        p.leftListModel.addElement(node);
                        p.leftListModel.addElement(node);
                    }
                }

                StatusDialog dialog = new StatusDialog(new JFrame(), true, "Dual Panel Demo", p);
                dialog.setVisible(true);
            }

        });
    }
    /**
     * These are public and filled by callers such as main; code that edits them directly must call
     * the public enableDisable methods afterwards to keep the buttons in step.
     */
    public SortedListModel leftListModel = new SortedListModel();
    public SortedListModel rightListModel = new SortedListModel();
    private String leftTitle;
    private String rightTitle;
    /**
     * When null, moves and deletes happen without asking for approval.
     */
    private DualListConfirm confirmObject;
}
