/*
 * Fills a ribbon band with small command buttons, one per action and in array order. It can then
 * add a headerless, gridless template table in a scroll pane that spans three rows of the band.
 */
package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.gui.FontUtil;
import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.swing.FJCommandButton;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;
import org.pushingpixels.flamingo.api.ribbon.JRibbonComponent;

public  class FJTemplateListBuilder {	
	
	public void addTemplateListComponents(FJRibbonBand<?,?> band,JTable table,FJAction[] templateButtonActions){
		//Add buttons above the list of templates
		FJCommandButton cmdBut;
		// An empty action array adds no buttons, but the table is still added when present.
		for (FJAction currAction:templateButtonActions){

			cmdBut=band.makeFJCommandButton(currAction, band,false);							
			//Line command buttons up
			cmdBut.setDisplayState(CommandButtonDisplayState.SMALL);					

			band.addRibbonComponent(new JRibbonComponent(cmdBut));
		}
		// A null table leaves the band with only the buttons.
		if (table!=null){
			table.setTableHeader(null);
			table.setShowGrid(false);
			table.setFont(FontUtil.SansSerif10);
			
			JScrollPane scrollPane = new JScrollPane(table,
						JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
						JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				// Sizes the scroll pane to 250 by 90 pixels through GuiFactory, and larger tables
				// scroll inside it as needed.
				GuiFactory.setSizes(scrollPane, new Dimension(250,90));
			scrollPane.setToolTipText("this is the list of templates in FJTemplateListBuilder");
			//Span three rows of the band
			band.addRibbonComponent(new JRibbonComponent(scrollPane),3);
		}
	}
}
