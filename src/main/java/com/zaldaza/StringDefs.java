package com.zaldaza;

import com.zaldaza.lib.i18n.DictKey;

/**
 * Dictionary keys of common words, shared by the classes that implement this interface.
 */
public interface StringDefs {
	public static final DictKey OK = new DictKey("string.ok");
	public static final DictKey Cancel = new DictKey("string.cancel");
	public static final DictKey Open = new DictKey("string.open");
	public static final DictKey Apply = new DictKey("fj.string.apply");
	public static final DictKey Clear = new DictKey("string.clear");
	public static final DictKey Done = new DictKey("string.done");
	public static final DictKey Refresh = new DictKey("string.refresh");
	public static final DictKey HELP = new DictKey("string.help");
	public static final DictKey HelpItem = new DictKey("string.helpitem");
	public static final DictKey Off = new DictKey("string.off");
	public static final DictKey Status = new DictKey("string.status");
	public static final DictKey Working = new DictKey("string.working");
	public static final DictKey Loading = new DictKey("string.loading");
	public static final DictKey Untitled = new DictKey("string.untitled");
	public static final DictKey ShortcutKey = new DictKey("string.shortcutkey");
	public static final DictKey ParentDirectory = new DictKey("string.parentdirectory");
	public static final DictKey AddingSampleFiles = new DictKey("ws.loadprogress.addingsamples");
	public static final DictKey CURGROUP = new DictKey("string.curgroup");
}
