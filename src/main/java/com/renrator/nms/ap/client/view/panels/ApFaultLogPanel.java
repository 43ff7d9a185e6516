/*
 * Shows the fault log of one mesh in a table, with controls to limit how many recent faults are
 * shown, to build a set of filters, to clear everything, and to print and export. The constructor
 * reads the saved display count, builds the fault table model and the filter table model, lays out
 * the widgets, then fills the filter-type and filter-value combo boxes. Filters live in one
 * collection keyed by their value string. Adding or removing a filter rebuilds the filter table,
 * refreshes the fault table and recomputes the offered values, so a value already used is not
 * offered again. The offered values come from the newest visible faults, either as AP names or
 * serials or as dates.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.common.gui.util.FtTableModel2CSVConvertor;
import com.renrator.common.gui.util.FtTableModelPrintUtil;
import com.renrator.nms.ap.client.model.ApFaultLogTableModel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.store.ApFaultLogCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.util.ApFaultStruct;
import com.renrator.nms.client.model.FilterTableModel;
import com.renrator.nms.client.util.FaultLogFilter;
import com.renrator.nms.client.util.FilterCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

public class ApFaultLogPanel extends javax.swing.JPanel
{
	
        /** Creates new form ApFaultLogPanel */
        
        public ApFaultLogPanel (String title, int meshId)
        {
            this.title = title;
            this.currentMeshId = meshId;
            // The display count is stored per mesh under numFaultsVisible and defaults to 1000. It
            // is parsed with Integer.parseInt, so a stored value that is not a number makes the
            // constructor throw NumberFormatException.
            String numVisibleStr = PersistenceManager.getInstance().getPreference ("numFaultsVisible", currentMeshId, "1000");
            int numVisible = Integer.parseInt (numVisibleStr);
            // Both table models must exist before initComponents runs, because that method passes
            // apFaultsTableModel and filterModel to the RenratorJTablePanel constructors.
            apFaultsTableModel = new ApFaultLogTableModel (meshId, numVisible);
            
            filterCollection = FilterCollection.getNewInstance();
            // The filter model starts from getStringArrayFilterData, which reads filterCollection,
            // so the collection has to be created first.
            filterModel = new FilterTableModel(getStringArrayFilterData ());
            // The fault collection is read from the model once, here. clearAllFaults and
            // updateFilterValueCombo work on this reference.
            faults = apFaultsTableModel.getFaults();
            apFaultsTableModel.setParentPanel (this);
            initComponents();
            castFaultsPanel = (RenratorJTablePanel)faultsPanel;
            castFaultsPanel.getTable().getColumnModel().getColumn(0);
            castFaultsPanel.setAutoRefresh (true);
            castFaultsPanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            // The type combo is filled before the value combo, because updateFilterValueCombo
            // reads the selected type. initData and addValidation need the components that
            // initComponents built.
            updateFilterTypeCombo ();
            updateFilterValueCombo ();
            initData ();
            addValidation ();
        }
        /**
         * Builds the layout inside a 20-pixel empty border. The fault table fills the centre.
         * Along the south edge sits a display-options box holding the count field, the type and
         * value combos and the action buttons, with the filter table to its east. Each button and
         * the type combo forward their events to the handler methods below.
         */
        private void initComponents()//GEN-BEGIN:initComponents
                {
                buttonGroup1 = new javax.swing.ButtonGroup();
                // faultsPanel and faulsFilterPanel are declared as JPanel but built as
                // RenratorJTablePanel. The constructor and initData cast them back to reach their
                // tables.
                faultsPanel = new RenratorJTablePanel (apFaultsTableModel);
                jPanel4 = new javax.swing.JPanel();
                jPanel2 = new javax.swing.JPanel();
                noFilterPanel = new javax.swing.JPanel();
                jPanel3 = new javax.swing.JPanel();
                jLabel1 = new javax.swing.JLabel();
                numFaultsTextField = new javax.swing.JTextField();
                jLabel2 = new javax.swing.JLabel();
                displaySizeButton = new javax.swing.JButton();
                withFilterPanel = new javax.swing.JPanel();
                jPanel1 = new javax.swing.JPanel();
                filterTypeLabel = new javax.swing.JLabel();
                filterTypeComboBox = new javax.swing.JComboBox<String>();
                filterValuesLabel = new javax.swing.JLabel();
                filterValuesComboBox = new javax.swing.JComboBox<String>();
                jPanel5 = new javax.swing.JPanel();
                addFilter = new javax.swing.JButton();
                clearAllButton = new javax.swing.JButton();
                printButton = new javax.swing.JButton();
                exportButton = new javax.swing.JButton();
                jPanel6 = new javax.swing.JPanel();
                faulsFilterPanel = new RenratorJTablePanel (filterModel);
            
                setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
                setLayout(new java.awt.BorderLayout());
            
                faultsPanel.setPreferredSize(new java.awt.Dimension(600, 300));
                add(faultsPanel, java.awt.BorderLayout.CENTER);
            
                jPanel4.setLayout(new java.awt.BorderLayout());
            
                jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Display_Options")));
                jPanel2.setMinimumSize(new java.awt.Dimension(311, 151));
                jPanel2.setPreferredSize(new java.awt.Dimension(492, 151));
                jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));
            
                noFilterPanel.setLayout(new java.awt.BorderLayout());
            
                jPanel3.setMinimumSize(new java.awt.Dimension(216, 23));
                jPanel3.setPreferredSize(new java.awt.Dimension(248, 23));
                jLabel1.setText(Utils.getBundleString("Display_last"));
                jPanel3.add(jLabel1);
            
                numFaultsTextField.setColumns(4);
                jPanel3.add(numFaultsTextField);
            
                jLabel2.setText(Utils.getBundleString("(1-1000)_faults"));
                jPanel3.add(jLabel2);
            
                displaySizeButton.setText(Utils.getBundleString("Apply"));
                displaySizeButton.addActionListener(new java.awt.event.ActionListener()
                        {
                            public void actionPerformed(java.awt.event.ActionEvent evt)
                            {
                setNumFaults(evt);
                            }
                        });
            
                jPanel3.add(displaySizeButton);
            
                noFilterPanel.add(jPanel3, java.awt.BorderLayout.CENTER);
            
                jPanel2.add(noFilterPanel);
            
                withFilterPanel.setPreferredSize(new java.awt.Dimension(573, 57));
                withFilterPanel.setLayout(new java.awt.BorderLayout());
            
                jPanel1.setMinimumSize(new java.awt.Dimension(403, 57));
                jPanel1.setPreferredSize(new java.awt.Dimension(573, 29));
                jPanel1.setLayout(new java.awt.GridBagLayout());
            
                filterTypeLabel.setText(Utils.getBundleString("Filter_Type_:"));
                java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
                gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
                jPanel1.add(filterTypeLabel, gridBagConstraints1);
            
                filterTypeComboBox.setMinimumSize(new java.awt.Dimension(130, 23));
                filterTypeComboBox.setPreferredSize(new java.awt.Dimension(131, 23));
                filterTypeComboBox.addActionListener(new java.awt.event.ActionListener()
                        {
                            public void actionPerformed(java.awt.event.ActionEvent evt)
                            {
                filterTypeComboBoxActionPerformed(evt);
                            }
                        });
            
                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
                jPanel1.add(filterTypeComboBox, gridBagConstraints1);
            
                filterValuesLabel.setText(Utils.getBundleString("Filter_Values_:"));
                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 0;
                gridBagConstraints1.gridy = 1;
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
                gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
                jPanel1.add(filterValuesLabel, gridBagConstraints1);
            
                filterValuesComboBox.setMinimumSize(new java.awt.Dimension(150, 23));
                filterValuesComboBox.setPreferredSize(new java.awt.Dimension(260, 23));
                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 1;
                gridBagConstraints1.gridy = 1;
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
                jPanel1.add(filterValuesComboBox, gridBagConstraints1);
            
                withFilterPanel.add(jPanel1, java.awt.BorderLayout.CENTER);
            
                jPanel2.add(withFilterPanel);
            
                jPanel5.setMinimumSize(new java.awt.Dimension(295, 33));
                jPanel5.setPreferredSize(new java.awt.Dimension(295, 33));
                addFilter.setText(Utils.getBundleString("Add_Filter"));
                addFilter.addActionListener(new java.awt.event.ActionListener()
                        {
                            public void actionPerformed(java.awt.event.ActionEvent evt)
                            {
                // The Add Filter button is wired to addFilterclearAllFaults, which adds a filter
                // and clears nothing.
                addFilterclearAllFaults(evt);
                            }
                        });
            
                jPanel5.add(addFilter);
            
                clearAllButton.setText(Utils.getBundleString("Clear_All"));
                clearAllButton.addActionListener(new java.awt.event.ActionListener()
                        {
                            public void actionPerformed(java.awt.event.ActionEvent evt)
                            {
                clearAllFaults(evt);
                            }
                        });
            
                jPanel5.add(clearAllButton);
            
                printButton.setText(Utils.getBundleString("Print"));
                printButton.addActionListener(new java.awt.event.ActionListener()
                        {
                            public void actionPerformed(java.awt.event.ActionEvent evt)
                            {
                printButtonActionPerformed(evt);
                            }
                        });
            
                jPanel5.add(printButton);
            
                exportButton.setText(Utils.getBundleString("Export"));
                exportButton.addActionListener(new java.awt.event.ActionListener()
                        {
                            public void actionPerformed(java.awt.event.ActionEvent evt)
                            {
                exportButtonActionPerformed(evt);
                            }
                        });
            
                jPanel5.add(exportButton);
            
                jPanel2.add(jPanel5);
            
                jPanel4.add(jPanel2, java.awt.BorderLayout.CENTER);
            
                faulsFilterPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Filters")));
                faulsFilterPanel.setPreferredSize(new java.awt.Dimension(325, 151));
                jPanel6.add(faulsFilterPanel);
            
                jPanel4.add(jPanel6, java.awt.BorderLayout.EAST);
            
                add(jPanel4, java.awt.BorderLayout.SOUTH);
            
                }//GEN-END:initComponents
        
        /**
         * Adds a filter from the two combo selections. Filters are keyed by value only, so a value
         * that is already present is ignored even when it is chosen under the other type.
         * Otherwise the filter table, the fault table and the value combo are refreshed in that
         * order; the last step drops the new value from the offered list. Both combos need a
         * selection because getSelectedItem() is dereferenced directly. enableDisableFilterValues
         * disables the button while the value combo is empty.
         */
        private void addFilterclearAllFaults(java.awt.event.ActionEvent evt)//GEN-FIRST:event_addFilterclearAllFaults
        {//GEN-HEADEREND:event_addFilterclearAllFaults
            String filterType = filterTypeComboBox.getSelectedItem().toString();
            String filterValue = filterValuesComboBox.getSelectedItem().toString();
            FaultLogFilter filter = new FaultLogFilter(filterType,filterValue);
            boolean exist = filterCollection.containsKey(filterValue);
            if (exist)
            {
                return;
            }
            else
            {
                filterCollection.put(filterValue, filter);
                updateFilterTable ();
                updateTable ();
                updateFilterValueCombo ();
            }
        }//GEN-LAST:event_addFilterclearAllFaults
        
        private void updateFilterTable ()
        {
            
             filterModel.updateTable (getStringArrayFilterData ());
             filterModel.fireTableDataChanged();
        }
        
        /**
         * Converts filterCollection into one row per filter: type, value, and the localized Remove
         * label for the button column. Rows follow the iteration order of values(). For example,
         * two filters give a 2 by 3 array, and an empty collection gives a zero-row array.
         */
        private String[][] getStringArrayFilterData ()
        {
            String[][] data = new String[filterCollection.size()][3];
            int row = 0;
            
            String remove = Utils.getBundleString("Remove");

            for(FaultLogFilter filter: filterCollection.values())
            {
                data[row][0] = filter.getFilterType();
   
                data[row][1] = filter.getFilterValue();
                data[row][2] = remove;
                row++;

            }   
            return data;
        }
        
        /**
         * Exports the whole fault table model as CSV under the panel title. The frame that holds
         * this panel is passed as the parent.
         */
        private void exportButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_exportButtonActionPerformed
            {//GEN-HEADEREND:event_exportButtonActionPerformed

            FtTableModel2CSVConvertor.exportTableModel (Utils.getFrame(this), title, apFaultsTableModel);
            }//GEN-LAST:event_exportButtonActionPerformed
        
        /**
         * Hands the fault table model and the panel title to the shared print utility, with this
         * panel as the component argument.
         */
        private void printButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_printButtonActionPerformed
            {//GEN-HEADEREND:event_printButtonActionPerformed

            
                FtTableModelPrintUtil.printTableModel (this, title, apFaultsTableModel);
            }//GEN-LAST:event_printButtonActionPerformed
        
        /**
         * Changing the filter type only recomputes the offered values. updateFilterValueCombo
         * reads the chosen type again itself.
         */
        private void filterTypeComboBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_filterTypeComboBoxActionPerformed
            {//GEN-HEADEREND:event_filterTypeComboBoxActionPerformed

                String selectedType = filterTypeComboBox.getSelectedItem().toString();
                updateFilterValueCombo ();
            }//GEN-LAST:event_filterTypeComboBoxActionPerformed
        
        /**
         * Applies a new visible-fault count. Empty text does nothing. A value outside 1 to 1000
         * shows an error dialog and changes nothing; for example, 0 gives "Input 0 is out of
         * range.". A valid count is set on the model, saved per mesh under the key the constructor
         * reads, and the table is refreshed. The field's document filter from addValidation is
         * built with a size of 4 and a digits pattern.
         */
        private void setNumFaults(java.awt.event.ActionEvent evt)//GEN-FIRST:event_setNumFaults
        {//GEN-HEADEREND:event_setNumFaults
            String numString = numFaultsTextField.getText();
            if (numString.length() > 0)
            {
                int num = Integer.valueOf(numString);
                if (num < 1 || num > 1000)
                {
                    JOptionPane.showMessageDialog(this, "Input " + num + " is out of range.", "Input Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            apFaultsTableModel.setNumVisible(num);
            PersistenceManager.getInstance().setPreference("numFaultsVisible", currentMeshId, Integer.toString(num));
            apFaultsTableModel.fireTableDataChanged();
            
        }
        }//GEN-LAST:event_setNumFaults
        
        /**
         * Empties the fault collection and every filter, then clears the failed-node hash and the
         * error status string held by the main NMS panel. The value combo, the filter table and
         * the fault table are rebuilt only after both collections are cleared, so they reflect the
         * emptied state.
         */
        private void clearAllFaults(java.awt.event.ActionEvent evt)//GEN-FIRST:event_clearAllFaults
        {//GEN-HEADEREND:event_clearAllFaults
            faults.clear();
            filterCollection.clear();
            NmsView.getInstance().getNmsMainPanel().clearFailedHash();
            NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();
            updateFilterValueCombo ();
            updateFilterTable ();
            updateTable ();
        }//GEN-LAST:event_clearAllFaults

        private void updateTable()
        {
            apFaultsTableModel.fireTableDataChanged();
        }
        
        /**
         * The value combo and the Add Filter button are switched together, and both are enabled
         * only when at least one value can be picked.
         */
        private void enableDisableFilterValues ()
        {
            if(filterValuesComboBox.getItemCount()==0)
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
        /**
         * The combo holds the two constant String objects themselves. That is what lets
         * updateFilterValueCombo compare the selected item with == against them.
         */
        private void updateFilterTypeCombo ()
        {
            filterTypeComboBox.removeAllItems();
            filterTypeComboBox.addItem(SERIAL_NUMBER_FILTER);
            filterTypeComboBox.addItem(DATE_FILTER);
            
            
        }
        /**
         * Recomputes the values offered for the selected type from the newest visible faults. The
         * window starts at offset = max(maxIndex - numVisible, newStartIndex) and covers
         * min(maxIndex - offset, numVisible) faults, so the last index read is maxIndex - 1.
         * Example: maxIndex 1500, start 200 and 1000 visible give offset 500 and indices 500 to
         * 1499. With maxIndex 300 and start 0, offset is 0 and indices run 0 to 299. Values
         * already listed or already used as a filter key are skipped.
         */
        public void updateFilterValueCombo ()
        {
            try
            {
            // The previous selection is saved before the combo is emptied and reapplied at the
            // end, so a refresh keeps the user's choice while it is still offered.
            String selectedValue = (String)filterValuesComboBox.getSelectedItem();
            filterValuesComboBox.removeAllItems();
            String filterType = filterTypeComboBox.getSelectedItem().toString();
            // AP nodes of this mesh are fetched once so that each fault's serial can be turned
            // into a node's display text.
            ApNodeCollection apNodeCollection = ApNodeCollection.getRemoteInstance(currentMeshId);
            ArrayList<String> filterValues = new ArrayList<String>();
            long faultsLatestIndex = faults.getMaxIndex();
            long faultsStartIndex= faults.getNewStartIndex();
            long offset =  Math.max(faultsLatestIndex -apFaultsTableModel.getNumVisible(), faultsStartIndex);

            // == matches here because the selected item is the same String object added in
            // updateFilterTypeCombo, and String.toString returns the string itself.
            if (filterType==SERIAL_NUMBER_FILTER)
            {
                for (int i = 0; i < Math.min(faultsLatestIndex - offset, apFaultsTableModel.getNumVisible()); i++)
                {
                    ApFaultStruct apFaultStruct = faults.get(offset + i);
                    String apSerialStr = apFaultStruct.getSerialNoStr();
                    // When the fault carries no serial string, it is taken from its payload if
                    // that is a StandaloneApInfo or a NodeApInfo. Any other payload leaves it null
                    // or empty.
                    if(apSerialStr==null || apSerialStr.equals(""))
                    {
                        Object obj = apFaultStruct.getValue();
                        if(obj!=null)
                        {
                            if(obj instanceof StandaloneApInfo)
                            {
                                StandaloneApInfo sapInfo=(StandaloneApInfo)obj;
                                apSerialStr=sapInfo.getApSerialNo();
                            }
                            else if(obj instanceof NodeApInfo)
                            {
                                NodeApInfo nai=(NodeApInfo)obj;
                                apSerialStr=nai.getApSerialNo();
                            }
                        }
                    }
                    int apSerialInt = apFaultStruct.getSerialNo();
                    try
                    {
                        // No numeric serial: derive it from the full serial string
                        if(apSerialInt==0 || apSerialInt==-1)
                            apSerialInt=RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(apSerialStr));
                    }
                    catch(Exception e)
                    {
                        // If deriving the numeric serial throws, the error is logged and the node
                        // lookup goes on with the original 0 or -1.
                        Debug.error(e);
                    }
                    // The offered value is the node's toString when the node is known in this
                    // mesh, otherwise the raw serial string. A filter added for that AP is
                    // therefore keyed by this same text.
                    ApNode apNode = apNodeCollection.getApNode (apSerialInt);
                    String value = apNode != null ? apNode.toString(): apSerialStr;
                    boolean exist = filterCollection.containsKey(value);
                    if(!filterValues.contains(value) && (!exist))
                    filterValues.add(value);
                }
           }
            
          else if(filterType== DATE_FILTER)
          {
                for (int i = 0; i < Math.min(faultsLatestIndex - offset, apFaultsTableModel.getNumVisible()); i++)
                {
                    ApFaultStruct afc = faults.get(offset + i);
                    // getDate() is read as milliseconds since the epoch. It is formatted as
                    // dd-MMM-yyyy in the default locale, so all faults of one day collapse into a
                    // single value.
                    Date time = new Date(afc.getDate());                    
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                    String date = formatter.format(time);
                    boolean exist = filterCollection.containsKey(date);
                    if(!filterValues.contains(date) && (!exist))
                    filterValues.add(date);
                }
            }
            
             // Values reach the combo in the order they were first met in the window, oldest fault
             // first.
             for (String value : filterValues)
            {
                filterValuesComboBox.addItem(value);
            }

            // Enabling is decided from the freshly filled combo before the old selection is
            // reapplied. setSelectedItem has an effect only if that value is still in the list.
            enableDisableFilterValues ();
            if (selectedValue != null)
            {
                filterValuesComboBox.setSelectedItem(selectedValue);
            }
            }catch(Exception e)
            {
                // Any failure is logged, such as a type combo with no selection. The value combo
                // is then left as far as it had been filled.
                Debug.error(e);
            }   
            
        }
       
        /**
         * Shows the current count in the text field and turns the filter table's button column
         * into Remove buttons. The column is found by the localized Delete header, so that text
         * must match a column identifier of the filter model, or JTable.getColumn throws
         * IllegalArgumentException. filterPanel is set here, and FilterCellEditor uses it later.
         */
        private void initData ()
        {
            numFaultsTextField.setText (Integer.toString(apFaultsTableModel.getNumVisible()));
            filterPanel = (RenratorJTablePanel)faulsFilterPanel;
            JTable table = filterPanel.getTable();
            
            TableColumn tableColumn = table.getColumn(Utils.getBundleString("Delete"));
            tableColumn.setCellEditor(new FilterCellEditor());
            tableColumn.setCellRenderer(new ButtonRenderer());
            
            
        }

        /**
         * Installs a DocumentSizeFilter on the count field, given a size of 4 and a digits-only
         * pattern. setNumFaults relies on this when it parses the text with Integer.valueOf.
         */
        private void addValidation ()
        {
            AbstractDocument numFaultsDoc = (AbstractDocument)numFaultsTextField.getDocument();
            numFaultsDoc.setDocumentFilter(new DocumentSizeFilter (4, "[0-9]+"));
        }

        //----------------------------------------------------------------------------------------------
        class SeverityRenderer extends DefaultTableCellRenderer
        {
            /**
             * Renders a severity code as its name from ApFaultStruct.fieldNames plus an icon.
             * Codes 1, 2 and 3 get the critical, major and minor icons, and any other code gets
             * the info icon. The four icons are loaded once per renderer instance.
             */
            ImageIcon criticalIcon = new FtImageIcon(ImageCollectionManager.getImage(65)); 
            ImageIcon majorIcon = new FtImageIcon(ImageCollectionManager.getImage(66));
            ImageIcon minorIcon = new FtImageIcon(ImageCollectionManager.getImage(67));
            ImageIcon infoIcon = new FtImageIcon(ImageCollectionManager.getImage(68));
            
            public SeverityRenderer ()
            {
                setHorizontalAlignment(SwingConstants.LEFT);
            }
            
            public void setValue (Object value)
            {
                // The cell value must be an Integer that is a valid index into fieldNames. A null
                // or a non-Integer throws here, and an out-of-range code throws
                // ArrayIndexOutOfBoundsException before any icon is set.
                int  severity = (Integer) value;
                
                setText(ApFaultStruct.fieldNames[severity]);      
                switch (severity)
                {
                    case 1:
                        setIcon(criticalIcon);
                        break;
                    case 2:
                        setIcon(majorIcon);
                        break;
                    case 3:
                        setIcon(minorIcon);
                        break;
                    default:
                        setIcon(infoIcon);
                }                
            }
                
            
        }
        // Variables declaration - do not modify//GEN-BEGIN:variables
        private javax.swing.JButton addFilter;
        private javax.swing.ButtonGroup buttonGroup1;
        private javax.swing.JButton clearAllButton;
        private javax.swing.JButton displaySizeButton;
        private javax.swing.JButton exportButton;
        private javax.swing.JPanel faulsFilterPanel;
        private javax.swing.JPanel faultsPanel;
        private javax.swing.JComboBox filterTypeComboBox;
        private javax.swing.JLabel filterTypeLabel;
        private javax.swing.JComboBox filterValuesComboBox;
        private javax.swing.JLabel filterValuesLabel;
        private javax.swing.JLabel jLabel1;
        private javax.swing.JLabel jLabel2;
        private javax.swing.JPanel jPanel1;
        private javax.swing.JPanel jPanel2;
        private javax.swing.JPanel jPanel3;
        private javax.swing.JPanel jPanel4;
        private javax.swing.JPanel jPanel5;
        private javax.swing.JPanel jPanel6;
        private javax.swing.JPanel noFilterPanel;
        private javax.swing.JTextField numFaultsTextField;
        private javax.swing.JButton printButton;
        private javax.swing.JPanel withFilterPanel;
        // End of variables declaration//GEN-END:variables
        private ApFaultLogTableModel apFaultsTableModel;
        /**
         * The fault collection taken from the table model during construction.
         * updateFilterValueCombo reads its index range, and clearAllFaults empties it.
         */
        private ApFaultLogCollection faults;
        /**
         * The faults table panel cast to its real type, used to turn on auto refresh and allow
         * multi-row selection.
         */
        private RenratorJTablePanel castFaultsPanel;
        /**
         * The mesh whose faults, AP nodes and saved display count this panel uses.
         */
        private int currentMeshId;
        
        /**
         * Opens the panel on its own inside a StatusDialog for mesh 0, created on the event
         * dispatch thread.
         */
        public static void main (String args[])
        {
            java.awt.EventQueue.invokeLater(new Runnable ()
            {
                public void run()
                {
                    int meshId = 0;
                    String title = Utils.getBundleString("Faults");
                    new StatusDialog(new javax.swing.JFrame(), true, title, new ApFaultLogPanel (title, meshId)).setVisible(true);
                    
                }
            });
        }

        /**
         * The constructor overwrites this initial text with its argument. The result is the title
         * passed to print and export.
         */
        private String title = "AP Faults Log";
        /**
         * Table model behind the filter table, rebuilt from filterCollection by updateFilterTable.
         */
        private FilterTableModel filterModel;
        /**
         * Set in initData. FilterCellEditor uses it to find the clicked row and map it through the
         * sorter.
         */
        private RenratorJTablePanel filterPanel;
        /**
         * Active filters keyed by their value string, so two filters with the same value under
         * different types cannot coexist.
         */
        private FilterCollection filterCollection;
        /**
         * The serial-type label comes from the AP resource bundle, while the date type is a fixed
         * literal. Both are compared by identity in updateFilterValueCombo.
         */
        public static final String SERIAL_NUMBER_FILTER = ApGuiUtils.getBundleString("HotPoint_Name");
        public static final String DATE_FILTER = "Date";
        class FilterCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener 
        { 
           /**
            * One button shared by every edited cell. Its clicks go to this editor's
            * actionPerformed.
            */
           JButton button;
           /**
            * The value of the cell being edited, stored by getTableCellEditorComponent.
            */
           String value;
            
           /**
            * Action command that actionPerformed checks to recognize a click on the Remove button.
            */
           protected static final String DELETE = "Remove";
           public FilterCellEditor()
           {
                value = null;
                button = new JButton ();
                button.setActionCommand(DELETE);
                button.addActionListener(this);
                button.setBorderPainted(false);
           }
           /**
            * Removes the filter in the selected row of the filter table. It then refreshes the
            * filter table, the fault table and the offered values, and stops editing so the table
            * leaves the editor.
            */
           public void actionPerformed (ActionEvent e)
           {
              if (DELETE.equals(e.getActionCommand()))
              {
                System.out.println("Filter Deleted");
                // Depends on the click having selected the row. getSelectedRow returns -1 when
                // nothing is selected.
                int selected = filterPanel.getTable().getSelectedRow();
                // Mapping through the sorter picks the right model row when the filter table is
                // sorted differently from filterModel's own row order.
                selected = filterPanel.getSorter().modelIndex(selected);
                // Column 1 holds the filter value, the same string the filter was stored under in
                // addFilterclearAllFaults.
                String selectedItem = filterModel.getValueAt(selected, 1).toString();
                filterCollection.remove(selectedItem);
                updateFilterTable ();
                updateTable ();
                updateFilterValueCombo ();
                fireEditingStopped();
              }
           }
           
           /**
            * Nothing is written back to the model. The edit exists only to trigger the removal.
            */
           public Object getCellEditorValue() {return null;}
           /**
            * Returns the same shared button for every row. Which filter is removed is decided from
            * the table selection, not from this stored value.
            */
           public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
              this.value = (String) value;
              return button;
           }

           /**
            * Returns the shared button with a red background set on both the editor and the
            * button.
            */
           public Component getTableCellRendererComponent(JTable table, Object value, boolean isSeleted, boolean focus, int row, int col) {
              Color c = (Color) value;
              setBackground(Color.red);
              button.setBackground(Color.red);
              return button;
           }

        }
        /**
         * Draws every cell of the filter table's button column with this one JButton, which is
         * reconfigured and returned on each call.
         */
        class ButtonRenderer extends JButton implements TableCellRenderer {

            public Component getTableCellRendererComponent (JTable table,
                    Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row, int column)
            {
                 setBorder(null);
                   
                 // The label is fixed English text, not the localized Remove string held in column
                 // 2 of the filter data.
                 setText("Remove");
                 
                 return this;
            }

           
        }


    }
