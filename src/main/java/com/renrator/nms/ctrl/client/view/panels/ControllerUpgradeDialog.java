/*
 * Dialog that lets the user pick a controller firmware image file and hand it off to upgrade one
 * controller node. Browse opens a file chooser filtered by the client's security level (fetched
 * over RMI), saves the chosen path as a persisted property, and shows that path and the firmware
 * version read from the file's header. Apply will not proceed until a version is shown; it then
 * passes the node, file and model-update callback to a shared action handler and closes with
 * RET_OK. Cancel, Escape and the window close box all close with RET_CANCEL, which the caller
 * reads through getReturnStatus.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.UpgradeImageFileFilter;
import com.renrator.nms.ctrl.client.model.ControllerVersionTableModel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.util.Controller_UPGRADE_HEADER;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class ControllerUpgradeDialog extends JDialog {

    private ControllerVersionTableModel nodeTableModel;

    private JButton applyButton;

    private JButton browseButton;

    private JPanel buttonPanel;

    private JButton cancelButton;

    private JTextArea imageLabel;

    private JPanel imagePanel;

    private JLabel jLabel3;

    private JLabel jLabel4;

    private JPanel jPanel1;

    private JLabel versionLabel;

    /**
     * Starts as RET_CANCEL, and only doClose changes it, so the dialog reports a cancel unless
     * Apply completes.
     */
    private int returnStatus = RET_CANCEL;

    public static final int RET_CANCEL = 0;

    public static final int RET_OK = 1;

    private int currentCtrlId;

    /**
     * Kept, along with modelUpdate, only to be handed to the upgrade handler when Apply is
     * pressed.
     */
    private ControllerNode myNode = null;

    private IModelUpdate modelUpdate;

    /**
     * Creates new form ControllerUpgradeDialog
     */
    public ControllerUpgradeDialog(final Frame parent, final boolean modal, final ControllerNode myNode,
            final IModelUpdate modelUpdate) {
        super(parent, modal);
        // getRootPane is already created by the JDialog constructor, so the Escape binding can be
        // registered before the form is built.
        addCancelByEscapeKey();
        this.modelUpdate = modelUpdate;
        this.myNode = myNode;
        this.currentCtrlId = myNode.getCtrlId();
        this.nodeTableModel = new ControllerVersionTableModel(myNode.getCtrlId());
        initComponents();
        initData();
        // initComponents ends with pack, which sets the dialog's size; centering over the parent
        // needs that size, so this call must come after it.
        setLocationRelativeTo(parent);
        requestFocus();
    }

    /**
     * Meaningful once the dialog has closed; for a modal dialog setVisible(true) returns only
     * then, so a caller can read this right after it.
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        imagePanel = new JPanel();
        jLabel3 = new JLabel();
        imageLabel = new WrappingLabel();
        jLabel4 = new JLabel();
        versionLabel = new JLabel();
        browseButton = new JButton();
        buttonPanel = new JPanel();
        applyButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(ResourceBundle.getBundle("com/renrator/nms/ctrl/gui/ControllerGuiResources").getString("Upgrade"));
        // windowClosing fires before DISPOSE_ON_CLOSE disposes the window, so sending it through
        // doClose records RET_CANCEL for the close box.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new BorderLayout(0, 10));

        jPanel1.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        imagePanel.setLayout(new GridBagLayout());

        imagePanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Select_Upgrade_Image")));
        jLabel3.setText(Utils.getBundleString("Upgrade_Image:"));
        // The first two constraints leave gridx and gridy at RELATIVE, so the caption and the path
        // area sit side by side in row 0; the browse button and the version row are placed
        // explicitly in rows 1 and 2.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        imagePanel.add(jLabel3, gridBagConstraints1);

        imageLabel.setColumns(50);
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        // Only the path area has a horizontal weight, so any extra width goes to it.
        gridBagConstraints2.weightx = 0.5;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
        imagePanel.add(imageLabel, gridBagConstraints2);

        jLabel4.setText(Utils.getBundleString("Image_Version:"));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
        imagePanel.add(jLabel4, gridBagConstraints3);

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets(4, 4, 4, 4);
        imagePanel.add(versionLabel, gridBagConstraints4);

        browseButton.setText(Utils.getBundleString("Browse..."));
        browseButton.setToolTipText(Utils.getBundleString("Select_a_file_to_use_as_the_upgrade_image."));
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        // Added after the version row in code but placed in row 1, spanning both columns, so it
        // sits between the path and the version.
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.gridwidth = 2;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.insets = new Insets(0, 0, 8, 0);
        imagePanel.add(browseButton, gridBagConstraints5);

        jPanel1.add(imagePanel, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        applyButton.setText(Utils.getBundleString("Apply"));
        applyButton.setToolTipText("Apply upgrade image to selected nodes");
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(applyButton);

        cancelButton.setText(Utils.getBundleString("Cancel"));
        cancelButton.setToolTipText("Abort this upgrade action");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        pack();
    }

    private void closeDialog(WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        doClose(RET_CANCEL);
    }

    private void applyButtonActionPerformed(ActionEvent evt) {
        // versionLabel is filled only by a successful Browse, and its text then always starts with
        // C, so empty text means no file has been chosen yet; the check relies on the version
        // text, not the path text.
        if (versionLabel.getText().length() < 1) {
            JOptionPane.showMessageDialog(this,
                "No valid Upgrade Image is specified.\nUse the \"Browse\" button to select an upgrade file.",
                "Invalid Upgrade Image", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The path is taken from the displayed text, which Browse sets to the chosen file's
        // absolute path.
        File f = new File(imageLabel.getText());

        // The node, file and callback go to the shared handler, and the dialog closes with RET_OK
        // as soon as this call returns.
        RenratorActionListenerCollection.upgradeControllerSoftwareActionPerformed(myNode, f, modelUpdate);
        doClose(RET_OK);
    }

    private void browseButtonActionPerformed(ActionEvent evt) {
        // Stays 0 if the RMI lookup or call throws; the error is only logged, and the chooser
        // still opens with a filter built for level 0.
        int securityLevel = 0;
        try {
            securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
        } catch (Exception e1) {
            Debug.error(e1);
        }

        // The stored value is the full path of the last chosen file, not its folder; JFileChooser
        // uses a non-directory's parent as its start directory.
        String lastLoc = PersistenceManager.getInstance().getNmsProperty("UpgradeFileLocation", "");
        JFileChooser fc = new JFileChooser(lastLoc);
        // addChoosableFileFilter also makes the new filter the current one, next to the default
        // all-files filter.
        fc.addChoosableFileFilter(new UpgradeImageFileFilter(securityLevel));
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File f = fc.getSelectedFile();
            // The path is saved as soon as the file is approved, even if the dialog is later
            // cancelled.
            PersistenceManager.getInstance().setNmsProperty("UpgradeFileLocation", f.getAbsolutePath());
            imageLabel.setText(f.getAbsolutePath());
            // The version comes from the file's upgrade header; the C prefix keeps this text
            // non-empty, which is what Apply checks.
            versionLabel.setText("C" + new String(Controller_UPGRADE_HEADER.getFirmwareVersion(f)));
            // revalidate lets the grid layout resize for the new path and version text before the
            // repaint.
            imagePanel.revalidate();
            repaint();
        }
    }

    private void initData() {

    }

    private void doClose(int retStatus) {
        // The status is stored before hiding so it is already set when a modal setVisible(true)
        // call returns to the caller.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    private void addCancelByEscapeKey() {
        // Zero modifiers means plain Escape, without Shift, Ctrl or Alt.
        int noModifiers = 0;
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers);
        Action cancelAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed(e);
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child of the dialog has focus,
        // routing it to the same path as the Cancel button.
        this.getRootPane().registerKeyboardAction(cancelAction, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * @param args
     *            the command line arguments
     */
    public static void main(String args[]) {
        // Builds and shows the dialog on the event dispatch thread with a new frame, as modal, and
        // with null node and callback.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                ControllerUpgradeDialog dialog = new ControllerUpgradeDialog(new JFrame(), true, null, null);
                dialog.setVisible(true);
            }
        });
    }

}
