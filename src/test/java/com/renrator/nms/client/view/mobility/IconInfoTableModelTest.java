/*
 * Builds a one-row IconInfoTableModel and finds each column by its localized header, so a header
 * placed over the wrong column makes the value read below it differ. It checks the image value and
 * class, the role and description text, and that Remove starts unticked.
 */
package com.renrator.nms.client.view.mobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.mob.view.IconInfo;

import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.junit.Test;

/**
 * Each column header of the icon customization table names the value shown below it.
 */
public class IconInfoTableModelTest {

	@Test
	public void headersNameTheValuesBelowThem() {
		IconInfoParam param = new IconInfoParam();
		param.setIconInfo(new IconInfo("cam.gif", "Cam1", "Camera pole", 3));
		param.setImage(new ImageIcon());
		ArrayList<IconInfoParam> rows = new ArrayList<IconInfoParam>();
		rows.add(param);
		IconInfoTableModel model = new IconInfoTableModel(rows);

		int imageColumn = model.findColumn(Utils.getBundleString("Image"));
		assertSame(param.getImage(), model.getValueAt(0, imageColumn));
		// A JTable renders a cell as an icon only when the column class reports ImageIcon.
		assertEquals(ImageIcon.class, model.getColumnClass(imageColumn));
		assertEquals("Cam1", model.getValueAt(0, model.findColumn(Utils.getBundleString("Role"))));
		assertEquals("Camera pole", model.getValueAt(0, model.findColumn(Utils.getBundleString("Description"))));
		assertEquals(Boolean.FALSE, model.getValueAt(0, model.findColumn(Utils.getBundleString("Remove"))));
	}
}
