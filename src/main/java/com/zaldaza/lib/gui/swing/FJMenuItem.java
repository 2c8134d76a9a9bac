/*
 * Menu item whose String constructors treat the text as a key for Intl.lookup; DictKey and
 * TextPresentable give localized text directly. It also carries one opaque data object for the
 * caller.
 */
package com.zaldaza.lib.gui.swing;

import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.Intl;
import com.zaldaza.lib.i18n.TextPresentable;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * A few extra features for the ol' MenuItem...
 * 
 */
public class FJMenuItem extends JMenuItem {
	private static final long serialVersionUID = 1L;
	/**
	 * Never read by this class; callers set it and read it back.
	 */
	private Object data = null;

	public FJMenuItem(){
		super();
	}
	
	public FJMenuItem(Icon icon){
		super(icon);
	}
	
	public FJMenuItem(Action a) {
		super(a);
	}

	/**
	 * Swing first takes the text from the action, then it is replaced by the lookup of the action
	 * command; a null action keeps Swing's default.
	 */
	public FJMenuItem(FJAction a) {
		super(a);
		if(a != null)
		    setText(Intl.lookup(a.getActionCmd()));
	}

	public FJMenuItem(String text) {
		super(Intl.lookup(text));
	}

	public FJMenuItem(String text, Icon icon) {
		super(Intl.lookup(text), icon);
	}

	public FJMenuItem(String text, int mnemonic) {
		super(Intl.lookup(text), mnemonic);
	}

	/**
	 * The tooltip comes from the key's own tooltip key.
	 */
	public FJMenuItem(DictKey key){
		super(key.lookup());
		setToolTipText(key.tooltip().lookup());
	}
	
	public FJMenuItem(TextPresentable key, Icon icon) {
	    super(key.getPresentationString(),icon);
	}
    public FJMenuItem(TextPresentable key, int mnemonic) {
        super(key.getPresentationString(),mnemonic);
    }
	

	public void setData(Object o){
		data = o;
	}
	
	public Object getData(){
		return data;
	}
	

}
