/*
 * Forwards each action event it receives to ScpeConfigModePanel._access$000, along with the panel
 * that was given when the listener was built.
 */
package com.renrator.nms.cpe.client.view.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScpeConfigModePanel$1 implements ActionListener
{
  final ScpeConfigModePanel panel;

  ScpeConfigModePanel$1(ScpeConfigModePanel panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent actionEvent)
  {
    // The stored panel goes first, so the handler acts on that instance.
    ScpeConfigModePanel._access$000(this.panel, actionEvent);
  }
}
