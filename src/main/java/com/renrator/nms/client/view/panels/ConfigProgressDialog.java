/*
 * Shows a reusable progress dialog for each panel id. The dialog has a scrolling message area, an
 * optional list of per-item rows (each a label with its own progress bar), an overall progress bar
 * and an optional Cancel button. Callers get a dialog through getInstance, which keeps one
 * instance per id in a static map, sets the title from the mesh, controller or CIS that the id
 * range selects, and resets the bar colour. They then feed it through setMessageString,
 * setProgressValue and setVectorPane, and show or hide it with setVisible or by running it as a
 * Runnable. Hiding frees window resources but keeps the instance for the next operation on the
 * same id.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class ConfigProgressDialog extends JDialog implements Runnable {

    /**
     * Read by run(): when false, running the dialog does not show it. getInstance sets it to true
     * for each new instance.
     */
    boolean needToDisplay = true;
    
    /**
     * Set by setVisible before the window is shown or hidden, and read by getProgressDialogUp.
     */
    private boolean progressDialogUp = false;
    /** Panel id of the HotClient (CPE) view, which has no mesh, controller or CIS id. */
    public static final int CPE_PANEL_ID = -2;
    /**
     * Static, so every constructor overwrites it. setVisible centres each dialog on the frame
     * given to the most recently constructed one, which can be null.
     */
    private static Frame topFrame = NmsView.getInstance();
    /**
     * Holds one dialog per panel id, keyed by the id as a decimal string such as "1005". It is
     * created lazily and nothing in this class removes entries. The instance methods treat a null
     * map as nothing to update.
     */
    private static HashMap <String,ConfigProgressDialog> instanceHash;
    /**
     * Shared by all instances and reassigned by each constructor; used for the text painted on the
     * per-item bars.
     */
    private static Font progressBarFont;
    private static final Color IN_PROGRESS_COLOR = new Color(10,70,150);
    private static final Color COMPLETED_COLOR = Color.green.darker();
    private static final Color FAILED_COLOR = Color.red;
    /**
     * Set when Cancel triggers its action, and cleared by enableCancelButton and
     * clearCancelButton.
     */
    private boolean isCancelButtonClicked;
 
    
    /**
     * Builds the components, hides Cancel until setCancelButton supplies an action, and starts the
     * overall bar in the in-progress colour.
     */
    protected ConfigProgressDialog(Frame topFrame, boolean modal) {
        super(topFrame, modal);
        this.topFrame = topFrame;
        if(RenratorUtil.isEnglish()){
        	progressBarFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 11);
        }else{
        	progressBarFont = RenratorUtil.getFont(Font.BOLD, 11);
        }
        
        initComponents();
        cancelButton.setVisible(false);
        configProgressBar.setForeground(IN_PROGRESS_COLOR);
        setLocationRelativeTo(topFrame);
        // This overrides the position set just above. For a 1280x1024 frame: x = (1280-540)/2 =
        // 370, y = (1024-540)/2 = 242, size 540x240. Before the main window exists (the standalone
        // CPE login at the lite start) there is no frame and the packed dialog stays centred.
        if (topFrame != null)
            setBounds((topFrame.getWidth() - 540) / 2, (topFrame.getHeight() - 540) / 2, 540, 240);
        jPanel1.setOpaque(false);
        requestFocus();
    }
    /**
     * Uses the main view window from NmsView.getInstance() as the owner.
     */
    protected ConfigProgressDialog(boolean modal) {
        this(NmsView.getInstance(),modal);
    }

    /**
     * Non-modal shortcut; for example, getInstance(3) returns the dialog for mesh 3, creating it
     * if needed.
     */
    public static ConfigProgressDialog getInstance(int meshId) {
        return getInstance(meshId,false);
    }

    public static ConfigProgressDialog getInstance(int panelId, boolean modal) {
        return getInstance(null,panelId,modal);
    }

    /**
     * An existing dialog for the id is reused with only its modality updated, while a new one gets
     * needToDisplay true and its id recorded. The title is then refreshed from the current
     * collections: 1 to 254 look up a mesh, 1001 to 1100 a controller and 2001 to 2100 a CIS, each
     * by the id as a string, so 1005 reads controller "1005". Ids outside these ranges, such as 0
     * or CPE_PANEL_ID, or ids missing from their collection, keep the current title.
     */
    public static ConfigProgressDialog getInstance(Frame topFrame, int panelId, boolean modal)
    {
        ConfigProgressDialog cpd=null;

        if(instanceHash==null) instanceHash = new HashMap <String,ConfigProgressDialog>();
        cpd = instanceHash.get(Integer.toString(panelId));
        if(cpd==null) {
            // A null frame falls back to the main view window through the one-argument
            // constructor.
            if(topFrame==null) {
                cpd = new ConfigProgressDialog(modal);
            } else {
                cpd = new ConfigProgressDialog(topFrame,modal);
            }
            cpd.setNeedToDisplay(true);
            cpd.setMeshId(panelId);
            instanceHash.put(Integer.toString(panelId), cpd);
        }
        else {
            cpd.setModal(modal);
        }
        // The panel id range tells whether it belongs to a mesh, a controller or a CIS
        if (panelId > 0 && panelId >= 1 && panelId <= 254) {
            RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
            RenratorMesh curMesh = meshCollection.get(""+panelId);
            if (curMesh != null) {
                cpd.setTitle(curMesh.toTitleString() + " " + Utils.getBundleString("Working..."));
            }            
        }
        else if (panelId > 0 && panelId >= 1001 && panelId <= 1100) {
            cpd.setModal(modal);
            cpd.setFocusable(true);            
            RenratorControllerCollection ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
            RenratorController curCtrl = ctrlCollection.get(""+panelId);
            if (curCtrl != null) {
                cpd.setTitle(curCtrl.toTitleString()+ " " + Utils.getBundleString("Working..."));
            }            
        }
        else if (panelId > 0 && panelId >= 2001 && panelId <= 2100) {
            cpd.setModal(modal);
            cpd.setFocusable(true);            
            RenratorCisCollection cisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
            RenratorCis curCis = cisCollection.get(""+panelId);
            if (curCis != null) {
                cpd.setTitle(curCis.toTitleString() + " " + Utils.getBundleString("Working..."));
            }            
        }
        // A reused dialog may still show the green or red of its last outcome, so the colour is
        // reset for the new operation.
        cpd.configProgressBar.setForeground(IN_PROGRESS_COLOR);
        return cpd;
    }
    
    /**
     * Returns false when no dialog has been created for the id yet; otherwise it reports the flag
     * from the last setVisible call.
     */
    public static boolean getProgressDialogUp(int meshId)
    {
        ConfigProgressDialog cpd=null;

        if(instanceHash==null) instanceHash = new HashMap <String,ConfigProgressDialog>();
        cpd = instanceHash.get(Integer.toString(meshId));
        if(cpd==null) {
            return false;
        }
        return cpd.progressDialogUp;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        messageTextArea = new javax.swing.JTextArea();
        jPanel3 = new javax.swing.JPanel();
        configProgressBar = new javax.swing.JProgressBar();
        buttonPanel = new javax.swing.JPanel();
        cancelButton = new javax.swing.JButton();

        // The window's close button does nothing, so the dialog goes away only through
        // setVisible(false).
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(Utils.getBundleString("Working..."));
        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 1, 10, 1));
        jPanel2.setPreferredSize(new java.awt.Dimension(344, 100));
        jPanel2.setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setBorder(null);
        messageTextArea.setBackground(javax.swing.UIManager.getDefaults().getColor("Panel.background"));
        messageTextArea.setColumns(40);
        messageTextArea.setEditable(false);
        messageTextArea.setRows(5);
        messageTextArea.setWrapStyleWord(true);
        messageTextArea.setBorder(null);
        jScrollPane1.setViewportView(messageTextArea);

        // The message area takes row 0 with a vertical weight of 0.1, and createVectorPane adds
        // the item list at row 1 with 0.9, so extra height goes mostly to the list.
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        jPanel2.add(jScrollPane1, gridBagConstraints);

        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel3.setLayout(new java.awt.BorderLayout());

        // Stays indeterminate until setProgressValue supplies a number, and setVisible makes it
        // indeterminate again on every call.
        configProgressBar.setIndeterminate(true);
        jPanel3.add(configProgressBar, java.awt.BorderLayout.CENTER);

        cancelButton.setText(Utils.getBundleString("Cancel"));
        cancelButton.setToolTipText("Abort this operation");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        jPanel3.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        jPanel1.add(jPanel3, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to its components; the constructor then replaces that size with 540x240
        // when it has a frame.
        pack();
    }

    /**
     * Without an action object the click does nothing. After the action runs the button is
     * disabled, so it cannot fire again until enableCancelButton re-enables it.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (cancelButtonActionObject!=null)
        {
            cancelButtonActionObject.buttonAction();
            cancelButton.setEnabled(false);
            isCancelButtonClicked = true;
        }
    }
    // Temp vector information
    private ArrayList<JLabel> labelList;
    /**
     * Runs parallel to labelList: index i holds the bar for row i.
     */
    private ArrayList<JProgressBar> progressBarList;
    /**
     * The single list pane currently placed at row 1 of jPanel2, or null when there is none.
     */
    private JScrollPane vectorScrollPane;
    
    // alter the vectorListPanel (and associated information) to hold the correct number of elements
    private void createVectorPane(ArrayList stringList, ArrayList<Integer> integerList) {
        // Create the empty list
        labelList = new ArrayList<JLabel>();
        // Every call starts fresh lists, so references to earlier labels and bars are dropped
        // along with their pane.
        progressBarList = new ArrayList<JProgressBar>();
        //  Record the size upfront to speed up reading repeatedly
        labelListSize = stringList.size();
        // Create a single panel for all of the information
        JPanel vectorPane = new JPanel();
        vectorPane.setLayout(new GridBagLayout());
        GridBagConstraints vectorGridConstraints = new GridBagConstraints();
        // Row i gets its label in column 0 and its bar in column 1, each with half the horizontal
        // weight.
        vectorGridConstraints.fill = GridBagConstraints.HORIZONTAL;
        // If there is a scrollPane, remove it from the GUI
        if (vectorScrollPane != null) jPanel2.remove(vectorScrollPane);
        // Create the elements
        for (int i = 0; i < labelListSize; i++) {
            // Items are shown through toString, so any object type works; two strings with two
            // integers give two rows.
            Object o = stringList.get(i);
            String message = o.toString();
            Integer percentDone = integerList.get(i);
            //
            JLabel jLabel = new JLabel(message);
            labelList.add(jLabel);
            vectorGridConstraints.gridx = 0; vectorGridConstraints.gridy = i;
            vectorGridConstraints.weightx = 0.5;
            vectorGridConstraints.insets = new Insets(4,0,4,0);
            vectorPane.add(jLabel, vectorGridConstraints);
            //
            JProgressBar jProgressBar = new JProgressBar();
            jProgressBar.setFont(progressBarFont);
            jProgressBar.setStringPainted(true);
            jProgressBar.setIndeterminate(false);
            // Bars start hidden, and setVectorPane decides from each percentage whether to show
            // them.
            jProgressBar.setVisible(false);
            progressBarList.add(jProgressBar);
            vectorGridConstraints.gridx = 1;
            vectorGridConstraints.weightx = 0.5;
            vectorGridConstraints.insets = new Insets(0,0,0,0);
            vectorPane.add(jProgressBar, vectorGridConstraints);
        }
        // Wrap this in a scrollPane
        JPanel vectorContainer = new JPanel();
        vectorContainer.setLayout(new BorderLayout());  // will put the element in the North position, so that if there isn't enough room, there is some pushing down
        vectorContainer.add(vectorPane, BorderLayout.NORTH);
        // Replaces the pane removed above, so jPanel2 holds at most one list pane.
        vectorScrollPane = new JScrollPane();
        vectorScrollPane.setBorder(null);
        vectorScrollPane.setViewportView(vectorContainer);
        // Add this to the main panel
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // Gives the list most of the spare height, against the message area's 0.1.
        gridBagConstraints.weighty = 0.9;
        jPanel2.add(vectorScrollPane, gridBagConstraints);
        // Tell the GUI its size has changed
        jPanel2.revalidate();
    }

    /**
     * Removes the list pane and forgets the row references. The next setVectorPane call builds a
     * new pane because vectorScrollPane is then null.
     */
    private void destroyVectorPane() {
        // Remove the curent scrollPane
        if (vectorScrollPane != null) jPanel2.remove(vectorScrollPane);
        // Tell the GUI its size has changed
        jPanel2.revalidate();
        // Clear all variables
        labelList = null;
        progressBarList = null;
        vectorScrollPane = null;
    }
    
    /**
     * Row count of the current pane, set by createVectorPane and compared in setVectorPane.
     */
    private int labelListSize;


    /**
     * A null argument acts like clearCancelButton. Otherwise the button is shown and enabled, and
     * clicking it runs the given action.
     */
    public void setCancelButton(ButtonActionObject cancelButtonObject)
    {
        if (cancelButtonObject==null)
        {
            clearCancelButton();
            return;
        }
        cancelButtonActionObject = cancelButtonObject;
        cancelButton.setVisible(true);
        cancelButton.setEnabled(true);
        buttonPanel.revalidate();
    }
    
    /**
     * Also clears the clicked flag, so a re-enabled button counts as not yet clicked.
     */
    public void enableCancelButton(boolean enabled)
    {
        cancelButton.setEnabled(enabled);
        isCancelButtonClicked = false;
    }
    
    /**
     * Hides Cancel and drops the action, so a click could not trigger anything even if the button
     * were shown again.
     */
    public void clearCancelButton()
    {
        cancelButtonActionObject = null;
        cancelButton.setVisible(false);
        isCancelButtonClicked = false;
        buttonPanel.revalidate();
    }
    
    public boolean isCancelButtonClicked()
    {
        return isCancelButtonClicked;
    }

    /**
     * stringList and integerList are parallel: entry i gives row i's text and percentage. Lists of
     * unequal length are rejected after a console message, with nothing changed.
     */
    @SuppressWarnings("unchecked")
    public void setVectorPane(ArrayList stringList, ArrayList <Integer>integerList) {
        // Nothing to update without the instance table
        if (instanceHash == null) return;
        //
        int stringListSize = stringList.size();
        if (stringListSize != integerList.size()) {
            System.out.println("ConfigProgressDialog.setVectorPane: stringList and integerList are not the same size");
            return;     // do nothing, the calling routine isn't behaving
        }
        // The pane is rebuilt only when none exists or the row count changed; with the same count
        // the existing labels and bars are updated in place.
        if (vectorScrollPane == null || progressBarList.size() != stringList.size()) {  // Adjust the vector list to reserve the right size
            createVectorPane(stringList, integerList);
        }
        if (stringListSize != labelListSize) {
            System.out.println("ConfigProgressDialog.setVectorPane: stringList size not the same size as existing");
            return;
        }
        for (int i = 0; i < stringListSize; i++) {
            Object o = stringList.get(i);
            String message = o.toString();
            Integer percentDone = integerList.get(i);
            JLabel jLabel = labelList.get(i);
            JProgressBar jProgressBar = progressBarList.get(i);
            //
            jLabel.setText(message);
            // Reset to black on every call, so a row shown in red after a failure turns black
            // again once it reports a non-negative value.
            jLabel.setForeground(Color.black);
            //
            int percent = percentDone.intValue();
            if (percent < 0) {  // error condition
                percent = 100;  // fill the bar
                jProgressBar.setForeground(FAILED_COLOR);
                jLabel.setForeground(FAILED_COLOR);
                jProgressBar.setString("Failed!");
            } else
            if (percent == 0) {
                jProgressBar.setVisible(false);
            } else
            if (percent == 100) { // Green Completed
                jProgressBar.setForeground(COMPLETED_COLOR);
                jProgressBar.setString("Done.");                
            } else {
                jProgressBar.setForeground(IN_PROGRESS_COLOR);
                jProgressBar.setVisible(true);
                jProgressBar.setString(percent+"%");
            }
            jProgressBar.setValue(percent);
        }
    }
    /**
     * Removes the per-item list through destroyVectorPane.
     */
    public void unsetVectorPane() {
        destroyVectorPane();
    }
    
    /**
     * Passing false makes run() leave the dialog hidden.
     */
    public void setNeedToDisplay(boolean needToDisplay) {
        this.needToDisplay = needToDisplay;
    }
    
    /**
     * Records the panel id; getInstance calls it once, when it creates the dialog.
     */
    private void setMeshId(int meshId) {
        this.meshId = meshId;
    }
    
    // Dialogs are reused, so an outside dispose only gets logged
    public void dispose () {
        System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxxxxx    Dispose called ");
    }

    /**
     * Each call returns the overall bar to indeterminate without text and re-centres the dialog on
     * the shared frame, replacing the constructor's position. progressDialogUp is set before
     * super.setVisible because showing a modal dialog blocks until it is hidden again.
     */
    public void setVisible(boolean flag)
    {
        System.out.println("Got a request for setVisible("+flag+"). NeedToDisplay="+needToDisplay);
        if(instanceHash==null) {
            System.out.println("Ignoring setVisible");
            return;
        }
        NmsClientLogManager.getLogger().fine("Decided NeedToDisplay="+needToDisplay);
        configProgressBar.setIndeterminate(true);
        configProgressBar.setStringPainted(false);  // don't display Done over the bar in white
        progressDialogUp = flag;
        setLocationRelativeTo(topFrame);
        requestFocus();
        super.setVisible(flag);
        // Hiding also calls JDialog's dispose to free window resources, whereas the overridden
        // dispose only logs. The instance stays in the map and can be shown again.
        if(!flag) super.dispose();
    }

    /**
     * Replaces the whole text: removing from 0 to the document length covers exactly the current
     * content, and the new text is then appended.
     */
    public void setMessageString(String newMessage)
    {
        if(instanceHash==null) return;
        Document doc = messageTextArea.getDocument();
        int start = 0;
        int end = doc.getLength();
        try {
            doc.remove( start, end );
        } catch ( BadLocationException ignore ) {}
        appendMessageString(newMessage);
    }

    /**
     * Adds no separator, so callers must include any newline themselves.
     */
    public void appendMessageString(String newMessage)
    {
        if(instanceHash==null) return;
        messageTextArea.append(newMessage);
    }

    /**
     * Switches the overall bar to a fixed value with text. For example, 37 gives blue "37%", 100
     * gives green "Done." and -1 gives a full red bar labelled "Failed!". A value above 100, such
     * as 150, takes the in-progress branch, and the bar shows full with "150%".
     */
    public void setProgressValue(int n)
    {
        if(instanceHash==null) return;
        configProgressBar.setIndeterminate(false);
        configProgressBar.setValue(n);
        configProgressBar.setStringPainted(true);
        if (n < 0) {    // error condition
            n = 100;    // paint full bar red
            configProgressBar.setValue(n);
            configProgressBar.setForeground(FAILED_COLOR);
            configProgressBar.setString("Failed!");
        } else if (n == 100)
        {   // paint green Completed
            configProgressBar.setForeground(COMPLETED_COLOR);
            configProgressBar.setString("Done.");
        }
        else
        {   // paint blue in progress
            configProgressBar.setForeground(IN_PROGRESS_COLOR);
            configProgressBar.setString(n+"%");
        }
    }

    /**
     * Lets callers show the dialog from a thread or the event queue; nothing happens when
     * needToDisplay is false. For a modal dialog, the running thread blocks until the dialog is
     * hidden.
     */
    public void run() {
        if(needToDisplay) setVisible(true);
    }
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Runs on the event thread. Panel id 0 matches none of the title ranges, so the default
        // title stays.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(0);
                dialog.setMessageString("Committing changes to nodes.  Expected time: 14 seconds...");
                dialog.setVisible(true);

            }
        });
    }
    
    
    /**
     * Stays -255 until getInstance records the panel id.
     */
    private int meshId=-255;
    /**
     * Set by setCancelButton and cleared by clearCancelButton; while it is null, Cancel does
     * nothing.
     */
    private ButtonActionObject cancelButtonActionObject;
    
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JProgressBar configProgressBar;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea messageTextArea;
    
}
