/*
 * Hosts closable internal frames on a JDesktopPane, each paired with a tab of the same title above
 * it. The title is the shared key: titleMap maps titles to frames, selecting a frame selects its
 * tab, and changing the tab selects its frame. createInternalFrame adds the tab and frame
 * together, and closing a frame asks the user to confirm, runs an optional callback, then removes
 * both. A Window menu, exposed through getWindowMenu, offers next-window, cascade, tile and
 * drag-mode actions over the desktop's non-iconified frames.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.RenratorTabbedPane;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class FtDesktopPane extends JPanel {

    private JDesktopPane desktopPane;
    private RenratorTabbedPane ftTabbedPane;
    /**
     * Title-to-frame index; because the title is the key, a second frame with the same title
     * replaces the first one's entry.
     */
    private HashMap<String, FtInternalFrame> titleMap;
    private JMenu windowMenu;
    /**
     * Offset for the next new frame's top-left corner, advanced by frameDistance after each frame
     * is created.
     */
    private int nextFrameX;
    private int nextFrameY;
    /**
     * Height of a frame's title bar and border (frame height minus content-pane height), measured
     * from the last created frame and reused as the cascade step; it is 0 until a frame exists.
     */
    private int frameDistance;

    public FtDesktopPane() {
        super();
        this.setLayout(new BorderLayout());
        setBackground(NmsLookandFeel.BACKGROUND);
        desktopPane = new JDesktopPane();
        ftTabbedPane = new RenratorTabbedPane();
        titleMap = new HashMap<String, FtInternalFrame>();
        ftTabbedPane.addChangeListener(new TabChangeListener());

        desktopPane.setBackground(NmsLookandFeel.BACKGROUND);
        add(ftTabbedPane, BorderLayout.NORTH);
        add(desktopPane, BorderLayout.CENTER);

        // The menu is only built here; a caller has to add it to a menu bar through getWindowMenu.
        windowMenu = new JMenu("Window");
        windowMenu.setMnemonic(KeyEvent.VK_W);

        // Create window options navigation menu
        JMenuItem nextItem = new JMenuItem("Next");
        nextItem.setMnemonic(KeyEvent.VK_N);
        nextItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                selectNextWindow();
            }
        });
        windowMenu.add(nextItem);

        // Create window options layout menu
        JMenuItem cascadeItem = new JMenuItem("Cascade");
        cascadeItem.setMnemonic(KeyEvent.VK_C);
        cascadeItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                cascadeWindows();
            }
        });
        windowMenu.add(cascadeItem);

        JMenuItem tileItem = new JMenuItem("Tile");
        tileItem.setMnemonic(KeyEvent.VK_T);
        tileItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                tileWindows();
            }
        });
        windowMenu.add(tileItem);
        final JCheckBoxMenuItem dragOutlineItem = new JCheckBoxMenuItem(
                "Drag Outline");
        dragOutlineItem.setMnemonic(KeyEvent.VK_D);
        dragOutlineItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                // A checked item selects outline dragging, where only a frame outline moves during
                // a drag; unchecked means live dragging.
                setDragMode(dragOutlineItem.isSelected() ? JDesktopPane.OUTLINE_DRAG_MODE
                        : JDesktopPane.LIVE_DRAG_MODE);
            }
        });
        windowMenu.add(dragOutlineItem);
    }

    public void createInternalFrame(Component c, String title) {
        createInternalFrame(c, title, null);
    }

    class TabChangeListener implements ChangeListener {

        public void stateChanged(ChangeEvent evt) {
            tabChanged();
        }
    }

    public void createInternalFrame(Component c, final String title, final Runnable r) {
        // The tab has no component and serves only as a title selector; the frames themselves live
        // in the desktop pane.
        ftTabbedPane.add(title, null);

        final FtInternalFrame iframe = new FtInternalFrame(title, true, // resizable
                true, // closable
                true, // maximizable
                true);// iconifiable
        iframe.add(c, BorderLayout.CENTER);
        // The close button does nothing on its own; the closing listener below decides whether the
        // frame is removed, so answering No leaves it open.
        iframe.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);

        titleMap.put(title, iframe);

        // JInternalFrame is added to the JDesktopPane.
        getDesktopPane().add(iframe);
        iframe.setFrameIcon(new ImageIcon("document.gif"));

        // Handle the closing of a frame.
        iframe.addInternalFrameListener(new InternalFrameAdapter() {

            @Override
            public void internalFrameClosing(InternalFrameEvent e) {
                // Ask the user whether to close the view.
                int result = JOptionPane.showInternalConfirmDialog(iframe, Utils.getBundleString("do_you_want_to_close_the_view"),
                        Utils.getBundleString("Close") + " ?", JOptionPane.YES_NO_OPTION);

                if (result == JOptionPane.YES_OPTION) {
                    try {
                        if (r != null) {
                            // The optional callback runs before removal; if it throws, the catch
                            // skips the removal and the frame stays open.
                            r.run();
                        }
                        // The current title entry is saved, this frame is mapped so that
                        // removeInternalFrame disposes this frame, and a different frame that held
                        // the title is then mapped again.
                        FtInternalFrame mapped = titleMap.get(iframe.getTitle());
                        titleMap.put(iframe.getTitle(), iframe);
                        removeInternalFrame(iframe.getTitle());
                        if (mapped != null && mapped != iframe) {
                            titleMap.put(iframe.getTitle(), mapped);
                        }
                    } catch (Exception ex) {
                        Debug.error(ex);
                    }
                }
            }
        });

        iframe.addVetoableChangeListener(new VetoableChangeListener() {

            public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
                String name = event.getPropertyName();
                Object value = event.getNewValue();
                if (name.equals(JInternalFrame.IS_CLOSED_PROPERTY) && value.equals(true)) {
                }
                // When this frame becomes selected, the first tab with the same title is selected
                // too; the tab listener then calls selectWindow on this frame, which is already
                // selected. The change is never vetoed.
                if (name.equals(JInternalFrame.IS_SELECTED_PROPERTY) && value.equals(true)) {
                    int tabIndex = -1;
                    for (int i = 0; i < ftTabbedPane.getTabCount(); i++) {
                        String sTitle = ftTabbedPane.getTitleAt(i);
                        if (sTitle != null && sTitle.equals(iframe.getTitle())) {
                            tabIndex = i;
                            break;
                        }
                    }
                    if (tabIndex != -1) {
                        ftTabbedPane.setSelectedIndex(tabIndex);
                    }
                    return;
                }
            }
        });

        // Size the frame to fill the desktop pane.
        int width = getDesktopPane().getWidth();
        int height = getDesktopPane().getHeight();

        // The new frame is as large as the desktop pane at this moment and is placed at the
        // current offset.
        iframe.reshape(nextFrameX, nextFrameY, width, height);
        iframe.show();
        try {
            // A vetoed selection is ignored; the frame stays shown but unselected.
            iframe.setSelected(true);
        } catch (PropertyVetoException pve) {
        }

        frameDistance = iframe.getHeight() - iframe.getContentPane().getHeight();
        nextFrameX += frameDistance;
        nextFrameY += frameDistance;
        // Because the frame is as wide and tall as the desktop, any positive offset passes the
        // edge, so the offset goes back to 0 and the next frame also opens at the corner.
        if (nextFrameX + width > getDesktopPane().getWidth()) {
            nextFrameX = 0;
        }
        if (nextFrameY + height > getDesktopPane().getHeight()) {
            nextFrameY = 0;
        }
    }

    public void selectNextWindow() {
        // Nothing happens when no frame is selected, or when every other frame is iconified.
        JInternalFrame[] frames = getDesktopPane().getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].isSelected()) {
                // Find next visible window
                int next = (i + 1) % frames.length;
                while (next != i) {
                    if (!frames[next].isIcon()) {
                        try {
                            // Show window and bring to front
                            frames[next].setSelected(true);
                            frames[next].toFront();
                            // Place the previous frame to back
                            frames[i].toBack();
                            // The return stops the outer loop, so only one step is taken even
                            // after the selection moves to a later frame.
                            return;
                        } catch (PropertyVetoException ignored) {
                        }
                    }
                    next = (next + 1) % frames.length;
                }
            }
        }
    }

    public void tileWindows() {

        // Find out how many visible (non-iconified) frames there are
        JInternalFrame allFrames[] = getDesktopPane().getAllFrames();

        int frameCount = 0;
        for (JInternalFrame aFrame : allFrames) {
            if (!aFrame.isIcon()) {
                frameCount++;
            }
        }
        // The early return also keeps the divisions below from dividing by zero rows.
        if (frameCount == 0) {
            return;
        }
        // Example: 5 frames give rows = 2, cols = 5 / 2 = 2 and extra = 1, so each frame starts at
        // half the width and half the height.
        int rows = (int) Math.sqrt(frameCount);
        int cols = frameCount / rows;
        int extra = frameCount % rows;

        int width = getDesktopPane().getWidth() / cols;
        int height = getDesktopPane().getHeight() / rows;
        int r = 0;
        int c = 0;
        // Frames fill a column from top to bottom and then move right; once the column index
        // reaches cols - extra, the remaining columns get one more row.
        for (JInternalFrame allFrame : allFrames) {
            if (!allFrame.isIcon()) {
                try {
                    allFrame.setMaximum(false);
                    allFrame.reshape(c * width, r * height, width, height);
                    r++;
                    if (r == rows) {
                        r = 0;
                        c++;
                        // Continuing the example: after 2 frames c becomes 1 = 2 - 1, so rows
                        // becomes 3 and the height becomes a third; the second column then holds 3
                        // frames.
                        if (c == cols - extra) {
                            // start adding an extra row
                            rows++;
                            height = getDesktopPane().getHeight() / rows;
                        }
                    }
                } catch (PropertyVetoException ignored) {
                }
            }
        }
    }

    public void cascadeWindows() {
        int x = 0;
        int y = 0;
        // Every cascaded frame is half the desktop's width and height, shifted down and right by
        // frameDistance from the frame before it.
        int width = getDesktopPane().getWidth() / 2;
        int height = getDesktopPane().getHeight() / 2;
        JInternalFrame allFrames[] = getDesktopPane().getAllFrames();
        for (JInternalFrame allFrame : allFrames) {
            if (!allFrame.isIcon()) {
                try {
                    allFrame.setMaximum(false);
                    allFrame.reshape(x, y, width, height);
                    x += frameDistance;
                    y += frameDistance;
                    // Cascade the windows down and to the right
                    if (x + width > getDesktopPane().getWidth()) {
                        x = 0;
                    }
                    if (y + height > getDesktopPane().getHeight()) {
                        y = 0;
                    }
                } catch (PropertyVetoException pve) {
                }
            }
        }
    }

    public void removeInternalFrame(String title) {
        // Expects a title that is in titleMap; the frame lookup here has no null check.
        JInternalFrame frame = (JInternalFrame) titleMap.get(title);
        // Remove the title from the tab list
        int tabIndex = -1;
        // The loop does not stop at the first match, so the last tab with this title is the one
        // removed.
        for (int i = 0; i < ftTabbedPane.getTabCount(); i++) {
            String sTitle = ftTabbedPane.getTitleAt(i);
            if (sTitle != null && sTitle.equals(title)) {
                tabIndex = i;
            }
        }
        if (tabIndex != -1) {
            ftTabbedPane.remove(tabIndex);
        }
        titleMap.remove(title);
        getDesktopPane().remove(frame);
        frame.dispose();
    }

    public void selectWindow(String title) {
        // Unknown titles are ignored; a vetoed selection is ignored too.
        JInternalFrame frame = (JInternalFrame) titleMap.get(title);
        if (frame != null) {
            try {
// Show window and bring to front
                frame.setSelected(true);
                frame.toFront();
            } catch (PropertyVetoException ignored) {
            }
        }
    }

    public void setMenuBarForWindow(String title, JMenuBar menuBar) {
        JInternalFrame frame = (JInternalFrame) titleMap.get(title);
        if (frame != null) {
            try {
                // Any failure while setting the menu bar is swallowed, and an unknown title does
                // nothing.
                frame.setJMenuBar(menuBar);
            } catch (Exception ex) {
            }
        }

    }

    public Component getIFrameComponent(String title) {
        FtInternalFrame frame = titleMap.get(title);
        if (frame != null) {

            // Returns the component that FtInternalFrame reports as inserted, or null when no
            // frame has this title.
            return frame.getInsertedComponent();
        }
        return null;
    }

    public void tabChanged() {
        // With tabs present, the selected tab's title picks the frame to bring forward; while tabs
        // are removed down to none, this step is skipped.
        if (ftTabbedPane.getTabCount() > 0) {
            String title = ftTabbedPane.getTitleAt(ftTabbedPane.getSelectedIndex());
            selectWindow(title);
        }

    }

    public JDesktopPane getDesktopPane() {
        return desktopPane;
    }

    public void setDragMode(int dragMode) {
        getDesktopPane().setDragMode(dragMode);
    }

    public JMenu getWindowMenu() {
        return windowMenu;
    }
}
