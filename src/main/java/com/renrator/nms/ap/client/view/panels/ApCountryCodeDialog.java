/*
 * Shows a dialog for choosing the country code of one access point and sends the choice to it. The
 * constructor looks up the AP and its AP-wide config from the current mesh, builds the widgets,
 * and fills the combo box from the server's approved list, filtered by the AP's current code and
 * hardware. It then selects the current code. Save runs doOk, which checks read-write access, asks
 * for confirmation when the code changes, and sends the code over RMI; the dialog closes only if
 * that succeeds.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.CountryCodeTable;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

@SuppressWarnings("serial")
public class ApCountryCodeDialog extends JDialog {

	/**
	 * Values for returnStatus, which doClose records.
	 */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/** Creates new form ApCountryCodeDialog */
	public ApCountryCodeDialog(java.awt.Frame parent, boolean modal, NodeApInfo nai) {
		super(parent, modal);
		// The mesh is fixed here, so the access check and the send in doOk target the mesh that
		// was current at construction even if the view changes later.
		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		// If any step throws, awc stays null, and dialogAp is set only if its own lookup
		// succeeded. Either null makes doOk refuse to save, and a null awc sends updateCcList to
		// its fallback list.
		try {			
				apnc = RenratorNMS.getRemoteApCollection(currentMeshId);
				dialogAp = apnc.getApNode(nai.getApSerialNoInt());
				awc = dialogAp.getApSysConfig().getApWc();

		} catch (Exception e) {
			awc = null;
			Debug.error(e);
		}

		String ccDescription = new String(
				ApGuiUtils.getBundleString("HotPoint_Complicance_Message")
				+ "  "
				+ ApGuiUtils.getBundleString("HotPoint_Interference_Message")
				+ "  "
				+ "\n\n"
				+ ApGuiUtils.getBundleString("Setting_country_code_will_cause_your_access_point_to_reboot."));
		
		ccComment  = new WrappingLabel(ccDescription, true);

		
		// Order matters here. The combo box exists only after initComponents, and initData must
		// run after the list is filled, since a non-editable JComboBox ignores setSelectedItem for
		// an item not in its list.
		initComponents();
		
		updateCcList();
		initData();

		setLocationRelativeTo(parent);
		this.requestFocus();

		// Static, so it reports whether any instance is open; doClose clears it.
		dialogIsUp = true;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		contentPanel = new JPanel();
		jPanel1 = new JPanel();
		// The wrapping label built in the constructor becomes the explanatory text at the top of
		// the dialog.
		jTextArea1 = ccComment;
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		ccComboBox = new JComboBox<>();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle((dialogAp != null ? dialogAp.toString() + " " : "") + Utils.getBundleString("Country_Code"));
		// Closing from the window frame counts as cancel, the same as the Cancel button.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

		contentPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		contentPanel.setPreferredSize(new java.awt.Dimension(550, 250));

		jPanel1.setLayout(new BorderLayout());
		jPanel1.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanel1.add(jTextArea1, BorderLayout.CENTER);

		contentPanel.add(jPanel1);
		add(Box.createRigidArea(new Dimension(0, 15)));

		jPanel2.setAlignmentX(Component.LEFT_ALIGNMENT);
		jLabel1.setText(Utils.getBundleString("Enter_Country_Code"));		

		jPanel2.add(jLabel1);
		jPanel2.add(ccComboBox);

		contentPanel.add(jPanel2);

		getContentPane().add(contentPanel, BorderLayout.CENTER);

		buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(20, 1, 1, 1));
		okButton.setText(Utils.getBundleString("Save"));
		okButton.setToolTipText("Accept these settings");

		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(okButton);

		cancelButton.setText(Utils.getBundleString("Cancel"));
		cancelButton.setToolTipText("Reject these settings");

		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(cancelButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		pack();
	}

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		if (doOk()) {
			doClose(RET_OK);
		}
		
	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		doClose(RET_CANCEL);
	}

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {
		doClose(RET_CANCEL);
	}

	private String getDisplayFromChannel(String countryCode) {		
		String displayString = CountryCodeTable.getCountryString(countryCode);		

		return displayString;
	}

	/**
	 * Returns the text between the last "(" and the last ")", so a display string ending in
	 * "(840)" gives "840". A string without a closing bracket makes substring throw.
	 */
	private String getCcFromDisplay(String displayString){
		return displayString.substring(displayString.lastIndexOf("(") + 1, displayString.lastIndexOf(")"));	
	}

	/**
	 * Rebuilds the choices from scratch. An AP already on 840 or 842 is offered only entries whose
	 * display text contains 840 or 842, matching doOk's warning that such a code cannot be left.
	 * Any other AP is offered every approved code. In both cases, entries containing 842 appear
	 * only for tri-mode or MIMO APs or node type 1.
	 */
	public void updateCcList() {
		ccComboBox.removeAllItems();
		
		String s = null;

		try {			
					
			String [][] ccArray = NmsRmiUtil.getRmiRemoteObject().getApprovedCountryCodeList();
			
			int ccOnNode = awc.getCountryCode();
			
			// 840: US, 842: US Public Safety
			if (ccOnNode != 842 && ccOnNode != 840){
				for (String[] entry: ccArray){
					String code = entry[0];
					s = CountryCodeTable.getCountryString(code);					
					
					// Matching is by substring of the display text, so an entry counts as 842
					// whenever those digits appear anywhere in it.
					if (s.contains("842")) {
						if (dialogAp.getApSysConfig().isTrimodeAP() || dialogAp.getApSysConfig().isMimoAp() || dialogAp.getApSysConfig().getApNodeType() == 1) {
							ccComboBox.addItem(s);
						}
					} else {						
						ccComboBox.addItem(s);
					}					
				}
			}else{
								
				for (String[] entry: ccArray){
					String code = entry[0];
					s = CountryCodeTable.getCountryString(code);					
					
					if (s.contains("842")) {
						if (dialogAp.getApSysConfig().isTrimodeAP() || dialogAp.getApSysConfig().isMimoAp() || dialogAp.getApSysConfig().getApNodeType() == 1) {
							ccComboBox.addItem(s);
						}					
					} else if (s.contains("840")) {
						ccComboBox.addItem(s);
					}					
				}				
			}
			
		} catch (Exception e) {


		
		// Reached when the server list or the AP config is unavailable, for instance when awc is
		// null. Every code in the local table is then listed, sorted through SortedListModel, with
		// no filtering by AP.
		HashMap<Integer,String> ccHashMap = CountryCodeTable.getCcHashMap();
		SortedListModel sortedList= new SortedListModel();

		for( Integer code : ccHashMap.keySet()){
			s = CountryCodeTable.getCountryString( code);

			sortedList.addElement(s);
		}

		s = null;
		for(int i = 0; i < sortedList.getSize(); i++){
			s = (String)sortedList.getElementAt(i);
			ccComboBox.addItem(s);
		}
		}
	}//end of update CC List

	/**
	 * Selects the AP's current code. A null awc is logged, and a code not in the list leaves the
	 * combo box on its default selection.
	 */
	private void initData() {
		try {
			int countryCode = awc.getCountryCode();
			ccComboBox.setSelectedItem(CountryCodeTable.getCountryString(Integer.valueOf(countryCode)));
		} catch (Exception e) {Debug.error(e);}
	}


	/**
	 * Returns true only when the AP accepted the new code; on false the dialog stays open so the
	 * user can retry or cancel.
	 */
	public boolean doOk() {	
		
		// Without the AP (its lookup failed) there is nothing to set the code on.
		if (dialogAp == null || awc == null) {
			SafeMessageDialog.showMessageDialog(this, "Country code setting failed.  Access Point may not be reachable.");
			return false;
		}
		ArrayList<Integer> apNodeArray = new ArrayList<Integer>(); 
		apNodeArray.add(dialogAp.getSerialNo());

		// The access check takes a list of serials, here holding just this AP's.
		if (!ConfigDialog.checkApNodeCollectionDownAndRwAccess(currentMeshId, apNodeArray)) return false;

		String cc = getCcFromDisplay((String)ccComboBox.getSelectedItem());
		Integer ccInt = Integer.valueOf(cc);
		int result;
		int ccOnNode = awc.getCountryCode();
		
		// The Integer is compared with the int by value after unboxing. Saving the current code
		// skips both prompts but still sends it.
		if (ccInt != ccOnNode) { 
		
			result = JOptionPane.showConfirmDialog(this,
					ApGuiUtils.getBundleString("Setting_country_code_will_cause_your_access_point_to_reboot.") + "\n" + 
					Utils.getBundleString("Do_you_wish_to_continue?"),
					ApGuiUtils.getBundleString("HotPoint_Will_Reset"),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (result != JOptionPane.YES_OPTION) return false;			
		
			// Switching to US or US Public Safety from another country code is irreversible
			boolean showWarning = false;		
			// For example, an AP on any other code choosing 840 sees both prompts, while one on
			// 840 choosing 842 sees only the reboot prompt.
			if (ccOnNode != 840 && ccOnNode != 842) {
				if (ccInt == 840 || ccInt == 842) {
					showWarning = true;
				}
			}
			
			if (showWarning) {
				String isUsOrUsPsStr = "";
				if (ccInt == 840) {
					isUsOrUsPsStr = CountryCodeTable.getCountryString(Integer.valueOf(840));
				} else if (ccInt == 842) {
					isUsOrUsPsStr = CountryCodeTable.getCountryString(Integer.valueOf(842));
				}
				
				result = JOptionPane.showConfirmDialog(this,
						ApGuiUtils.getBundleString("You_are_trying_to_set") + " " +
						isUsOrUsPsStr + " " + 
						ApGuiUtils.getBundleString("country_code.") + "\n" + 						
						ApGuiUtils.getBundleString("After_applying_this_configuration_country_code_cannot_be_changed.") + "\n" +
						ApGuiUtils.getBundleString("However_,_only_switching_between_US_and_US_Public_Safety_country_codes_are_allowed.") + "\n" +
						ApGuiUtils.getBundleString("Do_you_wish_to_continue?"),						
						ApGuiUtils.getBundleString("Country_Code_Warning"),
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);	
				
				if (result != JOptionPane.YES_OPTION) return false;
			}
			
		}
		
		Integer countryCode = Integer.valueOf(cc);

		try {			
				// message type 6: country code
				ApResult ccResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToApNode(
						currentMeshId,
						RenratorUtil.getClientId(),
						dialogAp.getSerialNo(), 
						6, 
						countryCode, 
						null, 0, false);

				// A null result is routed to the catch so it shows the same unreachable message.
				if (ccResult == null) throw new Exception("");

				if (ccResult.getReturnStatus() == false) {
					SafeMessageDialog.showMessageDialog(this, "Country code setting failed: "+ccResult.getReturnMessage());			
					return false;					
				}
				
				ApNode apNode = null;
				apNode = (ApNode)ccResult.getValue();

		} catch (Exception e) {			
			SafeMessageDialog.showMessageDialog(this, "Country code setting failed.  Access Point may not be reachable.");			
			return false;
		}
		return true; 
	}


	/** Closes the dialog */
	private void doClose(int retStatus) {		
		// Shared by Save, Cancel and the window-close handler, so every exit path records a
		// status, clears dialogIsUp and disposes the window.
		returnStatus = retStatus;
		setVisible(false);
		dialogIsUp = false;
		dispose();
	}

	public static boolean isDialogIsUp() {
		return dialogIsUp;
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// Builds the dialog on the Swing event thread. With null AP info, the constructor's lookup
		// throws and is caught, so the dialog is built with no AP and the fallback list.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ApCountryCodeDialog(new javax.swing.JFrame(), true, null);
			}
		});
	}


	private JPanel buttonPanel;
	
	public JButton cancelButton;
	/**
	 * Raw type that holds display strings; doOk parses the selected one back into a numeric code.
	 */
	private JComboBox ccComboBox;
	private JPanel contentPanel;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JTextArea jTextArea1;
	public JButton okButton;
	private int currentMeshId;
	private WrappingLabel ccComment;
	
	/**
	 * AP-wide config of dialogAp as read at construction; its country code drives both the list
	 * filter and the change prompts.
	 */
	private ApWideConfig awc = null; 
	private ApNode dialogAp = null;
	private int returnStatus = RET_CANCEL;
	private ApNodeCollection apnc = null;
	private static boolean windowIsUp = false;
	private static boolean dialogIsUp = false;
}
