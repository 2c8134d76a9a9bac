package com.zaldaza.lib.gui.text;

import com.zaldaza.lib.event.FJEventListener;

import java.util.EventObject;

import javax.swing.text.AttributeSet;

/**
 * Contract for a text component that accepts formatting commands, either as a bare type code or as
 * a full StyledTextCommand, and that notifies registered listeners when the style changes.
 * StyleChangeEvent carries the character-level and paragraph-level attribute sets as two separate
 * values.
 */
public interface StyledTextComponent {
	public void addTextStyleListener(FJEventListener<StyleChangeEvent> listener);

	public void removeTextStyleListener(FJEventListener<StyleChangeEvent> listener);
	
	public void fireTextStyleUpdate();
	
	public void applyTextCommand(int cmdType);
	
	public void applyTextCommand(StyledTextCommand cmd);
	
	public class StyleChangeEvent extends EventObject {
		private AttributeSet charAttrs;
		private AttributeSet paraAttrs;
		
		public StyleChangeEvent(Object src, AttributeSet charAttrs, AttributeSet paraAttrs) {
			super(src);
			this.charAttrs = charAttrs;
			this.paraAttrs = paraAttrs;
		}
		
		public AttributeSet getCharAttrs() {
			return charAttrs;
		}
		
		public AttributeSet getParaAttrs() {
			return paraAttrs;
		}
		
	}
}
