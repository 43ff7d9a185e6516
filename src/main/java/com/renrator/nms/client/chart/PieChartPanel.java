/*
 * A titled Swing panel holding a 3D JFreeChart pie whose slices are treated as percentages of 100.
 * createDataset folds each value into 0..100, stops once the running total passes 100, and fills
 * any shortfall with a "Rest" slice. The label generator shows each slice as "key = N%". Optional
 * colours are applied by slice key at construction, and update replaces the plot's dataset with a
 * freshly built one.
 */
package com.renrator.nms.client.chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class PieChartPanel extends JPanel {

//<editor-fold defaultstate="collapsed" desc="PieChartPanel Variables">
    private JFreeChart chart;
    //</editor-fold>

    public PieChartPanel(HashMap<String, Integer> values, String title, int width, int height) {
        // Same as the full constructor, but keeps JFreeChart's default slice colours.
        this(values, title, width, height, null);
    }

    public PieChartPanel(HashMap<String, Integer> values, String title, int width, int height, Color colors[]) {
        this.setBorder(BorderFactory.createTitledBorder(title));
        this.setMinimumSize(new Dimension(width, height));
        this.setPreferredSize(new Dimension(width, height));
        this.setLayout(new BorderLayout());
        PieDataset ds = createDataset(values);
        chart = createChart(ds);
        // Colours are set only here, keyed by the slice keys of this first dataset. PiePlot keeps
        // section paints by key, so later datasets reusing those keys keep their colours.
        if (colors != null) {
            updateColor(ds, colors);
        }
        ChartPanel pieChartPanel = new ChartPanel(chart);
        pieChartPanel.setPreferredSize(new Dimension(width, height));
        this.add(pieChartPanel);
        this.setBackground(new Color(255,255,255));
    }

    /**
     * Also stores the chart in the field, which updateColor and update read. The legend and
     * tooltips are on, and an empty dataset shows the no-data message.
     */
    private JFreeChart createChart(final PieDataset pieDataset) {
        chart = ChartFactory.createPieChart3D("", // chart title
                pieDataset, // data
                true, // include legend
                true, false);
        PiePlot plot = (PiePlot) chart.getPlot();
        plot.setLabelFont(new Font("SansSerif", Font.PLAIN, 12));
        plot.setNoDataMessage("No data available");
        plot.setCircular(true);
        plot.setLabelGap(0.02);
        plot.setLabelGenerator(new LabelGenerator());
        return chart;
    }

    /**
     * Colours are not reapplied here, and the plot background is set to white on each update.
     */
    public void update(final HashMap<String, Integer> values) {
        PiePlot plot = (PiePlot) this.chart.getPlot();

        DefaultPieDataset ds = (DefaultPieDataset) createDataset(values);
        plot.setDataset(ds);
        plot.setBackgroundPaint(Color.WHITE);
    }

    /**
     * A value of exactly 100 is kept; any other value is taken modulo 100 and made positive, so
     * 250 becomes 50, -130 becomes 30 and 200 becomes 0. Once the running total exceeds 100, the
     * current key gets only what is left and later keys are dropped. For example, {a=60, b=70}
     * gives a=60 and b=40 with no Rest, while {a=15, b=15} gives Rest=70.
     */
    private PieDataset createDataset(HashMap<String, Integer> values) {
        DefaultPieDataset pieDataset = new DefaultPieDataset();
        int total = 0;
        if (values != null) {
            for (String key : values.keySet()) {
                int v = ((values.get(key) == 100) ? 100 : (values.get(key)) % 100);

                if (v < 0) {
                    v *= -1;
                }
                total += v;
                if (total > 100) {
                    pieDataset.setValue(key, new Double(100 - total + v));
                    break;
                } else {
                    pieDataset.setValue(key, new Double(v));
                }
            }
        }
        if(total < 100){
            pieDataset.setValue("Rest", new Double( 100 - total));
        }
        return pieDataset;
    }

    private void updateColor(final PieDataset dataset, final Color[] colors) {
        // Slice i gets colors[i % colors.length], so with 3 slices and 2 colours the third slice
        // reuses colors[0]. A Rest slice counts as a slice.
        List<Comparable> keys = dataset.getKeys();
        for (int i = 0; i < keys.size(); i++) {
            int aInt = i % colors.length;
            ((PiePlot) chart.getPlot()).setSectionPaint(keys.get(i), colors[aInt]);
        }
    }

//<editor-fold defaultstate="collapsed" desc="class LabelGenerator">
    class LabelGenerator implements PieSectionLabelGenerator {

        @Override
        public String generateSectionLabel(final PieDataset dataset, final Comparable key) {
            String labelResult = null;
            // intValue truncates the percentage, so 33.9 would show as 33.
            labelResult = key.toString() + " = " + dataset.getValue(key).intValue() + "%";
            return labelResult;
        }

        @Override
        public AttributedString generateAttributedSectionLabel(PieDataset pd, Comparable cmprbl) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
//</editor-fold>
//<editor-fold defaultstate="collapsed" desc="main">
    public static void main(final String args[]) {
        // Demo: two slices with random values from 0 to 99, refreshed every 2 seconds. When their
        // sum passes 100 the second slice is trimmed; otherwise Rest fills the remainder.
        LinkedHashMap<String, Integer> values = new LinkedHashMap<>();
        values.put("1", 15);
        values.put("2", 15);
        Color colors[] = {Color.GREEN, Color.BLUE};
        PieChartPanel panel = new PieChartPanel(values, "Average", 400, 300, colors);
        JFrame f = new JFrame();
        f.getContentPane().add(panel);
        f.pack();
        f.setVisible(true);
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        while (true) {
            values = new LinkedHashMap<>();
            values.put("1", new Random().nextInt(100));
            values.put("2", new Random().nextInt(100));
            panel.update(values);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
                Logger.getLogger(PieChartPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
//</editor-fold>
}
