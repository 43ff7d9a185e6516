/*
 * Shows a route as a single table row: sequence id 1, plus the static node IPs of the footprints
 * in list order, joined by " -> ". The constructor builds the model, creates the table panel, and
 * wires it in initData. It then enlarges the row height as the path grows, so the text-pane
 * renderer on the path column has room to wrap. initComponents must run before initData, which
 * casts the panel it creates.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.cis.CisRatReportFootPrint;
import com.renrator.nms.client.model.FtNmsTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.help.HelpInterface;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * This panel shows the route path between source and destination.
 */
public class CisRatReportSeqTablePanel extends JPanel implements HelpInterface {

	private static final String[] columns = new String[] { Utils.getBundleString("Seq_Id"), Utils.getBundleString("Route_path") };

	private static final String[] columnTooltips = new String[] { Utils.getBundleString("Seq_Id"), Utils.getBundleString("Route_path") };

	/**
	 * The path column is eight times as wide as the id column, since it holds the whole joined
	 * route.
	 */
	private static final int[] columnWidths = new int[] { 50, 400 };

	private static final Class[] types = new Class[] { Integer.class, String.class };

	private FtNmsTableModel ratReportSeqTableModel;

	private static String HELP_TOPIC_ID = "";

	/**
	 * 
	 * @param maxDurationSortedList
	 */
	public CisRatReportSeqTablePanel(List<CisRatReportFootPrint> maxDurationSortedList) {
		// The model is built before initComponents because the table panel is created around it.
		ratReportSeqTableModel = new FtNmsTableModel(columns, columnTooltips, columnWidths, types, getSeqTableData(maxDurationSortedList));
		initComponents();
		initData();
		int singleRowHeight = coverageGapPanel.getTable().getRowHeight();
		// Row height = (nodes / 5, integer division) x single height, plus two single heights. For
		// example, 12 nodes with a 16 px row give 2 x 16 + 32 = 64 px. An empty list still gets
		// two single heights.
		coverageGapPanel.getTable().setRowHeight((maxDurationSortedList.size() / 5) * singleRowHeight + (singleRowHeight * 2));

	}

	/**
	 * Table Data for route path node 1 -> node 2 -> node 3 -> ... -> node n
	 * 
	 * @param maxDurationSortedList
	 * @return
	 */
	private Object[][] getSeqTableData(List<CisRatReportFootPrint> maxDurationSortedList) {
		// There is always exactly one row, whatever the list size. An empty list gives an empty
		// path string.
		Object[][] data = new Object[1][2];
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < maxDurationSortedList.size(); i++) {
			sb.append(RenratorIpAddress.getIpAddressString(maxDurationSortedList.get(i).getStaticNodeIp()));
			// The arrow goes between entries but not after the last. For example, three nodes give
			// "a -> b -> c".
			if (i + 1 != maxDurationSortedList.size()) {
				sb.append(" -> ");
			}
		}
		data[0][0] = 1;
		data[0][1] = sb.toString();
		return data;
	}

	private void initData() {
		coverageGapPanel = (RenratorJTablePanel) coverageGapTablePanel;
		coverageGapPanel.setColumnWidthAndTooltips();
		coverageGapPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// The path column gets the JTextPane renderer, so a long route wraps inside the taller row
		// instead of being cut off.
		coverageGapPanel.getTable().getColumnModel().getColumn(1).setCellRenderer(new MyTableCellRenderer());
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}

	private JPanel coverageGapTablePanel;

	private JPanel jPanel1;

	private RenratorJTablePanel coverageGapPanel;

	private void initComponents() {

		jPanel1 = new JPanel();
		coverageGapTablePanel = new RenratorJTablePanel(ratReportSeqTableModel);

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setMaximumSize(new Dimension(500, 600));
		setMinimumSize(new Dimension(500, 600));
		setPreferredSize(new Dimension(500, 600));
		setLayout(new BorderLayout());

		jPanel1.setBorder(BorderFactory.createTitledBorder(""));
		jPanel1.setPreferredSize(new Dimension(500, 600));
		jPanel1.setLayout(new BorderLayout());

		coverageGapTablePanel.setMinimumSize(new java.awt.Dimension(600, 700));
		coverageGapTablePanel.setPreferredSize(new java.awt.Dimension(600, 700));

		jPanel1.add(coverageGapTablePanel, BorderLayout.CENTER);

		add(jPanel1, BorderLayout.CENTER);
	}

	/**
	 * help interface method implementation
	 */
	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

	public String toString() {
		return Utils.getBundleString("Seq_table");
	}

	/**
	 * One text pane instance is reused for every cell it renders, and its text is reset on each
	 * call. The value must be non-null, because toString is called on it.
	 */
	class MyTableCellRenderer extends JTextPane implements TableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setText(value.toString());
			StyledDocument doc = getStyledDocument();
			SimpleAttributeSet center = new SimpleAttributeSet();
			StyleConstants.setAlignment(center, StyleConstants.ALIGN_LEFT);
			// Left alignment is applied over the whole text. Passing false merges it with the
			// existing paragraph attributes instead of replacing them.
			doc.setParagraphAttributes(0, doc.getLength(), center, false);
			this.setDocument(doc);
			return this;
		}
	}
}
