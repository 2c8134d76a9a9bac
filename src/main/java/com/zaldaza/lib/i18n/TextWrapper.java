/*
 * Wraps a fixed string so it can be used where a TextPresentable is expected.
 */
package com.zaldaza.lib.i18n;

public class TextWrapper implements TextPresentable {
    String str;

    public TextWrapper(String text) {
        str = text;
    }

    @Override
    public String getPresentationString() {
        return str;
    }
}
