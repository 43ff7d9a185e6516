/*
 * Lists the active NMS client sessions fetched from the server over RMI in a modal table dialog.
 * Each row has a "More Info" button that opens NmsClientInfoPanel for that session. The
 * constructor fetches the session collection once, turns it into rows, builds the table panel, and
 * installs the button editor and renderer on the More Info column. Any exception there is logged
 * and not rethrown. createandShowGUI opens the dialog. A button click maps the view row to the
 * model row, reads the client ID in column 4, looks the session up in the same collection and
 * shows its details.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.client.model.NmsClientTableModel;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NmsClientCollection;
import com.renrator.nms.tlv.NmsClientInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class NmsClientPanel extends JPanel {

    private Component parentComponent;
    private JDialog frame;
    private JPanel clientPanel;
    private JPanel jPanel1;
    private JButton okButton;
    private NmsClientTableModel clientTableModel;
    /**
     * Fetched once in the constructor. Both the table rows and the lookups in showMoreInfo use
     * this one collection, and updateTable rebuilds from it without fetching again.
     */
    private NmsClientCollection nmsClientColln;
    
    /** Creates a new instance of NmsClientPanel */
    public NmsClientPanel(Component parent, String title) {
        try {
            this.title=title;
            parentComponent = parent;

            // The collection has to be fetched before the row data is built from it.
            nmsClientColln = NmsRmiUtil.getRmiRemoteObject().getNmsClientSessionInfo();
            clientTableModel = new NmsClientTableModel(getStringArrayFilterData());
            initComponents();
            // initData runs after initComponents because it casts and configures the table panel
            // created there.
            initData();
            
        } catch(Exception e) {
            NmsClientLogManager.getLogger().severe(e);
        }
    }

    private void initData() {
        clientTablePanel=(RenratorJTablePanel)clientPanel;
        JTable table = clientTablePanel.getTable();

        // The column is looked up by its header, so the model's header must equal the localized
        // "More_Info" string; otherwise JTable throws IllegalArgumentException.
        TableColumn tableColumn = table.getColumn(Utils.getBundleString("More_Info"));
        tableColumn.setCellEditor(new NmsClientCellEditor());
        tableColumn.setCellRenderer(new ButtonRenderer());
    }

    private String[][] getStringArrayFilterData() {
        // One row per session, with columns for user, host, login time, button label and client
        // ID. Row order follows the iteration order of the collection's values.
        String data[][] = new String[nmsClientColln.size()][5];

        int row=0;
        // One Date is reused for every row, and setTime is called before each format.
        Date startDate = new Date();

        Format formatter = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss");
        Iterator it = nmsClientColln.values().iterator();
        String moreInfo = Utils.getBundleString("More_Info");
       
        while (it.hasNext()) {
            NmsClientInfo clientInfo = (NmsClientInfo)it.next();
            startDate.setTime(clientInfo.getSessionStartTime());
            data[row][0] = clientInfo.getUserName();
            data[row][1] = clientInfo.getHostName();
            data[row][2] = formatter.format(startDate);
            data[row][3] = moreInfo;
            data[row][4] = clientInfo.getClientId();
            row++;
        }
        
        return data;
    }

    /**
     * Rebuilds the rows from the unchanged collection and tells the table that all data changed.
     */
    private void updateTable() {
        clientTableModel.updateTable(getStringArrayFilterData());
        clientTableModel.fireTableDataChanged();
    }

    private void initComponents() {
        clientPanel = new RenratorJTablePanel(clientTableModel);
        jPanel1 = new JPanel();
        okButton = new JButton();

        setLayout(new BorderLayout(15, 15));

        add(clientPanel, BorderLayout.CENTER);

        okButton.setText(Utils.getBundleString("OK"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        jPanel1.add(okButton);

        add(jPanel1, BorderLayout.SOUTH);



    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        frame.setVisible(false);
        frame.dispose();
    }

    /**
     * The details dialog is modal, so this call returns only after the user closes it. The editor
     * then refreshes the table.
     */
    public void showMoreInfo(String clientId) {
        NmsClientInfo clientInfo = nmsClientColln.get(clientId);
        
        StatusDialog dialog = null;
        String title = Utils.getBundleString("Client_Information");
        NmsClientInfoPanel nmsClientInfoPanel = new NmsClientInfoPanel(this, title, clientInfo);
        nmsClientInfoPanel.createandShowGUI();        
    }

    /**
     * Create the GUI and show it.  For thread safety,
     * this method should be invoked from the
     * event-dispatching thread.
     */
    public void createandShowGUI() {
        //Create and set up the window.
        frame = new JDialog(Utils.getFrame(parentComponent), title, true);
        frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        //Set up the content pane.
        frame.setLayout(new BorderLayout());
        this.setOpaque(true); //content panes must be opaque
        frame.setContentPane(this);

        //Display the window.
        frame.setSize(600, 450);
        frame.pack();
        frame.requestFocusInWindow();
        frame.setLocationRelativeTo(parentComponent);
        frame.setVisible(true);
    }

    private String title = "Nms Client Information";
    private RenratorJTablePanel clientTablePanel;


//INNER CLASS

    class NmsClientCellEditor extends AbstractCellEditor implements TableCellEditor,  ActionListener {

        /**
         * A single button is shared by every row. Its action command is the localized label, which
         * actionPerformed compares against.
         */
        JButton button;
        String value = null;
        protected final String MOREINFO = Utils.getBundleString("More_Info");

        public NmsClientCellEditor() {
            button = new JButton(Utils.getBundleString("More_Info"));
            button.setActionCommand(this.MOREINFO);
            button.addActionListener(this);
            button.setBorderPainted(false);
        }

        public void actionPerformed(ActionEvent e) {
            if (MOREINFO.equals(e.getActionCommand())) {
                System.out.println("Client Info");
                // The selected row is in view coordinates and is mapped to the model through the
                // sorter. Otherwise, with a sorted table, view row 0 could read the client ID of a
                // different model row, such as row 3.
                int selected = clientTablePanel.getTable().getSelectedRow();
                selected = clientTablePanel.getSorter().modelIndex(selected);
                String selectedItem = clientTableModel.getValueAt(selected, 4).toString();
                showMoreInfo(selectedItem);
                updateTable();
                // Runs after the modal details dialog closes, ending the edit so the cell goes
                // back to the renderer.
                fireEditingStopped();
            }
        }

        public Object getCellEditorValue() {
            return null;
        }
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            this.value = (String)value;
            return button;
        }
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSeleted, boolean focus, int row, int col) {
            Color  c = (Color) value;
            NmsClientPanel.this.setBackground(Color.red);
            button.setBackground(Color.red);
            return button;
        }


    }

    /**
     * Paints the same borderless "More Info" button in every cell regardless of its value; clicks
     * are handled by NmsClientCellEditor.
     */
    class ButtonRenderer extends JButton implements TableCellRenderer {


        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            setBorder(null);

            setText(Utils.getBundleString("More_Info"));

            return this;

        }
    }

}
