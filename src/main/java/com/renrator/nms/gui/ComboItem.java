package com.renrator.nms.gui;

/**
 * Entry of a combo box or list that can be shown as disabled (for example a node that is down).
 * It shows as its object's text; two items are equal when their objects are, and sort by their text
 * (sorted node lists hold them).
 */
public class ComboItem implements Comparable<ComboItem> {

	private Object obj;
	private boolean isEnabled;

	public ComboItem(Object obj, boolean isEnabled) {
		this.obj = obj;
		this.isEnabled = isEnabled;
	}

	public ComboItem(Object obj) {
		this(obj, true);
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public Object getObject() {
		return obj;
	}

	@Override
	public String toString() {
		return String.valueOf(obj);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ComboItem)) {
			return false;
		}
		Object other = ((ComboItem) o).obj;
		return obj == null ? other == null : obj.equals(other);
	}

	@Override
	public int compareTo(ComboItem o) {
		return toString().compareTo(o.toString());
	}

	@Override
	public int hashCode() {
		return obj == null ? 0 : obj.hashCode();
	}
}
