/*
 * Arranges arrays of components in FlowLayout rows. The first two constructors place all
 * components in one row, left-aligned or with a given alignment. The third builds a left-aligned
 * subpanel and a right-aligned subpanel and adds both to this panel's default layout.
 */
package com.zaldaza.lib.dialogs.panels;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class MulticomponentPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public MulticomponentPanel(JComponent[] inComp)
	{
		setLayout( new FlowLayout( FlowLayout.LEFT ) );
		for (JComponent jComponent : inComp)
		{
			add( jComponent );
		}
	}

	/**
	 * direction is a FlowLayout alignment constant such as FlowLayout.RIGHT.
	 */
	public MulticomponentPanel(JComponent[] inComp, int direction) {
		setLayout( new FlowLayout( direction ) );
		for (JComponent jComponent : inComp)
		{
			add( jComponent );
		}
	}
	
	public MulticomponentPanel(JComponent[] inLeft, JComponent[] inRight)
	{
		JPanel leftie = new JPanel();
		leftie.setLayout( new FlowLayout( FlowLayout.LEFT ) );
		for (JComponent jComponent : inLeft)
		{
			leftie.add( jComponent );
		}
		JPanel rightie = new JPanel();
		rightie.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
		for (JComponent jComponent : inRight)
		{
			rightie.add( jComponent );
		}
		
		// The left group is added before the right group, so it comes first in the row.
		add (leftie);
		add (rightie);
	}
}
