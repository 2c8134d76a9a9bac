/*
 * Calls a listener only when a text component's text differs from the last text it cached, using
 * StringUtil.areEqual for the comparison. The comparison runs on every document edit. A JTextField
 * built with listenToDocument false is checked only on Enter and on focus loss. bind uses one
 * listener in each direction to keep a component and an F<String> field in step, and a one-permit
 * semaphore stops each update from echoing back.
 */
package com.zaldaza.lib.gui.text;

import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.event.FJChangeEvent;
import com.zaldaza.lib.event.FJChangeListener;
import com.zaldaza.lib.models.F;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.concurrent.Semaphore;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Notifies a listener when the text of a JTextComponent has actually changed. It either listens to every
 * document edit, or, for a JTextField, only checks on an ActionEvent and on focus loss.
 */
public class TextChangeAdapter {
	private TextChangeListener l;
	private JTextComponent src;
	private String text;
	private boolean enabled = true;

	public static void bind(final JTextComponent src, final F<String> field) {
		final Semaphore lock = new Semaphore(1);
		
		// update the field when the text changes
		TextChangeAdapter.add(src, new TextChangeListener() {			
			@Override
			public void textChanged(Object src) {
				// tryAcquire fails while the other direction holds the permit, so the document
				// events caused by setText in the field listener do not write the same text back
				// into the field.
				if (!lock.tryAcquire()) return;
				try {
				field.set(((JTextComponent) src).getText());
				} finally {
					lock.release();
				}
			}
		});

		// update the text when the field changes
		field.getDelegate().add(new FJChangeListener() {
			@Override
			public void fjEvent(FJChangeEvent e) {
				// This also works the other way: field.set from the text listener fires this
				// listener while the permit is held, so it returns without calling setText.
				if (!lock.tryAcquire()) return;
				try {
				src.setText(field.get());
				} finally {
					lock.release();
				}
			}
		});	
		
		src.setText(field.get());
	}
	
	public static void add(JTextComponent src, TextChangeListener l) {
		new TextChangeAdapter(src, l);
	}

	public TextChangeAdapter(JTextComponent src) {
		this(src, true);
	}

	public TextChangeAdapter(JTextComponent src, boolean listenToDocument) {
		this.src = src;
		if (listenToDocument) src.getDocument().addDocumentListener(new DocHandler());
		// Caches the starting text so the first check reports only a real change.
		text = src.getText();
	}

	public TextChangeAdapter(JTextComponent src, TextChangeListener l) {
		this(src);
		setListener(l);
	}

	public TextChangeAdapter(JTextField src, boolean listenToDocument, TextChangeListener listener) {
		this(src, listenToDocument);
		setListener(listener);
		// Without document listening, the field is checked on Enter (ActionEvent) and on focus
		// loss; with document listening, no extra handlers are added.
		if (!listenToDocument) {
			ActionHandler handler = new ActionHandler();
			src.addActionListener(handler);
			src.addFocusListener(handler);
		}
	}

	public void setListener(TextChangeListener l) {
		this.l = l;
	}

	protected void evalChanged() {
		// While disabled, the cache is not updated either, so the first check after re-enabling
		// reports any edit made in the meantime.
		if (!enabled) return;
		String newText = src.getText();
		// Events that leave the text unchanged, such as attribute-only changedUpdate calls, stop
		// here.
		if (!StringUtil.areEqual(text, newText)) {
			text = newText;
			l.textChanged(src);
		}
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}

	public String getText() {
		return text;
	}

	class DocHandler implements DocumentListener {

		@Override
		public void insertUpdate(DocumentEvent e) {
			evalChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			evalChanged();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			evalChanged();
		}
	}

	protected class ActionHandler extends FocusAdapter implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			evalChanged();
		}

		@Override
		public void focusLost(FocusEvent e) {
			evalChanged();
		}
	}
}
