/*
 * Builds one row that pairs a label with a component. Most constructors use a left-aligned
 * FlowLayout and fix the label's preferred size, either from a width argument or from
 * BoxConstants.LABEL_DIM. Two constructors use a horizontal BoxLayout instead, and one of them
 * puts an indent strip before the label. setEnabled passes the state down so the label and the
 * component are enabled or disabled together.
 */
package com.zaldaza.lib.dialogs.panels;

import com.zaldaza.lib.gui.BoxConstants;
import com.zaldaza.lib.gui.GuiFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabeledPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	@Override
	public void setEnabled(boolean inEnabled)
	{
		super.setEnabled(inEnabled);
		
		// Only direct children are reached; components nested inside inComp keep their own state.
		for (int i = 0; i < getComponentCount(); i++) 
		{
			final Component c = getComponent(i);
			c.setEnabled(inEnabled);
		}
	}

	public LabeledPanel(String labelString, int width, JComponent inComp)
	{
		this(new JLabel(labelString), width, inComp);
	}

	public LabeledPanel(String labelString, int width, JComponent inComp, Dimension inSize)
	{
		this(new JLabel(labelString), width, inComp);
		// The size is applied only when both sides are positive; null or a zero side leaves the
		// layout's natural size.
		if (inSize != null && inSize.width > 0 && inSize.height > 0) GuiFactory.setSizes(this, inSize);
	}

	public LabeledPanel(JLabel label, int width, JComponent inComp)
	{
		setLayout( new FlowLayout( FlowLayout.LEFT ) );
		setAlignmentX( LEFT_ALIGNMENT );

		// The width comes from the caller and the height is fixed at 20 pixels, so labels built
		// with the same width line up in a column.
		label.setPreferredSize( new Dimension( width, 20 ) );
		add( label );

		add( inComp );
	}

	public LabeledPanel( JLabel label, JComponent inComp )
	{
		setLayout( new FlowLayout( FlowLayout.LEFT ) );
		setAlignmentX( LEFT_ALIGNMENT );

		label.setPreferredSize( BoxConstants.LABEL_DIM );
		add( label );
		
		add( inComp );
	}

	public LabeledPanel( String labelString, JComponent inComp )
	{
		setLayout( new FlowLayout( FlowLayout.LEFT ) );
		setAlignmentX( LEFT_ALIGNMENT );
		
		JLabel lab = new JLabel( labelString );
		lab.setPreferredSize( BoxConstants.LABEL_DIM );
		add( lab );
		
		add( inComp );
	}
	
	public LabeledPanel( String labelString, JComponent inComp, Dimension inDim)
	{
		setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
		setAlignmentX( LEFT_ALIGNMENT );
		setAlignmentX( LEFT_ALIGNMENT );

		JLabel lab = new JLabel( labelString );
		// This sets the preferred size of the whole panel, not of the label.
		setPreferredSize( inDim );

		add( lab );
		add( inComp );

	}
	final boolean debug = false;
	public LabeledPanel( String labelString, JComponent inComp, int inIndentLevel )
	{
		setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
		// A rigid area inIndentLevel pixels wide and 0 high, added first, pushes the label right;
		// for example, 20 gives a 20-pixel indent.
		add( Box.createRigidArea( new Dimension( inIndentLevel, 0 ) ) );
		{
			JLabel lab = new JLabel( labelString );
			lab.setPreferredSize( BoxConstants.LABEL_DIM );
			// The panel's preferred size is fixed at 200 by 25 whatever the indent or component
			// width.
			setPreferredSize( new Dimension( 200, 25 ) );
			add( lab );
			setAlignmentX( LEFT_ALIGNMENT );
		}

		add( inComp );
	}
}
