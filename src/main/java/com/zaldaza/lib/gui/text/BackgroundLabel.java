/*
 * A centred grey label built on FJLabel. Each of its three constructors runs init after the
 * superclass constructor, so font, colour and sizing apply whatever the text source.
 */
package com.zaldaza.lib.gui.text;

import com.zaldaza.lib.gui.FontUtil;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.SwingConstants;

public class BackgroundLabel extends FJLabel {
	public BackgroundLabel() {
		init();
	}
	
	public BackgroundLabel(DictKey key) {
		super(key);
		init();
	}
	
	public BackgroundLabel(String text) {
		super(text);
		init();
	}
	
	protected void init() {
		setFont(FontUtil.dlog12);
		setForeground(Color.gray.brighter());
		setMaximumSize(new Dimension(32767, 32767));
		setHorizontalAlignment(SwingConstants.CENTER);
	}
}
