/*
 * Text field with extra constructors that fill the text from a dictionary key lookup or size it
 * through GuiFactory. It also splits its text on commas and takes its name from the action
 * command.
 */
package com.zaldaza.lib.gui.text;

import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class FJTextField extends JTextField
{


    public FJTextField(int columns)
    {
	    super(columns);
    }

    public FJTextField()
    {
    }

    public FJTextField(Dimension size)
    {
        GuiFactory.setSizes(this, size);
    }

    public FJTextField(String text, int width)
    {
        super(text);
        // Height is fixed at 22; only the width comes from the caller.
        GuiFactory.setSizes(this, new Dimension(width, 22));
    }

    public FJTextField(String textKey)
    {
        super(textKey);
    }

    public FJTextField(DictKey key)
    {
        super(key.lookup());
    }

    public FJTextField(Font font)
    {
        setFont(font);
    }

    public FJTextField(DictKey key, int columns)
    {
        super(key.lookup());
        setColumns(columns);
    }

    public void setKey(DictKey key)
    {
        // A null key empties the field.
        setText((key == null) ? "" : key.lookup());
    }

    public List<String> getTextAsList()
    {
        String s = getText();
        // A limit of -1 keeps trailing empty entries: "a,,b," gives a, empty, b, empty, and empty
        // text gives a single empty entry.
        String[] result = s.split(",", -1);
        return Arrays.asList(result);
    }

    @Override
    protected void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction( a );
        if (a == null) {
            return;
        }
        String actionName = (String)a.getValue( Action.ACTION_COMMAND_KEY );
        // The action command is looked up as a dictionary key, and the result becomes the
        // component name.
        setName(new DictKey(actionName).lookup());
    }
}
