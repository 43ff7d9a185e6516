package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class LicenseDetailsPanel extends JPanel {
    private JEditorPane editor;
    /**
     * Relative path resolved against the document base set at the end of init. It is replaced with
     * the alternate image when the lite-mode check returns true.
     */
    private String hotviewImage = "../images/hotviewproTrimmed.gif";
    public LicenseDetailsPanel() {
        init();
    }

    private void init() {

        if(RenratorUtil.isModeHotviewLite()){
            hotviewImage = "../images/hotviewTrimmed.gif";
        }

        final URL aboutUrl = getClass().getResource("/html/about.html");
        final String license = Utils.getLicenseString();
        editor = new JEditorPane();
        editor.addHyperlinkListener(new HyperlinkListener() {

            public void hyperlinkUpdate(HyperlinkEvent hle) {
                // Reacts only to activated clicks on a link whose description is exactly
                // "licenseDetails". Hover events and other links do nothing.
                if (HyperlinkEvent.EventType.ACTIVATED.equals(hle.getEventType()) && hle.getDescription().equals("licenseDetails")) {
                    RenratorActionListenerCollection.expirationDetailsActionPerformed();
                }
            }
        });
        setBackground(Color.white);
        setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));
        setLayout(new BorderLayout());
        editor.setEditable(false);

        HTMLEditorKit htmlEdKit = new HTMLEditorKit();
        // The HTML kit must be installed before setText so the string is parsed as HTML rather
        // than shown as plain text.
        editor.setEditorKit (htmlEdKit);

        editor.setText("<html>"
                + "<head><base href=\"/html/about.html\"></head>"
                + "<body><img src=\"" + hotviewImage + "\" border=\"0\" height=\"71\" width=\"196\">"
                + "<br>"
                + "<br>"
                + "<font face=\"Lucinda Sans Unicode\" size=\"3\">"
                + "<b><br>"
                + license
                + "</b>"
                + "</font>"
                + "<p>"
                + "<font face=\"Arial\" size=\"2\">"
                + "copyright &copy; 2005-2009 " + Utils.getBundleString("Renrator") + ", Inc."
                + "</font>"
                + "</p>"
                + "</body>"
                + "</html>");
        // Points the document base at the about.html resource URL. That is where the relative
        // image path in the markup is resolved from.
        HTMLDocument htmlDocument = (HTMLDocument)editor.getDocument ();
        htmlDocument.setBase (aboutUrl);

        add(editor, BorderLayout.CENTER);
    }
}
