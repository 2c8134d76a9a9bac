/*
 * A JMenu whose text is the dictionary lookup of a key given as a string, a DictKey or an ID. The
 * first two also keep the key string in fKey, while the ID constructor leaves fKey null.
 */
package com.zaldaza.lib.gui.panels;

import com.zaldaza.lib.core.ID;
import com.zaldaza.lib.i18n.DictKey;

import javax.swing.JMenu;

/**
 * a menu that knows its key for text
 */
public class FJMenu extends JMenu {
	private static final long serialVersionUID = 1L;

	public FJMenu(String key)
	{
		super(new DictKey(key).lookup());
		fKey = key;
	}
	
	private String fKey;
	public FJMenu(DictKey dictKey) {
		
		super(dictKey.lookup());
		fKey = dictKey.getKeyString();
	}
	
	public FJMenu(ID id) {
		super(new DictKey(id.get()).lookup());
	}

}
