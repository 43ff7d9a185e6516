/*
 * Builds a panel with a header label above two grouped radio buttons whose texts come from the
 * caller, and reports the choice as 1 or 2. The constructor creates the widgets, swaps in the
 * caller's texts, then applies the initial selection. The caller's flag therefore overrides the
 * default selection of the first button. The chosen number is stored only when doOk runs, so
 * getselectedRadioBtn returns 0 before that.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.tlv.TlvConstants;

/**
 * Pmp Selection Panel
 * 
 * Offers a choice between two options shown as radio buttons.
 */
public class PmpSelectionPanel extends AbstractConfigPanel implements TlvConstants  {

	private String radio1BtnText;
	private String radio2BtnText;
	/**
	 * Holds 1 or 2 once doOk has run, and stays 0 until then because the field has no initializer.
	 */
	private int selectedRadioBtn;

	private String headerMsg = "";
	private static String HELP_TOPIC_ID = "";

	/** Creates new form pmpSelectionPanel */
	public PmpSelectionPanel(final String radio1BtnText, final String radio2BtnText, boolean option1Select) {
		this.radio1BtnText = radio1BtnText;
		this.radio2BtnText = radio2BtnText;

		// initComponents must run first, because initData and the selection below use the buttons
		// it creates.
		initComponents();
		initData();

		// initComponents has already selected the first button; because both buttons share a
		// ButtonGroup, selecting the second here deselects the first.
		if (option1Select) {
			radio1Btn.setSelected(true);
		} else {
			radio2Btn.setSelected(true);
		}
	}

	public PmpSelectionPanel(final String radio1BtnText, final String radio2BtnText)  {
		// The two-argument form selects the second option.
		this(radio1BtnText, radio2BtnText, false);
	}

	@Override
	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
	    java.awt.GridBagConstraints gridBagConstraints;

        chooseModeTypeBtnGroup = new javax.swing.ButtonGroup();
        headerLabel = new javax.swing.JLabel();
        stpOptionPanel = new javax.swing.JPanel();
        radio1Btn = new javax.swing.JRadioButton();
        radio2Btn = new javax.swing.JRadioButton();

        setLayout(new java.awt.BorderLayout());

        // headerLabel is created without text and stays empty until setHeaderMsg is called.
        add(headerLabel, java.awt.BorderLayout.NORTH);

        stpOptionPanel.setLayout(new java.awt.GridBagLayout());

        // The ButtonGroup makes the two buttons mutually exclusive.
        chooseModeTypeBtnGroup.add(radio1Btn);
        radio1Btn.setSelected(true);
        // This text is replaced by initData with the constructor's texts.
        radio1Btn.setText("Selection 1");
        radio1Btn.setActionCommand("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        stpOptionPanel.add(radio1Btn, gridBagConstraints);

        chooseModeTypeBtnGroup.add(radio2Btn);
        radio2Btn.setText("Selection 2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        stpOptionPanel.add(radio2Btn, gridBagConstraints);

        add(stpOptionPanel, java.awt.BorderLayout.CENTER);
    }

	private void initData() {
		radio1Btn.setText(radio1BtnText);
		radio2Btn.setText(radio2BtnText);
	}

	public int getselectedRadioBtn() {
		return selectedRadioBtn;
	}

	/**
	 * Records which radio button is selected (1 or 2).
	 */
	@Override
	public boolean doOk(Object source) {
		// If neither button is selected, the previous value is kept; the method always returns
		// true.
		if (radio1Btn.isSelected()) {
			selectedRadioBtn = 1;
		} else if (radio2Btn.isSelected()) {
			selectedRadioBtn = 2;
		}
		return true;
	}

	@Override
	public void doCancel(Object source) {
	}

	public String getHeaderMsg() {
		return headerMsg;
	}

	public void setHeaderMsg(String headerMsg) {
		this.headerMsg = headerMsg;
		// Updates both the stored message and the visible label, so the label must already exist.
		headerLabel.setText(headerMsg);
	}

    // Variables declaration
    private javax.swing.ButtonGroup chooseModeTypeBtnGroup;
    private javax.swing.JLabel headerLabel;
    private javax.swing.JRadioButton radio1Btn;
    private javax.swing.JRadioButton radio2Btn;
    private javax.swing.JPanel stpOptionPanel;
    // End of variables declaration

}
