package com.zaldaza.lib.file;

import com.zaldaza.StringDefs;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.TextPresentable;

import java.awt.Component;

/**
 * What a file chooser is to ask for. Callers may adjust the public fields after open or save made
 * the request.
 */
public class FileChooserRequest
{
	public static final DictKey SAVE = new DictKey("string.save");

	public Component parentComponent;
	public FJFileRef startLocation;
	public String defaultFilename;
	/**
	 * Also sets the default title and approve button, and in FileChooserMethods which repositories
	 * are offered.
	 */
	public boolean saveFile;
	public boolean multiple;
	public boolean directoriesOnly;
	public boolean filesOnly;
	public FJFileFilter filter;
	public DictKey approveButton;

	/**
	 * Private, unlike the other fields, so readers use getTitle and get the default when none is
	 * given.
	 */
	private DictKey title;

	/**
	 * A request for one existing file. With extensions, only files having one of them are offered,
	 * under filterName (the extensions themselves when it is null).
	 */
	public static FileChooserRequest open(Component parent, DictKey title, String defaultFilename, FJFileRef startLocation,
			TextPresentable filterName, String... extensions)
	{
		return new FileChooserRequest(false, parent, title, defaultFilename, startLocation, filterName, extensions);
	}

	/**
	 * A request for a file to save to, otherwise as open.
	 */
	public static FileChooserRequest save(Component parent, DictKey title, String defaultFilename, FJFileRef startLocation,
			TextPresentable filterName, String... extensions)
	{
		return new FileChooserRequest(true, parent, title, defaultFilename, startLocation, filterName, extensions);
	}

	private FileChooserRequest(boolean saveFile, Component parent, DictKey title, String defaultFilename,
			FJFileRef startLocation, TextPresentable filterName, String... extensions)
	{
		this.saveFile = saveFile;
		this.parentComponent = parent;
		this.title = title;
		this.defaultFilename = defaultFilename;
		this.startLocation = startLocation;
		// Files only by default; directoriesOnly stays false until a caller sets it.
		this.filesOnly = true;
		// A filter is made only when the first extension is not null; otherwise filter stays null.
		if (extensions != null && extensions.length > 0 && extensions[0] != null)
			this.filter = new FJFileFilter(filterName, extensions);
	}

	/**
	 * The title given, or "Save" / "Open" without one.
	 */
	public DictKey getTitle()
	{
		return title != null ? title : getDefaultAction();
	}

	/**
	 * The approve button's text, or "Save" / "Open" when none is set.
	 */
	public DictKey getApproveButton()
	{
		return approveButton != null ? approveButton : getDefaultAction();
	}

	private DictKey getDefaultAction()
	{
		return saveFile ? SAVE : StringDefs.Open;
	}
}
