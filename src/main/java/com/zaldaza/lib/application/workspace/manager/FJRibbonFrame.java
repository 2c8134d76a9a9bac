/*
 * Base ribbon window for a workspace, built on the Flamingo JRibbonFrame. Subclasses supply the
 * ribbon structure, bands, tasks, actions and main container, and this class assembles them into
 * ribbon tasks with unique key tips and lays out the main container with an optional progress
 * panel. A focus-manager key dispatcher, installed at construction and removed in dispose(),
 * routes accelerator keystrokes typed in this frame to listeners registered through
 * addAcceleratorToFrame. After construction, initFrame() must be called to build the ribbon
 * content. reloadRibbonTasks() can later rebuild it from a workspace.
 */
package com.zaldaza.lib.application.workspace.manager;

import com.zaldaza.Prefs;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.explorer.SExplorer;
import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.gui.HBox;
import com.zaldaza.lib.gui.VBox;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.icons.fj_help;
import com.zaldaza.lib.gui.window.SWorkspaceOwner;
import com.zaldaza.lib.net.Help;
import com.zaldaza.lib.ribbon.AbstractRibbonStructure;
import com.zaldaza.lib.ribbon.AbstractRibbonTaskStructure;
import com.zaldaza.lib.ribbon.view.ActionAcceleratorListener;
import com.zaldaza.lib.ribbon.view.FJRibbonTask;
import com.zaldaza.lib.ribbon.view.GhostGlassPane;
import com.zaldaza.lib.util.FJProgressMonitor;
import com.zaldaza.lib.util.FJWorker;
import com.zaldaza.lib.util.SProgressPanel;

import java.awt.Container;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.pushingpixels.flamingo.api.common.AbstractCommandButton;
import org.pushingpixels.flamingo.api.ribbon.JRibbon;
import org.pushingpixels.flamingo.api.ribbon.JRibbonFrame;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;

public abstract class FJRibbonFrame<T extends AbstractRibbonTaskStructure.ITask, B extends AbstractRibbonTaskStructure.IBand, RB> extends JRibbonFrame
        implements FJProgressMonitor, SWorkspaceOwner {
    private static final long serialVersionUID = 1L;

    /**
     * Maps keystroke (code plus modifiers) to the listener that runs its action; it is filled by
     * addAcceleratorToFrame and read by the key dispatcher.
     */
    private HashMap<AcceleratorKey, ActionAcceleratorListener> fAcceleratorMap;

    protected SProgressPanel fProgressPanel;
    protected SWorkspace fWorkspace;

    public FJRibbonFrame(SExplorer expl, SWorkspace ws) {
        this(expl.getWindowTitlePrefix()+ws.getDoc().getWindowTitle(true), ws);
    }
    public FJRibbonFrame(String title, SWorkspace ws) {
        super(title);
        // The ribbon is prepared before fWorkspace is set, so makeRibbon overrides cannot rely on
        // the workspace.
        makeRibbon();

        setGlassPane(new GhostGlassPane());

        fWorkspace = ws;
        fAcceleratorMap = new HashMap<>();

        // The dispatcher is registered globally with the focus manager and stays there until
        // dispose().
        initAcceleratorListener();
    }

    /* ========================================== */
    /* == KEY EVENT LISTENER - for key accelerators (eg Cmd+C for Copy) while typing in the ribbon text fields */
    /* ========================================== */
    private void initAcceleratorListener() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(accelListener = new KeyEventDispatcher() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent e) {
                // The dispatcher receives key events for every window, so only events while this
                // frame holds focus are matched.
                boolean isCurrentFrame = FJRibbonFrame.this.equals(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow());
                if (isCurrentFrame) {
                    // A lookup key built without an action still matches a stored key, because
                    // equals and hashCode ignore the action.
                    @SuppressWarnings("unchecked") FJRibbonFrame<T, B, RB>.AcceleratorKey key = new AcceleratorKey(KeyStroke.getKeyStrokeForEvent(e));
                    ActionAcceleratorListener listener = fAcceleratorMap.get(key);

                    if (listener != null) {
                        // The listener's result decides whether the event is consumed.
                        return listener.dispatchKeyEvent(e);
                    }
                }

                // Returning false lets AWT deliver the key event normally.
                return false;
            }
        });
    }

    private KeyEventDispatcher accelListener;

    /**
     * Hash key for accelerators, equal when both keystrokes share key code and modifiers within
     * the same frame.
     */
    private class AcceleratorKey {
        int code;
        int mods;
        FJAction action;

        private AcceleratorKey(KeyStroke ks) {
            this(ks, null);
        }

        private AcceleratorKey(KeyStroke ks, FJAction a) {
            code = ks.getKeyCode();
            mods = ks.getModifiers();
            action = a;
        }

        public FJAction getAction() {
            return action;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Including the outer frame keeps keys from different frames unequal even with the
            // same keystroke.
            result = prime * result + getOuterType().hashCode();
            result = prime * result + code;
            result = prime * result + mods;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            @SuppressWarnings("unchecked") FJRibbonFrame<T, B, RB>.AcceleratorKey other = (AcceleratorKey) obj;
            if (!getOuterType().equals(other.getOuterType()))
                return false;
            if (code != other.code)
                return false;
            if (mods != other.mods)
                return false;
            return true;
        }

        private FJRibbonFrame<?, ?, ?> getOuterType() {
            return FJRibbonFrame.this;
        }
    }

    /* ========================================== */

    protected JRibbon makeRibbon() {
        JRibbon ribbon = getRibbon();
        // Starts minimized or expanded according to the openRibbonMinimized diagnostic preference.
        ribbon.setMinimized(Prefs.getPrefs().get(PrefsFJML.Diagnostics.openRibbonMinimized).booleanValue());
        return ribbon;
    }

    /**
     * In subclasses, be sure to finish setup before calling this
     */
    public void initFrame() {
        // Uses fWorkspace and the subclass hooks, which is why this runs only once subclass setup
        // is done rather than from the constructor.
        configureRibbon(fWorkspace);

        VBox vb = new VBox();

        HBox hb = new HBox();
        hb.add(makeMainContainer());
        vb.add(hb);
        // getProgressPanel() returns whatever makeProgressPanel left in fProgressPanel, so a
        // subclass must fill it before this point or null is added.
        if (addProgressPanel())
            vb.add(getProgressPanel());
        add(vb);
    }

    public void dispose() {
        super.dispose();
        // Unregisters the global dispatcher so this frame's accelerator map stops being consulted
        // after the window is gone.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(accelListener);
    }

    public void reloadRibbonTasks(SWorkspace ws) {
        JRibbon ribbon = getRibbon();
        // The selected title is captured first so the same task can be reselected once the tasks
        // are rebuilt.
        String taskName = ribbon.getSelectedTask().getTitle();

        // removes tasks from the original JRibbon
        getRibbonTasks().clear();
        // Rebuilds from the given workspace's ribbon structure, reassigning key tips from scratch.
        setupRibbonTasks(ribbon, ws);

        ribbon.validate();
        // Reselects by title; if no rebuilt task has that title the ribbon keeps whatever
        // selection it now has.
        setSelectedTask(taskName);
    }

    public void addAcceleratorToFrame(FJAction action) {
        addAcceleratorToFrame(action, null);
    }

    public void addAcceleratorToFrame(FJAction action, AbstractCommandButton btn) {
        KeyStroke accel = action.getAccelerator();
        // Actions without an accelerator are not registered.
        if (accel == null) return;

        @SuppressWarnings("unchecked") FJRibbonFrame<T, B, RB>.AcceleratorKey key = new AcceleratorKey(accel, action);
        ActionAcceleratorListener preexistingListener = fAcceleratorMap.get(key);

        // Another command already owns this keystroke, so the conflict is logged and the first
        // registration is kept.
        if (preexistingListener != null && !preexistingListener.getAction().getActionCmd().equals(action.getActionCmd())) {
            System.err.println(accel + " conflict -- prev: " + preexistingListener.getAction().getActionCmd() + " -- new: " + action.getActionCmd() + " -- frame: " + getClass().getSimpleName());
            return;
        }

        // The same command is registered again without a button, so the existing entry, which may
        // carry a button, is kept.
        if (preexistingListener != null && btn == null) {
            return;
        }

        // Either a new entry or the same command re-registered with a button, which replaces the
        // old listener.
        fAcceleratorMap.put(key, new ActionAcceleratorListener(action, btn));
    }

    /** {@inheritDoc} */
    public SWorkspace getWorkspace() {
        return fWorkspace;
    }

    protected abstract String getHelpLink();

    /**
     * @return contact us, alternately about
     */
    public abstract FJAction getHelpAction();

    /**
     * @return send data to tools; new project, analyze, report
     */
    public abstract FJAction getGoAction();

    public abstract FJAction getNewAction();

    /**
     * @return user prefs shortcut
     */
    public abstract FJAction getPrefsAction();

    /**
     * @return actual interface, may be tabbed layout
     */
    protected abstract Container makeMainContainer();

    /**
     * @return view menu configuration dialog
     */
    public abstract FJAction getConfigButtonAction();

    protected abstract RB makeBand(B bandCmd, T taskCmd, SWorkspace ws);

    protected abstract AbstractRibbonStructure<T, B> getRibbonStructure();

    protected abstract FJRibbonTask<T, B> newTask(T taskCmd, String taskName, JRibbon ribbon, RB[] bands, SWorkspace ws);

    protected abstract RB[] newBandArray(int count);

    protected abstract void addTaskbarComponents(JRibbon ribbon);

    private void configureRibbon(SWorkspace ws) {
        JRibbon ribbon = getRibbon();

        setupRibbonTasks(ribbon, ws);

        addTaskbarComponents(ribbon);

        // The link is read once here, so the help button keeps this value for the ribbon's
        // lifetime.
        final String lnk = getHelpLink();
        ActionListener al = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Help.help(lnk);
            }
        };
        ribbon.configureHelp(new fj_help(), al);
    }

    private void setupRibbonTasks(JRibbon ribbon, SWorkspace ws) {
        AbstractRibbonStructure<T, B> ribbonStructure = getRibbonStructure();

        List<String> mnemonics = new ArrayList<>();
        // Application menu key tips are reserved so no task takes the same letter.
        mnemonics.add(getRibbon().getApplicationMenuKeyTip());
        mnemonics.add(ribbon.getApplicationMenuKeyTip());

        for (AbstractRibbonTaskStructure<T, B> taskStructure : ribbonStructure.getTasks()) {
            // Null tasks and tasks with no bands produce no ribbon task and take no key tip.
            if (taskStructure == null) continue;
            if (taskStructure.getBands().size() == 0) continue;
            int i = 0;

            String taskname = taskStructure.getTitle().toUpperCase();
            // Picks the first letter of the upper-cased title not yet used; for tasks "Home" then
            // "Help", Home gets H and Help gets E.
            while (mnemonics.contains(taskname.substring(i, i + 1).toUpperCase())) {
                i++;
            }

            String mnemonic = taskname.substring(i, i + 1).toUpperCase();
            mnemonics.add(mnemonic);

            FJRibbonTask<T, B> ribTask = makeTask(taskStructure, ws, ribbon, mnemonic);
            ribbon.addTask(ribTask);
        }
    }

    private FJRibbonTask<T, B> makeTask(AbstractRibbonTaskStructure<T, B> task, SWorkspace ws, JRibbon ribbon, String mnemonic) {
        List<B> bands = task.getBands();

        RB[] ribbonbands = buildRibbonBandArray(bands, task.getCommand(), ws);

        String taskName = task.getTitle();

        FJRibbonTask<T, B> rTask = newTask(task.getCommand(), taskName, ribbon, ribbonbands, ws);
        rTask.setKeyTip(mnemonic);
        return rTask;
    }

    private RB[] buildRibbonBandArray(List<B> bandCmds, T taskCmd, SWorkspace ws) {
        // The array is sized for every band command, so a band that fails to build leaves a
        // trailing null slot.
        RB[] outBands = newBandArray(bandCmds.size());

        int i = 0;
        for (B bandCmd : bandCmds) {
            RB obj = makeBand(bandCmd, taskCmd, ws);

            if (obj == null) {
                System.err.println("Couldn't create the band named: " + bandCmd);
            }

            else {
                // i advances only on success, keeping built bands packed at the front in their
                // original order.
                outBands[i++] = obj;
            }
        }

        return outBands;
    }

    private List<RibbonTask> getRibbonTasks() {
        JRibbon ribbon = getRibbon();

        /*
         * flamingo does not provide an API for removing ribbon tasks; yet to reload the ribbon
         * the tasks must be removed, which is done here by invading the object, dissolving the private modifiers
         */
        Field privateTasksField = null;
        List<RibbonTask> _tasks = null;

        try {
            // Reads JRibbon's private "tasks" list by reflection so it can be cleared in place; on
            // failure the stack trace is printed and null is returned.
            privateTasksField = JRibbon.class.getDeclaredField("tasks");
            privateTasksField.setAccessible(true);
            _tasks = (List<RibbonTask>) privateTasksField.get(ribbon);
            return _tasks;
        }

        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void setSelectedTask(String taskName) {
        JRibbon ribbon = getRibbon();

        for (int i = 0; i < ribbon.getTaskCount(); i++) {
            RibbonTask task = ribbon.getTask(i);

            // Every task is checked, so with duplicate titles the last matching one ends up
            // selected.
            if (task != null && task.getTitle().equals(taskName)) {
                ribbon.setSelectedTask(task);
            }
        }
    }

    /* ========================================== */
    /* == progress monitor */

    /**
     * Do not use this method during FJWorker execution! Use updateProgress() instead.
     */
    public void setStatus(String s, int clearTimeout) {
        // Each progress method does nothing while no progress panel has been made.
        if (fProgressPanel != null)
            fProgressPanel.setStatus(s, clearTimeout);
    }

    /**
     * Do not use this method during FJWorker execution! Use updateProgress() instead.
     */
    public void setStatus(String s) {
        if (fProgressPanel != null)
            fProgressPanel.setStatus(s, 0);
    }

    @Override
    public void updateProgress(FJWorker worker) {
        if (fProgressPanel != null)
            fProgressPanel.updateProgressWidget(worker);
    }

    @Override
    public void started(FJWorker worker) {
        if (fProgressPanel != null)
            fProgressPanel.addProgressWidget(worker);
    }

    @Override
    public void finished(FJWorker worker) {
        if (fProgressPanel != null)
            fProgressPanel.removeProgressWidget(worker);
    }

    /**
     * Subclasses override this to return false when no progress panel should be laid out.
     */
    public boolean addProgressPanel() {
        return true;
    }

    protected abstract void makeProgressPanel();

    public SProgressPanel getProgressPanel() {
        return fProgressPanel;
    }

    /**
     * Shows this frame and brings it to the front on the event dispatch thread.
     */
    public final void bringToFront() {
        // Deferred to the event dispatch thread so it can be called from any thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setVisible(true);
                toFront();
            }
        });
    }

}
