package com.zaldaza.lib.fjserver.ui;

import com.zaldaza.lib.application.engine.FensaZaServerFileBrowserInterface;
import com.zaldaza.lib.file.uri.UriUtil;
import com.zaldaza.lib.fjserver.model.FJServerBrowserInterface;
import com.zaldaza.lib.xml.SElement;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the remote folder tree. Represents either a folder or a file
 * on the server.
 *
 */
public class FJServerRemoteFileNode extends DefaultMutableTreeNode {

	private FensaZaServerFileBrowserInterface fBrowser;

	private SElement fElement;

	private boolean fAreChildrenDefined = false;

	private boolean fShowLeafFiles = true;

	public FJServerRemoteFileNode(FensaZaServerFileBrowserInterface exec, SElement elem, boolean showLeafFiles) {
		fBrowser = exec;
		fElement = elem;
		fShowLeafFiles = showLeafFiles;
	}

	/** Only files are leaf nodes; every folder is a non-leaf node.
	 */
	@Override
    public boolean isLeaf(){
		// Decided only by the element's "folder" flag, never by the number of children, so an
		// empty folder still shows as expandable.
		return !fElement.getBool("folder");
	}

	@Override
    public int getChildCount() {
		// Children are fetched from the server on the first count request and never again; the
		// flag is set before fetching so a failed or empty reply is not retried.
		if (!this.fAreChildrenDefined) {
			defineChildNodes();
		}
		return super.getChildCount();
	}

	public String getRemoteFilePath() {
		return fElement.getString("path");
	}

	// get all the children using the getRemoteFiles()
	private void defineChildNodes() {
		this.fAreChildrenDefined = true;
		String folder = fElement.getString("path");
		// The path is stripped of its URL or reference prefix and decoded before being sent to the
		// browser interface.
		folder = UriUtil.stripHttpsOrHttpOrFJRef(folder);
		folder = UriUtil.decode(folder);

		SElement elem = this.fBrowser.getRemoteFiles(folder, null);
		if (elem == null) {
			return;
		}
		elem = elem.getChild("ServerFiles");
		if (elem == null) {
			return;
		}
		List<SElement> children = elem.getChildren("File");
		// children now contain list of all children of this folder.


        for (SElement child : children) {
            FJServerRemoteFileNode node = new FJServerRemoteFileNode(this.fBrowser, child, fShowLeafFiles);
            // Each child inherits the same file filter, and entries whose display name starts with
            // a dot are always hidden.
            if (!fShowLeafFiles && node.isLeaf()) {
				continue;
			}
            if (node.toString().startsWith(".")) {
				continue;
			}
			add(node);
		}

	}

	@Override
    public boolean getAllowsChildren() {
		// only folders having subfolders allow children
		return (fElement.getBool("folder") && (fElement.getInt("numSubfolders", 1) > 0));
	}

	@Override
    public String toString() {
		String result = fElement.getString("path");
		result = UriUtil.stripHttpsOrHttpOrFJRef(result);
		result = UriUtil.decode(result);
		// "_~_" in a stored path stands for a separator, so it is turned into "/" before taking
		// the last path segment.
		result = result.replaceAll("_~_", "/");

		int index = result.lastIndexOf("/");
		// A slash at index 0 is not stripped, so a path such as "/x" keeps its leading slash.
		if (index > 0)
			result = result.substring(index + 1);
		// Only an empty path, as on the synthetic root, shows the root folder label.
		if (result.isEmpty()) {
			result = FJServerBrowserInterface.gRootFolder.lookup();
		}

		return result;
	}
}
