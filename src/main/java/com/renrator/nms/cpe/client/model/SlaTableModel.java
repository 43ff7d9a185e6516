package com.renrator.nms.cpe.client.model;

import com.renrator.nms.client.util.RateObject;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.cpe.client.view.panels.SlaDefinitionDialog;
import com.renrator.nms.policymgr.SLAPolicy;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

/**
 * The Class SlaTableModel.
 * 
 */
public class SlaTableModel extends RenratorTableModel
{
    /**
     * Instantiates a new sla table model.
     */
    public SlaTableModel()
    {
        super();
        try
        {
            // Loads every SLA policy from the remote config service once, at construction; later
            // server-side changes are not picked up by this model.
            INmsConfigRemote remoteObject = NmsRmiUtil.getRmiRemoteObject();
            SLAPolicy[] origSlaArray = remoteObject.getAllSLAPolicies();
            slaData = convertToArrayList(origSlaArray);
        }
        catch (Exception e)
        {
            // Any failure, remote or otherwise, leaves the table empty instead of failing
            // construction.
            slaData = new ArrayList<SLAPolicy>();
        }

    }

    /**
     * Convert to array list.
     * 
     * @param anArray
     *            the an array
     * 
     * @return the array list
     */
    public static ArrayList<SLAPolicy> convertToArrayList(SLAPolicy[] anArray)
    {
        // A null array yields null, not an empty list, so callers must handle null themselves.
        if (anArray == null)
        {
            return null;
        }
        // Pre-sized to the array length so the copy never has to grow.
        ArrayList<SLAPolicy> al = new ArrayList<SLAPolicy>(anArray.length);

        for (int i = 0; i < anArray.length; i++)
        {
            al.add(anArray[i]);
        }
        return al;

    }

    /**
     * Gets the column class.
     * 
     * @param aColumnIndex
     *            the a column index
     * 
     * @return the column class
     */
    @Override
    public Class getColumnClass(int aColumnIndex)
    {
        // Indexed by the same column order as columns; the two arrays must stay in step.
        return types[aColumnIndex];
    }

    // The following methods override the defaults for isCellEditable
    /**
     * Checks if is cell editable.
     * 
     * @param rowIndex
     *            the row index
     * @param colIndex
     *            the col index
     * 
     * @return true, if is cell editable
     */
    @Override
    public boolean isCellEditable(int rowIndex, int colIndex)
    {
        // Every cell is read-only; rows change only through the add and remove methods.
        return false;
    }

    /**
     * Removes the row.
     * 
     * @param row
     *            the row
     */
    public void removeRow(int row)
    {
        // The list is changed before the event fires so listeners see the row already gone.
        slaData.remove(row);
        fireTableRowsDeleted(row, row);
    }

    /**
     * Removes the all rows.
     */
    public void removeAllRows()
    {
        // Always removes index 0, so each deletion fires its own event, one per row.
        while (slaData.size() > 0)
        {
            removeRow(0);
        }
    }

    /**
     * Adds the row.
     * 
     * @param sla
     *            the sla
     */
    public void addRow(SLAPolicy sla)
    {
        // The count taken before the add is the new row's index: with 3 rows, the row goes in at
        // 3.
        int rowCount = getRowCount();
        slaData.add(sla);
        fireTableRowsInserted(rowCount, rowCount);
    }

    /**
     * Adds the sla.
     * 
     * @param sla
     *            the sla
     */
    public void addSla(SLAPolicy sla)
    {
        addRow(sla);
    }

    /**
     * Edits the sla.
     * 
     * @param sla
     *            the sla
     */
    public void editSla(SLAPolicy sla)
    {
        // Appends the policy as a new row, the same as addSla; no existing row is replaced.
        addRow(sla);
    }

    /**
     * Gets the SLAPolicy.
     * 
     * @param row
     *            the row
     * 
     * @return the SLAPolicy
     */
    public SLAPolicy getSLAPolicy(int row)
    {
        return slaData.get(row);
    }

    /**
     * Gets the value at.
     * 
     * @param row
     *            the row
     * @param column
     *            the column
     * 
     * @return the value at
     */
    @Override
    public Object getValueAt(int row, int column)
    {

        // An empty model answers null for any cell before any list lookup.
        if (slaData == null || slaData.size() < 1)
        {
            return null;
        }
        else
        {
            // Starts as an empty string, so an exception in the switch still returns "" after
            // logging.
            Object value = "";
            SLAPolicy sla = slaData.get(row);

            try
            {
                switch (column)
                {
                    case 0:
                        value = sla.getName();
                        break;

                    case 1:
                        // Wrapped in RateObject to match the RateObject class declared for columns
                        // 1 and 2.
                        value = new RateObject(SlaDefinitionDialog.getDisplayFromRate(sla.getMaxUploadRate()));
                        break;
                    case 2:
                        value = new RateObject(SlaDefinitionDialog.getDisplayFromRate(sla.getMaxDownloadRate()));
                        break;
                    case 3:
                        value = SlaDefinitionDialog.getDisplayFromGuarantee(sla.getConnectionType());
                        break;
                    default:
                        // Column indexes above 3 get a localized placeholder instead of an
                        // exception.
                        value = Utils.getBundleString("Unknown_value");
                        break;
                }

            }
            catch (Exception e)
            {
                Debug.error(e);
            }

            return value;
        }
    }

    /**
     * Gets the row count.
     * 
     * @return the row count
     */
    public int getRowCount()
    {
        return (slaData.size());
    }

    /**
     * Gets the column name.
     * 
     * @param col
     *            the col
     * 
     * @return the column name
     */
    @Override
    public String getColumnName(int col)
    {
        return columns[col];
    }

    /**
     * Gets the column count.
     * 
     * @return the column count
     */
    public int getColumnCount()
    {
        return columns.length;
    }

    /** The sla data. */
    private ArrayList<SLAPolicy> slaData;

    /** The columns. */
    private final static String[] columns =
                                          {
        "SLA Name", "Upload Rate", "Download Rate", "Guarantee"
                                          };

    /** The Constant columnTooltips. */
    private final static String[] columnTooltips =
                                                 {
        "SLA Name", "Upload Rate", "Download Rate", "Guarantee"
                                                 };

    /** The Constant columnWidths. */
    private final static int[] columnWidths =
                                            {
        150, 120, 150, 100

                                            };

    /** The Constant types. */
    private final static Class[] types = new Class[]
                                       {
        String.class, RateObject.class, RateObject.class, String.class

                                       };

    /**
     * Gets the sla data.
     * 
     * @return the sla data
     */
    public ArrayList<SLAPolicy> getSlaData()
    {
        // Returns the live list; changes made through it fire no table events.
        return slaData;
    }

    /**
     * Checks if is sla present.
     * 
     * @param slaName
     *            the sla name
     * 
     * @return true, if is sla present
     */
    public boolean isSlaPresent(String slaName)
    {
        // Exact, case-sensitive name match; stops at the first match.
        for (SLAPolicy sla : slaData)
        {
            if (sla.getName().equals(slaName))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The main method.
     * 
     * @param args
     *            the arguments
     */
    public static void main(String[] args)
    {
        // Builds the test UI on the Swing event thread.
        EventQueue.invokeLater(new Runnable()
            {
                public void run()
                {

                    ButtonGroup g1 = new ButtonGroup();
                    JRadioButton a1 = new JRadioButton();
                    a1.setSelected(true);
                    JRadioButton a2 = new JRadioButton();

                    g1.add(a1);
                    g1.add(a2);
                    RenratorJTablePanel panel = new RenratorJTablePanel(new SlaTableModel());
                    StatusDialog dialog = new StatusDialog(new JFrame(), true, "Meshwide Static Routes", panel);
                    dialog.setVisible(true);
                    // Column widths and tooltips are applied only after the dialog's setVisible
                    // call returns.
                    panel.setColumnWidthAndTooltips();
                }

            });
    }

    /**
     * Gets the columns.
     * 
     * @return the columns
     */
    public String[] getColumns()
    {
        return columns;
    }

    /**
     * Gets the column tooltips.
     * 
     * @return the column tooltips
     */
    public String[] getColumnTooltips()
    {
        return columnTooltips;
    }

    /**
     * Gets the columns widths.
     * 
     * @return the columns widths
     */
    public int[] getColumnsWidths()
    {
        return columnWidths;
    }

}
