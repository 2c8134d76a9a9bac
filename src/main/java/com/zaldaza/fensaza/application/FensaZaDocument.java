package com.zaldaza.fensaza.application;

import com.zaldaza.lib.application.workspace.manager.SDocument;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.file.DownloadManager;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.FileChooserRequest;
import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.file.LocalFile;
import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.xml.JdomUtil;
import com.zaldaza.lib.xml.JdomWriteFailed;
import com.zaldaza.lib.xml.SElement;

import java.io.File;

import javax.swing.JRootPane;

/**
 * A workspace's document: the .wsp file it is read from and saved to.
 */
public class FensaZaDocument extends SDocument {
    /**
     * Files are read and saved with this extension; a chosen local file without it has it appended
     * on save.
     */
    public static final String EXTENSION = "wsp";
    public static final double VERSION = 1.0;
    private static final DictKey READ_FAILED = new DictKey("ws.loadprogress.error");

    public FensaZaDocument(FensaZaWorkspace ws) {
        super(ws);
    }

    @Override
    public FensaZaWorkspace getWorkspace() {
        return (FensaZaWorkspace) super.getWorkspace();
    }

    @Override
    public double getVersion() {
        return VERSION;
    }

    /**
     * The folder of the workspace file, or the last folder a workspace was saved in.
     */
    @Override
    public File getWorkspaceDirectory() {
        File file = getLocalFileRef();
        return file != null ? file.getParentFile() : getWorkspace().getPrefs().get(PrefsFJML.lastWorkspaceDirectory);
    }

    /**
     * Reads the workspace file, if there is one; a new workspace gets a first template.
     */
    @Override
    public boolean open(boolean openWindow) {
        if (!hasFileRef()) {
            getWorkspace().getExplorer().createDefaultTemplate();
            setWindowTitle();
            return true;
        }
        File file = getLocalFileRef();
        // A file ref with no local file and an unreadable file both end in the same read-failed
        // notice, and the workspace's element is not set.
        SElement ws = file == null ? null : JdomUtil.read(file, false);
        if (ws == null) {
            SDialogs.notify(READ_FAILED.lookup() + " " + getFileRefString());
            return false;
        }
        // A rejected element fails the open without a notice here, and the recent folder is left
        // unchanged.
        if (!getWorkspace().setElement(ws))
            return false;
        getWorkspace().getPrefs().saveRecentDirectory(PrefsFJML.lastWorkspaceDirectory, getFileRef());
        setWindowTitle();
        return true;
    }

    /**
     * A workspace without a window closes without asking.
     */
    @Override
    public boolean close(JRootPane owner) {
        return getWorkspace().isHeadless() || super.close(owner);
    }

    @Override
    public boolean output(OutputType type, JRootPane rootPane) {
        return doOutput(type, rootPane);
    }

    /**
     * Asks for a file when saving as or when the workspace has none yet, then writes it. With
     * remote choosers enabled, it asks through the workspace's file chooser methods, as Open does.
     */
    @Override
    protected boolean internalSave(JRootPane owner, boolean saveAs) {
        if (saveAs || !hasFileRef()) {
            File dir = getWorkspaceDirectory();
            // Boolean.TRUE.equals makes an unset pref count as off instead of failing on unboxing.
            FJFileRef fref = Boolean.TRUE.equals(getWorkspace().getPrefs().get(PrefsFJML.Repositories.enableRemoteChoosers))
                    ? getWorkspace().askUserFindFile(FileChooserRequest.save(getWorkspace().getFrame(), SAVEWS, getName(),
                            dir == null ? null : new LocalFile(dir), FensaZa.WSFiles, EXTENSION))
                    : askUserSaveFile(null, dir, getName(), EXTENSION, SAVEWS);
            if (fref == null)
                return false;
            File file = fref.getLocalFile();
            // A local name without the extension gets it, e.g. "plan" becomes "plan.wsp"; a remote
            // ref is kept as chosen.
            setFileRef(fref.isRemote() || FileUtil.hasValidExtension(file.getName(), EXTENSION) ? fref : new LocalFile(file.getPath() + "." + EXTENSION));
        }
        return write(getFileRef());
    }

    @Override
    public void doSave(FJFileRef fref, boolean promptUser, boolean setDataChangedWhenDone) {
        // The prompt and data-changed flags are not used; a failed write is only shown by a
        // notice.
        write(fref);
    }

    /**
     * Writes the workspace to the file (a remote file's cache folder is made first, as a new
     * attachment has none yet); a remote file's local copy is then uploaded by the download
     * manager, which tells of a failed upload.
     */
    private boolean write(FJFileRef fref) {
        FileUtil.ensureParentExists(fref.getLocalFile());
        try {
            getWorkspace().write(fref.getLocalFile());
        } catch (JdomWriteFailed e) {
            SDialogs.notify(e.getMessage());
            return false;
        }
        // The upload's outcome does not change the result; the save time, recent folder and title
        // are updated once the local write succeeds.
        if (fref.isRemote())
            DownloadManager.getInstance().upload(false, fref);
        setLastSaveTime(System.currentTimeMillis());
        getWorkspace().getPrefs().saveRecentDirectory(PrefsFJML.lastWorkspaceDirectory, fref);
        setWindowTitle();
        return true;
    }
}
