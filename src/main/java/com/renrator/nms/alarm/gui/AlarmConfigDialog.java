package com.renrator.nms.alarm.gui;

import com.renrator.nms.alarm.FaultEventActionCollection;
import com.renrator.nms.alarm.FaultEventCollection;
import com.renrator.nms.alarm.FaultSeverityCollection;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.mrm.gui.OkCancelInterface;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * Dialog holding one alarm panel (definition, event mapping, severity or trigger) with OK and
 * Cancel. On OK the panel's doOk applies its edits to its collection, and the collection it hands
 * back is saved: through the server for this client when useRmi is set, locally otherwise.
 */
public class AlarmConfigDialog extends JDialog {

	/** Return code from this dialog if Cancel was clicked. */
	public static final int RET_CANCEL = 0;
	/** Return code from this dialog if OK was clicked. */
	public static final int RET_OK = 1;

	private JComponent content;
	private boolean useRmi = false;
	private int returnStatus = RET_CANCEL;

	public AlarmConfigDialog(Frame parent, boolean modal, String title, JComponent content, boolean useRmi) {
		super(parent, title, modal);
		this.content = content;
		this.useRmi = useRmi;
		initComponents();
		setLocationRelativeTo(parent);
	}

	private void initComponents() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(MrmGuiUtils.getBundleString("OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed();
			}
		});
		buttonPanel.add(okButton);

		JButton cancelButton = new JButton(MrmGuiUtils.getBundleString("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed();
			}
		});
		buttonPanel.add(cancelButton);

		getContentPane().add(new JScrollPane(content), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}

	private void okButtonActionPerformed() {
		// A panel whose doOk fails keeps the dialog open. Content that is no config panel (a bare
		// table) has nothing to apply.
		if (content instanceof OkCancelInterface) {
			OkCancelInterface panel = (OkCancelInterface) content;
			if (!panel.doOk(null)) {
				return;
			}
			if (!saveConfig(panel.getConfig())) {
				JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Could_not_save_configuration"),
						MrmGuiUtils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		doClose(RET_OK);
	}

	private void cancelButtonActionPerformed() {
		if (content instanceof OkCancelInterface) {
			((OkCancelInterface) content).doCancel(null);
		}
		doClose(RET_CANCEL);
	}

	/**
	 * Saves the collection a panel handed back. Returns false when the server refused it or could
	 * not be reached.
	 */
	private boolean saveConfig(Object config) {
		try {
			if (useRmi) {
				INmsConfigRemote remote = NmsRmiUtil.getRmiRemoteObject();
				long clientId = RenratorUtil.getClientId();
				if (config instanceof FaultEventActionCollection) {
					return remote.setFaultsEventActionCollection(clientId, (FaultEventActionCollection) config).getReturnStatus();
				} else if (config instanceof FaultEventCollection) {
					return remote.setFaultsEventCollection(clientId, (FaultEventCollection) config).getReturnStatus();
				} else if (config instanceof FaultSeverityCollection) {
					return remote.setFaultsSeverityCollection(clientId, (FaultSeverityCollection) config).getReturnStatus();
				}
			} else {
				if (config instanceof FaultEventActionCollection) {
					((FaultEventActionCollection) config).saveFaultEventAction(false);
				} else if (config instanceof FaultEventCollection) {
					((FaultEventCollection) config).saveFaultEvent(false);
				} else if (config instanceof FaultSeverityCollection) {
					((FaultSeverityCollection) config).saveFaultSeverity(false);
				}
			}
			return true;
		} catch (RemoteException e) {
			Debug.error(e);
			return false;
		}
	}

	public int getReturnStatus() {
		return returnStatus;
	}

	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
}
