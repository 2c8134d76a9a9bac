/*
 * File chooser filter that accepts only directories and is shown under a given or looked-up
 * description. Each constructor registers the filter with the chooser it receives.
 */
package com.zaldaza.lib.dialogs;

import com.zaldaza.lib.i18n.DictKey;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FolderFileFilter extends FileFilter {

    public FolderFileFilter(String desc, JFileChooser chooser) {
        setDescription(desc);
        chooser.addChoosableFileFilter(this);
    }

    public FolderFileFilter(DictKey key, JFileChooser chooser) {
        setDescription(key.lookup());
        chooser.addChoosableFileFilter(this);
    }

    public String description = null;

    public void setDescription(String sv) {
        this.description = sv;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Plain files are rejected, so the chooser lists folders only.
     */
    public boolean accept(File file) {
        return file.isDirectory();
    }


}
