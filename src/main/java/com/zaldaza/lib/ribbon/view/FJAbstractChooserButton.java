/*
 * Base for ribbon buttons that show a chosen file or folder path. The constructor stores the file
 * and fills the label. updateText shortens the label to its last fTruncateLength characters and
 * puts the full path in the rich tooltip. Subclasses decide how getFile and setFile check the
 * value and which dictionary key titles the tooltip.
 */
package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.gui.actions.AbstractActionManager;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.swing.FJCommandButton;
import com.zaldaza.lib.i18n.DictKey;

import java.io.File;

import org.pushingpixels.flamingo.api.common.RichTooltip;

public abstract class FJAbstractChooserButton extends FJCommandButton {
    private static final long serialVersionUID = 1L;
    protected File fFile;
    private int fTruncateLength = 20;

    public FJAbstractChooserButton(FJAction action, AbstractActionManager am, File file) {
        super(action);
        // With a null file the constructor stops here, so the label stays unset and the popup
        // property below is never applied.
        if (file == null)
            return;
        fFile = file;
        updateText();

        // keep the popup open
        putClientProperty("flamingo.internal.commandButton.ui.dontDisposePopups", true);
    }

    public void updateText() {
        if (fFile == null)
            return;
        // With a 30-character path and the default length of 20, the label becomes "..." followed
        // by the last 20 characters of the path.
        String sPath = fFile.getAbsolutePath();
        int len = sPath.length();
        if (len > fTruncateLength)
            sPath = "..." + sPath.substring(len - fTruncateLength, len);
        setText(sPath);

        // The tooltip always shows the full, untruncated path, titled by the subclass's dictionary
        // key.
        setActionRichTooltip(new RichTooltip(getTooltip().lookup(), fFile.getAbsolutePath()));
    }

    /**
     * Applies the new length to the label at once.
     */
    public final void setTruncateLength(int len) {
        fTruncateLength = len;
        updateText();
    }

    public abstract DictKey getTooltip();

    public abstract File getFile();

    public abstract void setFile(File file);

}
