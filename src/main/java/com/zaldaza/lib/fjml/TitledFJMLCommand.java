package com.zaldaza.lib.fjml;

import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.TextPresentable;

import java.util.Map;

public class TitledFJMLCommand extends FJMLTokenizer.FJMLCommand
		implements TextPresentable {
	private DictKey title;

	/**
	 * Construct a command with no attributes
	 *
	 * @param title For presentable title to use in getPresentationString.
	 * @param type  command type string
	 */
	public TitledFJMLCommand(DictKey title, String type) {
		super(type);
		this.title = title;
	}

	/**
	 * Construct command object from type and attribute list
	 *
	 * @param title  For presentable title to use in getPresentationString.
	 * @param type  command type string
	 * @param attrs map of attributes
	 */
	public TitledFJMLCommand(DictKey title, String type,
	                         Map<String, String> attrs) {
		super(type, attrs);
		this.title = title;
	}

	@Override
	public String getPresentationString() {
		// Without a title, the command's FJML tag text serves as its label.
		if (title != null) {
			return title.lookup();
		}
		return toString();
	}

}
