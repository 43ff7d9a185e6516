/*
 * A Swing panel that asks the user whether to allow a forced login, showing a custom message, an
 * optional reply field and a 30-second countdown. The constructor builds the components, hides the
 * reply field when chat is not allowed, caps its length and starts a one-second timer. When the
 * count runs out, the timer stops, the panel records the timeout and hides its enclosing
 * OkCancelDialog. The caller can then read hasTimedOut and getChatString, so the panel must be
 * placed inside an OkCancelDialog before the countdown ends.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.Timer;
import javax.swing.text.AbstractDocument;

public class ForceLoginPanel extends javax.swing.JPanel
{
	private String customString;
	private Timer timer;
	/**
	 * Starts at 30 to match the initial label text and the 30-second wording in the bundle
	 * message.
	 */
	private int secondsLeft = 30;
	private boolean hasTimedOut = false;

    /** Creates new form ForceLoginPanel */
	public ForceLoginPanel(String aCustomString, boolean allowSendChatOption)
	{		
		// Must be set before initComponents, which passes it to the wrapping label.
		customString = aCustomString;		
		
		// Builds every field used below, so hiding the chat panel and installing the filter must
		// come after it.
		initComponents();
		
		if(!allowSendChatOption)
		{
			chatPanel.setVisible(false);
		}
		addValidation();
		beginCountdown();		
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        customWrappingLabel = new com.renrator.nms.client.util.WrappingLabel(customString, true, 3, 40);
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        chatPanel = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        chatTextField = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        countdownLabel = new javax.swing.JLabel();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new java.awt.BorderLayout(0, 20));

        jPanel2.setLayout(new java.awt.BorderLayout(0, 20));

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

        customWrappingLabel.setAlignmentX(0.0F);
        jPanel4.add(customWrappingLabel);

        jLabel1.setText(Utils.getBundleString("Do_you_wish_to_allow_this?"));
        jLabel1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jPanel4.add(jLabel1);

        jLabel2.setText(Utils.getBundleString("Permission_will_be_automatically_granted_if_there_is_no_reply_in_30_seconds."));
        jPanel4.add(jLabel2);

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        chatPanel.setLayout(new javax.swing.BoxLayout(chatPanel, javax.swing.BoxLayout.Y_AXIS));

        jLabel4.setText(Utils.getBundleString("OPTIONAL:_Send_message_with_response"));
        chatPanel.add(jLabel4);

        chatTextField.setToolTipText("Send a maximum of 120 characters");
        chatPanel.add(chatTextField);

        jPanel2.add(chatPanel, java.awt.BorderLayout.SOUTH);

        add(jPanel2, java.awt.BorderLayout.CENTER);

        jLabel3.setText(Utils.getBundleString("Seconds_remaining:"));
        jPanel1.add(jLabel3);

        countdownLabel.setText("30");
        jPanel1.add(countdownLabel);

        add(jPanel1, java.awt.BorderLayout.SOUTH);

    }

    private void addValidation()
    {
    	AbstractDocument d = (AbstractDocument) chatTextField.getDocument();
		// Uses a DocumentSizeFilter with a limit of 120, which matches the 120-character maximum
		// in the tooltip.
		d.setDocumentFilter(new DocumentSizeFilter(120));
    }
    
    private void beginCountdown()
    {
    	// The Swing timer fires on the event dispatch thread, so the label can be updated
    	// directly. The label shows 29 down to 0 over the first 30 ticks. The 31st tick brings the
    	// count to -1 and ends the countdown after about 31 seconds.
    	timer = new Timer(1000, new ActionListener()
    	{
			public void actionPerformed(ActionEvent e)
			{
				secondsLeft--;
				if(secondsLeft < 0)
				{
					hasTimedOut = true;
					timer.stop();
					// The cast assumes that the dialog returned for this panel is an
					// OkCancelDialog; any other type throws ClassCastException.
					OkCancelDialog dialog = (OkCancelDialog)Utils.getDialog(ForceLoginPanel.this);
					dialog.cancelButton.setEnabled(false);
					dialog.setVisible(false);
				}else
				{
					countdownLabel.setText(String.valueOf(secondsLeft));
				}
			}
		});
    	timer.start();
	}

    public boolean hasTimedOut()
	{
		// Becomes true only on the tick that expires the countdown.
		return hasTimedOut;
	}

	public String getChatString()
	{
		return chatTextField.getText();
	}

	public static void main(String args[])
	{
    	// Runs the demo on the event dispatch thread, as Swing requires.
    	EventQueue.invokeLater(new Runnable() {
			public void run()
			{
				new OkCancelDialog(new JFrame(),true,Utils.getBundleString("Force_Login_Request"),new ForceLoginPanel("Node 10.0.3.4 wants to force login",true),"Grant and exit","Deny").setVisible(true);				
			}
		});
    }
    
    // Variables declaration
    public javax.swing.JPanel chatPanel;
    public javax.swing.JTextField chatTextField;
    public javax.swing.JLabel countdownLabel;
    public javax.swing.JTextArea customWrappingLabel;
    public javax.swing.JLabel jLabel1;
    public javax.swing.JLabel jLabel2;
    public javax.swing.JLabel jLabel3;
    public javax.swing.JLabel jLabel4;
    public javax.swing.JPanel jPanel1;
    public javax.swing.JPanel jPanel2;
    public javax.swing.JPanel jPanel4;
    // End of variables declaration
}
