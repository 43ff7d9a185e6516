/*
 * Panel that lists the policy manager's CPE configurations in a sortable, auto-refreshing table
 * and links row selection to one popup menu. A selection change or a mouse event on a row maps the
 * view row to a model row through the sorter and reads the serial number from column 1. It looks
 * up that serial's CPEConfig and passes it to the popup menu, which is shown only for
 * popup-trigger events. The most recently constructed panel is kept in a static field for
 * getInstance. updatePolicyMgrTable reloads the model from the PolicyManager singleton and signals
 * the table to redraw.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.cpe.client.model.CpePolicyMgrTableModel;
import com.renrator.nms.cpe.client.view.CpePopupMenu;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CpePolicyMgrMainPanel extends JPanel
{
    private JPanel mainPanel;
    private CpePolicyMgrTableModel cpePolicyMgrTableModel;
    private RenratorJTablePanel cpePolicyMgrJTablePanel;
    private JTable cpePolicyMgrJTable;
    private Font plainFont;
    private Font boldFont;
    private PolicyManager policyManager;

	private CpePopupMenu cpePopupMenu;
    /**
     * This holds the last panel constructed; getInstance returns null until one exists.
     */
    private static CpePolicyMgrMainPanel instance;

    public CpePolicyMgrMainPanel (PolicyManager policyManager)
    {
        instance = this;
       
        this.policyManager = policyManager;
        if (RenratorUtil.isEnglish()){
			plainFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
			boldFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 12);
		}else {
			plainFont = RenratorUtil.getFont(Font.PLAIN, 12);
			boldFont = RenratorUtil.getFont(Font.BOLD, 12);
			
		}
        // policyManager must be assigned first, because initComponents builds the table model from
        // it.
        initComponents();
    }
    
    public static CpePolicyMgrMainPanel getInstance(){
    	return instance;
    }
    
    public void initComponents()
    {
        mainPanel = new JPanel();
        // With BorderLayout, the table panel added later without a constraint goes to CENTER and
        // fills this panel.
        setLayout(new BorderLayout());
        initializeCpePolicyMgrPanel();
    }
    
    private void initializeCpePolicyMgrPanel(){
    	cpePolicyMgrTableModel = new CpePolicyMgrTableModel(policyManager);
        cpePolicyMgrJTablePanel = new RenratorJTablePanel(cpePolicyMgrTableModel);
        cpePolicyMgrJTablePanel.setAutoRefresh(true);
        this.add(cpePolicyMgrJTablePanel);
        cpePolicyMgrJTable = cpePolicyMgrJTablePanel.getTable();
        // The menu is created only when none exists, so one menu instance is reused for every row.
        if(cpePopupMenu ==null)
        	cpePopupMenu = new CpePopupMenu(-2,null, true);
        
        cpePolicyMgrJTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                //Ignore extra messages.
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                
                e.getFirstIndex();
                e.getLastIndex();
                boolean isAdjusting = e.getValueIsAdjusting();
                boolean isAutoSelecting = cpePolicyMgrJTablePanel.isAutoSelecting();
                // This skips events while a drag is still adjusting the selection, or while the
                // table panel is selecting rows itself. The menu is then updated only for a
                // settled selection.
                if (isAdjusting || isAutoSelecting)
                    return; // ignore this one
                
                if (!lsm.isSelectionEmpty())
                {
                    // Find out which indexes are selected.
                    int minIndex = lsm.getMinSelectionIndex();
                    // View and model order differ once the table is sorted. For example, view row
                    // 0 may be model row 5, so the sorter converts the index before the model is
                    // read.
                    int modelIndex = cpePolicyMgrJTablePanel.getSorter().modelIndex(minIndex);
                    
                    // Column 1 holds the serial number, which is the key for finding the
                    // CPEConfig.
                    String cpeSerialStr = cpePolicyMgrTableModel.getValueAt(modelIndex, 1).toString();
                    if(cpeSerialStr!=null)
                    {
                        CPEConfig cpeConfig = cpePolicyMgrTableModel.getCpeConfigForSerialNumber(cpeSerialStr);
                    	cpePopupMenu.setSelectedCpeNodeFromPolicyMgr(cpeConfig, cpeSerialStr, "");
                    }
                }
            }
        });
        
 
        // Press, release and click all go to one handler, because which event is the popup trigger
        // differs between platforms.
        cpePolicyMgrJTable.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(final MouseEvent e)
            {
                maybeShowPopup(e);
            }

            public void mousePressed(final MouseEvent e)
            {
                maybeShowPopup(e);
            }

            public void mouseReleased(final MouseEvent e)
            {
                maybeShowPopup(e);
            }
            private void maybeShowPopup(MouseEvent e)
            {
                // rowAtPoint gives -1 for a point below the last row, so such clicks leave the
                // selection and menu untouched.
                int r = cpePolicyMgrJTable.rowAtPoint(e.getPoint());
                if (r < 0)
                    return;
                int row = cpePolicyMgrJTablePanel.getSorter().modelIndex(r);
                // Selection uses the view index r, while the model lookup uses the converted row.
                // Setting the selection also fires the listener above, which repeats the lookup.
                cpePolicyMgrJTable.getSelectionModel().setSelectionInterval(r, r);
                String cpeSerialStr = cpePolicyMgrTableModel.getValueAt(row, 1).toString();
                if(cpeSerialStr!=null)
                {
                    CPEConfig cpeConfig = cpePolicyMgrTableModel.getCpeConfigForSerialNumber(cpeSerialStr);
                	cpePopupMenu.setSelectedCpeNodeFromPolicyMgr(cpeConfig, cpeSerialStr, "");

                    // Other mouse events only select the row and update the menu's target without
                    // showing it.
                    if (e.isPopupTrigger())
                    {
                         cpePopupMenu.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
               

           }
        });// cpePolicyMgrJTable
    }
    
    public void updatePolicyMgrTable()
    {
    	// The singleton is fetched again instead of reusing the constructor's manager, so the
    	// table follows whatever instance PolicyManager now returns.
    	policyManager = PolicyManager.getInstance();
    	cpePolicyMgrTableModel.updateCollection(policyManager);
    	// Without this event, the JTable would keep drawing the old rows after the model changes.
    	cpePolicyMgrJTablePanel.fireTableDataChanged();
    }
}
