/*
 * Adapts the iterative explorer to FensaZa templates: it builds them from saved XML or by name,
 * and shows them in two separate lists, one in the workspace window and one in the explorer's own
 * panel with its buttons. The constructor listens to template selection and puts the output-file
 * action into the workspace's action manager. getOrMakeCurTemplate makes sure a current template
 * exists before an output file is stored. iterationChanged and setTitleDirty mark the window title
 * as changed and tell template-change listeners. Dropped files with the workspace extension are
 * each passed to the application to open.
 */
package com.zaldaza.fensaza.application;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.workspace.manager.FJRibbonFrame;
import com.zaldaza.lib.explorer.IterativeExplorer;
import com.zaldaza.lib.explorer.TemplateChangeEvent;
import com.zaldaza.lib.explorer.TemplateList;
import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.gui.actions.AbstractActionManager;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.iteration.IterOutputFileAction;
import com.zaldaza.lib.xml.SElement;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The template explorer of a workspace: its list of templates, in the workspace window and in
 * a window of its own with the new, duplicate and delete buttons. The current template's batch
 * iteration is stepped and its output file chosen from the ribbon of either window.
 */
public class FensaZaExplorer extends IterativeExplorer<FensaZaTemplate> {
    public static final String ELEMENT_NAME = "Templates";
    private static final DictKey TITLE_PREFIX = new DictKey("ws.explorer.title");
    private static final DictKey DEFAULT_NAME = new DictKey("ws.explorer.template.default");
    private static final DictKey CONFIRM_DELETE = new DictKey("ws.explorer.confirmdelete");

    /**
     * Set only by makeActionManager, so getActionManager returns null until that has run.
     */
    private AbstractActionManager fActions;
    /**
     * Built once by makeExplorerPanel; getDropListener hands out this same panel.
     */
    private JPanel fPanel;
    /**
     * Made lazily by getWorkspaceTable; it is a different list from the one inside fPanel, since
     * makeExplorerPanel calls makeTemplateList again.
     */
    private TemplateList<FensaZaTemplate> fWorkspaceTable;

    public FensaZaExplorer(FensaZaWorkspace ws) {
        super(ws);
        // This explorer is itself the listener, so every selection change on the template list
        // reaches it.
        getTemplateListSelectionModel().addListSelectionListener(this);
        // The output-file action goes into the workspace's action manager, not into fActions.
        ws.getActionManager().add(new IterOutputFileAction(FensaZaActionManager.IterCommand.OUTPUT, this));
    }

    /**
     * Tells the views that the template's iteration moved.
     */
    public void iterationChanged(FensaZaTemplate t) {
        // The title gets its " *" mark before listeners such as the output button hear of the
        // change.
        setTitleDirty();
        fireTemplateChanged(new TemplateChangeEvent(this, t));
    }

    /**
     * The list of templates shown in the workspace window.
     */
    public TemplateList<FensaZaTemplate> getWorkspaceTable() {
        if (fWorkspaceTable == null)
            fWorkspaceTable = makeTemplateList();
        return fWorkspaceTable;
    }

    /**
     * The current template: else the selected one, else the first, else a new one.
     */
    public FensaZaTemplate getOrMakeCurTemplate() {
        // The fallback order is current template, first selected, template 0, then a new default
        // template. For example, with nothing current, nothing selected and an empty list,
        // createDefaultTemplate runs. setCurTemplate is called in every case, even when t was
        // already current.
        FensaZaTemplate t = getCurTemplate() != null ? getCurTemplate() : getFirstSelection();
        if (t == null)
            t = getTemplate(0);
        if (t == null)
            t = createDefaultTemplate();
        setCurTemplate(t);
        return t;
    }

    /**
     * The output file goes to the current template, made as for Iterate Over if there is none.
     */
    @Override
    public void setOutputFile(File file) {
        // The result is dropped; the call only ensures that a current template exists before the
        // super call stores the file.
        getOrMakeCurTemplate();
        super.setOutputFile(file);
    }

    @Override
    public FJRibbonFrame<?, ?, ?> makeFrame() {
        // This uses the explorer constructor of FensaZaFrame, so the window shows the explorer
        // panel and uses the explorer's actions.
        FensaZaFrame frame = new FensaZaFrame(this, (FensaZaWorkspace) fWorkspace);
        // initFrame runs before pack so that the 1000 by 500 preferred size set there is the size
        // pack uses.
        frame.initFrame();
        frame.pack();
        return frame;
    }

    @Override
    public String getWindowTitlePrefix() {
        // For example, a looked-up text "Templates" gives the prefix "Templates - ".
        return TITLE_PREFIX.lookup() + " - ";
    }

    @Override
    protected DictKey getDontAskKey() {
        return CONFIRM_DELETE;
    }

    @Override
    protected FensaZaTemplate makeTemplate(SElement inElement) {
        // Builds the template from its saved element, without making a new header and footer.
        FensaZaTemplate t = new FensaZaTemplate(this);
        t.setElement(inElement);
        return t;
    }

    @Override
    protected FensaZaTemplate makeTemplate(String name) {
        // Builds a new template by name; unlike the element version, it also creates its header
        // and footer.
        FensaZaTemplate t = new FensaZaTemplate(this);
        t.setName(name);
        t.createHeaderFooter();
        return t;
    }

    @Override
    protected String getTemplateFJML() {
        return FensaZaTemplate.ELEMENT_NAME;
    }

    @Override
    protected String getName() {
        return ELEMENT_NAME;
    }

    @Override
    public JPanel makeExplorerPanel() {
        // Built on the first call only; the scroll pane wraps a fresh template list, with the
        // explorer buttons below it.
        if (fPanel == null) {
            fPanel = new JPanel(new BorderLayout());
            fPanel.add(new JScrollPane(makeTemplateList()), BorderLayout.CENTER);
            fPanel.add(getExpButtons(), BorderLayout.SOUTH);
        }
        return fPanel;
    }

    /**
     * Workspace files dropped on the explorer are opened.
     */
    @Override
    protected void receiveDrop(Point inPoint, List<Object> inFiles, DropTargetDropEvent event) {
        // A drop that carries no file list is ignored.
        if (inFiles == null)
            return;
        // Entries that are not File objects, or that lack the workspace extension, are skipped
        // silently. Each matching file is opened on its own.
        for (Object o : inFiles)
            if (o instanceof File && FileUtil.hasValidExtension((File) o, FensaZaDocument.EXTENSION))
                ApplicationInfo.getApplication().openWorkspace((File) o);
    }

    @Override
    protected void dragOver(DropTargetDragEvent e) {
        // Only file-list drags are accepted, and only as copies.
        if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
            e.acceptDrag(DnDConstants.ACTION_COPY);
        else
            e.rejectDrag();
    }

    @Override
    public JComponent getDropListener() {
        return makeExplorerPanel();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Every property change refreshes the template, whatever the property is.
        refreshTemplate();
    }

    @Override
    public AbstractActionManager makeActionManager() {
        // The manager is kept so that getActionManager can return it later.
        fActions = new FensaZaActionManager((FensaZaWorkspace) fWorkspace);
        return fActions;
    }

    @Override
    public AbstractActionManager getActionManager() {
        return fActions;
    }

    @Override
    protected DictKey getDefaultTemplateName() {
        return DEFAULT_NAME;
    }

    @Override
    public void setTitleDirty() {
        // The title is the document name plus " *"; for example, a document named "Q3" shows "Q3
        // *".
        setWindowTitle(fWorkspace.getDocName() + " *");
    }
}
