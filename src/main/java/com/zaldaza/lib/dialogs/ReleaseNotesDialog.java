/*
 * Shows HTML text in a dialog with a help button and an OK button. showReleaseNotes reads the text
 * from the class path or, failing that, from the file system, while showSystemProperties takes the
 * text ready-made. Both pass it to showAsHtml with a null second document, so they only ever get
 * the single-pane layout. showAsHtml builds a fresh dialog on each call and stores it in a static
 * field that the OK button reads when clicked.
 */
package com.zaldaza.lib.dialogs;

import com.zaldaza.lib.gui.FJButton;
import com.zaldaza.lib.gui.FJDialog;
import com.zaldaza.lib.gui.IconUtil;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.net.Help;
import com.zaldaza.lib.prefs.HomeEnv;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class ReleaseNotesDialog extends FJDialog {
	public static final DictKey RELEASENOTES = new DictKey("sdialog.releasenotes.label");
	private static final DictKey NONEFOUND = new DictKey("sdialog.releasenotes.nonefound");
	/**
	 * Replaced on each showAsHtml call. The OK listener reads it at click time, so it acts on
	 * whichever dialog was stored most recently.
	 */
	static FJDialog releaseNotesDialog = null;

	public static void showReleaseNotes(String releaseNotesPath) {
		int count = 0;
		final int BUFFER_SIZE = 1024;
		char[] buffer = new char[BUFFER_SIZE];
		StringBuilder releaseSb = new StringBuilder(BUFFER_SIZE * 4);

		try { // First we get the HTML from the path passed in as a String.
			// The class-path lookup comes first; a null result means the resource is absent, and
			// the same path is then tried as a file.
			InputStream inStream = IconUtil.class.getClassLoader().getResourceAsStream(releaseNotesPath);
			try {
				if (inStream == null) {
					inStream = new FileInputStream(releaseNotesPath);
				}
				InputStreamReader reader = new InputStreamReader(inStream);
				// read returns -1 at end of stream, which ends the loop. Each pass appends only
				// the chars actually read: a 1324-char file gives a pass of 1024 and then one of
				// 300.
				while ((count = reader.read(buffer)) > 0) {
					releaseSb.append(buffer, 0, count);
				}
				reader.close();
			} catch (FileNotFoundException ex) {
				// A missing file shows the NONEFOUND text in place of release notes.
				releaseSb.append(NONEFOUND.lookup());
			}
		} catch (Exception ex) {
			// Other failures are only printed, and the dialog still opens with whatever text was
			// read before the failure.
			ex.printStackTrace();
		}

		showAsHtml(releaseSb.toString(), null, RELEASENOTES);

	}

	static DictKey SYSPROPS = new DictKey("dlog.about.system");

	public static void showSystemProperties(StringBuffer buffer) {
		showAsHtml(buffer.toString(), null, SYSPROPS);
	}

	public static void showAsHtml(String html, String cvsHtml, DictKey title) {
		// The first frame reported by the runtime becomes the owner.
		releaseNotesDialog = new FJDialog(JFrame.getFrames()[0], title, true);
		releaseNotesDialog.setSize(900, 600);
		releaseNotesDialog.setLocationByPlatform(true);
		releaseNotesDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		Container cp = releaseNotesDialog.getContentPane();
		cp.setLayout(new BoxLayout(cp, BoxLayout.PAGE_AXIS));

		JEditorPane releaseEditorPane = new JEditorPane("text/html", html);
		releaseEditorPane.setEditable(false);
		releaseEditorPane.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only clicks act on links, and hover enter and exit events are ignored. The
				// link's raw href text is passed to Help.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					Help.helpFromAbsoluteURL(e.getDescription());
				}
			}
		});

		JScrollPane releaseScrollPane = new JScrollPane(releaseEditorPane);
		releaseScrollPane.setFont(new Font("Arial", Font.PLAIN, 6));

		if (cvsHtml != null) { // then display changes list, too.
			JEditorPane cvsEditorPane = new JEditorPane("text/html", cvsHtml);
			cvsEditorPane.setEditable(false);
			cvsEditorPane.setMargin(new Insets(4, 4, 4, 4));

			JScrollPane cvsScrollPane = new JScrollPane(cvsEditorPane);
			// Continuous layout with a resize weight of 0.5 gives each document half of any extra
			// height.
			JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, releaseScrollPane, cvsScrollPane);
			JPanel panel = new JPanel(new GridLayout(1, 1));
			panel.add(splitPane);
			cp.add(panel);
			splitPane.setResizeWeight(0.5);
			splitPane.setOneTouchExpandable(true);
		} else {
			cp.add(releaseScrollPane);
		}

		// Close Button
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));

		FJButton button = new FJButton(new DictKey("string.ok"));
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Hiding before disposing closes the window at once, and dispose then releases its
				// native resources.
				releaseNotesDialog.setVisible(false);
				releaseNotesDialog.dispose();
			}
		});

		FJButton helpButton = new FJButton(new DictKey("ws.help"));
		if (HomeEnv.isMac())
			FJButton.setMacHelpButtonProperties(helpButton);
		helpButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Help.help("getting-acquainted/fj-newfeatures/");
			}
		});

		panel.add(Box.createRigidArea(new Dimension(20, 20)));
		panel.add(helpButton);
		panel.add(Box.createHorizontalGlue());
		panel.add(button);
		panel.add(Box.createRigidArea(new Dimension(20, 20)));

		cp.add(panel);

		// Moves the caret and viewport to the origin so the dialog opens showing the top of the
		// document.
		releaseEditorPane.setCaretPosition(0);
		releaseScrollPane.getViewport().setViewPosition(new Point(0, 0));

		releaseNotesDialog.setVisible(true);
	}

}
