/*
 * A formatted text field that holds an attached data object. When it is given an action, it looks
 * up that action's short description as a dictionary key and uses the result as its tooltip.
 */
package com.zaldaza.lib.gui.numberfields;

import com.zaldaza.lib.i18n.Intl;

import javax.swing.Action;
import javax.swing.JFormattedTextField;

public class FJFormattedTextField extends JFormattedTextField {

	private static final long serialVersionUID = 1L;

    private Object fData;
	public void setData(Object data)
	{
		fData = data;
	}
	
	public Object getData()
	{
		return fData;
	}

	@Override
	public void setAction(Action a) {
		super.setAction(a);
		Object o = a.getValue(Action.SHORT_DESCRIPTION);
		// Only a String description is looked up; any other value leaves the tooltip unchanged.
		if (o instanceof String)
			setToolTipText(Intl.lookup((String)o));
	}
}
