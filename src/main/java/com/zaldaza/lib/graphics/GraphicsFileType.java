package com.zaldaza.lib.graphics;

import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.TextPresentable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Defines the graphic file types supported, and their extensions
 */
public enum GraphicsFileType implements TextPresentable
{
	PNG("png"),
	JPG("jpg", "jpeg"),
	EMF("emf"),
	PDF("pdf"),
	PS("ps"),
	SVG("svg"),
	SWF("swf"),
	GIF("gif"),
	TIFF("tiff", "tif");

	/**
	 * Index 0 is the primary extension used by getPrimaryExtension, getPrimarySuffix and toString.
	 */
	private String[] exts;

	public static final DictKey IMAGE_FILES = new DictKey("fj.files.imagefiles");

	/**
	 * The graphics file types supported by ImageIO for export
	 */
	public static final GraphicsFileType[] IMAGEIO_SUPPORTED_EXPORT = {PNG, JPG, GIF, TIFF};

	/**
	 * All graphics file types supported for export
	 */
	public static final GraphicsFileType[] ALL_SUPPORTED_EXPORT = {PNG, JPG, GIF, EMF, PDF, SVG, TIFF};

	/**
	 * Get the extensions for the specified file types
	 *
	 * @param formats to get extensions for
	 * @return list containing all the specified extensions
	 */
	public static List<String> getAllExtenstions(final GraphicsFileType... formats)
	{
		final List<String> exts = new ArrayList<String>();
		for (final GraphicsFileType gt : formats)
			exts.addAll(Arrays.asList(gt.getExts()));
		return exts;
	}

	public static String[] getAllExtensionsArray(final GraphicsFileType... formats)
	{
		final List<String> exts = getAllExtenstions(formats);
		return exts.toArray(new String[exts.size()]);
	}

	public static String[] getImageIOSupportedExts()
	{
		return getAllExtensionsArray(IMAGEIO_SUPPORTED_EXPORT);
	}

	private GraphicsFileType(final String... exts)
	{
		this.exts = exts;
	}

	/**
	 * Primary extension (associated with this file type). This never includes
	 * the ".". Use getPrimarySuffix to include the "."
	 *
	 * @return text following the "." in the file name
	 */
	public String getPrimaryExtension()
	{
		return exts.length > 0 ? exts[0] : "";
	}

	/**
	 * Primary extension (associated with this file type). This will include the
	 * ".".
	 *
	 * @return text at the end of the file name which can be used as a suffix
	 */
	public String getPrimarySuffix()
	{
		return exts.length > 0 ? "." + exts[0] : "";
	}

	/**
	 * All known possible extensions for this file type
	 *
	 * @return list of strings that should be used as extensions
	 */
	public String[] getExts()
	{
		// The internal array itself is returned, so writes by a caller change this constant's
		// extensions.
		return exts;
	}

	// Implementation of TextPresentable
	@Override
	public String getPresentationString()
	{
		return getPrimaryExtension().toUpperCase();
	}

	@Override
	public String toString()
	{
		return getPrimaryExtension();
	}

	/**
	 * Is the specified extension should be of this type
	 *
	 * @param type to test against (a . at the beginning is ignored)
	 * @return true if file of the specified type should be this graphical file
	 * type
	 */
	public boolean equals(String type)
	{
		if (type == null)
			return false;
		// Only one leading dot is stripped, and the match ignores case, so ".JPEG" matches JPG.
		if (type.startsWith("."))
			type = type.substring(1);
		for (final String ext : exts)
			if (type.equalsIgnoreCase(ext))
				return true;
		return false;
	}

	/**
	 * Do the specified file extensions match this file type?
	 *
	 * @param filepath
	 * @return true if the end of the file path (i.e. the file type) matches
	 * this format
	 */
	public boolean matches(final String filepath)
	{
		if (filepath == null)
			return false;
		final String filepath_lower = filepath.toLowerCase();
		for (final String ext : getExts())
			if (filepath_lower.endsWith("." + ext))
				return true;
		return false;
	}

	/**
	 * Is this the graphics file type given the file
	 *
	 * @param file
	 * @return true if the file name matches this format
	 */
	public boolean matches(final File file)
	{
		if (file == null)
			return false;
		return matches(file.getName());
	}

	/**
	 * Get the graphics file type with the given extension
	 *
	 * @param s       name
	 * @param default_ to use
	 * @return the graphics file type with the specified name
	 */
	public static GraphicsFileType fromString(final String s, final GraphicsFileType default_)
	{
		// The first constant in declaration order wins; a null name matches nothing and returns
		// default_.
		for (final GraphicsFileType type : values())
			if (type.equals(s))
				return type;
		return default_;
	}
}
