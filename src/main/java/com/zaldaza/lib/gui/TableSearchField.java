/*
 * A text field that filters a table as the user types. Each text change copies the whole field
 * text into the current TextFilter, and the up, down and Enter keys go to the table, so the
 * selection moves without leaving the field.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.gui.text.FJTextField;
import com.zaldaza.lib.gui.text.TextChangeAdapter;
import com.zaldaza.lib.gui.text.TextChangeListener;
import com.zaldaza.lib.misc.TextFilter;

import java.awt.event.KeyEvent;

public class TableSearchField extends FJTextField {
	private FJTable<?> table;
	private TextFilter<?> filter;

	public TableSearchField(FJTable<?> table, TextFilter<?> filter) {
		super();
		this.table = table;
		this.filter = filter;
		TextChangeAdapter.add(this, new TextChangeListener() {
			@Override
			public void textChanged(Object src) {
				// The filter field is read at call time, so a filter set later with setFilter
				// receives the following changes.
				TableSearchField.this.filter.setText(TableSearchField.this.getText());
				resetPosition();
			}
		});
	}

	public void setFilter(TextFilter<?> filter) {
		this.filter = filter;
	}

	public void resetPosition() {
		// do nothing for now
	}

	// navigation and enter keys go to the table
	@Override
	public void processKeyEvent(KeyEvent e) {
		int key = e.getKeyCode();
		if (key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN || key == KeyEvent.VK_ENTER) {
			table.dispatchEvent(e);
		} else {
			super.processKeyEvent(e);
		}
	}

}
