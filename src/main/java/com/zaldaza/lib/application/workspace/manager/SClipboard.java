/*
 * Carries out Paste for a workspace. Data in the class-wide internal slot takes priority and goes
 * to internalPaste; otherwise text from the system clipboard is handed to the workspace's view
 * manager. pastable() reports only whether the system clipboard holds text.
 */
package com.zaldaza.lib.application.workspace.manager;

import com.zaldaza.lib.application.workspace.SWorkspace;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

/**
 * How to create appropriate operations for a Paste request
 */
public class SClipboard {
    private final SWorkspace fWorkspace;

    public SClipboard(SWorkspace wsp) {
        fWorkspace = wsp;
    }

    /**
     * Static, so every SClipboard instance shares one internal slot.
     */
    private static Transferable sClipboard = null;

    /**
     * The clipboard may contain text from outside FensaZa. Therefore the type of Paste operation
     * depends upon whether fensaza-data is on the clipboard or external text data
     */
    public Transferable getFensaZaNodeClipboard() {
        return sClipboard;
    }

    public boolean pastable() {
        boolean ok = false;
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable selection = clipboard.getContents(null);

        if (selection != null) {
            // Only the system clipboard is checked; internal content alone does not make this
            // return true.
            if (selection.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                ok = true;
            }
        }
        return ok;
    }

    public void paste(ActionEvent inEvent) {
        try {
            // Internal content wins, so system clipboard text is ignored while the slot is filled.
            if (sClipboard != null) {
                internalPaste(inEvent);
            } else {
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                Transferable selection = clipboard.getContents(null);

                if (selection == null)
                    return;

                if (selection.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    // Concatenating with "" turns the returned object into a String, yielding
                    // "null" if the data is null.
                    String text = "" + selection.getTransferData(DataFlavor.stringFlavor);
                    fWorkspace.getViewMgr().pasteText(text);
                }
            }
        }

        catch (Exception ex) {
            // Any failure while reading or pasting is reported by this message only and not
            // rethrown.
            System.err.println("Exception caught in Paste");
        }
    }

    public void internalPaste(ActionEvent inEvent) {
    }

}
