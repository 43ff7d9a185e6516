/*
 * Combo box model that keeps Comparable entries in ascending order. The Vector constructor sorts
 * its input before adding it, while the array constructor keeps the given order. After
 * construction, addElement goes through insertElementAt, which finds each new position by
 * scanning.
 */
package com.renrator.nms.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class SortedComboBoxModel extends DefaultComboBoxModel
{
    ArrayList model;
    
    public SortedComboBoxModel()
    {
        super();
    }

    public SortedComboBoxModel(Object[] objs)
    {
        int size = objs.length;

        // Add the items in the given order
        for (int i=0;i<size;i++)
             super.addElement(objs[i]);

        if (size != 0)
            super.setSelectedItem(objs[0]);
    }

    public SortedComboBoxModel(Vector vector)
    {
        // Sorts the caller's Vector in place; its elements must be mutually Comparable, or this
        // throws ClassCastException.
        Collections.sort(vector);
        
        int size = vector.size();

        // Insert the items at proper position
        for (int i = 0; i < size; i++)
             super.addElement(vector.elementAt(i));

        if (size != 0)
            super.setSelectedItem(vector.elementAt(0));
    }

    public void addElement(Object anObject)
    {
        insertElementAt(anObject, 0);
    }
    
    /**
     * The scan skips each element that is not Comparable or compares less than or equal to
     * anObject, so the index argument is replaced and duplicates land after equal entries. With b,
     * d and a new c, the scan stops at d and c goes in at 1.
     */
    public void insertElementAt(Object anObject, int index)
    {
        int size = getSize();
        int i;

        if (anObject != null && model != null)
        {
            if (model.add(anObject))
            {
                Collections.sort(model);
                index = getIndexOf(anObject);
            }
        }

        // Determine where to insert element to keep model in sorted order
        for (i = 0; i < size && ((!(getElementAt(i) instanceof Comparable)) || ((Comparable) getElementAt(i)).compareTo(anObject) <= 0); i++)
                ;

        super.insertElementAt(anObject, i);
        
        // Only an item inserted at the front becomes the selection.
        if (anObject != null && i == 0)
            super.setSelectedItem(anObject);
    }
}
