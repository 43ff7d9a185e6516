/*
 * Builds a Swing panel that shows one mesh's fault log in a searchable table and lets the user
 * narrow it with node-name or date filters. The constructor reads the stored visible-row count,
 * creates the fault and filter table models, lays out the widgets in initComponents, then fills
 * the combo boxes and wires the filter table's remove button in initData. Filters are held in a
 * FilterCollection keyed by filter value. Adding or removing a filter refreshes the filter table,
 * the fault table and the value combo; clearing refreshes the same three in a different order. The
 * Apply, Print and Export buttons act directly on the fault table model.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.util.FtTableModel2CSVConvertor;
import com.renrator.common.gui.util.FtTableModelPrintUtil;
import com.renrator.nms.client.model.FaultLogTableModel;
import com.renrator.nms.client.model.FilterTableModel;
import com.renrator.nms.client.util.FaultLogFilter;
import com.renrator.nms.client.util.FilterCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsFaultLogCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

/**
 * Implements Disposable so the owner can release the fault table panel through dispose.
 */
public class FaultLogPanel extends javax.swing.JPanel implements Disposable
{
	// instance variables
	private ButtonGroup buttonGroup1;
	private JLabel filterTypeLabel;
	private JLabel filterValuesLabel;
	private JComboBox filterTypeComboBox;
	private JButton addFilter;
	private JButton clearAllButton;
	private JTextField numFaultsTextField;
	private JLabel regexLabel;
	private JTextField regexTextField;
	private JButton printButton;
	private JPanel withFilterPanel;
	private JPanel faultsPanel;
	private JLabel jLabel1;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JButton displaySizeButton;
	private JComboBox filterValuesComboBox;
	private JPanel faulsFilterPanel;
	private JPanel jPanel5;
	private JLabel jLabel2;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JButton exportButton;
	public static final String exportLogFilePrefString = "ExportLogFileLocation";
	
	/**
	 * Labels shown in the filter-type combo; updateFilterValueCombo compares the selected type
	 * against these strings to choose how candidate values are built, so changing one changes
	 * which branch runs.
	 */
	public static final String SERIAL_NUMBER_FILTER = "Node Name";
	public static final String DATE_FILTER = "Date";
	public static final String DEFAULT_FILTER = "Default";
	private FilterTableModel filterModel;
	private FaultLogTableModel faultsTableModel;
	private NmsFaultLogCollection faults;
	private RenratorJTablePanel castFaultsPanel;
	
	private FilterCollection filterCollection;
	
	private RenratorJTablePanel filterPanel;
	/**
	 * Flattens the filters into rows of type, value and the localized Remove label for the filter
	 * table; an empty collection gives a zero-row array, and row order follows the collection's
	 * value iteration order.
	 */
	private String[][] getStringArrayFilterData()
	{
		String[][] data = new String[filterCollection.size()][3];
		int i = 0;
		
		String remove = Utils.getBundleString("Remove");
		//loop through filters
		for (FaultLogFilter filter : filterCollection.values())
		{
			
			data[i][0] = filter.getFilterType();
			data[i][1] = filter.getFilterValue();
			data[i][2] = remove;
			i++;
		}
		return data;
	}
	/**
	 * Pushes a fresh snapshot of filterCollection into the filter model; call after every change
	 * to the collection so the table rows, and the row the remove editor reads, match it.
	 */
	private void updateFilterTable()
	{
		filterModel.updateTable(getStringArrayFilterData());
		filterModel.fireTableDataChanged();
	}

	/**
	 * Renders an Integer severity as its name from NmsFaultStruct.fieldNames plus an icon: 1, 2
	 * and 3 each get their own icon and any other value falls back to the info icon. The value
	 * must be a non-null Integer inside the bounds of fieldNames, or the cast or index throws.
	 */
	class SeverityRenderer extends DefaultTableCellRenderer
	{
		//initialise the icons
		ImageIcon criticalIcon = new FtImageIcon(ImageCollectionManager.getImage(65));
		ImageIcon majorIcon = new FtImageIcon(ImageCollectionManager.getImage(66));
		ImageIcon minorIcon = new FtImageIcon(ImageCollectionManager.getImage(67));
		ImageIcon infoIcon = new FtImageIcon(ImageCollectionManager.getImage(68));

		public SeverityRenderer() {
			super();
			setHorizontalAlignment(SwingConstants.LEFT);
        }
		
		public void setValue(java.lang.Object value)
		{
			int severity = ((Integer)value).intValue();
			setText(NmsFaultStruct.fieldNames[severity]);
			switch(severity)
			{
				case 1:
					setIcon( criticalIcon );
					
					break;
				case 2:
					setIcon( majorIcon );
					break;
				case 3:
					setIcon( minorIcon );
					break;
				default:
					setIcon( infoIcon );
					break;
			}
		}
		
	}
	/**
	 * Mesh whose faults and stored preferences this panel uses; node names are looked up only for
	 * ids 1 to 254, so mesh 0, as main passes, always shows serial strings.
	 */
	private int currentMeshId;
	public FaultLogPanel(String title, int meshId)
	{
		super();
		this.title = title;
		currentMeshId = meshId;
		// The visible-row count is stored per mesh under numFaultsVisible with a default of 1000;
		// a non-numeric stored value makes parseInt throw and aborts construction.
		String numVisibleStr = PersistenceManager.getInstance().getPreference("numFaultsVisible", currentMeshId, "1000");
		int numVisible = Integer.parseInt(numVisibleStr);
		
		//initialise filter data structure
		filterCollection = FilterCollection.getNewInstance();
		// filterCollection must exist before filterModel is built, because
		// getStringArrayFilterData reads it, and both models must exist before initComponents
		// wraps them in table panels.
		faultsTableModel = new FaultLogTableModel(meshId, numVisible);
		//construct the filter collection and model
		filterModel = new FilterTableModel(getStringArrayFilterData());
		//get the instance of the faults
		faults = faultsTableModel.getFaults();
		faultsTableModel.setParentPanel(this);
		initComponents();
		
		// Valid because initComponents creates faultsPanel as a RenratorJTablePanel.
		castFaultsPanel = (RenratorJTablePanel) faultsPanel;

        castFaultsPanel.getTable().
            getColumnModel().getColumn(0);
        // Multiple-interval selection lets users pick several faults, and the search field is
        // handed to the table panel as its row filter.
        castFaultsPanel.setAutoRefresh(true);
        castFaultsPanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        castFaultsPanel.setFilter(regexTextField);
		
		// The type combo is filled first because updateFilterValueCombo returns early with no
		// selected type; adding the first item to an empty combo selects it, so the Node Name
		// branch builds the initial values.
		updateFilterTypeCombo();
		updateFilterValueCombo();
		
		// initData needs faulsFilterPanel from initComponents; addValidation then constrains the
		// count field.
		initData();
		addValidation();
	}
	// begin initComponents
	private void initComponents()
	{
		// Lays out the search row at the top, the fault table in the centre, and at the bottom the
		// display options and filter controls with the filter table on the east side.
		buttonGroup1 = new ButtonGroup();
		jPanel7 = new JPanel();
		regexLabel = new JLabel();
		regexTextField = new JTextField();
		// Both table panels wrap models created in the constructor, which is why this method runs
		// after them.
		faultsPanel = new RenratorJTablePanel(faultsTableModel);
		jPanel5 = new JPanel();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		jLabel1 = new JLabel();
		numFaultsTextField = new JTextField();
		jLabel2 = new JLabel();
		displaySizeButton = new JButton();
		withFilterPanel = new JPanel();
		jPanel1 = new JPanel();
		filterTypeLabel = new JLabel();
		filterTypeComboBox = new JComboBox();
		filterValuesLabel = new JLabel();
		filterValuesComboBox = new JComboBox();
		jPanel4 = new JPanel();
		addFilter = new JButton();
		clearAllButton = new JButton();
		printButton = new JButton();
		exportButton = new JButton();
		jPanel6 = new JPanel();
		faulsFilterPanel = new RenratorJTablePanel(filterModel);

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new BorderLayout());

		jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT));

		regexLabel.setText(Utils.getBundleString("Search_Expression_:"));
		jPanel7.add(regexLabel);

		regexTextField.setMinimumSize(new Dimension(200, 20));
		regexTextField.setPreferredSize(new Dimension(200, 20));
		jPanel7.add(regexTextField);

		add(jPanel7, BorderLayout.PAGE_START);

		faultsPanel.setPreferredSize(new Dimension(600, 300));
		add(faultsPanel, BorderLayout.CENTER);

		jPanel5.setLayout(new BorderLayout());

		jPanel2.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Display_Options")));
		jPanel2.setPreferredSize(new Dimension(492, 151));
		jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

		jPanel3.setPreferredSize(new Dimension(238, 33));

		jLabel1.setText(Utils.getBundleString("Display_last"));
		jPanel3.add(jLabel1);

		numFaultsTextField.setColumns(4);
		jPanel3.add(numFaultsTextField);

		jLabel2.setText(Utils.getBundleString("(1-1000)_faults"));
		jPanel3.add(jLabel2);

		displaySizeButton.setText(Utils.getBundleString("Apply"));
		// Apply validates the typed count and, when accepted, stores it and refreshes the table.
		displaySizeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				setNumFaults(evt);
			}
		});
		jPanel3.add(displaySizeButton);

		jPanel2.add(jPanel3);

		withFilterPanel.setLayout(new BorderLayout());

		jPanel1.setPreferredSize(new Dimension(532, 25));
		jPanel1.setLayout(new GridBagLayout());

		filterTypeLabel.setText(Utils.getBundleString("Filter_Type_:"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(filterTypeLabel, gridBagConstraints);

		filterTypeComboBox.setPreferredSize(new Dimension(130, 23));
		// Changing the filter type rebuilds the value choices for that type.
		filterTypeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				filterTypeComboBoxActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(filterTypeComboBox, gridBagConstraints);

		filterValuesLabel.setText(Utils.getBundleString("Filter_Values_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(filterValuesLabel, gridBagConstraints);

		filterValuesComboBox.setMinimumSize(new Dimension(150, 23));
		filterValuesComboBox.setPreferredSize(new Dimension(250, 23));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(filterValuesComboBox, gridBagConstraints);

		withFilterPanel.add(jPanel1, BorderLayout.CENTER);

		jPanel2.add(withFilterPanel);

		jPanel4.setPreferredSize(new Dimension(172, 35));

		addFilter.setText(Utils.getBundleString("Add_Filter"));
		addFilter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				addFilterActionPerformed(evt);
			}
		});
		jPanel4.add(addFilter);

		clearAllButton.setText(Utils.getBundleString("Clear_All"));
		clearAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				clearAllFaults(evt);
			}
		});
		jPanel4.add(clearAllButton);

		printButton.setText(Utils.getBundleString("Print"));
		printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				printButtonActionPerformed(evt);
			}
		});
		jPanel4.add(printButton);

		exportButton.setText(Utils.getBundleString("Export"));
		exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				exportButtonActionPerformed(evt);
			}
		});
		jPanel4.add(exportButton);

		jPanel2.add(jPanel4);

		jPanel5.add(jPanel2, BorderLayout.CENTER);

		faulsFilterPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Filters")));
		faulsFilterPanel.setPreferredSize(new Dimension(325, 151));
		jPanel6.add(faulsFilterPanel);

		jPanel5.add(jPanel6, BorderLayout.EAST);

		add(jPanel5, BorderLayout.SOUTH);
	}// end initComponents
	/**
	 * Adds the selected type and value as a filter keyed by the value, then refreshes the filter
	 * table, fault table and value combo. Both combos need a selection, since a null item would
	 * throw here; the Add button is disabled while the value combo is empty. A value already
	 * present is ignored, so the same value cannot be added twice even under a different type.
	 */
	private void addFilterActionPerformed(ActionEvent evt)
	{
		String filterType = filterTypeComboBox.getSelectedItem().toString();
		String filterValue = filterValuesComboBox.getSelectedItem().toString();
		FaultLogFilter filter = new FaultLogFilter(filterType, filterValue);
		if(filterCollection.containsKey(filterValue))//if already in table just return
		{
			return;
		}
		filterCollection.put(filterValue,filter);
		updateFilterTable();
		updateTable();
		updateFilterValueCombo();
    }
	/**
	 * Exports the fault table model to CSV under the panel title, with the enclosing frame as
	 * dialog parent.
	 */
	private void exportButtonActionPerformed(ActionEvent evt)
	{
		FtTableModel2CSVConvertor.exportTableModel(Utils.getFrame(this),title,faultsTableModel);
	}
	private void printButtonActionPerformed(ActionEvent evt)
	{
		
		// Prints the fault table model with the panel title as heading.
		FtTableModelPrintUtil.printTableModel(this,title,faultsTableModel);
	}
	private void filterTypeComboBoxActionPerformed(ActionEvent evt) {
		filterTypeComboBox.getSelectedItem().toString();
		updateFilterValueCombo();
	}
	/**
	 * An empty field is ignored, a count outside 1 to 1000 shows an error and changes nothing, and
	 * an accepted count updates the model, is stored for this mesh and refreshes the table. For
	 * example 9999 passes the four-digit input limit but fails the range check, while 250 is
	 * stored as the string 250.
	 */
	private void setNumFaults(ActionEvent evt)
	{
		String numString = numFaultsTextField.getText();
		if(numString.length()>0)
		{
			int num = Integer.valueOf(numString);
			if(num < 1 ||num > 1000)
			{
				JOptionPane.showMessageDialog( this, "Input " + num + " is out of range.", "Input Error", JOptionPane.ERROR_MESSAGE);
				return;				
			}
			faultsTableModel.setNumVisible(num);
            PersistenceManager.getInstance().setPreference("numFaultsVisible", currentMeshId, Integer.toString(num));
			faultsTableModel.fireTableDataChanged();
		}

	}
	/**
	 * Empties the fault collection and every filter, clears the main panel's failed hash and any
	 * error status text, then rebuilds the value combo, filter table and fault table so none of
	 * them shows stale entries.
	 */
	private void clearAllFaults(ActionEvent evt)
	{
		faults.clear();
		filterCollection.clear();
		NmsView.getInstance().getNmsMainPanel().clearFailedHash();
		// Clear status bar of error message if any
		NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();
		updateFilterValueCombo();
		updateFilterTable();
		updateTable();
	}
	private void updateTable() {
		faultsTableModel.fireTableDataChanged();
		
	}
	
	/**
	 * Called after each value rebuild, so once every visible value is already a filter the Add
	 * button is disabled.
	 */
	private void enableDisableFilterValues()
	{
		//don't allow filter to be defined if there is no data to start with
		if(filterValuesComboBox.getItemCount() == 0)
		{
			filterValuesComboBox.setEnabled(false);
			addFilter.setEnabled(false);
		}
		else
		{
			filterValuesComboBox.setEnabled(true);
			addFilter.setEnabled(true);
		}
	}
	private void updateFilterTypeCombo() {
		filterTypeComboBox.removeAllItems();
		filterTypeComboBox.addItem(SERIAL_NUMBER_FILTER);
		filterTypeComboBox.addItem(DATE_FILTER);
	}
	/**
	 * Rebuilds the filter-value choices from the faults in the visible window, keeping the
	 * previous selection where possible. The window starts at max(maxIndex - numVisible,
	 * newStartIndex) and ends before maxIndex; for example maxIndex 1500, numVisible 1000 and
	 * start 200 give offset 500 and read indices 500 to 1499, while start 800 reads 800 to 1499.
	 * Values already used as filters or already listed are skipped, so each choice appears once.
	 * Any exception is logged through Debug and can leave the combo empty.
	 */
	public void updateFilterValueCombo()
	{
		try
		{
			//check if there was a previously entered filter value
			String selectedValue = (String) filterValuesComboBox.getSelectedItem();
			
			filterValuesComboBox.removeAllItems();
			
			// With no filter type selected nothing can be listed, so the combo is left empty.
			if(filterTypeComboBox.getSelectedItem()==null)
			{
				return;
			}
			String filterType = filterTypeComboBox.getSelectedItem().toString();
			NmsNodeCollection nmsNodeCollection = null;
			// Without a node collection every value below falls back to the serial string built
			// from the fault's IP.
			if (currentMeshId > 0 && currentMeshId >= 1 && currentMeshId <= 254)
		    {
				nmsNodeCollection = NmsNodeCollection.getRemoteInstance(currentMeshId);
		    }

			ArrayList<String> filterValuesArry = new ArrayList<String>();
            // read the visible window of faults directly from the fault collection
            long faultsLatestIndex = faults.getMaxIndex();
            long faultsStartIndex = faults.getNewStartIndex();
            long offset = faultsLatestIndex - faultsTableModel.getNumVisible();
            // Clamping to the start index keeps reads from going below the oldest fault still
            // held.
            offset = Math.max(offset, faultsStartIndex);

	          
	        if(filterType.equals(SERIAL_NUMBER_FILTER))
			{
	        	for (int i = 0; i < Math.min(faultsLatestIndex - offset, faultsTableModel.getNumVisible()); i++)
                {
                    NmsFaultStruct nfc = faults.get(offset + i);
                    String serialNo = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nfc.getIpAddr()));
                    NmsNode nmsNode = nmsNodeCollection != null ? nmsNodeCollection.getNmsNode(nfc.getIpAddr()) : null;
	        		// Prefer the node's display name when this mesh knows the node, otherwise use
	        		// the serial string.
	        		String value = nmsNode != null ? nmsNode.toString() : serialNo;
		        	//if not present in the combo and filter then addit
					boolean exist = filterCollection.containsKey(value);
		        	if(!(filterValuesArry.contains(value)) && !exist)
		        	{
		        		filterValuesArry.add(value);
		        	}
	        	}
			}
	        else if(filterType.equals(DATE_FILTER))
			{
	        	for (int i = 0; i < Math.min(faultsLatestIndex - offset, faultsTableModel.getNumVisible()); i++)
                {
                    NmsFaultStruct nfc = faults.get(offset + i);
	        		//value is stored as long, so convert to date and print to string
	        		Date time = new Date(nfc.getDate());
	        		// Dates are grouped by day with a two-digit day, short month name and
	        		// four-digit year, so all faults from one calendar day in the default time
	        		// zone give a single value.
	        		SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
	        		String date = formatter.format(time);
		        	//if not present in the combo and filter then addit
					boolean exist = filterCollection.containsKey(date);
		        	if(!(filterValuesArry.contains(date)) && !exist)
		        	{
		        		filterValuesArry.add(date);
		        	}
	        	}
			}
	        
	        for(String value:filterValuesArry)
	        {
	        	filterValuesComboBox.addItem(value);
	        }
	        
			enableDisableFilterValues();
			//if the previously selected value is reinitialised then reselect it 
			if(selectedValue!=null)
			{
				filterValuesComboBox.setSelectedItem(selectedValue);
			}
		}
		catch(Exception e)
		{
			Debug.error(e);
		}
	}

	/**
	 * Shows the current visible count in the text field and gives the filter table's Delete column
	 * a button renderer plus an editor that removes that row's filter. The column is found by its
	 * localized Delete header, so the filter model's column name must match it or getColumn
	 * throws.
	 */
	private void initData()
	{
		numFaultsTextField.setText(Integer.toString(faultsTableModel.getNumVisible()));
		
		filterPanel = (RenratorJTablePanel) faulsFilterPanel;
		JTable table = filterPanel.getTable();

		TableColumn tableColumn = table.getColumn(Utils.getBundleString("Delete"));
		tableColumn.setCellEditor(new FilterCellEditor());
		tableColumn.setCellRenderer(new ButtonRenderer());
	}
	
	/**
	 * Installs a DocumentSizeFilter with a limit of 4 and the pattern [0-9]+; setNumFaults parses
	 * this text with Integer.valueOf and relies on this filter to keep non-digits out.
	 */
	private void addValidation() {
		AbstractDocument numFaultsDoc = (AbstractDocument)numFaultsTextField.getDocument();
		numFaultsDoc.setDocumentFilter(new DocumentSizeFilter(4,"[0-9]+"));
	}
	  /**
	   * Draws every cell of the Delete column as a borderless button labelled Remove, whatever the
	   * cell value.
	   */
	  class ButtonRenderer extends JButton implements TableCellRenderer {

	      public Component getTableCellRendererComponent(JTable table, Object value,
	                                                     boolean isSelected, boolean hasFocus, int row, int column) {
	    	  setBorder(null);
	        setText("Remove");
	        return this;
	      }
	    }
	  /**
	   * Shows a button while a Delete cell is edited; clicking it removes the filter on the
	   * selected row and ends the edit.
	   */
	  class FilterCellEditor extends AbstractCellEditor
	  implements TableCellEditor, ActionListener {
	JButton button;
	String value = null;
	protected static final String DELETE = "Remove";

	public FilterCellEditor() {
	    button = new JButton();
	    button.setActionCommand(DELETE);
	    button.addActionListener(this);
	    button.setBorderPainted(false);
	}

	  /** Handles events from the editor button. */
	  public void actionPerformed(ActionEvent e) {
	      if (DELETE.equals(e.getActionCommand())) {
	    	  System.out.println("Filter Deleted");
	    	  // The view row is mapped through the sorter to the model row, so the right filter is
	    	  // removed when the table is sorted; column 1 holds the filter value, which is the
	    	  // collection key.
	    	  int selected = filterPanel.getTable().getSelectedRow();
	    	  selected = filterPanel.getSorter().modelIndex(selected);
	    	  String selectedItem = filterModel.getValueAt(selected, 1).toString();
	    	  filterCollection.remove(selectedItem);
	    	  updateFilterTable();
	    	  updateTable();
	    	  updateFilterValueCombo();
	    	  fireEditingStopped(); //Make the renderer reappear.
	      }
	  }

	  /**
	   * Nothing is written back to the model; the button only triggers the removal.
	   */
	  public Object getCellEditorValue() {
		  return null;
	  }

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		this.value = (String) value;
		return button;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSeleted, boolean focus,
            int row, int col){
		Color c = (Color) value;
		setBackground(Color.red);
		button.setBackground(Color.red);
		return button;
	}

	  }

	/**
	 * @see com.renrator.nms.util.Disposable#dispose()
	 */
	public void dispose()
	{
		// Only the fault table panel is released here; the filter panel and models are left as
		// they are.
		castFaultsPanel.dispose();
	}

	
	/**
	 * Used as the print and export title; the constructor overwrites this default.
	 */
	private String title = "Faults Log";
	/**
	 * Standalone launcher that shows the panel for mesh 0 inside a StatusDialog, created on the
	 * event dispatch thread.
	 */
	public static void main(final String[] args)
	{
		EventQueue.invokeLater(new Runnable(){
			public void run()
			{
				int meshId=0;
				String title = Utils.getBundleString("Faults");
		        new StatusDialog(new JFrame(), true, title,
		        		new FaultLogPanel(title, meshId)).setVisible(true);
			}
		});
	}
	
}
