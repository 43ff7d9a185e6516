/*
 * Builds a non-modal restore dialog for one mesh by comparing the backups inside an archive file
 * with the mesh's current nodes. getTableData unpacks the archive, parses each entry's fixed
 * binary header, matches the entry to a node by serial and gives the row a status message; it then
 * adds rows for mesh nodes that have no backup. The constructor must set currentMeshId before
 * getTableData runs and must build tableModel before initComponents, because userCodes wraps that
 * model in the table panel. A checkbox in the header of column 0 ticks every row, and Restore
 * sends the selected serials and the archive to restoreConfigActionPerformed, with this dialog as
 * the IModelUpdate target.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.NodeConfigImportTableModel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.BytesBuffer;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.FileArchiveUtil;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class NodeConfigImportDialog extends JDialog implements ActionListener, IModelUpdate {

    private JPanel main;
    private JPanel topPanel;
    private JLabel headerLbl;
    private JPanel centerPanel;
    private JPanel tablePanel;
    private JPanel bottomPanel;
    private JPanel dummyPanel;
    private JPanel btnPanel;
    private JButton exportBtn;
    private JButton cancelBtn;
    private JLabel ftLbl;
    /**
     * Archive passed to getTableData to build the rows, and passed again to
     * restoreConfigActionPerformed when the user restores.
     */
    private File archiveFile = null;
    private int currentMeshId = 0;
    private NodeConfigImportTableModel tableModel = null;
    private RenratorJTablePanel ftTablePanel = null;
    private NmsNode selectedNode = null;

    public NodeConfigImportDialog(int meshId, File archiveFile, NmsNode selectedNode) {
        super(NmsView.getInstance(), false);
        this.archiveFile = archiveFile;
        currentMeshId = meshId;
        this.selectedNode = selectedNode;
        // getTableData reads currentMeshId, so the assignment above it must stay first.
        tableModel = new NodeConfigImportTableModel(getTableData(archiveFile), selectedNode);
        setLocation(150, 150);
        initComponents();
    }

    /**
     * Returns one six-element row per entry: a false selection flag, an IP value, a serial string,
     * a model string, a software version and a status message. If the mesh collection is null or
     * the remote call throws, the result is empty. Rows come out in HashMap order, not in archive
     * order.
     */
    public Vector<Vector> getTableData(File archiveFile) {
        // Rows are keyed by IP, so a later put with the same key replaces the earlier row.
        HashMap<Integer, Vector> map = new HashMap<Integer, Vector>();

        try {
            NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            if (nmsNodeCollection != null) {
                byte[] input = null;
                // Header fields in file order: the four-byte fields, then the eight-byte svn
                // field, then the four-byte data length.
                byte[] cfgArr = new byte[4];
                byte[] modelArr = new byte[4];
                byte[] serialArr = new byte[4];
                byte[] ipAddrArr = new byte[4];
                byte[] svnArr = new byte[8];
                byte[] lenArr = new byte[4];

                File[] fileArr = null;
                File f = null;

                try {
                    // Any exception inside this try stops the loop, so files after a bad entry are
                    // skipped, but the rows collected so far are kept.
                    fileArr = FileArchiveUtil.getFileInArchive(archiveFile);
                    // Holds the serial value of each backup that matched a node, so the second
                    // loop can skip those nodes.
                    ArrayList<Integer> ipList = new ArrayList<Integer>();
                    //Populate rows for the backups found in the archive
                    if (fileArr != null) {
                        for (int i = 0; i < fileArr.length; i++) {
                            String msg = "Unknown type";
                            f = fileArr[i];
                            BytesBuffer buffer = (BytesBuffer) FileArchiveUtil.readObjectFromFile(f);
                            input = new byte[buffer.length()];
                            input = buffer.getBuffer();

                            // Header layout: config, model, serial, ip address, svn version, data length, then data
                            System.arraycopy(input, 0, cfgArr, 0, cfgArr.length);
                            System.arraycopy(input, cfgArr.length, modelArr, 0, modelArr.length);
                            System.arraycopy(input, cfgArr.length + modelArr.length, serialArr, 0, serialArr.length);
                            System.arraycopy(input, cfgArr.length + modelArr.length + serialArr.length, ipAddrArr, 0, ipAddrArr.length);
                            System.arraycopy(input, cfgArr.length + modelArr.length + serialArr.length + ipAddrArr.length, svnArr, 0, svnArr.length);
                            System.arraycopy(input, cfgArr.length + modelArr.length + serialArr.length + ipAddrArr.length + svnArr.length, lenArr, 0, lenArr.length);

                            int bufLen = RenratorUtil.convert(lenArr);

                            // If the length field reads 100, for example, bytes 28 to 127 are
                            // copied; the buffer must hold at least 28 plus that many bytes, or
                            // arraycopy throws.
                            byte[] fd = new byte[bufLen];
                            System.arraycopy(input, cfgArr.length + modelArr.length + serialArr.length + ipAddrArr.length + svnArr.length + lenArr.length, fd, 0, fd.length);

                            int fileModel = RenratorUtil.convert(modelArr);
                            int fileIpAddr = RenratorUtil.convert(ipAddrArr);
                            int fileSerial = RenratorUtil.convert(serialArr);
                            long fileSvnVer = RenratorUtil.byte2long(svnArr);

                            String nodeIPStr = RenratorIpAddress.getIpAddressString(fileIpAddr);
                            String nodeSerialStr = RenratorUtil.ipToSerialString(nodeIPStr);
                            String nodeModelStr = fileModel + "";
                            String nodeSWVersionStr = "Unknown";

                            // In both branches ipAddr ends up equal to fileSerial, and that value
                            // is what goes into ipList.
                            int ipAddr = fileIpAddr;
                            if (fileIpAddr != fileSerial) {
                                ipAddr = fileSerial;
                            }

                            NmsNode nmsNode = null;
                            // A backup matches the first node whose serial IP equals the serial
                            // stored in the file header.
                            for (NmsNode node : nmsNodeCollection.values()) {
                                if (fileSerial == node.getNodeSysConfig().getMySerialIp()) {
                                    nmsNode = node;
                                    break;
                                }
                            }
                            if (nmsNode != null) {

                                ipList.add(ipAddr);

                                NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
                                int model = nodeSysConfig.getNmc().getIntModelNo();
                                int serial = nodeSysConfig.getMySerialIp();
                                long svnVersion = nodeSysConfig.getNmc().getSvnVersion();
                                // Status checks run in order and the first that applies wins:
                                // standby gateway, then model mismatch, then serial mismatch, then
                                // a backup svn version lower than the node's own, then a node that
                                // fails isBackupRestoreAllowed. Only when none of these applies is
                                // the backup reported as available.
                                if (nmsNode.isStandbyGwServer()) {
                                    msg = "Restoring configuration on Standby Gateway Server is not supported";
                                } else {
                                    if (fileModel != model) {
                                        msg = "Model number mismatch";
                                    } else if (fileSerial != serial) {
                                        msg = "Serial number mismatch";
                                    } else if (fileSvnVer < svnVersion) {
                                        msg = "SVN Version not supported";
                                    } else if (!RenratorActionListenerCollection.isBackupRestoreAllowed(nmsNode)) {
                                        msg = "Restoring configuration on nodes is not supported when DFS is enabled";
                                    } else {
                                        msg = "Backup available";
                                    }
                                }
                                // For a matched node the serial, model and version columns show
                                // the live node's values instead of the values in the file.
                                nodeSerialStr = nodeSysConfig.getNmc().getSerNo();
                                nodeModelStr = nmsNode.getModelDescription();
                                nodeSWVersionStr = nodeSysConfig.getNmc().getSoftwareVer();
                            } else {
                                // An unmatched backup keeps the fallback strings: the serial text
                                // derived from the file's IP, the numeric model, and "Unknown" as
                                // the version.
                                msg = "Node not available in current setup";
                            }

                            Vector vec = new Vector();
                            vec.add(false);
                            // Column 1 shows the live node's IP when a node matched, and the IP
                            // stored in the file otherwise.
                            vec.add(nmsNode != null ? nmsNode.getNodeSysConfig().getMyIpAddress() : fileIpAddr);
                            vec.add(nodeSerialStr);
                            vec.add(nodeModelStr);
                            vec.add(nodeSWVersionStr);
                            vec.add(msg);
                            map.put(fileIpAddr, vec);
                        }
                    }
                    // Add rows for the nodes of the mesh that have no backup in the archive
                    for (NmsNode node : nmsNodeCollection.values()) {
                        NodeSysConfig nsc = node.getNodeSysConfig();
                        int ipAddr = nsc.getMyIpAddress();
                        Integer ip = nsc.getMyIpAddress();
                        // As in the first loop, ipAddr ends up as the node's serial IP, which is
                        // compared with ipList and shown in column 1.
                        if (ip != node.getNodeSysConfig().getMySerialIp()) {
                            ipAddr = node.getNodeSysConfig().getMySerialIp();
                        }
                        if (!ipList.contains(ipAddr)) {
                            RenratorIpAddress.getIpAddressString(ip);
                            String modelStr = node.getModelDescription();
                            String serialStr = nsc.getNmc().getSerNo();
                            String swStr = nsc.getNmc().getSoftwareVer();
                            Vector vec = new Vector();
                            vec.add(false);
                            vec.add(ipAddr);
                            vec.add(serialStr);
                            vec.add(modelStr);
                            vec.add(swStr);
                            vec.add("No Backup available");
                            // Keyed by the node's own IP, so it would replace a backup row stored
                            // under that same IP.
                            map.put(ip, vec);
                        }
                    }
                } catch (Exception e) {
                    Debug.error(e);
                } finally {
                    try {
                        // Runs whether parsing succeeded or failed, and its own errors are only
                        // logged, so the dialog still opens.
                        FileArchiveUtil.cleanTempFiles(fileArr);
                    } catch (Exception e) {
                        Debug.error(e);
                    }
                }
            }
        } catch (Exception e) {
            // Failure to reach the mesh collection is only logged, and the dialog then shows an
            // empty table.
            Debug.error(e);
        }

        Vector<Vector> result = new Vector<Vector>();
        for (Vector rowVector : map.values()) {
            result.add(rowVector);
        }
        return result;
    }

    private void initComponents() {
        main = new JPanel();
        topPanel = new JPanel();
        headerLbl = new JLabel();
        centerPanel = new JPanel();
        tablePanel = new JPanel();
        bottomPanel = new JPanel();
        dummyPanel = new JPanel();
        btnPanel = new JPanel();
        exportBtn = new JButton();
        cancelBtn = new JButton();
        ftLbl = new JLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Utils.getBundleString("Restore_node_configuration")); // NOI18N

        main.setPreferredSize(new java.awt.Dimension(600, 503));
        main.setLayout(new BorderLayout());

        topPanel.setLayout(new BorderLayout());

        headerLbl.setText(Utils.getBundleString("Select_nodes_to_restore_configuration")); // NOI18N
        headerLbl.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        topPanel.add(headerLbl, BorderLayout.CENTER);

        main.add(topPanel, BorderLayout.NORTH);

        centerPanel.setLayout(new BorderLayout());

        tablePanel.setLayout(new BorderLayout());
        userCodes();
        centerPanel.add(tablePanel, BorderLayout.CENTER);

        main.add(centerPanel, BorderLayout.CENTER);

        bottomPanel.setPreferredSize(new java.awt.Dimension(400, 40));
        bottomPanel.setLayout(new BorderLayout());

        // Filler between the status label and the buttons; the gaps start at 191 wide and 40 high
        // and may grow to fill the space.
        GroupLayout dummyPanelLayout = new GroupLayout(dummyPanel);
        dummyPanel.setLayout(dummyPanelLayout);
        dummyPanelLayout.setHorizontalGroup(
                dummyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 191, Short.MAX_VALUE));
        dummyPanelLayout.setVerticalGroup(
                dummyPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 40, Short.MAX_VALUE));

        bottomPanel.add(dummyPanel, BorderLayout.CENTER);

        btnPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        btnPanel.setLayout(new GridLayout(1, 0, 5, 0));

        exportBtn.setText(Utils.getBundleString("Restore")); // NOI18N
        exportBtn.addActionListener(this);
        btnPanel.add(exportBtn);

        cancelBtn.setText(Utils.getBundleString("Cancel")); // NOI18N
        cancelBtn.addActionListener(this);
        btnPanel.add(cancelBtn);

        bottomPanel.add(btnPanel, BorderLayout.EAST);
        bottomPanel.add(ftLbl, BorderLayout.WEST);

        main.add(bottomPanel, BorderLayout.SOUTH);

        getContentPane().add(main, BorderLayout.CENTER);

        pack();
    }

    private void userCodes() {
        // The model already holds the archive rows, because the constructor built it before
        // calling initComponents.
        ftTablePanel = new RenratorJTablePanel(tableModel, true, false, 0, 32);
        tablePanel.add(ftTablePanel, BorderLayout.CENTER);
        JTable table = ftTablePanel.getTable();
        // Swaps the plain header of column 0 for a checkbox that keeps the column's name as its
        // label.
        TableColumn upgradeColumn = table.getColumnModel().getColumn(0);
        SelectAllColumnHeaderRenderer upgrColumnRenderer = new SelectAllColumnHeaderRenderer();
        upgrColumnRenderer.setText(table.getColumnName(0));
        upgradeColumn.setHeaderRenderer(upgrColumnRenderer);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cancelBtn) {
            // Unlike the backup dialog, Cancel here disposes the window instead of only hiding it.
            this.dispose();
            this.setVisible(false);
        } else if (e.getSource() == exportBtn) {
            restore();
        }
    }

    private void restore() {
        ArrayList<Integer> serialList = tableModel.getSelectedSerialList();
        // An empty selection shows an error and returns, so restoreConfigActionPerformed is never
        // called with no serials.
        if (serialList.size() == 0) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("No_node_is_selected_to_restore"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The dialog stays open, and it closes only when modelUpdated is called back.
        RenratorActionListenerCollection.restoreConfigActionPerformed(currentMeshId, this, archiveFile, serialList);
    }

    @Override
    public void modelUpdated() {
        // Called through IModelUpdate after the restore action; it releases the window.
        this.dispose();
        this.setVisible(false);
    }

    /**
     * A JCheckBox used as the header renderer, so it has to listen for mouse events on the header
     * itself: it catches clicks there, toggles itself, and pushes the new state into every row.
     */
    private class SelectAllColumnHeaderRenderer extends JCheckBox
            implements TableCellRenderer, MouseListener, ItemListener {

        JTable table;
        TableColumn upgradeColumn;
        private boolean mousePressed = false;
        private JTableHeader listenedHeader = null;

        public SelectAllColumnHeaderRenderer() {
            setSelected(false);
            this.addItemListener(this);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Keeps the table so that itemStateChanged can reach its model; the header is always
            // painted before it can be clicked.
            this.table = table;
            if (table != null) {
                JTableHeader header = table.getTableHeader();
                if (header != null) {
                    this.setForeground(header.getForeground());
                    this.setBackground(header.getBackground());
                    this.setFont(header.getFont());
                    // The renderer is called on every repaint, so the listener is added only once
                    // per header; otherwise one click would toggle several times.
                    if (header != listenedHeader) {
                        header.addMouseListener(this);
                        listenedHeader = header;
                    }
                }
            }
            return this;
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            if (e.getSource() instanceof AbstractButton) {
                // The state is written into column 0 of every row, including rows whose status
                // says no restore is possible.
                boolean state = e.getStateChange() == ItemEvent.SELECTED;
                TableModel tableModel = table.getModel();
                for (int i = 0; i < tableModel.getRowCount(); i++) {
                    table.getModel().setValueAt(state, i, 0);
                }
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // A click counts only if a press was seen first, and the flag is cleared so that the
            // click is handled once.
            if (mousePressed) {
                mousePressed = false;
                JTableHeader header = (JTableHeader) e.getSource();
                header.getTable();
                TableColumnModel columnModel = header.getColumnModel();
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                int column = columnModel.getColumn(viewColumn).getModelIndex();

                // Only a single click on view column 0 toggles the box; doClick changes its state,
                // which fires itemStateChanged.
                if (viewColumn == 0 && e.getClickCount() == 1 && column != -1) {
                    doClick();
                }
            }
            ((JTableHeader) e.getSource()).repaint();
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }

        @Override
        public void mousePressed(MouseEvent e) {
            mousePressed = true;
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }
    }
}
