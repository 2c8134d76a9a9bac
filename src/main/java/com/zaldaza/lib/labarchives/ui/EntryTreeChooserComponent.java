/*
 * Shows a notebook drop-down above a lazily loaded tree of the selected LabArchives notebook's
 * folders, pages and attachment entries, so the user can pick entries. reloadContents fills the
 * drop-down from the user's notebooks, sets the root, and refreshTree loads two levels below it.
 * After that, each expansion loads one more level through preloadGrandChildren, so loading stays
 * one level ahead of what is shown. Folder levels are fetched for whichever notebook the drop-down
 * currently selects, while page nodes get filtered EntryInfo leaves. Load errors are printed
 * instead of thrown, and during an expansion they cancel it.
 */
package com.zaldaza.lib.labarchives.ui;

import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.gui.FJButton;
import com.zaldaza.lib.labarchives.TSLabArchivesWrapper;
import com.zaldaza.lib.labarchives.api.EntryInfo;
import com.zaldaza.lib.labarchives.api.NotebookInfo;
import com.zaldaza.lib.labarchives.api.TreeNode;
import com.zaldaza.lib.labarchives.api.UserInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Panel for choosing LabArchives entries from a notebook tree.
 *
 * The tree is always loaded from the root node.
 */
public class EntryTreeChooserComponent extends JPanel implements ActionListener, TreeWillExpandListener, TreeSelectionListener {
	private static final long serialVersionUID = 1L;

	public final static String REFRESH_BTN_TEXT = "Refresh";

	/**
	 * Replaced on every full reload by a fresh fetch from the wrapper.
	 */
	private UserInfo userInfo;
	/**
	 * A null list turns filtering off; the filter applies only when page children are loaded, so
	 * already loaded nodes keep their old entries.
	 */
	private List<String> allowedExts;

	private FJButton uiRefreshBtn;

	private JComboBox uiNotebookSelect;

	private JTree uiEntryTreeSelect;
	/**
	 * Its user object stays null until reloadContents sets the root TreeNode, and loadNodeChildren
	 * does nothing for a node whose user object is null.
	 */
	private DefaultMutableTreeNode rootUITreeNode;
	/**
	 * Children are changed directly on the nodes, so this model must be told through
	 * nodeStructureChanged before JTree redraws them.
	 */
	private DefaultTreeModel treeModel;

	private TSLabArchivesWrapper apiClient;
	
	public EntryTreeChooserComponent(TSLabArchivesWrapper apiClient, boolean multiSelect, List<String> allowedExtensions) {
		super();
		allowedExts = allowedExtensions;
		this.apiClient = apiClient;
		
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		JPanel headerBar = new JPanel();
		headerBar.setLayout(new BoxLayout(headerBar, BoxLayout.LINE_AXIS));
		
		uiRefreshBtn = new FJButton(REFRESH_BTN_TEXT);
		uiNotebookSelect = new JComboBox();
		rootUITreeNode = new DefaultMutableTreeNode();
		treeModel = new DefaultTreeModel(rootUITreeNode);
		uiEntryTreeSelect = new JTree(treeModel);
		uiEntryTreeSelect.setShowsRootHandles(true);
		// Expansion events drive the lazy loading, through treeWillExpand.
		uiEntryTreeSelect.addTreeWillExpandListener(this);
		uiEntryTreeSelect.addTreeSelectionListener(this);
		setAllowMultiSelect(multiSelect);
		
		JScrollPane scrollPane = new JScrollPane(uiEntryTreeSelect);
		
		headerBar.add(uiNotebookSelect);
		headerBar.add(uiRefreshBtn);
		add(headerBar);
		add(scrollPane);
		
		addActionListeners();
		
		// The server calls run on the constructing thread, which waits until the notebook list and
		// the first two tree levels have loaded.
		refresh();
	}
	

	private void addActionListeners() {
		uiRefreshBtn.addActionListener(this);
		uiNotebookSelect.addActionListener(this);
	}
	
	private void removeActionListeners() {
		uiRefreshBtn.removeActionListener(this);
		uiNotebookSelect.removeActionListener(this);
	}
	
	/**
	 * Replaces the node's children with its freshly loaded immediate children
	 * @throws IOException 
	 * @throws ParseException 
	 */
	private void loadNodeChildren(DefaultMutableTreeNode node) throws ParseException, IOException{
		// Clearing first means a repeated load replaces the children instead of appending
		// duplicates, since each expansion reloads the levels below.
		node.removeAllChildren();
		TreeNode laTreeNode = (TreeNode) node.getUserObject();
		if (laTreeNode != null) {
			if (laTreeNode.isPage()) {
				EntryInfo[] entries = apiClient.getApiInstance().Tree_getEntriesForPage(laTreeNode.getId());
				
				System.out.println("Loading attachments");
				// At most five attachments are listed per page
				int index = 0;
				for (EntryInfo info : entries) {
					// Filtered-out attachments are skipped before the counter moves, so they do
					// not count toward the limit.
					if (allowedExts != null && !FileUtil.hasValidExtension(info.getAttachmentName(), allowedExts.toArray(new String[0]))) {
						continue;
					}
					DefaultMutableTreeNode newEntry = new DefaultMutableTreeNode(info);
					// Entries can't hold children; DefaultMutableTreeNode throws
					// IllegalStateException if one is added.
					newEntry.setAllowsChildren(false);
					node.add(newEntry);
					// Index runs 0 to 3 without returning; the fifth entry added sees 4 > 3 and
					// ends the loop.
					if (index++ > 3) { return; }
				}
				
			} else {
				//Try to handle it either like a folder or root node
				NotebookInfo nbInfo = (NotebookInfo) uiNotebookSelect.getSelectedItem();
				
				if (nbInfo != null) {
					System.out.println("Loading children");
					// expand into children
					TreeNode[] entries = apiClient.getApiInstance().Tree_getTreeLevel(nbInfo.getId(), laTreeNode.getId());
					for (TreeNode info : entries) {
						node.add(new DefaultMutableTreeNode(info));
					}
				} 
			}
		}
	}
	
	/************************************************
	 * Load immediate children of each immediate child
	 * of provided root node. Build 2 levels deep.
	 *
	 * @param node the current node
	 */
	private void preloadGrandChildren(DefaultMutableTreeNode node) throws ParseException, IOException{
		Object userObj = node.getUserObject();
		// The instanceof check also rejects a null user object and EntryInfo leaves, so nothing
		// below those is loaded.
		if (userObj instanceof TreeNode) {
			TreeNode laTreeNode = (TreeNode) userObj;
			if (! laTreeNode.isPage()) {
				System.out.println("Loading grandchildren");
				// ok to preload
				Enumeration children = node.children();
				while (children.hasMoreElements()) {
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)children.nextElement();
					loadNodeChildren(childNode);
				}
				// Tells the tree that the structure below this node changed, so the new nodes are drawn.
				treeModel.nodeStructureChanged(node);
			}
		}
	}
	
	private void reloadContents() {
		try {
			//Build the notebook list
			int index = 0;
			// Notebooks are fetched from the server again on every full reload.
			userInfo = apiClient.getUserInfo();
			NotebookInfo[] userNotebooks = userInfo.getNotebooks();

			// The listener is removed so that addItem and setSelectedIndex, which fire
			// comboBoxChanged, do not run refreshTree once per notebook before the root is set.
			uiNotebookSelect.removeActionListener(this);
			uiNotebookSelect.removeAllItems();
			// With no notebooks, this returns before the tree is rebuilt.
			if (userNotebooks.length < 1) {
				return;
			}
			for (NotebookInfo nbInfo : userNotebooks) {
				uiNotebookSelect.addItem(nbInfo);
				if (nbInfo.isDefault()) {
					// If no notebook is marked default, the combo keeps the first added item
					// selected.
					uiNotebookSelect.setSelectedIndex(index);
				}
				++ index;
			}
			uiNotebookSelect.addActionListener(this);

			TreeNode rootNode = TreeNode.buildRootNode();
			rootUITreeNode.setUserObject(rootNode);
			
			// Build the entry tree
			refreshTree();
		} catch (IOException e) {
			// Errors are printed and swallowed, so the constructor, refresh and setAllowedExts
			// never throw.
			System.out.println("LabArchives Error: error communicating with server");
			e.printStackTrace();
		} catch(Exception e) {
			System.out.println("LabArchives Error: could not understand server response. Please report this error.");
			e.printStackTrace();
		}
	}
	
	private void refreshTree() throws ParseException, IOException {
		// The root's children must exist before preloadGrandChildren walks them.
		loadNodeChildren(rootUITreeNode);
		preloadGrandChildren(rootUITreeNode);
	}
	
	public void refresh() {
		reloadContents();
	}
	
	public void setAllowedExts(List<String> exts) {
		allowedExts = exts;
		// A reload is needed because the extension filter takes effect only while page entries are
		// loading.
		reloadContents();
	}
	
	public void setAllowMultiSelect(boolean allow) {
		if (allow)
		{
			// Any set of nodes may be selected, including ones from different pages.
			uiEntryTreeSelect.getSelectionModel().setSelectionMode(
	        		TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		}
		else
		{
			uiEntryTreeSelect.getSelectionModel().setSelectionMode(
	        		TreeSelectionModel.SINGLE_TREE_SELECTION);
		}
	}
	
	public EntryInfo[] getSelectedEntries() {
		// If there are selected entries then return them
		TreePath[] selectionPaths = uiEntryTreeSelect.getSelectionPaths();
		// JTree returns null, not an empty array, when nothing is selected.
		if (selectionPaths == null) {
			return new EntryInfo[0];
		}
		ArrayList<EntryInfo> selectedEntries = new ArrayList<EntryInfo>(selectionPaths.length);
		for (int i = 0; i < selectionPaths.length; ++i) {
			DefaultMutableTreeNode selected = (DefaultMutableTreeNode) selectionPaths[i].getLastPathComponent();
			Object userObj = selected.getUserObject();
			// Selected folders and pages are dropped, so the result can be shorter than the
			// selection.
			if (userObj instanceof EntryInfo) {
				selectedEntries.add((EntryInfo)userObj);
			} 
		}
		return selectedEntries.toArray(new EntryInfo[0]);
	}
	
	/**<code>ActionListener.actionPerformed()</code> implementation. Handles button clicks and notebook selection.
	 * @param e The action event
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		Object src = e.getSource();
		if (cmd == null) { return; }
		// Handle button clicks
		if (src == uiRefreshBtn) {
			// Refresh fetches the notebook list again, on top of rebuilding the tree.
			refresh();
		}
		// JComboBox uses "comboBoxChanged" for a selection change; only the tree is rebuilt, and
		// loadNodeChildren reads the new selection.
		if (src == uiNotebookSelect && "comboBoxChanged".equals(cmd)) {
			try {
				refreshTree();
			} catch (IOException ex) {
				System.out.println("LabArchives Error: error communicating with server");
				ex.printStackTrace();
			} catch (Exception ex) {
				System.out.println("LabArchives Error: error handling server response. Please report this error.");
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * The selection is read on demand through getSelectedEntries, so nothing happens per change.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e) {
	}
	/* (non-Javadoc)
	 * @see javax.swing.event.TreeWillExpandListener#treeWillExpand(javax.swing.event.TreeExpansionEvent)
	 */
	@Override
	public void treeWillExpand(TreeExpansionEvent event)
			throws ExpandVetoException {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)event.getPath().getLastPathComponent();
		Object userObj = node.getUserObject();
		System.out.println("----- Will expand ----- : " + userObj + " leaf count: " + node.getLeafCount());
		if (userObj instanceof TreeNode) {
			TreeNode laTreeNode = (TreeNode) userObj;
			try {
				// Loads the children of this node's children, keeping loading one level ahead; for
				// a page node this does nothing, since its entries came with it.
				preloadGrandChildren(node);
				if (laTreeNode.isPage()) {
					System.out.println("Expanding page: " + node.getChildCount());
				} else {
					System.out.println("Expanding folder");
				}
			} catch (IOException ex) {
				System.out.println("LabArchives Error: error communicating with server");
				ex.printStackTrace();
				// The veto keeps the node collapsed when loading fails.
				throw new ExpandVetoException(event);
			} catch (Exception ex) {
				System.out.println("LabArchives Error: error handling server response. Please report this error.");
				ex.printStackTrace();
				throw new ExpandVetoException(event);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.TreeWillExpandListener#treeWillCollapse(javax.swing.event.TreeExpansionEvent)
	 */
	@Override
	public void treeWillCollapse(TreeExpansionEvent event)
			throws ExpandVetoException {
		// Collapsing is never vetoed, and loaded children stay in place.
		System.out.println("Node Collapsed");
	}
}
