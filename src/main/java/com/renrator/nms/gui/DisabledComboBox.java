package com.renrator.nms.gui;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * This class is derived from JComboBox and will be used to provide
 * means to disable certain items in a ComboBox.  The items are
 * ComboItem instances whose enabled state decides whether they can
 * be selected.  The renderer is overridden so that disabled items can
 * be displayed in a "ghosted" manner.
 * 
 */
public class DisabledComboBox extends JComboBox
{
	/**
	 * Items must be ComboItem instances, since the renderer and the selection overrides cast every
	 * item.
	 */
	public DisabledComboBox(Object[] items)
    {
        super(items);
        // Every constructor installs the renderer that ghosts disabled items.
        setRenderer(new ComboRenderer());
    }

    public DisabledComboBox(ComboItem[] items)
    {
        super(items);
        setRenderer(new ComboRenderer());
    }

    public DisabledComboBox()
    {
        super();
        setRenderer(new ComboRenderer());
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

            // Disabled items keep the list background even when selected, so they never look
            // highlighted.
            if (value == null || ((ComboItem)value).isEnabled()) 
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
     * Obain the selected item from the combo box.  If the selected item
     * is null or disabled, return the first enabled item.
     */
    public Object getSelectedItem()
    {
        // Falls back to the first enabled item when nothing or a disabled item is selected.
        // Returns null when no item is enabled.
        ComboItem selectedItem =
                (ComboItem)dataModel.getSelectedItem();
        ComboItem anElement = null;
        if (selectedItem == null || !selectedItem.isEnabled()) {
            // return an enabled item if the selected item is disabled (or null)
            int size = dataModel.getSize();
            for (int i = 0; i < size; i++) {
                anElement = (ComboItem)dataModel.getElementAt(i);
                if (anElement != null && anElement.isEnabled()) {
                    return anElement;
                }
            }
            return null;
        } else {
            return selectedItem;
        }
    }

    /**
     * Override to return the index of the selected item if that item is
     * enabled.  Otherwise the index of the first enabled item is returned,
     * or -1 if there is no enabled item.
     */
    public int getSelectedIndex()
    {
        ComboItem selectedItem =
                (ComboItem)dataModel.getSelectedItem();
        ComboItem anElement = null;
        int enabledIndex = -1;  // enabled index to be returned if valid
        int size = dataModel.getSize();
        for (int i = 0; i < size; i++) {
            anElement = (ComboItem)dataModel.getElementAt(i);
            if (anElement != null && anElement.isEnabled()) {
                // Equality is tested with ComboItem.equals against the model's selected item.
                if (anElement.equals(selectedItem)) {
                    return i;
                }
                if (enabledIndex == -1) {
                    enabledIndex = i;
                }
            }
        }
        return enabledIndex;
    }

    /**
     * Override to prevent selection of disabled items.  If the selected item is
     * valid (enabled), make the call.  If caller specifies an index out of
     * bounds, throw an IllegalArgument exception unless the combo box is empty.
     */
    public void setSelectedIndex(int anIndex)
    {
    	int size = super.getItemCount();
        if ( anIndex < 0 || anIndex >= size ) {
            if (size == 0) {
                // Return without setting anything if size is 0
                return;
            }
            throw new IllegalArgumentException("setSelectedIndex: " + anIndex + " out of bounds");
        }
        Object item = getItemAt(anIndex);
        // Choosing a disabled item is ignored silently and the current selection stays.
        if (((ComboItem)item).isEnabled()) {
            super.setSelectedItem(item);
        }
    }

    /**
     * Override to prevent selection of disabled items.  If the selected item is
     * valid (enabled), make the call.  If caller specifies an invalid value,
     * throw an IllegalArgument exception.
     */
    public void setSelectedItem(Object anObject)
    {
        int i;                     // counter for the combo box items.
        int size = super.getItemCount();
        for (i = 0; i < size; i++ ) {
            // Matches on the object wrapped by each ComboItem, so callers pass the wrapped value,
            // not the ComboItem. The first match wins.
            if ( ((ComboItem)(super.getItemAt(i))).getObject().equals(anObject) ) {
                break;
            }
        }
        if ( i >= size ) {
            throw new IllegalArgumentException("setSelectedItem: " + anObject + " out of bounds");
        }
        Object item = getItemAt(i);
        // A disabled match leaves the selection unchanged without error.
        if (((ComboItem)item).isEnabled()) {
            super.setSelectedItem(item);
        }
    }
}
