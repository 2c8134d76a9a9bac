/*
 * Receives the system clipboard's notice that text placed by ClipboardUtil.copyText was replaced,
 * and only logs the event.
 */
package com.zaldaza.lib.data;

import com.zaldaza.lib.Debug;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class ClipboardObserver implements ClipboardOwner
{

    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
        Debug.println("lostOwnership");
    }

}
