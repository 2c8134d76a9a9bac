package com.zaldaza.lib.ribbon.view;

import com.zaldaza.StringDefs;
import com.zaldaza.lib.Debug;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.application.workspace.manager.FJRibbonFrame;
import com.zaldaza.lib.gui.FJRibbonUtil;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.actions.HelpAction;
import com.zaldaza.lib.gui.flamingoTest.svg.transcoded.help_browser;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.gui.panels.FJPopupMenu;
import com.zaldaza.lib.gui.swing.FJCommandButton;
import com.zaldaza.lib.gui.swing.FJMenuItem;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.ribbon.AbstractRibbonTaskStructure;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DragSourceMotionListener;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.pushingpixels.flamingo.api.common.AbstractCommandButton;
import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.JScrollablePanel;
import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;
import org.pushingpixels.flamingo.api.common.popup.PopupPanelCallback;
import org.pushingpixels.flamingo.api.common.popup.PopupPanelManager;
import org.pushingpixels.flamingo.api.ribbon.JRibbon;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.JRibbonFrame;
import org.pushingpixels.flamingo.api.ribbon.resize.BaseRibbonBandResizePolicy;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;
import org.pushingpixels.flamingo.api.ribbon.resize.IconRibbonBandResizePolicy;
import org.pushingpixels.flamingo.internal.ui.ribbon.BasicRibbonUI;
import org.pushingpixels.flamingo.internal.ui.ribbon.JBandControlPanel;

/**
 * Ribbon Band Wrapper that adds drag and drop
 * The generic types for the class are:
 * <T> the TaskCommand
 * <B> the BandCommand
 */

public abstract class FJRibbonBand<T extends AbstractRibbonTaskStructure.ITask, B extends AbstractRibbonTaskStructure.IBand> extends JRibbonBand implements DragGestureListener, DragSourceListener, DragSourceMotionListener {
    private static final long serialVersionUID = 1L;
    protected final SWorkspace fWorkspace;


    //adds a spacer component to a custom ribbon
    private static final FJRibbonComponent spacer = new FJRibbonComponent(new FJLabel());

    public void addRibbonComponentSpacer() {
        this.addRibbonComponent(spacer);
    }

    protected B fBandCommand;
    protected T fTaskCommand;
    private DragSource dragSource;
    private FJAction fRemoveAction;
    private Border defaultBorder;
    private JFrame fParentWin;
    private BufferedImage cachedGhostImage;

    public T getTaskCommand() {
        return fTaskCommand;
    }

    public B getBandCommand() {
        return fBandCommand;
    }

    public JFrame getParentFrame() {
        return fParentWin;
    }

    /**
     * Returns the Help Action for the band
     * This loads the guide bookmark for the band command
     * Commands beginning with "ws.ribbon.band", "te.ribbon.band" or "le.ribbon.band" are mapped
     * to a guide section, any other command is used as is
     *
     * @return the help action
     */
    protected final FJAction getHelpAction() {
        // A command that matches none is passed to HelpAction unchanged.
        String s = fBandCommand.toString();
        String returnString = s;
        if (s.startsWith("ws.ribbon.band")) { //$NON-NLS-1$
            // Every dot becomes a hyphen, e.g. "ws.ribbon.band.x" becomes
            // "workspaces-and-samples/ribbons-and-tabs/ws-ribbon-band-x".
            returnString = "workspaces-and-samples/ribbons-and-tabs/" + s.replaceAll("\\.", "-");
        }
        if (s.startsWith("te.ribbon.band")) { //$NON-NLS-1$
            returnString = "tabular-reports/ribbons-and-tabs/" + s.replaceAll("\\.", "-");
        }
        if (s.startsWith("le.ribbon.band")) { //$NON-NLS-1$
            returnString = "graphical-reports/ribbons-and-tabs/" + s.replaceAll("\\.", "-"); //$NON-NLS-1$  //$NON-NLS-2$
        }

        return (new HelpAction(returnString));
    }


    public FJRibbonBand(B bandCmd, T taskCmd, ResizableIcon ico,
                        SWorkspace ws,
                        JFrame parentWin) {
        this(bandCmd, taskCmd, null, ws, ico, parentWin);
    }

    public FJRibbonBand(B bandCmd, T taskCmd, ActionListener expandListener,
                        SWorkspace ws,
                        ResizableIcon ico, JFrame parentWin) {
        // The band title is the dictionary lookup of the band command, and the collapsed key tip
        // is the lookup of the command plus ".mnemonic".
        super(new DictKey(bandCmd.toString()).lookup(), ico, expandListener);
        this.setCollapsedStateKeyTip(new DictKey(bandCmd.toString() + ".mnemonic").lookup()); //$NON-NLS-1$
        this.fWorkspace = ws;
        this.fParentWin = parentWin;
        this.fTaskCommand = taskCmd;
        this.fBandCommand = bandCmd;

        // Resize policies are tried in list order: full size first, then mirror, then the band
        // collapses to its icon.
        this.setResizePolicies(Arrays.asList(
                        new BaseRibbonBandResizePolicy[]{
                                new CoreRibbonResizePolicies.None(getControlPanel()),
                                new CoreRibbonResizePolicies.Mirror(getControlPanel()),
                                new IconRibbonBandResizePolicy(this.getControlPanel())}
                )
        );


        // Locked bands get no remove action and no drag source, so the drag callbacks below never
        // fire for them.
        if (!isLocked()) {
            this.fRemoveAction = getRemoveAction();
            installDnD(getRibbon());
        }

        // Right-clicking shows a one-item popup menu that opens this band's help page.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON3) {
                    FJPopupMenu helpMenu = new FJPopupMenu();
                    FJMenuItem helpItem = new FJMenuItem(getHelpAction());
                    ResizableIcon icon = new help_browser();
                    icon.setDimension(new Dimension(16, 16));
                    helpItem.setIcon(icon);
                    helpItem.setText(StringDefs.HELP.lookup());
                    helpMenu.add(helpItem);
                    helpMenu.show(FJRibbonBand.this, e.getX(), e.getY());
                }
            }
        });
        // The border is captured once here so that the drag ghost image is always painted with
        // this default border, not with any border set later.
        defaultBorder = getBorder();
        setOpaque(false);
    }

    private void installDnD(JRibbon ribbon) {
        // DnD is installed only when the workspace preferences allow ribbon editing; otherwise the
        // band is neither draggable nor a drop target.
        if (!fWorkspace.getPrefs().canEditRibbons()) {
            return;
        }


        dragSource = new DragSource();
        dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
        dragSource.addDragSourceMotionListener(this);

        // the band panel is private in the ribbon UI, so it is reached by reflection to install the drop target
        BasicRibbonUI ui = (BasicRibbonUI) ribbon.getUI();
        Field privateField = null;
        JScrollablePanel<?> fieldValue = null;
        try {
            // If the field cannot be read, the trace is printed and no drop target is installed,
            // but the drag source set up above stays active.
            privateField = BasicRibbonUI.class.getDeclaredField("bandScrollablePanel"); //$NON-NLS-1$
            privateField.setAccessible(true);
            fieldValue = (JScrollablePanel<?>) privateField.get(ui);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The drop target is placed on the ribbon's band panel, not on this band, so drops are
        // received across the whole band area.
        DropTarget dropTarget = new DropTarget(fieldValue, getDropTargetListener());
        fieldValue.setDropTarget(dropTarget);
    }


    /***************************************************************************************
     *************************** Command Button Creation Methods ***************************
     ***************************************************************************************
     *
     * <T> the task command<br>
     * <B> the band command
     */

    /**
     * Creates a new FJCommandButton with given action added to Ribbon Band
     *
     * @param action                       the action
     * @param band                          the band to add the action to
     * @return the create command button, null if could not create
     */
    protected final FJCommandButton addCommandButtonAction(FJAction action, FJRibbonBand<?, ?> band) {
        // A null action yields null and adds nothing to the band.
        if (action == null)
        {
            Debug.println("Null action passed to addCommandButtonAction"); //$NON-NLS-1$
            return null;
        }
        PopupPanelCallback popupCallback = action.getPopupPanelCallback();
        FJCommandButton btn;
        // An action with a popup callback becomes a popup button wired to that callback; otherwise
        // it is a plain action button.
        if (popupCallback == null) {
            btn = makeFJCommandButton(action, band, false);
        } else {
            btn = makeFJPopupButton(action, band);
            btn.setPopupCallback(popupCallback);
        }
        addCommandButton(btn, action.getPriority());

        return btn;
    }


    /**
     * Creates a new popup FJCommandButton with given action added to Ribbon Band
     *
     * @param action                   the action to add
     * @param band                     the band to add the action to
     * @return the created command button, null if could not create
     */
    protected final FJCommandButton addPopupButtonAction(FJAction action, FJRibbonBand<?, ?> band) {
        // makeFJPopupButton returns null only for a null action, so the null branch here means the
        // action was null.
        FJCommandButton btn = makeFJPopupButton(action, band);
        if (btn == null) {
            Debug.println("Null action passed to addPopupButtonAction"); //$NON-NLS-1$
        } else
            addCommandButton(btn, action.getPriority());

        return btn;
    }

    /**
     * Creates a new FJCommandToggleButton with given action added to Ribbon Band
     *
     * @param action                              the action of the button
     * @param band                                the band to add the action to
     * @return the toggle button object, null if could not create
     */
    protected final FJCommandToggleButton addCommandToggleButtonAction(FJAction action, FJRibbonBand<?, ?> band) {
        if (action == null) {
            return null;
        }
        FJCommandToggleButton btn = makeFJCommandToggleButton(action, band);
        addCommandButton(btn, action.getPriority());
        return btn;
    }


    /**
     * Creates an FJCommandButton with given action, but doesn't add it to Ribbon Band
     *
     * @param action  the action
     * @param band    the band
     * @param isPopup if the button is a popup
     * @return the created button, or null if action is null
     */
    protected final FJCommandButton makeFJCommandButton(FJAction action, FJRibbonBand<?, ?> band, boolean isPopup) {
        if (action == null) {
            System.err.println("null action added to band: " + band.toString()); //$NON-NLS-1$
            return null;
        }

        FJCommandButton btn = new FJCommandButton(action);
        if (isPopup) {
            // A popup whose action is "popup default" keeps its main action clickable; otherwise
            // the button only opens the popup.
            btn.setCommandButtonKind(action.isActionPopupDefault() ? JCommandButton.CommandButtonKind.ACTION_AND_POPUP_MAIN_ACTION : JCommandButton.CommandButtonKind.POPUP_ONLY);
        }
        this.loadButton(btn, action, band, isPopup);
        return btn;
    }

    /**
     * Creates a popup FJCommandButton with given action, but doesn't add it to Ribbon Band
     *
     * @param action                   the action
     * @param band                     the band to add the action to
     * @return the created popup FJCommandButton, or null if action is null
     */
    protected final FJCommandButton makeFJPopupButton(FJAction action, FJRibbonBand<?, ?> band) {
        FJCommandButton btn = makeFJCommandButton(action, band, true);
        if (btn == null)
            return btn;
        FJRibbonUtil.fixCommandButtonTooltip(btn);
        return btn;
    }

    /**
     * Creates an FJCommandToggleButton with given action, but doesn't add it to Ribbon Band
     *
     * @param action                              The action
     * @param band                                The band this action is added to
     * @return the created FJCommandToggleButton
     */
    protected final FJCommandToggleButton makeFJCommandToggleButton(FJAction action, FJRibbonBand<?, ?> band) {
        FJCommandToggleButton btn = new FJCommandToggleButton(action);
        this.loadButton(btn, action, band, false);
        return btn;
    }

    /**
     * Creates a color selector command button with given action, but doesn't add it to Ribbon Band
     *
     * @param action                   the action
     * @param band the band to add the action to
     * @param defaultColor             the default color of the color button
     * @param rolloverEnabled          whether rollover is enabled on the color button
     * @return the created color selector button
     */

    protected final FJColorSelectorCommandButton makeFJColorSelectorCommandButton(FJAction action,
                                                                                  FJRibbonBand<?, ?> band,
                                                                                  Color defaultColor,
                                                                                  boolean rolloverEnabled) {
        FJColorSelectorCommandButton btn = new FJColorSelectorCommandButton(action, defaultColor, rolloverEnabled);
        loadButton(btn, action, band, true);
        FJRibbonUtil.fixCommandButtonTooltip(btn);
        return btn;
    }


    /**
     * Create a custom FJRibbonComponent that is added to the ribbon band
     *
     * @param action   the action that goes in the command component
     * @param mainComp the component that is added to the command component
     * @return the created component
     */
    protected final FJRibbonComponent makeFJRibbonComponent(FJAction action, JComponent mainComp) {
        FJRibbonComponent ribbonComp = new FJRibbonComponent(action.getResizableIcon(), action.getActionCmd(), mainComp);

        if (mainComp instanceof AbstractButton) {
            String parentKey = getCollapsedStateKeyTip();
            // The mnemonic is read from the button's own Action, not from the FJAction; the key
            // tip becomes the band key tip plus the key text.
            Object mnemonic = ((AbstractButton) mainComp).getAction().getValue(Action.MNEMONIC_KEY);
            if (mnemonic != null) {
                ribbonComp.setKeyTip(parentKey + KeyEvent.getKeyText((Integer) mnemonic));
            }
        }

        return ribbonComp;
    }


    /**
     * do specified commandbutton configuration
     *
     * @param btn the commandbutton
     * @param action the action
     * @param band the band
     */
    protected final void loadButton(AbstractCommandButton btn, FJAction action, FJRibbonBand<?, ?> band, boolean isPopup) {
        // With a null band no key tip is set, but the accelerator may still be registered below.
        if (band != null) {
            String parentKey = band.getCollapsedStateKeyTip();
            Object mnemonic = action.getMnemonic();
            if (mnemonic != null)
                btn.setActionKeyTip(parentKey + KeyEvent.getKeyText((Integer) mnemonic));
        }

        JRibbonFrame frame = this.getRibbon().getRibbonFrame();

        // Popup-only buttons have no direct action, so an accelerator is registered only for
        // non-popup buttons or popup-default actions.
        if ((frame instanceof FJRibbonFrame) && (!isPopup || action.isActionPopupDefault())) {
            FJRibbonFrame jRibbonFrame = (FJRibbonFrame) frame;
            jRibbonFrame.addAcceleratorToFrame(action, btn);

        }
    }

    // Methods to be overridden

    protected abstract boolean isLocked();

    protected abstract void reloadRibbonTasks();

    protected abstract FJRibbonDropTargetListener<T, B> getDropTargetListener();

    protected abstract JRibbon getRibbon();

    protected abstract FJRibbonFrame getParentRibbonFrame();

    protected abstract FJAction getRemoveAction();

    protected abstract Transferable getRibbonBandTransferable();

    @Override
    public abstract FJRibbonBand<T, B> cloneBand();

    @Override
    public void dragGestureRecognized(DragGestureEvent e) {
        // A drag starts only when the parent frame's glass pane is a GhostGlassPane; other drag
        // handlers cast it to that type without checking.
        if (!(fParentWin.getGlassPane() instanceof GhostGlassPane)) {
            return;
        }
        GhostGlassPane glassPane = (GhostGlassPane) fParentWin.getGlassPane();
        // The ghost image is sized to the band's current bounds; a band with zero width or height
        // makes this constructor throw.
        cachedGhostImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);

        Border saveBorder = getBorder();
        // The temporary border swap keeps drag-time highlighting out of the ghost image; the
        // border in use is restored right after painting.
        setBorder(defaultBorder);
        Graphics g = cachedGhostImage.getGraphics();
        paint(g);
        setBorder(saveBorder);
        g.dispose();

        glassPane.setCursor(DragSource.DefaultCopyDrop);
        glassPane.setImage(cachedGhostImage);
        glassPane.setVisible(true);

        dragSource.startDrag(e, DragSource.DefaultCopyDrop,
                getRibbonBandTransferable(), this);
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent e) {
        GhostGlassPane glassPane = (GhostGlassPane) fParentWin.getGlassPane();
        glassPane.setVisible(false);
        // A successful drop reloads the tasks. A failed or cancelled drop runs the remove action,
        // so a band dropped outside a target is removed.
        if (e.getDropSuccess()) {
            reloadRibbonTasks();
        } else {
            // fRemoveAction is set only for unlocked bands, which are the only ones with a drag
            // source.
            fRemoveAction.doAction(new ActionEvent(e.getSource(), 0, fRemoveAction.getActionCmd()));

        }
        // The cached image is released after every drag so that each drag repaints a fresh one.
        if (cachedGhostImage != null) {
            cachedGhostImage.flush();
            cachedGhostImage = null;
        }

        Window w = SwingUtilities.getWindowAncestor(this);
        if (w != null) {
            // Any open ribbon popup is closed once the drag ends, while the band is still in a
            // window.
            PopupPanelManager.defaultManager().hideLastPopup();
        }

    }

    @Override
    public void dragOver(DragSourceDragEvent e) {
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent e) {
    }

    @Override
    public void dragEnter(DragSourceDragEvent e) {
        GhostGlassPane glassPane = (GhostGlassPane) fParentWin.getGlassPane();
        glassPane.setVisible(true);
    }

    @Override
    public void dragExit(DragSourceEvent e) {
        GhostGlassPane glassPane = (GhostGlassPane) fParentWin.getGlassPane();
        glassPane.setVisible(false);
    }

    @Override
    public void dragMouseMoved(DragSourceDragEvent dsde) {
        GhostGlassPane glassPane = (GhostGlassPane) fParentWin.getGlassPane();
        // The ghost follows the cursor, with the screen location converted relative to the parent
        // ribbon frame.
        glassPane.setPointRelative(dsde.getLocation(), getParentRibbonFrame());
        glassPane.repaint();
    }

}
