/*
 * Lists the font formatting commands, each carrying the action command string it is matched
 * against. The indent, style and justify commands also carry an icon. FAMILY, COLOR, SIZE and
 * PLAIN use the one-argument constructor, so their icon stays null and getResizableIcon returns
 * null for them. Each icon is created once, when the enum constants are initialized, and is shared
 * by every caller.
 */
package com.zaldaza.lib.gui.text;

import com.zaldaza.lib.gui.actions.ActionCommand;
import com.zaldaza.lib.gui.flamingoTest.svg.transcoded.format_indent_less;
import com.zaldaza.lib.gui.flamingoTest.svg.transcoded.format_indent_more;
import com.zaldaza.lib.gui.flamingoTest.svg.transcoded.format_justify_center;
import com.zaldaza.lib.gui.flamingoTest.svg.transcoded.format_justify_fill;
import com.zaldaza.lib.gui.flamingoTest.svg.transcoded.format_justify_left;
import com.zaldaza.lib.gui.flamingoTest.svg.transcoded.format_justify_right;
import com.zaldaza.lib.gui.flamingoTest.svg.transcoded.format_text_bold;
import com.zaldaza.lib.gui.flamingoTest.svg.transcoded.format_text_italic;
import com.zaldaza.lib.gui.flamingoTest.svg.transcoded.format_text_strikethrough;
import com.zaldaza.lib.gui.flamingoTest.svg.transcoded.format_text_underline;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public enum FontCommand implements ActionCommand
{
    FAMILY("string.font.family"),
    COLOR("string.font.color"),
    SIZE("string.font.size"),
    INDENTLESS("string.font.indent.less", new format_indent_less()),
    INDENTMORE("string.font.indent.more", new format_indent_more()),
    BOLD("string.font.style.bold", new format_text_bold()),
    ITALIC("string.font.style.italic", new format_text_italic()),
    UNDERLINE("string.font.style.underline", new format_text_underline()),
    STRIKETHRU("string.font.style.strikethru", new format_text_strikethrough()),
    PLAIN("string.font.style.plain"),
    JUSTIFYLEFT("string.font.position.left", new format_justify_left()),
    JUSTIFYCENTER("string.font.position.center", new format_justify_center()),
    JUSTIFYRIGHT("string.font.position.right", new format_justify_right()),
    JUSTIFYFILL("string.font.position.fill", new format_justify_fill());

    private final String actionCommand;
    /**
     * Left null by the one-argument constructor.
     */
    private ResizableIcon icon;

    FontCommand(String command, ResizableIcon icon)
    {
        actionCommand = command;
        this.icon = icon;
    }

    FontCommand(String command) {
        this.actionCommand = command;
    }

    public String getActionCommand()
    {
        return actionCommand;
    }

    public boolean match(String cmd)
    {
        // Exact, case-sensitive comparison; a null argument returns false.
        return actionCommand.equals(cmd);
    }

    public ResizableIcon getResizableIcon() {
        return icon;
    }

}
