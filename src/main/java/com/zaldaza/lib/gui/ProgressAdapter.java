/*
 * No-op ProgressListener base whose subclasses override only the callbacks they need.
 */
package com.zaldaza.lib.gui;

public abstract class ProgressAdapter implements ProgressListener {

    public void progressUpdate(int progress) {
    }

    public boolean isCancelled() {
        return false;  // defaults to no cancel
    }
}
