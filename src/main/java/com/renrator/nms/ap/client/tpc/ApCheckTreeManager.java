/*
 * Turns a JTree into a check-box tree. It installs a renderer that wraps the tree's existing
 * renderer and allows only one selected row. It stores a letter-keyed map of Metal icons under the
 * client property "JTree.icons" and registers this object as the tree's mouse and selection
 * listener. A press inside the check-box-wide strip at a row's left edge flips that ApTreeNode's
 * selected flag, tells the DefaultTreeModel the node changed, and repaints, and the renderer then
 * reads the flag back into its check box. Every node must be an ApTreeNode and the model a
 * DefaultTreeModel, because both are cast without checks.
 */
package com.renrator.nms.ap.client.tpc;

import com.renrator.nms.client.view.ImageCollectionManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.metal.MetalIconFactory;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ApCheckTreeManager extends MouseAdapter implements
		TreeSelectionListener {
	/**
	 * The constructor replaces this with the tree passed in, and all listener work and casts act
	 * on that tree.
	 */
	private JTree tree = new JTree();

	/**
	 * Pixel width of a default check box, used as the clickable strip. For example, with a width
	 * of 21 and a row starting at x=40, presses at x 40 to 61 toggle the node and presses further
	 * right do not.
	 */
	int hotspot = new JCheckBox().getPreferredSize().width;

	public ApCheckTreeManager(final JTree tree) {

		this.tree = tree;
		// The tree's previous renderer is handed to the new one as its delegate.
		tree.setCellRenderer(new CheckTreeCellRenderer(tree.getCellRenderer()));
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The renderer looks up this map by an ApTreeNodeInfo's icon name when that info carries
		// no icon of its own.
		tree.putClientProperty("JTree.icons", makeIcons());
		tree.addMouseListener(this);
		tree.addTreeSelectionListener(this);
	}

	public void mousePressed(MouseEvent me) {
		TreePath path = tree.getPathForLocation(me.getX(), me.getY());
		// getPathForLocation gives null for points outside every row's bounds, so presses on empty
		// space do nothing.
		if (path == null)
			return;
		// Presses to the right of the check-box strip return here and are left to normal tree
		// selection.
		if (me.getX() > tree.getPathBounds(path).x + hotspot)
			return;

		boolean isSelected;
		tree.getRowForLocation(me.getX(), me.getY());
		if (path != null) {
			// The flag is inverted from its current value, so each press toggles it.
			ApTreeNode node = (ApTreeNode) path.getLastPathComponent();
			isSelected = (!node.isSelected());
			node.setSelected(isSelected);
			((DefaultTreeModel) tree.getModel()).nodeChanged(node);
			tree.revalidate();
			tree.repaint();
		}
	}

	/**
	 * Forces the tree to lay out and repaint whenever the single selection moves.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		tree.treeDidChange();
	}

	/**
	 * Keys are matched against ApTreeNodeInfo.getIconName(), and "S" and "A" map to the same
	 * control icon.
	 */
	private Hashtable makeIcons() {
		Hashtable icons = new Hashtable();
		icons.put("S", MetalIconFactory.getTreeControlIcon(true));
		icons.put("C", MetalIconFactory.getTreeComputerIcon());
		icons.put("M", MetalIconFactory.getFileChooserListViewIcon());
		icons.put("A", MetalIconFactory.getTreeControlIcon(true));
		icons.put("N", MetalIconFactory.getFileChooserDetailViewIcon());
		return icons;
	}

	/**
	 * One renderer panel is reused for every row, with the check box on the west and the icon
	 * label in the center.
	 */
	private class CheckTreeCellRenderer extends JPanel implements
			TreeCellRenderer {
		private TreeCellRenderer delegate;

		private JCheckBox checkBox = new JCheckBox();

		private JLabel iconLabel = new JLabel();

		public CheckTreeCellRenderer(TreeCellRenderer delegate) {
			this.delegate = delegate;
			setLayout(new BorderLayout(5, 0));
			// Both the panel and the check box are non-opaque so the tree's own background shows
			// through.
			setOpaque(false);
			checkBox.setOpaque(false);
		}

		/**
		 * The icon comes from the node info's own icon, else from the tree's "JTree.icons" map by
		 * name. A bare ApTreeNode without such info gets image 188 from ImageCollectionManager and
		 * the text of its user object.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			if (value != null && (value instanceof DefaultMutableTreeNode)) {
				Object userObject = ((DefaultMutableTreeNode) value)
						.getUserObject();
				if (userObject instanceof ApTreeNodeInfo) {
					Icon icon = ((ApTreeNodeInfo) userObject).getIcon();
					if (icon == null) {
						Hashtable icons = (Hashtable) tree
								.getClientProperty("JTree.icons");
						String name = ((ApTreeNodeInfo) userObject)
								.getIconName();
						if (icons != null && name != null) {
							icon = (Icon) icons.get(name);
							if (icon != null)
								iconLabel.setIcon(icon);
						}
					} else {
						iconLabel.setIcon(icon);
					}
					iconLabel.setText(((ApTreeNodeInfo) userObject)
							.getText());
				} else if (value instanceof ApTreeNode) {
					Icon icon = new ImageIcon(ImageCollectionManager
							.getImage(188));
					iconLabel.setIcon(icon);
					iconLabel.setText(((ApTreeNode)value).getUserObject().toString());				
				}
			}
			TreePath path = tree.getPathForRow(row);
			if (path != null) {
				// The check box mirrors the node's flag, which requires value to be an ApTreeNode.
				checkBox.setSelected(((ApTreeNode) value).isSelected());
			}
			// Container.add first removes a component from its current parent, so re-adding on
			// each call keeps exactly one check box and one label.
			add(checkBox, BorderLayout.WEST);
			add(iconLabel, BorderLayout.CENTER);

			return this;
		}
	}
}
