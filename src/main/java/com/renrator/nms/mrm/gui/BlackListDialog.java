/*
 * Shows, in a dialog, the serial numbers stored under one activation key in a map from keys to
 * serial lists. The constructor copies that key's list into selectedSerialList, turns it into
 * numbered rows for a HotPortTableModel, and puts the model in a table panel that fills the
 * dialog. These steps must run in that order, since each one reads what the step before it built.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class BlackListDialog extends JDialog {

    /**
     * Static, so every instance shares it, and each constructor call overwrites it.
     */
    private static Frame topFrame;
    private HotPortTableModel selectedTableModel;
    private ArrayList<String> selectedSerialList = new ArrayList<String>();
    private HashMap<String, ArrayList<String>> hotportlist = null;


    private String activationKey;
    private JPanel selectedTablePanel;

    public BlackListDialog(Frame topframe, boolean modal, String actiavtionKey, Map mp) {
        super(topframe, modal);
        topFrame = topframe;
        activationKey = actiavtionKey;
        if (mp != null) {
            // A non-null map must be a HashMap, or this cast throws ClassCastException.
            hotportlist = (HashMap<String, ArrayList<String>>) mp;
        }
        initSelectedHotPort();
        selectedTableModel = new HotPortTableModel(getSelectedHotPort());//Selected Hotports
        initComponents();
        setLocationRelativeTo(topFrame);
        requestFocus();
    }

    private void initSelectedHotPort() {
        ArrayList<String> list = null;

        if (hotportlist != null) {
            // A key that is not in the map gives null and leaves the list empty, so the dialog
            // shows no rows.
            list = hotportlist.get(activationKey);
            if (list != null) {
                selectedSerialList.addAll(list);
            }
        }

    }

    private String[][] getSelectedHotPort() {
        int size = selectedSerialList.size();
        String[][] hotports = new String[size][2];
        if (size > 0) {
            int i = 0;
            for (String serial : selectedSerialList) {
                // Numbering starts at 1, so serials A and B become rows {1, A} and {2, B};
                // HotPortTableModel computes its index column from the row number, not from this
                // cell.
                hotports[i][0] = Integer.toString(i + 1);
                hotports[i][1] = serial;
                i++;
            }
        }
        return hotports;
    }


    private void initComponents() {




        selectedTablePanel = new RenratorJTablePanel(selectedTableModel);
        this.setMinimumSize(new Dimension(300, 400));
        this.setPreferredSize(new Dimension(300, 400));
        this.setLayout(new BorderLayout());
        selectedTablePanel.setMinimumSize(new Dimension(300, 400));
        selectedTablePanel.setPreferredSize(new Dimension(300, 400));

        this.add(selectedTablePanel, BorderLayout.CENTER);
    }
}
