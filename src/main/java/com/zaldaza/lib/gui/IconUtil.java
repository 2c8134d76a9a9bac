/*
 * Loads and builds the application's icons, images and a cursor, resolving names under an "images"
 * directory first on the class path and then relative to the working directory. Name-based getters
 * funnel into getFullyNamedIcon, which lowercases the name and adds the directory prefix. The
 * pre-ribbon icons and cursor live in public static fields filled by loadSecondaryIcons, so that
 * call must come before those fields are read. A debug browser scans two icon packages by
 * reflection and shows every ResizableIcon class it can build. The instance make methods return a
 * fresh ribbon icon on each call.
 */
package com.zaldaza.lib.gui;

import com.bdrc.gui.BDRC_BrowserUtility;
import com.zaldaza.lib.ResourceUtil;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.gui.flamingoTest.svg.transcoded.edit_select_all;
import com.zaldaza.lib.gui.flamingoTest.svg.transcoded.font_x_generic;
import com.zaldaza.lib.gui.icons.FJImageIcon;
import com.zaldaza.lib.gui.icons.SimpleResizableIcon;
import com.zaldaza.lib.gui.icons.bd_icon;
import com.zaldaza.lib.gui.icons.edit_copy;
import com.zaldaza.lib.gui.icons.edit_cut;
import com.zaldaza.lib.gui.icons.edit_redo;
import com.zaldaza.lib.gui.icons.edit_undo;
import com.zaldaza.lib.gui.icons.fj_help;
import com.zaldaza.lib.gui.icons.fj_home;
import com.zaldaza.lib.gui.icons.print;
import com.zaldaza.lib.gui.icons.save_as;
import com.zaldaza.lib.gui.icons.ws_clear;
import com.zaldaza.lib.gui.icons.ws_doc_new;
import com.zaldaza.lib.gui.icons.ws_doc_open;
import com.zaldaza.lib.gui.icons.ws_doc_quit;
import com.zaldaza.lib.gui.icons.ws_doc_save;
import com.zaldaza.lib.gui.icons.ws_edit_paste;
import com.zaldaza.lib.gui.icons.ws_export;
import com.zaldaza.lib.gui.icons.ws_settings;
import com.zaldaza.lib.i18n.Intl;
import com.zaldaza.lib.ribbon.view.FJNavLeftIcon;
import com.zaldaza.lib.ribbon.view.FJNavRightIcon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;

public class IconUtil extends ResourceUtil
{
	/**
	 * Extension that both getIcon overloads append to names given without one.
	 */
	private static final String EXT = "gif";
	private static final String IMAGE_DIR = "images";

	/**
	 * An empty or null folder falls back to the single-argument form. For folder "etc" and name
	 * "adjustup" this requests "etc" + separator + "adjustup.gif", which getFullyNamedIcon turns
	 * into a path under the images directory.
	 */
	public static ImageIcon getIcon(String folder, String name)
	{
		if(folder == null || folder.length() == 0)
			return getIcon(name);

		return getFullyNamedIcon(folder + File.separator + name + '.' + EXT);
	}

	public static ImageIcon getIcon(String name)
	{
		return getFullyNamedIcon(name + '.' + EXT);
	}

	/**
	 * Returns whatever loadSecondaryIcons or other code has stored in FensaZaSmallIcon, so it is
	 * null until that field is set.
	 */
	public static Icon getLinkIcon()
	{
		return FensaZaSmallIcon;
	}

	/**
	 * Swaps the button's icon for a new instance of the same class made through its no-argument
	 * constructor. A null button or icon is ignored, and if construction fails the trace is
	 * printed and the old icon stays.
	 */
	public static void reinstantiateCommandButtonIcon(JCommandButton btn)
	{
		try
		{
			if(btn == null || btn.getIcon() == null)
				return;
			btn.setIcon(btn.getIcon().getClass().newInstance());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * You get the path starting from images directory
	 */
	public static String getPath(String name)
	{
		// Stays null when building the URI throws, so callers get null rather than an exception.
		String relativePath = null;
		try
		{
			// toURI resolves the relative path against the current working directory, so the
			// result is an absolute file URI.
			relativePath = new File(IMAGE_DIR + File.separator + name).toURI().toString();
		}
		catch(Exception ex)
		{
			System.err.println("getPath failed");
		}
		return relativePath;
	}
	
	/**
	 * You get the path starting from images directory
	 */
	public static Image getImage(String name)
	{
		Image i = null;
		try
		{
			String relativePath = IMAGE_DIR + File.separator + name;
			// The check covers the whole path, so a dot anywhere, not just in the file name, stops
			// ".gif" from being added.
			if (!relativePath.contains("."))
				relativePath += ".gif";
			// Toolkit.getImage loads lazily, so a missing file is not reported here and the method
			// still returns an Image.
			i = Toolkit.getDefaultToolkit().getImage(new File(relativePath).toURI().toURL());
		}
		catch(Exception ex)
		{
			System.err.println("getImage failed");
		}
		return i;
	}

	/**
	 * Sets the size on the icon passed in, so the caller's icon keeps the new w by h dimension
	 * after this returns.
	 */
	public static Image resizableIconToImage(ResizableIcon icon, int w,int h ) 
	{
		icon.setDimension(new Dimension(w, h));
		return iconToImage(icon);
	}
	public static Image iconToImage(Icon icon)
	{
		return BDRC_BrowserUtility.iconToImage(icon);
	}

	public static ImageIcon getFullyNamedIcon(String name)
	{
		// Lowercasing applies to the folder part too, so resource folders and files must be stored
		// in lowercase to be found.
		name = name.toLowerCase().replace("/", File.separator);
		String relativePath = IMAGE_DIR + File.separator + name;

		ImageIcon icon = null;
		// Class-path resource names always use '/', so the platform separators added above are
		// turned back into slashes for this lookup.
		String resourceRelativePath = relativePath.replace("\\", "/");
      URL location = Thread.currentThread().getContextClassLoader().getResource(resourceRelativePath);
      icon = location != null ? new ImageIcon(location) : null;
      // Falls back to a file path relative to the working directory when the class path has no
      // such resource.
      if (icon == null) {
			try {
				icon = new ImageIcon(relativePath);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
      }
      	
		// ImageIcon waits for its image while it is built, so the load status is final here and a
		// failed load is only logged, not returned as null.
		if(icon.getImageLoadStatus() == MediaTracker.ERRORED)
			System.err.println("Failed to load image = " + relativePath);
		return icon;
	}

	public static ResizableIcon png(String path)
	{
		// Looks under a "png" folder and appends ".png", then renders the loaded icon to an Image
		// and wraps it as a ResizableIcon.
		return new FJImageIcon(iconToImage(getFullyNamedIcon(FileUtil.concat("png", path + ".png"))));
	}

	/**
	 * Flag icons keyed by the country strings from Intl, filled by loadSecondaryIcons.
	 */
	public static HashMap<String, ImageIcon> flagIcons = new HashMap<String, ImageIcon>();

	public static ImageIcon firstIcon, lastIcon, firstIconX, lastIconX, firstIconOff, lastIconOff;

	public static ImageIcon FensaZaSmallIcon;
	public static ImageIcon chrome_intro;
	public static ImageIcon GraphWinBkgrnd;
	public static ImageIcon raindanceWatermark;
	public static ImageIcon raindance_intro;

	public static ImageIcon rightIcon, leftIcon, downIcon, upIcon, rightIconX, leftIconX, downIconX, upIconX, rightIconOff, leftIconOff,
		downIconOff, upIconOff;
	public static ImageIcon[] rightSet = new ImageIcon[] {rightIcon, rightIconX, rightIconOff},
		leftSet = new ImageIcon[] {leftIcon, leftIconX, leftIconOff};
	public static ImageIcon collapsedIcon, expandedIcon, disclosureOpenIcon, disclosureClosedIcon;

	public static ImageIcon adjustUpIcon, adjustDownIcon;
	// no Resource String for this does not localize
	//Flamingo ribbon
	public static ResizableIcon dummyIcon = new SimpleResizableIcon(RibbonElementPriority.TOP, 32, 32);

	public static Cursor moveFreqCursor;

	public static ImageIcon key16Icon, func16Icon, sum16Icon;
	public static ImageIcon ninJoIcon;
	
	public static ImageIcon batchButtonA, batchButtonB;

	// this is the "pre-flamingo icon loader"
	@Deprecated
	public static void loadSecondaryIcons()
	{
		for(String country: Intl.getInstance().getAvailableCountries())
		{
			flagIcons.put(country, getFullyNamedIcon("flags" + File.separator + country + ".png"));
		}
		
 
		adjustUpIcon = getIcon("etc/adjustup");
		adjustDownIcon = getIcon("etc/adjustdown");
		collapsedIcon = getIcon("workspace/collapsed");
		expandedIcon = getIcon("workspace/expanded");
		disclosureOpenIcon = getFullyNamedIcon("workspace/discopen.png");
		disclosureClosedIcon = getFullyNamedIcon("workspace/discclosed.png");

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// The hotspot (16, 2) is the point in the cursor image that marks the pointer position.
		moveFreqCursor = toolkit.createCustomCursor(getIcon("movefreqcursor").getImage(), new Point(16, 2), "move frequency");
	}

	/**
	 * Opens a frame listing every icon found by getAllResizableIcons as numbered rows, each count
	 * label followed by a spacer and the icon label. A failed scan is printed and leaves the list
	 * empty, so the frame still opens.
	 */
	public static void popIconDialog()
	{
		JFrame frame = new JFrame("All Icon Debug Browser");
		ArrayList<JLabel> labels = new ArrayList<JLabel>();
		try
		{
			labels = getAllResizableIcons();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		Container content = frame.getContentPane();
		content.setLayout(new BoxLayout(content, BoxLayout.PAGE_AXIS));
		// The original content pane is wrapped in the scroll pane, which then replaces it as the
		// frame's content pane.
		JScrollPane scroll = new JScrollPane(content);
		frame.setPreferredSize(new Dimension(500, 800));
		int i = 1;
		for(JLabel label: labels)
		{
			HBox hb = new HBox(new Component[] {new JLabel(i++ + ""), Box.createRigidArea(BoxConstants.COMPONENT_SPACE), label});
			content.add(hb);
		}
		frame.setContentPane(scroll);
		frame.pack();
		frame.setIconImages(ApplicationInfo.getApplication().getCornerIconImages()); //replace add-in icons with j logo
		frame.setVisible(true);
	}

	/**
	 * Gathers classes from the two icon packages, instantiates each with its no-argument
	 * constructor and keeps only ResizableIcon instances, each shown at 72 by 72 in a label named
	 * by its toString. Classes without a usable constructor are printed and skipped; an
	 * IllegalAccessException ends the whole scan.
	 */
	public static ArrayList<JLabel> getAllResizableIcons() throws IOException, ClassNotFoundException, IllegalAccessException
	{
		Dimension _iconDim = new Dimension(72, 72);

		ArrayList<JLabel> labels = new ArrayList<JLabel>();
		final ArrayList<Class> classes = new ArrayList<Class>();

		String packageName = "com.zaldaza.lib.gui.icons";
		for(final File directory: getResourcesForPackage(packageName))
			classes.addAll(findClasses(directory, packageName));

		packageName = "com.zaldaza.lib.gui.flamingoTest.svg.transcoded";
		for(File directory: getResourcesForPackage(packageName))
			classes.addAll(findClasses(directory, packageName));

		for(final Class clazz: classes)
		{
			try
			{
				final Object o = clazz.newInstance();
				if(o instanceof ResizableIcon)
				{
					JLabel lab = new JLabel(o.toString());
					final ResizableIcon icon = (ResizableIcon)o;
					icon.setDimension(_iconDim);
					lab.setIcon(icon);
					labels.add(lab);
				}
			}
			catch(InstantiationException e)
			{
				System.out.println(clazz.getName());// no constructor
			}
		}
		return labels;
	}

	private static List<File> getResourcesForPackage(String packageName) throws IOException
	{
		final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		final String path = packageName.replace('.', '/');
		// Each class path root that holds the package directory yields one URL.
		final Enumeration<URL> resources = classLoader.getResources(path);
		final List<File> dirs = new ArrayList<File>();
		while(resources.hasMoreElements())
		{
			final URL resource = resources.nextElement();
			// The URL path is used as a file path after restoring encoded spaces, so this finds
			// classes only where the package is an actual directory, not inside a jar.
			dirs.add(new File(resource.getPath().replace("%20", " ")));
		}
		return dirs;
	}

	/**
	 * Walks the directory recursively, extending the package name with each subdirectory name, and
	 * loads every .class file by name. A directory that does not exist yields an empty list.
	 */
	private static List<Class> findClasses(final File directory, final String packageName) throws ClassNotFoundException
	{
		final List<Class> classes = new ArrayList<Class>();
		if(!directory.exists())
		{
			return classes;
		}
		final File[] files = directory.listFiles();
		for(File file: files)
		{
			if(file.isDirectory())
			{
				assert !file.getName().contains(".");
				classes.addAll(findClasses(file, packageName + "." + file.getName()));
			}
			else if(file.getName().endsWith(".class"))
			{
				// Drops the six characters of ".class", so "edit_cut.class" in this package
				// becomes the class name com.zaldaza.lib.gui.icons.edit_cut.
				classes.add(Class.forName(packageName + '.' + file.getName().substring(0, file.getName().length() - 6)));
			}
		}
		return classes;
	}

	/**
	 * make icon sized while preserving aspect ratio.
	 * @param icon any Icon
	 * @param size the width or height to use as constraint depending on the value of constrainHeight
	 * @param constrainHeight true to constrain height and recompute width. False means constrain width and recompute height.
	 * @param target the component passed to paintIcon when the icon is not an ImageIcon
	 * @return the original icon scaled to the constrained size, preserving aspect ratio.
	 */
	public static ImageIcon constrainSize(final Icon icon, final int size, final boolean constrainHeight, final Component target)
	{
		// Sizes are kept as floats so the ratio below is not cut off by integer division.
		final float w0 = icon.getIconWidth();
		final float h0 = icon.getIconHeight();
		float h1 = 0, w1 = 0;
		if(constrainHeight)
		{
			h1 = size;
			// For a 100 by 50 icon and size 20 with constrainHeight true, the height becomes 20
			// and the width (20 / 50) * 100 = 40.
			w1 = (size / h0) * w0;
		}
		else
		{
			w1 = size;
			h1 = (size / w0) * h0;
		}

		Image img0 = null;
		if(icon instanceof ImageIcon)
			img0 = ((ImageIcon)icon).getImage();
		else
		{
			// Icons that are not ImageIcons are painted at their original size into a transparent
			// ARGB buffer, which is then scaled like any image.
			img0 = new BufferedImage((int)w0, (int)h0, BufferedImage.TYPE_INT_ARGB);
			icon.paintIcon(target, img0.getGraphics(), 0, 0);
		}

		final Image img1 = img0.getScaledInstance((int)w1, (int)h1, Image.SCALE_SMOOTH);
		return new ImageIcon(img1);
	}

	/**
	 * Each make method below returns a new icon on each call, so callers can resize theirs without
	 * affecting others.
	 */
	public ResizableIcon makeSaveIcon()
	{
		return new ws_doc_save();
	}
	public ResizableIcon makeSaveAsIcon()
	{
		return new save_as();
	}

	public ResizableIcon makeExportWorkspaceIcon()
	{
		return new ws_export();
	}
	public ResizableIcon makePrintIcon()
	{
		return new print();
	}

	public ResizableIcon makeHomeIcon()
	{
		return new fj_home();
	}

	public ResizableIcon makeDocumentIcon()
	{
		return new ws_doc_new();
	}
	public ResizableIcon makeOpenIcon()
	{
		return new ws_doc_open();
	}
	public ResizableIcon makeQuitIcon()
	{
		return new ws_doc_quit();
	}
	public ResizableIcon makeHelpIcon()
	{
		return new fj_help();
	}

	public ResizableIcon makeCutIcon()
	{
		return new edit_cut();
	}
	public ResizableIcon makeCopyIcon()
	{
		return new edit_copy();
	}
	public ResizableIcon makePasteIcon()
	{
		return new ws_edit_paste();
	}
	public ResizableIcon makeClearIcon()
	{
		return new ws_clear();
	}

	public ResizableIcon makeSelectAllIcon()
	{
		return new edit_select_all();
	}
	public ResizableIcon makeUndoIcon()
	{
		return new edit_undo();
	}
	public ResizableIcon makeRedoIcon()
	{
		return new edit_redo();
	}
	public ResizableIcon makeNavRightIcon()
	{
		return new FJNavRightIcon();
	}
	public ResizableIcon makeNavLeftIcon()
	{

		return new FJNavLeftIcon();
	}

	public ResizableIcon makeEditFontIcon()
	{
		return new font_x_generic();
	}
	/**
	 * Shares the same icon class as makeEditFontIcon.
	 */
	public ResizableIcon makeFontSizeIcon()
	{
		return new font_x_generic();
	}
	public ResizableIcon makePrefsIcon()
	{
		return new ws_settings();
	}
	public ResizableIcon makeOpenFromEnvoyIcon()
	{
		return new bd_icon();
	}
	/**
	 * Shares the same icon class as makeOpenFromEnvoyIcon.
	 */
	public ResizableIcon makeSaveToEnvoyIcon()
	{
		return new bd_icon();
	}

}
