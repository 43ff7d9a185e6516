/*
 * Swing panel for choosing mesh groups, the nodes to upgrade and one image file per node type. The
 * constructor builds three table models: mesh ids at the top, node rows in the centre and
 * image-file rows at the bottom. It then installs a check-box editor on the mesh table, a header
 * check box on the node table and Browse buttons on the files table. Ticking a mesh id changes the
 * static selectedGroups list and rebuilds the node rows through the FtNmsUpgradeInterface. It also
 * resets the file rows. The interface handles browsing and default file rows, so it shares the
 * maps and lists this panel exposes through public getters.
 */
package com.renrator.nms.client.upgrade;

import com.renrator.nms.client.model.ImageFileUploadTableModel;
import com.renrator.nms.client.model.ImageUpgradeMeshIdTableModel;
import com.renrator.nms.client.model.UpgradeTableEntry;
import com.renrator.nms.client.util.ImageFileUploadTableParams;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.ImageUpgradeDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.LargeFilePacket;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.upgrade.ImageHeader;
import com.renrator.nms.upgrade.UpgradeConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public 	class FtNmsUpgradeNodesPanel extends javax.swing.JPanel implements UpgradeConstants{
	
	/**
	 * Assigned as the last step of the constructor, so getInstance returns the most recently built
	 * panel and null before any is built.
	 */
	private static FtNmsUpgradeNodesPanel instance;

    /**
     * Static, so every panel instance shares the same mesh-id selection; MeshIdCellEditor adds and
     * removes ids here and getStringArryForMeshTable reads it to tick rows.
     */
    private static ArrayList<String> selectedGroups = new ArrayList<String>();
    private HashMap<String,HashMap<Integer,Object>> groupVsNodes = new HashMap<String,HashMap<Integer,Object>>();
    /**
     * Keys are the mesh ids shown as rows of the mesh table; only ids present as keys can be
     * toggled in selectedGroups. Values fill the middle column of the three-column layout.
     */
    private HashMap<String,String> groupSelectionMap = new HashMap<String,String>();
    private HashMap<Integer,Object> nodesList = new HashMap<Integer,Object>();
    /**
     * Rebuilt from the file rows by updateImageFileMap, keyed by the node-type string of each row.
     */
    private HashMap<String,File> imageFileMap = new HashMap<String,File>();
    /**
     * Backing list for the files table; clearTextFields empties it before the interface recreates
     * the default rows.
     */
    private ArrayList<ImageFileUploadTableParams> imageArry = new ArrayList<ImageFileUploadTableParams>();
    private HashMap<Byte, ImageHeader> imageHeaderMap = new HashMap<Byte, ImageHeader>();
    /**
     * Preference key read in initData to find the starting directory for file browsing.
     */
    public static final String upgradeFilePrefString = "UpgradeFileLocation";
    /**
     * Stays 0 when the remote security-level call in initData throws.
     */
    private int securityLevel =0;
    private String fileChooseDir ="";
    /**
     * Initial state of the header check box on the upgrade column; set before initComponents so
     * the renderer picks it up.
     */
    private boolean defaultUpgradeSelected = true;
    
    private FtNmsUpgradeInterface ftNmsUpgrade;

    /**
     * Remembered by showActivateLaterCheckBox so showActivateFields can keep the check box hidden
     * when scheduling is off.
     */
    private boolean activateScheduler;

    public FtNmsUpgradeNodesPanel(FtNmsUpgradeInterface upgIntf , int tableType) {
    	// Delegates with the upgrade header check box ticked by default.
    	this(upgIntf, true, tableType);
    }

    public FtNmsUpgradeNodesPanel(FtNmsUpgradeInterface upgIntf , boolean defaultUpgSelected, int tableType) {
    	this.ftNmsUpgrade = upgIntf;
    	setDefaultUpgradeSelected(defaultUpgSelected);
    	nodesTableModel = new FtNmsUpgradeNodesTableModel(new UpgradeTableEntry[0], tableType);
    	// Column of the mesh table that gets the check-box editor. AP panels use two columns (id,
    	// selected) and others use three (id, value, selected), matching the rows
    	// getStringArryForMeshTable builds.
    	int meshIdEditCol = 2;
    	if(upgIntf instanceof FtNmsUpgradeApPanel) {
    		meshIdEditCol = 1;
    		imgUpgradeMeshIdTableModel = new ImageUpgradeMeshIdTableModel(new String[0][], true);
    	} else
    		imgUpgradeMeshIdTableModel = new ImageUpgradeMeshIdTableModel(new String[0][]);
    	filesTableModel = new ImageFileUploadTableModel(new ArrayList<ImageFileUploadTableParams>());
    	
        // The three models are created before this call because initComponents passes them to the
        // RenratorJTablePanel constructors.
        initComponents();
        imgUpgradeMeshIdTablePanel = (RenratorJTablePanel) meshIdPanel;
        imgUpgradeMeshIdTablePanel.setColumnWidthAndTooltips();

        TableColumn addColumn = imgUpgradeMeshIdTablePanel.getTable().getColumnModel().getColumn(meshIdEditCol);
        addColumn.setCellEditor(new MeshIdCellEditor());
 
        
        nodesTablePanel = (RenratorJTablePanel) imageTablePanel;
        
        nodesTablePanel.setColumnWidthAndTooltips();
        nodesTablePanel.setCellRendering(false);
        JTable table = nodesTablePanel.getTable();
        // Column 3 of the node table holds the per-row upgrade flag; UpgradeColumnHeaderRenderer
        // writes that same model column.
        TableColumn upgradeColumn = table.getColumnModel().getColumn(3);
        
        UpgradeColumnHeaderRenderer upgrColumnRenderer = new UpgradeColumnHeaderRenderer();
		// The header renderer paints itself as a check box, so it needs the column name as its
		// label text.
		upgrColumnRenderer.setText(table.getColumnName(3));

		upgradeColumn.setHeaderRenderer(upgrColumnRenderer);
        
        
        filesTablePanel = (RenratorJTablePanel) imageFileTablePanel;

        filesTablePanel.setColumnWidthAndTooltips();
        filesTablePanel.setCellRendering(false);
        filesTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        
        
        // Column 3 of the files table is the Browse column. The renderer paints a button in every
        // row and the editor receives the actual click.
        TableColumn browseColumn = filesTablePanel.getTable().getColumnModel().getColumn(3);
        browseColumn.setCellEditor(new ButtonCellEditor());
        browseColumn.setCellRenderer(new ButtonRenderer());
        
        // Tooltips are refreshed on every mouse move so they follow the cell under the pointer.
        filesTablePanel.getTable().addMouseMotionListener(new MouseMotionListener() {

		    public void mouseDragged(MouseEvent e) {}
		
		    public void mouseMoved(MouseEvent e) {
		        imgFileTableMouseMoved(e);
		    }
		});
        
        // Reads the security level and last browse directory after the widgets exist and before
        // the mesh table is filled.
        initData();

        // Fills the mesh table from whatever groupSelectionMap holds at this point.
        imgUpgradeMeshIdTableModel.updateTable(getStringArryForMeshTable());
        instance = this;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        imagePanel = new javax.swing.JPanel();
        imageTablePanel = new RenratorJTablePanel(nodesTableModel);
        activateLaterCheckBox = new javax.swing.JCheckBox();
        meshIdPanel = new RenratorJTablePanel(imgUpgradeMeshIdTableModel);
        filePanel = new javax.swing.JPanel();
        imageFileTablePanel = new RenratorJTablePanel(filesTableModel);

        // Border layout: mesh table north, node table centre, image-file table south.
        setLayout(new java.awt.BorderLayout());

        imagePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Select_Nodes")));
        imagePanel.setPreferredSize(new java.awt.Dimension(230, 180));
        imagePanel.setLayout(new java.awt.BorderLayout());

        imagePanel.add(imageTablePanel, java.awt.BorderLayout.CENTER);

        
        
        activateLaterCheckBox.setText(Utils.getBundleString("Activate_Later"));
        activateLaterCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        activateLaterCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                activateLaterCheckBoxActionPerformed(evt);
            }
        });
        // The Activate Later check box sits directly under the node table inside the same titled
        // panel.
        imagePanel.add(activateLaterCheckBox, java.awt.BorderLayout.SOUTH);
        
        
        add(imagePanel, java.awt.BorderLayout.CENTER);

        meshIdPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        meshIdPanel.setPreferredSize(new java.awt.Dimension(230, 100));
        add(meshIdPanel, java.awt.BorderLayout.NORTH);

        filePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Select_Upgrade_Image")));
        filePanel.setPreferredSize(new java.awt.Dimension(230, 130));
        filePanel.setLayout(new BorderLayout());

        filePanel.add(imageFileTablePanel, BorderLayout.CENTER);

        add(filePanel, java.awt.BorderLayout.SOUTH);


    }

    private void activateLaterCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        ftNmsUpgrade.activateLaterActionPerformed();
    }

    /**
     * The flag is stored as well as applied so later calls to showActivateFields respect it.
     */
    protected void showActivateLaterCheckBox(boolean flag) {
    	getActivateLaterCheckBox().setVisible(flag);
    	activateScheduler = flag;
    }

    protected void refreshPanel() {
    	// The interface refresh runs first so the mesh table is rebuilt from the updated selection
    	// data.
    	ftNmsUpgrade.refreshData();
    	imgUpgradeMeshIdTableModel.updateTable(getStringArryForMeshTable());
    }

    private void initData()
    {
        // Both reads share one try block, so if the security-level call throws, the directory
        // property is not read and keeps its initial value.
        try
        {
            securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
            fileChooseDir = PersistenceManager.getInstance().getNmsProperty(upgradeFilePrefString,"");
        }
        catch(Exception ex)
        {
            NmsClientLogManager.getLogger().severe(ex);
        }
    }

    protected void clearTextFields() {
        // The list is cleared before the interface rebuilds its default rows, so defaults are not
        // appended to old rows; the model is updated last so the table shows the new list.
        getImageArry().clear();
        ftNmsUpgrade.createFileUploadDefaultParamsArry();
        getFilesTableModel().updateTable(getImageArry());
    }



    /**
     * Builds one row per key of groupSelectionMap, in HashMap iteration order. Example: map
     * {M1->x} with selectedGroups [M1] gives [M1, x, true] in the three-column layout and [M1,
     * true] on an AP panel.
     */
    private Object[][] getStringArryForMeshTable() {
    	int size = 3;
    	if(imgUpgradeMeshIdTableModel.isApPanel())
    		size = 2;
        Object[][] meshArry = new Object[getGroupSelectionMap().size()][size];
        int count =0;
        for(String meshId : getGroupSelectionMap().keySet())
        {
            meshArry[count][0] = meshId;
            if(imgUpgradeMeshIdTableModel.isApPanel()){
            	meshArry[count][1] = getSelectedGroups().contains(meshId);
            }else{
	            meshArry[count][1] = getGroupSelectionMap().get(meshId);
	            meshArry[count][2] = getSelectedGroups().contains(meshId)  ;
            }
            count++;
        }
        return meshArry;
    }

    private void imgFileTableMouseMoved(java.awt.event.MouseEvent evt) {
        Point p = evt.getPoint();
        int row = getFilesTablePanel().getTable().rowAtPoint(p);
        int col = getFilesTablePanel().getTable().columnAtPoint(p);
        if(row >=0 && col>=0){
        	// The view row is mapped to the model row through the sorter because the files table
        	// may be sorted differently from the model.
        	row = getFilesTablePanel().getSorter().modelIndex(row);
	        Object value = getFilesTableModel().getValueAt(row,col);
	        ImageFileUploadTableParams param = getFilesTableModel().getFileUploadParam(row);
	        // For column 2 the tooltip shows the full file path from the row's parameters rather
	        // than the cell value.
	        if(col == 2)
	            getFilesTablePanel().setTooltip(param.getFilePath());
	        else if(value !=  null)
	            getFilesTablePanel().setTooltip(value.toString());
        }
    }

    /**
     * Walks the rows in view order, maps each to its model row and keeps only rows with a node
     * type and a non-empty path. A later row with the same node type replaces an earlier one.
     * Example: two rows of type T with paths a and b leave T->b.
     */
    public void updateImageFileMap() {
        getImageFileMap().clear();
        File fileObj = null;
        JTable table = getFilesTablePanel().getTable();
        for(int row =0; row< table.getRowCount(); row++) {
        	int rowIdx = getFilesTablePanel().getSorter().modelIndex(row);
            ImageFileUploadTableParams param = getFilesTableModel().getFileUploadParam(rowIdx);
            String typeValue = param.getNodeType();
            if(param.getFilePath() != null && typeValue != null &&
                    param.getFilePath().toString().length() != 0){
                fileObj = new File(param.getFilePath());
                 getImageFileMap().put(typeValue,fileObj);
            }
        }

    }

    public void showActivateFields(boolean show) {
    	// The check box shows only when both show and activateScheduler are true; the file panel
    	// follows show alone. Example: activateScheduler false, show true hides the check box but
    	// shows the file panel.
    	boolean showActField = (activateScheduler) ? show : false;
    	getActivateLaterCheckBox().setVisible(showActField);
    	filePanel.setVisible(show);
    }


    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox activateLaterCheckBox;
    
    private javax.swing.JPanel filePanel;
    private javax.swing.JPanel imagePanel;
    private javax.swing.JPanel imageFileTablePanel;
    private javax.swing.JPanel imageTablePanel;
    private javax.swing.JPanel meshIdPanel;

    private RenratorJTablePanel filesTablePanel;
    private RenratorJTablePanel imgUpgradeMeshIdTablePanel;
    private RenratorJTablePanel nodesTablePanel;

    
    private FtNmsUpgradeNodesTableModel nodesTableModel;
    private ImageUpgradeMeshIdTableModel imgUpgradeMeshIdTableModel ;
    private ImageFileUploadTableModel filesTableModel;


    /**
     * Maps node-type codes 1 to 14 to bundle strings, and any other code to "Unknown".
     * validateConfig matches file rows against this display string, so a code must resolve to the
     * same text the file rows use.
     */
    protected static String getDisplayNodeType(byte nodeType) {
        String displayString = "";
        switch(nodeType)
        {
        
        case 1:
        displayString =  Utils.getBundleString("HotPort_3xxx");
        break;

        case 2:
        displayString =  Utils.getBundleString("HotPort_6xxx");
        break;

        case 3:
        displayString =  Utils.getBundleString("HotPoint_4xxx");
        break;

        case 4:
        displayString =  Utils.getBundleString("HotSwitch");
        break;
        
        case 5:
        displayString =  Utils.getBundleString("HotClient");
        break;

        case 6:
        displayString =  Utils.getBundleString("HotPort_6xxx_900MHz");
        break;
        
        case 7:
        displayString =  Utils.getBundleString("HotPoint_Nano");
        break;
        
        case 8:
    	displayString =  Utils.getBundleString("HotPort_7xxx");
    	break;
    
        case 9:
        displayString =  Utils.getBundleString("HotPort_7xxx(Controller)");
        break;
    
        case 10:
        displayString =  Utils.getBundleString("HotPoint_5xxx");
        break;
        
        case 12:
        displayString =  Utils.getBundleString("HotPort_7900");
        break;
        
        case 11:
        displayString =  Utils.getBundleString("HotPort_7xxx_900MHz");
        break;
        
        case 14:
        displayString =  Utils.getBundleString("HotPort_5xxx");
        break;
        
        case 13:
        displayString =  Utils.getBundleString("CIS");
        break;

        default:
        displayString = "Unknown";
        }
        return displayString;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    /** Header check box of the upgrade column; toggling it sets the upgrade flag of every row. */
    public class UpgradeColumnHeaderRenderer extends JCheckBox implements TableCellRenderer, MouseListener,ItemListener {
		/**
		 * Captured on each render call; itemStateChanged reads it, so it is null until the header
		 * has been painted once.
		 */
		JTable table;
		TableColumn upgradeColumn;
		/**
		 * Makes a click count only after this listener has seen the matching press on the header.
		 */
		private boolean mousePressed = false;
		public UpgradeColumnHeaderRenderer() {
            this.setSelected(isDefaultUpgradeSelected());
		}
        public void itemStateChanged(ItemEvent e) {
        	// Only item events coming from a button are handled.
        	if (e.getSource() instanceof AbstractButton == false) {
                 return;
            }
            // Writes the same boolean into model column 3 of every row. Example: unticking the
            // header sets all rows to false.
            boolean state = (e.getStateChange() == ItemEvent.SELECTED);
            TableModel tableModel = table.getModel();
            for (int i = 0; i < tableModel.getRowCount(); i++) {
				table.getModel().setValueAt(state,i,3);
			}
        }
        /**
         * Called on every header repaint. Besides styling itself like the header, it registers
         * itself as a header mouse listener and as its own item listener; the contains checks stop
         * duplicate registrations, which would fire the toggle more than once.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            this.table = table;
	        if (table != null) {
	        	JTableHeader header = table.getTableHeader();
                table.setAutoCreateRowSorter(false);

	            if (header != null) {
	                setForeground(header.getForeground());
	                setBackground(header.getBackground());
	                setFont(header.getFont());
	                if (!Arrays.asList(header.getMouseListeners()).contains(this)) {
	                    header.addMouseListener(this);
	                }
	            }
	            if (!Arrays.asList(getItemListeners()).contains(this)) {
	                addItemListener(this);
	            }
	        }
	        return this;
	    }
        /**
         * Converts the click x-position to a view column and toggles only on a single click in
         * view column 3. doClick flips the check box and fires itemStateChanged.
         */
        public void mouseClicked(MouseEvent e) {
            if (mousePressed) {
                mousePressed = false;
                JTableHeader header = (JTableHeader) e.getSource();
                header.getTable();
                TableColumnModel columnModel = header.getColumnModel();
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                int column = columnModel.getColumn(viewColumn).getModelIndex();
                if (viewColumn == 3 && e.getClickCount() == 1 && column != -1) {
                    doClick();
                }
            }
            ((JTableHeader) e.getSource()).repaint();
        }
        public void mousePressed(MouseEvent e) {
            mousePressed = true;
        }
        public void mouseEntered(MouseEvent e) {
		}
		public void mouseExited(MouseEvent e) {
		}
		public void mouseReleased(MouseEvent e) {
		}

	}
    
    /**
     * Editor for the Browse column. Clicking runs the interface's file browse, refreshes the files
     * table from imageArry and ends editing.
     */
    class ButtonCellEditor extends AbstractCellEditor  implements TableCellEditor,ActionListener	    {
        JButton button;
        String value ="";
        JTable table;
        public ButtonCellEditor() {
        	button = new JButton() ;
        	button.addActionListener(this);
            button.setBorderPainted(false);
        }

        public Object getCellEditorValue() {
            return null;
        }
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            this.value = (String) value;
            this.table = table;
            button.setBorder(null);
            button.setText(Utils.getBundleString("Browse"));
            return button;
        }

        /**
         * Any exception from browsing or refreshing is logged and the remaining steps are skipped.
         */
        public void actionPerformed(ActionEvent e) {
            try {
				ftNmsUpgrade.fileBrowseActionPerformed();
	            if(getFilesTableModel()  !=null)
	                getFilesTableModel().updateTable(getImageArry());
	            fireEditingStopped();
			} catch (Exception ex) {
				Debug.error(ex);
			}
        }

    }
    /**
     * Paints the same Browse label as the editor so the cell looks the same whether or not it is
     * being edited.
     */
    class ButtonRenderer extends JButton implements TableCellRenderer  {
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			setBorder(null);
			setText(Utils.getBundleString("Browse"));
			return this;
		}
	}

    /**
     * Check-box editor for the mesh-id column; the box state comes from selectedGroups rather than
     * the cell value.
     */
    class MeshIdCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
        JCheckBox checkBox;
        String value = null;
        public MeshIdCellEditor() {
        	checkBox = new JCheckBox();
        	checkBox.addActionListener(this);
            checkBox.setBorderPainted(false);
        }


        public void actionPerformed(ActionEvent e) {
            // Uses the table's selected row, mapped to the model row through the sorter, to find
            // the mesh id that was clicked.
            int selectedRow =  imgUpgradeMeshIdTablePanel.getTable().getSelectedRow();
            selectedRow = imgUpgradeMeshIdTablePanel.getSorter().modelIndex(selectedRow);
            String meshId  = imgUpgradeMeshIdTableModel.getMeshIdAtRow(selectedRow).toString();
            // Toggles membership only for ids known to groupSelectionMap. Example: selectedGroups
            // [A] and click on B gives [A, B]; clicking B again gives [A].
            if(FtNmsUpgradeNodesPanel.this.getGroupSelectionMap().containsKey(meshId)) {
                if(getSelectedGroups().contains(meshId))
                    getSelectedGroups().remove(meshId);
                else
                    getSelectedGroups().add(meshId);
            }
            // After the toggle, the mesh table is rebuilt and the node table is replaced with
            // entries for all selected groups. The file rows are then reset to defaults and the
            // image panel is redrawn.
            imgUpgradeMeshIdTableModel.updateTable(getStringArryForMeshTable());
            ArrayList<UpgradeTableEntry> upgList = ftNmsUpgrade.convertToUpgradeTableEntry(FtNmsUpgradeNodesPanel.getSelectedGroups());
            UpgradeTableEntry[] fullList = upgList.toArray(new UpgradeTableEntry[0]);
            nodesTableModel.updateTable(fullList);
            FtNmsUpgradeNodesPanel.this.clearTextFields();
            getImagePanel().revalidate();
            getImagePanel().repaint();
            fireEditingStopped();
       }

        public Object getCellEditorValue() {
            return null;
        }
        /**
         * The row is mapped to the model row so the check box reflects the mesh id actually in
         * that row.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        	boolean flag = false;
        	row = imgUpgradeMeshIdTablePanel.getSorter().modelIndex(row);
        	String meshIdStr = imgUpgradeMeshIdTableModel.getMeshIdAtRow(row).toString();
        	if(FtNmsUpgradeNodesPanel.getSelectedGroups().contains(meshIdStr)) {
        		flag = true;
        	}
        	checkBox.setSelected(flag);
            return checkBox;
        }
    }

	public static FtNmsUpgradeNodesPanel getInstance() {
		return instance;
	}

	/**
	 * Returns the live static list, so changes made through it are seen by every panel.
	 */
	public static ArrayList<String> getSelectedGroups() {
		return selectedGroups;
	}

	public FtNmsUpgradeNodesTableModel getNodesTableModel() {
		return nodesTableModel;
	}

	public RenratorJTablePanel getFilesTablePanel() {
		return filesTablePanel;
	}

	public String getFileChooseDir() {
		return fileChooseDir;
	}

	public HashMap<Byte, ImageHeader> getImageHeaderMap() {
		return imageHeaderMap;
	}

	public ArrayList<ImageFileUploadTableParams> getImageArry() {
		return imageArry;
	}

	public HashMap<String,String> getGroupSelectionMap() {
		return groupSelectionMap;
	}

	public HashMap<String, HashMap<Integer, Object>> getGroupVsNodes() {
		return groupVsNodes;
	}

	public HashMap<String, File> getImageFileMap() {
		return imageFileMap;
	}

	public HashMap<Integer, Object> getNodesList() {
		return nodesList;
	}

	public ImageFileUploadTableModel getFilesTableModel() {
		return filesTableModel;
	}
	
	/**
	 * Sends each file on its own: a failed or rejected upload shows an error dialog and the loop
	 * moves on to the next file. A null result is treated as success. Example: with three files
	 * and the second failing, one dialog appears and the third is still sent.
	 */
	public static void transferImageFileToServerUploads(HashMap<String, File> fileMap)
    {   
        for(File imageFile : fileMap.values())
        {
            try
            {
                NmsResult result = LargeFilePacket.sendLargeFile(imageFile.getAbsolutePath());
                if(result != null && !result.getReturnStatus())
                    throw new Exception(result.getReturnMessage());
            }
            catch(Exception e)
            {
                Debug.error(e);
                SafeMessageDialog.showMessageDialog(ImageUpgradeDialog.getInstance(),
                        Utils.getBundleString("Could_not_upload_the_file_to_MRM._Please_verify_your_network_connection.") + "\n",
                        Utils.getBundleString("Could_not_upload_Upgrade_File"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

	public JCheckBox getActivateLaterCheckBox() {
		return activateLaterCheckBox;
	}

	public JPanel getImagePanel() {
		return imagePanel;
	}

	public JPanel getMeshIdPanel() {
		return meshIdPanel;
	}

	public boolean isDefaultUpgradeSelected() {
		return defaultUpgradeSelected;
	}
	public void setDefaultUpgradeSelected(boolean defaultUpgradeSelected) {
		this.defaultUpgradeSelected = defaultUpgradeSelected;
	}
	/**
	 * First check: if any node row is flagged for upgrade, at least one file must be present.
	 * Second check: for each flagged row, any file row whose node type equals that row's display
	 * name must have a non-blank firmware version. Example: a flagged code-8 row matched by a file
	 * row with firmware "  " fails. A flagged type with no matching file row passes the second
	 * check.
	 */
	public boolean validateConfig() {
		if(nodesTableModel.getUpgradeRowCount() > 0) {
			if(filesTableModel.getFilesPresentCount() <= 0) {
				JOptionPane.showMessageDialog(this, "Please choose upgrade image files!", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		for (int i = 0; i < nodesTableModel.getDataModel().length; i++) {
			UpgradeTableEntry upgTableEntry = nodesTableModel.getDataModel()[i];
			if(upgTableEntry.getUpgradeFlag()) {
				for (ImageFileUploadTableParams param : imageArry) {
					if(param.getNodeType() != null && param.getNodeType().toString().equals(getDisplayNodeType(upgTableEntry.getNodeType()))) {
						if(param.getFirwareVersion() == null || param.getFirwareVersion().trim().equals("")) {
							JOptionPane.showMessageDialog(this, "Invalid Image File! Image for selected node type not found!", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
				}
			}
		}
		return true;
	}
	
}
