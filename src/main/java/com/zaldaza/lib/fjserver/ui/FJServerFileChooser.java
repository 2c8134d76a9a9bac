/*
 * Shows a modal dialog with a tree of server folders, and of files too unless foldersOnly is set,
 * and reports what the user picked. The tree is rooted at a folder element and filled lazily by
 * its nodes. The selection listener keeps fSelectedNodes in step with the tree. The OK or Cancel
 * action records the outcome in fOk and disposes the dialog. The constructor ends by showing the
 * modal dialog, so isOK and the selection getters should be read after the constructor returns.
 */
package com.zaldaza.lib.fjserver.ui;

import com.zaldaza.StringDefs;
import com.zaldaza.lib.application.engine.FensaZaServerFileBrowserInterface;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.gui.FJButton;
import com.zaldaza.lib.gui.FJDialog;
import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.xml.SElement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FJServerFileChooser extends FJDialog implements ActionListener, TreeSelectionListener {

	public static final Dimension SPACER = new Dimension(5, 2);
	
	/**
	 * Rebuilt on every selection change; holds the last node of each selected path, in the order
	 * the selection model returns the paths.
	 */
	private List<FJServerRemoteFileNode> fSelectedNodes = new ArrayList<>();
	private FJButton fCancelButton, fOkButton;
	/**
	 * True only if the OK command closed the dialog; closing by Cancel or by the window leaves it
	 * false.
	 */
	private boolean fOk = false;

	public boolean isOK() {
		return fOk;
	}

	private JTree fJTree;
	private FJServerRemoteFileNode fRootNode;

	public FJServerFileChooser(Component frame, FensaZaServerFileBrowserInterface exec, boolean single, boolean foldersOnly) {
		super(frame, new DictKey(foldersOnly ? "Select Folder" : "Select Folders or Files"));

		setModal(true);

		// The root element is marked as a folder so that it is not a leaf and can be expanded;
		// passing !foldersOnly as showLeafFiles makes folder-only mode drop file nodes while
		// children load.
		SElement elem = new SElement("File");
		elem.setBool("folder", true);
		fRootNode = new FJServerRemoteFileNode(exec, elem, !foldersOnly);


		fJTree = new JTree(fRootNode);
		fJTree.addTreeSelectionListener(this);

		// Without this the default tree selection model allows several discontiguous paths to be
		// selected.
		if (single) {
			fJTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		}

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		JScrollPane scrollPane = new JScrollPane(fJTree);
		panel.add(scrollPane);


		panel.add(createButtonPanel());

		setContentPane(panel);
		setSize(350, 475);
		// Centres the dialog horizontally over the frame and aligns it with the frame's top edge;
		// for example, a frame at x=100 with width 800 gives 100 + (400 - 175) = 325.
		Point location = frame.getLocation();
		setLocation(location.x + (frame.getWidth() / 2 - getWidth() / 2),
				location.y);
		setVisible(true);
	}

	public void valueChanged(TreeSelectionEvent event) {
		JTree treeSource = (JTree) event.getSource();
		// Cleared first so the list mirrors only the current selection; when the selection becomes
		// empty, paths is null and the list stays empty.
		fSelectedNodes.clear();

		TreePath[] paths = treeSource.getSelectionPaths();
		if (paths == null)
			return;

		for (TreePath treePath : paths) {
			Object[] objs = treePath.getPath();
			if (objs.length == 0)
				continue;

			// The last path element is the selected node itself; the cast holds because the tree
			// is built from FJServerRemoteFileNode instances.
			final FJServerRemoteFileNode node = (FJServerRemoteFileNode) objs[objs.length - 1];
			fSelectedNodes.add(node);
		}
	}

	/**
	 * Returns the paths of the selected folders only, without descending into them; selected files
	 * are skipped.
	 */
	public List<String> getSelectedDataFolders() {
		List<String> result = new ArrayList<>();
		for (FJServerRemoteFileNode node : fSelectedNodes) {
			if (!node.isLeaf())
				result.add(node.getRemoteFilePath());
		}
		return result;
	}

	public List<FJServerRemoteFileNode> getSelectedDataFoldersOrFiles() {
		List<FJServerRemoteFileNode> result = new ArrayList<>();

		for (FJServerRemoteFileNode node : fSelectedNodes) {
			addAllFiles(node, result);
		}

		return result;
	}

	/**
	 * A leaf is added as itself. A folder is added once, and only if at least one direct child is
	 * a file; then every child is visited recursively. For example, folder A holding file f and
	 * subfolder B, where B holds file g, yields [A, f, B, g]. getChildCount loads children on
	 * first use, so a deep selection can trigger many server listings. A node that is both
	 * selected and a descendant of another selected folder is added twice.
	 */
	private void addAllFiles(FJServerRemoteFileNode node,
			List<FJServerRemoteFileNode> filePaths) {
		if (node.isLeaf()) {
			filePaths.add(node);
		} else {
			int sz = node.getChildCount();
			for (int i = 0; i < sz; i++) {
				if (node.getChildAt(i).isLeaf()) {
					filePaths.add(node);
					break;
				}
			}
			for (int i = 0; i < sz; i++) {
				addAllFiles((FJServerRemoteFileNode) node.getChildAt(i),
						filePaths);
			}
		}
	}


	public void actionPerformed(ActionEvent event) {
		// The command is compared with the localized OK label that was also used to load the OK
		// action, so any other command counts as cancel; the dialog is disposed in both cases.
		fOk = StringDefs.OK.lookup().equals(event.getActionCommand());
		dispose();
	}

	protected JPanel createButtonPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        FJAction okAction = new FJAction(this);
        okAction.loadActionProps(StringDefs.OK.lookup());
        fOkButton = new FJButton(okAction);
        fOkButton.setAlignmentX(0.0f);
        // Enter or Tab pressed while this button has focus fires the OK action just as a click
        // does.
        fOkButton.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent keyEvent) {
            }

            @Override
            public void keyReleased(KeyEvent keyEvent) {
            }

            @Override
            public void keyPressed(KeyEvent keyEvent) {
                if ((keyEvent.getKeyChar() == '\n') || (keyEvent.getKeyChar() == '\t')) {
                    okAction.actionPerformed(new ActionEvent(this, 0, okAction.getActionCmd()));
                }
            }
        });
        GuiFactory.setSizes(fOkButton, new Dimension(80, 30));

        FJAction cancelAction = new FJAction(this);
        cancelAction.loadActionProps(StringDefs.Cancel.lookup());
        fCancelButton = new FJButton(cancelAction);
        fCancelButton.setAlignmentX(0.0f);
        // Same as for OK: Enter or Tab on the focused Cancel button fires the cancel action.
        fCancelButton.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent keyEvent) {
            }

            @Override
            public void keyReleased(KeyEvent keyEvent) {
            }

            @Override
            public void keyPressed(KeyEvent keyEvent) {
                if ((keyEvent.getKeyChar() == '\n') || (keyEvent.getKeyChar() == '\t')) {
                    cancelAction.actionPerformed(new ActionEvent(this, 0, cancelAction.getActionCmd()));
                }
            }
        });
        GuiFactory.setSizes(fCancelButton, new Dimension(80, 30));



        panel.add(Box.createRigidArea(SPACER));
        panel.add(fOkButton);

        panel.add(Box.createRigidArea(SPACER));
        panel.add(fCancelButton);

        panel.add(Box.createRigidArea(SPACER));
        return panel;
    }

	public Collection<? extends FJFileRef> getFiles() {
		return null;
	}

}
