/*
 * Collects one or more numbers through a modal, always-on-top dialog of labelled spinners. A
 * caller adds rows with addInput and then shows the dialog. Because the dialog is modal,
 * setVisible(true) returns only after OK or Cancel hides it. isCancelled and the index-based
 * getters then give the result, with indexes following the order of addInput calls from zero.
 */
package com.zaldaza.lib.dialogs;

import com.zaldaza.lib.gui.BoxConstants;
import com.zaldaza.lib.gui.FJButton;
import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.gui.window.WindowManager;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;

public class NumberInputDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;

	private Box inputPanel;
	private ArrayList<JSpinner> inputs = new ArrayList<JSpinner>();
	private ArrayList<JLabel> labels = new ArrayList<JLabel>();
	private FJButton okBtn;
	private FJButton cancelBtn;
	/**
	 * Only the OK button clears this, so closing the window from its title bar also counts as
	 * cancelled.
	 */
	private boolean cancelled = true;

	public NumberInputDialog(DictKey title, DictKey okBtnText, DictKey cancelBtnText) {
		setTitle(title.lookup());
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		inputPanel = Box.createVerticalBox();

		okBtn = new FJButton(okBtnText);
		cancelBtn = new FJButton(cancelBtnText);

		okBtn.addActionListener(this);
		cancelBtn.addActionListener(this);

		Box btnArea = SwingUtil.hbox(Box.createHorizontalGlue(), Box.createRigidArea(new Dimension(60, 36)), cancelBtn,
				okBtn);

		panel.add(SwingUtil.vbox(inputPanel, Box.createVerticalGlue()), BorderLayout.CENTER);
		panel.add(btnArea, BorderLayout.PAGE_END);

		add(panel);
		getRootPane().setDefaultButton(okBtn);

		setModal(true);
		setAlwaysOnTop(true);

		pack();
		WindowManager.centerWindow(this);
	}

	public void addInput(DictKey label, double value, double min, double max, double step) {
		JSpinner numberSpinner = GuiFactory.makeNumberSpinner(value, min, max, step);
		// An unbounded width with the preferred height lets the vertical box stretch the spinner
		// sideways without making the row taller.
		numberSpinner.setMaximumSize(new Dimension(Short.MAX_VALUE, numberSpinner.getPreferredSize().height));
		FJLabel numberLabel = new FJLabel(label, SwingConstants.TRAILING);
		inputs.add(numberSpinner);
		labels.add(numberLabel);
		inputPanel.add(SwingUtil.hbox(numberLabel, Box.createRigidArea(BoxConstants.COMPONENT_SPACE), numberSpinner));
	}

	public double getDoubleValue(int index) {
		// The value is cast to Double, so a spinner whose model reports another Number type throws
		// ClassCastException.
		return (Double) inputs.get(index).getValue();
	}

	public int getIntValue(int index) {
		// The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
		return (int) getDoubleValue(index);
	}

	/**
	 * @return true unless the user confirmed the dialog with the ok button
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	public void okActionPerformed() {
		cancelled = false;
		setVisible(false);
	}

	public void cancelActionPerformed() {
		setVisible(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == okBtn) {
			okActionPerformed();
		} else if (src == cancelBtn) {
			cancelActionPerformed();
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// Sizes every label to the widest one so the spinners line up, then repacks, because rows
		// may have been added after the constructor's pack. This runs when hiding as well as when
		// showing.
		int labelWidth = SwingUtil.maxWidth(labels);
		SwingUtil.setWidth(labelWidth, labels);
		pack();
		super.setVisible(visible);
	}
}
