/*
 * Shows a VT100 terminal for a running process in its own window, reading from and writing to the
 * given streams. The constructor builds the terminal and scroll pane, and makeItVisible shows the
 * window and focuses it. Closing the window, or a failed setup, calls the ProcessRunner's
 * timerTimedOut and removes its process from the shared processVector.
 */
package com.renrator.nms.client.terminal;

import com.renrator.nms.client.RenratorNMS;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class telnet extends JFrame
{
  private ProcessRunner pr;

  private VT100Telnet x;

  public void makeItVisible(Frame iFrame)
  {
    pack();
    setLocationRelativeTo(iFrame);
    setVisible(true);
    setResizable(false);
    // Focus is requested after setVisible, so the terminal can take keystrokes once the window is
    // on screen.
    x.setFocusable(true);
    x.requestFocus();
  }

  telnet(InputStream iInputStream, OutputStream iOutputStream,
      String iTitle, ProcessRunner iPr)
  {
    super("Telnet: " + iTitle);
    pr = iPr;
    try
    {
      x = new VT100Telnet(iInputStream, iOutputStream);
      // GridLayout ignores the BorderLayout.CENTER constraint below, and its one cell fills the
      // frame with the scroll pane.
      setLayout(new GridLayout(1, 1));

     JScrollPane jsp = new JScrollPane(x);
      jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      add(jsp, BorderLayout.CENTER);

      addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent evt)
        {
          setVisible(false);
          dispose();
          // The same cleanup as in the catch block, so the process is dropped from processVector
          // whichever way the window ends.
          pr.timerTimedOut();
          RenratorNMS.getInstance().processVector
              .remove(pr.getProcess().getProcess());
        }
      });
    }
    catch (Exception iE1)
    {
      System.out.println("telnet caught exception " + iE1.getMessage());
      pr.timerTimedOut();
      RenratorNMS.getInstance().processVector.remove(pr.getProcess()
          .getProcess());
    }
  }
}
