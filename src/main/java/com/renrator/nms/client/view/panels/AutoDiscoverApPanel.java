/*
 * Lets a user view, add and remove the access points, each a MAC-to-IP pair, that are registered
 * for auto discovery on the current mesh. The constructor fetches the list over RMI into a
 * Properties object and copies it into a string map, which feeds the table model. The Add button
 * checks the six hex MAC fields and four IP octet fields, then writes the pair into both maps. A
 * button in each table row removes its pair from both maps, and every add or remove rebuilds the
 * whole table from the map. The Properties object is exposed through getAutoApProp, and doOk
 * records this panel and the mesh id in inherited fields.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.model.AutoDiscoverApTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

public class AutoDiscoverApPanel extends AbstractConfigPanel implements TlvConstants{

	     /**
	      * Mesh and client ids are captured once at construction; both are passed to the RMI
	      * fetch, and meshId is handed on in doOk.
	      */
	     private int meshId;
	     private long clientId;     
	     /**
	      * MAC-to-IP map used for the duplicate checks and as the source of every table rebuild;
	      * it is kept in step with autoApsProp on each add and remove.
	      */
	     private HashMap<String, String> currentAps = new HashMap<String, String>();
	     /**
	      * Starts as an empty Properties, so if the RMI fetch throws, the loop below finds no keys
	      * and the panel opens with no rows.
	      */
	     private Properties autoApsProp = new Properties();
	     
	 	/**
	 	 * The loops in addApActionPerformed and verifyIpAddress run to these counts, so they must
	 	 * match the number of fields placed in the arrays by createFieldArrays.
	 	 */
	 	private final int IP_FIELD_ARRAY_SIZE = 4;
		private JTextField ipFieldArray[] = new JTextField[IP_FIELD_ARRAY_SIZE];

		private final int MAC_FIELD_ARRAY_SIZE = 6;
		private JTextField macfieldArray[] = new JTextField[MAC_FIELD_ARRAY_SIZE];

	     
	 	private JButton addAp;
	 	private JTextField ip1;
	 	private JTextField ip2;
	 	private JTextField ip3;
	 	private JTextField ip4;
	 	private JLabel jLabel1;
	 	private JLabel jLabel10;
	 	private JLabel jLabel2;
	 	private JLabel jLabel3;
	 	private JLabel jLabel4;
	 	private JLabel jLabel5;
	 	private JLabel jLabel6;
	 	private JLabel jLabel7;
	 	private JLabel jLabel8;
	 	private JLabel jLabel9;
	 	private JPanel jPanel1;
	 	private JPanel jPanel2;
	 	private JPanel jPanel3;
	 	private JPanel jPanel4;
	 	private JTextField mac1;
	 	private JTextField mac2;
	 	private JTextField mac3;
	 	private JTextField mac4;
	 	private JTextField mac5;
	 	private JTextField mac6;
	 	/**
	 	 * The same object as jPanel1, held under its table-panel type; set in initdata and used by
	 	 * the cell editor to reach the table and its sorter.
	 	 */
	 	private RenratorJTablePanel autoDiscoverApPanel;
	 	private AutoDiscoverApTableModel autoDiscoverApTableModel;



	    public AutoDiscoverApPanel() {
	    	
	    	meshId = NmsView.getInstance().getCurrentMeshId();
    		clientId = RenratorUtil.getClientId();
    		try
    		{
    			autoApsProp = NmsRmiUtil.getRmiRemoteObject().getAutoAps(clientId, meshId);
    		}
    		catch (Exception e) 
			{
				Debug.print("Error while getting Auto Discover APs");
				Debug.error(e);
			}
			 
			// Each key and value is turned into a String with toString, so the later duplicate
			// checks compare the text exactly as returned by getAutoAps.
			Enumeration apEnum = autoApsProp.keys();
			
		    while(apEnum.hasMoreElements())
		    {
			    	String mac = apEnum.nextElement().toString();
			    	String ip = autoApsProp.get(mac).toString();
			    	currentAps.put(mac, ip);
		    }
	    
		    // The model must exist before initComponents, which wraps it in jPanel1.
		    // createFieldArrays must run before addValidation, whose listeners receive the arrays,
		    // and initdata needs the table built by initComponents.
		    autoDiscoverApTableModel = new AutoDiscoverApTableModel (sendToTableModel());
		    initComponents();
		    createFieldArrays();
		    initdata();
		    addValidation();	    
		}

	    private void initComponents() 
	    {
	       
	    	jPanel1 = new RenratorJTablePanel(autoDiscoverApTableModel,false);
	        jPanel2 = new JPanel();
	        jPanel3 = new JPanel();
	        mac1 = new JTextField();
	        jLabel1 = new JLabel();
	        mac2 = new JTextField();
	        jLabel2 = new JLabel();
	        mac3 = new JTextField();
	        jLabel3 = new JLabel();
	        mac4 = new JTextField();
	        jLabel4 = new JLabel();
	        mac5 = new JTextField();
	        jLabel5 = new JLabel();
	        mac6 = new JTextField();
	        jPanel4 = new JPanel();
	        ip1 = new JTextField();
	        jLabel6 = new JLabel();
	        ip2 = new JTextField();
	        jLabel7 = new JLabel();
	        ip3 = new JTextField();
	        jLabel8 = new JLabel();
	        ip4 = new JTextField();
	        addAp = new JButton();
	        jLabel9 = new JLabel();
	        jLabel10 = new JLabel();
	        
	        // The table fills the centre. The entry form below it is a grid with labels in column
	        // 0, the MAC and IP rows in column 1, and the Add button on row 2 spanning both
	        // columns.
	        setLayout(new java.awt.BorderLayout());
	        
	        jPanel1.setBorder(new TitledBorder(""));
	        jPanel1.setMaximumSize(null);
	        jPanel1.setMinimumSize(new java.awt.Dimension(530, 300));
	        jPanel1.setPreferredSize(new java.awt.Dimension(530, 300));
	        add(jPanel1, java.awt.BorderLayout.CENTER);

	        jPanel2.setLayout(new GridBagLayout());
	        jPanel2.setBorder(new TitledBorder(null, Utils.getBundleString("Add_Access_Points"), 
	        		TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 11)));
	        jPanel2.setMinimumSize(new java.awt.Dimension(527, 150));
	        jPanel2.setPreferredSize(new java.awt.Dimension(535, 200));
	        

	        mac1.setMinimumSize(new java.awt.Dimension(25, 19));
	        mac1.setPreferredSize(new java.awt.Dimension(25, 19));
	        jPanel3.add(mac1);

	        jLabel1.setText(":");
	        jPanel3.add(jLabel1);

	        mac2.setMinimumSize(new java.awt.Dimension(25, 19));
	        mac2.setPreferredSize(new java.awt.Dimension(25, 19));
	        jPanel3.add(mac2);

	        jLabel2.setText(":");
	        jPanel3.add(jLabel2);

	        mac3.setMinimumSize(new java.awt.Dimension(25, 19));
	        mac3.setPreferredSize(new java.awt.Dimension(25, 19));
	        jPanel3.add(mac3);

	        jLabel3.setText(":");
	        jPanel3.add(jLabel3);

	        mac4.setMinimumSize(new java.awt.Dimension(25, 19));
	        mac4.setPreferredSize(new java.awt.Dimension(25, 19));
	        jPanel3.add(mac4);

	        jLabel4.setText(":");
	        jPanel3.add(jLabel4);

	        mac5.setMinimumSize(new java.awt.Dimension(25, 19));
	        mac5.setPreferredSize(new java.awt.Dimension(25, 19));
	        jPanel3.add(mac5);

	        jLabel5.setText(":");
	        jPanel3.add(jLabel5);

	        mac6.setMinimumSize(new java.awt.Dimension(25, 19));
	        mac6.setPreferredSize(new java.awt.Dimension(25, 19));
	        jPanel3.add(mac6);

	        GridBagConstraints gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 1;
	        gridBagConstraints.gridy = 0;
	        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
	        jPanel2.add(jPanel3, gridBagConstraints);

	        jPanel4.setMinimumSize(new java.awt.Dimension(230, 29));
	        jPanel4.setPreferredSize(new java.awt.Dimension(230, 29));

	        ip1.setPreferredSize(new java.awt.Dimension(42, 19));
	        jPanel4.add(ip1);

	        jLabel6.setText(".");
	        jPanel4.add(jLabel6);

	        ip2.setPreferredSize(new java.awt.Dimension(42, 19));
	        jPanel4.add(ip2);

	        jLabel7.setText(".");
	        jPanel4.add(jLabel7);

	        ip3.setPreferredSize(new java.awt.Dimension(42, 19));
	        jPanel4.add(ip3);

	        jLabel8.setText(".");
	        jPanel4.add(jLabel8);

	        ip4.setPreferredSize(new java.awt.Dimension(42, 19));
	        jPanel4.add(ip4);

	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 1;
	        gridBagConstraints.gridy = 1;
	        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
	        jPanel2.add(jPanel4, gridBagConstraints);

	        addAp.setText(Utils.getBundleString("Add"));
	        addAp.setPreferredSize(new java.awt.Dimension(80, 25));
	        addAp.addActionListener(new java.awt.event.ActionListener() {
	            public void actionPerformed(java.awt.event.ActionEvent evt) {
	                addApActionPerformed(evt);
	            }
	        });
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 0;
	        gridBagConstraints.gridy = 2;
	        gridBagConstraints.gridwidth = 2;
	        gridBagConstraints.insets = new java.awt.Insets(4, 4, 30, 4);
	        jPanel2.add(addAp, gridBagConstraints);

	        jLabel9.setText(Utils.getBundleString("AP_MAC_Address_:"));
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 0;
	        gridBagConstraints.gridy = 0;
	        gridBagConstraints.anchor = GridBagConstraints.EAST;
	        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
	        jPanel2.add(jLabel9, gridBagConstraints);

	        jLabel10.setText(Utils.getBundleString("AP_IP_Address_:"));
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 0;
	        gridBagConstraints.gridy = 1;
	        gridBagConstraints.anchor = GridBagConstraints.EAST;
	        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
	        jPanel2.add(jLabel10, gridBagConstraints);
	        
	        add(jPanel2, java.awt.BorderLayout.SOUTH);

	    }
	    
	    private void createFieldArrays()
	    {

	    	// Index order matches the left-to-right order of the fields on screen; the arrays are
	    	// walked in this order by the validation loops and are handed to the document
	    	// listeners in addValidation.
	    	macfieldArray[0] = mac1;
	    	macfieldArray[1] = mac2;
	    	macfieldArray[2] = mac3;
	    	macfieldArray[3] = mac4;
	    	macfieldArray[4] = mac5;
	    	macfieldArray[5] = mac6;
	    	
	    	ipFieldArray[0] = ip1;
	    	ipFieldArray[1] = ip2;
	    	ipFieldArray[2] = ip3;
	    	ipFieldArray[3] = ip4;
	    	
	    }

	    /**
	     * Handles the Add button. Each failed check shows a dialog and returns, leaving the typed
	     * values in place for correction.
	     */
	    private void addApActionPerformed(ActionEvent evt) 
	    {
	    	
	    	if(!verifyIpAddress())
	    	{
	    		JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_IP_Address"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
	    		return;
	    	}
	    	
	    	// Only emptiness is checked here, because the document filter already limits each
	    	// field to at most two hex characters and getApMac pads a single one.
	    	for(int i=0; i < MAC_FIELD_ARRAY_SIZE; i++)
	    	{
	    		if(macfieldArray[i].getText().length() == 0)
	    		{
	    			JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_MAC_Address"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
	    			return;
	    		}
	    	}
	    	
	    	// Checks run in order: IP range, then MAC completeness, then duplicate MAC, then
	    	// duplicate IP. The comparisons are exact string matches on the formatted MAC and IP.
	    	if(currentAps.containsKey(getApMac()))
			{
		    	JOptionPane.showMessageDialog(this, Utils.getBundleString("Access_Point_with_same_MAC"), Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
		    	return;
			}
			
	    	if(currentAps.containsValue(getApIp()))
	    	{
	    		JOptionPane.showMessageDialog(this, Utils.getBundleString("Access_Point_with_same_IP"), Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
	    		return;
	    	}
			
	    	// On success the pair goes into both maps, the table is rebuilt from currentAps, and
	    	// the fields are cleared for the next entry.
	    	currentAps.put(getApMac(), getApIp());
	    	autoApsProp.put(getApMac(), getApIp());
	    	updateAutoApTable();
	    	clearEntry(); 
	    }
	    /**
	     * Builds a dash-separated MAC from the six fields, left-padding a single character with
	     * '0'; for example a, 1B, 2, 3c, 44, 5 becomes 0a-1B-02-3c-44-05. Letter case is kept as
	     * typed, so 0A and 0a give different keys.
	     */
	    private String getApMac() 
	    {
	    	String macStr1 = mac1.getText();
	    	if(  macStr1.length() == 1)
	    	{
	    		 macStr1 = '0' + macStr1;
	    	}
	    	String macStr2 = mac2.getText();
	    	if(  macStr2.length() == 1)
	    	{
	    		macStr2 = '0' + macStr2;
	    	}
	    	String macStr3 = mac3.getText();
	    	if(  macStr3.length() == 1)
	    	{
	    		macStr3 = '0' + macStr3;
	    	}
	    	String macStr4 = mac4.getText();
	    	if(  macStr4.length() == 1)
	    	{
	    		macStr4 = '0' + macStr4;
	    	}
	    	String macStr5 = mac5.getText();
	    	if(  macStr5.length() == 1)
	    	{
	    		macStr5 = '0' + macStr5;
	    	}
	    	String macStr6 = mac6.getText();
	    	if(  macStr6.length() == 1)
	    	{
	    		macStr6 = '0' + macStr6;
	    	}

	    	return macStr1  + "-" + macStr2  + "-" + macStr3 + "-" + macStr4 + "-" + macStr5 + "-" + macStr6;
	    }
	    private String getApIp() 
	    {
	    	String ipStr1 = ip1.getText();
	    	String ipStr2 = ip2.getText();
	    	String ipStr3 = ip3.getText();
	    	String ipStr4 = ip4.getText();
	    	return ipStr1 + "." + ipStr2 + "." + ipStr3 + "." + ipStr4;
	    } 
	    
		/**
		 * Returns false at the first octet that is empty, non-numeric or out of range, and only
		 * then runs the joined string through RenratorIpAddress.
		 */
		private boolean verifyIpAddress()
		{
	        for(int i=0; i < IP_FIELD_ARRAY_SIZE; i++)
	        {
	        	try
	        	{
		            JTextField tf = ipFieldArray[i]; 
		
		            String tfName = tf.getName();
		
		            int minValue = 0;
		            int maxValue = 255;
		
		            // The allowed range depends on the field's component name: firstOctet allows 3
		            // to 223, lastOctet allows 1 to 254, and any other name, or none, allows 0 to
		            // 255. For example, with no names set, 256 in any field fails and 0 passes.
		            if(tfName != null && tfName.equals("firstOctet"))
		            {
		            	minValue = 3;
		                maxValue = 223;
		            }
		            else if (tfName != null && tfName.equals("lastOctet"))
		            {
		            	minValue = 1;
		                maxValue = 254;
		            }
		
		            if(Integer.parseInt(tf.getText()) > maxValue || Integer.parseInt(tf.getText())  < minValue)
		            {
		            	return false;
		            }
		    	
	        	}catch (NumberFormatException e) {
	        		// An empty field makes parseInt throw, so a blank octet is reported as an
	        		// invalid IP address rather than as a missing one.
	        		return false;
				}
	    	}
	
	    	int ipAddress = -1;
	
	    	try 
	    	{
	    		// A second check passes the joined string to RenratorIpAddress; any exception from
	    		// it counts as invalid.
	    		String ipAddressString = getApIp();
	
	    		ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
	    	}
	    	catch(Exception e)
	    	{
	    		Debug.error(e);
	    		return false;
	    	}
	    	return true;
		}
		
		/**
		 * Called only after a successful add, so an entry that fails a check stays in the fields.
		 */
		private void clearEntry()
		{
			mac1.setText("");
			mac2.setText("");
			mac3.setText("");
			mac4.setText("");
			mac5.setText("");
			mac6.setText("");
			
			ip1.setText("");
			ip2.setText("");
			ip3.setText("");
			ip4.setText("");
		}
	    
	    public void initdata()
	    {
	  		 // jPanel1 is declared as a JPanel but was created as a RenratorJTablePanel in
	  		 // initComponents, so this cast holds.
	  		 autoDiscoverApPanel = (RenratorJTablePanel) jPanel1;
	    	 JTable table = autoDiscoverApPanel.getTable();	  
	    	 // The column is looked up by its header identifier, which must equal a column name
	    	 // given by the table model; JTable.getColumn throws IllegalArgumentException when no
	    	 // column matches.
	    	 TableColumn tableColumn = table.getColumn("Delete AP");
	    	 tableColumn.setCellEditor(new AutoDiscoverApCellEditor());
	    	 System.out.println("Cell Editor");
	    	 tableColumn.setCellRenderer(new ButtonRenderer());
	    }
	   
	    public void addValidation(){
	    	// One listener instance is shared by all six MAC fields and is built with the whole
	    	// array and the same length of 2 that the filters below use.
	    	RenratorDocumentListener macDoc = new RenratorDocumentListener(macfieldArray,2);
	    	AbstractDocument mac1Doc = (AbstractDocument) mac1.getDocument();
			// Each MAC field accepts at most two characters drawn from 0-9, A-F and a-f.
			mac1Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9A-Fa-f]+"));
			mac1Doc.addDocumentListener(macDoc);
			AbstractDocument mac2Doc = (AbstractDocument) mac2.getDocument();
			mac2Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9A-Fa-f]+"));
			mac2Doc.addDocumentListener(macDoc);
			AbstractDocument mac3Doc = (AbstractDocument) mac3.getDocument();
			mac3Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9A-Fa-f]+"));
			mac3Doc.addDocumentListener(macDoc);
			AbstractDocument mac4Doc = (AbstractDocument) mac4.getDocument();
			mac4Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9A-Fa-f]+"));
			mac4Doc.addDocumentListener(macDoc);
			AbstractDocument mac5Doc = (AbstractDocument) mac5.getDocument();
			mac5Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9A-Fa-f]+"));
			mac5Doc.addDocumentListener(macDoc);
			AbstractDocument mac6Doc = (AbstractDocument) mac6.getDocument();
			mac6Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9A-Fa-f]+"));
			mac6Doc.addDocumentListener(macDoc);
	
			// The IP fields share a second listener and accept up to three decimal digits each; a
			// value such as 999 passes the filter and is rejected later by verifyIpAddress.
			RenratorDocumentListener ipDoc = new RenratorDocumentListener(ipFieldArray);
			AbstractDocument ip1Doc = (AbstractDocument) ip1.getDocument();
			ip1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
			ip1Doc.addDocumentListener(ipDoc);
			AbstractDocument ip2Doc = (AbstractDocument) ip2.getDocument();
			ip2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
			ip2Doc.addDocumentListener(ipDoc);
			AbstractDocument ip3Doc = (AbstractDocument) ip3.getDocument();
			ip3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
			ip3Doc.addDocumentListener(ipDoc);
			AbstractDocument ip4Doc = (AbstractDocument) ip4.getDocument();
			ip4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
			ip4Doc.addDocumentListener(ipDoc);

	    }	
	    
		/**
		 * Builds one row per map entry as MAC, IP and the localized Remove label. Rows follow
		 * HashMap iteration order, not the order of adding, and an empty map gives a zero-row
		 * array; for example, two stored APs give a 2 by 3 array.
		 */
		public String[][] sendToTableModel()
		{
			int size = currentAps.size();
			
			String apArray[][] = new String[size][3];
			
			String remove = Utils.getBundleString("Remove");
			
			int i = 0;
			
			for(String mac:currentAps.keySet())
			{
				apArray[i][0] = mac;
				apArray[i][1] = currentAps.get(mac);
				apArray[i][2] = remove;
				i++;
			}
			
			return apArray;
		}
		
		public void updateAutoApTable()
		{		  
		     
		      // The whole data array is replaced rather than patched, then all table listeners are
		      // told that every row may have changed.
		      autoDiscoverApTableModel.updateTable(sendToTableModel());  
		      autoDiscoverApTableModel.fireTableDataChanged();
		}
		
	    
		/**
		 * Editor for the remove column: clicking the cell's button deletes that row's AP from both
		 * maps. One button is shared by all rows, and the last cell value passed in is stored in
		 * value.
		 */
		class AutoDiscoverApCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener 
		{
			JButton button;
			String value = null;
			protected static final String DELETE = "Remove";
			
			public AutoDiscoverApCellEditor() {
				button = new JButton();
				button.setActionCommand(DELETE);
				button.addActionListener(this);
				button.setBorderPainted(false);
			}
			
			public void actionPerformed(ActionEvent e) {
				if (DELETE.equals(e.getActionCommand())) {
					
					// the table may be sorted, so map the view row to the model row
					int jrow = autoDiscoverApPanel.getTable().getSelectedRow();
				  	int mrow = autoDiscoverApPanel.getSorter().modelIndex(jrow);
					
					// Column 0 of the model holds the MAC, which is the key in both maps, so
					// removing by it deletes the whole pair.
					String selectedItem  = autoDiscoverApTableModel.getValueAt(mrow,0).toString();
					currentAps.remove(selectedItem);
					autoApsProp.remove(selectedItem);
					updateAutoApTable();			
					// Ends the edit after the table has been rebuilt; getCellEditorValue returns
					// null and nothing is written back, since the row is already gone from the
					// data.
					fireEditingStopped();
				}
			}
			public Object getCellEditorValue() {
				return null;
			}
			public Component getTableCellEditorComponent(JTable table,Object value, boolean isSelected, int row, int column) {
				this.value = (String) value;
				return button;
			}
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSeleted, boolean focus,
					int row, int col)
					{
				
				Color c = (Color)value;
				setBackground(Color.red);
				button.setBackground(Color.red);
				return button;
			}
			

		}
		
		 /**
		  * Draws every cell of the remove column as a borderless button with the fixed text
		  * Remove, whatever the cell value is.
		  */
		 class ButtonRenderer extends JButton implements TableCellRenderer 
		{
			 
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				setBorder(null);
				setText("Remove");
				return this;
			}

		}
		 
		 /**
		  * Leaves both maps and the table as they are; nothing is rolled back here.
		  */
		 public void doCancel(Object bean)
			{
			}
		 
		 /**
		  * Returns the field itself, so it reflects every add and remove made in this panel up to
		  * the call.
		  */
		 public Properties getAutoApProp()
		 {
			 return autoApsProp;
		 }
		 
		 /**
		  * Records this panel and its mesh id in the inherited config fields and always returns
		  * true.
		  */
		 public boolean doOk(Object bean) 
			{
					 
				ConfigDialog d = (ConfigDialog) Utils.getDialog(this);
				
				config = this;
				configMeshId = meshId;
						
				return true;
			}


	    }
