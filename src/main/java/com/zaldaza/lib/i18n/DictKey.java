package com.zaldaza.lib.i18n;

/**
 * A key of the dictionary. Its text is looked up in the dictionary of the current locale; a key
 * the dictionary does not hold stands for itself.
 */
public class DictKey implements TextPresentable {
	private final String fKey;

	public DictKey(String key) {
		fKey = key;
	}

	public static String lookup(String key) {
		return Intl.lookup(key);
	}

	public String lookup() {
		// Looked up on every call, so the text follows the current locale.
		return Intl.lookup(fKey);
	}

	public String getKeyString() {
		return fKey;
	}

	/**
	 * The key of this key's tooltip text.
	 */
	public DictKey tooltip() {
		// The key "save" gives "save.tooltip".
		return new DictKey(fKey + ".tooltip");
	}

	/**
	 * True when the dictionary holds this key.
	 */
	public boolean isDefined() {
		return Intl.getInstance().contains(fKey);
	}

	@Override
	public String getPresentationString() {
		return lookup();
	}

	/**
	 * Equal to a DictKey with the same key, and to a String that is the key or its text.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof DictKey)
			return fKey.equals(((DictKey) o).fKey);
		if (o instanceof String)
			return fKey.equals(o) || lookup().equals(o);
		return false;
	}

	@Override
	public int hashCode() {
		// Built from the key alone, so the hash does not change when the locale does.
		return fKey.hashCode();
	}

	@Override
	public String toString() {
		return lookup();
	}
}
