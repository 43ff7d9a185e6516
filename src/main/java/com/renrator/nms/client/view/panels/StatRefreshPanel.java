/*
 * Edits the interval, in seconds from 300 to 9999, at which mesh nodes send statistics updates.
 * The constructor fetches the current mesh's node collection, builds the form, fills the text
 * field from the head mesh config's stats collect time and installs an input filter. doOk checks
 * the mesh state, then parses and range-checks the entry. It writes the value into every
 * MeshwideConfig from FtMeshUtils.getMeshwideMap and leaves that map in the inherited config field
 * along with the mesh id.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.validation.FtMeshUtils;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Panel for configuring the stats refresh rate
 */
public class StatRefreshPanel extends AbstractConfigPanel {

	/**
	 * Stays null if the fetch in the constructor throws, which makes doOk return false without
	 * showing a message.
	 */
	private NmsNodeCollection nmsNodeCollection;

	/**
	 * The mesh wide configuration
	 */
	private MeshwideConfig mc;

	/**
	 * Creates new form StatRefreshPanel
	 */
	public StatRefreshPanel() {
		// currentMeshId is already set here, because field initializers run before the constructor
		// body even though the field is declared at the end. If either remote call throws, mc
		// falls back to a default-constructed MeshwideConfig and the field shows that config's
		// stats time.
		try {
			// get mesh config here
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			mc = RenratorNMS.getRemoteNmsCollection(currentMeshId).getHeadMeshConfig();
		}catch (Exception e) {
			mc= new MeshwideConfig();
		}
		initComponents();
		initData();
		addValidation();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		jLabel4 = new JLabel();
		jPanel2 = new JPanel();
		jLabel2 = new JLabel();
		refreshTextField = new JTextField();
		jLabel6 = new JLabel();

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		jPanel1.setAlignmentX(0.0F);
		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel4.setText(Utils.getBundleString("Set_the_rate_at_which_nodes_send_out_statistics_updates.")); // NOI18N
		jPanel1.add(jLabel4);

		add(jPanel1);

		add(Box.createRigidArea(new Dimension(0, 15)));

		jPanel2.setAlignmentX(0.0F);
		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel2.setText(Utils.getBundleString("Refresh_Rate:")); // NOI18N
		jPanel2.add(jLabel2);

		refreshTextField.setColumns(4);
		// The 300 and 9999 bounds here and in the label repeat the range check in doOk, so all
		// three must change together.
		refreshTextField.setToolTipText(Utils.getBundleString("Enter_a_number_between_") + String.valueOf(300) + " and " + 9999);
		jPanel2.add(refreshTextField);

		jLabel6.setText("(300-9999 " + Utils.getBundleString("seconds") + ")"); // NOI18N
		jPanel2.add(jLabel6);

		add(jPanel2);
	}

	private void initData() {
		refreshTextField.setText(String.valueOf(mc.getMmc().getStatsCollectTime()));
	}

	private void addValidation() {
		AbstractDocument refreshDoc = (AbstractDocument) refreshTextField.getDocument();
		// The filter is given a length of 4 and a digits-only pattern, matching the four-column
		// field and the four-digit upper bound 9999.
		refreshDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
	}

	/*
	 * This method is called when the config dialog OK button is clicked.
	 */
	public boolean doOk(Object obj) {

		ConfigDialog dialog = ((ConfigDialog) Utils.getDialog(this));
		// Returns false right away when checkMeshwideNodesDown reports false, before the text is
		// parsed.
		if (ConfigDialog.checkMeshwideNodesDown(currentMeshId) == false) {
			return false;
		}

		int interval;
		try {
			// Empty text, for example after all digits are deleted, throws NumberFormatException
			// and is reported as out of range.
			interval = Integer.valueOf(refreshTextField.getText());
		} catch (NumberFormatException e) {
			// empty field
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Refresh_Rate_") + refreshTextField.getText() + " " + Utils.getBundleString("is_out_of_range."),
					Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// The bounds are inclusive: 300 and 9999 pass, while 299 is rejected with an error dialog.
		if ((interval >= 300) && (interval <= 9999)) {
			if (nmsNodeCollection == null) {
				return false;
			}
			nmsNodeCollection.getHeadNode().getNodeSysConfig().getNodeType();
			HashMap<String, MeshwideConfig> mcMap = FtMeshUtils.getMeshwideMap(nmsNodeCollection);
			MeshwideConfig mwc = null;
			// Every MeshwideConfig in the map gets the same interval, and the whole map is then
			// left in config with configMeshId set to this mesh.
			for (Iterator<?> iter = mcMap.values().iterator(); iter.hasNext();) {
				mwc = (MeshwideConfig) iter.next();
				mwc.getMmc().setStatsCollectTime(interval);
			}
			config = mcMap;
			configMeshId = currentMeshId;
		} else {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Refresh_Rate_") + interval + " " + Utils.getBundleString("is_out_of_range."),
					Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	/*
	 * This method is called when the config dialog cancel button is clicked.
	 */
	public void doCancel(Object obj) {
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(final String args[]) {
		// Stand-alone demo that opens the panel in a ConfigDialog on the event thread.
		EventQueue.invokeLater(new Runnable() {

			public void run() {
				new ConfigDialog(new JFrame(), true, Utils.getBundleString("Stats_Interval"),
						new StatRefreshPanel(), null).setVisible(true);
			}
		});
	}

	// Variables declaration - do not modify
	private JLabel jLabel2;
	private JLabel jLabel4;
	private JLabel jLabel6;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JTextField refreshTextField;
	// End of variables declaration
	private int currentMeshId = NmsView.getInstance().getCurrentMeshId();

}
