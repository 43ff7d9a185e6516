/*
 * Shows and edits a controller's automatic channel assignment setting. Two radio buttons choose
 * auto or manual, a status label summarises channel assignment state per AP group, and two buttons
 * open the results and restart dialogs. The constructor loads the saved setting into the radio
 * buttons and the status label, and enableDisableChannelAssignment then sets which of the other
 * controls are usable from the selection and the status text. doOk confirms a manual-to-auto
 * switch with the user, writes the flag back into the controller config and hands the controller
 * to the inherited config fields. The last constructed panel is kept in a static field, so
 * updateStatus can refresh its label until dispose clears it.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ApGroupCAInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerCAApChanList;
import com.renrator.nms.ctrl.tlv.data.ControllerChannelAllocResult;
import com.renrator.nms.util.Disposable;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class ApChannelAllocationPanel extends AbstractConfigPanel implements Disposable
{
	private JRadioButton autoRadioButton;
	private ButtonGroup buttonGroup1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JTextArea jTextArea1;
	private JRadioButton manualRadioButton;
	private JButton resultsButton;
	private JButton startButton;
	private JLabel statusLabel;
	private JLabel statusResultLabel;
	/**
	 * Controller whose system config is read for the initial state and written by doOk.
	 */
	private ControllerNode panelController;
	private WrappingLabel panelComment;
	
	/**
	 * enableDisableChannelAssignment matches the status text against " : In Progress;", so
	 * changing these words changes which states lock the controls.
	 */
	public static final String IN_PROGRESS_STRING="In Progress";
	public static final String DONE_STRING="Done";
	public static final String NOT_YET_RUN_STRING="Not Yet Run";
	
	/**
	 * True when the saved channelAllocEnable was 0 as the panel opened; it decides whether doOk
	 * prompts and whether the results and restart buttons can be enabled.
	 */
	private boolean originalIsManual;
	
	/**
	 * Most recently constructed panel, read by updateStatus and cleared by dispose; with several
	 * panels open only the last one is refreshed.
	 */
	private static ApChannelAllocationPanel staticPanel;
	
	/** Creates new form ApChannelAllocationPanel */
	public ApChannelAllocationPanel(ControllerNode controller)
	{
		this.panelController=controller;
		
		// Created before initComponents, which places it at the top of the panel through the
		// jTextArea1 field.
		panelComment=new WrappingLabel("The channel assignment algorithm will optimize HotPoint AP channel settings for maximum combined throughput.",true,2,40);
		
		// Order matters: initComponents builds the widgets that initData fills, and
		// enableDisableChannelAssignment reads the radio selection and label text that initData
		// sets.
		initComponents();
			
		initData();
		
		enableDisableChannelAssignment();
		
		staticPanel=this;
	}
	
	// <editor-fold defaultstate="collapsed" desc=" Generated Code "> 
	private void initComponents()
	{
		buttonGroup1 = new javax.swing.ButtonGroup();
		// The wrapping label is stored in a JTextArea field, so WrappingLabel is a JTextArea
		// subtype.
		jTextArea1 = panelComment;
		jPanel1 = new javax.swing.JPanel();
		autoRadioButton = new javax.swing.JRadioButton();
		jPanel2 = new javax.swing.JPanel();
		statusLabel = new javax.swing.JLabel();
		statusResultLabel = new javax.swing.JLabel();
		resultsButton = new javax.swing.JButton();
		startButton = new javax.swing.JButton();
		manualRadioButton = new javax.swing.JRadioButton();
		
		setLayout(new java.awt.BorderLayout(0,10));
		
		setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
		add(jTextArea1, java.awt.BorderLayout.NORTH);
		
		jPanel1.setLayout(new GridBagLayout());
		
		buttonGroup1.add(autoRadioButton);
		autoRadioButton.setSelected(true);
		autoRadioButton.setText("Enable Controller Auto Channel Assignment");
		autoRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		autoRadioButton.setMargin(new Insets(0, 0, 0, 0));
		autoRadioButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				autoRadioButtonActionPerformed(evt);
			}
		});
		GridBagConstraints gridBagConstraints=new GridBagConstraints();
		gridBagConstraints.gridx=0;
		gridBagConstraints.gridy=0;
		gridBagConstraints.anchor=GridBagConstraints.WEST;
		gridBagConstraints.insets=new Insets(3,3,3,3);
		jPanel1.add(autoRadioButton, gridBagConstraints);
		
		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
		jPanel2.setPreferredSize(new Dimension(300,24));
		
		statusLabel.setText("Current Channel Assignment Status:");
		jPanel2.add(statusLabel);
		
		// Placeholder only; initData replaces it with the text from getDisplayFromCaStatus.
		statusResultLabel.setText("In Progress");
		jPanel2.add(statusResultLabel);
		
		gridBagConstraints=new GridBagConstraints();
		gridBagConstraints.gridx=0;
		gridBagConstraints.gridy=1;
		gridBagConstraints.insets=new Insets(3,30,3,3);
		jPanel1.add(jPanel2,gridBagConstraints);
		
		resultsButton.setText("View Results");
		resultsButton.setToolTipText("View channel assignment results on each HotPoint AP");
		resultsButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				resultsButtonActionPerformed(evt);
			}
		});
		gridBagConstraints=new GridBagConstraints();
		gridBagConstraints.gridx=0;
		// Grid rows run auto radio 0, status 1, restart 2, results 3, manual 4, so the restart
		// button sits above results although it is built after it.
		gridBagConstraints.gridy=3;
		gridBagConstraints.anchor=GridBagConstraints.WEST;
		gridBagConstraints.insets=new Insets(3,30,3,3);
		jPanel1.add(resultsButton,gridBagConstraints);
		
		startButton.setText("Restart Assignment");
		startButton.setToolTipText("Optimize channel assignment for HotPoint APs");
		startButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				startButtonActionPerformed(evt);
			}
		});
		gridBagConstraints=new GridBagConstraints();
		gridBagConstraints.gridx=0;
		gridBagConstraints.gridy=2;
		gridBagConstraints.anchor=GridBagConstraints.WEST;
		gridBagConstraints.insets=new Insets(3,30,3,3);
		jPanel1.add(startButton,gridBagConstraints);
		
		buttonGroup1.add(manualRadioButton);
		manualRadioButton.setText("Disable Controller Auto Channel Assignment");
		manualRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		manualRadioButton.setMargin(new Insets(0, 0, 0, 0));
		manualRadioButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				manualRadioButtonActionPerformed(evt);
			}
		});
		gridBagConstraints=new GridBagConstraints();
		gridBagConstraints.gridx=0;
		gridBagConstraints.gridy=4;
		gridBagConstraints.anchor=GridBagConstraints.WEST;
		// The 30-pixel top inset separates the manual choice from the auto-mode controls above it.
		gridBagConstraints.insets=new Insets(30,3,3,3);
		jPanel1.add(manualRadioButton,gridBagConstraints);
		add(jPanel1, java.awt.BorderLayout.CENTER);
	}// </editor-fold> 
	
	private void manualRadioButtonActionPerformed(ActionEvent evt)
	{
		enableDisableChannelAssignment();
	}
	
	private void startButtonActionPerformed(ActionEvent evt)
	{
		// Opens a ConfigDialog holding a ShowApCAGroupPanel for the same controller; this panel
		// reads nothing back from it.
		new ConfigDialog(Utils.getFrame(this),true,"Show CA AP Group Panel",new ShowApCAGroupPanel(panelController),null).setVisible(true);
	}
	
	private void resultsButtonActionPerformed(ActionEvent evt)
	{
		ControllerChannelAllocResult channelAllocResult=panelController.getControllerSysConfig().getControllerChannelAllocResult();
		HashMap<String,ControllerCAApChanList> apResultMap=channelAllocResult.getApResult();
		
		// The AP count and the per-AP result map must both be non-empty before the results panel
		// opens; otherwise only an information message is shown.
		if (channelAllocResult.getNumAps()<1 ||(apResultMap.size()<1))
		{
			JOptionPane.showMessageDialog(this,"No HotPoint APs were allocated by this controller.","No Results Available",JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			new StatusDialog(Utils.getFrame(this),true,"Channel Assignment Results",new ChannelAssignmentResultsPanel(null,panelController)).setVisible(true);
		}
	}
	
	private void autoRadioButtonActionPerformed(ActionEvent evt)
	{
		enableDisableChannelAssignment();
	}
	
	private void initData()
	{
		//get the panel configuration - if manual, then starting in manual
		originalIsManual=panelController.getControllerSysConfig().getControllerMiscConfig().getChannelAllocEnable()==0;
		
		// A stored value other than 0 or 1 makes both flags false, so originalIsManual is false
		// while the manual button ends up selected.
		boolean autoChannelEnabled=panelController.getControllerSysConfig().getControllerMiscConfig().getChannelAllocEnable()==1;
		autoRadioButton.setSelected(autoChannelEnabled);
		manualRadioButton.setSelected(!autoChannelEnabled);
		
		panelController.getControllerSysConfig().getControllerChannelAllocResult().getCaState();
		String resultString=getDisplayFromCaStatus(panelController);

		statusResultLabel.setText(resultString);
		
		enableDisableChannelAssignment();
	}
	
	/**
	 * Builds the status text from the controller config: one "name : state;" entry for ungrouped
	 * APs and one per AP group, joined by newlines. Example: ungrouped results present, auto
	 * enabled and CA state 2, plus group "G1" with 3 APs and a non-zero group state, gives
	 * "Ungrouped APs : In Progress;\nG1 : In Progress;". Groups appear in HashMap key order, which
	 * is unspecified.
	 */
	public static String getDisplayFromCaStatus(ControllerNode controllerNode)
	{			
		HashMap<String, ApGroupCAInfo> caGrpInfoHash=controllerNode.getControllerSysConfig().getApGroupCAMap();
		
		HashMap<String,ControllerCAApChanList> caDefGrpInfoHash=controllerNode.getControllerSysConfig().getControllerChannelAllocResult().getApResult();
			
		StringBuffer caStatusStringBuffer=new StringBuffer();

		// The ungrouped entry appears only when the controller has per-AP results; its manual test
		// uses the controller-wide channelAllocEnable flag.
		if (caDefGrpInfoHash.size()>0)//ungrouped AP's
		{
			boolean settingIsManual=controllerNode.getControllerSysConfig().getControllerMiscConfig().getChannelAllocEnable()==0;
			byte caResult=controllerNode.getControllerSysConfig().getControllerChannelAllocResult().getCaState();
			String resultString=NOT_YET_RUN_STRING;
			if (!settingIsManual)
			{
				// States 0, 1 and 3 show Done and 2 shows In Progress; any other value, or a
				// manual setting, keeps Not Yet Run.
				switch (caResult)
				{
				case 0:
				case 1:
				case 3:
					resultString=DONE_STRING;
					break;
				case 2:
					resultString=IN_PROGRESS_STRING;
					
				}
			}
			caStatusStringBuffer.append("Ungrouped APs : "+resultString+";");
		}
		
		//Now Group AP
		for (String caGrpName:caGrpInfoHash.keySet())
		{
			// Groups with no APs produce no entry.
			if (caGrpInfoHash.get(caGrpName).getNumAps()==0)
			{
				//Group contains zero AP , avoiding it from Display
				continue;
			}
			
			// A group counts as manual when its own CA state is 0; the state shown for it comes
			// from the controller-wide allocation result.
			boolean settingIsManual=controllerNode.getControllerSysConfig().getApGroupCAMap().get(caGrpName).getCaState()==0;
			byte caResult=controllerNode.getControllerSysConfig().getControllerChannelAllocResult().getCaState();
			String resultString=NOT_YET_RUN_STRING;
			if (!settingIsManual)
			{
				switch (caResult)
				{
				case 0:
				case 1:
				case 3:
					resultString=DONE_STRING;
					break;
				case 2:
					resultString=IN_PROGRESS_STRING;
					
				}
			}
				
			// A newline goes only between entries, so the text never starts with a blank line.
			if (caStatusStringBuffer.length()>0)
			{
				caStatusStringBuffer.append("\n");
			}
			caStatusStringBuffer.append(caGrpName+" : "+resultString+";");
		}
		
		// With no ungrouped results and no non-empty groups the text is just Not Yet Run, which
		// lacks " : " and so never locks the controls.
		if (caStatusStringBuffer.length()==0)
		{
			caStatusStringBuffer.append(NOT_YET_RUN_STRING);
		}
		
		return caStatusStringBuffer.toString();
		
	}
	
	/**
	 * Prompts only when the panel opened in manual mode and auto is now selected; if the user
	 * declines either prompt it returns false before any config is written. Otherwise it writes 1
	 * for auto or 0 for manual into channelAllocEnable and points the inherited config and
	 * configMeshId at this controller.
	 */
	public boolean doOk(Object o)
	{
		// if currently auto-assign and not started, then prompt to go ahead
		if (autoRadioButton.isSelected() && originalIsManual)
		{
			int answer=JOptionPane.showConfirmDialog(this, "The access points have been switched to auto channel assignment mode, and channel assignment\n"+
						"optimization will be executed to assign frequencies to access points which do not have channel\n"+
						"override set.  Running this algorithm may take several minutes and configuration changes on the access points will be\n"+
						"temporarily disabled during this time.\n\n"+Utils.getBundleString("Do_you_wish_to_continue?"),"Channel Assignment Optimization Will Be Run",JOptionPane.YES_NO_OPTION);
			if (answer!=JOptionPane.YES_OPTION)
			{
				return false;
			}
			
			// The second prompt is shown only when some single-radio AP that is up has a manual
			// channel; an empty list skips it.
			String overrideList=getChannelOverrideAps(panelController);
			if (overrideList.length()>0)
			{
				answer=JOptionPane.showConfirmDialog(this, "The following APs have manual channel settings (see the AP Configuration window)\n"+
						"and will not receive automatic channel settings:\n"+
						overrideList.toString()+"\n\n"+Utils.getBundleString("Do_you_wish_to_continue?"),"Some APs Will Not Receive Channel Settings",JOptionPane.YES_NO_OPTION);
				if (answer!=JOptionPane.YES_OPTION)
				{
					return false;
				}
			}
		}
		
		if (autoRadioButton.isSelected())
		{
			panelController.getControllerSysConfig().getControllerMiscConfig().setChannelAllocEnable((byte) 1);
		}
		else
		{
			panelController.getControllerSysConfig().getControllerMiscConfig().setChannelAllocEnable((byte) 0);
		}
		config=panelController;
		configMeshId=panelController.getCtrlId();
		
		return true;
	}
	
	public void doCancel(Object o)
	{
	}
	
	// lists the single-radio APs that are up and have a manual channel setting
	public static String getChannelOverrideAps(ControllerNode controller)
	{
		StringBuffer apList=new StringBuffer();
		try
		{
			// Only APs listed in the controller's allocation result are checked, each looked up by
			// serial number in the remote AP collection for mesh 0.
			HashMap<String, ControllerCAApChanList> apResultMap=controller.getControllerSysConfig().getControllerChannelAllocResult().getApResult();
			ArrayList<String> apStrings=new ArrayList<String>(apResultMap.keySet());
			ApNodeCollection apNodeCollection=RenratorNMS.getRemoteApCollection(0);
			
			for (String apSerialString:apStrings)
			{
				int serialNo=ConfigCpeExecuteUtil.getApSerialNoInt(apSerialString);
				ApNode apNode=apNodeCollection.getApNode(serialNo);
				if (apNode==null || !apNode.isApNodeUp())
				{
					// skip if not found or down
					continue;
				}
				// APs with more than one radio are skipped, so only interface 0 of single-radio
				// APs is examined; an autoChannel value other than 1 counts as a manual setting.
				if (apNode.getApSysConfig().getNumRadios()>1)
				{
					continue;
				}
				if (apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(0).getAutoChannel()!=1)
				{
					if (apList.length()>0)
					{
						apList.append(",\n");
					}
					apList.append(apNode.toString());
				}
			}
		}
		catch (RemoteException e)
		{
		}
		// If a RemoteException interrupts the scan, the names gathered before it are returned.
		return apList.toString();
	}
	
	/**
	 * In auto mode the status labels are enabled, and any entry reading In Progress, e.g.
	 * "Ungrouped APs : In Progress;", disables results, restart and the manual radio. Without such
	 * an entry, results and restart are enabled only if the saved mode was already auto. In manual
	 * mode the status labels, results and restart are disabled, and the manual radio keeps its
	 * current enabled state.
	 */
	private void enableDisableChannelAssignment()
	{
		if (autoRadioButton.isSelected())
		{
			statusLabel.setEnabled(true);
			statusResultLabel.setEnabled(true);
			if (statusResultLabel.getText().contains(" : "+IN_PROGRESS_STRING+";"))
			{
				resultsButton.setEnabled(false);
				startButton.setEnabled(false);
				manualRadioButton.setEnabled(false);
			}
			else
			{
				resultsButton.setEnabled(!originalIsManual);
				startButton.setEnabled(!originalIsManual);
				manualRadioButton.setEnabled(true);
			}
		}
		else
		{
			statusLabel.setEnabled(false);
			statusResultLabel.setEnabled(false);
			resultsButton.setEnabled(false);
			startButton.setEnabled(false);
		}
	}

	/**
	 * Refreshes the status label and control states of the last constructed panel; does nothing
	 * when none exists or after dispose.
	 */
	public static void updateStatus()
	{
		if (staticPanel!=null)
		{
			staticPanel.panelController.getControllerSysConfig().getControllerChannelAllocResult().getCaState();
			String resultString=getDisplayFromCaStatus(staticPanel.panelController);

			staticPanel.statusResultLabel.setText(resultString);
	
			staticPanel.enableDisableChannelAssignment();
		}
	}

	public void dispose()
	{
		// Dropping the static reference stops updateStatus from touching this panel after it is
		// disposed.
		staticPanel=null;
	}
	
	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[])
	{
		java.awt.EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
			}
		});
	}
}
