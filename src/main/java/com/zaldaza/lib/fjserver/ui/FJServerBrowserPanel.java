/*
 * A Swing panel for choosing a server workspace or server data files, depending on the browseWsps
 * flag given to the constructor. In workspace mode a templates table drives a workspaces table. In
 * data mode a remote folder tree drives a table of files. Every server query goes through the
 * FJServerBrowserInterface held in fBrowser, and the groups combo sets its current group before
 * the tables are reloaded or the tree is rebuilt. Selections enable the Open button and are passed
 * on to the parent listener, after which callers read the choice through getSelectedFiles or
 * getSelectedFolders. A saved settings SElement restores the column layouts, the divider position
 * and the last template or tree path.
 */
package com.zaldaza.lib.fjserver.ui;

import com.zaldaza.StringDefs;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.FJFileRefFactory;
import com.zaldaza.lib.file.uri.FJServerHttpFile;
import com.zaldaza.lib.file.uri.HttpFile;
import com.zaldaza.lib.file.uri.UnsupportedSchemeException;
import com.zaldaza.lib.file.uri.UriManager;
import com.zaldaza.lib.file.uri.UriUtil;
import com.zaldaza.lib.fjserver.model.FJServerBrowserInterface;
import com.zaldaza.lib.fjserver.model.FJServerGroup;
import com.zaldaza.lib.fjserver.model.HttpClientUtil;
import com.zaldaza.lib.gui.BoxConstants;
import com.zaldaza.lib.gui.FJButton;
import com.zaldaza.lib.gui.HBox;
import com.zaldaza.lib.gui.TableUtil;
import com.zaldaza.lib.gui.VBox;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.gui.panels.FJPanel;
import com.zaldaza.lib.gui.swing.FJComboPopup;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.gui.text.FJTextField;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.SElementComment;
import com.zaldaza.lib.xml.SElementComparator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Acts as the ActionListener for its tables and buttons and as the tree's selection listener.
 * Fields for one mode stay null in the other: fJTree and fDataFilesTable are only built in data
 * mode, and the templates and workspaces tables only in workspace mode.
 */
public class FJServerBrowserPanel extends FJPanel implements ActionListener,
    TreeSelectionListener {
  /** Start asking if there are more than this many data files. */
  private static final int gMaxDataFilesToPrompt = 100;

  /**
   * Fixed 10 by 10 gap placed between the stacked rows and in front of the top and status rows.
   */
  private static final Dimension SPACER = new Dimension(10, 10);

  private Component createRigidArea(Dimension d) {
    return Box.createRigidArea(d);
  }

  /**
   * Source of groups, protocols, templates, workspaces, remote listings and downloads; nothing
   * here talks to the server directly.
   */
  private FJServerBrowserInterface fBrowser;
  /**
   * Set once by the constructor; it decides which middle panel is built and which branch the combo
   * callback and getSelectedFiles take.
   */
  private boolean fBrowseWorkspaces = false;
  /**
   * Receives every action event after this panel has handled it; it may be null.
   */
  private ActionListener fParentActionListener;

  // Action commands.
  private static final String gRefresh = "Refresh";
  private static final String gOpenWebBrowser = "openWebBrowser";
  /**
   * Each table is built with one of these as its command, and actionPerformed dispatches on them.
   */
  private static final String gTemplateTable = "templateTable";
  private static final String gWorkspaceTable = "workspaceTable";
  private static final String gDataFileTable = "dataFileTable";

  // TODO set from static lists.
  private static String[] gTemplateColNames = { "Name" };
  /**
   * Passed alongside the matching attribute array to SElementTable when each table is created, and
   * used as the fallback column names when no saved layout exists.
   */
  private static String[] gWorkspaceColNames = { "Name", "Who", "When" };
  private static String[] gDataFileColNames = { "Name" };

  // TODO set from static lists.
  private static String[] gTemplateAttribs = { "name" };
  private static String[] gWorkspaceAttribs = { "name", "who", "when" };
  private static String[] gDataFileAttribs = { "name" };

  private JTree fJTree;
  private FJServerRemoteFileNode fRootNode;
  /**
   * Holds the last node of each selected tree path and is rebuilt on every selection change;
   * updateDataFilesTable and the folder getters read it.
   */
  private List<FJServerRemoteFileNode> fSelectedNodes = new ArrayList<FJServerRemoteFileNode>();
  private SElementTable fTemplatesTable;
  private SElementTable fWorkspacesTable;
  private SElementTable fDataFilesTable;

  private JSplitPane fSplitPane;

  /**
   * Each keeps the column layout of one table, taken from saved settings or defaults, and gives it
   * back through the get...TableElement methods.
   */
  private TableUtil fTemplatesTableUtil = new TableUtil();
  private TableUtil fWorkspacesTableUtil = new TableUtil();
  private TableUtil fDataFilesTableUtil = new TableUtil();

  // The combo box.
  private FJComboPopup<FJServerGroup> fGroupsCombo;

  // The status field.
  private FJTextField fStatusField;

  // The cancel and open buttons.
  private FJButton fCancelButton;
  private FJButton fOpenButton;

  /**
   * Attribute written by setShortNames and compared in updateTemplatesTable to drop templates that
   * duplicate a protocol.
   */
  private static final String gShortName = "shortName";

  /**
   * The settings element supplies dividerLocation, Table column layouts, and either templatename
   * (workspace mode) or path (data mode). The panels are built before the selection is restored,
   * because the restore steps need the tables and the tree to exist.
   */
  public FJServerBrowserPanel(FJServerBrowserInterface browser,
      SElement fjBrowserElem, ActionListener parentActionListener,
      boolean browseWsps) {
    fBrowser = browser;
    fBrowseWorkspaces = browseWsps;
    fParentActionListener = parentActionListener;
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    VBox vbox = new VBox(new Component[] { Box.createRigidArea(SPACER),
        makeTopPanel(), createRigidArea(SPACER),
        makeMiddlePanel(fjBrowserElem), createRigidArea(SPACER),
        makeStatusPanel(), createRigidArea(SPACER), makeBottomPanel() });
    add(vbox);
    // Workspace mode fills the templates table first so the saved template can be found in its
    // rows; data mode instead walks and selects the saved tree path.
    if (browseWsps)
      updateTemplatesTable();
    else
      setTreePath(fjBrowserElem.getString("path"));
    if (browseWsps) {
      String selTemp = fjBrowserElem.getString("templatename");
      // An empty saved name skips the search, and when no row's name matches, no row is selected.
      if (!selTemp.isEmpty()) {
        int ct = fTemplatesTable.getModel().getRowCount();
        for (int i = 0; i < ct; i++) {
          SElement rowElem = (SElement) fTemplatesTable.getModel().getValueAt(
              i, 0);
          if (rowElem.getString("name").equals(selTemp)) {
            fTemplatesTable.getSelectionModel().setSelectionInterval(i, i);
            break;
          }
        }
      }
    }
  }

  /**
   * A saved Table element is used only if it has at least one Column child; otherwise the built-in
   * names and widths apply, with the first column name as the third argument.
   */
  private void setTableColumns(SElement tableElement, TableUtil tableUtil,
      String[] colNames, int[] widths) {
    if ((tableElement != null)
        && !tableElement.getChildren("Column").isEmpty()) {
      tableUtil.initialize(tableElement);
    } else {
      tableUtil.initialize(colNames, widths, colNames[0], true);
    }
  }

  // ***************************************************************************
  // Top panel and combo box.
  private HBox makeTopPanel() {
    FJLabel labLabel = new FJLabel(new DictKey("server.fj.lab"));
    fGroupsCombo = makeGroupsComboBox();
    HBox hbox = new HBox(new Component[] { createRigidArea(SPACER),
        labLabel, fGroupsCombo, Box.createHorizontalGlue() });
    hbox.setAlignmentX(0f);
    return hbox;
  }

  private FJComboPopup<FJServerGroup> makeGroupsComboBox() {
    FJComboPopup<FJServerGroup> box = new FJComboPopup<FJServerGroup>(
        new FJAction(), BoxConstants.COMBO100);
    box.setNoSelectionItem(FJServerBrowserInterface.gAllLabs, true);
    box.setActionRichTooltip(null);
    // Links the combo to fBrowser: getChoices and getCurrentValue read its groups, and updateModel
    // stores the chosen group before reloading what the current mode shows.
    box.setCallback(box.new FJComboButtonCallback() {

      @Override
      public void updateModel(FJServerGroup choice) throws NoSuchMethodException {
        fBrowser.setCurrentGroup(choice);
        if (fBrowseWorkspaces) {
          // Both tables depend on the group, so both reload; the workspaces reload uses whatever
          // template is still selected.
          updateTemplatesTable();
          updateWorkspacesTable();
        } else {
          // A new root node replaces the old one so the tree reads its folders again under the new
          // group. JTree built from a node uses a DefaultTreeModel, so the root swap normally
          // runs.
          initializeDataFolderRootNode();
          TreeModel treeModel = fJTree.getModel();
          if (treeModel instanceof DefaultTreeModel) {
            DefaultTreeModel m = (DefaultTreeModel) treeModel;
            m.setRoot(fRootNode);
            fJTree.invalidate();
            fJTree.repaint();
          }
        }
      }

      @Override
      public FJServerGroup getCurrentValue() throws NoSuchMethodException {
        return fBrowser.getCurrentGroup();
      }

      @Override
      public List<FJServerGroup> getChoices() throws NoSuchMethodException {
         return fBrowser.getGroups();
      }
      
    });
    SwingUtil.setSizes(BoxConstants.COMBO250, box);
    return box;
  }

  // **************************************************************************
  // The action listener and associated methods.

  @Override
  public void actionPerformed(ActionEvent e) {
    if (gRefresh.equals(e.getActionCommand())) {
      // Nothing right now.
    } else if (gOpenWebBrowser.equals(e.getActionCommand())) {
      fBrowser.openWebPage();
    } else if (gTemplateTable.equals(e.getActionCommand())) {
      updateWorkspacesTable();
      fOpenButton.setEnabled(false);
    } else if (gWorkspaceTable.equals(e.getActionCommand())) {
      fOpenButton.setEnabled(getSelectedWorkspace() != null);
    } else if (gDataFileTable.equals(e.getActionCommand())) {
      // Open is on when any file row is selected or any selected tree node is a folder.
      fOpenButton.setEnabled(!getSelectedDataFiles().isEmpty()
          || !getSelectedDataFolders().isEmpty());
    }
    // Every command, including ones not matched above such as the button actions, reaches the
    // parent listener.
    if (fParentActionListener != null) {
      fParentActionListener.actionPerformed(e);
    }
  }

  // *********************************************************************
  // Middle panels.
  private Component makeMiddlePanel(SElement fjBrowserElem) {
    if (fBrowseWorkspaces) {
      Component templatesPanel = makeTemplatesPanel(fjBrowserElem);
      Component workspacesPanel = makeWorkspacesPanel(fjBrowserElem);
      fSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, templatesPanel,
          workspacesPanel);
    } else {
      // The root is a folder-flagged File element with no path. With asksAllowsChildren set, a
      // folder node with no children is still drawn as a folder, and leaves use the closed-folder
      // icon.
      initializeDataFolderRootNode();
      fJTree = new JTree(fRootNode);
      fJTree.addTreeSelectionListener(this);
      fJTree.setExpandsSelectedPaths(true);
      DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) fJTree
          .getCellRenderer();
      renderer.setLeafIcon(renderer.getDefaultClosedIcon());
      ((DefaultTreeModel) fJTree.getModel()).setAsksAllowsChildren(true);
      JScrollPane scrollPane = new JScrollPane(fJTree);
      Component dataFilesPanel = makeDataFilesPanel(fjBrowserElem);
      fSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPane,
          dataFilesPanel);
    }
    fSplitPane.setDividerSize(8);
    // The divider position comes from the saved settings, defaulting to 100 pixels;
    // getDividerLocation reads it back for saving.
    fSplitPane.setDividerLocation(fjBrowserElem.getInt("dividerLocation", 100));
    fSplitPane.setContinuousLayout(true);
    fSplitPane.setOneTouchExpandable(true);
    fSplitPane.setBackground(Color.white);
    fSplitPane.setBorder(null);
    fSplitPane.setAlignmentX(0f);
    return fSplitPane;
  }

  protected int getDividerLocation() {
    return fSplitPane.getDividerLocation();
  }

  /**
   * Returns the first Table child whose tableName matches, or null so setTableColumns falls back
   * to the built-in columns.
   */
  private SElement findTable(SElement fjBrowserElem, String string) {
    for (SElement child : fjBrowserElem.getChildren("Table")) {
      if (child.getString("tableName").equals(string))
        return child;
    }
    return null;
  }

  // **********************************************************************
  // Templates table panel.
  private Component makeTemplatesPanel(SElement fjBrowserElem) {
    // Create the template table.
    fTemplatesTable = new SElementTable(gTemplateColNames, gTemplateAttribs,
        this, gTemplateTable);
    // The table is attached to its TableUtil before its columns are set up and applied.
    fTemplatesTableUtil.setTable(fTemplatesTable);
    SElement tableElement = findTable(fjBrowserElem, "templates");
    int[] widths1 = { 100 };
    setTableColumns(tableElement, fTemplatesTableUtil, gTemplateColNames,
        widths1);
    fTemplatesTableUtil.initializeColumns();
    JScrollPane scrollPane = new JScrollPane(fTemplatesTable,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.getViewport().setBackground(Color.white);
    VBox box = new VBox(new Component[] { scrollPane });
    box.setAlignmentX(0f);
    return box;
  }

  // ********************************************************************
  // Workspaces table panel.
  private Component makeWorkspacesPanel(SElement fjBrowserElem) {
    // Create the workspaces table.
    fWorkspacesTable = new SElementTable(gWorkspaceColNames, gWorkspaceAttribs,
        this, gWorkspaceTable);
    fWorkspacesTableUtil.setTable(fWorkspacesTable);
    SElement tableElement = findTable(fjBrowserElem, "workspaces");
    int[] widths2 = { 100, 100, 100 };
    setTableColumns(tableElement, fWorkspacesTableUtil, gWorkspaceColNames,
        widths2);
    fWorkspacesTableUtil.initializeColumns();
    JScrollPane scrollPane = new JScrollPane(fWorkspacesTable,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.getViewport().setBackground(Color.white);
    VBox box = new VBox(new Component[] { scrollPane });
    box.setAlignmentX(0f);
    return box;
  }

  // /////////////////////////////////////////////////////////////////////////
  // Data files table panel.
  private Component makeDataFilesPanel(SElement fjBrowserElem) {
    // Create the dataFiles table.
    fDataFilesTable = new SElementTable(gDataFileColNames, gDataFileAttribs,
        this, gDataFileTable);
    // Only the data files table allows several separate rows to be selected, so several files can
    // be opened at once.
    fDataFilesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    fDataFilesTableUtil.setTable(fDataFilesTable);
    SElement tableElement = findTable(fjBrowserElem, "dataFiles");
    int[] widths2 = { 100, 100, 100 };
    setTableColumns(tableElement, fDataFilesTableUtil, gDataFileColNames,
        widths2);
    fDataFilesTableUtil.initializeColumns();
    JScrollPane scrollPane = new JScrollPane(fDataFilesTable,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.getViewport().setBackground(Color.white);
    VBox box = new VBox(new Component[] { scrollPane });
    box.setAlignmentX(0f);
    return box;
  }

  // **********************************************************************
  // Status field.
  private HBox makeStatusPanel() {
    fStatusField = new FJTextField();
    // Read-only; updateDataFilesTable writes the upload details from a server comment here, or
    // clears it.
    fStatusField.setEditable(false);
    HBox hbox = new HBox(new Component[] { createRigidArea(SPACER),
        fStatusField });
    hbox.setAlignmentX(0f);
    return hbox;
  }

  // ***********************************************************************
  // The bottom panel.
  private HBox makeBottomPanel() {
    FJAction action = new FJAction(this, gOpenWebBrowser);
    action = new FJAction(this, StringDefs.Cancel.lookup());
    fCancelButton = new FJButton(action);
    action = new FJAction(this, StringDefs.Open.lookup());
    fOpenButton = new FJButton(action);
    // Open starts disabled and is turned on only by a table or tree selection that passes the
    // checks in actionPerformed or valueChanged.
    fOpenButton.setEnabled(false);
    // Horizontal glue is like a giant spring that pushes things apart.
    HBox hbox = new HBox(new Component[] { Box.createHorizontalGlue(),
        fCancelButton, createRigidArea(SPACER), fOpenButton });
    hbox.setAlignmentX(0f);
    return hbox;
  }

  /** Returns the selected template if any. */
  protected synchronized SElement getSelectedTemplate() {
    // Returns null in data mode, where no templates table exists.
    return fTemplatesTable == null ? null : fTemplatesTable.getSelection();
  }

  /** Returns the selected workspace if any. */
  protected synchronized SElement getSelectedWorkspace() {
    return fWorkspacesTable.getSelection();
  }

  /** Returns the selected data files if any. */
  protected synchronized List<SElement> getSelectedDataFiles() {
    return fDataFilesTable.getSelections();
  }

  /**
   * Writes a shortName attribute into each given element in place, applying StringUtil.rtrim with
   * ".wspt" and then ".xml" to its name.
   */
  private void setShortNames(List<SElement> elements) {
    for (SElement elem : elements) {
      String name = elem.getString("name");
      name = StringUtil.rtrim(name, ".wspt");
      name = StringUtil.rtrim(name, ".xml");
      elem.setString(gShortName, name);
    }
  }

  /**
   * Fills the templates table with the sorted protocols, the non-library
   * templates and the user workspace buckets.
   */
  public synchronized void updateTemplatesTable() {
    // Each group is sorted by name on its own, so the table always lists protocols first, then the
    // remaining templates, then the user buckets, rather than one merged alphabetical list.
    List<SElement> protocols = fBrowser.getProtocols();
    setShortNames(protocols);
    SElement[] protocolsArray = SElementComparator.sort(protocols,
        getComparator("name"));
    List<SElement> templates = fBrowser.getTemplates();
    setShortNames(templates);
    // Remove from templates any that are also in protocols.
    List<SElement> removeList = new ArrayList<SElement>();
    // A template whose shortName equals any protocol's shortName is dropped, so each match is
    // shown once, as the protocol.
    for (SElement template : templates) {
      for (SElement protocol : protocols) {
        if (template.getString(gShortName).equals(
            protocol.getString(gShortName))) {
          removeList.add(template);
          break;
        }
      }
    }
    // This removes entries from the list fBrowser returned, in place.
    templates.removeAll(removeList);
    SElement[] templatesArray = SElementComparator.sort(templates,
        getComparator("name"));
    List<SElement> userBuckets = fBrowser.getUserWorkspacesBuckets();
    SElement[] userBucketsArray = SElementComparator.sort(userBuckets,
        getComparator("name"));
    // Now add via iterators.
    List<SElement> sortedProtocolsAndTemplates = new ArrayList<SElement>();
    for (SElement p : protocolsArray) {
      sortedProtocolsAndTemplates.add(p);
    }
    for (SElement t : templatesArray) {
      // add unless it is a library template
      if (!t.getBool("library")) {
        sortedProtocolsAndTemplates.add(t);
      }
    }
    for (SElement u : userBucketsArray) {
      sortedProtocolsAndTemplates.add(u);
    }
    fTemplatesTable.update(sortedProtocolsAndTemplates);
  }

  /**
   * Fills the workspaces table with the workspaces of the selected template.
   */
  public synchronized void updateWorkspacesTable() {
    SElement template = getSelectedTemplate();
    // With no template selected, the workspaces table is cleared instead of queried.
    if (template == null) {
      fWorkspacesTable.update(new ArrayList<SElement>());
      return;
    }
    String templateName = template.getString("name");
    String hwa = template.getString("hwAddress");
    // The query uses the current group, the template's name and its hwAddress attribute.
    List<SElement> workspaces = fBrowser.getWorkspaces(
        fBrowser.getCurrentGroup(), templateName, hwa);
    fWorkspacesTable.update(workspaces);
  }

  /**
   * True when the last folder read in updateDataFilesTable had no children at all; valueChanged
   * then keeps Open disabled.
   */
  private boolean fEmptyDataFolder = false;
  /**
   * Separator between node names in the tree path string that getTreePath writes and setTreePath
   * splits.
   */
  private static final String gDelim = ":::";

  /**
   * Created on first use by getComparator and shared by every later sort.
   */
  private SElementComparator fSElementCompare;

  /**
   * Update data files table with the contents of the selected data folders
   * from the server. A comment in the response is shown in the status field.
   */
  public synchronized void updateDataFilesTable() {
    // Each selected node's folder is listed separately and all the file rows are collected into
    // one table update. Folder entries are skipped because the tree already shows them.
    fEmptyDataFolder = false;
    fStatusField.setText("");
    List<SElement> files = new ArrayList<SElement>();
    for (FJServerRemoteFileNode node : fSelectedNodes) {
      String folder = node.getRemoteFilePath();
      SElement elem = fBrowser.getRemoteFiles(folder, null);
      // A missing listing or ServerFiles child ends the method at once, so the table keeps its
      // earlier contents and files collected from earlier folders are not shown.
      if (elem == null)
        // TODO Message.
        return;
      elem = elem.getChild("ServerFiles");
      if (elem == null)
        // TODO Message.
        return;
      List<SElement> children = elem.getChildren();
      // Overwritten for each selected folder, so only the last folder decides, and a comment child
      // alone makes it count as not empty.
      fEmptyDataFolder = children.isEmpty();
      for (SElement child : children) {
        if ("File".equals(child.getName())) {
          if (child.getBool("folder"))
            continue;
          // The table gets a new SElement made from the child, with a display name computed below.
          SElement e = new SElement(child);
          String path = child.getString("path");
          // Example: if a path reduces to "dir/a_~_b.csv" after stripping and decoding, it becomes
          // "dir/a/b.csv" and is shown as "b.csv". A name whose only slash is at position 0 keeps
          // that slash.
          path = UriUtil.stripHttpsOrHttpOrFJRef(path);
          path = UriUtil.decode(path);
          // Restore slashes stored as _~_.
          path = path.replaceAll("_~_", "/");
          int index = path.lastIndexOf("/");
          if (index > 0)
            path = path.substring(index + 1);
          e.setString("name", path);
          files.add(e);
        } else if (child instanceof SElementComment) {
          // With several comment children, the status shows the last one.
          fStatusField.setText(formatComment(child.getText()));
        }
      }
    }
    fDataFilesTable.update(files);
  }
  
  /**
   * Builds "Uploaded by user (hwAddress) on date" from the fields HttpClientUtil extracts from the
   * comment text.
   */
  private String formatComment(String text) {
    SElement elem = HttpClientUtil.extractACSCommentInfo(text);
    String user = elem.getString("user");
    String hwa = elem.getString("hwAddress");
    String date = elem.getString("date");
    return "Uploaded by " + user + " (" + hwa + ") on " + date;
  }

  ///////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////
  // Default table columns when none are specified.
  // ///////////////////////////////////////////////////////////
  // /////////////////////////////////////////////////
  public static SElement getDefaultTemplatesTableColumns() {
    SElement cols = new SElement("Table");
    cols.setString("tableName", "templates");
    SElement col = new SElement("Column");
    col.setString("name", "Name");
    col.setInt("width", 100);
    cols.addContent(col);
    return cols;
  }

  /**
   * Three columns of width 100 in the order of gWorkspaceColNames.
   */
  public static SElement getDefaultWorkspacesTableColumns() {
    SElement col;
    SElement cols = new SElement("Table");
    cols.setString("tableName", "workspaces");
    col = new SElement("Column");
    col.setString("name", "Name");
    col.setInt("width", 100);
    cols.addContent(col);
    col = new SElement("Column");
    col.setString("name", "Who");
    col.setInt("width", 100);
    cols.addContent(col);
    col = new SElement("Column");
    col.setString("name", "When");
    col.setInt("width", 100);
    cols.addContent(col);
    return cols;
  }

  public static SElement getDefaultDataFilesTableColumns() {
    SElement col, row;
    row = new SElement("Table");
    row.setString("tableName", "dataFiles");
    col = new SElement("Column");
    col.setString("name", "Name");
    col.setInt("width", 100);
    row.addContent(col);
    return row;
  }

  /**
   * Each get...TableElement method tags the current layout with the tableName that findTable looks
   * for when the settings are given back to a new panel.
   */
  protected SElement getTemplatesTableElement() {
    SElement result = fTemplatesTableUtil.getElement();
    result.setString("tableName", "templates");
    return result;
  }

  protected SElement getWorkspacesTableElement() {
    SElement result = fWorkspacesTableUtil.getElement();
    result.setString("tableName", "workspaces");
    return result;
  }

  protected SElement getDataFilesTableElement() {
    SElement result = fDataFilesTableUtil.getElement();
    result.setString("tableName", "dataFiles");
    return result;
  }

  // ///////////////////////////////////////////////////////////////////////////
  // The FJServer File Tree methods.
  // /////////////////////////////////////////////////////////////////////////
  private void initializeDataFolderRootNode() {
    // A new root each time, so the data tree shows the current group's folders after the combo
    // changes.
    SElement elem = new SElement("File");
    elem.setBool("folder", true);
    fRootNode = new FJServerRemoteFileNode(fBrowser, elem, false);
  }

  @Override
  public void valueChanged(TreeSelectionEvent event) {
    // A null path array means the selection was cleared: Open is turned off and the table is left
    // unchanged. Otherwise the nodes are rebuilt, the files table is reloaded, and Open is on only
    // if a file row or a folder node is selected and the last folder read was not empty.
    JTree treeSource = (JTree) event.getSource();
    fSelectedNodes.clear();
    TreePath[] paths = treeSource.getSelectionPaths();
    if (paths == null) {
      fOpenButton.setEnabled(false);
      return;
    }
    for (TreePath treePath : paths) {
      Object[] objs = treePath.getPath();
      if (objs.length == 0)
        continue;
      FJServerRemoteFileNode node = (FJServerRemoteFileNode) objs[objs.length - 1];
      fSelectedNodes.add(node);
    }
    updateDataFilesTable();
    fOpenButton.setEnabled((!getSelectedDataFiles().isEmpty() || !getSelectedDataFolders()
        .isEmpty())
        && !fEmptyDataFolder);
  }

  /**
   * Remote paths of the selected non-leaf nodes, root included; leaves are left out.
   */
  public List<String> getSelectedDataFolders() {
    List<String> result = new ArrayList<String>();
    for (FJServerRemoteFileNode node : fSelectedNodes) {
      if (!node.isLeaf())
        result.add(node.getRemoteFilePath());
    }
    return result;
  }

  /**
   * Expands the selection with addAllFiles, so each selected folder contributes itself and
   * everything found under it.
   */
  public List<FJServerRemoteFileNode> getSelectedDataFoldersOrFiles() {
    List<FJServerRemoteFileNode> result = new ArrayList<FJServerRemoteFileNode>();
    for (FJServerRemoteFileNode node : fSelectedNodes) {
      addAllFiles(node, result);
    }
    return result;
  }

  /**
   * A leaf is added as is. A folder is added only if at least one direct child is a leaf, and then
   * each child is walked. Example: folder F holding file a and folder G, which holds file b, gives
   * [F, a, G, b]. A folder holding only subfolders is walked but not added.
   */
  private void addAllFiles(FJServerRemoteFileNode node,
      List<FJServerRemoteFileNode> filePaths) {
    if (node.isLeaf()) {
      filePaths.add(node);
      return;
    }
    // A folder holding any leaf is added itself, then its children recursively.
    int sz = node.getChildCount();
    for (int i = 0; i < sz; i++) {
      if (node.getChildAt(i).isLeaf()) {
        filePaths.add(node);
        break;
      }
    }
    for (int i = 0; i < sz; i++) {
      addAllFiles((FJServerRemoteFileNode) node.getChildAt(i), filePaths);
    }
  }

  /**
   * Skips leaves and the root. An IOException ends the loop, so only the refs made before it are
   * returned.
   */
  public List<FJFileRef> getSelectedFolders() {
    List<FJFileRef> result = new ArrayList<FJFileRef>();
    try {
      for (FJServerRemoteFileNode node : fSelectedNodes) {
        if (!node.isLeaf() && !node.isRoot()) {
          result.add(FJFileRefFactory.make(node.getRemoteFilePath(), UriManager
              .getCacheDir()));
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
      // TODO Message.
    }
    return result;
  }

  /**
   * Returns the files to download: the selected workspace, the selected data
   * files, or all files under the selected data folders.
   */
  public List<FJFileRef> getSelectedFiles() {
    List<FJFileRef> result = new ArrayList<FJFileRef>();
    if (fBrowseWorkspaces) {
      SElement elem = getSelectedWorkspace();
      if (elem == null)
        return result;
      FJFileRef ref = fBrowser.downloadWorkspaceFile(elem.getString("name"),
          elem.getString("url"));
      if (ref != null)
        result.add(ref);
    } else {
      List<SElement> selected = getSelectedDataFiles();
      if (!selected.isEmpty()) {
        for (SElement elem : selected) {
          FJFileRef file = makeFileRef(elem);
          if (file != null)
            result.add(file);
        }
      } else {
        List<String> folders = getSelectedDataFolders();
        for (String folder : folders) {
          SElement info = fBrowser.getFileInfo(folder);
          if (info != null) {
            info = info.getChild("CommandResult");
            // A missing CommandResult counts as 0 files, so no prompt is shown.
            int numFiles = info == null ? 0 : info.getInt("numDataFiles");
            if (numFiles > gMaxDataFilesToPrompt) {
              // Declining returns only what earlier folders already added, and the remaining
              // folders are not read.
              if (!SDialogs.confirm(new DictKey("Do you really want to load "
                  + numFiles + " data files from the server?"), false, null))
                return result;
            }
          }
          SElement elem = fBrowser.getRemoteFiles(folder, null);
          if (elem == null)
            // TODO Message.
            continue;
          elem = elem.getChild("ServerFiles");
          if (elem == null)
            // TODO Message.
            continue;
          // Add all children.
          List<SElement> children = elem.getChildren("File");
          // Each File child goes through processFolder, which requests every subfolder's listing
          // in turn.
          for (SElement child : children) {
            processFolder(child, result);
          }
        }
      }
    }
    return result;
  }

  /**
   * Add elem to result. If it is a folder, add all (recursively) under it to
   * result;
   * **
   */
  private void processFolder(SElement elem, List<FJFileRef> result) {
    // Anything that is not a File element is ignored. Files become refs, and folders are listed by
    // their path and walked to any depth, one server request per folder.
    if (elem == null || !"File".equals(elem.getName()))
      return;
    if (!elem.getBool("folder")) {
      FJFileRef ref = makeFileRef(elem);
      if (ref != null)
        result.add(ref);
    } else {
      elem = fBrowser.getRemoteFiles(elem.getString("path"), null);
      if (elem == null)
        // TODO Should use diagnostic messaging utility.
        return;
      elem = elem.getChild("ServerFiles");
      if (elem == null)
        // TODO Should use diagnostic messaging utility.
        return;
      // Add all children.
      List<SElement> children = elem.getChildren("File");
      for (SElement child : children) {
        processFolder(child, result);
      }
    }
  }

  private FJFileRef makeFileRef(SElement elem) {
    String path = elem.getString("path");
    // For http paths the last segment has _~_ turned back into slashes and each piece encoded. For
    // example, ".../d/x_~_y.csv" gives the prefix ".../d/" followed by encoded "x" and "y.csv"
    // joined by "/". For other paths only the last segment is decoded.
    boolean isHttp = path.startsWith("http");
    if (isHttp) {
      int index = path.lastIndexOf("/");
      if (index > 0) {
        String prefix = path.substring(0, (index + 1));
        // Restore slashes stored as _~_.
        String suffix = path.substring(index + 1);
        suffix = suffix.replaceAll("_~_", "/");
        String newSuffix = "";
        StringTokenizer tokenizer = new StringTokenizer(suffix, "/");
        while (tokenizer.hasMoreTokens()) {
          String token = tokenizer.nextToken();
          token = UriUtil.encode(token);
          newSuffix += (token + "/");
        }
        // Remove last /
        newSuffix = newSuffix.substring(0, newSuffix.length() - 1);
        path = prefix + newSuffix;
      } else {
        path = path.replaceAll("_~_", "/");
      }
    } else {
      int index = path.lastIndexOf("/");
      if (index > 0) {
        String prefix = path.substring(0, (index + 1));
        String suffix = path.substring(index + 1);
        suffix = UriUtil.decode(suffix);
        path = prefix + suffix;
      }
    }
    try {
      File cacheDir = UriManager.getCacheDir();
      FJFileRef ref = FJFileRefFactory.make(path, cacheDir);
      // HTTP refs are wrapped with fBrowser and the cache directory. Either exception is printed
      // and null is returned, and callers skip null refs.
      if (isHttp && ref instanceof HttpFile)
        ref = new FJServerHttpFile((HttpFile) ref, cacheDir, fBrowser);
      return ref;
    } catch (IOException e) {
      e.printStackTrace();
      // TODO Should use diagnostic messaging utility.
    } catch (UnsupportedSchemeException e) {
      e.printStackTrace();
      // TODO Should use diagnostic messaging utility.
    }
    return null;
  }

  // /////////////////////////////////////////////////////////////////////////
  // Settings from preferences.
  // ////////////////////////////////////////////////////////////////////////
  /**
   * Selects children starting at the root.
   * **
   */
  protected void setTreePath(String path) {
    // Walks from the root, matching each token against the children's toString. The token equal to
    // the root folder label is skipped, and a token with no match leaves the walk at the current
    // node, so the next token is tried against the same children.
    if (path.isEmpty())
      return;
    int rowCt = 0;
    StringTokenizer tokenizer = new StringTokenizer(path, gDelim);
    FJServerRemoteFileNode node = fRootNode;
    TreePath treePath = new TreePath(node);
    node.getChildCount();
    String root = FJServerBrowserInterface.gRootFolder.lookup();
    while (tokenizer.hasMoreTokens()) {
      String s = tokenizer.nextToken();
      if (root.equals(s))
        continue;
      int ct = node.getChildCount();
      for (int i = 0; i < ct; i++) {
        FJServerRemoteFileNode aNode = (FJServerRemoteFileNode) node
            .getChildAt(i);
        if (aNode.toString().equals(s)) {
          node = aNode;
          ct = node.getChildCount();
          treePath = treePath.pathByAddingChild(node);
          rowCt++;
          break;
        }
      }
    }
    final TreePath finalTreePath = treePath;
    final int finalRowCt = rowCt;
    // Deferred to the event thread. The rowCt matched levels are expanded by row index 0 to
    // rowCt-1, then the final path is expanded, selected and scrolled into view.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        fJTree.setSelectionPath(finalTreePath);
        for (int i = 0; i < finalRowCt; i++)
          fJTree.expandRow(i);
        fJTree.expandPath(finalTreePath);
        fJTree.scrollPathToVisible(finalTreePath);
      }
    });
  }

  /**
   * Returns the selected tree path as a delimited string.
   * **
   */
  protected String getTreePath() {
    // Joins the toString of every node on the first selected path, root included, each followed by
    // gDelim, so the result ends with the delimiter. It returns "" when there is no tree or no
    // selection.
    if (fJTree == null)
      return "";
    TreePath path = fJTree.getSelectionPath();
    if (path == null)
      return "";
    Object[] objs = path.getPath();
    String result = "";
    for (Object o : objs) {
      result += (o + gDelim);
    }
    return result;
  }
  /**
   * Always returns the same comparator with its attribute reset, so a comparator handed out
   * earlier follows the latest attribute; every caller here passes "name".
   */
  private Comparator<SElement> getComparator(String aName) {
    if ( fSElementCompare == null ) {
      fSElementCompare = new SElementComparator(aName);
    }
    fSElementCompare.setAttribName(aName);
    return fSElementCompare;
  }

}
