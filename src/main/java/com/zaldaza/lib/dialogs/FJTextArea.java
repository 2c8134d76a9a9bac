/*
 * A JTextArea whose constructors and setters take DictKey lookups. The String constructor treats
 * its argument as a DictKey name, not as literal text. setErrorKey shows an ErrorKey's message and
 * ignores null.
 */
package com.zaldaza.lib.dialogs;

import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.ErrorKey;

import java.awt.Font;

import javax.swing.JTextArea;

public class FJTextArea extends JTextArea
{

  public FJTextArea() {
  }

  public FJTextArea(int rows, int cols) {
    super(rows, cols);
  }

  public FJTextArea(DictKey key)
  {
    super(key.lookup());
  }

  public FJTextArea(Font font)
  {
    setFont(font);
  }


  public FJTextArea(Font font, DictKey key)
  {
    super(key.lookup());
    setFont(font);
  }

  public FJTextArea(String text)
  {
    // The string is looked up as a key, so passing display text here shows its lookup result
    // instead.
    super(new DictKey(text).lookup());
  }

  public void setText(DictKey key) {
    super.setText(key.lookup());
  }

  public void setErrorKey(ErrorKey key)
  {
    // A null key leaves the current text unchanged.
    if (key != null)
      super.setText(key.getErrorMessage());
  }

}
