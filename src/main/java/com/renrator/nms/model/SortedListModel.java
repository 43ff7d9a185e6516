/*
 * Keeps a Swing list model's elements in an ArrayList that is re-sorted after each insertion,
 * using the supplied Comparator or, when none is set, the elements' natural order. Mutators change
 * the list first and then fire interval events so attached views repaint, while reads go straight
 * to the backing list.
 */
package com.renrator.nms.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * This class provides a Model for a List that will automatically be maintained
 * in sorted order. Objects added to this Model should implement the
 * Comparable interface unless a Comparator is supplied.
 */
public class SortedListModel extends AbstractListModel {
    ArrayList model;

    Comparator comparator;

    public SortedListModel() {
        model = new ArrayList();
    }

    public SortedListModel(Comparator cmp) {
        model = new ArrayList();
        comparator = cmp;
    }

    /**
     * The given list becomes the backing store as is: it is not copied or sorted here, and changes
     * made through it directly fire no events.
     */
    public SortedListModel(ArrayList al, Comparator cmp) {
        model = al;
        comparator = cmp;
    }

    public int getSize() {
        return model.size();
    }

    public Object getElementAt(int index) {
        return model.get(index);
    }

    /**
     * ArrayList.add always returns true, so this always sorts and fires. The index is found after
     * sorting and by equals, so with duplicates it names the first equal element; e.g. [1, 3] plus
     * 2 sorts to [1, 2, 3] and fires (1, 1).
     */
    public void add(Object element) {
        if (model.add(element)) {
            sortList();
            int index = indexOf(element);
            fireIntervalAdded(this, index, index);
        }
    }
    
    private void sortList() {
    	// Without a comparator, Collections.sort needs Comparable elements and throws
    	// ClassCastException otherwise.
    	if (comparator != null)
    		Collections.sort(model, comparator);
    	else
    		Collections.sort(model);
    }

    /**
     * The event covers the whole list, old elements included: two existing plus three added fires
     * 0 to 4.
     */
    public void addAll(Object elements[]) {
        List c = Arrays.asList(elements);
        model.addAll(c);
        sortList();
        if(getSize()>0) {
        	fireIntervalAdded(this, 0, getSize()-1);
        }
    }

    public void clear() {
    	// Last index taken before clearing; it is -1 for an empty list, so no event is fired.
    	int oldSize = getSize()-1;
        model.clear();
        if(oldSize>=0) {
        	fireIntervalRemoved(this, 0, oldSize);
        }
    }

    public boolean contains(Object element) {
        return model.contains(element);
    }

    public Object firstElement() {
        // Return the first element in the list
        if (model.size() > 0) {
        	return model.get(0);
        }
        
        return null;
    }

    public Iterator iterator() {
        return model.iterator();
    }

    public Object lastElement() {
        // Return the last element in the list
    	int size = model.size();
        if (size > 0) {
        	return model.get(size-1);
        }
        
        return null;
    }

    public int indexOf(Object element) {
        return model.indexOf(element);
    }

    public boolean removeElement(Object element) {
        // The index must be read before removal; for an absent element it is -1, but remove
        // returns false, so no event fires.
        int index = indexOf(element);
        boolean removed = model.remove(element);
        if (removed) {
            fireIntervalRemoved(this, index, index);
        }
        
        return removed;
    }

    public void addElement(Object element) {
        add(element);
    }

    public void removeAllElements() {
        clear();
    }

    public Object get(int index) {
        return getElementAt(index);
    }

    public int size() {
        return getSize();
    }
}
