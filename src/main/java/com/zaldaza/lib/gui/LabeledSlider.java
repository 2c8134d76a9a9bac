/*
 * Builds a vertical panel with a slider on top and a row beneath holding a centered caption and a
 * number field. The three parts are exposed through getters and are not linked here, so any
 * syncing between slider and field is left to the caller. Enabling applies to all three together,
 * while the enabled state is read back from the slider alone.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.gui.numberfields.FJNumberFormatter;
import com.zaldaza.lib.gui.numberfields.RangedDoubleTextField;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.gui.panels.FJPanel;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.numeric.MathUtil;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

/**
 * A control with three major sub-components: a large slider with integer tick marks,
 * a text label, and a text field showing the numeric value. This value can be
 * either an integer or a double, depending on the FJNumberFormatter
 * passed into the constructor.
 */
public class LabeledSlider extends FJPanel
{
	private JSlider slider;
	private FJLabel label;
	private RangedDoubleTextField numberField;

	public LabeledSlider(int orientation, int min, int max, int value, int tickSpacing, FJNumberFormatter formatter)
	{
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		// Clamps the start value into the range so the slider is not built with a value outside
		// min and max.
		value = MathUtil.pin(value, min, max);
		slider = new JSlider(SwingConstants.HORIZONTAL, min, max, value);
		slider.setMajorTickSpacing(tickSpacing);
		// Integer division, so a major spacing of 10 gives minor ticks every 2, and a spacing
		// below 4 gives 0.
		slider.setMinorTickSpacing(tickSpacing/4);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		// With snapping on, a released thumb moves to the nearest tick, so reachable values follow
		// the tick spacing.
		slider.setSnapToTicks(true);
		label = new FJLabel(FontUtil.SansSerifBold10);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		numberField = new RangedDoubleTextField(formatter);
		numberField.setFont(FontUtil.SansSerifBold10);
		numberField.setHorizontalAlignment(SwingConstants.LEFT);
		SwingUtil.setHeight(numberField, 16);
		// Trailing glue takes spare width so the label and field stay packed at the left of the
		// row.
		Box bottomRow = SwingUtil.hbox(label, Box.createRigidArea(BoxConstants.LINE10), numberField, Box.createHorizontalGlue());
		
		bottomRow.setBorder(BorderFactory.createEmptyBorder(0,12,0,12));
		
		add(slider);
		add(bottomRow);
	}

	public JSlider getSlider()
	{
		return slider;
	}

	public FJLabel getLabel()
	{
		return label;
	}

	public RangedDoubleTextField getNumberField()
	{
		return numberField;
	}

	public void setText(String text)
	{
		label.setText(text);
	}

	/**
	 * Sets the caption from the key and also uses the key's tooltip text as the whole panel's
	 * tooltip.
	 */
	public void setText(DictKey text)
	{
		label.setText(text);
		setToolTipText(text.tooltip().lookup());
	}
	
	public void setSliderValue(int n)
	{
		slider.setValue(n);
	}
	public void setNumberFieldValue(double d)
	{
		numberField.setValue(d);
	}

	/**
	 * Keeps slider, label and field enabled or disabled together.
	 */
	public void setEnabled(boolean b)
	{
		SwingUtil.enable(b, slider, label, numberField);
	}
	
	/**
	 * Reports only the slider's state, which matches the others as long as they are changed
	 * through setEnabled.
	 */
	public boolean isEnabled()
	{
		return slider.isEnabled();
	}
}
