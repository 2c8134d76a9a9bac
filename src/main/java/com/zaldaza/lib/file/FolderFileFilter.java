/*
 * A Swing chooser filter that accepts directories only; each constructor sets the description,
 * from a string or a DictKey lookup, and registers the filter with the given chooser at once.
 */
package com.zaldaza.lib.file;

import com.zaldaza.lib.i18n.DictKey;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FolderFileFilter extends FileFilter
{

	public FolderFileFilter(String desc, JFileChooser chooser) {
		setDescription(desc);
		chooser.addChoosableFileFilter(this);
	}
	public FolderFileFilter(DictKey key, JFileChooser chooser) {
		setDescription(key.lookup());
		chooser.addChoosableFileFilter(this);
	}	
	
	public String description = null;

	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}

	public boolean accept(File file) { 
		
		return file.isDirectory();
	
	
	}

}
