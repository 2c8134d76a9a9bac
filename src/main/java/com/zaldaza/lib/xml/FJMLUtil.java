package com.zaldaza.lib.xml;

import java.util.Arrays;
import java.util.Collection;

public class FJMLUtil {

	/**
	 * returns the item with a fcml name matching the key, or null if none found
	 * If key is null, returns null
	 */
	public static <T extends FCMLable> T find(Collection<T> items, String key) {
		// Matching against toFCML() ignores case; null items are skipped and the first match wins.
		if (key == null) {
			return null;
		}
		for (T item : items) {
			if (item == null) {
				continue;
			}
			if (key.equalsIgnoreCase(item.toFCML())) {
				return item;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T extends FCMLable> T find(String key, T... items) {
		return find(Arrays.asList(items), key);
	}

}
