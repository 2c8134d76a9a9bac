/*
 * Keeps a registry of plugin classes found in jar files, grouped by the plugin interfaces
 * registered beforehand with addPlugin. Scanning a folder loads each class of each top-level jar
 * through that jar's own class loader and files any class assignable to a registered interface
 * under its simple name. It then adds the jars in the PluginSupport subfolder to the shared parent
 * loader. Interfaces must be registered before a scan, since scanJar only tests classes against
 * the interfaces present at that moment. A separate lock-guarded map records plugin classes
 * already loaded and keeps the first class seen per name.
 */
package com.zaldaza.lib.util;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.misc.CommandLineArgProcessor;
import com.zaldaza.lib.xml.SElement;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PluginUtility {

	/**
	 * Eager single instance handed out by getInstance.
	 */
	static private final PluginUtility gInstance = new PluginUtility();

	public static PluginUtility getInstance() {
		return gInstance;
	}

	/**
	 * Interface class by fully qualified name; its keys match those of fPluginMaps, so scanJar can
	 * find a map for each interface a class matches.
	 */
	private Map<String,Class> fPluginInterfaces = new HashMap<String, Class>();
	/**
	 * Per interface name, a TreeMap from plugin simple name to entry, so iteration is sorted by
	 * simple name and two plugins with the same simple name in different packages share one key.
	 */
	private Map<String,Map<String,PluginEntry>> fPluginMaps = new HashMap<String,Map<String,PluginEntry>>();
	
	
	/**
	 * Registering an interface again replaces its map with an empty one, which drops any plugins
	 * already found for it.
	 */
	public void addPlugin(Class theInterface) {
		fPluginInterfaces.put(theInterface.getName(), theInterface);
		fPluginMaps.put(theInterface.getName(), new TreeMap<String,PluginEntry>());
	}
	

	/**
	 * Returns the registry map itself, so changes made through it alter the registry; null for an
	 * interface never registered.
	 */
	public Map<String, PluginEntry> getMapForInterface(String interfaceName) {
		return fPluginMaps.get(interfaceName);
	}


	/**
	 * Null both when the interface is unregistered and when no plugin of that simple name was
	 * found.
	 */
	public PluginEntry getPluginEntry(String interfaceName, String pluginName) {
		Map<String, PluginEntry> map = fPluginMaps.get(interfaceName);
		if (map != null)
			return map.get(pluginName);
		return null;
	}




	
	/**
	 * One discovered plugin: its simple name, its fully qualified class name and the jar it came
	 * from.
	 */
	public static class PluginEntry  {
		private String fShortName;
		private String fClassName;
		private File fJarFile;
		private boolean hidden = false;

		public boolean isHidden() {
			return hidden;
		}

		public void setHidden(boolean hidden) {
			this.hidden = hidden;
		}

		public String getShortName() {
			return fShortName;
		}

		public String getClassName() {
			return fClassName;
		}

		public File getJarFile() {
			return fJarFile;
		}

		public PluginEntry(String shortName, String className, File file) {
			fShortName = shortName;
			fClassName = className;
			fJarFile = file;
		}
		
		/**
		 * The url attribute is serverUrl with the jar's file name appended and no separator
		 * inserted, so serverUrl needs its own trailing slash.
		 */
		public SElement getElement(String serverUrl) {
			SElement elem = new SElement("Plugin");
			elem.setString("name", fShortName);
			elem.setString("className", fClassName);
			elem.setString("url", serverUrl + fJarFile.getName());
			return elem;
		}
	}
	
	
	/**
	 * The jars of the PluginSupport folders scanned so far; the parent of every plugin's loader.
	 */
	private static URLClassLoader gSupportLoader = new URLClassLoader(new URL[0], ClassLoader.getSystemClassLoader());

	/**
	 * Builds a jar: URL such as "jar:file:/p/x.jar!/" so the loader reads classes from inside that
	 * one jar, and from the PluginSupport jars through its parent.
	 */
	public static ClassLoader makeClassLoader(String jarFilePath) {
		String url = "jar:file:" + jarFilePath + "!/";
		try {
			URL[] urls = { new URL(url) };
			return URLClassLoader.newInstance(urls, gSupportLoader);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Starts true, so isScanning reports true before the first scan begins; each scan sets it to
	 * false when done, even on error.
	 */
	private boolean fScanning = true;
	
	public boolean isScanning() {
		return fScanning;
	}
	
	public static final String FJEnvoyPlugin = "FJEnvoyPlugin"; // common plugin jar prefix
	public static final String BDRCPlugin = "BDRC"; // plugin jar prefix
	
	public void scanPluginsFolder(final File folder) {
		scanPluginsFolder(folder, true);
	}
	
	/**
	 * With spawnThread false the Runnable runs on the caller's thread through Thread.run, so the
	 * method returns only after scanning ends.
	 */
	public void scanPluginsFolder(final File folder, boolean spawnThread) {
		if (folder == null)
			return;
		Runnable task = new Runnable() {

			@Override
			public void run() {
				try {
					fScanning = true;
					// Only jars directly in the folder are scanned for plugins; a jar that fails
					// to open or load is logged and the rest go on.
					for (File file : folder.listFiles()) {
						if (file.getName().endsWith(".jar")) {
							try {
								setFensaZaEnvoyPluginInstalled(file);
								scanJar(file);
							}
							catch (Throwable e) {
								System.out.println("PluginUtility.scanPluginsFolder caught exception " + e.getMessage());
							}
						}
					}
					// Support jars are added after the plugin jars, so the loaders built for this
					// folder's plugin jars were made with the earlier support loader as parent.
					scanPluginSupport(folder);
				} finally {
					fScanning = false;
				}
			}
		};
		Thread thread = new Thread(task, "Plugin Jar Scanner");
		if (spawnThread)
			thread.start();
		else
			thread.run();
	}

	/**
	 * Jars in the PluginSupport subfolder are not scanned for plugins; they are added to the
	 * loader that every plugin loader made afterwards has as its parent.
	 */
	private void scanPluginSupport(File parentFolder) {
		File supportFolder = new File(parentFolder, "PluginSupport");
		if (supportFolder.exists()) {
			for (File file : supportFolder.listFiles()) {
				if (file.getName().endsWith(".jar")) {
					try {
						setFensaZaEnvoyPluginInstalled(file);
						URL url = file.toURI().toURL();
						System.out.println("PluginUtility.scanPluginSupport adding " + url);
						// Each jar rebuilds the support loader from all URLs gathered so far plus
						// this one, over the system loader; loaders made earlier keep the previous
						// one as parent.
						gSupportLoader = new URLClassLoader(ArrayUtil.concatAll(gSupportLoader.getURLs(), new URL[] { url }), ClassLoader.getSystemClassLoader());
					}
					catch (Throwable e) {
						System.out.println("PluginUtility.scanPluginsFolder caught exception " + e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Once any scanned jar name matches a prefix this stays true, since it is only ever OR-ed.
	 */
	public boolean isFensaZaEnvoyInstalled = false;

	/**
	 * Tests the prefixes against the file name only, e.g. a jar whose name begins with
	 * FJEnvoyPlugin or BDRC counts.
	 */
	public boolean isFensaZaEnvoyPlugin(String name) {
		return name.startsWith(PluginUtility.FJEnvoyPlugin) || name.startsWith(PluginUtility.BDRCPlugin);
	}

	protected void setFensaZaEnvoyPluginInstalled(File file) {
		isFensaZaEnvoyInstalled |= isFensaZaEnvoyPlugin(file.getName());
	}

	private Map<String, Class> fLoadedPluginClasses = new HashMap<>();
	private final Object fLoadedPluginClassesLock = new Object();

	public Class getLoadedPluginClass(String className) {
		synchronized (fLoadedPluginClassesLock) {
			return fLoadedPluginClasses.get(className);
		}
	}

	/**
	 * The first class stored under a name wins: a later class with the same name, e.g. from
	 * another loader, is not stored and the earlier one is returned. The nested
	 * getLoadedPluginClass call takes the same monitor again, which Java allows.
	 */
	public Class addLoadedPluginClass(Class theClass) {
		synchronized (fLoadedPluginClassesLock) {
			String className = theClass.getName();
			Class existing = getLoadedPluginClass(className);
			if (existing != null)
				return existing;  // do not update map
			fLoadedPluginClasses.put(className, theClass);
			return theClass;
		}
	}



	/**
	 * Inspect the contents of the given jar file to determine if it contains any plug in classes.
	 * If so, the plug in class names will be added to the registry with the jar file location.
	 */
	
	public void scanJar(File file) throws IOException, ClassNotFoundException {
		ClassLoader cl = makeClassLoader(file.getAbsolutePath());
		scanJar(file, cl);
	}
	
	public void scanJar(File file, ClassLoader cl) throws IOException, ClassNotFoundException {
		// With no running application there are no startup commands, so verbose stays false.
		CommandLineArgProcessor startup = ApplicationInfo.getApplication() == null ? null :
			ApplicationInfo.getApplication().getStartupCommands();
		boolean verbose = startup == null ? false : startup.isVerbose();
		// Found-plugin lines print in a GUI session, and when headless only with verbose startup.
		boolean doOutput = !ApplicationInfo.isHeadless() || verbose;

		java.util.jar.JarFile jarFile = new java.util.jar.JarFile(file);
		Enumeration<java.util.jar.JarEntry> e = jarFile.entries();
		while (e.hasMoreElements()) {
			JarEntry je = e.nextElement();
			if (je.isDirectory() || !je.getName().endsWith(".class")) 
				continue;
			// Strips the 6-character .class suffix and turns path separators into dots, e.g.
			// com/a/B.class becomes com.a.B.
			String className = je.getName().substring(0, je.getName().length() - 6);
			className = className.replace('/', '.');
			Class c;
			try {
				// Any failure to load, Errors included, skips the class silently.
				c = cl.loadClass(className);
			} catch (Throwable e1) {
				continue;
			}
			for (Map.Entry<String, Class> entry : fPluginInterfaces.entrySet()) {
				// isAssignableFrom is also true for the interface itself and for subinterfaces or
				// abstract classes, so those are filed too; one class can be filed under several
				// interfaces.
				if (entry.getValue().isAssignableFrom(c)) {
					Map<String, PluginEntry> map = fPluginMaps.get(entry.getKey());
					if (map == null) {
						System.out.println("Missing plugin map for " + entry.getKey());
						continue;
					}
					// put returns the entry previously under this simple name, so a duplicate is
					// replaced by the class scanned later.
					PluginEntry pEntry = map.put(c.getSimpleName(), new PluginEntry(c.getSimpleName(), c.getName(), file));
					if (pEntry != null && !c.isInterface()) { // record unless generic interface
						if (!c.getSimpleName().equals("WorkspacePluginInterface")) {
							String msg = "WARNING\nFensaZa found plugins with the same name.\n";
							msg += "Replacing " + c.getSimpleName() + "\nfound in " + file.getName();
							msg += "\nwith one from " + pEntry.getJarFile().getName() + ".\n";
							msg += "\nPlease be sure to update your plugins to their \nlatest version and do not include duplicates, \ne.g., multiple versions of the same plugin.";
							System.out.println(msg);
						}
					}
					if (doOutput)
						System.out.println("Found " + entry.getKey() + " plugin: " + c.getName());
				}
			}
			
		}
		jarFile.close();
	}

	
	public File findJarFile(Class theInterface, String javaClass) {
		// The map is keyed by simple name, so a lookup by fully qualified class name takes a
		// linear pass over its entries; null if the interface or class is unknown.
		Map<String, PluginEntry> map = fPluginMaps.get(theInterface.getName());
		if (map == null)
			return null;
		for (PluginEntry entry : map.values())
			if (javaClass.equals(entry.getClassName()))
				return entry.getJarFile();
		return null;
	}

}
