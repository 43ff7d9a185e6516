package com.renrator.nms.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * A comboModel which inserts the items in a lexigraphical order into 
 * the model and makes an item inserted at the first position the
 * selected item.
 */
public class SortedComboBoxModel extends DefaultComboBoxModel
{

    /* Instance variable declarations */
    ArrayList model;
    
    /* Method definitions */
    public SortedComboBoxModel() {
        super();
    }

    /**
     * Sorts the caller's array in place. It must not be empty, because items[0] becomes the
     * selection.
     */
    public SortedComboBoxModel(Object items[])
    {
        /* Sort the array of objects and copy it into the model
         * with the addElement() method of the superclass.
         */
        Arrays.sort(items);
        for (Object item:items) {
            super.addElement(item);
        }
        super.setSelectedItem(items[0]);
    }

    public SortedComboBoxModel(Vector items)
    {
        // Sorts the caller's Vector in place. It must not be empty.
        Collections.sort(items);
        
        int size = items.size();

        /* Loop thru and add every element of the sorted vector */
        for (int loop = 0; loop < size; loop++)
            super.addElement(items.elementAt(loop));
        super.setSelectedItem(items.elementAt(0));
    }

    /**
     * The format of the passed Object must support the
     * Comparable interface.
     */
    public void addElement (Object anObject)
    {
        // The index passed is ignored, since insertElementAt picks the sorted position.
        insertElementAt (anObject, 0);
    }

    /**
     * This method is overridden from DefaultComboBoxModel
     * to implement the sorting insertion of elements into the
     * BoxModel and then calls insertElementAt() of super.
     */
    public void insertElementAt (Object anObject, int index)
    {
        int size = getSize();
        /* Index variable for iterators */
        int loop;

        if (anObject != null && model != null && model.add(anObject)) {
            // The element was added, now sort the model.
            Collections.sort(model);
            loop = getIndexOf(anObject);
        }

        // The new element goes before the first element that compares greater, after any equal
        // ones, and non-Comparable elements are passed over. Example: inserting "b" into [a, c]
        // puts it at index 1.
        for(loop = 0; loop < size; loop++) {

            /* If the current element compares greater than the element
             * we are trying to add, the new element lexigraphically
             * appears before it so, break out of the loop!!
             */
            if (getElementAt(loop) instanceof Comparable
                    && ((Comparable) getElementAt(loop)).compareTo(anObject) > 0)
                break;
        }

        super.insertElementAt(anObject, loop);

        // Set the default selected item to the first item in the BoxModel.
        if(anObject != null && loop == 0)
            super.setSelectedItem(anObject);
    }
}
