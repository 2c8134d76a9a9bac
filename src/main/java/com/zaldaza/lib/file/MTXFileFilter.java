/*
 * A Swing chooser filter that matches file names ending in .mtx, while directories are passed or
 * refused as a group by setAllowDirectories.
 */
package com.zaldaza.lib.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class MTXFileFilter extends FileFilter{
	
	public MTXFileFilter(String desc) {
		setDescription(desc);
	}


	/**
	 * Defaults to true; accept returns this value for every directory before any name check.
	 */
	public boolean allowDirectories = true;
	public void setAllowDirectories(boolean allowDirectories) {
		this.allowDirectories = allowDirectories;
	}

	public String description = null;
	public void setDescription(String description){this.description = description;}
	public String getDescription() {return description;}

	@Override
	public boolean accept(File file) {

		// The match ignores case, so "RUN.MTX" passes. Directories pass only when allowed.
		if (file.isDirectory()) return allowDirectories;
		String name = file.getName().toLowerCase();
		return name.endsWith(".mtx");
	}	 

}
