/*
 * Matches names against a set of extensions for both Swing file choosers and java.io listings,
 * with a description for display. The directory-plus-name form goes through accept(File), which
 * goes through accept(String), so a subclass override of either applies to every entry point.
 */
package com.zaldaza.lib.file;

import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.i18n.TextPresentable;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

/**
 * Filters extensions...  Constructor takes a decription and an optional list of file extensions.
 * Subclasses may override accept() to do their own checking.
 */

public class FJFileFilter extends FileFilter implements FilenameFilter
{
    private TextPresentable name;
    private String[] extensions;

    public FJFileFilter(TextPresentable name, String... extensions)
    {
        this.name = name;
        this.extensions = extensions;
    }

    public TextPresentable getName()
    {
        return name;
    }

    public String[] getExtensions()
    {
        return extensions;
    }

    public boolean accept(File f)
    {
        // A null File is tested as an empty name rather than rejected outright.
        String name = f == null ? "" : f.getName();
        return accept(name);
    }

    public boolean accept(String name)
    {
        if (name == null)
            return false;
        return FileUtil.hasValidExtension(name, extensions);
    }

    public String applyDefaultExtension(String filename)
    {
        // Put specified extension on the end.
        return FileUtil.ensureValidExtension(filename, extensions);
    }

    public String getDescription()
    {
        // Without a display name the description is the extensions joined by a comma and a space.
        if(name == null)
            return StringUtil.join(", ", extensions);
        return name.getPresentationString();
    }

    @Override
    public boolean accept(File dir, String name)
    {
        return accept(new File(dir, name));
    }
}
