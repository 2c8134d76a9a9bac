/*
 * An abstract frame that shows application info. The left side holds a splash animation, the right
 * side holds HTML version text from the subclass's versionStrComposer with a release-notes button,
 * and the bottom holds a collapsed license pane above a close button. The constructor builds the
 * components, fills the text, centers the frame on the given frame and packs it. A window listener
 * stops the splash animation when the frame closes. Both buttons use AboutWindowAction, which
 * calls back into dispose or showSystemProperties.
 */
package com.zaldaza.lib.dialogs;

import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.data.ClipboardUtil;
import com.zaldaza.lib.data.SysdumpUtil;
import com.zaldaza.lib.graphics.GeometryUtil;
import com.zaldaza.lib.graphics.MediaImporter;
import com.zaldaza.lib.gui.Borders;
import com.zaldaza.lib.gui.FJFrame;
import com.zaldaza.lib.gui.FJXTaskPane;
import com.zaldaza.lib.gui.FJXTaskPaneContainer;
import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.gui.IconUtil;
import com.zaldaza.lib.gui.SoundUtil;
import com.zaldaza.lib.gui.panels.FJPanel;
import com.zaldaza.lib.gui.panels.ImageSequencePane;
import com.zaldaza.lib.gui.swing.FJCommandButton;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.gui.text.LicenseAgreementEditorPane;
import com.zaldaza.lib.gui.window.WindowManager;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;

import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;
import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public abstract class AboutWindow extends FJFrame
{
  private static final long serialVersionUID = 1L;
  private static final int WIDTH = 260;
  @SuppressWarnings("unused")
  private static final int PAD_WIDTH = 10;
  public static final DictKey License = new DictKey("dlog.license.title");

	private FJCommandButton releaseNotesButton;
	private FJCommandButton closeButton;

	/**
	 * Create the frame.
	 */
	public AboutWindow(JFrame wspWin)
	{
		// The text pane is switched to HTML inside initComponents, so it must run before
		// updateText sets the text; otherwise the markup would be shown as plain text.
		initComponents();
		updateText();
    WindowManager.centerOnFrame(this, wspWin);
    pack();
    pack();

		// Both the close-box event and the later closed event dispose the splash animation, so
		// playback stops however the frame is shut.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// splashPane stays null when no splash frames load, so the call is skipped then.
				if (splashPane != null) splashPane.dispose();
			}
			
			@Override
			public void windowClosing(WindowEvent e) {
				if (splashPane != null) splashPane.dispose();
			}
		});
	}

	/**
	 * Declared after the constructor, but like every instance initializer it runs before the
	 * constructor body, so the pane exists when initComponents uses it.
	 */
	private final JTextPane fTextPane = new JTextPane();
	/**
	 * Stays null when the application supplies no splash frames.
	 */
	private ImageSequencePane splashPane;

 	/**
   * Refreshes the version text shown in the window.
   */
	public void updateText() {
    fTextPane.setText(versionStrComposer());
  }

	private void initComponents() 
	{
    FJPanel content = new FJPanel(new BorderLayout());
    setContentPane(content);
    Image[] frames = ApplicationInfo.getApplication().loadSplashScreenFrames(false);
    if(!ArrayUtil.isEmpty(frames)) {
      // An unreadable first frame gives a 0x0 pane; otherwise the size is scaled to a width of
      // 240.
      Dimension size = MediaImporter.getInstance().getSizeOfFirst(frames);
      if (size == null) {
			  size = new Dimension(0,0);
      } else {
  			size = GeometryUtil.scaleToWidth(size, 240);
      }
      splashPane = new ImageSequencePane(frames);
      splashPane.setRenderBackground(true);
      SwingUtil.setSizes(size, splashPane);
      splashPane.play(20.0, true);
    }

    makeWebButton();
    makeCloseButton();
		// The glue pushes the release-notes button to the right edge.
		Box buttons = SwingUtil.hbox(Box.createHorizontalGlue(), releaseNotesButton);
		// The 30 pixel pad on this box sets spacing only.
		SwingUtil.pad(buttons, 0, 0, 30, 0);
		Box footer = SwingUtil.hbox(Box.createHorizontalGlue(), closeButton);

		fTextPane.setContentType("text/html");
    fTextPane.setEditable(false);
    fTextPane.setOpaque(false);
    JScrollPane scrollPane = GuiFactory.makeTransparentScrollPane(fTextPane);

		FJPanel rightPanel = new FJPanel(new BorderLayout());
		rightPanel.add(scrollPane, BorderLayout.CENTER);
		rightPanel.add(buttons, BorderLayout.SOUTH);
		// Glue above and below centers the splash pane vertically in the west region.
		Box leftPanel = SwingUtil.vbox(Box.createVerticalGlue(), 
				splashPane, Box.createVerticalGlue());
    // The license container reports this frame as the window to repack, so expanding or collapsing
    // the pane resizes the frame.
    JComponent licensePane = getLicenseTaskPaneContainer(content);
    SwingUtil.pad(licensePane, 6, 0);
		Box bottomPanel = SwingUtil.vbox(licensePane, footer);

		content.add(rightPanel, BorderLayout.CENTER);
		content.add(leftPanel, BorderLayout.WEST);
		content.add(bottomPanel, BorderLayout.SOUTH);
		content.setBorder(Borders.blankMedium);
	}

  private void makeWebButton() {
    releaseNotesButton = makeCommandButton(new AboutWindowAction(FJCommand.NOTES, this));
  }

  private void makeCloseButton() {
    closeButton = makeCommandButton(new AboutWindowAction(FJCommand.CLOSE, this),
        CommandButtonDisplayState.MEDIUM, null);
  }

  private FJXTaskPaneContainer getLicenseTaskPaneContainer(FJPanel content) {
    FJXTaskPaneContainer container = new FJXTaskPaneContainer(content.getBackground()) {
      private static final long serialVersionUID = 1L;

      @Override
      protected Window getWindowToRepack() {
        return AboutWindow.this;
      }
    };
    container.setBorder(null);
    FJXTaskPane licensePane = new FJXTaskPane(IconUtil.dummyIcon, true);

    JScrollPane scrolls = new JScrollPane(new LicenseAgreementEditorPane());
    scrolls.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    // A fixed 450x150 viewport with no horizontal scroll bar keeps the license pane from widening
    // the frame.
    SwingUtil.setSizes(new Dimension(new Dimension(450,150)), scrolls);
    licensePane.add(scrolls);

    container.addFJXTaskPane(licensePane, License);
    // Collapsed before the constructor packs, so the frame's first size leaves out the license
    // text.
    licensePane.setCollapsed(true);
    return container;
  }

  private FJCommandButton makeCommandButton(AboutWindowAction cmd) {
    return makeCommandButton(cmd, CommandButtonDisplayState.MEDIUM, null);
  }

  /**
   * Both callers pass the MEDIUM state and a null icon. The accelerator is cleared on the action
   * before the button is built, so the button carries no keyboard shortcut.
   */
  private FJCommandButton makeCommandButton(AboutWindowAction cmd,
                                            CommandButtonDisplayState state,
                                            ResizableIcon icon)
  {
    cmd.setAccelerator(null);
    FJCommandButton btn = new FJCommandButton(cmd, state);
    btn.setIcon(icon);
    btn.setFlat(false);

    return btn;
  }

	/**
	 * Must return HTML, because the text pane renders it as text/html.
	 */
	abstract public String versionStrComposer();

  /**
   * Reached through the JVMPROPERTIES command; wraps the property dump in an html string for
   * ReleaseNotesDialog to display.
   */
  public void showSystemProperties() {
    StringBuffer s = new StringBuffer("<html>");
    s.append(SysdumpUtil.getSystemProperties(true) + "<br>");
    ReleaseNotesDialog.showSystemProperties(s);
  }

  /**
   * Plays a click after copying as audible confirmation.
   */
  public void copyButtonActionPerformed(String sFinal) {
    ClipboardUtil.copyText(sFinal);
    SoundUtil.click();
  }
}
