/*
 * Swing file-chooser filter that accepts directories, unless this is turned off, and files whose
 * lowercased name ends with one of its extensions. The constructor registers the filter with the
 * given chooser.
 */
package com.zaldaza.lib.file;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class XFileFilter extends FileFilter {
	public XFileFilter(String ext, String desc, JFileChooser chooser) {
		addExtension(ext);
		setDescription(desc);
		chooser.addChoosableFileFilter(this);
		}
	public boolean allowDirectories = true;
	public void setAllowDirectories(boolean tv) {allowDirectories = tv;}
	public String description = null;
	public void setDescription(String sv) {description = sv;}
	public String getDescription() {return description;}
	ArrayList<String> xlist = new ArrayList<String>();
	public void addExtension(String ext) {xlist.add(ext);}
	/**
	 * An index past the end gives an empty string instead of throwing.
	 */
	public String getExtension(int idx) {
		return "" + (xlist.size() > idx ? xlist.get(idx) : "");
		}
	public String getExtension() {return ""+xlist.get(0);}
	public boolean accept(File file) {
		if(allowDirectories && file.isDirectory()) return true;
		// Only the name is lowercased, so extensions must be added in lowercase: ".txt" matches
		// "A.TXT", but ".TXT" matches nothing.
		String name = file.getName().toLowerCase();
		for(String ext: xlist)
			if(name.endsWith(ext)) return true;
		return false;
		}
	}
