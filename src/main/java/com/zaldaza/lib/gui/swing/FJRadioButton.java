/*
 * Radio button whose String constructors wrap the text in a DictKey and show the lookup result.
 * The DictKey constructor also sets a tooltip from the key's tooltip entry.
 */
package com.zaldaza.lib.gui.swing;

import com.zaldaza.lib.i18n.DictKey;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JRadioButton;

 /** same as JRadioButton but through Intl maps */
public class FJRadioButton extends JRadioButton {

	private static final long serialVersionUID = 1L;

	public FJRadioButton(){
		super();
	}
	
    public FJRadioButton(Icon icon) {
    	super(icon);
    }

    public FJRadioButton(Action a) {
    	super(a);
    }

    public FJRadioButton(Icon icon, boolean selected) {
    	super(icon, selected);
    }
    
	public FJRadioButton(String text) {
		super(new DictKey(text).lookup());
	}

	public FJRadioButton(DictKey key){
		super(key.lookup());
		setToolTipText(key.tooltip().lookup());
	}
	
	public FJRadioButton(String text, boolean selected) {
		super(new DictKey(text).lookup(), selected);
	}

	public FJRadioButton(String text, Icon icon) {
		super(new DictKey(text).lookup(), icon);
	}

	public FJRadioButton(String text, Icon icon, boolean selected) {
		super(new DictKey(text).lookup(), icon, selected);
	}

	/**
	 * The button joins the group only when one is given.
	 */
	public FJRadioButton(Action a, ButtonGroup g){
		this(a);
		if(g != null)
			g.add(this);
	}
}
