/*
 * Builds a Swing page where the user picks a certificate security level (low, or high with one of
 * three sub-options), keeps a list of pre-trusted node serial numbers, and reviews or removes
 * trusted node certificates. Every read or write goes through the remote RMI object when a server
 * was running at construction (useRmi), or else to the local FtCertificateManager singleton. The
 * constructor loads certificates and serial numbers, builds the table model from them, then lays
 * out the widgets and selects radio buttons from the stored level and option. List and table edits
 * are only staged in delCert, delSerialNo and newSerialNo; saveCertificateSettings pushes them
 * after storing the level and option.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.database.util.security.SecurityDbUtil;
import com.renrator.nms.gui.TrustConfirmPanel;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.model.CertificateTableModel;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class MrmCertificatePanel  extends AbstractConfigPanel implements TlvConstants{	

	/**
	 * Configuration store read for dbUsageFlag, which picks database or property persistence.
	 * Written with Security_Level, Security_Option and PreVerifiedSerialNumbers.
	 */
	private MrmConfigCollection mcc; 
	/**
	 * Certificates the user marked for removal in the table. deleteTrustedCerts sends them to the
	 * store at save time.
	 */
	ArrayList<X509Certificate> delCert = new ArrayList<X509Certificate>(2);
	/**
	 * Holds every trusted certificate loaded by getTrustedCertiDetails, less those removed in the
	 * table. It is the sole source of table rows, and its emptiness tells deleteTrustedCerts to
	 * issue one remove-all call.
	 */
	ArrayList<X509Certificate> newCert = new ArrayList<X509Certificate>(2);
	/**
	 * Serial numbers removed from the list this session. serialNumberHandler deletes only those
	 * that are also in originalSerialNo.
	 */
	ArrayList<String> delSerialNo = new ArrayList<String>();
	/**
	 * Serial numbers added this session. Removing one from the list also drops it here, so an add
	 * followed by a remove cancels out before save.
	 */
	ArrayList<String> newSerialNo = new ArrayList<String>();
	/**
	 * Serial numbers as loaded from the store. serialNumberHandler keeps it in step with each
	 * store change, and it is written as the PreVerifiedSerialNumbers property when the database
	 * is not used.
	 */
	ArrayList<String> originalSerialNo = new ArrayList<String>();
	/**
	 * Creation date per certificate, fetched only on the RMI path. When it stays null, the lookup
	 * in getCreationDate fails inside its try block and the date column shows null.
	 */
	HashMap<X509Certificate, Date> map = null;
    /**
     * Sampled once when the panel is built. getTrustedArray and showTrustedCertiPanel query server
     * state again on their own.
     */
    boolean useRmi = RenratorUtil.isServerRunning();
    /**
     * Filled at the start of getTrustedCertiDetails, which runs first in the constructor, so every
     * later RMI call has it.
     */
    private long clientId;


	private static String HELP_TOPIC_ID = "server_cfg"; 
	
	/**
	 * The order of calls matters here. getTrustedCertiDetails fills newCert and the serial list
	 * before getTrustedArray turns newCert into table rows. initComponents needs
	 * certificateTableModel, because tablePanel is built from it. initData needs tablePanel to set
	 * trustTablePanel. addValidation needs the text field that initComponents creates.
	 */
	public MrmCertificatePanel(MrmConfigCollection mcc, boolean isHotviewProProduct) {
		this.mcc = mcc; 
			
		getTrustedCertiDetails();
		certificateTableModel = new CertificateTableModel(getTrustedArray(), true);
				
		initComponents();
		initData();
		addValidation();
		
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID); 
		
	}

	
	/**
	 * Lays out the security-level box on top and the trusted-certificate table below it.
	 * buttonGroup1 holds high and low, and buttonGroup2 holds the three high sub-options, so the
	 * sub-option choice is kept apart from the level choice. Grid rows are: high, trust-all,
	 * pre-trust, serial editor (row 3), confirm-each (row 4), low (row 5). This places the serial
	 * editor right under the option that uses it.
	 */
	private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        highRadioBtn = new JRadioButton();
        allRadioBtn = new JRadioButton();
        newRadioBtn = new JRadioButton();
        confirmRadioBtn = new JRadioButton();
        lowRadioBtn = new JRadioButton();
        newPanel = new JPanel();
        listPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        newList = new JList();
        listLabel = new JLabel();
        btnPanel = new JPanel();
        rightBtnPanel = new JPanel();
        removeBtn = new JButton();
        removeAllBtn = new JButton();
        nodePanel = new JPanel();
        snoLabel = new JLabel();
        snoTextField = new JTextField();
        addBtn = new JButton();
        trustPanel = new JPanel();
        trustLabel1 = new JLabel();
        btnPanel1 = new JPanel();
        jPanel8 = new JPanel();
        jButton1 = new JButton();
        removeCerts = new JButton();
        removeAllCerts = new JButton();
        // Created from certificateTableModel, so that model must already exist when this method
        // runs.
        tablePanel = new RenratorJTablePanel(certificateTableModel, false);

        setMinimumSize(new java.awt.Dimension(420, 460));
        setPreferredSize(new java.awt.Dimension(420, 470));
        setLayout(new java.awt.BorderLayout());

        jPanel2.setMinimumSize(new java.awt.Dimension(365, 370));
        jPanel2.setPreferredSize(new java.awt.Dimension(413, 370));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Security_Level_Setting"))); // NOI18N
        jPanel1.setMinimumSize(new java.awt.Dimension(365, 370));
        jPanel1.setPreferredSize(new java.awt.Dimension(413, 370));
        jPanel1.setLayout(new GridBagLayout());

        buttonGroup1.add(highRadioBtn);
        highRadioBtn.setText(MrmGuiUtils.getBundleString("High_Security_(Select_the_following_options)")); // NOI18N
        highRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                highRadioBtnActionPerformed(evt);
            }
        });
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
            jPanel1.add(highRadioBtn, gridBagConstraints);
        }

        buttonGroup2.add(allRadioBtn);
        allRadioBtn.setText(MrmGuiUtils.getBundleString("Trust_all_certificates_signed_by_Renrator_Upgrade")); // NOI18N
        allRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                allRadioBtnActionPerformed(evt);
            }
        });
        {
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.gridy = 1;
            gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints1.anchor = GridBagConstraints.WEST;
            // The 30-pixel left inset indents the sub-options under the high-security choice. Each
            // of the three sub-options uses the same inset.
            gridBagConstraints1.insets = new java.awt.Insets(4, 30, 4, 4);
            jPanel1.add(allRadioBtn, gridBagConstraints1);
        }

        buttonGroup2.add(newRadioBtn);
        newRadioBtn.setText(MrmGuiUtils.getBundleString("Pre-trust_new_nodes_with_following_serial_numbers.__Require_user_confirmation_for_others")); // NOI18N
        newRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newRadioBtnActionPerformed(evt);
            }
        });
        {
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.gridy = 2;
            gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints2.anchor = GridBagConstraints.WEST;
            gridBagConstraints2.insets = new java.awt.Insets(4, 30, 4, 4);
            jPanel1.add(newRadioBtn, gridBagConstraints2);
        }

        buttonGroup2.add(confirmRadioBtn);
        confirmRadioBtn.setText(MrmGuiUtils.getBundleString("Require_user_confirmation_for_each_node")); // NOI18N
        confirmRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                confirmRadioBtnActionPerformed(evt);
            }
        });
        {
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.gridy = 4;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.anchor = GridBagConstraints.WEST;
            gridBagConstraints3.insets = new java.awt.Insets(4, 30, 4, 4);
            jPanel1.add(confirmRadioBtn, gridBagConstraints3);
        }

        buttonGroup1.add(lowRadioBtn);
        lowRadioBtn.setText(MrmGuiUtils.getBundleString("Low_Security_(Trust_All)")); // NOI18N
        lowRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lowRadioBtnActionPerformed(evt);
            }
        });
        {
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.gridx = 0;
            gridBagConstraints4.gridy = 5;
            gridBagConstraints4.anchor = GridBagConstraints.WEST;
            gridBagConstraints4.insets = new java.awt.Insets(4, 4, 4, 4);
            jPanel1.add(lowRadioBtn, gridBagConstraints4);
        }

        newPanel.setMinimumSize(new java.awt.Dimension(350, 180));
        newPanel.setPreferredSize(new java.awt.Dimension(350, 180));
        newPanel.setLayout(new java.awt.BorderLayout());

        listPanel.setMinimumSize(new java.awt.Dimension(343, 150));
        listPanel.setPreferredSize(new java.awt.Dimension(343, 144));
        listPanel.setLayout(new java.awt.BorderLayout());

        // The list shares nodeListModel, so adding or removing elements in the model shows up in
        // the list at once.
        newList.setModel(nodeListModel);
        jScrollPane1.setViewportView(newList);
        listPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        listLabel.setText(MrmGuiUtils.getBundleString("New_Node_Serial_Numbers")); // NOI18N
        listPanel.add(listLabel, java.awt.BorderLayout.NORTH);

        btnPanel.setMaximumSize(new java.awt.Dimension(88, 46));
        btnPanel.setMinimumSize(new java.awt.Dimension(88, 46));
        btnPanel.setLayout(new java.awt.BorderLayout());

        rightBtnPanel.setMaximumSize(new java.awt.Dimension(85, 46));
        rightBtnPanel.setLayout(new GridBagLayout());

        removeBtn.setText(MrmGuiUtils.getBundleString("Remove")); // NOI18N
        removeBtn.setMaximumSize(new java.awt.Dimension(104, 25));
        removeBtn.setMinimumSize(new java.awt.Dimension(104, 25));
        removeBtn.setPreferredSize(new java.awt.Dimension(104, 25));
        removeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });
        rightBtnPanel.add(removeBtn, new GridBagConstraints());

        removeAllBtn.setText(MrmGuiUtils.getBundleString("Remove_All")); // NOI18N
        removeAllBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllBtnActionPerformed(evt);
            }
        });
        {
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.gridx = 0;
            gridBagConstraints5.gridy = 1;
            rightBtnPanel.add(removeAllBtn, gridBagConstraints5);
        }

        btnPanel.add(rightBtnPanel, java.awt.BorderLayout.SOUTH);

        listPanel.add(btnPanel, java.awt.BorderLayout.EAST);

        newPanel.add(listPanel, java.awt.BorderLayout.WEST);

        nodePanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        snoLabel.setText(MrmGuiUtils.getBundleString("Serial_Number_:")); // NOI18N
        nodePanel.add(snoLabel);

        snoTextField.setMaximumSize(new java.awt.Dimension(120, 19));
        snoTextField.setMinimumSize(new java.awt.Dimension(120, 19));
        snoTextField.setPreferredSize(new java.awt.Dimension(120, 19));
        nodePanel.add(snoTextField);

        addBtn.setText(MrmGuiUtils.getBundleString("Add")); // NOI18N
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        nodePanel.add(addBtn);

        newPanel.add(nodePanel, java.awt.BorderLayout.SOUTH);

        {
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.gridx = 0;
            gridBagConstraints6.gridy = 3;
            // Spans six columns and gets a 50-pixel left inset, so the serial editor sits deeper
            // than the sub-option buttons.
            gridBagConstraints6.gridwidth = 6;
            gridBagConstraints6.fill = GridBagConstraints.BOTH;
            gridBagConstraints6.insets = new Insets(4, 50, 4, 4);
            jPanel1.add(newPanel, gridBagConstraints6);
        }
        jPanel2.add(jPanel1, java.awt.BorderLayout.CENTER);

        // The settings box takes the top of the BorderLayout, and the trusted-certificate panel
        // added later takes the centre and any spare height.
        add(jPanel2, java.awt.BorderLayout.PAGE_START);

        trustPanel.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Trusted_Certificates"))); // NOI18N
        trustPanel.setMinimumSize(new java.awt.Dimension(404, 150));
        trustPanel.setPreferredSize(new java.awt.Dimension(404, 150));
        trustPanel.setLayout(new java.awt.BorderLayout());

        trustLabel1.setFont(new java.awt.Font("Tahoma", 1, 12));
        trustPanel.add(trustLabel1, java.awt.BorderLayout.NORTH);

        btnPanel1.setLayout(new java.awt.BorderLayout());

        // Zero rows with one column stacks the three buttons vertically, whatever their number.
        jPanel8.setLayout(new java.awt.GridLayout(0, 1));

        jButton1.setText(MrmGuiUtils.getBundleString("Show_Untrusted")); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel8.add(jButton1);

        removeCerts.setText(MrmGuiUtils.getBundleString("Remove")); // NOI18N
        removeCerts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeCertsActionPerformed(evt);
            }
        });
        jPanel8.add(removeCerts);

        removeAllCerts.setText(MrmGuiUtils.getBundleString("Remove_All")); // NOI18N
        removeAllCerts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllCertsActionPerformed(evt);
            }
        });
        jPanel8.add(removeAllCerts);

        btnPanel1.add(jPanel8, java.awt.BorderLayout.SOUTH);

        trustPanel.add(btnPanel1, java.awt.BorderLayout.EAST);

        trustPanel.add(tablePanel, java.awt.BorderLayout.CENTER);

        add(trustPanel, java.awt.BorderLayout.CENTER);

	}

	/**
	 * After the trust-confirm panel call returns, certificates are reloaded from the store and the
	 * table is rebuilt, so newly trusted certificates appear. The reload clears and refills
	 * newCert, so certificates already staged in delCert show again in the table while still
	 * staged.
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		TrustConfirmPanel.getInstance();
		TrustConfirmPanel.showTrustConfirmPanelSync();
		getTrustedCertiDetails();
		updateTrustedTable();
		
	}
	
	/**
	 * JList.getSelectedValue gives only the first selected item, so one serial number is removed
	 * per click. It is staged for deletion and dropped from pending additions.
	 */
	private void removeBtnActionPerformed(java.awt.event.ActionEvent evt) {
		if(newList.isSelectionEmpty()) {
			JOptionPane.showMessageDialog(this, 
				MrmGuiUtils.getBundleString("No_serial_number_selected._Please_select_a_serial_number_to_be_removed."), 
				MrmGuiUtils.getBundleString("Input_Error"), 
				JOptionPane.ERROR_MESSAGE);                                   
			return;
		}
		String sn = newList.getSelectedValue().toString();
		delSerialNo.add(sn);
		newSerialNo.remove(sn);
		nodeListModel.removeElement(sn);
				
	}
	
	/**
	 * Reads the current trusted set from the store rather than from newCert. Each certificate is
	 * staged and taken out of newCert, which leaves the table empty. X509Certificate equality
	 * compares encoded bytes, so copies fetched anew over RMI still match entries in newCert.
	 */
	private void removeAllCertsActionPerformed(java.awt.event.ActionEvent evt) {
		Collection collection = null;

		if (useRmi) {
			try {
				collection = NmsRmiUtil.getRmiRemoteObject().getTrustedNodeCertificates(clientId);
			} catch (Exception ex) {
				Debug.error(ex);
			}
	    } else {
			collection = FtCertificateManager.getInstance().getAllTrustedNodeCertificates();
	    }


	    for (X509Certificate certificate: (Collection<X509Certificate>)collection) {
	    	delCert.add(certificate);
			newCert.remove(certificate);
	        
	    }		
		updateTrustedTable();
	}
    
    /**
     * Fetches the trusted set from the store again on each call and returns the first certificate
     * whose common name equals sno, or null. This works with removeCerts because table column 0
     * holds that common name.
     */
    private X509Certificate getCertiFortheSerialNum(String sno) {
        Collection collection = null;
		if (useRmi) {
			try {
				collection = NmsRmiUtil.getRmiRemoteObject().getTrustedNodeCertificates(clientId);
			} catch (Exception ex) {
				Debug.error(ex);
			}
	    } else {
			collection = FtCertificateManager.getInstance().getAllTrustedNodeCertificates();
	    }

		for (X509Certificate certificate: (Collection<X509Certificate>)collection) {
			String certiSNo = FtCertificateManager.getInstance().getCommonName(certificate);
			if (sno.equals(certiSNo)) {
                return certificate;
			}
		}
        return null;
    }
	
		
	private void removeCertsActionPerformed(java.awt.event.ActionEvent evt) {


		// This is a view row, and the sorter maps it to the model row on the next step. Using it
		// directly would pick the wrong certificate once the table is sorted.
		int rowIndex = trustTablePanel.getTable().getSelectedRow();
		if (rowIndex < 0) {
			JOptionPane.showMessageDialog(this, 
				MrmGuiUtils.getBundleString("No_Trusted_Certificate_selected._Please_select_a_Trusted_Certificate_to_be_removed."), 
				MrmGuiUtils.getBundleString("Input_Error"), 
				JOptionPane.ERROR_MESSAGE);                                   
			return;
		}

		int modelIndex =  trustTablePanel.getSorter().modelIndex(rowIndex);
		
		// Column 0 is the common name written by getTrustedArray.
		String sno = certificateTableModel.getValueAt(modelIndex, 0).toString();

		// Each lookup is a separate store fetch, so removing one row queries the store twice.
		delCert.add(getCertiFortheSerialNum(sno));
		newCert.remove(getCertiFortheSerialNum(sno));

		updateTrustedTable();
		
	}
	
	/**
	 * Rebuilds all rows from newCert and then tells listeners the whole data set changed.
	 */
	private void updateTrustedTable() {
		certificateTableModel.updateTable(getTrustedArray()); 
		certificateTableModel.fireTableDataChanged(); 
	}
	
	/**
	 * Stages every listed serial number for deletion, cancels pending additions, and then empties
	 * both the list and the input field.
	 */
	private void removeAllBtnActionPerformed(java.awt.event.ActionEvent evt) {
        for (int i=0; i<nodeListModel.size(); i++) {
        	String sn = nodeListModel.getElementAt(i).toString();
        	delSerialNo.add(sn);
        	newSerialNo.remove(sn);
        }		
		nodeListModel.clear();
		snoTextField.setText("");
	}
	
	/**
	 * Runs in two phases. The first clears newCert and refills it from the store, also fetching
	 * the creation-date map over RMI. If the RMI fetch throws, collection stays null, the iterator
	 * call raises the NullPointerException caught below, and newCert stays empty. The second phase
	 * loads pre-trusted serial numbers into the list and originalSerialNo, then mirrors them to
	 * the database or the property.
	 */
	private void getTrustedCertiDetails() {
		clientId = RenratorUtil.getClientId();
		String loggerString="MrmCertificatePanel::getTrustedCertiDetails:  ";
		
		Debug.D2_CERT(loggerString);

		newCert.clear();

		Collection collection = null;
		Iterator iterator = null;

		try {
			if (useRmi) {
				try {
					collection = NmsRmiUtil.getRmiRemoteObject().getTrustedNodeCertificates(clientId);
					map = NmsRmiUtil.getRmiRemoteObject().getTrustedNodeCertificatesMap(clientId);
				} catch (Exception ex) {
					Debug.error(ex);
				}
			} else {
				collection = FtCertificateManager.getInstance().getAllTrustedNodeCertificates();
			}
			iterator = collection.iterator();
			while (iterator.hasNext()) {
				X509Certificate certificate = (X509Certificate) iterator.next();
				FtCertificateManager.getInstance().getCommonName(certificate);
				newCert.add(certificate);
			} 
		} catch (NullPointerException ex) {
				Debug.D2_CERT(loggerString + "catch NULL pointer exception");
			if (collection == null)
				Debug.D2_CERT(loggerString + " - null certs");
			if (nodeListModel == null)
				Debug.D2_CERT(loggerString + " - null nodeListModel");
			if (newCert == null)
				Debug.D2_CERT(loggerString + " - null newCert");
		}

		try {
			Object[] snArray=null;

			if (useRmi) {
				try {
					snArray = NmsRmiUtil.getRmiRemoteObject().getAllTrustedSerialNumber(clientId);
				} catch (Exception ex) {
					Debug.error(ex);
				}
			} else {
				snArray = FtCertificateManager.getInstance().getAllTrustedSerialNumber();
			}

			// An empty array skips the refresh, so the list and originalSerialNo keep their
			// earlier contents. A null array throws, and the outer catch logs it.
			if (snArray.length>0) {
				nodeListModel.clear();
				originalSerialNo.clear();
				for (int i=0; i<snArray.length; i++) {
					nodeListModel.addElement((String)snArray[i]);
					originalSerialNo.add((String)snArray[i]);
					System.out.println("getTrustedCertiDetails: adding snArray[" + i + "] = " + (String) snArray[i]);
				}
				if (Boolean.parseBoolean(mcc.getMrmProperty("dbUsageFlag", "false"))) {
					if (useRmi) {
						try {
							// The delete comes before the insert, so the database ends up holding
							// exactly the loaded serial numbers. The local path follows the same
							// order.
							NmsRmiUtil.getRmiRemoteObject().setSecurityInfoDeleteWhenDbEnabled(clientId);
							NmsRmiUtil.getRmiRemoteObject().setSecurityInfoInsertWhenDbEnabled(clientId, originalSerialNo);
						} catch (Exception ex) {
							Debug.error(ex);
						}
					} else {
						SecurityDbUtil.deleteAllSecuritySerial();
						SecurityDbUtil.insertSecuritySerial(originalSerialNo);
					}
				} else {
					// Stored in List.toString form, for example "[A, B]" for two serial numbers.
					mcc.setMrmProperty("PreVerifiedSerialNumbers", originalSerialNo.toString()); 
				}
			}
			
		}
		catch (Exception ex) {
				Debug.error(ex);
		}
	}

	/**
	 * Looks the certificate up in the date map. X509Certificate equals and hashCode rest on the
	 * encoded form, so a certificate fetched separately finds its entry. Returns null when the
	 * certificate is null, has no entry, or the map is null.
	 */
	private Date getCreationDate(X509Certificate cert)
	{
		if (cert == null)
			return null;

		Date date = null;

		try {
			date = map.get(cert);
		}
		catch (Exception ex) {
				Debug.error(ex);
		}

		return date;
	}
	
	/**
	 * Formats with DateFormat.DEFAULT in the application's current locale. Any missing date passes
	 * through as null.
	 */
	public String getCreationDateStr(X509Certificate cert)
	{
		if (cert == null)
			return null;

		Date date = getCreationDate(cert);
		if (date == null)
			return null;

		return DateFormat.getDateInstance(DateFormat.DEFAULT, RenratorUtil.currentLocale).format(date);
	}
	
	/**
	 * One row per certificate in newCert, in iteration order, with five columns: common name,
	 * issuer, validity, status and creation date. The IP address for the status column is derived
	 * from the common name. When no server is running, the result has zero rows. The trustStrArray
	 * field is replaced on every call.
	 */
	private String[][] getTrustedArray() {
		if (RenratorUtil.isServerRunning()) {
			Iterator iterator = newCert.iterator();
			trustStrArray = new String[newCert.size()][5];
			int i=0; 
			while (iterator.hasNext()) {
				X509Certificate certificate = (X509Certificate) iterator.next();

				String serialNo = FtCertificateManager.getInstance().getCommonName(certificate);
				boolean isNodeTrusted = FtCertificateManager.getInstance().isNodeCertificateTrusted(certificate);
				String ipAddr = RenratorUtil.convertFullSerialToIp(serialNo);
				trustStrArray[i][0] = serialNo;
				trustStrArray[i][1] = FtCertificateManager.getInstance().getIssuerName(certificate);
				trustStrArray[i][2] = FtCertificateManager.getInstance().getValidityDateStr(certificate);
				trustStrArray[i][3] = FtCertificateManager.getInstance().getCertificateStatus(certificate, isNodeTrusted, ipAddr, true);
				trustStrArray[i][4] = getCreationDateStr(certificate);
				i++;
			} 
		} else {
			trustStrArray = new String[0][5];
		}

		return trustStrArray;
	}
	
	
	/**
	 * Removes the entry from the visible list only. Nothing is staged in delSerialNo, so a later
	 * save leaves the store unchanged for this serial number.
	 */
	public void removeTrustedSN(String sn)
	{
		nodeListModel.removeElement(sn);
	}
	
	/**
	 * Checks run in this order, and the first failure shows a dialog and returns. The order is:
	 * not already listed, exactly 15 characters, last 8 characters convert to an address and
	 * convert back unchanged, address passes the internal-node check, not blank, first character
	 * is a letter, not already a trusted certificate's common name, not listed. An entry that
	 * passes is staged in newSerialNo and added to the list.
	 */
	private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {

		String sn = snoTextField.getText();
		
		for (int i=0; i<nodeListModel.getSize(); i++) {
			String snCheck = nodeListModel.getElementAt(i).toString();
			if (sn != null && sn.equals(snCheck)) {
				JOptionPane.showMessageDialog(this, 
						sn + " " + MrmGuiUtils.getBundleString("serial_number_already_exists._Please_enter_another_serial_number"), 
						MrmGuiUtils.getBundleString("Configuration_Failure"), 
						JOptionPane.ERROR_MESSAGE); 
				return; 
	
			}
		}

		// Holds the same text as sn, and this copy is the one trimmed and converted below. A
		// 14-character entry fails the length test that follows.
		String serialNumString = snoTextField.getText();

		// Check overall length.

		if (serialNumString.length() != SERIAL_NUMBER_LEN) {
			JOptionPane.showMessageDialog(this, 
					MrmGuiUtils.getBundleString("Node_serial_number_must_be") 
					+ " " 
					+ SERIAL_NUMBER_LEN 
					+ " " 
					+ MrmGuiUtils.getBundleString("alpha-numeric_characters"), 
					MrmGuiUtils.getBundleString("Configuration_Failure"), 
					JOptionPane.ERROR_MESSAGE); 

			return; 
		}

		// Knock off 7 char prefix and convert remaining to IP.

		serialNumString = serialNumString.substring(7);
		// Dropping 7 characters from a 15-character entry leaves 8, which are converted to an
		// address. A null result means they do not form one.
		String addrString = RenratorUtil.convertSerialToIp(serialNumString);

		if (addrString == null) {
			JOptionPane.showMessageDialog(this, 
					MrmGuiUtils.getBundleString("Invalid_serial_number"), 
					MrmGuiUtils.getBundleString("Configuration_Failure"), 
					JOptionPane.ERROR_MESSAGE); 

			return; 
		}

		// Converting back and comparing rejects input that maps to an address but not from its
		// canonical serial form.
		String tempSerialNumString = RenratorUtil.convertIpToFullSerial(addrString);

		if (! tempSerialNumString.equals(serialNumString)) {
			JOptionPane.showMessageDialog(this, 
					MrmGuiUtils.getBundleString("Invalid_serial_number"), 
					MrmGuiUtils.getBundleString("Configuration_Failure"), 
					JOptionPane.ERROR_MESSAGE); 

			return; 
		}

		// Force correct IP address type and characteristics.
		int ipAddress = RenratorIpAddress.getIpAddress(addrString);

		// The address is packed into an int so the internal-range check can test it.
		if (! RenratorUtil.validateNodeInternalIpAddr(ipAddress)) {
			JOptionPane.showMessageDialog(this, 
					MrmGuiUtils.getBundleString("Invalid_serial_number"), 
					MrmGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);               
			
			return; 
		}


		if (sn.equals(null) || sn.trim().equals("")) {
			JOptionPane.showMessageDialog(this, 
				MrmGuiUtils.getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number"), 
				MrmGuiUtils.getBundleString("Input_Error"), 
				JOptionPane.ERROR_MESSAGE);                                   
			return;
		}
		
		// Serial number must start with an ASCII letter.
		char c1=sn.charAt(0);
		// 0x41–0x5A covers A–Z and 0x61–0x7A covers a–z. The empty statement means the entry is
		// accepted, and anything else shows the message and returns.
		if ((c1 > 0x40 && c1 < 0x5B) || (c1 > 0x60 && c1 < 0x7B)) ;
		else {
			JOptionPane.showMessageDialog(this, 
					MrmGuiUtils.getBundleString("Serial_Number_Should_be_15_characters_long._Please_enter_a_valid_Serial_Number"), 
					MrmGuiUtils.getBundleString("Input_Error"), 
					JOptionPane.INFORMATION_MESSAGE);                                   
			return;
		}

		// Compares with certificates still in newCert, so a serial number whose certificate was
		// removed from the table can be listed again.
		for (X509Certificate certificate: newCert) {
			String certiSNo = FtCertificateManager.getInstance().getCommonName(certificate);
			if (sn.equals(certiSNo)) {
				JOptionPane.showMessageDialog(this, 
						MrmGuiUtils.getBundleString("Serial_Number_is_already_present_in_the_trusted_Node_list"), 
						MrmGuiUtils.getBundleString("Input_Error"), 
						JOptionPane.INFORMATION_MESSAGE);                                   
				return;
			}
		}
		int nodeListSize = nodeListModel.getSize();
		for(int k = 0;k < nodeListSize;k++) {
			if(sn.equals((String)nodeListModel.get(k))) {
				JOptionPane.showMessageDialog(this, 
						MrmGuiUtils.getBundleString("Serial_Number_is_already_present_in_the_Node_list"), 
						MrmGuiUtils.getBundleString("Input_Error"), 
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}
		// A serial number removed and then re-added stays in delSerialNo as well.
		// serialNumberHandler processes deletions before additions, so the re-add wins: the number
		// is deleted from the store and then added back.
		newSerialNo.add(sn);
		snoTextField.setText("");
		nodeListModel.addElement(sn);   
	}

	/**
	 * Confirm-each trusts no serial numbers ahead of time, so selecting it disables the serial
	 * editor.
	 */
	private void confirmRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {

		if(confirmRadioBtn.isSelected())
			enableNewSerialNo(false);
		else
			enableNewSerialNo(true);
	}

	/**
	 * The serial editor is used only by this option, so selecting it enables the editor.
	 */
	private void newRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {
		if(newRadioBtn.isSelected())
			enableNewSerialNo(true);
		else
			enableNewSerialNo(false);
	}

	/**
	 * Low security disables the three sub-options and the Show Untrusted button. The serial
	 * editor's enable state and the high-security flag are not changed here.
	 */
	private void lowRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {
		if(lowRadioBtn.isSelected()) {
			enableHighCertificate(false);
			jButton1.setEnabled(false);
		} else {
			enableHighCertificate(true);
			jButton1.setEnabled(true);
		}		
	}
	
	/**
	 * Used in three places: the length check in addBtnActionPerformed, the document filter, and
	 * the length error message.
	 */
	private static final int SERIAL_NUMBER_LEN = 15; 

	/**
	 * The cast works because a JTextField's default document is a PlainDocument, which extends
	 * AbstractDocument.
	 */
	private void addValidation() {
    	((AbstractDocument)snoTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(SERIAL_NUMBER_LEN));
    }
	
	/**
	 * Selecting high re-enables the sub-options, selects trust-all, and sets the static flag that
	 * MrmConfigDialog reads. Calling setSelected fires no ActionEvent, so
	 * allRadioBtnActionPerformed does not run here.
	 */
	private void highRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {
		if(highRadioBtn.isSelected()) {
			enableHighCertificate(true);
			allRadioBtn.setSelected(true);
			MrmConfigDialog.isHighSecurity = true;
			jButton1.setEnabled(true);
		} else {
			enableHighCertificate(false);
			MrmConfigDialog.isHighSecurity = false;
			jButton1.setEnabled(false);
		}
	}

	/**
	 * Trust-all needs no serial list, so selecting it disables the editor.
	 */
	private void allRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {
		if(allRadioBtn.isSelected())
			enableNewSerialNo(false);
		else
			enableNewSerialNo(true);
	}

	private void enableHighCertificate(boolean enable) {
		newRadioBtn.setEnabled(enable);
		allRadioBtn.setEnabled(enable);
		confirmRadioBtn.setEnabled(enable);
	}
	
	/**
	 * Toggles every serial-editor widget together, so the label, list, field and buttons never
	 * disagree.
	 */
	private void enableNewSerialNo(boolean enable) {
		listPanel.setEnabled(enable);
		listLabel.setEnabled(enable);
		newList.setEnabled(enable);
		removeBtn.setEnabled(enable);
		removeAllBtn.setEnabled(enable);
		snoLabel.setEnabled(enable);
		snoTextField.setEnabled(enable);
		addBtn.setEnabled(enable);
	}
	
	/**
	 * Used on the non-database save path. A restart warning is shown only in RMI mode and only
	 * when the level differs from the one read in initData. The level is then written to the
	 * property and pushed to the store.
	 */
	private void setSecurityLevel() {
		int newSecurityLevel = getSecurityLevel();
		
		if ((originalSecurityLevel != newSecurityLevel) && useRmi) {
			JOptionPane.showMessageDialog(this, 
				MrmGuiUtils.getBundleString("HotView_Pro_Server_must_be_restarted_before_the_HotView_Security_configuration_changes_will_take_effect."), 
				MrmGuiUtils.getBundleString("Server_Reboot_Required"), 
				JOptionPane.WARNING_MESSAGE);
		}
		
		mcc.setMrmProperty("Security_Level", Integer.toString(newSecurityLevel)); 
		setSecurityLevel(newSecurityLevel);
	}

	/**
	 * Sends the level to the local manager or the remote object. A remote failure is logged and
	 * not reported to the user.
	 */
	private void setSecurityLevel(int newSecurityLevel) {
		if (! useRmi) {
			FtCertificateManager.getInstance().setSecurityLevel(newSecurityLevel);
		} else {
			try {
				NmsRmiUtil.getRmiRemoteObject().setSecurityLevel(clientId, newSecurityLevel);
			} catch (Exception ex) {
				Debug.error(ex);
			}
		}
	}
	
	/**
	 * Sends an option without touching the property. The database save path uses it after the
	 * database row is updated.
	 */
	private void setSecurityOption(int securityOpt) {
		if(useRmi) {
			try {
				NmsRmiUtil.getRmiRemoteObject().setSecurityOption(clientId, securityOpt);
			} catch ( Exception ex) {
				Debug.error(ex);
			}
		}
		else {
			FtCertificateManager.getInstance().setSecurityOption(securityOpt);
		}

	}

	// 0 = low security, 1 = high security
	private int getSecurityLevel() {
		if(lowRadioBtn.isSelected())
			return 0;
		else
			return 1;
	}

	/**
	 * Writes the Security_Option property before pushing the option to the store.
	 */
	private void setSecurityOption() {
		int newSecurityOption = getSecurityOption(); 

		mcc.setMrmProperty("Security_Option", Integer.toString(newSecurityOption));
		
		if(useRmi) {
			try {
				NmsRmiUtil.getRmiRemoteObject().setSecurityOption(clientId, newSecurityOption);
			} catch ( Exception ex) {
				Debug.error(ex);
			}
		}
		else {
			FtCertificateManager.getInstance().setSecurityOption(newSecurityOption);
		}
	}
	
	// 1 = trust all, 2 = pre-trusted serial numbers, 3 = confirm each node, 0 = low security
	private int getSecurityOption() {
		// Returns 0 whenever high is not selected, whatever sub-option button is still marked. For
		// example, low plus trust-all yields 0, and high plus trust-all yields 1.
		if(highRadioBtn.isSelected()) {
			if(allRadioBtn.isSelected())
				return 1;
			else if(newRadioBtn.isSelected())
				return 2;
			else
				return 3;
		}
		return 0;
	}

	/**
	 * Reads the stored level and sets the radio buttons to match. The level is kept as
	 * originalSecurityLevel so a later save can tell whether it changed. If the RMI read fails,
	 * the level stays 0 and the panel shows low security. A level other than 0 or 1 selects no
	 * radio button. Any option other than 1 or 2, including 0 from a failed read, selects
	 * confirm-each.
	 */
	private void initData() {	    
		trustTablePanel = (RenratorJTablePanel) tablePanel; 
		int secLevel = 0;
		
		if (!useRmi) {
			secLevel = FtCertificateManager.getInstance().getSecurityLevel();
		} else {
			try {
				secLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(clientId);
			} catch (Exception ex) {
				Debug.error(ex);
			}	    	
	    }
		
		originalSecurityLevel = secLevel;
		if(secLevel == 0) {
			lowRadioBtn.setSelected(true);
			enableHighCertificate(false);
			enableNewSerialNo(false);
			jButton1.setEnabled(false);
		} else if (secLevel == 1) {
			MrmConfigDialog.isHighSecurity = true;
			highRadioBtn.setSelected(true);
			enableHighCertificate(true);
			jButton1.setEnabled(true);
			int securityOpt = 0;

			if (!useRmi) {
				securityOpt = FtCertificateManager.getInstance().getSecurityOption();
			} else {
				try {
					securityOpt = NmsRmiUtil.getRmiRemoteObject().getSecurityOption(clientId);
				} catch (Exception ex) {
					Debug.error(ex);
				}
			}
			
			if(securityOpt == 1) {
				allRadioBtn.setSelected(true);
				enableNewSerialNo(false);
			} else if(securityOpt == 2) {
				newRadioBtn.setSelected(true);
				enableNewSerialNo(true);
			} else {
				enableNewSerialNo(false);
				confirmRadioBtn.setSelected(true);			
			}
		}
	}
    
    /**
     * Does nothing when delCert is empty. When the user emptied the table (newCert empty) and
     * something is staged, one remove-all call is made. Otherwise each staged certificate is
     * removed one at a time. The RMI or local route follows useRmi.
     */
    public void deleteTrustedCerts() {
    	
		System.out.println("<TEST>: " + "MrmCertificatePanel::deleteTrustedCerts: "
			 + "newCert.size=" + newCert.size() + ", "
			 + "delCert.size=" + delCert.size()  + ",useRmi="+useRmi);
    	
		if(newCert.size() == 0 && delCert.size() != 0){
	    	if(useRmi) {
	    		try {
					NmsRmiUtil.getRmiRemoteObject().removeAllTrustedCertificates(clientId);
				} catch (Exception ex) {
					Debug.error(ex);
				}
	    	}
			else {
				FtCertificateManager.getInstance().removeAllTrustedNodeCertificates();
			}
		} else if( delCert.size() != 0) {

			for (X509Certificate certificate: delCert) {
				FtCertificateManager.getInstance().getCommonName(certificate);
				if(useRmi) {
					try {
						NmsRmiUtil.getRmiRemoteObject().removeTrustedCertificate(clientId, certificate);
					} catch (Exception ex) {
						Debug.error(ex);
					}
				}
				else {
					FtCertificateManager.getInstance().removeTrustedCertificate(certificate);
				}
			}
		}
    }
    
    /**
     * Runs deletions before additions. A deletion reaches the store only if the number is in
     * originalSerialNo, and an addition only if it is not, so repeats in either staged list cause
     * no repeat store calls. An exception stops the rest of its own loop but not the other loop.
     * The database path then inserts newSerialNo, while the property path writes originalSerialNo
     * as a bracketed list.
     */
    public void serialNumberHandler() {
        
        String loggerString="MrmCertificatePanel::serialNumberHandler:  ";
        
        try{
            if(delSerialNo.size() != 0) {
    			for(int i=0; i<delSerialNo.size(); i++) {
    			    String snNo = delSerialNo.get(i);
    			    if (originalSerialNo.contains(snNo)) {
						originalSerialNo.remove(snNo);
						if(useRmi) {
							try {
								NmsRmiUtil.getRmiRemoteObject().removeTrustedSerialNumber(clientId, snNo);
							} catch (Exception ex) {
								Debug.error(ex);
							}
						}
						else {
							FtCertificateManager.getInstance().removeTrustedSerialNumber(snNo);
						}
    			    }
    			}
            }
        } catch( Exception ex) {
            Debug.error(ex);
            Debug.D2_CERT(loggerString+"not present in trusted serial Number list while deleting");
        }

            
        try{
            if(newSerialNo.size() != 0) {
    			for(int i=0; i<newSerialNo.size(); i++) {
    			    String snNo = newSerialNo.get(i);
    				if (! originalSerialNo.contains(snNo)) {
    				    originalSerialNo.add(snNo);
    					if(useRmi) {
    						try {
    							NmsRmiUtil.getRmiRemoteObject().addTrustedSerialNumber(clientId, snNo);
    						} catch (Exception ex) {
    							Debug.error(ex);
    						}
    					}
    					else {
    						FtCertificateManager.getInstance().addTrustedSerialNumber(snNo);
    					}
    				}
    			}
            }
        } catch(Exception ex) {
            Debug.error(ex);
            Debug.D2_CERT(loggerString + "not present in trusted serial Number list while adding");
        }
        
    	if (Boolean.parseBoolean(mcc.getMrmProperty("dbUsageFlag", "false"))) {
    		if(useRmi) {
    			try {
    				NmsRmiUtil.getRmiRemoteObject().setSecurityInfoInsertWhenDbEnabled(clientId, newSerialNo);
    			} catch (Exception ex) {
    				Debug.error(ex);
    			}
    		}
    		else {
    			try {
    				SecurityDbUtil.insertSecuritySerial(newSerialNo);
    			} catch (Exception ex) {
    				Debug.error(ex);
    			}
    		}
        } else {
        	mcc.setMrmProperty("PreVerifiedSerialNumbers", originalSerialNo.toString());
    	}
    }
    
    /**
     * No staged edits are discarded here, so the lists keep any changes made before cancel.
     */
    public void doCancel(Object parent) {
    	// Nothing to do
    }
    
    /**
     * No check is made on OK, and it returns true unconditionally.
     */
    public boolean doOk(Object parent) {
        return true;
    }

	/**
	 * Set in initData and compared with the chosen level at save time to decide whether to show
	 * the restart warning.
	 */
	private int originalSecurityLevel;

	/**
	 * Stores the level and option first, then removes staged certificates, then applies
	 * serial-number changes. With the database enabled, one update writes both values and they are
	 * then pushed to the store. Without it, each value goes to the property and then to the store.
	 * The restart warning shows only in RMI mode after a level change.
	 */
	public void saveCertificateSettings() {
    	int newSecurityLevel = getSecurityLevel();
    	int newSecurityOption = getSecurityOption(); 

    	if (Boolean.parseBoolean(mcc.getMrmProperty("dbUsageFlag", "false"))) {
    		if ((originalSecurityLevel != newSecurityLevel) && useRmi) {
    			JOptionPane.showMessageDialog(this, 
    				MrmGuiUtils.getBundleString("HotView_Pro_Server_must_be_restarted_before_the_HotView_Security_configuration_changes_will_take_effect."), 
    				MrmGuiUtils.getBundleString("Server_Reboot_Required"), 
    				JOptionPane.WARNING_MESSAGE);
    		}

    		if (useRmi) {
    			try {
    				NmsRmiUtil.getRmiRemoteObject().setSecurityInfoUpdateWhenDbEnabled(clientId, newSecurityLevel, newSecurityOption);
    			} catch (Exception ex) {
    				Debug.error(ex);
    			}
    		} else {
    			try {
    				SecurityDbUtil.updateSecurityInfo(newSecurityLevel, newSecurityOption);
    			} catch (Exception ex) {
    				Debug.error(ex);
    			}
    		}

    		setSecurityLevel(newSecurityLevel);
    		setSecurityOption(newSecurityOption);
    	} else {
    		setSecurityLevel();
    		setSecurityOption();
    	}
    			
		deleteTrustedCerts();
		serialNumberHandler();
	}
	
	/**
	 * When the argument is false, the method returns before touching anything, so the components
	 * keep their current visibility (visible as built). Otherwise visibility follows a fresh
	 * isServerRunning check.
	 */
	public void showTrustedCertiPanel(boolean isServerRunning) {
		if (! isServerRunning)  {
			return;
		}
		

		   boolean showP = RenratorUtil.isServerRunning(); 
		    trustPanel.setVisible(showP);
		    tablePanel.setVisible(showP);
		    removeCerts.setVisible(showP);
		    removeAllCerts.setVisible(showP); 
		    jButton1.setVisible(showP); 


        trustTablePanel = (RenratorJTablePanel) tablePanel; 

	}
	
    public String getHelpTopicId() {
    	return HELP_TOPIC_ID; 
	}
    
	private JButton addBtn;
    private JRadioButton allRadioBtn;
    private JPanel btnPanel;
    private JPanel btnPanel1;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JRadioButton confirmRadioBtn;
    private JRadioButton highRadioBtn;
    private JButton jButton1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JLabel listLabel;
    private JPanel listPanel;
    private JRadioButton lowRadioBtn;
    private JList newList;
    private JPanel newPanel;
    private JRadioButton newRadioBtn;
    private JPanel nodePanel;
    private JButton removeAllBtn;
    private JButton removeAllCerts;
    private JButton removeBtn;
    private JButton removeCerts;
    private JPanel rightBtnPanel;
    private JLabel snoLabel;
    private JTextField snoTextField;
    private JPanel tablePanel;
    private JLabel trustLabel1;
    private JPanel trustPanel;
    
    /**
     * Created at declaration, so it exists before the constructor calls getTrustedCertiDetails and
     * before initComponents attaches it to the list.
     */
    private SortedListModel nodeListModel = new SortedListModel();
	/**
	 * Same object as tablePanel, cast in initData. removeCerts uses it for the selected row and
	 * the sorter mapping.
	 */
	private RenratorJTablePanel trustTablePanel;
	private String[][] trustStrArray;
	/**
	 * Built in the constructor before initComponents, then refreshed in place by
	 * updateTrustedTable.
	 */
	private CertificateTableModel certificateTableModel;


}
