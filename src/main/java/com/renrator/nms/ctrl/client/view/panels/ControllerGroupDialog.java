/*
 * Runs a two-step dialog for a controller AP group. The first page is the panel passed in, a group
 * page where APs are chosen. Next swaps it for a channel page built from that page's name, state
 * and selected APs. Mode picks the page classes: EDIT uses EditCAGroupPanel and
 * EditCAChannelPanel, and any other value uses NewCAGroupPanel and NewCAChannelPanel. Both pages
 * are kept in fields, so Previous and Next move between them without rebuilding. Save hands off to
 * the channel page and closes only when that page reports success, while Cancel closes at once.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.ap.client.view.panels.StandaloneApConfigPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ApGroupCAInfo;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ControllerGroupDialog extends JDialog {
	
	// mode variable used to check the mode of operation. The modes for the operation are ADD & EDIT.
	public static final int ADD = 1;
	public static final int EDIT = 2;
	
	
	private JButton okButton,cancelButton,nextButton,previousButton;
	private JPanel buttonPanel,contentPanel,groupPanel,channelPanel;
	/**
	 * Only EDIT is tested anywhere; any other value, ADD included, takes the New panel path.
	 */
	private int mode = ADD;
	private IModelUpdate modelUpdate;
	private JPanel currentSelectedPanel;
	
	/**
	 * content must be a JPanel: an EditCAGroupPanel when mode is EDIT, or a NewCAGroupPanel
	 * otherwise, because later steps cast it without checking. Mode and content are stored before
	 * init, so the first page is in place when the content panel is built.
	 */
	public ControllerGroupDialog(Frame parent, boolean modal,String titleStr, JComponent content, IModelUpdate modelUpdate,int mode) {
		super(parent, modal);
		currentSelectedPanel = (JPanel)content; 
		this.mode = mode;
		setTitle(titleStr);
		this.modelUpdate = modelUpdate;
		init();
	}

	private void init() {
		
		add(getContentPanel(),BorderLayout.CENTER);
		add(getButtonPanel(),BorderLayout.SOUTH);
		setSize(new Dimension(650,400));
	}
	
	
	private JPanel getContentPanel()
	{
		// Built lazily on the first call, which init makes, so it wraps the page given to the
		// constructor; later page swaps reuse this same panel.
		if(contentPanel == null)
		{
			contentPanel = new JPanel();
			contentPanel.setLayout(new BorderLayout());
			contentPanel.add(currentSelectedPanel,BorderLayout.CENTER);
			
		}
		
		 return contentPanel;
	}
	
	private JPanel getButtonPanel()
	{
		if(buttonPanel == null)
		{
		  buttonPanel = new JPanel();
		  buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		  okButton = new JButton(Utils.getBundleString("Save"));
	      okButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					save();
				}
			});
	      
	      cancelButton = new JButton(Utils.getBundleString("Cancel"));
          cancelButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					cancel();
				}
			});
          
         nextButton = new JButton(ControllerGuiUtils.getBundleString("Next_>"));
         nextButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Next moves on only when at least one AP is selected; otherwise checkIfApSelected
				// shows an error and the page stays.
				if(checkIfApSelected())
					next();
			}
          });
         
         previousButton = new JButton(Utils.getBundleString("<Previous"));
         previousButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				previous();
			}
          });
         // The dialog opens on the group page, so only Next and Cancel show at first.
         previousButton.setVisible(false);
		  okButton.setVisible(false);
	      buttonPanel.add(previousButton);
	      buttonPanel.add(nextButton);
          buttonPanel.add(okButton);
          buttonPanel.add(cancelButton);
		}
		
		return buttonPanel;
	}

	
	private  void save()
	{
		// Save is visible only on the channel page; if that page's save returns false, the dialog
		// stays open.
		if(currentSelectedPanel instanceof EditCAChannelPanel)
		{
			if(((EditCAChannelPanel)currentSelectedPanel).save())
				doClose(1);
		}
		
		else if(currentSelectedPanel instanceof NewCAChannelPanel){
			if(((NewCAChannelPanel)currentSelectedPanel).save())
			doClose(1);
		}	
		
	}
	
	
	private  void cancel()
	{
		doClose(0);
	}


	private boolean checkIfApSelected()
	{
		
		boolean selected = false;
		// The cast follows mode, matching the group page type the constructor received. An empty
		// selected-AP map shows an error dialog and returns false.
		if(mode == EDIT)
		 selected =	(((EditCAGroupPanel) currentSelectedPanel).getSelectedApMap().size() > 0);
		else
		 selected =	(((NewCAGroupPanel) currentSelectedPanel).getSelectedApMap().size() > 0);
		
		if(!selected)
			JOptionPane.showMessageDialog(this,ControllerGuiUtils.getBundleString("Please_select_an_AP"),ControllerGuiUtils.getBundleString("Error"),JOptionPane.ERROR_MESSAGE);
		
		return selected;
		
	}
	
	
	
	
	private void next()
	{
		if(mode == EDIT)
		{
			((EditCAGroupPanel) currentSelectedPanel).postUserValues();
			// Kept so previous can restore this page with its entries intact.
			groupPanel = currentSelectedPanel;
			// Clears the old page out of the container before the channel page is added in its
			// place.
			this.getContentPanel().removeAll();
			HashMap<String,ApNode> apArray = ((EditCAGroupPanel) currentSelectedPanel).getSelectedApMap();
			ApGroupCAInfo apGroupCAInfo = ((EditCAGroupPanel)currentSelectedPanel).getApGroupCAInfo();
			ControllerNode ctrlNode = ((EditCAGroupPanel)currentSelectedPanel).getCtrlNode();
			String groupName =((EditCAGroupPanel)currentSelectedPanel).getCaGroupName();
			boolean state = ((EditCAGroupPanel)currentSelectedPanel).isCaState();
			// The channel page is built only on the first Next. Later passes update its group
			// name, state and AP map through setters, so its other entries survive a trip back
			// through Previous. In EDIT mode the ApGroupCAInfo is passed only at construction.
			if(channelPanel == null)
			  channelPanel = new EditCAChannelPanel(ctrlNode,groupName,apArray,apGroupCAInfo,state);
			
			else
			{
				((EditCAChannelPanel)channelPanel).setGroupName(groupName);
				((EditCAChannelPanel)channelPanel).setState(state);
				((EditCAChannelPanel)channelPanel).setSelectedApArray(apArray);
		
			}
			
			currentSelectedPanel = channelPanel;
			this.getContentPanel().add(currentSelectedPanel,BorderLayout.CENTER);
			
		}
		else
		{
			((NewCAGroupPanel)currentSelectedPanel).postUserValues();
			groupPanel = currentSelectedPanel;
			this.getContentPanel().removeAll();
			HashMap<String,ApNode> apArray = ((NewCAGroupPanel) currentSelectedPanel).getSelectedApMap();
			ControllerNode ctrlNode = ((NewCAGroupPanel)currentSelectedPanel).getCtrlNode();
			String groupName =((NewCAGroupPanel)currentSelectedPanel).getCaGroupName();
			boolean state = ((NewCAGroupPanel)currentSelectedPanel).isCaState();
			if(channelPanel == null)
		      channelPanel = new NewCAChannelPanel(ctrlNode,apArray,groupName,state);
			else
				{
					((NewCAChannelPanel)channelPanel).setGroupName(groupName);
					((NewCAChannelPanel)channelPanel).setState(state);
					((NewCAChannelPanel)channelPanel).setSelectedApArray(apArray);
			
				}
			 currentSelectedPanel = channelPanel;
			 this.getContentPanel().add(currentSelectedPanel,BorderLayout.CENTER);
		}
		
		previousButton.setVisible(true);
		okButton.setVisible(true);
		nextButton.setVisible(false);	
		
		// Swapping children does not lay the dialog out again by itself, so it is revalidated and
		// redrawn.
		this.invalidate();
		this.validate();
		this.repaint();
	}
	
	
	private void previous()
	{
	
		// Stores the shown channel page back, so the next Next reuses it.
		channelPanel = currentSelectedPanel;
		this.getContentPanel().removeAll();
		currentSelectedPanel = groupPanel;
		this.getContentPanel().add(currentSelectedPanel,BorderLayout.CENTER);
		previousButton.setVisible(false);
		nextButton.setVisible(true);
		okButton.setVisible(false);	
		
		this.invalidate();
		this.validate();
		this.repaint();
		
	}
	
	
	public void doClose(int retStatus) {
        // The dialog is hidden first, then the shown page is released, then the dialog itself is
        // disposed.
        setVisible(false);
    
        // The RMI lock release runs only when the shown page is a StandaloneApConfigPanel. A
        // RemoteException is logged, and closing still goes on.
        if(currentSelectedPanel instanceof StandaloneApConfigPanel) {
            try {
                NmsRmiUtil.getRmiRemoteObject().releaseReadWriteLockForMesh(-4,RenratorUtil.getClientId());
            }
            catch (RemoteException re) {
                Debug.error(re);
                Debug.error(re.detail);
            }
        }
        // Only the page shown at close is checked for Disposable; the other page held in
        // groupPanel or channelPanel is not.
        if(currentSelectedPanel instanceof Disposable) {
            ((Disposable) currentSelectedPanel).dispose();
        }
        dispose();
    }
}
