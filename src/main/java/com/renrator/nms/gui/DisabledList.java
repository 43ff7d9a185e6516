package com.renrator.nms.gui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class DisabledList extends JList
{
    /**
     * Items must be ComboItem instances, since the renderer and the selection overrides cast every
     * element without a null check.
     */
    public DisabledList(Object[] items)
    {
        super(items);
        setCellRenderer(new ComboRenderer());
    }

    public DisabledList(ComboItem[] items)
    {
        super(items);
        setCellRenderer(new ComboRenderer());
    }

    public DisabledList()
    {
        super();
        setCellRenderer(new ComboRenderer());
    }

    // Renders disabled items with the disabled label foreground
    class ComboRenderer extends JLabel implements ListCellRenderer
    {
        ComboRenderer()
        {
            setOpaque(true);
            setHorizontalAlignment(SwingConstants.LEFT);
            setVerticalAlignment(SwingConstants.CENTER);
            setBorder(new EmptyBorder(1, 1, 1, 1));
        }

        public Component getListCellRendererComponent(
                                           JList  list,
                                           Object value,
                                           int    selectedIndex,
                                           boolean isSelected,
                                           boolean cellHasFocus)
        {
            if (isSelected) 
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            // Disabled items keep the list background even when selected.
            if (((ComboItem)value).isEnabled()) 
            {
                // do nothing
            } 
            else
            {
                setBackground(list.getBackground());
		setForeground(UIManager.getColor("Label.disabledForeground"));
            }
                 
            setFont(list.getFont());
            setText((value == null) ? "" : value.toString());

            return this;
        }
    }

    /**
     * Override to prevent selection of disabled items.  If the specified range contains
     * disabled items, only add elements in the range that are enabled.
     */
    public void setSelectionInterval(int startIndex, int endIndex)
    {
        ListModel lm = getModel();
        boolean selectionAdded = false;

        // Only enabled indexes are selected, and the first one replaces the old selection.
        // Example: range 2..5 with 3 disabled selects 2, 4 and 5. A range with no enabled item
        // leaves the selection unchanged, and a start above the end selects nothing.
        for (int i = startIndex; i <= endIndex; i++) {
            if (((ComboItem)lm.getElementAt(i)).isEnabled()) {
                // If we have not found a valid index yet, set the interval
                // starting and ending at this index, otherwise, simply add
                // to the selection interval.
                if (!selectionAdded) {
                    super.setSelectionInterval(i, i);
                } else {
                    super.addSelectionInterval(i, i);
                }
                selectionAdded = true;
            }
        }
    }

    /**
     * Override to prevent selection of disabled items.  If the specified range contains
     * disabled items, only add elements in the range that are enabled.
     */
    public void addSelectionInterval(int startIndex, int endIndex)
    {
        ListModel lm = getModel();

        // Both ends are inclusive and must lie inside the model.
        for (int i = startIndex; i <= endIndex; i++) {
            if (((ComboItem)lm.getElementAt(i)).isEnabled()) {
                super.addSelectionInterval(i, i);
            }
        }
    }

	/**
	 * Selects the first enabled item. If none is enabled, the selection is left as it was.
	 */
	public void setFirstValidIndex() {
		ListModel listModel = getModel();
		int size = listModel.getSize();
		
        for (int i = 0; i < size; i++) {
            if (((ComboItem)listModel.getElementAt(i)).isEnabled()) {
           	 super.setSelectedIndex(i);
           	 break;
            }
        }
	}
}
