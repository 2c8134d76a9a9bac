/*
 * Provides the base for a desktop application: the constructor records parsed command-line
 * arguments, and init() then builds preferences and icons, sets the look and feel, checks the
 * version, configures logging and starts licensing. After that, only when a display is in use, it
 * installs event hooks, icons, the ribbon UI, the splash screen and the macOS desktop handlers.
 * The class owns the list of open workspaces, and adding one dismisses the splash screen and the
 * launcher. It also hands out a stable formatter proxy whose backing formatter is rebuilt after
 * locale or preference changes. Subclasses supply branding, preferences and workspace creation.
 */
package com.zaldaza.lib.application;

import com.obberex.swing.QDialog;
import com.zaldaza.Prefs;
import com.zaldaza.lib.Debug;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.application.workspace.manager.WorkspaceList;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.event.FJEventListener;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.LocalFile;
import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.gui.IconUtil;
import com.zaldaza.lib.gui.numberfields.FJFormatter;
import com.zaldaza.lib.gui.numberfields.IntlFormatter;
import com.zaldaza.lib.gui.splash.SplashScreen;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.gui.window.WindowManager;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.ErrorKey;
import com.zaldaza.lib.i18n.FormatKey;
import com.zaldaza.lib.i18n.Intl;
import com.zaldaza.lib.laf.VAquaLimitedLAF;
import com.zaldaza.lib.license.Licensor;
import com.zaldaza.lib.listeners.LocaleChangeEvent;
import com.zaldaza.lib.logging.Log;
import com.zaldaza.lib.misc.CommandLineArgProcessor;
import com.zaldaza.lib.net.Help;
import com.zaldaza.lib.prefs.HomeEnv;
import com.zaldaza.lib.ribbon.ui.FJRibbonUI;
import com.zaldaza.lib.xml.FJHTML;

import java.awt.AWTEvent;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentSkipListSet;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public abstract class SApplication<T extends SWorkspace> {
    /**
     * Taken by getNextLocation as the width and height a window needs, when it tests whether a
     * candidate corner still fits on the display.
     */
    private static final int WINDOW_SIZE = 500;

    /**
     * The cast is unchecked, so the workspace type parameter of the registered application is not
     * verified here.
     */
    public static SApplication<? extends SWorkspace> getInstance() {
        return (SApplication<? extends SWorkspace>) ApplicationInfo.getApplication();
    }

    public static DictKey WSFiles = new DictKey("fj.application.wsfiles");
    public static DictKey WSOpen = new DictKey("fj.application.openws");
    public static FormatKey WSOpenNamed = new FormatKey("fj.application.openwsnamed");
    public static ErrorKey DownloadErr = new ErrorKey("fj.application.wsdownloaderr");
    private SplashScreen fSplash;
    private Window fLauncher;

    /**
     * makeStartupCommands is called from this superclass constructor, so a subclass override runs
     * before that subclass's own field initialisers have executed.
     */
    public SApplication(String[] args) {
        setStartupCommands(makeStartupCommands(args));
    }

    // *********** abstract methods that need to be defined by subclasses **********
    // branding methods:
    public abstract List<Image> getCornerIconImages();

    // *******************************************************************************

    public final void initPrefs() {
        // Runs only once; getPrefs returns null until this has run, and both splash() and
        // makeFormatter read the preferences.
        if (prefs == null) {
            prefs = makePrefs();
        }
    }

    public final void initIconUtil() {
        if (fIconUtil == null) {
            fIconUtil = makeIconUtil();
        }
    }

    /**
     * The icon util is created even without a display; only the Swing look-and-feel change is
     * skipped in that case.
     */
    public void initLookAndFeel() {
        initIconUtil();
        if (ApplicationInfo.isHeadless()) {
            return;
        }
        SwingUtil.invokeOnEDT(() -> setLookAndFeel(), true);
    }

    /**
     * The order matters: preferences and the look and feel come before anything that reads
     * preferences or creates Swing components, and the licensor starts even without a display.
     * Every step after the headless return needs a graphical environment.
     */
    public void init() {
        initPrefs();
        initLookAndFeel();
        initEngine();
        VersionInfo version = new VersionInfo(getVersion());
        // An unparseable version string triggers a user notice unless running as a developer; the
        // notice shows the raw string through the format key.
        if (!version.isValid() && !ApplicationInfo.isDeveloper()) {
            SDialogs.notify(String.format(new DictKey("fj.badversion").lookup(), getVersion()));
        }
        configureLog();
        startLicensor();

        if (ApplicationInfo.isHeadless()) {
            return;
        }

        installAquaMouseWheelScrollHack();
        makeHelpListener();
        addLocaleChangeListeners();

        setWindowIconImages(getCornerIconImages());

        setRibbonUI();

        initializeScreenSize();
        // Kept so that closeSplashScreen, called from addWorkspace, can dismiss it later.
        fSplash = splash();
        hardwareCheck();

        finishInstallation();

        // Failures while installing the macOS desktop handlers are printed and do not stop
        // initialisation.
        if (HomeEnv.isMac()) {
            try {
                Desktop.getDesktop().setAboutHandler(new AboutHandler() {
                    public void handleAbout(AboutEvent e) {
                        about();
                    }
                });
                Desktop.getDesktop().setQuitHandler(new QuitHandler() {
                    public void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
                        quit();
                        // the system quit is cancelled; quitting is left to quit()
                        response.cancelQuit();
                    }
                });
                Desktop.getDesktop().setOpenFileHandler(new OpenFilesHandler() {
                    public void openFiles(OpenFilesEvent e) {
                        // Only the first file of the event is opened; an empty file list does
                        // nothing.
                        if (e.getFiles().size() > 0)
                            open(new LocalFile(e.getFiles().get(0).getAbsolutePath()));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void initEngine() {
    }

    // *************** Branding - implement per subclass *****

    public void setAppProperties(String appName, String appVersion, String engineLib) {
    }

    public void setAppShippingUrl(String shippingUrl) {
    }

    public void setDownloadUrl(String downloadUrl) {
    }

    protected CommandLineArgProcessor makeStartupCommands(String[] args) {
        return null;
    }

    protected SplashScreen makeSplashScreen() {
        return null;
    }

    public Image[] loadSplashScreenFrames(boolean enableCustomLocations) {
        return null;
    }

    /**
     * If splash screen is configured to be displayed then launch it on construction, otherwise return null
     */
    protected SplashScreen splash() {
        // Returns null when there is no display, when startup arguments are present, or when the
        // preferences ask to skip the splash; in those cases closeSplashScreen does nothing.
        if (isHeadless() || getPrefs().get(PrefsFJML.skipSplash))
            return null;
        Log.info("Begin loading intro");
        SplashScreen s = makeSplashScreen();
        if (s != null) {
            s.setLocationRelativeTo(null);
            Debug.showTime("startup.setVisible");
            s.setVisible(true);
            s.play();
        } else {
            Debug.p("No splash screen created");
        }
        return s;
    }

    /**
     * The field is cleared after closeWhenReady, so repeated calls are harmless.
     */
    public void closeSplashScreen() {
        if (fSplash != null) {
            fSplash.toFront();

            fSplash.closeWhenReady();
            fSplash = null;
        }
    }

    /**
     * The launcher is created lazily on the first request to show it; hiding before it exists is a
     * no-op, and if makeLauncherDialog returns null both calls do nothing.
     */
    public void setLauncherVisible(boolean b) {
        if (b && fLauncher == null)
            fLauncher = makeLauncherDialog();

        if (fLauncher != null)
            fLauncher.setVisible(b);
    }

    public Window makeLauncherDialog() {
        return null;
    }

    private boolean fInitialized = false;

    public void setInitialized() {
        fInitialized = true;
    }

    public boolean isInitialized() {
        return fInitialized;
    }

    /**
     * Clears the flag set by quit, so isQuitting reports false again.
     */
    public void unquit() {
        fQuitting = false;
    }

    /**
     * In this base class quitting only raises the flag; any actual shutdown belongs to subclass
     * overrides.
     */
    public void quit() {
        setQuittingFlag();
    }

    public void setQuittingFlag() {
        fQuitting = true;
    }

    public boolean isQuitting() {
        return fQuitting;
    }

    public void about() {
    }

    public void open(FJFileRef fref) {
    }

    boolean fQuitting;
    public abstract String getCompany();

    protected IconUtil fIconUtil;
    private List<Image> windowIconImages;

    protected IconUtil makeIconUtil() {
        return new IconUtil();
    }

    public IconUtil getIconUtil() {
        return fIconUtil;
    }

    public void setWindowIconImages(List<Image> icons) {
        windowIconImages = icons;
    }

    public List<Image> getWindowIconImages() {
        return windowIconImages;
    }

    /**
     * For an application named Foo at version 10.0.7 this yields "Foo 10.0.7".
     */
    public String getWebUserAgent() {
        return getAppName() + " " + getVersion();
    }

    protected CommandLineArgProcessor fStartupCommands;

    public CommandLineArgProcessor getStartupCommands() {
        return fStartupCommands;
    }

    public void setStartupCommands(CommandLineArgProcessor cmds) {
        fStartupCommands = cmds;
    }

    protected void finishInstallation() {
    }

    protected Licensor<?, ?> makeLicensor() {
        return null;
    }

    /**
     * getLicensor stays null unless a subclass supplies a licensor through makeLicensor.
     */
    protected void startLicensor() {
        fLicensor = makeLicensor();
        if (fLicensor != null) {
            fLicensor.start();
        }
    }

    private Licensor<?, ?> fLicensor;

    public Licensor<?, ?> getLicensor() {
        return fLicensor;
    }

    private static String AppleMenuBar = "apple.laf.useScreenMenuBar";
    private static String AppleAppName = "com.apple.mrj.application.apple.menu.about.name";
    private static String MetalLAF = "javax.swing.plaf.metal.MetalLookAndFeel";

    /**
     * Set the Swing "pluggable look and feel". This is tricky across platforms.
     */
    protected void setLookAndFeel() {
        // On macOS the menu-bar and application-name system properties are set before the look and
        // feel is installed. If installing it throws anything, the system look and feel is tried
        // instead.
        if (HomeEnv.isMac()) {
            System.setProperty(AppleMenuBar, "true");
            System.setProperty(AppleAppName, getAppName());

            try {
                // If VAqua is already set, do not change it
                LookAndFeel laf = UIManager.getLookAndFeel();
                if (!(laf instanceof VAquaLimitedLAF)) {
                    UIManager.setLookAndFeel(new VAquaLimitedLAF());
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                Log.warn("Error in UIManager.setLookAndFeel\n" + ex);
                Log.warn("Could enable VAqua LAF: " + ex);
                try {
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (HomeEnv.isWindows()) {
            // On Windows and other systems, a failure to set the look and feel is swallowed and
            // the current look and feel stays.
            String lf = UIManager.getSystemLookAndFeelClassName();
            try {
                UIManager.setLookAndFeel(lf);
            } catch (Exception e) {
            }
        } else // linux etc
        {
            try {
                UIManager.setLookAndFeel(MetalLAF);
            } catch (Exception e) {
            }
        }
    }

    private void setRibbonUI() {
        SwingUtil.invokeOnEDT(new Runnable() {
            public void run() {
                // Registers FJRibbonUI's class name under the "RibbonUI" key, so UIManager
                // resolves ribbon components to that delegate.
                UIManager.put("RibbonUI", FJRibbonUI.class.getName());
            }
        }, true);
    }

    protected void configureLog() {
        Log.Level level = ApplicationInfo.isDeveloper() ?
                Log.Level.ALL : Log.Level.INFO;
        getLog().setLogLevel(level);
    }


    /**
     * Final and created with the instance; bringToFront, getNextLocation and addWorkspace all work
     * on this one list.
     */
    private final WorkspaceList<T> fWorkspaces = new WorkspaceList<>();

    public final WorkspaceList<T> getWorkspaces() {
        return fWorkspaces;
    } // all workspaces


    ////////////////////////////// Workspaces /////////////////


    /**
     * Brings the first workspace window to the front.
     */
    public void bringToFront() {
        if (fWorkspaces == null || fWorkspaces.isEmpty())
            return;

        fWorkspaces.first().getViewMgr().getWindow().toFront();
    }

    public void removeWorkspace(T wsp) {
        fWorkspaces.remove(wsp);
    }

    public void addWorkspace(T wsp) {
        getWorkspaces().add(wsp);
        closeSplashScreen();
        setLauncherVisible(false);
    }

    public void closeAllWorkspaces() {
        getWorkspaces().closeAll();
    }

    /**
     * Searches diagonally in 30-pixel steps for a corner that no workspace window occupies
     * exactly. For example, on a 1920x1080 display with start (40,40) and one window at (40,40),
     * the next try is (70,70), which is returned.
     */
    protected Point getNextLocation(int startX, int startY) {
        int increment = 30; // increment window location this much

        if (getWorkspaces().size() == 0)
            return new Point(startX, startY);
        Rectangle displayBounds = WindowManager.getDisplayBounds();
        // If even the starting corner leaves no room for a 500-pixel window, placement restarts at
        // (20,20).
        if (startX + WINDOW_SIZE > displayBounds.getWidth() || startY + WINDOW_SIZE > displayBounds.getHeight()) {
            return new Point(20, 20);
        }
        int y = startY;
        for (int x = startX; x + WINDOW_SIZE < displayBounds.getWidth() && y + WINDOW_SIZE < displayBounds.getHeight(); x += increment, y += increment) {
            boolean goodPt = true;
            for (T ws : getWorkspaces()) {
                Point pt = ws.getViewMgr().getWindow().getLocation();
                if (x == pt.x && y == pt.y) {
                    goodPt = false;
                    break;
                }
            }
            if (goodPt)
                return new Point(x, y);
        }
        // When every diagonal step is taken, the search retries 5 pixels further along; the start
        // eventually passes the display limit, which ends the recursion at (20,20).
        return getNextLocation(startX + 5, startY + 5);
    }

    private void initializeScreenSize() {
    }

    /**
     * Calls WindowManager.getDisplayBounds on a separate thread named GetDisplayBounds; the result
     * is discarded and init does not wait for it.
     */
    private void hardwareCheck() {
        Runnable runnable = new Runnable() {
            public void run() {
                WindowManager.getDisplayBounds();
            }
        };
        Thread t = new Thread(runnable, "GetDisplayBounds");
        t.start();
    }

    /**
     * Consumes mouse wheel events on Aqua combo box dropdown lists whose content
     * fully fits into the available dropdown size.
     */
    private void installAquaMouseWheelScrollHack() {
        // Listens to every mouse-wheel event in the application. It consumes the event only when
        // it comes from a scroll pane whose parent is an Aqua combo-box popup and whose content
        // height is no larger than the viewport.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            public void eventDispatched(AWTEvent event) {
                if (event instanceof MouseWheelEvent) {
                    Object source = event.getSource();
                    if (source instanceof JScrollPane && ((JScrollPane) source).getParent().getClass().getName().equals("com.apple.laf.AquaComboBoxPopup")) {
                        JViewport viewport = ((JScrollPane) source).getViewport();
                        if (viewport.getViewSize().height <= viewport.getHeight()) {
                            ((MouseWheelEvent) event).consume();
                        }
                    }
                }
            }
        }, AWTEvent.MOUSE_WHEEL_EVENT_MASK);
    }

    private void makeHelpListener() {
        // Dialog help actions read the "helpData" client property of the source component as the
        // help target, so the event source must be a JComponent.
        QDialog.helpListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JComponent src = (JComponent) e.getSource();
                String url = (String) src.getClientProperty("helpData");
                Help.help(url);
            }
        };
    }

    protected void addLocaleChangeListeners() {
        // A locale change drops the cached formatter, so the next formatting call builds one for
        // the new locale.
        Intl.getInstance().getLocaleChangeDelegate().add(new FJEventListener<LocaleChangeEvent>() {
            public void fjEvent(LocaleChangeEvent event) {
                resetFormatter();
            }
        });
    }

    // *************** General - implement per subclass *****

    public abstract String getAppName();

    public abstract String getEngineLibraryName();

    public abstract String getAppShippingUrl();

    public abstract String getDownloadUrl();

    protected ResizableIcon appIcon = null;

    public ResizableIcon getAppIcon() {
        return appIcon;
    }

    public String getUserName() {
        return null;
    }

    public String getPresentationString() {
        return getAppName() + " " + getVersion();
    }

    public abstract void earlyExit(String message, int code);

    // *******************************************************************************

    private static DictKey PREFERENCES = new DictKey("gw.nav.prefs");
    private static DictKey LIBRARY = new DictKey("fj.string.library");
    public static final int CANCELLED = 98765;
    public static final int CANCEL_PENDING = 98764;
    public static final int TASKS_DISABLED = 98763;
    /**
     * Shared by all instances; nothing in this class sets it back to false.
     */
    private static boolean gCancelled = false;

    public static boolean isCancelled() {
        return gCancelled;
    }

    public static void setCancelled() {
        gCancelled = true;
    }

    /**
     * The path is computed on first use and cached in a static field, so later calls, from any
     * instance, return the same string.
     */
    public String getAppDataPath() {
        if (appDataPath == null)
            setAppDataPath();
        return appDataPath;
    }

    private static String appDataPath = null;

    private void setAppDataPath() {
        String s = "";
        String sep = File.separator;
        String path = FileSystemView.getFileSystemView().getHomeDirectory().getPath();
        // The path depends on the platform. On Windows it is the AppData environment value plus
        // the application name. On macOS it is the home directory, then the looked-up library and
        // preferences folder names, then the application name. On Linux it is a dot-prefixed
        // folder in the home directory: home /home/u and application Foo give /home/u/.Foo.
        if (HomeEnv.isWindows()) {
            s = System.getenv("AppData") + sep + getAppName() + sep;
        } else if (HomeEnv.isMac()) {
            s = path + sep + LIBRARY.lookup() + sep + PREFERENCES.lookup() + sep + getAppName();
        } else if (HomeEnv.isLinux()) {
            s = path + sep + "." + getAppName();
        }

        File appDataFile = new File(s);
        // Creates the folder and any missing parents when absent; a separator is appended to the
        // stored path.
        if (!appDataFile.exists())
            appDataFile.mkdirs();
        appDataPath = appDataFile.getPath() + File.separatorChar;
    }

    /**
     * A concurrent sorted set, so iteration below yields names in natural string order.
     */
    private static ConcurrentSkipListSet<String> sessionCytometers = new ConcurrentSkipListSet<String>();

    public static ConcurrentSkipListSet<String> getSessionCytometers() {
        return sessionCytometers;
    }

    /**
     * Joins the names with colons in sorted order: {"B","A"} gives "A:B", and an empty set gives
     * "".
     */
    public static String getSessionCytometersString() {
        String s = "";
        for (Iterator it = sessionCytometers.iterator(); it.hasNext(); ) {
            s += (String) it.next();
            if (it.hasNext()) {
                s += ":";
            }
        }
        return s;
    }

    /**
     * Create a new workspace with no document
     */
    public T newWorkspace() {
        // A null reference asks the subclass for a workspace with no document.
        return openWorkspace((FJFileRef)null);
    }

    /**
     * Create a new workspace with the given file reference
     */
    public final T openWorkspace(File file) {
        // Wraps a non-null file as a LocalFile; a null file passes through as a null reference.
        FJFileRef fileRef = null;
        if (file != null)
            fileRef = new LocalFile(file);
        return openWorkspace(fileRef);
    }

    public abstract T openWorkspace(FJFileRef fref);

    private static final long serialVersionUID = 1;

    public abstract String getVersion();

    // Shared dictionary keys
    protected static final DictKey FLSSITE = new DictKey("dlog.about.window.site");
    protected static final DictKey SERNUM = new DictKey("dlog.about.window.sernum");
    protected static DictKey SYSINFO = new DictKey("dlog.about.window.sysinfo");
    protected static final DictKey OFFLINE_FLS = new DictKey("dlog.about.window.offlineFLS");
    static DictKey OS = new DictKey("dlog.about.os");
    static DictKey JAVA = new DictKey("dlog.about.java");
    protected static String BR = "<br>";

    /**
     * Builds HTML with one item per line, joined by <br>. The items are the authorisation text
     * scaled to 0.9, the name and version, the OS name, the Java runtime version and the build
     * string.
     */
    public String versionStrComposer() {
        StringBuffer buf = new StringBuffer();
        Properties props = System.getProperties();

        String auth = FJHTML.scaleFont(getAuthInfo(), 0.9);
        buf.append(auth).append(BR).append(getAppName() + " " + getVersion());
        buf.append(BR).append(OS.lookup()).append(" " + props.getProperty("os.name"));
        buf.append(BR).append(JAVA.lookup()).append(" " + props.getProperty("java.runtime.version"));
        buf.append(BR).append("Build number: ").append(" " + subversionBuildStrComposer());
        return FJHTML.html(buf.toString());
    }

    public String getAuthInfo() {
        return "";
    }

    protected String subversionBuildStrComposer() {
        return null;
    }

    private Prefs prefs;

    public Prefs getPrefs() {
        return prefs;
    }

    public abstract void savePrefs();

    protected abstract Prefs makePrefs();

    public void notifyPrefsChanged() {
        resetFormatter();
    }

    public List<String> getDictionaryPages() {
        return new ArrayList<String>();
    }

    private UserInfo fUserInfo;

    public UserInfo getUserInfo() {
        return fUserInfo;
    }

    public void setUserInfo(UserInfo user) {
        fUserInfo = user;
    }

    ///////////////// logger ////////////////////
    private Log log;

    public Log getLog() {
        if (log == null)
            log = new Log();
        return log;
    }

    public String getCachedEnvoyRequests() {
        return "";
    }

    /////////////////////////////////////////////////

    private FJFormatter formatter = null;  // internal catch all for any use of FJFormatter interface in SApplication

    /**
     * Each call goes to getInternalFormatter at call time, so code holding this proxy sees the new
     * formatter after resetFormatter without fetching it again.
     */
    private final FJFormatter formatterProxy = new FJFormatter() {
        public String formattedDouble(Double d) {
            return getInternalFormatter().formattedDouble(d);
        }

        public String formattedPercentDouble(double d) {
            return getInternalFormatter().formattedPercentDouble(d);
        }

        public double parseDouble(String s) {
            return getInternalFormatter().parseDouble(s);
        }

        public String formattedShortDate(Date date) {
            return getInternalFormatter().formattedShortDate(date);
        }

        public String formattedLongDate(Date date) {
            return getInternalFormatter().formattedLongDate(date);
        }

        public String formattedTime(Date date) {
            return getInternalFormatter().formattedTime(date);
        }
    };

    public FJFormatter getFormatter() {
        return formatterProxy;
    }

    /**
     * Built lazily; if makeFormatter returns null, a default IntlFormatter is used and cached like
     * any other.
     */
    protected FJFormatter getInternalFormatter() {
        if (formatter == null) {
            formatter = makeFormatter();
            if (formatter == null)
            {
                // fall back to a default localized formatter
                formatter = new IntlFormatter(false, 0, 3, true);
            }
        }
        return formatter;
    }

    /**
     * Return the preferred formatter from the preferences.
     */
    protected FJFormatter makeFormatter() {
        // Reads the preferences, so initPrefs must already have run.
        return getPrefs().getFormatter();
    }


    /**
     * Only drops the cache; the next formatter call rebuilds it. Locale changes and
     * notifyPrefsChanged both lead here.
     */
    public void resetFormatter() {
        formatter = null;
    }

    public boolean hasCommandLineArgs() {
        return fStartupCommands != null && fStartupCommands.hasArgs();
    }

    /**
     * True when no graphics environment exists or when startup arguments were given, so a run with
     * command-line arguments also skips the splash screen.
     */
    public boolean isHeadless() {
        return GraphicsEnvironment.isHeadless() || hasCommandLineArgs();
    }

    public boolean keepCacheDir() {
        return false;
    }

}
