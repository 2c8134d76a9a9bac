package com.zaldaza.lib.labarchives.ui;

import com.zaldaza.StringDefs;
import com.zaldaza.lib.auth.AuthRequest;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.file.FileChooserRequest;
import com.zaldaza.lib.file.uri.UriManager;
import com.zaldaza.lib.gui.FJButton;
import com.zaldaza.lib.gui.FJDialog;
import com.zaldaza.lib.gui.FontUtil;
import com.zaldaza.lib.gui.VBox;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.gui.window.WindowManager;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.labarchives.LabArchivesFile;
import com.zaldaza.lib.labarchives.TSLabArchivesWrapper;
import com.zaldaza.lib.labarchives.api.EntryInfo;
import com.zaldaza.lib.labarchives.api.LabArchivesApi;
import com.zaldaza.lib.labarchives.api.NotebookInfo;
import com.zaldaza.lib.labarchives.api.TreeNode;
import com.zaldaza.lib.labarchives.api.UserInfo;
import com.zaldaza.lib.labarchives.ui.models.EntrySelectTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class EntryChooserDialog extends FJDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private static final boolean LOG_STATUS_TO_CONSOLE = true;

	private static final DictKey OK_MESSAGE = StringDefs.OK;
	private static final DictKey LOADING_MESSAGE = StringDefs.Loading;

	private static final DictKey COMM_ERROR_MSG = new DictKey(
			"ws.labarchives.errorcomms");

	private static final DictKey BAD_RESPONSE_MSG = new DictKey(
			"ws.labarchives.errorresponse");

	private static final DictKey TASK_INTERRUPT_MSG = new DictKey(
			"ws.labarchives.interrupted");

	private static final DictKey TASK_CANCELLED_MSG = new DictKey(
			"ws.labarchives.cancelled");

	public static final DictKey AUTH_TITLE = new DictKey(
			"fj.net.auth.la.title");

	public static final int INFO_STATUS = 0;

	public static final int WARNING_STATUS = 1;

	public static final int ERROR_STATUS = 2;

	public static final DictKey CANCEL_BTN_TEXT = StringDefs.Cancel;
	public static final DictKey REFRESH_BTN_TEXT = StringDefs.Refresh;
	public static final DictKey PARENT_BTN_TEXT = StringDefs.ParentDirectory;

	public static final int NODE_BROWSER_WIDTH = 200;
	public static final int BROWSER_HEIGHT = 500;

	/**
	 * Requester key used for authentication requests.
	 */
	public static final String AUTH_REQUESTER_KEY = "LabArchivesFileChooser";

	/**
	 * Information about the current user.
	 */
	private UserInfo userInfo;

	/**
	 * The original request object.
	 */
	private FileChooserRequest request;

	/*
	 * UI Elements.
	 */

	/**
	 * The new user entry selected in save mode.
	 */
	private EntryInfo newUserEntry;

	/**
	 * UI button for refreshing user info.
	 */
	private FJButton uiRefreshBtn;

	/**
	 * The dropdown element for the list of user notebooks.
	 */
	private JComboBox uiNotebookSelect;

	/**
	 * The user info tree node browser model.
	 */
	private DefaultListModel nodeListModel;

	/**
	 * UI element for the user info tree node browser.
	 */
	private JList uiNodeBrowser;

	/**
	 * The user tree node file path selector.
	 */
	private JComboBox uiPathSelect;

	/**
	 * UI button for going up directories.
	 */
	private FJButton uiGotoParentBtn;

	/**
	 * UI element for the list of entries contained by the current parent node.
	 */
	private JTable uiEntrySelectTable;

	/**
	 * UI entry selection table model.
	 */
	private EntrySelectTableModel entryTableModel;

	/**
	 * The entry text field for creating new notebook entries.
	 */
	private JTextField uiNameField;

	/**
	 * UI status label: info, warning, error.
	 */
	private FJLabel uiStatusArea;

	/**
	 * UI Ok button for selecting entries.
	 */
	private FJButton uiOkButton;

	/**
	 * UI Cancel button for selecting entries.
	 */
	private FJButton uiCancelButton;

	/**
	 * Listens for node changes for the node browser.
	 */
	private ListSelectionListener nodeBrowserSelectListener;

	/**
	 * List of nodes that lead to the current parent being browsed.
	 */
	private List<TreeNode> currentPath;

	/**
	 * The most recently started background task, or null if none was started.
	 */
	private SwingWorker<?, ?> currentBgWorker;

	/**
	 * The actual API client.
	 */
	private TSLabArchivesWrapper apiClient;

	/**
	 * Opens the modal chooser and turns the chosen entries into file references cached under the
	 * URI cache directory. Returns null when the client cannot be created (IOException), but an
	 * empty list when the dialog closes with nothing chosen, so callers can tell the two apart.
	 */
	public static List<LabArchivesFile> chooseFiles(FileChooserRequest request) {
		String host = null;
		// The host of a LabArchives start location is reused so the auth request targets the same
		// server; any other start location leaves host null, which becomes the default API host.
		if (request.startLocation instanceof LabArchivesFile) {
			host = ((LabArchivesFile) request.startLocation).getHost();
		}

		TSLabArchivesWrapper client;
		try {
			client = TSLabArchivesWrapper.getInstance(makeAuthRequest(
					request.parentComponent, host));
		} catch (IOException ex) {
			return null;
		}

		EntryChooserDialog dialog = new EntryChooserDialog(client, request);
		// The dialog is modal, so this call blocks until setVisible(false) runs from OK, Cancel or
		// a finished save task.
		dialog.setVisible(true);

		List<EntryInfo> entries = dialog.getSelectedEntries();
		List<LabArchivesFile> fileRefs = new ArrayList<LabArchivesFile>();

		if (entries == null) {
			return fileRefs;
		}

		for (EntryInfo entry : entries) {
			fileRefs.add(LabArchivesFile.forEntry(entry,
					UriManager.getCacheDir()));
		}

		return fileRefs;
	}

	/**
	 * Builds the auth request shared by all LabArchives choosers. A null host falls back to the
	 * setting (system property) fensaza.labarchives.host, else the public API host.
	 */
	public static AuthRequest makeAuthRequest(Component parent, String host) {
		AuthRequest ar = new AuthRequest();
		ar.requesterKey = AUTH_REQUESTER_KEY;
		ar.dialogParent = parent;
		ar.title = AUTH_TITLE;
		ar.host = host == null ? System.getProperty("fensaza.labarchives.host", LabArchivesApi.DEFAULT_HOST) : host;
		return ar;
	}

	protected EntryChooserDialog(TSLabArchivesWrapper apiClient,
			FileChooserRequest r) {
		// Parent lookup walks up from the request component to its enclosing Window so the modal
		// dialog centres on and blocks that window.
		super(WindowManager.findParent(r.parentComponent, Window.class));
		this.setModal(true);

		this.setTitle(r.getTitle().lookup());
		this.request = r;
		this.apiClient = apiClient;
		this.currentPath = new ArrayList<TreeNode>();
		this.newUserEntry = null;

		// Order matters: the widgets must exist before selection mode and listeners are set, and
		// listeners must be attached before refresh() so the loaded data drives the UI.
		initUI();
		setAllowMultiSelect(r.multiple);
		addUIActionListeners();
		pack();
		setLocationRelativeTo(r.parentComponent);
		this.refresh();
	}

	/**
	 * Constructs the dialog GUI.
	 */
	protected void initUI() {

		Font smallFont = new Font("Dialog", Font.PLAIN, 11);

		/*
		 * Entry panel header bar.
		 */
		Container headerBar = Box.createHorizontalBox();
		uiRefreshBtn = new FJButton(REFRESH_BTN_TEXT);
		uiNotebookSelect = new JComboBox();
		headerBar.add(uiNotebookSelect);
		headerBar.add(uiRefreshBtn);

		/*
		 * Node browser container.
		 */
		Container nodeBrowserPanel = Box.createVerticalBox();

		Container pathNavControls = Box.createHorizontalBox();
		SwingUtil.setMaximumWidth(Short.MAX_VALUE, pathNavControls);

		uiPathSelect = new JComboBox();
		// A fixed prototype value sizes the combo box, so long path names do not widen the
		// navigation bar.
		uiPathSelect.setPrototypeDisplayValue("wwwwww");
		uiGotoParentBtn = new FJButton(PARENT_BTN_TEXT);
		pathNavControls.add(uiPathSelect);
		pathNavControls.add(uiGotoParentBtn);

		nodeListModel = new DefaultListModel();
		uiNodeBrowser = new JList(nodeListModel);
		// Single selection keeps openNodeBrowserIndex tied to exactly one node.
		uiNodeBrowser.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		nodeBrowserSelectListener = new NodeBrowserSelectionListener();
		uiNodeBrowser.addListSelectionListener(nodeBrowserSelectListener);
		uiNodeBrowser.addMouseListener(new NodeBrowserMouseAdapter());
		uiNodeBrowser.setCellRenderer(new NodeBrowserCellRenderer());

		JScrollPane nodeBrowserScroller = new JScrollPane(uiNodeBrowser);
		nodeBrowserScroller.setMaximumSize(new Dimension(Short.MAX_VALUE,
				Short.MAX_VALUE));

		nodeBrowserPanel.add(pathNavControls);
		nodeBrowserPanel.add(Box.createVerticalStrut(5));
		nodeBrowserPanel.add(nodeBrowserScroller);

		/*
		 * Entry select table and name field.
		 */
		entryTableModel = new EntrySelectTableModel();
		uiEntrySelectTable = new EntryTable(entryTableModel);
		uiEntrySelectTable.getSelectionModel().addListSelectionListener(
				new EntryTableSelectionListener());
		// Binding ENTER to an action name with no action behind it keeps the table from moving the
		// row selection on ENTER, so the key can reach the root pane's default (OK) button
		// instead.
		uiEntrySelectTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke("ENTER"), "none");

		uiNameField = new JTextField(request.defaultFilename);
		SwingUtil.setMaximumHeight(uiNameField.getPreferredSize().height,
				uiNameField);

		Container entrySelectTablePanel = Box.createVerticalBox();
		JScrollPane entrySelectScroller = new JScrollPane(uiEntrySelectTable);
		// The name field only appears in save mode. It is still created otherwise because
		// updateOkButtonState and the selection listener refer to it.
		if (request.saveFile) {
			entrySelectTablePanel.add(uiNameField);
		}
		entrySelectTablePanel.add(entrySelectScroller);

		SwingUtil
				.setMinimumWidth(50, nodeBrowserScroller, entrySelectScroller);

		JSplitPane entrySelectPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		entrySelectPanel.setLeftComponent(nodeBrowserPanel);
		entrySelectPanel.setRightComponent(entrySelectTablePanel);
		entrySelectPanel.setDividerLocation(NODE_BROWSER_WIDTH);
		entrySelectPanel.setContinuousLayout(true);

		/*
		 * Status bar.
		 */
		uiStatusArea = new FJLabel();
		uiStatusArea.setFont(smallFont);
		uiStatusArea.setOpaque(false);
		JPanel statusPanel = new VBox(StringDefs.Status, false, uiStatusArea);
		SwingUtil.setMaximumWidth(Short.MAX_VALUE, statusPanel);

		/*
		 * Main panel.
		 */
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(headerBar, BorderLayout.NORTH);
		mainPanel.add(entrySelectPanel, BorderLayout.CENTER);
		mainPanel.add(statusPanel, BorderLayout.SOUTH);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

		/*
		 * Buttons.
		 */
		uiCancelButton = new FJButton(CANCEL_BTN_TEXT);
		uiOkButton = new FJButton(request.getApproveButton());
		// OK starts disabled until updateOkButtonState sees a valid selection or name.
		uiOkButton.setEnabled(false);
		this.getRootPane().setDefaultButton(uiOkButton);

		Container buttonPanel = Box.createHorizontalBox();
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(uiCancelButton);
		buttonPanel.add(uiOkButton);

		/*
		 * Content pane.
		 */
		Container pane = Box.createVerticalBox();
		this.setMinimumSize(new Dimension(400, 300));
		pane.add(mainPanel);
		pane.add(buttonPanel);
		this.setContentPane(pane);
	}

	private void addUIActionListeners() {
		uiRefreshBtn.addActionListener(this);
		uiNotebookSelect.addActionListener(this);
		uiGotoParentBtn.addActionListener(this);
		uiPathSelect.addActionListener(this);
		uiCancelButton.addActionListener(this);
		uiOkButton.addActionListener(this);
		// In save mode every edit of the name re-evaluates OK, so clearing the name disables it at
		// once.
		if (request.saveFile) {
			uiNameField.getDocument().addDocumentListener(
					new DocumentListener() {

						@Override
						public void removeUpdate(DocumentEvent e) {
							updateOkButtonState();
						}

						@Override
						public void insertUpdate(DocumentEvent e) {
							updateOkButtonState();
						}

						@Override
						public void changedUpdate(DocumentEvent e) {
							updateOkButtonState();
						}
					});
		}
	}

	/**
	 * Launches a new background task, tracking the worker for status changes
	 * and to interrupt it if something new needs to be done.
	 * 
	 * @param task
	 */
	private void runBackgroundTask(SwingWorker<?, ?> task) {
		// Only one background task is tracked. Starting a new one cancels the previous one if it
		// is still running, and that task's done() then reports a cancellation warning instead of
		// writing stale results into the UI.
		if (currentBgWorker != null && !currentBgWorker.isDone()) {
			currentBgWorker.cancel(true);
		}

		this.currentBgWorker = task;
		this.currentBgWorker.execute();
	}

	/**
	 * Updates the ok button based on UI element selection state.
	 */
	private void updateOkButtonState() {
		// Open mode needs at least one table row. Save mode needs a non-empty name and a selected
		// node that is a page, because new attachments are added to a page.
		if (!request.saveFile) {
			uiOkButton.setEnabled(uiEntrySelectTable.getSelectedRowCount() > 0);
		} else {
			uiOkButton
					.setEnabled(!uiNameField.getText().isEmpty()
							&& uiNodeBrowser.getSelectedIndex() != -1
							&& ((TreeNode) uiNodeBrowser.getSelectedValue())
									.isPage());
		}
	}

	/**
	 * Sets the status area message to the message specified.
	 * 
	 * @param msg
	 */
	private void setStatusMessage(String msg) {
		setStatusMessage(new DictKey(msg), INFO_STATUS);
	}

	/**
	 * Sets the status area message to the message specified.
	 * 
	 * @param msg
	 */
	private void setStatusMessage(DictKey msg) {
		setStatusMessage(msg, INFO_STATUS);
	}

	/**
	 * Sets the status area message the message specified using the status level
	 * for the appropriate color.
	 * 
	 * @param msg
	 * @param statusLevel
	 */
	private void setStatusMessage(String msg, int statusLevel) {
		setStatusMessage(new DictKey(msg), statusLevel);
	}

	/**
	 * Sets the status area message the message specified using the status level
	 * for the appropriate color.
	 * 
	 * @param msg
	 * @param statusLevel
	 */
	private void setStatusMessage(DictKey msg, int statusLevel) {
		// Levels outside INFO, WARNING and ERROR fall back to black text.
		switch (statusLevel) {
			case INFO_STATUS:
				uiStatusArea.setForeground(FontUtil.INFO_COLOR);
				break;
			case WARNING_STATUS:
				uiStatusArea.setForeground(FontUtil.WARNING_COLOR);
				break;
			case ERROR_STATUS:
				uiStatusArea.setForeground(FontUtil.ERROR_COLOR);
				break;
			default:
				uiStatusArea.setForeground(Color.BLACK);
				break;
		}

		// The same text goes into the tooltip so long messages stay readable when the label is
		// truncated.
		String text = msg.lookup();
		uiStatusArea.setText(text);
		uiStatusArea.setToolTipText(text);

		if (LOG_STATUS_TO_CONSOLE) {
			System.out.println("LabArchives Entry Chooser: " + msg);
		}
	}

	/**
	 * Reloads notebook list, node lists, and entry lists.
	 */
	private void reloadContents() {
		setStatusMessage("Loading user info...");

		runBackgroundTask(new SwingWorker<UserInfo, Void>() {
			@Override
			protected UserInfo doInBackground() throws Exception {
				return apiClient.getUserInfo();
			}

			@Override
			protected void done() {
				int index = 0;

				try {
					userInfo = get();
					NotebookInfo[] userNotebooks = userInfo.getNotebooks();

					// The notebook listener is detached while the combo is refilled; otherwise
					// each addItem and setSelectedIndex would fire comboBoxChanged and start
					// resetBrowser repeatedly.
					uiNotebookSelect.removeActionListener(EntryChooserDialog.this);
					uiNotebookSelect.removeAllItems();
					// With no notebooks the combo stays empty and the browser is not rebuilt.
					if (userNotebooks.length < 1) {
						return;
					}
					for (NotebookInfo nbInfo : userNotebooks) {
						uiNotebookSelect.addItem(nbInfo);
						// The default notebook becomes the selection. If several are marked
						// default, the last one wins. If none is, the combo keeps its first item.
						if (nbInfo.isDefault()) {
							uiNotebookSelect.setSelectedIndex(index);
						}
						++index;
					}
					uiNotebookSelect.addActionListener(EntryChooserDialog.this);
					entryTableModel.clear();

					// The browser restarts at the notebook root, with the path holding only that
					// root at index 0.
					TreeNode rootNode = TreeNode.buildRootNode();
					setPathBrowserParentNode(rootNode);
					currentPath.clear();
					currentPath.add(rootNode);
					refreshPathSelect(0);

					setStatusMessage(OK_MESSAGE);
				} catch (ExecutionException ex) {
					// An IOException cause is reported as a communication error. Any other cause
					// is treated as a bad server response.
					String error = null;
					Throwable cause = ex.getCause();

					if (cause != null) {
						if (cause instanceof IOException) {
							error = COMM_ERROR_MSG.lookup() + " : "
									+ cause.getMessage();
						} else {
							error = BAD_RESPONSE_MSG.lookup() + " : "
									+ cause.getMessage();
						}
					} else {
						error = "Error: " + ex.getMessage();
					}

					setStatusMessage(error, ERROR_STATUS);
					ex.printStackTrace();
				} catch (InterruptedException ex) {
					setStatusMessage("UserInfo load: "
							+ TASK_INTERRUPT_MSG.lookup(), WARNING_STATUS);
				} catch (CancellationException ex) {
					setStatusMessage("UserInfo load: "
							+ TASK_CANCELLED_MSG.lookup(), WARNING_STATUS);
				}
			}
		});
	}

	/**
	 * Opens the node at the given index. A page has its entries loaded into
	 * the entry table; a folder is only opened when requested.
	 * 
	 * @param index
	 * @param openPagesInEntryTable
	 *            Whether to open a folder node. A single click only selects a
	 *            folder; a double click opens it.
	 */
	private void openNodeBrowserIndex(int index, boolean openPagesInEntryTable) {
		// Always clear the entry table model to show we're doing something.
		entryTableModel.clear();

		if (index < 0) {
			return;
		}
		// A page only fills the entry table. A folder changes the browsed level and is appended to
		// the path, but only when opening is requested (double click).
		TreeNode node = (TreeNode) nodeListModel.get(index);

		if (node.isPage()) {
			setEntryBrowserParent(node);
		} else if (openPagesInEntryTable) {
			// Open the folder on double click.
			setPathBrowserParentNode(node);
			currentPath.add(node);
			refreshPathSelect(currentPath.size() - 1);
		}
	}

	/**
	 * Performs a lookup on all the nodes that are children of the specified
	 * parent. Only applies to folders, not pages.
	 * 
	 * @param node
	 */
	private void setPathBrowserParentNode(final TreeNode node) {
		// Pages have no tree level to list, so they are ignored here; setEntryBrowserParent
		// handles them.
		if (node.isPage()) {
			return;
		}

		final NotebookInfo nbInfo = (NotebookInfo) uiNotebookSelect
				.getSelectedItem();
		if (nbInfo == null) {
			setStatusMessage("No notebook selected.", ERROR_STATUS);
			return;
		}

		setStatusMessage("Loading tree level...");
		runBackgroundTask(new SwingWorker<TreeNode[], Void>() {
			@Override
			protected TreeNode[] doInBackground() throws Exception {
				return apiClient.getApiInstance().Tree_getTreeLevel(
						nbInfo.getId(), node.getId());
			}

			@Override
			protected void done() {
				// The selection listener is detached while the list is cleared and refilled, so
				// those model changes do not trigger openNodeBrowserIndex. The finally block
				// reattaches it on every outcome.
				uiNodeBrowser
						.removeListSelectionListener(nodeBrowserSelectListener);
				entryTableModel.clear();
				nodeListModel.clear();
				// Clearing the list removes any selected page, so OK is re-evaluated and disabled
				// in save mode.
				updateOkButtonState();

				try {
					TreeNode[] children = get();
					for (TreeNode child : children) {
						nodeListModel.addElement(child);
					}
					setStatusMessage(OK_MESSAGE);
				} catch (ExecutionException ex) {
					String error = null;
					Throwable cause = ex.getCause();

					if (cause != null) {
						if (cause instanceof IOException) {
							error = COMM_ERROR_MSG.lookup() + " : "
									+ cause.getMessage();
						} else {
							error = BAD_RESPONSE_MSG.lookup() + " : "
									+ cause.getMessage();
						}
					} else {
						error = "Error: " + ex.getMessage();
					}

					setStatusMessage(error, ERROR_STATUS);
				} catch (InterruptedException ex) {
					setStatusMessage("Tree level load: "
							+ TASK_INTERRUPT_MSG.lookup(), WARNING_STATUS);
				} catch (CancellationException ex) {
					setStatusMessage("Tree level load: "
							+ TASK_CANCELLED_MSG.lookup(), WARNING_STATUS);
				} finally {
					uiNodeBrowser
							.addListSelectionListener(nodeBrowserSelectListener);
				}
			}
		});

	}

	/**
	 * Loads all the entries in the supplied page parent.
	 * 
	 * @param node
	 */
	private void setEntryBrowserParent(final TreeNode node) {
		if (!node.isPage()) {
			return;
		}

		setStatusMessage("Loading page entries...");
		runBackgroundTask(new SwingWorker<EntryInfo[], Void>() {
			@Override
			protected EntryInfo[] doInBackground() throws Exception {
				return apiClient.getApiInstance().Tree_getEntriesForPage(
						node.getId());
			}

			@Override
			protected void done() {
				try {
					EntryInfo[] entries = get();
					entryTableModel.clear();
					entryTableModel.add(entries);
					// Entries are sorted on column 0 before display.
					entryTableModel.sortBy(0, false);

					setStatusMessage(OK_MESSAGE);
				} catch (ExecutionException ex) {
					String error = null;
					Throwable cause = ex.getCause();

					if (cause != null) {
						if (cause instanceof IOException) {
							error = COMM_ERROR_MSG.lookup() + " : "
									+ cause.getMessage();
						} else {
							error = BAD_RESPONSE_MSG.lookup() + " : "
									+ cause.getMessage();
						}
					} else {
						error = "Error: " + ex.getMessage();
					}

					setStatusMessage(error, ERROR_STATUS);
				} catch (InterruptedException ex) {
					setStatusMessage("EntryInfo load: "
							+ TASK_INTERRUPT_MSG.lookup(), WARNING_STATUS);
				} catch (CancellationException ex) {
					setStatusMessage("EntryInfo load: "
							+ TASK_CANCELLED_MSG.lookup(), WARNING_STATUS);
				}
			}
		});
	}

	/**
	 * Sets the current notebook wipe all entry table contents and reload parent
	 * nodes.
	 */
	private void resetBrowser() {
		entryTableModel.clear();
		TreeNode root = TreeNode.buildRootNode();
		setPathBrowserParentNode(root);
		currentPath.clear();
		currentPath.add(root);
		refreshPathSelect(0);
	}

	/**
	 * Updates the path selection widget so the contents match the current path
	 * and select the index specified.
	 * 
	 * @param selectIndex
	 *            The index to select, -1 selects whatever was selected when the
	 *            method was called.
	 */
	private void refreshPathSelect(int selectIndex) {
		// The path combo listener is detached during the rebuild so the refill does not call
		// gotoPathIndex and change currentPath again.
		uiPathSelect.removeActionListener(this);
		Object savedSelection = uiPathSelect.getSelectedItem();
		uiPathSelect.removeAllItems();
		for (TreeNode node : currentPath) {
			uiPathSelect.addItem(node);
		}
		// A negative index restores whatever item was selected before the rebuild.
		if (selectIndex >= 0) {
			uiPathSelect.setSelectedIndex(selectIndex);
		} else {
			uiPathSelect.setSelectedItem(savedSelection);
		}
		uiPathSelect.addActionListener(this);
	}

	/**
	 * Reloads the user-specific contents.
	 */
	public void refresh() {
		reloadContents();
	}

	/**
	 * Updates the path and all relevant UI elements so that it points to the
	 * parent node specified in currentPath at the index. Negative values are
	 * honored, e.g. -1 goes to the parent, -2 goes to the grand parent.
	 * 
	 * @param index
	 */
	private void gotoPathIndex(int index) {
		// A negative index counts back from the current level. For example, with a path of 3 nodes
		// [root, A, B], -1 gives 3 + (-1) - 1 = 1 (A, the parent) and -2 gives 0 (root). Indices
		// that fall outside the path are ignored.
		int pathLen = currentPath.size();
		int selectIndex = index;

		if (pathLen == 0) {
			return;
		} else if (selectIndex < 0) {
			selectIndex = pathLen + selectIndex - 1;
		}

		if (selectIndex < 0 || selectIndex >= pathLen) {
			return;
		}

		TreeNode node = currentPath.get(selectIndex);
		// The path is cut after the chosen node, so deeper levels are dropped before the browser
		// reloads that node's children.
		currentPath = currentPath.subList(0, selectIndex + 1);
		refreshPathSelect(selectIndex);
		setPathBrowserParentNode(node);
	}

	public void setAllowMultiSelect(boolean allow) {
		if (allow) {
			uiEntrySelectTable.getSelectionModel().setSelectionMode(
					ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			uiEntrySelectTable.getSelectionModel().setSelectionMode(
					ListSelectionModel.SINGLE_SELECTION);
		}
	}

	/**
	 * Returns all of the selected entries as a list of entry info objects.
	 * 
	 * @return
	 */
	public List<EntryInfo> getSelectedEntries() {
		// Save mode returns at most the one entry created or chosen for overwrite. Open mode
		// returns the rows still selected in the table.
		if (request.saveFile) {
			return newUserEntry != null ? Arrays.asList(newUserEntry)
					: new ArrayList<EntryInfo>();
		}

		int[] selectedIndices = uiEntrySelectTable.getSelectedRows();
		return entryTableModel.get(selectedIndices);
	}

	public EntryInfo getNewUserEntry() {
		return newUserEntry;
	}

	/**
	 * Inits a new user entry after performing a network call, then closes the
	 * dialog. If an entry with the same name already exists, the user is asked
	 * whether to overwrite it.
	 */
	private void initNewUserEntryAndClose() {
		setStatusMessage("Initializing entry...");
		String filename = uiNameField.getText();

		// The filter's default extension is applied first, so both the duplicate check and the
		// created attachment use the final name.
		if (request.filter != null) {
			filename = request.filter.applyDefaultExtension(filename);
		}

		// Check for another entry with this same name.
		if (entryTableModel.contains(filename)) {
			boolean overwrite = SDialogs.confirm(
					"Are you sure you want to overwrite \"" + filename + "\"",
					null);

			// Overwriting reuses the existing entry and closes without a network call. Declining
			// keeps the dialog open with the name selected for editing.
			if (overwrite) {
				newUserEntry = entryTableModel.getByFilename(filename);
				setVisible(false);
				return;
			} else {
				updateOkButtonState();
				uiNameField.selectAll();
				setStatusMessage(OK_MESSAGE);
				return;
			}
		}

		final String finalFilename = filename;
		runBackgroundTask(new SwingWorker<EntryInfo, Void>() {
			@Override
			protected EntryInfo doInBackground() throws Exception {
				// Notebook and page are read from the widgets on the worker thread. OK is only
				// enabled while a page is selected, and the button is disabled once clicked.
				return apiClient.getApiInstance().Entries_addAttachment(
						finalFilename,
						((NotebookInfo) uiNotebookSelect.getSelectedItem())
								.getId(),
						((TreeNode) uiNodeBrowser.getSelectedValue()).getId(),
						null);
			}

			@Override
			protected void done() {
				try {
					newUserEntry = get();
					setStatusMessage(OK_MESSAGE);
					setVisible(false);
				} catch (ExecutionException ex) {
					String error = null;
					Throwable cause = ex.getCause();

					if (cause != null) {
						if (cause instanceof IOException) {
							error = COMM_ERROR_MSG.lookup() + " : "
									+ cause.getMessage();
						} else {
							error = BAD_RESPONSE_MSG.lookup() + " : "
									+ cause.getMessage();
						}
					} else {
						error = "Error: " + ex.getMessage();
					}

					setStatusMessage(error, ERROR_STATUS);
					updateOkButtonState();
				} catch (InterruptedException ex) {
					setStatusMessage("EntryInfo load: "
							+ TASK_INTERRUPT_MSG.lookup(), WARNING_STATUS);
					updateOkButtonState();
				} catch (CancellationException ex) {
					setStatusMessage("EntryInfo load: "
							+ TASK_CANCELLED_MSG.lookup(), WARNING_STATUS);
					updateOkButtonState();
				}
			}
		});
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		Object src = e.getSource();

		// Events without a command are ignored.
		if (cmd == null) {
			return;
		} else if (src == uiRefreshBtn) {
			refresh();
		} else if (src == uiGotoParentBtn) {
			gotoPathIndex(-1);
		} else if (src == uiNotebookSelect && "comboBoxChanged".equals(cmd)) {
			resetBrowser();
		} else if (src == uiPathSelect && "comboBoxChanged".equals(cmd)) {
			gotoPathIndex(uiPathSelect.getSelectedIndex());
		} else if (src == uiNameField) {
			System.out.println("Text field action: " + cmd);
		} else if (src == uiCancelButton) {
			// Cancel clears the selection and the new entry, so getSelectedEntries returns an
			// empty result after the dialog closes.
			uiEntrySelectTable.clearSelection();
			currentBgWorker.cancel(true);
			newUserEntry = null;
			setVisible(false);
		} else if (src == uiOkButton) {
			// Any pending load is cancelled before OK proceeds, so a late result cannot change the
			// table or path while the dialog closes or saves.
			currentBgWorker.cancel(true);
			if (request.saveFile) {
				// OK is disabled while the save task runs, so a second click cannot start another
				// attachment. Failure paths re-enable it through updateOkButtonState.
				uiOkButton.setEnabled(false);
				initNewUserEntryAndClose();
			} else {
				setVisible(false);
			}
		}
	}

	private class NodeBrowserSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Intermediate events while a selection is being dragged are skipped. A single
			// selection only selects a folder and never opens it.
			if (!e.getValueIsAdjusting()) {
				openNodeBrowserIndex(uiNodeBrowser.getSelectedIndex(), false);
				updateOkButtonState();
			}
		}
	}

	/**
	 * Allows the opening of folders that wouldn't open by single clicking so
	 * interaction is natural.
	 */
	private class NodeBrowserMouseAdapter extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent e) {
			// On double click the selection listener is detached, so the same click is not also
			// handled as a single-click selection. The node under the pointer is opened as a
			// folder.
			if (e.getClickCount() == 2) {
				// locationToIndex may return -1 for an empty list; openNodeBrowserIndex returns
				// early on negative indices.
				int index = uiNodeBrowser.locationToIndex(e.getPoint());
				uiNodeBrowser
						.removeListSelectionListener(nodeBrowserSelectListener);
				openNodeBrowserIndex(index, true);
				uiNodeBrowser
						.addListSelectionListener(nodeBrowserSelectListener);
			}
		}
	}

	/**
	 * Renders folders differently than pages.
	 */
	private class NodeBrowserCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 1L;

		private final Icon folderIcon;
		private final Icon pageIcon;

		public NodeBrowserCellRenderer() {
			UIDefaults defaults = UIManager.getDefaults();
			folderIcon = defaults.getIcon("Tree.openIcon");
			pageIcon = defaults.getIcon("Tree.leafIcon");
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			JLabel label = (JLabel) super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);
			TreeNode node = (TreeNode) value;

			if (node.isPage()) {
				label.setIcon(pageIcon);
			} else {
				label.setIcon(folderIcon);
			}

			return label;
		}
	}

	/**
	 * Renders selected, disabled, and non-disabled rows differently depending
	 * on file filter state.
	 */
	private class EntryTable extends JTable {
		private static final long serialVersionUID = 1L;

		public EntryTable(EntrySelectTableModel dm) {
			super(dm);
			init();
		}

		private void init() {
			getTableHeader().setReorderingAllowed(false);
			setFillsViewportHeight(true);
			// Zero intercell spacing lets the row colours below form continuous bands.
			setIntercellSpacing(new Dimension());
		}

		@Override
		public Component prepareRenderer(TableCellRenderer renderer, int row,
				int column) {
			JLabel label = (JLabel) super.prepareRenderer(renderer, row, column);
			label.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));

			// Alternate colors if the row isn't selected.
			if (!uiEntrySelectTable.getSelectionModel().isSelectedIndex(row)) {
				if (row % 2 == 0) {
					label.setBackground(new Color(0xf0f0fe));
				} else {
					label.setBackground(Color.WHITE);
				}
			}

			// Without a filter, or in save mode, every row is greyed. In open mode with a filter,
			// only rows whose name in column 0 the filter accepts are shown in black.
			if (request.filter == null || request.saveFile) {
				label.setForeground(Color.LIGHT_GRAY);
			} else {
				String filename = String.valueOf(getModel()
						.getValueAt(row, 0));
				if (request.filter.accept(filename)) {
					label.setForeground(Color.BLACK);
				} else {
					label.setForeground(Color.LIGHT_GRAY);
				}
			}

			return label;
		}
	}

	/**
	 * Performs extension filtering on the selected types and sets the selection
	 * to the accepted entries.
	 */
	private class EntryTableSelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// The listener detaches itself while it rewrites the selection, because clearSelection
			// and addSelectionInterval would otherwise call it again.
			if (request.filter != null) {
				int[] selectedIndices = uiEntrySelectTable.getSelectedRows();
				ListSelectionModel selectionModel = uiEntrySelectTable
						.getSelectionModel();
				selectionModel.removeListSelectionListener(this);
				selectionModel.clearSelection();

				// In save mode a click only copies the first selected entry's attachment name into
				// the name field; the row itself stays unselected.
				if (request.saveFile) {
					if (selectedIndices.length > 0) {
						int index = selectedIndices[0];

						uiNameField
								.setText(entryTableModel.get(index)
										.getAttachmentName());
					}
				} else {
					// In open mode, rows the filter rejects are dropped from the selection, so OK
					// is only enabled by acceptable entries.
					for (int index : selectedIndices) {
						String filename = entryTableModel.get(index)
								.getAttachmentName();
						if (request.filter.accept(filename)) {
							selectionModel.addSelectionInterval(index, index);
						}
					}
				}

				selectionModel.addListSelectionListener(this);
			}

			updateOkButtonState();
		}
	}
}
