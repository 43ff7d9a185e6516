/*
 * Wraps a caller-supplied component in a dialog whose bottom bar holds a logo, an OK button, a
 * Help button shown only when help exists for the content, and an optional legend popup. Every
 * constructor stores the content and legend before building the layout, because initComponents
 * reads both. OK, Escape and the window close box all lead to doClose, which hides the dialog,
 * releases the content and then disposes the dialog.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.util.FtNmsLegendPopup;
import com.renrator.nms.client.util.FtNmsLegendCollection;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.help.HelpInterface;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.mrm.gui.CustomerRegistrationPanel;
import com.renrator.nms.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class StatusDialog extends JDialog {

    private JPanel bottomPanel;
    private JPanel buttonPanel;
    private JButton helpButton;
    private JButton okButton;
    private JPanel statusPanel;
    /**
     * Placed in the dialog's centre; its type also decides whether Help is offered and what
     * closing does.
     */
    private JComponent content;
    /**
     * When null, the status row holds only glue and shows no legend.
     */
    private FtNmsLegendPopup legendPopup;

    public StatusDialog(java.awt.Frame parent, boolean modal, String titleStr,
            JComponent content) {
        // A null label keeps the bundle "OK" text, and a null legend leaves the status row empty.
        this(parent, modal, titleStr, null, content, null);
    }

    public StatusDialog(java.awt.Frame parent, boolean modal, String titleStr,
            String buttonlabel, JComponent content) {
        this(parent, modal, titleStr, buttonlabel, content, null);
    }

    public StatusDialog(java.awt.Frame parent, boolean modal, String titleStr,
            boolean buttonHide, JComponent content) {
        // With buttonHide true the OK button is hidden, so only Escape or the window close box can
        // dismiss the dialog.
        this(parent, modal, titleStr, buttonHide, content, null);
    }

    public StatusDialog(java.awt.Frame parent, boolean modal, String titleStr,
            JComponent content, FtNmsLegendPopup legendPopup) {
        this(parent, modal, titleStr, null, content, legendPopup);
    }

    public StatusDialog(java.awt.Frame parent, boolean modal, String titleStr,
            String buttonlabel, JComponent content,
            FtNmsLegendPopup legendPopup) {
        super(parent, titleStr, modal);
        // Escape is bound on the root pane, which already exists here, so it can be registered
        // before the components are built.
        addCancelByEscapeKey();

        // Both fields must be set before initComponents, which adds content to the pane and checks
        // legendPopup.
        this.content = content;
        this.legendPopup = legendPopup;

        initComponents();
        // Without a label, the bundle text set in initComponents stays.
        if (buttonlabel != null) {
            okButton.setText(buttonlabel);
        }
        // Runs after pack, so centring on the parent uses the packed size.
        setLocationRelativeTo(parent);
        requestFocus();
        // Help stays hidden unless the content implements HelpInterface and its topic resolves to
        // non-null help. The help action casts content to HelpInterface, so this check keeps that
        // cast valid.
        helpButton.setVisible(false);
        if (content instanceof HelpInterface) {

            String help = HelpManager.getInstance().getHelpFromTopic(
                    ((HelpInterface) content).getHelpTopicId());
            helpButton.setVisible(help != null);
        }
        // The parent frame is passed to HelpManager on every construction, even when no Help
        // button is shown.
        HelpManager.getInstance().setOwner(parent);
    }

    public StatusDialog(java.awt.Frame parent, boolean modal, String titleStr,
            boolean buttonhide, JComponent content,
            FtNmsLegendPopup legendPopup) {
        super(parent, titleStr, modal);
        addCancelByEscapeKey();

        this.content = content;
        this.legendPopup = legendPopup;

        initComponents();
        // Hiding OK does not remove the Escape binding, which still calls the OK handler.
        if (buttonhide) {
            okButton.setVisible(false);
        } else {
            okButton.setVisible(true);
        }
        setLocationRelativeTo(parent);
        requestFocus();
        helpButton.setVisible(false);
        if (content instanceof HelpInterface) {

            String help = HelpManager.getInstance().getHelpFromTopic(
                    ((HelpInterface) content).getHelpTopicId());
            helpButton.setVisible(help != null);
        }
        HelpManager.getInstance().setOwner(parent);
    }

    private void initComponents() {
        bottomPanel = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        helpButton = new javax.swing.JButton();
        statusPanel = new javax.swing.JPanel();

        // The window listener sends close-box clicks through doClose, so content cleanup also runs
        // on that path.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        bottomPanel.setLayout(new BorderLayout());

        getContentPane().add(content, BorderLayout.CENTER);

        // The 20-pixel top margin separates the buttons from the content above.
        buttonPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(20,
                1, 1, 1));
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));

        ImageIcon imageIcon;
        // The alternate logo is used only when the build is rebranded and the brand check also
        // passes.
        if (NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode())
            imageIcon = new ImageIcon(getClass().getResource(
                    "/images/forode_logo.gif"));
        else
            imageIcon = new ImageIcon(getClass().getResource(
                    "/images/renratorLogoSmall.gif"));

        // With no border, fill or focus ring, the logo button looks like a plain image; it has no
        // action listener.
        JButton iconMenu = new JButton(imageIcon);
        iconMenu.setFocusPainted(false);
        iconMenu.setMargin(new Insets(0, 0, 0, 0));
        iconMenu.setBorderPainted(false);
        iconMenu.setContentAreaFilled(false);

        buttonPanel.add(iconMenu);
        // Glue takes the spare width, pushing OK and Help to the right edge.
        buttonPanel.add(Box.createHorizontalGlue());

        okButton.setText(com.renrator.nms.client.util.Utils
                .getBundleString("OK"));
        okButton.setToolTipText(com.renrator.nms.client.util.Utils
                .getBundleString("Dismiss_this_window."));
        // Enter therefore triggers OK and closes the dialog.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        helpButton.setText(com.renrator.nms.client.util.Utils
                .getBundleString("Help"));
        helpButton.setToolTipText(com.renrator.nms.client.util.Utils
                .getBundleString("Help"));

        getRootPane().setDefaultButton(okButton);
        helpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(helpButton);

        bottomPanel.add(buttonPanel, BorderLayout.SOUTH);

        statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.LINE_AXIS));
        // The legend sits at the left, and the glue after it fills the rest of the row.
        if (legendPopup != null) {
            statusPanel.add(FtNmsLegendCollection.addLegendPopup(legendPopup));
        }
        statusPanel.add(Box.createHorizontalGlue());
        bottomPanel.add(statusPanel, BorderLayout.CENTER);

        getContentPane().add(bottomPanel, java.awt.BorderLayout.SOUTH);

        // Sizes the dialog to its children's preferred sizes, so it must come after every
        // component is added.
        pack();
    }

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        doClose();
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        doClose();
    }

    private void helpButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The Help button is made visible only for HelpInterface content, so a click always finds
        // this cast valid.
        HelpInterface foo = (HelpInterface) content;
        HelpManager.getInstance().showHelp(foo.getHelpTopicId());
    }

    public void doClose() {
        // The dialog is hidden first, so it disappears even on the path that ends the process.
        this.setVisible(false);

        // Closing the customer registration dialog ends the application
        if (content instanceof CustomerRegistrationPanel) {
            // Ending the JVM here means the dispose steps below never run for that panel.
            System.exit(0);
        }

        // The content releases its own resources before the dialog itself is disposed.
        if (content instanceof Disposable) {
            ((Disposable) content).dispose();
        }

        dispose();
    }

    public void setPanelBackground(final Color c) {
        // Only the button row changes colour; the status row and the content keep their own
        // backgrounds.
        buttonPanel.setBackground(c);
    }

    private void addCancelByEscapeKey() {
        final ActionListener actionListener = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Escape behaves exactly like pressing OK.
                okButtonActionPerformed(evt);
            }

        };

        final KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

        final JRootPane rootPane = getRootPane();

        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child has focus.
        rootPane.registerKeyboardAction(actionListener, stroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Opens a modal dialog on the event thread around an empty panel, so the dialog
                // shows no Help button and keeps the default OK label.
                new StatusDialog(new javax.swing.JFrame(), true, "Test",
                        new JPanel()).setVisible(true);
            }
        });
    }
}
