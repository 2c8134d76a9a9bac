/*
 * Document for a title text field that accepts only letters, digits, hyphens, underscores and
 * spaces, and requires the text inserted at the start to begin with a letter or digit. When the
 * explorer is a table editor, a leading digit is also refused. After an accepted insert or removal
 * it refocuses the field and restores the caret, clamped to the text length.
 */
package com.zaldaza.lib.explorer;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TitleFieldDocument extends PlainDocument {
    private static final long serialVersionUID = 1L;
    private final SExplorer exp;
    private final JTextField fTitleField;

    public TitleFieldDocument(SExplorer explorer, JTextField titleFld) {
        exp = explorer;
        fTitleField = titleFld;
    }

    @Override
    public void insertString(int offs, String text, AttributeSet attrs) throws BadLocationException {
        // The prefix rule applies only at offset 0; for example, "_x" is rejected at offset 0 but
        // accepted at offset 3.
        if (!isValidTitleInsertion(text, offs == 0)) {
            return;
        }
        if (fTitleField != null) {
            super.insertString(offs, text, attrs);
            int caretPos = fTitleField.getCaretPosition();
            fTitleField.requestFocus();
            int textLength = fTitleField.getText().length();
            // The caret is clamped so setCaretPosition gets a value within the text.
            if (textLength < caretPos)
                caretPos = textLength;
            fTitleField.setCaretPosition(caretPos);
        }
    }

    @Override
    public void remove(int offs, int len) throws BadLocationException {
        super.remove(offs, len);
        if (len == 0)
            return;
        int caretPos = fTitleField.getCaretPosition();
        fTitleField.requestFocus();
        try {
            fTitleField.setCaretPosition(caretPos);
        } catch (Exception e) {
            // ignore an invalid caret position
        }
    }

    @Override
    public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        // Text is checked before anything is removed, so rejected text leaves the old content
        // unchanged.
        if (!isValidTitleInsertion(text, offset == 0))
            return;

        super.remove(offset, length);
        // Goes through insertString so its caret handling applies to replacements too.
        insertString(offset, text, attrs);
    }

    public boolean isValidTitleInsertion(String text, boolean testAsPrefix) {
        if (text.length() == 0)
            return true;

        char[] ch = text.toCharArray();
        if (testAsPrefix && !Character.isLetterOrDigit(ch[0]))
            return false;

        if (testAsPrefix && exp.isTableEditor() && Character.isDigit(ch[0]))
            return false;

        for (int i = 0; i < ch.length; i++) {
            if (ch[i] != '-' && ch[i] != '_' && ch[i] != ' ' && !Character.isLetterOrDigit(ch[i]))
                return false;
        }
        return true;
    }
}
