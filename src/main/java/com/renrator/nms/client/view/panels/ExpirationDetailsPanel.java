/*
 * Shows license and expiry details: a line with the license expiry date, then a node expiration
 * table and an access-point expiration table. The constructor fetches the remote collections and
 * the license manager, builds the text, creates both table models, then the components, and
 * finally hides each table section whose data is missing or empty. dispose releases the two table
 * panels.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.ApExpirationDetailsTableModel;
import com.renrator.nms.client.model.NodeExpirationDetailsTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.Disposable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * Panel showing the license and expiration details.
 * 
 */

public class ExpirationDetailsPanel extends javax.swing.JPanel implements Disposable{

	/**
	 * Stays null if any step of the license lookup fails, leaving the license label empty.
	 */
	private String nmsLicenseString;
	private javax.swing.JPanel nodeTitlePanel;
	private javax.swing.JPanel apTitlePanel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel nodeDetailsPanel;
	private javax.swing.JPanel apDetailsPanel;
	private RenratorJTablePanel castNodeDetailsPanel;
	private RenratorJTablePanel castApDetailsPanel;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel nmsLicenseLabel;
	private javax.swing.JPanel nmsTitlePanel;
	private NodeExpirationDetailsTableModel nodeDetailsTableModel;
	private ApExpirationDetailsTableModel apDetailsTableModel;

	/**
	 * All remote fetches share one try block, so an exception stops the remaining ones; any
	 * collection not yet fetched stays null and its section is hidden below.
	 */
	public ExpirationDetailsPanel() {
		RenratorMeshCollection meshCollection = null;
		ApNodeCollection apNodeCollection = null;
		RenratorControllerCollection ctrlCollection = null;
		NmsResult nmsResult = null;
		LicenseManager licenseManager = null;
		try	{
			meshCollection = RenratorNMS.getRemoteMeshCollection();
			apNodeCollection = RenratorNMS.getRemoteApCollection(0);
			ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
			licenseManager = NmsRmiUtil.getRmiRemoteObject().getLicenseManager();
			nmsResult = NmsRmiUtil.getRmiRemoteObject().isLicenseInfoValid();
            // The "Expiration" feature is parsed as day-month-year and reformatted in the locale's
            // medium date style.
            SimpleDateFormat sDateFormat = new SimpleDateFormat ("dd-MM-yyyy");
			Date date = sDateFormat.parse(licenseManager.getFeature("Expiration"));
			DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
			nmsLicenseString = Utils.getBundleString("Temporary_license") + " - " + "Expires on " + dateFormat.format(date);
		} catch (Exception e) {Debug.error(e);}

		// Both table models must exist before initComponents, which passes them to the table
		// panels.
		nodeDetailsTableModel = new NodeExpirationDetailsTableModel();
		apDetailsTableModel = new ApExpirationDetailsTableModel();
		initComponents();
		castNodeDetailsPanel = (RenratorJTablePanel)nodeDetailsPanel;
		castNodeDetailsPanel.setColumnWidthAndTooltips();
		castApDetailsPanel = (RenratorJTablePanel)apDetailsPanel;
		castApDetailsPanel.setColumnWidthAndTooltips();
		// The node section is hidden when the mesh collection is null or empty.
		if (meshCollection == null || meshCollection.size() == 0) {
			nodeTitlePanel.setVisible(false);
			nodeDetailsPanel.setVisible(false);
		}
		// The access-point section needs both AP and controller data; either one null or empty
		// hides it.
		if (apNodeCollection == null || ctrlCollection == null
				|| apNodeCollection.size() == 0 || ctrlCollection.size() == 0) {
			apTitlePanel.setVisible(false);
			apDetailsPanel.setVisible(false);
		}
	}

	private void initComponents() {
		nmsTitlePanel = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		nmsLicenseLabel = new javax.swing.JLabel();
		nodeTitlePanel = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		nodeDetailsPanel = new RenratorJTablePanel(nodeDetailsTableModel);
		apTitlePanel = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		apDetailsPanel = new RenratorJTablePanel(apDetailsTableModel);

		setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		jLabel3.setText(Utils.getBundleString("HotView_License_Details: "));
		nmsTitlePanel.add(jLabel3);

		// Reads the string set in the constructor, so the license lookup has to run before this
		// method.
		nmsLicenseLabel.setText(nmsLicenseString);
		nmsTitlePanel.add(nmsLicenseLabel);
		this.add(nmsTitlePanel);
		this.add(Box.createVerticalStrut(30));

		jLabel1.setText(Utils.getBundleString("HotPort_Expiration_Details"));
		nodeTitlePanel.add(jLabel1);
		this.add(nodeTitlePanel);
		
		nodeDetailsPanel.setPreferredSize(new java.awt.Dimension(600, 100));
		this.add(nodeDetailsPanel);
		this.add(Box.createVerticalStrut(30));

		jLabel2.setText(Utils.getBundleString("HotPoint_Expiration_Details"));
		apTitlePanel.add(jLabel2);
		this.add(apTitlePanel);

		apDetailsPanel.setPreferredSize(new java.awt.Dimension(600, 100));
		this.add(apDetailsPanel);
	}

	/**
	 * Relies on both cast fields, which are only set after the constructor's initComponents call.
	 */
	public void dispose () {
		castNodeDetailsPanel.dispose();
		castApDetailsPanel.dispose();
	}

	/**
	 * Opens the panel in a modal StatusDialog on the event dispatch thread.
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new StatusDialog(new javax.swing.JFrame(), true, "Node Statistics", new ExpirationDetailsPanel()).setVisible(true);
			}
		});
	}
}
