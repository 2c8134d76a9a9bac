package com.zaldaza.lib.application.workspace.manager;

import com.obberex.swing.QDialog;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.file.LocalFile;
import com.zaldaza.lib.file.ZipFileLoader;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.ErrorKey;
import com.zaldaza.lib.i18n.FormatKey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;

import javax.swing.JFrame;
import javax.swing.JRootPane;

/**
 * The SDocument provides generic access to a data file
 */
public abstract class SDocument implements ActionListener {

    public static DictKey SAVEWS = new DictKey("ws.doc.savews");
    public static DictKey SAVETEMPLATE = new DictKey("ws.doc.savetemplate");
    public static DictKey SAVEEXCEL = new DictKey("ws.doc.saveexcel");
    private static DictKey wannaSave = new DictKey("ws.doc.wannasave");
    public static FormatKey saveAs = new FormatKey("ws.doc.saveas");
    private static DictKey UntitledWorkspace = new DictKey("ws.doc.untitledws");
    public static DictKey DEFAULT_TEMPLATE = UntitledWorkspace;
    public static DictKey UNLICENSED = new DictKey("user.unlicensed");
    public static DictKey USE_DOC_PREFS = new DictKey("ws.doc.prefsconfirm");
    public static final DictKey ADD_SAMPLES = new DictKey("ws.samplemgr.add");
    public static final String TEMPLATE_ATTRIBUTE = "isTemplate";
    private final SWorkspace fWorkspace;
    protected double curWorkspaceVersion;
    protected ZipFileLoader fZipFileLoader;

    public ZipFileLoader getZipFileLoader() {
        return fZipFileLoader;
    }

    public abstract double getVersion();

    public SDocument(SWorkspace inWS) {
        fWorkspace = inWS;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * For a local file, the parent directory of the file. For a remote file, a local cache subdirectory named
     * for the URL
     */
    public abstract File getWorkspaceDirectory();

    /**
     * Open a document.
     *
     * @return true if the restore succeeded
     */
    public boolean open() {
        return open(true);
    }

    /**
     * Open a document and its window.
     *
     * @param inFile is the workspace file
     * @return true if the restore succeeded
     */
    public boolean open(File inFile) {
        return open(inFile, true);
    }

    /**
     * Open a document from an external source.
     *
     * @param  openWindow is false to avoid knitting a window
     * @return true if the restore succeeded
     */
    public boolean open(FJFileRef wsFile, boolean openWindow) throws IOException {
        if (wsFile != null) {
            setFileRef(wsFile);
        }
        return open(openWindow);
    }

    /**
     * Open a document
     * @return true if the restore succeeded
     */
    public boolean open(File inFile, boolean openWindow) {
        if (inFile != null) {
            setFileRef(new LocalFile(inFile));
        }
        return open(openWindow);
    }

    /**
     * Open a document
     *
     * @param  openWindow is false to avoid knitting a window
     * @return true if the restore succeeded
     */
    public abstract boolean open(boolean openWindow);

    public static ErrorKey ACS_ERR = new ErrorKey("error.acs");

    /**
     * Close this document, asking if should save if necessary.
     *
     * @return false if the removal is cancelled
     */
    public boolean close(JRootPane owner) {
        // In headless mode nothing can be asked, so close always proceeds without saving.
        if (SDialogs.isHeadless())
            return true;
        return askToSave(owner);
    }

    public void revert() {
    }

    public boolean isRevertable() {
        return hasFileRef() && getFileRef().isReadable();
    }

    public boolean isRemote() {
        return hasFileRef() && getFileRef().isRemote();
    }

    public enum OutputType {
        SAVE,
        SAVE_AS,
        ACS,
        EXCEL,
        TEMPLATE
    }

    /**
     * Do operations based on the OutputType
     */
    public boolean output(OutputType type) {
        return output(type, getWorkspace().getRootPane());
    }

    /**
     * Do operations based on the OutputType
     *
     * @return false if cancelled by the user or unable to process
     */
    public abstract boolean output(OutputType type, JRootPane rootPane);

    /**
     * Save the document to disk (NOT the asynch part)
     */
    public boolean save() {
        return save(null);
    }

    public boolean save(final JRootPane owner) {
        return doOutput(OutputType.SAVE, owner);
    }

    public boolean saveAs() {
        return saveAs(null);
    }

    public boolean saveAs(final JRootPane owner) {
        return doOutput(OutputType.SAVE_AS, owner);
    }

    public boolean doOutput(OutputType type, JRootPane rootPane) {
        // A null owner falls back to the workspace root pane; types other than SAVE and SAVE_AS
        // return false here.
        if (rootPane == null)
            rootPane = getWorkspace().getRootPane();
        if (OutputType.SAVE == type) {
            return internalSave(rootPane);
        } else if (OutputType.SAVE_AS == type) {
            return internalSaveAs(rootPane);
        }
        return false;
    }

    /**
     * Do the actual saving work
     *
     * @return true if the save succeeded
     */
    protected final boolean internalSave(JRootPane owner) {
        return internalSave(owner, false);
    }

    protected boolean internalSave(JRootPane owner, boolean saveAs) {
        return true;
    }

    protected boolean internalSaveAs(JRootPane owner) {
        return internalSave(owner, true);
    }

    /**
     * Do the actual saving work after asking for a filename if the document is @"Untitled*"
     */
    protected void doSave() {
        doSave(true, true);
    }

    private long fLastSaveTime = 0L;

    public void setLastSaveTime(long inTime) {
        fLastSaveTime = inTime;
    }

    public long getLastSaveTime() {
        return fLastSaveTime;
    }
    
    /**
     * Counts from the epoch while fLastSaveTime is 0, and the cast truncates to int.
     */
    public int getSecondsSinceSave () {
        return (int) ((System.currentTimeMillis()-fLastSaveTime)/1000);
    }

    /**
     * Ask the user if they want to save the workspace document.
     *
     * @param owner is the requesting JRootPane
     * @return false if the user cancels
     */
    public boolean askToSave(JRootPane owner) {
        boolean rv = true;
        // A workspace with no file gets the generic prompt; a saved one is named in the prompt.
        String prompt = !hasFileRef() ? wannaSave.lookup() : saveAs.format(getName());
        int answer = SDialogs.yesNoCancel(prompt, fWorkspace.getJFrame());
        // Answering No still lets the close go ahead; only Cancel or a failed save returns false.
        if (answer == QDialog.NO_OPTION) {
            rv = true;
        } else if (answer == QDialog.YES_OPTION) {
            rv = save(owner);
        } else // cancel
        {
            rv = false;
        }
        return rv;
    }

    /**
     * @param parent can be null
     * @return null if the user cancelled
     */
    public FJFileRef askUserSaveFile(JFrame parent, File directory, String name, String extension, DictKey dialogTitle) {
        if (parent == null)
            parent = fWorkspace.getJFrame();
        File f = SDialogs.askUserSaveFile(directory, name, extension, dialogTitle, parent);
        if (f == null)
            return null;
        return new LocalFile(f);
    }

    /**
     * @param parent can be null
     * @return null if the user cancelled
     */
    public FJFileRef askUserFindFile(JFrame parent, DictKey queryTitle, File directory, DictKey description, String... extensions) {
        if (parent == null)
            parent = fWorkspace.getJFrame();
        File f = SDialogs.askUserOpenFile(parent, queryTitle, directory, description, extensions);
        if (f == null)
            return null;
        return new LocalFile(f);
    }

    /**
     * Save the document to disk (MUST be the asynch part).
     *
     * @param promptUser           is true if ask for the save filename
     * @param setDataChangedWhenDone is true if the data changed flag should be reset
     */
    public  void doSave(boolean promptUser, boolean setDataChangedWhenDone) {
        doSave(getFileRef(), promptUser, setDataChangedWhenDone);
    }

    public abstract void doSave(FJFileRef israw, boolean promptUser, boolean setDataChangedWhenDone);

    public  void rename(String newName) {
        // Throws if no file reference is set; the new name is also remembered for when the
        // reference is cleared.
        setFileRef(getFileRef().getSibling(newName));
        fRememberedFileName = newName;
    }

    private String fRememberedFileName = "";
    private FJFileRef fFileRef = null;

    public void setFileRef(FJFileRef newFileRef) {
        // When the reference is cleared, its name is kept for getFilename, and the zip loader tied
        // to the old file is dropped.
        if(fFileRef!=null && newFileRef==null) {
            fRememberedFileName = fFileRef.getName();
        }
        if(fZipFileLoader!=null && newFileRef==null) {
            fZipFileLoader = null;
        }
        fFileRef= newFileRef;
    }

    public SWorkspace getWorkspace() {
        return fWorkspace;
    }

    public boolean hasFileRef() {
        return fFileRef != null;
    }

    /**
     * getName returns a safe name string
     */
    public String getName() {
        String filename = getFilename();  // could return null
        // Falls back to a date-based name when there is neither a file nor a remembered name, so
        // the result is never empty.
        return StringUtil.isEmpty(filename) ? StringUtil.getDateFileName() : filename;
    }

    public String getFilename() {
        return hasFileRef() ? getFileRef().getName() : fRememberedFileName;
    }

    /**
     * @return null if the ws has never been saved
     */
    public FJFileRef getFileRef() {
        return fFileRef;
    }

    public String getFileRefString() {
        return hasFileRef() ? getFileRef().toString() : "";
    }

    public boolean isExt(String... exts) {
        // Checks the display name, so a document with no file is judged by its generated date
        // name.
        return FileUtil.hasValidExtension(getName(), exts);
    }

    public File getLocalFileRef() {
        return hasFileRef() ? getFileRef().getLocalFile() : null;
    }

    public URI getFileURI() {
        return hasFileRef() ? getFileRef().toURI() : null;
    }

    @Override
    public final String toString() {
        return getName();
    }

    public void setWindowTitle() {
        fWorkspace.getViewMgr().setWindowTitle(getWindowTitle(true));
    }

    public String getWindowTitle(boolean b) {
        return getName();
    }

}
