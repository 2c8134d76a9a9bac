package com.zaldaza.fensaza.application;

import com.zaldaza.Prefs;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.application.engine.FensaZaServerInterface;
import com.zaldaza.lib.auth.AuthDialog;
import com.zaldaza.lib.auth.SessionManager;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.file.DownloadManager;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.uri.UnsupportedSchemeException;
import com.zaldaza.lib.file.uri.UriManager;
import com.zaldaza.lib.file.uri.UriManagerLoadDialog;
import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.gui.FJTaskPaneUI;
import com.zaldaza.lib.gui.FJXTaskPane;
import com.zaldaza.lib.gui.splash.SplashScreen;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.logging.ActionLogger;
import com.zaldaza.lib.logging.ActionLoggerManager;
import com.zaldaza.lib.misc.CommandLineArgProcessor;
import com.zaldaza.lib.thread.AppLaunchListenerThread;
import com.zaldaza.lib.util.PluginUtility;
import com.zaldaza.lib.xml.SElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The program: registers itself with ApplicationInfo, loads its prefs, hands a second start's
 * workspace to the first, shows the splash and opens a workspace window.
 * Settings (system properties): fensaza.launch.port, the port a second start hands its file
 * to; fensaza.actionlog.url, where the action log is sent (unset by default).
 */
public class FensaZa extends SApplication<FensaZaWorkspace> {
    public static final String VERSION = "1.0.0";
    public static final String LAUNCH_PORT_PROPERTY = "fensaza.launch.port";
    public static final String ACTION_LOG_URL_PROPERTY = "fensaza.actionlog.url";
    private static final DictKey ALREADY_RUNNING = new DictKey("fj.application.alreadyrunning");
    private static final DictKey READ_FAILED = new DictKey("ws.loadprogress.error");
    private ActionLogger fActionLogger;

    public static void main(String[] args) {
        FensaZa app = new FensaZa(args);
        ApplicationInfo.setApplication(app);
        app.initPrefs();
        try {
            AppLaunchListenerThread.startListening(Integer.getInteger(LAUNCH_PORT_PROPERTY, AppLaunchListenerThread.getListeningPort()));
        } catch (AppLaunchListenerThread.AppLaunchAnotherAppRunningOpeningWSP e) {
            // the running program opens the file
            app.exit(0);
            return;
        } catch (AppLaunchListenerThread.AppLaunchAnotherAppRunning e) {
            if (!app.getPrefs().get(PrefsFJML.License.allowMultipleFensaZaPrograms)) {
                app.earlyExit(ALREADY_RUNNING.lookup(), 1);
                return;
            }
        }
        app.start();
    }

    public FensaZa(String[] args) {
        super(args);
    }

    /**
     * Everything after the prefs and the launch listener: the look, the server plug-ins in the
     * prefs' Plugins folder (scanned unless doScan is false), the logging settings (a usage
     * log only when its URL is set), the sign-in front end and the first workspace window (the
     * file or URL named on the command line, if any). A scripted run (isHeadless: no display, or
     * options such as -verbose, -downloadFolder, -user, -password) opens the named workspace
     * without windows and quits (exit 0), or prints why not on stderr and exits with 1.
     */
    public void start() {
        init();
        PluginUtility.getInstance().addPlugin(FensaZaServerInterface.class);
        File plugins = new File(getPrefs().get(PrefsFJML.Plugins.folder));
        if (getPrefs().get(PrefsFJML.Plugins.doScan) && plugins.isDirectory())
            PluginUtility.getInstance().scanPluginsFolder(plugins, false);
        String logUrl = System.getProperty(ACTION_LOG_URL_PROPERTY, "");
        ActionLogger.setAppProperties(logUrl);
        if (!logUrl.isEmpty())
            ActionLoggerManager.initActionLogger(fActionLogger = new ActionLogger(this, 60, ActionLogger.ActionLogType.FENSAZA) {
                @Override
                protected void updateSpecificSessionSegment() {
                    actionLog.getSessionElement().addOrReplace(new SElement("version", VERSION));
                }
            });
        SessionManager.getInstance().installFrontend(AuthDialog.makeAutherFactory());
        String wsp = getStartupCommands().getWorkspaceFilename();
        FensaZaWorkspace ws = wsp == null ? null : wsp.contains("://") ? openURI(null, wsp) : openWorkspace(new File(wsp));
        if (isHeadless()) {
            // a scripted run: the workspace, opened without windows (its server plug-ins run), is closed again
            if (ws == null)
                earlyExit(READ_FAILED.lookup() + (wsp == null ? "" : " " + wsp), 1);
            else
                quit();
            return;
        }
        if (ws == null)
            newWorkspace();
        setInitialized();
    }

    /**
     * Also gives the library's task panes (FJXTaskPane) their UI.
     */
    @Override
    protected void setLookAndFeel() {
        super.setLookAndFeel();
        UIManager.put(FJXTaskPane.uiClassID, FJTaskPaneUI.class.getName());
    }

    @Override
    protected CommandLineArgProcessor makeStartupCommands(String[] args) {
        return new CommandLineArgProcessor() {
            {
                fBooleanArgs.add(verbose);
                fBooleanArgs.add(diagnosticOption);
                getCommands(args);
                checkDiagnostic();
            }

            @Override
            public String getWorkspaceFilename() {
                for (String arg : fArgs)
                    if (arg.endsWith(".wsp"))
                        return arg;
                return null;
            }
        };
    }

    @Override
    public FensaZaWorkspace openWorkspace(FJFileRef fref) {
        FensaZaWorkspace open = getWorkspaces().findOpenWorkspace(fref);
        if (open != null) {
            open.getViewMgr().bringToFront();
            return open;
        }
        final FensaZaWorkspace[] made = new FensaZaWorkspace[1];
        SwingUtil.invokeOnEDT(() -> {
            FensaZaWorkspace ws = new FensaZaWorkspace(true);
            boolean opened;
            try {
                opened = ws.getDoc().open(fref, !ws.isHeadless());
            } catch (Exception e) {
                opened = false;
                SDialogs.notify(DownloadErr, e.getMessage());
            }
            if (!opened) {
                if (ws.getViewMgr() != null)
                    ws.getViewMgr().dispose();
                return;
            }
            if (ws.getFrame() != null)
                ws.getFrame().setLocation(getNextLocation(20, 20));
            addWorkspace(ws);
            if (ws.getFrame() != null)
                ws.getFrame().setVisible(true);
            made[0] = ws;
        }, true);
        return made[0];
    }

    /**
     * Fetches the workspace at the address (UriManagerLoadDialog shows the transfer, unless
     * headless) and opens the local copy.
     */
    public FensaZaWorkspace openURI(Component parent, String address) {
        File file;
        try {
            URI uri = new URI(address.trim());
            file = isHeadless() ? UriManager.getFile(uri) : UriManagerLoadDialog.getFile(parent, uri, false, false);
        } catch (URISyntaxException | UnsupportedSchemeException | IOException e) {
            SDialogs.notify(DownloadErr, e.getMessage());
            return null;
        }
        return file == null ? null : openWorkspace(file);
    }

    @Override
    public void quit() {
        super.quit();
        if (!getWorkspaces().closeAll())
            return;
        savePrefs();
        if (fActionLogger != null)
            fActionLogger.shutDownAndSend();
        AppLaunchListenerThread.stopListening();
        // saved workspaces may still be uploading; their jobs end on the event thread, so from there the wait runs beside it
        Runnable end = () -> {
            DownloadManager.getInstance().waitForDownloadsToComplete();
            exit(0);
        };
        if (SwingUtilities.isEventDispatchThread())
            new Thread(end).start();
        else
            end.run();
    }

    /**
     * Ends the process; tests replace it.
     */
    protected void exit(int code) {
        System.exit(code);
    }

    @Override
    public void earlyExit(String message, int code) {
        if (isHeadless())
            System.err.println(message);
        else
            SDialogs.notify(message);
        exit(code);
    }

    @Override
    public void about() {
        FensaZaWorkspace ws = getWorkspaces().first();
        new FensaZaAboutWindow(ws == null ? null : ws.getFrame()).setVisible(true);
    }

    @Override
    public void open(FJFileRef fref) {
        openWorkspace(fref);
    }

    @Override
    protected Prefs makePrefs() {
        return FensaZaPrefs.load();
    }

    @Override
    public void savePrefs() {
        getPrefs().savePrefs();
    }

    @Override
    protected SplashScreen makeSplashScreen() {
        Image[] frames = loadSplashScreenFrames(false);
        return new SplashScreen(frames, new Dimension(frames[0].getWidth(null), frames[0].getHeight(null)), 20.0);
    }

    /**
     * The name and version drawn over a bar that fills from frame to frame.
     */
    @Override
    public Image[] loadSplashScreenFrames(boolean enableCustomLocations) {
        Image[] frames = new Image[20];
        for (int i = 0; i < frames.length; i++) {
            BufferedImage img = new BufferedImage(400, 200, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = drawLogo(img);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 20));
            g.drawString(getPresentationString(), 80, 130);
            g.fillRect(80, 150, 240 * (i + 1) / frames.length, 6);
            g.dispose();
            frames[i] = img;
        }
        return frames;
    }

    @Override
    public List<Image> getCornerIconImages() {
        BufferedImage small = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        BufferedImage large = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        drawLogo(small).dispose();
        drawLogo(large).dispose();
        return Arrays.asList(small, large);
    }

    private static Graphics2D drawLogo(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(40, 90, 160));
        g.fillRoundRect(0, 0, w, h, w / 4, h / 4);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, w > h ? h / 4 : h * 3 / 5));
        g.drawString(w > h ? "FensaZa" : "F", w / 5, h * 3 / 5);
        return g;
    }

    @Override
    public String getCompany() {
        return "Zaldaza";
    }

    @Override
    public String getAppName() {
        return "FensaZa";
    }

    @Override
    public String getEngineLibraryName() {
        return "zaldaza-lib";
    }

    @Override
    public String getAppShippingUrl() {
        return System.getProperty("fensaza.shipping.url", "");
    }

    @Override
    public String getDownloadUrl() {
        return System.getProperty("fensaza.download.url", "");
    }

    @Override
    public String getVersion() {
        return VERSION;
    }
}
