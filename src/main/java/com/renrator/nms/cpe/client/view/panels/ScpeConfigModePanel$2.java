/*
 * Forwards each action event it receives to ScpeConfigModePanel._access$100, along with the panel
 * that was given when the listener was built.
 */
package com.renrator.nms.cpe.client.view.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScpeConfigModePanel$2 implements ActionListener
{
  final ScpeConfigModePanel panel;

  ScpeConfigModePanel$2(ScpeConfigModePanel panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent actionEvent)
  {
    // The stored panel goes first, so the handler acts on that instance.
    ScpeConfigModePanel._access$100(this.panel, actionEvent);
  }
}
