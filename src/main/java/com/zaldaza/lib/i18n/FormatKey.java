package com.zaldaza.lib.i18n;

/**
 * A dictionary key whose text is a String.format pattern. A key made by withArgs carries its
 * arguments, and its lookup gives the formatted text.
 */
public class FormatKey extends DictKey {
	private final Object[] fArgs;

	public FormatKey(String key) {
		this(key, new Object[0]);
	}

	protected FormatKey(String key, Object[] args) {
		super(key);
		fArgs = args;
	}

	public String format(Object... args) {
		// super.lookup gives the raw pattern; this class's lookup would call format again without
		// end when arguments are set.
		return String.format(super.lookup(), args);
	}

	public FormatKey withArgs(Object... args) {
		return new FormatKey(getKeyString(), args);
	}

	public Object[] getArgs() {
		return fArgs;
	}

	@Override
	public String lookup() {
		// Without arguments the pattern comes back unformatted. A pattern "%d files" withArgs(3)
		// gives "3 files".
		return fArgs.length == 0 ? super.lookup() : format(fArgs);
	}
}
