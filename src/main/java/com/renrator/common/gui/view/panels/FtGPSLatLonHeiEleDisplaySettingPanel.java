/*
 * Builds a settings panel with two titled groups of radio buttons: one for the coordinate format
 * (decimal degrees or degrees, minutes and seconds) and one for the height unit (English or
 * metric). Each group is a ButtonGroup, so exactly one choice per group is selected, starting with
 * decimal and English. Callers read and set the choices through the boolean accessors. A user
 * click reaches actionPerformed, which matches the button by identity and calls its private
 * handler.
 */
package com.renrator.common.gui.view.panels;

import com.renrator.common.gui.i18n.FtI18nBase;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class FtGPSLatLonHeiEleDisplaySettingPanel extends JPanel implements ActionListener
{

  public JRadioButton decimalRB;
  public JRadioButton degreesRB;

  public JRadioButton enlishUnitRB;
  public JRadioButton metricRB;

  private ButtonGroup gpsFormatGroup;
  private ButtonGroup heightFormatGroup;

  public FtGPSLatLonHeiEleDisplaySettingPanel()
  {
    super();
    // A GridLayout with zero rows and one column stacks the two group panels vertically at equal
    // height, however many are added.
    setLayout(new GridLayout(0, 1));
    add(createGPSPanel());
    add(createHeightElevationPanel());
  }

  private JPanel createGPSPanel()
  {
    JPanel panel = new JPanel();
    panel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), FtI18nBase.getBundleString("GPS_Settings")));
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    JPanel gpsFormatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel.add(gpsFormatPanel);

    gpsFormatPanel.add(new JLabel(FtI18nBase.getBundleString("Format") + ":"));
    // The two format buttons sit in their own one-column grid so they stack beside the Format
    // label.
    JPanel decimalDegreesPanel = new JPanel(new GridLayout(0, 1));
    gpsFormatPanel.add(decimalDegreesPanel);
    decimalRB = new JRadioButton(FtI18nBase.getBundleString("Decimal_Degrees_DD_ddddd"));
    decimalRB.addActionListener(this);
    decimalRB.setSelected(true);
    decimalDegreesPanel.add(decimalRB);
    degreesRB = new JRadioButton(FtI18nBase.getBundleString("Degrees_Minutes_Decimal_Seconds"));
    degreesRB.addActionListener(this);
    decimalDegreesPanel.add(degreesRB);

    // Adding both buttons to one ButtonGroup makes selecting one deselect the other.
    gpsFormatGroup = new ButtonGroup();
    gpsFormatGroup.add(decimalRB);
    gpsFormatGroup.add(degreesRB);

    return panel;

  }

  private JPanel createHeightElevationPanel()
  {
    JPanel panel = new JPanel();
    panel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), FtI18nBase.getBundleString("Height_Elevation_Settings")));
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    JPanel heightFormatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel.add(heightFormatPanel);

    heightFormatPanel.add(new JLabel(FtI18nBase.getBundleString("Format") + ":"));

    enlishUnitRB = new JRadioButton(FtI18nBase.getBundleString("English_Unit"));
    enlishUnitRB.addActionListener(this);
    enlishUnitRB.setSelected(true);
    heightFormatPanel.add(enlishUnitRB);
    metricRB = new JRadioButton(FtI18nBase.getBundleString("Metric"));
    metricRB.addActionListener(this);
    heightFormatPanel.add(metricRB);

    heightFormatGroup = new ButtonGroup();
    heightFormatGroup.add(enlishUnitRB);
    heightFormatGroup.add(metricRB);

    return panel;
  }

  public boolean isGpsDecimalMode()
  {
    return decimalRB.isSelected();
  }

  /**
   * In a ButtonGroup, setSelected(false) does not clear a selected button by itself; the true call
   * on the partner moves the selection, so the pair ends with exactly one selected either way.
   */
  public void setGpsDecimalMode(boolean decimal)
  {
    decimalRB.setSelected(decimal);
    degreesRB.setSelected(!decimal);
  }

  /**
   * The height buttons share a group, so false here means the English unit is selected.
   */
  public boolean isMetricMode()
  {
    return metricRB.isSelected();
  }

  public void setMetricMode(boolean metric)
  {
    metricRB.setSelected(metric);
    enlishUnitRB.setSelected(!metric);
  }

  private void handleEnterDecimalMode()
  {
  }

  private void handleEnterDegreeMode()
  {
  }

  private void handleEnterMetricMode()
  {
  }

  private void handleEnterEngUnitMode()
  {
  }

  /**
   * Programmatic setSelected calls do not fire ActionEvents, so the handlers run on user clicks
   * but not on the setters above; sources other than radio buttons are ignored.
   */
  public void actionPerformed(ActionEvent event)
  {

    Object source = event.getSource();

    if (source instanceof JRadioButton)
    {
      if (((JRadioButton) source) == decimalRB)
      {
        handleEnterDecimalMode();
      }
      else if (((JRadioButton) source) == degreesRB)
      {
        handleEnterDegreeMode();
      }
      else if (((JRadioButton) source) == enlishUnitRB)
      {
        handleEnterEngUnitMode();
      }
      else if (((JRadioButton) source) == metricRB)
      {
        handleEnterMetricMode();
      }
    }

  }

}
