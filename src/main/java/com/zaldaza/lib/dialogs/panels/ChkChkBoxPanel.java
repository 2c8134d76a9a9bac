/*
 * Lays out two check boxes in a centred FlowLayout row, giving each the same padding and maximum
 * size.
 */
package com.zaldaza.lib.dialogs.panels;

import com.zaldaza.lib.gui.BoxConstants;
import com.zaldaza.lib.gui.panels.FJPanel;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

/** A panel showing two check boxes side by side. */
public class ChkChkBoxPanel extends FJPanel
{
	private static final long serialVersionUID = 1L;

	public ChkChkBoxPanel( JCheckBox icb1, JCheckBox icb2 )
	{
		setLayout( new FlowLayout() );
		
		// The boxes passed in are changed in place: a 2-pixel vertical and 10-pixel horizontal
		// empty border separates them.
		icb1.setBorder( BorderFactory.createEmptyBorder( 2, 10, 2, 10 ) );
		icb1.setMaximumSize( BoxConstants.CHECKBOX_DIM );
		icb1.setAlignmentX( CENTER_ALIGNMENT );
		add( icb1 );
		
		icb2.setBorder( BorderFactory.createEmptyBorder( 2, 10, 2, 10 ) );
		icb2.setMaximumSize( BoxConstants.CHECKBOX_DIM );
		icb2.setAlignmentX( CENTER_ALIGNMENT );
		add( icb2 );
	}
}
