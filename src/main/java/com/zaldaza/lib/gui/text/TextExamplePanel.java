/*
 * Panel that only stores an example string and the TextTraits it is meant to be shown with. The
 * no-argument constructor uses a new TextTraits and the text "Example".
 */
package com.zaldaza.lib.gui.text;

import javax.swing.JPanel;

/**
 * Panel holding an example text together with the text traits it is shown with.
 */
public class TextExamplePanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	String exampleText;
	TextTraits textTraits;
	
	public TextExamplePanel() {
		this(new TextTraits(), "Example", true);
	}

	public TextExamplePanel(TextTraits textTraits, String exampleText, boolean showZoom) {
		setTextTraits(textTraits);
		setExampleText(exampleText);		
	}

	public TextTraits getTextTraits() {
		return textTraits;
	}
	
	public String getExampleText() {
		return exampleText;
	}

	/**
	 * The setters only store the value; they do not repaint or revalidate the panel.
	 */
	public void setTextTraits(TextTraits textTraits) {
		this.textTraits = textTraits;
	}

	public void setExampleText(String exampleText) {
		this.exampleText = exampleText;
	}
}
