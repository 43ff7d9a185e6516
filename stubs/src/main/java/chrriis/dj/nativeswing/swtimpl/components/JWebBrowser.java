package chrriis.dj.nativeswing.swtimpl.components;

import chrriis.dj.nativeswing.NSOption;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

/**
 * Stand-in for the DJ Native Swing web browser component: shows pages in a Swing
 * JEditorPane (plain HTML, links followed on click).
 */
public class JWebBrowser extends JPanel {

    private final JEditorPane editorPane = new JEditorPane();

    public JWebBrowser(NSOption... options) {
        super(new BorderLayout());
        editorPane.setEditable(false);
        editorPane.setContentType("text/html");
        editorPane.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
                navigate(e.getURL().toString());
            }
        });
        add(new JScrollPane(editorPane), BorderLayout.CENTER);
    }

    /** The stand-in has no menu bar; nothing to show or hide. */
    public void setMenuBarVisible(boolean visible) {
    }

    public boolean navigate(String url) {
        try {
            editorPane.setPage(url);
            return true;
        } catch (IOException e) {
            editorPane.setContentType("text/html");
            editorPane.setText("<html><body>Page not found: " + url + "</body></html>");
            return false;
        }
    }

    public void setHTMLContent(String html) {
        editorPane.setContentType("text/html");
        editorPane.setText(html);
    }
}
