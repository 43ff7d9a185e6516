package com.renrator.nms.nt.mgr.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Properties that list (and so store) their entries in key order, keeping the settings file
 * readable and stable between saves.
 */
public class SortedProperties extends Properties {

	private static final Comparator<Object> BY_KEY = (a, b) -> String.valueOf(a).compareTo(String.valueOf(b));

	@Override
	public synchronized Enumeration<Object> keys() {
		List<Object> keys = new ArrayList<Object>(super.keySet());
		keys.sort(BY_KEY);
		return Collections.enumeration(keys);
	}

	@Override
	public Set<Map.Entry<Object, Object>> entrySet() {
		List<Map.Entry<Object, Object>> entries = new ArrayList<Map.Entry<Object, Object>>(super.entrySet());
		entries.sort((e1, e2) -> BY_KEY.compare(e1.getKey(), e2.getKey()));
		return Collections.unmodifiableSet(new LinkedHashSet<Map.Entry<Object, Object>>(entries));
	}
}
