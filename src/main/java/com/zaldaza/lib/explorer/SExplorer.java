/*
 * Keeps an ordered list of templates in a TemplateListModel with a single-selection model, and
 * tracks which template is current. It serialises that list to and from an SElement. It shows the
 * templates in a ribbon frame that is built on the first show. Selection changes go through
 * valueChanged and changeDisplayedTemplate, which set the current template and fire
 * TemplateChangeEvents to listeners. Those listeners share one EventListenerList with the
 * frame-initialised listeners. Subclasses supply template construction, the frame, the panels, the
 * action manager and drop handling, and setDisplay(false) stops selection churn from switching
 * templates during bulk edits.
 */
package com.zaldaza.lib.explorer;

import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.application.Globals;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.application.workspace.manager.FJRibbonFrame;
import com.zaldaza.lib.core.NameUtil;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.dialogs.panels.XmlWindow;
import com.zaldaza.lib.gui.actions.AbstractActionManager;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.misc.Uniquenesser;
import com.zaldaza.lib.ribbon.FJRibbonFrameEvent;
import com.zaldaza.lib.ribbon.FJRibbonFrameListener;
import com.zaldaza.lib.xml.SElement;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * An abstract explorer over the list of templates of a workspace, shown in a single ribbon frame.
 */
public abstract class SExplorer<T extends Template> implements ActionListener, ListSelectionListener,
        PropertyChangeListener {

    /**
     * creates the explorer frame
     */
    public abstract FJRibbonFrame<?, ?, ?> makeFrame();

    /**
     * prefix for the window title
     */
    public abstract String getWindowTitlePrefix();

    /**
     * Key handed to SDialogs.confirm by doDeleteTemplate.
     */
    protected abstract DictKey getDontAskKey();

    /**
     * Used by doDuplicateTemplate to build a copy from the source template's element; a null
     * result means nothing is added to the list.
     */
    protected abstract T makeTemplate(SElement inElement);

    /**
     * Called by createDefaultTemplate with a name already made unique; a null result means nothing
     * is added.
     */
    protected abstract T makeTemplate(String name);

    protected abstract String getTemplateFJML();

    /**
     * Element name written by preExtract, and the fallback command string in actionPerformed.
     */
    protected abstract String getName();

    public abstract JPanel makeExplorerPanel();

    /**
     * creates left side panel if applicable
     */
    public JPanel makeLeftPanel() {
        // Default supplies no left panel; subclasses override to provide one.
        return null;
    }

    /**
     * Provides additional buttons for the template list.
     */
    public JPanel makeRightListButtons() {
        // Default supplies no extra buttons.
        return null;
    }

    /**
     * True when the single-selection model holds an index; same test as hasSelections.
     */
    protected boolean hasSelection() {
        return !fTemplateListSelectionModel.isSelectionEmpty();
    }

    /**
     * Empty hook for subclasses.
     */
    protected void makePanels() {
    }

    /**
     * Stored by setRightPanel; no other code here reads it.
     */
    protected JPanel fRightPanel = null;

    public void setRightPanel(JPanel inPanel) {
        fRightPanel = inPanel;
    }

    /**
     * The file list is null when reading the transfer data failed with an unsupported flavor or an
     * I/O error, so implementations must handle null.
     */
    protected abstract void receiveDrop(Point inPoint, List<Object> inFiles, DropTargetDropEvent event);

    /**
     * Accepts a dropped file list and hands it on with the drop location.
     */
    protected void receiveDrop(DropTargetDropEvent e) {
        Point location = e.getLocation();
        Transferable transferable = null;
        try {
            // getTransferable can throw when the drop is no longer valid; the method then leaves
            // without accepting the drop.
            transferable = e.getTransferable();
        } catch (InvalidDnDOperationException ex) {
            return;
        }
        DataFlavor flavor = DataFlavor.javaFileListFlavor;
        List<Object> fTreeList = null;
        try {
            // The drop is accepted before the data is read, because the DnD API only makes
            // transfer data available after acceptDrop.
            e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            if (!transferable.isDataFlavorSupported(flavor)) {
                return;
            }
            // The file-list flavor delivers a java.util.List of File objects, so the cast holds
            // for this flavor.
            fTreeList = (List<Object>) transferable.getTransferData(flavor);
        } catch (UnsupportedFlavorException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            return;
        }
        receiveDrop(location, fTreeList, e);
        // Completion is reported only after the subclass has handled the files.
        e.getDropTargetContext().dropComplete(true);
    }

    protected void dragEnter(DropTargetDragEvent e) {
    }

    /**
     * Called while a drag moves over the drop component.
     */
    protected abstract void dragOver(DropTargetDragEvent e);

    protected void dragExit(DropTargetEvent e) {
    }

    protected void dropActionChanged(DropTargetDragEvent e) {
    }

    public abstract JComponent getDropListener();

    /**
     * Receives workspace property changes, because the constructor registers this explorer on the
     * workspace.
     */
    public abstract void propertyChange(PropertyChangeEvent evt);

    /**
     * Set once by the constructor; every template operation depends on its prefs and view manager.
     */
    public SWorkspace fWorkspace = null;

    public SWorkspace getWorkspace() {
        return fWorkspace;
    }

    /**
     * Builds only the models and buttons; the frame waits until show. Overrides called from here
     * run before the subclass's own field initialisers, per Java construction order.
     */
    public SExplorer(SWorkspace inWorkspace) {
        fWorkspace = inWorkspace;

        // Runs before the list models exist, so makeActionManager and createActions must not touch
        // the template list or the selection model.
        AbstractActionManager actionMgr = makeActionManager();
        actionMgr.createActions();

        fTemplateListModel = new TemplateListModel<T>(this);
        fTemplateListSelectionModel = new DefaultListSelectionModel();
        // With single selection, the minimum selection index is the only selected index, which
        // getSelection, getFirstSelection and deleteSelectedTemplates rely on.
        fTemplateListSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Placed after the models because ExplorerEditButtons is built from this explorer.
        makeExplorerPanels();

        fWorkspace.addPropertyChangeListener(this);
    }

    public abstract AbstractActionManager makeActionManager();

    public abstract AbstractActionManager getActionManager();

    /**
     * Clearing fFrame makes the next show build a fresh frame through makeFrame.
     */
    public void dispose() {
        if (fFrame != null) {
            fFrame.dispose();
            fFrame = null;
        }
    }

    public JFrame getFrame() {
        return fFrame;
    }

    /**
     * Set with the prefix by setWindowTitle, but set raw from the "title" attribute by setElement;
     * preExtract writes it back.
     */
    String fWindowTitle = null;

    private TemplateListModel<T> fTemplateListModel;
    private ListSelectionModel fTemplateListSelectionModel;
    protected FJRibbonFrame<?, ?, ?> fFrame;

    public static final String BLANK_NAME_DISPLAY = "<blank>";
    /**
     * Created in makeExplorerPanels; valueChanged calls updateButtons on it, so it must exist
     * before selection events arrive.
     */
    protected ExplorerEditButtons fExplorerButtons;

    public final String getWindowTitle() {
        return fWindowTitle;
    }

    public boolean isShowing() {
        return fFrame != null && fFrame.isShowing();
    }

    public boolean isTableEditor() {
        return false;
    }

    /**
     * A null title adds an empty suffix, so only the prefix remains. Without a frame the title is
     * only stored.
     */
    public void setWindowTitle(String inTitle) {
        fWindowTitle = getWindowTitlePrefix() + (inTitle == null ? "" : inTitle);

        if (getExplorerFrame() != null) {
            getExplorerFrame().setTitle(fWindowTitle);
        }
    }

    public FJRibbonFrame<?, ?, ?> getExplorerFrame() {
        return fFrame;
    }

    public ExplorerEditButtons getExpButtons() {
        return fExplorerButtons;
    }

    public void finishCreate() {
    }

    protected void finalizeEdit() {
    }

    /**
     * In headless mode the selection model is left untouched, so selection-based lookups keep the
     * old index.
     */
    protected void setSelection(int inSelNo) {
        if (!SDialogs.isHeadless())
            fTemplateListSelectionModel.setSelectionInterval(inSelNo, inSelNo);
    }

    /**
     * Returns null only for rows at or past the end; other indices go straight to the model.
     */
    public T getTemplate(int inRow) {
        if (fTemplateListModel.getRowCount() <= inRow) {
            return null;
        }
        return fTemplateListModel.get(inRow);
    }

    /**
     * Each list made here shares the explorer's selection model, so selection in the view and in
     * the explorer stay identical.
     */
    public TemplateList<T> makeTemplateList() {
        TemplateList<T> list = new TemplateList<T>(fTemplateListModel, this);
        list.setSelectionModel(fTemplateListSelectionModel);
        return list;
    }

    protected void makeExplorerPanels() {
        fExplorerButtons = new ExplorerEditButtons(this);
    }

    public void select() {
        show();
    }

    /**
     * Builds the frame on first request, places and raises it, then reselects the current template
     * or the first one.
     */
    public void show() {
        // create frame when first requested
        if (fFrame == null) {
            fFrame = makeFrame();
            // Accelerators are loaded only once the frame exists.
            getActionManager().loadAccelerators();

            // Must do this here so listeners will receive event
            fireFJRibbonFrameInitialized();
        }

        Point location = fFrame.getLocation();
        // A frame at x 0 with y under 50 counts as unplaced: (0, 30) qualifies, while (0, 60) and
        // (10, 0) do not. Only an invisible frame is moved, so a window already on screen keeps
        // its position.
        boolean inCorner = location.x == 0 && location.y < 50;
        if (inCorner && !fFrame.isVisible()) {
            // place corner windows over the shoulder
            Point pt = getLocation();
            // A location from setLocation wins; otherwise the view manager's shoulder location is
            // used, and setFrameLocation ignores null.
            if (pt == null)
                pt = fWorkspace.getViewMgr().getShoulderLocation();
            setFrameLocation(pt);
        }

        // An iconified window is restored before being raised.
        if (fFrame.getExtendedState() == JFrame.ICONIFIED)
            fFrame.setExtendedState(JFrame.NORMAL);
        fFrame.bringToFront();
        fFrame.setVisible(true);

        // If the current template's name is no longer in the list, selectTemplate returns false
        // and the selection is left unchanged.
        if (fCurTemplate != null) {
            selectTemplate(fCurTemplate.getName());
        } else {
            selectFirstTemplate();
        }

        refreshTemplate();
    }

    /**
     * Holds both FJRibbonFrameListener and TemplateChangeListener entries. getListenerList returns
     * alternating class and listener slots, hence the loops step by two.
     */
    private EventListenerList eventListeners = new EventListenerList();

    public void addFJRibbonFrameListener(FJRibbonFrameListener inListener) {
        eventListeners.add(FJRibbonFrameListener.class, inListener);
    }

    public void removeFJRibbonFrameListener(FJRibbonFrameListener inListener) {
        eventListeners.remove(FJRibbonFrameListener.class, inListener);
    }

    /**
     * Notify all listeners that ribbon frame is initialized
     */
    public void fireFJRibbonFrameInitialized() {
        // Guaranteed to return a non-null array
        Object[] listeners = eventListeners.getListenerList();
        // Process the listeners first to last, notifying
        // those that are interested in this event
        for (int i = 0; i < listeners.length; i += 2) {
            // Class tags are compared by identity; each listener gets its own new event.
            if (listeners[i] == FJRibbonFrameListener.class) {
                ((FJRibbonFrameListener) listeners[i + 1]).ribbonFrameInitialized(new FJRibbonFrameEvent(this));
            }
        }
    }

    public void hide() {
        // getVisible always returns false, so this hides the frame whenever one exists.
        if (!getVisible() && fFrame != null)
            fFrame.setVisible(false);
    }

    /**
     * just close up without prompting
     */
    public void hideForClose() {
        // Unlike dispose, fFrame keeps its reference, so a later show reuses this frame object
        // instead of calling makeFrame.
        if (fFrame != null)
            fFrame.dispose();
    }

    /**
     * The template being shown. It can lag behind the list selection until changeDisplayedTemplate
     * brings them in line.
     */
    private T fCurTemplate = null;

    public void addTemplateChangeListener(TemplateChangeListener inListener) {
        eventListeners.add(TemplateChangeListener.class, inListener);
    }

    public void removeTemplateChangeListener(TemplateChangeListener inListener) {
        eventListeners.remove(TemplateChangeListener.class, inListener);
    }

    public void fireTemplateChanged(TemplateChangeEvent evt) {
        // Guaranteed to return a non-null array
        Object[] listeners = eventListeners.getListenerList();
        // Process the listeners first to last, notifying
        // those that are interested in this event
        for (int i = 0; i < listeners.length; i += 2) {
            // Only slots tagged with TemplateChangeListener are notified; frame listeners in the
            // same list are skipped.
            if (listeners[i] == TemplateChangeListener.class) {
                ((TemplateChangeListener) listeners[i + 1]).templateChanged(evt);
            }
        }
    }

    public T getCurTemplate() {
        return fCurTemplate;
    }

    public void setCurTemplate(T inTemplate) {
        setCurTemplate(inTemplate, false);
    }

    /**
     * Passing true updates the field without firing a TemplateChangeEvent; setElement uses this
     * when clearing to null.
     */
    public void setCurTemplate(T inTemplate, boolean inInternal) {
        fCurTemplate = inTemplate;

        if (!inInternal)
            fireTemplateChanged(new TemplateChangeEvent(this, inTemplate));
    }

    public void showDebugXML() {
        T t = getSelection();
        // With no selected template, XmlWindow.pop receives null.
        XmlWindow.pop(t == null ? null : t.getElement());
    }

    public void actionPerformed(ActionEvent inEvent) {

        String cmd = inEvent.getActionCommand();

        if (cmd == null) {
            cmd = getName();
        } else if (FJCommand.PREFS.match(cmd)) {
        }
    }

    /**
     * Replaces the whole list from an element; a null element leaves everything unchanged.
     */
    public void setElement(SElement inElement) {
        if (inElement == null) {
            return;
        }
        // Display is off during the rebuild so selection events do not switch templates mid-load.
        setDisplay(false);

        TemplateListModel<T> tListModel = getTemplateListModel();
        getTemplateListModel().clear();
        setCurTemplate(null, true);

        fWindowTitle = inElement.getAttributeValue("title");
        if (fFrame != null)
            fFrame.setTitle(fWindowTitle);

        // The model parses the entire element. The "current" attribute is not applied here;
        // restore reads it.
        getTemplateListModel().addElement(inElement);

        // sanity check
        if (tListModel.getRowCount() == 0) {
            // An element with no templates still yields one default template, so get(0) below
            // finds a row.
            createDefaultTemplate();
        }
        setCurTemplate(tListModel.get(0));

        setDisplay(true);
    }

    /**
     * Changes only the selection; unknown, null or empty names leave it as is, and setSelection
     * does nothing when headless.
     */
    public void setCurrentTemplateByName(String inCurrentExportName) {
        int currentSelectionIndex = findTemplateIndex(inCurrentExportName);

        if (currentSelectionIndex != -1) {
            setSelection(currentSelectionIndex);
        }
    }

    /**
     * Base name for createDefaultTemplate, which makes it unique before use.
     */
    protected abstract DictKey getDefaultTemplateName();

    /**
     * Builds the root element named by getName, carrying the title and the current template's
     * name.
     */
    protected SElement preExtract() {

        SElement e = new SElement(getName());
        e.setAttribute("title", fWindowTitle);

        String name;
        name = getCurTemplate() == null ? "" : getCurTemplate().getName();

        // if blank name, don't write an empty attribute
        if (name != null && name.length() > 0) {
            e.setAttribute("current", name);
        }

        // Runs after the current name is read, so pending edits are flushed just before children
        // are serialised.
        finalizeEdit();

        return e;
    }

    TemplateListModel<?> getModel() {
        return fTemplateListModel;
    }

    /**
     * Appends each non-null template's element in list order under the root from preExtract.
     */
    public SElement getElement() {
        SElement e = preExtract();

        int sz = getModel().getRowCount();

        for (int i = 0; i < sz; i++) {
            T child = getTemplate(i);
            if (child != null) {
                e.addContent(child.getElement());
            }
        }

        return e;
    }

    /**
     * Rebuilds the list in name order. The previous display flag is restored rather than forced
     * on.
     */
    public final void sortTemplateList() {
        boolean displayed = getDisplay();
        setDisplay(false);

        // Names are compared ignoring case, with case-sensitive order breaking ties, so after
        // sorting "Gate" and "gate" both keep their rows.
        Comparator<Template> templNameCmp = new Comparator<Template>() {
            // For "beta", "Alpha", "alpha" the order is Alpha, alpha, beta, since uppercase sorts
            // first when the ignore-case test ties. Templates with exactly equal names compare as
            // 0, and the TreeSet keeps only the first of them.
            public int compare(Template o1, Template o2) {
                int c = o1.getName().compareToIgnoreCase(o2.getName());
                return c != 0 ? c : o1.getName().compareTo(o2.getName());
            }
        };

        SortedSet<T> sorter = new TreeSet<T>(templNameCmp);
        TemplateListModel<T> templateListModel = getTemplateListModel();

        int sz = getTemplateListModel().getRowCount();
        for (int i = 0; i < sz; i++) {
            T child = fTemplateListModel.get(i);
            if (child != null) {
                sorter.add(child);
            }
        }

        // The model is cleared only after every template is held in the sorter, so no template is
        // lost between the two loops.
        templateListModel.clear();

        for (Iterator<T> sortedTemplates = sorter.iterator(); sortedTemplates.hasNext(); ) {
            T temp = sortedTemplates.next();
            templateListModel.add(temp);
        }
        setDisplay(displayed);
    }

    /**
     * Permission is checked before anything changes. Pending edits are then flushed so the new
     * template does not absorb them.
     */
    public T doNewTemplate() {
        if (!fWorkspace.getPrefs().canAddReports()) {
            SDialogs.authFail();
            return null;
        }

        finalizeEdit();
        // The new template is added at the end of the list; it becomes current only through the
        // selection change.
        T newTemplate = createDefaultTemplate();
        selectTemplate(newTemplate.getName());
        setTitleDirty();

        return newTemplate;
    }

    public T doNamedTemplate(final String inName) {
        // The unique name is computed before the permission check and before the default template
        // is added.
        String uniqueS = uniqueTemplateName(inName);

        if (!fWorkspace.getPrefs().canAddReports()) {
            SDialogs.authFail();
            return null;
        }

        finalizeEdit();
        T newTemplate = createDefaultTemplate(uniqueS);
        newTemplate.setName(uniqueS);
        // The output file is a relative path equal to the template name.
        newTemplate.setOutputFile(new File(uniqueS));
        selectTemplate(newTemplate.getName());
        setTitleDirty();

        return newTemplate;
    }

    public T getSelection() {
        // Reads the same index as getFirstSelection; with no selection the index is -1, and the
        // result depends on the model's get.
        return fTemplateListModel.get(fTemplateListSelectionModel.getMinSelectionIndex());
    }

    /**
     * copies selected list item under a unique name.
     *
     * @return new template
     */
    public T doDuplicateTemplate() {
        // Flushes edits first so the copy includes the source's latest state.
        finalizeEdit();

        T selection = getFirstSelection();
        if (selection == null) {
            selection = getCurTemplate();
        }
        TemplateListModel<T> leftListModel = getTemplateListModel();
        String name = uniqueTemplateName(selection.getName());
        // The copy is built from the source's element, not shared with it, then renamed to the
        // unique name.
        T newTempl = makeTemplate(selection.getElement());
        if (newTempl != null) {
            newTempl.setName(name);
            leftListModel.add(newTempl);
        }

        // Sorting happens before selection, so the new template is found by name wherever it
        // lands.
        sortTemplateList();
        finishCreate();
        setCurrentTemplateByName(name);
        // Makes the copy current only when display is enabled.
        changeDisplayedTemplate();
        setTitleDirty();

        return newTempl;
    }

    public abstract void setTitleDirty();

    /**
     * deletes selected list item after confirmation
     */
    public void doDeleteTemplate() {
        // The initial true is always replaced by the dialog's answer.
        boolean doIt = true;
        doIt = SDialogs.confirm(getDontAskKey(), getExplorerFrame());

        if (doIt) {
            deleteSelectedTemplates();
            changeDisplayedTemplate();
        }
    }

    /**
     * Removes only the row at the minimum selected index, which under single selection is the only
     * selected row.
     */
    public void deleteSelectedTemplates() {
        // The hook runs before display is turned off and before any row is removed.
        aboutToDeleteTemplate();
        setDisplay(false);

        int firstSelection = fTemplateListSelectionModel.getMinSelectionIndex();

        TemplateListModel<?> leftListModel = getTemplateListModel();
        Template remove = (Template) leftListModel.remove(firstSelection);
        if (remove != null)
            remove.delete();

        setDisplay(true);
        // An emptied list gets a default template, which also becomes current.
        if (isEmpty()) {
            setCurTemplate(createDefaultTemplate());
        }
        // Clamps to the last row: deleting row 2 of 3 leaves 2 rows, so the selection moves to row
        // 1.
        if (firstSelection >= leftListModel.getRowCount()) {
            firstSelection = leftListModel.getRowCount() - 1;
        }

        setSelection(firstSelection);
        refreshTemplate();
    }

    /**
     * deletes all list items with the given name
     */
    public void deleteTemplate(String inName) {
        aboutToDeleteTemplate();
        setDisplay(false);

        TemplateListModel<T> model = getTemplateListModel();
        // Walks backwards so a removal does not shift rows not yet visited. For [a, b, a] with
        // name "a", rows 2 and 0 go and b remains.
        for (int i = model.getRowCount() - 1; i >= 0; i--) {
            T elem = getTemplate(i);
            if (elem.getName().equals(inName)) {
                T remove = model.remove(i);
                if (remove != null)
                    remove.delete();
            }
        }

        setDisplay(true);
        if (isEmpty()) {
            setCurTemplate(createDefaultTemplate());
        }
        // Always selects row 0; the current template changes here only if the list was emptied.
        setSelection(0);
    }

    protected void aboutToDeleteTemplate() {
    }

    public boolean isEmpty() {
        return getTemplateListModel().getRowCount() == 0;
    }

    public TemplateListModel<T> getTemplateListModel() {
        return fTemplateListModel;
    }

    public ListSelectionModel getTemplateListSelectionModel() {
        return fTemplateListSelectionModel;
    }

    private final boolean isvisible = false;

    public final boolean getVisible() {
        return false;
    }

    public final void repaint() {
        // Repaints only a frame that exists and is on screen.
        if (isShowing()) {
            fFrame.repaint();
        }
    }

    /**
     * Override point called after show, deletions and template switches; the default only
     * repaints.
     */
    public void refreshTemplate() {
        repaint();
    }

    protected void templateNameChanged(String oldName, String name) {
    }

    public T createDefaultTemplate() {
        // The name comes from the localised default key, made unique against the list. The
        // template is added but neither selected nor made current.
        String name = uniqueTemplateName(getDefaultTemplateName());
        T newTemplate = makeTemplate(name);
        if (newTemplate != null)
            addTemplate(newTemplate);

        return newTemplate;
    }

    public T createDefaultTemplate(String inName) {
        String uniqueName = uniqueTemplateName(inName);
        // The unique name is computed before the default-named template is added, so uniqueness is
        // checked only against the templates already in the list.
        T t = createDefaultTemplate();
        t.setName(uniqueName);
        return t;
    }

    public void addTemplate(T template) {
        TemplateListModel<T> model = getTemplateListModel();
        model.add(template);
    }

    public void selectFirstTemplate() {
        TemplateListModel<T> model = getTemplateListModel();
        // setSelection(0) runs whatever get(0) returns; when it yields null, a default template is
        // created and selected by name.
        T first = model.get(0);
        setSelection(0);
        if (first != null) {
            setCurrentTemplateByName(first.getName());
        } else {
            setCurrentTemplateByName(createDefaultTemplate().getName());
        }
    }

    /**
     * selects a template by name
     *
     * @param inName template name
     * @return success
     */
    public boolean selectTemplate(String inName) {
        // Null, empty or unknown names return false without touching the selection.
        int index = findTemplateIndex(inName);
        if (index < 0) {
            return false;
        }
        selectTemplate(index);
        return true;
    }

    public void selectTemplate(int index) {
        final ListSelectionModel selectModel = getTemplateListSelectionModel();
        // Unlike setSelection, this is not skipped when headless. Listeners first see an adjusting
        // event, which makes valueChanged flush edits, then a final event once adjusting ends.
        selectModel.setValueIsAdjusting(true);
        selectModel.setSelectionInterval(index, index);
        selectModel.setValueIsAdjusting(false);
    }

    /**
     * Determine index of a template in the list
     *
     * @param inName template name
     * @return index of the template, or -1 if not found
     */
    public int findTemplateIndex(final String inName) {
        // Guards calls made during construction before the model exists, such as from
        // makeActionManager.
        if (getTemplateListModel() == null) {
            return -1;
        }

        if (inName != null && inName.length() > 0) {
            TemplateListModel<T> leftListModel = getTemplateListModel();
            int z = leftListModel.getRowCount();

            for (int i = 0; i < z; i++) {
                T template = leftListModel.get(i);
                if (template != null) {
                    String key = template.getName();

                    // Matching is exact and case-sensitive, and the first match wins.
                    if (inName.equals(key)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public void changeDisplayedTemplate() {
        // Off during setElement, sorting and deletions, so selection changes made then do not
        // switch templates.
        if (!getDisplay())
            return;

        T firstSelection = getFirstSelection();

        if (firstSelection == null)
            return;
        // Compared by identity; an event fires and a refresh runs only when a different object is
        // selected.
        if (firstSelection != getCurTemplate()) {
            setCurTemplate(firstSelection);
            refreshTemplate();
        }
    }

    public void restore(SElement inElement) {
        SElement windowPositionElement = inElement.getChild("WindowPosition");

        if (windowPositionElement != null) {
            Rectangle r = windowPositionElement.getRect();
            // The saved rectangle is moved onto the screen, and it is applied only if the frame
            // already exists.
            r = Globals.putRectOnScreen(r);

            if (fFrame != null) {
                fFrame.setBounds(r);
            }
        }

        TemplateListModel<T> model = getTemplateListModel();

        String currentTemplateName = inElement.getAttributeValue("current");

        // Without a saved name, the first template's name is used; an empty list, or a first
        // template without a name, gets a new default template.
        if (currentTemplateName == null) {
            T first = model.get(0);
            if (first != null)
                currentTemplateName = first.getName();

            if (currentTemplateName == null) {
                // templateList is empty, create a default (createDefaultTemplate adds it)
                T template = createDefaultTemplate();
                currentTemplateName = template.getName();
            }
        }

        if (currentTemplateName != null) {
            setCurrentTemplateByName(currentTemplateName);
        }
    }

    /**
     * Returns a unique template name from a base key.
     */
    public final String uniqueTemplateName(DictKey inKey) {
        // Looks up the localised text for the key before making it unique.
        return uniqueTemplateName(inKey.lookup());
    }

    /**
     * Returns a unique template name that starts with the provided name.
     */
    public final String uniqueTemplateName(String name) {
        final TemplateListModel<?> leftListModel = getTemplateListModel();

        return NameUtil.uniqueName(name, new Uniquenesser<String>() {

            public boolean isUnique(String obj) {
                // A candidate counts as unique when the model finds no template with that name.
                return leftListModel.getTemplateByName(obj) == null;
            }
        });
    }

    /**
     * Gate read by changeDisplayedTemplate; it starts on.
     */
    private boolean fDisplay = true;
    /**
     * Set by setLocation and used by show when placing an unplaced frame.
     */
    private Point windowLocation;

    public boolean getDisplay() {
        return fDisplay;
    }

    public void setDisplay(boolean inDisplay) {
        this.fDisplay = inDisplay;
    }

    public void setFrameLocation(Point pt) {
        // Needs fFrame to exist; show calls it only after the frame is built.
        if (pt != null)
            fFrame.setLocation(pt);
    }

    public void setLocation(int inX, int inY) {
        windowLocation = new Point(inX, inY);
    }

    public Point getLocation() {
        return windowLocation;
    }

    public boolean hasSelections() {
        return !fTemplateListSelectionModel.isSelectionEmpty();
    }

    // returns the index in the template list that is currently selected
    public int getFirstSelectedIndex() {
        // -1 when nothing is selected.
        return getTemplateListSelectionModel().getMinSelectionIndex();
    }

    /**
     * May return null.
     */
    public T getFirstSelection() {
        return getTemplateListModel().get(getFirstSelectedIndex());
    }

    public void valueChanged(ListSelectionEvent e) {
        // finish pending edits while the selection is adjusting
        if (e.getValueIsAdjusting()) {
            // Commits the edit on the old template before changeDisplayedTemplate may switch to
            // the new one.
            finalizeEdit();
        }

        changeDisplayedTemplate();
        // Buttons are refreshed on every selection event, including adjusting ones.
        getExpButtons().updateButtons();
    }

}
