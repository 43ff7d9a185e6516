/*
 * Shows a per-mesh progress dialog: a read-only message area above a progress bar that starts
 * indeterminate and switches to a percentage once a value is set. getInstance keeps one dialog for
 * each mesh id in a static map and reuses it, resetting its modality and bar colour on each
 * lookup. Callers set or append message text, may report progress, then show and hide the dialog
 * with setVisible, which puts the bar back to indeterminate each time and releases the window when
 * hiding. The setters and setVisible do nothing until getInstance has created the shared map, so
 * dialogs built only through the constructor stay inert.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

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
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class MrmGuiProgressDialog extends JDialog implements Runnable {
    /**
     * Read by run(), which shows the dialog only while this is true; getInstance sets it to true
     * for each new dialog.
     */
    boolean needToDisplay=true;
    
    /**
     * Mirrors the last value passed to setVisible.
     */
    private boolean progressDialogUp = false;

    /**
     * Private and never assigned, so it stays null: the dialog has no owner frame, and
     * setLocationRelativeTo(null) centres it on the screen.
     */
    private static Frame topFrame;

    /**
     * Cache of dialogs keyed by the mesh id in decimal form, e.g. mesh 7 under "7". getInstance
     * creates it lazily, and while it is null, setVisible and the setters return early.
     */
    private static HashMap<String, MrmGuiProgressDialog> instanceHash;

    private static Font progressBarFont;

    private static final Color IN_PROGRESS_COLOR = new Color(10, 70, 150); // Dark blue.

    private static final Color COMPLETED_COLOR = Color.green.darker();

    private static final Color FAILED_COLOR = Color.red;

    private JProgressBar configProgressBar;

    private JPanel jPanel1;

    private JPanel jPanel2;

    private JScrollPane jScrollPane1;

    private JTextArea messageTextArea;

    private ArrayList<JLabel> labelList;

    private ArrayList<JProgressBar> progressBarList;

    private JScrollPane vectorScrollPane;

    private int labelListSize;
    
    /**
     * Holds -255 unless getInstance assigned the mesh id this dialog is cached under.
     */
    private int meshId=-255;

    /**
     * Prefer getInstance() over creating a new instance directly; instances are cached per mesh id.
     */
    public MrmGuiProgressDialog(boolean modal) {
        super(topFrame, modal);

        // The static font is replaced by every new dialog: Helvetica bold 11 for English,
        // otherwise the bold 11 font that RenratorUtil returns.
        if (RenratorUtil.isEnglish()) progressBarFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 11);
        else progressBarFont = RenratorUtil.getFont(Font.BOLD, 11);
        initComponents();
        configProgressBar.setForeground(IN_PROGRESS_COLOR);
        this.setLocationRelativeTo(topFrame);
        this.requestFocus();
    }

    public static MrmGuiProgressDialog getInstance(int meshId){
        return getInstance(meshId, false);
    }
    
    /**
     * Looks up the cached dialog for meshId, building and caching a new one on a miss. On a hit
     * only the modality changes, so the title, cursor, message and progress from the last use are
     * kept. A second call with 7 returns the same object as the first.
     */
    public static MrmGuiProgressDialog getInstance(int meshId, boolean modal) {
        MrmGuiProgressDialog instance = null;

        if (instanceHash == null) instanceHash = new HashMap<String, MrmGuiProgressDialog>();
        instance = instanceHash.get(Integer.toString(meshId));
        if(instance==null){
            instance = new MrmGuiProgressDialog(modal);
            instance.setNeedToDisplay(true);
            instance.setMeshId(meshId);
            instanceHash.put(String.valueOf(meshId), instance);
        } else {
            instance.setModal(modal);
        }
        // Assume this starts out as IN_PROGRESS; reset.
        instance.configProgressBar.setForeground(IN_PROGRESS_COLOR);
        return instance;
    }

    /**
     * Builds a border-layout panel with 20-pixel margins. The message area, 40 columns by 5 rows
     * in a borderless scroll pane, fills the centre through a grid-bag panel, and the progress
     * bar, indeterminate at first, sits at the bottom.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        messageTextArea = new JTextArea();

        configProgressBar = new JProgressBar();

        // The window close button does nothing, so the dialog goes away only when code calls
        // setVisible(false).
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        jPanel1.setLayout(new BorderLayout());
        jPanel1.setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));

        jPanel2.setLayout(new GridBagLayout());
        jPanel2.setBorder(new EmptyBorder(new Insets(20, 1, 50, 1)));
        jScrollPane1.setBorder(null);
        // Painting the text area in the panel colour makes the message look like plain label text.
        messageTextArea.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        messageTextArea.setColumns(40);
        messageTextArea.setEditable(false);
        messageTextArea.setRows(5);
        messageTextArea.setWrapStyleWord(true);
        messageTextArea.setBorder(null);
        jScrollPane1.setViewportView(messageTextArea);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 0.1;
        jPanel2.add(jScrollPane1, constraints);

        jPanel1.add(jPanel2, BorderLayout.CENTER);
        configProgressBar.setIndeterminate(true);
        jPanel1.add(configProgressBar, BorderLayout.SOUTH);
        getContentPane().add(jPanel1, BorderLayout.CENTER);
        pack();
    }

    public void setNeedToDisplay(boolean bNeed){
    	needToDisplay=bNeed;
    }
    
    private void setMeshId(int mId){
    	meshId=mId;
    }
    /**
     * Prints a trace line only; the dialog stays in instanceHash and can be shown again.
     */
    @Override
    public void dispose() {
        System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxxxxx"+"    Dispose called ");
    }

    /**
     * Resets the bar to indeterminate with no text before showing or hiding, so a reused dialog
     * never starts from the previous run's percentage. For a modal dialog, super.setVisible(true)
     * blocks the caller until other code hides it.
     */
    public void setVisible(boolean visible) {
    	System.out.println("Got a request for setVisible("+visible+"). NeedToDisplay="+needToDisplay);
    	if(instanceHash==null){
    		System.out.println("Ignoring setVisible");
    		return;
    	}
    	NmsLogManager.getLogger().fine("Decided NeedToDisplay="+needToDisplay);
        // Normally, the progress bar is INDETERMINATE.  If you set % complete, it sets it to DETERMINATE and it doesn't go back.
        configProgressBar.setIndeterminate(true);
        // Normally, the number % completed string is not shown.  If you set % complete, it sets this to true, and it never goes back.
        configProgressBar.setStringPainted(false);

        // Recorded before the superclass call, which may block for a modal dialog.
        progressDialogUp = visible;
        this.setLocationRelativeTo(topFrame);
        this.requestFocus();
        super.setVisible(visible);
        // dispose() is overridden as a no-op, so release the window through the superclass.
        if (!visible) super.dispose();
    }

    /**
     * Replaces the message: the whole document, from offset 0 to its current length, is removed,
     * then the new text is appended. On an empty document nothing is removed.
     */
    public void setMessageString(String message) {
        if(instanceHash==null){
    		return;
    	}
        Document doc = messageTextArea.getDocument();
        int docStart = 0;
        int docEnd = doc.getLength();
        try {
            doc.remove(docStart, docEnd);
        } catch (BadLocationException e) {
            // Ignore it.
        }
        appendMessageString(message);
    }

    /**
     * Adds text at the end of the message with no separator, so callers supply their own line
     * breaks.
     */
    public void appendMessageString(String message) {
        if(instanceHash==null){
    		return;
    	}
        messageTextArea.append(message);
    }

    /**
     * @param percentageCompleted
     *            Set to a number between 0 to 99 to show the progress. If a negative value is set, it will set the
     *            color to FAILED; if 100, the color will be set to COMPLETED.
     */
    public void setProgressValue(int percentageCompleted) {
        if(instanceHash==null){
    		return;
    	}
        final int MAX_PROGRESS = 100;
        // Setting any value makes the bar determinate and turns on its painted string until
        // setVisible resets both.
        configProgressBar.setIndeterminate(false);
        configProgressBar.setValue(percentageCompleted);
        configProgressBar.setStringPainted(true);

        // Worked cases: 42 paints "42%" in dark blue, 100 paints "Done." in green, and -1 paints
        // "Failed!" in red. The negative value has already been passed to setValue, which
        // JProgressBar keeps within its 0 to 100 range.
        if (percentageCompleted < 0) {
            percentageCompleted = MAX_PROGRESS;
            configProgressBar.setForeground(FAILED_COLOR);
            configProgressBar.setString("Failed!");
        } else if (percentageCompleted == MAX_PROGRESS) {
            configProgressBar.setForeground(COMPLETED_COLOR);
            configProgressBar.setString("Done.");
        } else {
            configProgressBar.setForeground(IN_PROGRESS_COLOR);
            configProgressBar.setString(percentageCompleted + "%");
        }
    }

    /**
     * Lets the dialog be posted as a Runnable, e.g. to the event queue; it shows itself only when
     * needToDisplay is set.
     */
    public void run() {
    	if(needToDisplay){
    		this.setVisible(true);
    	}
    }
    
    /**
     * Demo: shows the non-modal dialog for mesh 0 with a sample message on the event thread.
     */
    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                String tstMessage = "Committing changes to nodes.  Expected time: 14 seconds...";

                MrmGuiProgressDialog theProgressDiag = MrmGuiProgressDialog.getInstance(0);
                theProgressDiag.setMessageString(tstMessage);
                theProgressDiag.setVisible(true);
            }
        });
    }

}
