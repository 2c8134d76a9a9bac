/*
 * Static helpers that show modal Swing dialogs (messages, yes/no questions, text input, choice
 * lists and file choosers) and return what the user picked. Most message variants funnel into
 * QDialog.showDialog and share the static sLastPrompt/sLastPromptTime pair, so an identical prompt
 * repeated within two seconds is dropped. Question variants can offer a don't-ask checkbox whose
 * state is read back from QDialog.prefStorage and, for confirm and the notify variant that takes a
 * DictKey and a Component, an earlier don't-ask choice in the application prefs skips the dialog.
 * The file-chooser wrappers each build a FileChooserRequest and hand it to askUserFiles, which
 * runs the chooser on the event dispatch thread. When isHeadless() is true, most entry points log
 * the text or return a fixed answer instead of opening a window.
 */
package com.zaldaza.lib.dialogs;

import com.obberex.swing.QDialog;
import com.obberex.window.WindowDragger;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.FileChooserRequest;
import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.file.LocalFile;
import com.zaldaza.lib.file.ui.FJFileChooser;
import com.zaldaza.lib.gui.FocusSelector;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.gui.window.WindowManager;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.ErrorKey;
import com.zaldaza.lib.i18n.FormatKey;
import com.zaldaza.lib.logging.Log;
import com.zaldaza.lib.prefs.HomeEnv;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class SDialogs {

	public static final int NOTHING_SELECTED = -1;

	public static final DictKey IO_METHOD_FILESYSTEM_TEXT = new DictKey("sdialog.method.local");
	public static final String IO_METHOD_LABARCHIVES_TEXT = "LabArchives";
	public static final String IO_METHOD_FTP_TEXT = "FTP";
	public static final String IO_METHOD_HTTP_TEXT = "HTTP";

	private static final ErrorKey AUTHFAIL = new ErrorKey("sdialog.error.authfail");
	private static final FormatKey MEMWARNING = new FormatKey("sdialog.memory.warning");
	private static final ErrorKey BADTYPE = new ErrorKey("sdialog.error.badtype");
	private static final DictKey MEMLIMIT = new DictKey("sdialog.memory.limit");
	private static final DictKey NOTIFY = new DictKey("dlog.type.notification");
	private static final DictKey ERROR = new DictKey("dlog.type.error");
	private static final DictKey WARN = new DictKey("dlog.type.warning");
	private static final DictKey CONFIRM = new DictKey("dlog.type.confirmation");
	private static final DictKey Yes = new DictKey("string.yes");
	private static final DictKey No = new DictKey("string.confirmation.refuse");

	public static final DictKey LOAD = new DictKey("sdialog.missingfile.load");

	/**
	 * Once forceHeadless sets this, nothing in this class clears it, so isHeadless stays true for
	 * the rest of the run.
	 */
	private static boolean gForceHeadless = false;

	/**
	 * Shared result slot: confirm, notifyNew and notifyNewTwo overwrite it with the checkbox state
	 * after each dialog they actually show; early returns leave the previous value in place.
	 */
	public static boolean dontaskagain;
	public static File lastWorkspaceDirectory;

	/**
	 * Call before using dialogs unattended.
	 * 
	 */
	public static void forceHeadless() {
		gForceHeadless = true;
	}

	public static boolean isHeadless() {
		return ApplicationInfo.isHeadless() || gForceHeadless;
	}

	/**
	 * Shows the authfail error message.
	 *
	 */
	public static void authFail() {
		// Clearing the remembered prompt afterwards means a second authentication failure right
		// after this one is not swallowed as a repeat.
		notify(AUTHFAIL);
		clearLastPrompt();
	}

	public static void clearLastPrompt() {
		sLastPrompt = "";
	}

	/**
	 * Runs notify on the EDT from another thread
	 * 
	 * @param msg
	 */
	public static void notifyOnEDT(final String msg) {
		// The message is captured in a Runnable and passed to SwingUtil.invokeOnEDT, so the
		// caller's thread never builds the dialog itself.
		Runnable runner = new Runnable() {
			public void run() {
				SDialogs.notify(msg);
			}
		};
		SwingUtil.invokeOnEDT(runner);
	}

	/**
	 * Displays an information message with an OK button.
	 *
	 */
	public static void notifyInfo(String msg, Component parentComponent) {
		notify(msg, QDialog.INFORMATION_MESSAGE, parentComponent);

	}

	public static void notify(ErrorKey err) {
		notify(err.getErrorMessage(), QDialog.ERROR_MESSAGE);
	}

	public static void notify(ErrorKey err, String s) {
		notify(err.getErrorMessage() + " " + s, QDialog.ERROR_MESSAGE);
	}

	/**
	 * Displays a message with an Ok button that closes only when the
	 * user clicks Ok.
	 *
	 */
	public static void notify(String prompt) {
		notify(prompt, QDialog.ERROR_MESSAGE);
	}

	public static void notify(ErrorKey err, Component parentComponent) {
		notify(err.getErrorMessage(), QDialog.ERROR_MESSAGE, parentComponent);
	}

	private static void notify(String prompt, int type) {
		notify(prompt, type, null);
	}

	public static void notify(ErrorKey err, int type) {
		notify(err.getErrorMessage(), type, null);
	}

	/**
	 * Shows the prompt in an information dialog, unless the same prompt was
	 * just shown (see setPrompt).
	 * 
	 * @param prompt
	 * @param type
	 * @param parentComponent
	 */
	public static void notify(String prompt, int type, Component parentComponent) {
		// Headless runs only log the text; the repeat check below is not reached, so suppression
		// state is untouched.
		if (isHeadless()) {
			Log.info(prompt);
			return;
		}

		if (setPrompt(prompt))
			return;

		// The component is mapped to its frame through WindowManager so the dialog is owned by a
		// top-level window; a null component is passed through as is.
		Frame parentFrame = WindowManager.getFrame(parentComponent);
		QDialog.showDialog(parentFrame, getTitle(QDialog.INFORMATION_MESSAGE), QDialog.INFORMATION_MESSAGE, null, prompt, null, // iconFile
				null, // helpURL
				null, // hotBoxURLsKey
				QDialog.OK_OPTION, QDialog.OK_OPTION, null, // don't ask again
															// key
				null);
	}

	public static void notify(String prompt, int type, Window window) {
		if (isHeadless()) {
			Log.info(prompt);
			return;
		}

		if (setPrompt(prompt))
			return;

		QDialog.showDialog(window, getTitle(QDialog.INFORMATION_MESSAGE), QDialog.INFORMATION_MESSAGE, null, prompt, null, // iconFile
				null, // helpURL
				null, // hotBoxURLsKey
				QDialog.OK_OPTION, QDialog.OK_OPTION, null, // don't ask again
															// key
				null);
	}

	public static void notify(DictKey prompt, Component parentComponent) {
		if (isHeadless()) {
			Log.info(prompt.lookup());
			return;
		}
		// The repeat check runs before the don't-ask check, so even a prompt skipped by preference
		// becomes the remembered last prompt.
		if (setPrompt(prompt.lookup()))
			return;

		// A JFrame is used directly as the owner; any other component is resolved through
		// WindowManager.
		Frame parentFrame = ((parentComponent instanceof JFrame) ? (Frame) parentComponent : WindowManager.getFrame(parentComponent));

		String dontAskKey = prompt.getKeyString();
		if (ApplicationInfo.getApplication().getPrefs().isDialogDontAsk(prompt.getKeyString()))
			return;

		// Passing the key string as the don't-ask key makes QDialog offer the checkbox and record
		// its state in QDialog.prefStorage under that same key.
		int yesOrNo = QDialog.showDialog(parentFrame, getTitle(QDialog.INFORMATION_MESSAGE), QDialog.INFORMATION_MESSAGE, null, prompt.lookup(), null, // iconFile
				null, // helpURL
				null, // hotBoxURLsKey
				QDialog.OK_OPTION, QDialog.OK_OPTION, dontAskKey, // don't ask
																	// again
																	// key
				null);

		String prefValue = QDialog.prefStorage.get(prompt.getKeyString());
		// A key the dialog never wrote to is treated as an unticked checkbox.
		if (prefValue == null) {
			prefValue = "false";
		}

		// The checkbox state stored by the dialog is what gets saved as the don't-ask preference
		// for this key.
		if (prefValue.equals("true"))
			ApplicationInfo.getApplication().getPrefs().setDialogDontAsk(prompt.getKeyString(), yesOrNo);
	}

	public static void notify(String prompt, String helpURL) {
		if (isHeadless()) {
			Log.info(prompt);
			return;
		}
		if (setPrompt(prompt))
			return;

		QDialog.showDialog(null, getTitle(QDialog.INFORMATION_MESSAGE), QDialog.INFORMATION_MESSAGE, null, prompt, null, // iconFile
				helpURL, // helpURL
				null, // hotBoxURLsKey
				QDialog.OK_OPTION, QDialog.OK_OPTION, null, // don't ask again
															// key
				null);
	}

	@Deprecated
	public static void notifyForce(DictKey prompt) {
		notifyForce(prompt, QDialog.ERROR_MESSAGE);
	}

	@Deprecated
	public static void notifyForce(DictKey prompt, int type) {
		notifyForce(prompt, type, null);
	}

	public static void notifyForce(DictKey prompt, int type, Component parentComponent) {
		notifyForce(prompt.lookup(), type, parentComponent);
	}

	/**
	 * keep javadoc for notify if you change it
	 * 
	 * @param prompt
	 * @param type
	 * @param parentComponent
	 */
	public static void notifyForce(String prompt, int type, Component parentComponent) {
		// Unlike notify, headless mode here returns without logging anything.
		if (isHeadless())
			return;

		Frame parentFrame = WindowManager.getFrame(parentComponent);
		QDialog.showDialog(parentFrame, getTitle(QDialog.INFORMATION_MESSAGE), QDialog.INFORMATION_MESSAGE, null, prompt, null, // iconFile
				null, // helpURL
				null, // hotBoxURLsKey
				QDialog.OK_OPTION, QDialog.OK_OPTION, null, // don't ask again
															// key
				null);
	}

	public static void showAuthError(ErrorKey err, int type, Component parentComponent) {
		if (isHeadless()) {
			Log.info(err.lookup());
			return;
		}
		// The looked-up error text goes in the argument slot before the message body, while the
		// body is the first error argument as a string, or empty when the key has no arguments.
		String prompt = err.lookup();
		String detail = "";
		Frame parentFrame = WindowManager.getFrame(parentComponent);
		if (err.getArgs().length > 0)
			detail = err.getArgs()[0].toString();

		QDialog.showDialog(parentFrame, getTitle(QDialog.INFORMATION_MESSAGE), QDialog.INFORMATION_MESSAGE, prompt, detail, null, // iconFile
				null, // helpURL
				null, // hotBoxURLsKey
				QDialog.OK_OPTION, QDialog.OK_OPTION, null, // don't ask again
															// key
				null);
	}

	/**
	 * Text and time of the last prompt that reached setPrompt; sLastPrompt starts null, so the
	 * first prompt never matches it.
	 */
	static private String sLastPrompt;
	static private long sLastPromptTime;
	static private final long PROMPT_SUPPRESSION_DURATION = 2000;

	/**
	 * Checks if the same promt is trying to be shown right away and doesn't show
	 * it again if so. The same message may still be shown again after a couple
	 * of seconds.
	 * 
	 * @param prompt
	 * @return
	 */
	private static boolean setPrompt(String prompt) {

		// The timestamp is updated even when the prompt is suppressed, so a prompt repeated every
		// 1.5 seconds stays hidden: shown at 0, dropped at 1500 (gap 1500), dropped again at 3000
		// (gap 1500 since the last attempt).
		long now = System.currentTimeMillis();
		long timeSinceLast = now - sLastPromptTime;
		sLastPromptTime = now;

		final boolean DEBUG = false;
		// A null prompt throws NullPointerException here; the DEBUG constant, when true, disables
		// suppression entirely.
		if (prompt.equals(sLastPrompt) && !DEBUG && (timeSinceLast < PROMPT_SUPPRESSION_DURATION))
			return true;
		sLastPrompt = prompt;
		return false;
	}

	public static void notify(String prompt, String dialogTitle, String helpURL) {
		if (isHeadless()) {
			Log.info(prompt);
			return;
		}
		if (setPrompt(prompt))
			return;

		QDialog.showDialog(null, dialogTitle, QDialog.INFORMATION_MESSAGE, null, prompt, null, // iconFile
				helpURL, // helpURL
				null, // hotBoxURLsKey
				QDialog.OK_OPTION, QDialog.OK_OPTION, null, // don't ask again
															// key
				null);
	}

	public static void notify(ErrorKey err, String dialogTitle, String helpURL) {
		// These ErrorKey variants consult only the repeat check before showing the dialog with the
		// caller's title and help link.
		if (setPrompt(err.getErrorMessage()))
			return;

		QDialog.showDialog(null, dialogTitle, QDialog.INFORMATION_MESSAGE, null, err.getErrorMessage(), null, // iconFile
				helpURL, // helpURL
				null, // hotBoxURLsKey
				QDialog.OK_OPTION, QDialog.OK_OPTION, null, // don't ask again
															// key
				null);
	}

	public static void notify(ErrorKey err, DictKey dialogTitleKey, String helpURL) {
		if (setPrompt(err.getErrorMessage()))
			return;

		QDialog.showDialog(null, dialogTitleKey.lookup(), QDialog.INFORMATION_MESSAGE, null, err.getErrorMessage(), null, // iconFile
				helpURL, // helpURL
				null, // hotBoxURLsKey
				QDialog.OK_OPTION, QDialog.OK_OPTION, null, // don't ask again
															// key
				null);
	}

	public static void notify(ErrorKey err, Window owner, String helpURL) {
		if (setPrompt(err.getErrorMessage()))
			return;

		QDialog.showDialog(owner, getTitle(QDialog.INFORMATION_MESSAGE), QDialog.INFORMATION_MESSAGE, null, err.getErrorMessage(), null, // iconFile
				helpURL, // helpURL
				null, // hotBoxURLsKey
				QDialog.OK_OPTION, QDialog.OK_OPTION, null, // don't ask again
															// key
				null);
	}

	/**
	 * Sets the preference to not ask the dialog again. keep this in mind if you
	 * change this
	 *
	 */
	public static boolean confirm(DictKey keyToFile, boolean dontask) {
		return confirm(keyToFile, dontask, null);
	}

	public static boolean notifyNew(DictKey prompt) {
		// A key already marked don't-ask returns true without showing or logging anything, before
		// the headless check is reached.
		if (ApplicationInfo.getApplication().getPrefs().isDialogDontAsk(prompt.getKeyString()))
			return true;

		if (isHeadless()) {
			Log.info(prompt.getKeyString());
			return true;
		}

		String dontAskKey = prompt.getKeyString();

		int yesOrNo = QDialog.showDialog(null, getTitle(QDialog.INFORMATION_MESSAGE), QDialog.INFORMATION_MESSAGE, null, prompt.lookup(), null, // iconFile
				null, // helpURL
				null, // hotBoxURLsKey
				QDialog.OK_OPTION, QDialog.OK_OPTION, dontAskKey, // don't ask
																	// again
																	// key
				null);

		// The checkbox state is copied into the static dontaskagain flag for the caller; a missing
		// entry counts as false.
		String prefValue = QDialog.prefStorage.get(prompt.getKeyString());

		dontaskagain = "true".equals(prefValue);

		return yesOrNo == QDialog.YES_OPTION;
	}

	/**
	 * Used to return true/false depending on we want to save or not. similar to
	 * notifynew(keystring)
	 * 
	 * @param prompt
	 * @return
	 */
	public static boolean notifyNewTwo(DictKey prompt) {
		if (isHeadless()) {
			Log.info(prompt.getKeyString());
			return true;
		}

		if (ApplicationInfo.getApplication().getPrefs().isDialogDontAsk(prompt.getKeyString()))
			return true;

		String dontAskKey = prompt.getKeyString();

		int yesOrNo = QDialog.showDialog(null, getTitle(QDialog.INFORMATION_MESSAGE), QDialog.INFORMATION_MESSAGE, null, prompt.lookup(), null, // iconFile
				null, // helpURL
				null, // hotBoxURLsKey
				QDialog.OK_OPTION, QDialog.OK_OPTION, dontAskKey, // don't ask
																	// again
																	// key
				null);

		String prefValue = QDialog.prefStorage.get(prompt.getKeyString());

		dontaskagain = "true".equals(prefValue);

		return yesOrNo == QDialog.OK_OPTION;
	}

	/**
	 * Sets the preference to not ask the dialog again. keep this in mind if you
	 * change this
	 *
	 */
	public static boolean confirm(DictKey prompt, boolean dontask, Window owner) {
		// The prefs null check lets confirm run before application preferences exist; any key
		// already marked don't-ask is answered true without a dialog.
		if (ApplicationInfo.getApplication().getPrefs() != null && ApplicationInfo.getApplication().getPrefs().isDialogDontAsk(prompt.getKeyString()))
			return true;

		if (isHeadless()) {
			Log.info(prompt.getKeyString());
			return true;
		}

		// The checkbox is offered only when dontask is true; prefStorage is still read afterwards,
		// so dontaskagain reflects whatever is stored under the key.
		String dontAskKey = dontask ? prompt.getKeyString() : null;

		int yesOrNo = QDialog.showDialog(owner, getTitle(QDialog.QUESTION_MESSAGE), QDialog.QUESTION_MESSAGE, null, prompt.lookup(), null, // iconFile
				null, // helpURL
				null, // hotBoxURLsKey
				QDialog.YES_NO_OPTION, QDialog.YES_OPTION, dontAskKey, // don't
																		// ask
																		// again
																		// key
				null);

		String prefValue = QDialog.prefStorage.get(prompt.getKeyString());
		if (prefValue == null)
			prefValue = "false";
		dontaskagain = prefValue.equals("true");

		// Only an explicit Yes counts; No or closing the dialog gives false.
		return yesOrNo == QDialog.YES_OPTION;
	}

	public static boolean confirm(DictKey toFile) {
		// Single-key overload: offers the don't-ask checkbox and uses the application frame lookup
		// that QDialog applies to a null owner.
		return confirm(toFile, true);
	}

	public static boolean confirm(String toShow, DictKey toFile) {
		return confirm(toFile, true);
	}

	public static boolean confirm(DictKey toFile, Window owner) {
		// Unlike the other overloads this one passes dontask as false, so no checkbox is offered.
		return confirm(toFile, false, owner);
	}

	public static boolean confirm(String toShow, DictKey toFile, Window owner) {
		return confirm(toFile, true, owner);
	}

	public static int yesNoCancel(DictKey prompt, Window owner) {
		return yesNoCancel(prompt.lookup(), owner);
	}

	public static int yesNoCancel(String prompt, Window owner) {
		// Returns QDialog's code for the pressed button, so callers compare it with
		// QDialog.YES_OPTION and its siblings; this path has no headless or repeat check.
		return QDialog.showDialog(owner, getTitle(QDialog.QUESTION_MESSAGE), QDialog.QUESTION_MESSAGE, null, prompt, null, // iconFile
				null, // helpURL
				null, // hotBoxURLsKey
				QDialog.YES_NO_CANCEL_OPTION, QDialog.YES_OPTION, null, // don't
																		// ask
																		// again
																		// key
				null);
	}

	public static int yesNoCancel(String prompt, Component parentComponent) {
		Window parentFrame = WindowManager.getFrame(parentComponent);
		return yesNoCancel(prompt, parentFrame);
	}

	/**
	 * Maps a dialog type to its localized title; callers in this class pass only
	 * INFORMATION_MESSAGE or QUESTION_MESSAGE, and any unlisted type throws
	 * IllegalArgumentException.
	 */
	private static String getTitle(int dialogType) {
		if (dialogType == QDialog.PLAIN_MESSAGE)
			return "";

		if (dialogType == QDialog.INFORMATION_MESSAGE)
			return NOTIFY.lookup();
		if (dialogType == QDialog.ERROR_MESSAGE)
			return ERROR.lookup();
		if (dialogType == QDialog.WARNING_MESSAGE)
			return WARN.lookup();
		if (dialogType == QDialog.QUESTION_MESSAGE)
			return CONFIRM.lookup();

		throw new IllegalArgumentException(BADTYPE.getErrorMessage());
	}

	public static String ask(DictKey key, DictKey defaultAnswer, Component owner) {
		return ask(key.lookup(), defaultAnswer.lookup(), owner);
	}

	public static String ask(DictKey key, String defaultAnswer, Component owner) {
		return ask(key.lookup(), defaultAnswer, owner);
	}

	public static String ask(String prompt, String defaultAnswer, Component owner) {
		// Focus is requested again in addNotify because the field only becomes focusable once the
		// dialog has made it displayable.
		JTextField textField = new JTextField() {
			public void addNotify() {
				super.addNotify();
				requestFocus();
			}
		};
		if (defaultAnswer != null)
			textField.setText(defaultAnswer);
		textField.addFocusListener(new FocusSelector(textField));
		textField.requestFocus();

		int returnValue = QDialog.showDialog(WindowManager.getFrame(owner), getTitle(QDialog.QUESTION_MESSAGE), QDialog.QUESTION_MESSAGE, null, prompt, textField, // iconFile
				null, // helpURL
				null, // hotBoxURLsKey
				QDialog.OK_CANCEL_OPTION, QDialog.OK_OPTION, null, // don't ask
																	// again
																	// key
				null);

		// OK returns the typed text, which may be empty; Cancel or closing returns null.
		return returnValue == QDialog.OK_OPTION ? textField.getText() : null;
	}

	public static String getHomeFolder() {
		return HomeEnv.getInstance().getUserDocumentsFolder();
	}

	public static File askUserSaveFile(File directory, DictKey name, String extension, DictKey dialogTitle, JFrame frame) {
		return askUserSaveFile(directory, name.lookup(), extension, dialogTitle, frame);
	}

	public static File askUserSaveFile(File directory, String name, String extension, DictKey dialogTitle, Component parent) {
		// The suggested name is cleaned, made unique against existing entries in the directory,
		// then stripped back to its base name for the chooser's name field.
		name = FileUtil.removeUnsafeChars(name);
		name = FileUtil.uniqueName(FileUtil.concat(directory, name));

		name = FileUtil.getBasename(name);

		// A null directory gives a null start location, which askUserFiles replaces with the
		// user's documents folder.
		FJFileRef dirRef = directory == null ? null : new LocalFile(directory);

		FileChooserRequest request = FileChooserRequest.save(parent, dialogTitle, name, dirRef, null, extension);

		return ArrayUtil.first(askUserFiles(request));
	}

	/**
	 * Shows a file chooser for the request. Returns null when headless or when
	 * the user cancels.
	 *
	 */
	public static List<File> askUserFiles(FileChooserRequest request) {
		if (SDialogs.isHeadless())
			return null;

		FJFileChooser chooser = new FJFileChooser();
		chooser.setDialogTitle(request.getTitle().lookup());

		// Set the default directory. If none set, use home dir.
		File directory = null;
		// A start location that is a file is replaced by its parent directory, so the chooser
		// opens beside it.
		if (request.startLocation instanceof LocalFile) {
			directory = FileUtil.resolveFilePath(request.startLocation.getLocalFile());
			if (directory.isFile())
				directory = directory.getParentFile();
		}
		if (directory == null)
			directory = new File(getHomeFolder());

		// An over-long path leaves the chooser at its own default directory and prints the path to
		// standard output.
		if (!FileUtil.isFilePathTooLong(directory))
			chooser.setCurrentDirectory(directory);
		else
			System.out.println("Could not set current directory\n" + directory.getAbsolutePath());

		if (request.saveFile) {
			// In save mode the visible filter accepts only directories, so existing files are
			// hidden while browsing; the request's filter goes to setSaveFilter and the accept-all
			// entry is removed.
			chooser.setFileFilter(new FileFilter() {
				public String getDescription() {
					return "";
				}

				public boolean accept(File inFile) {
					return inFile.isDirectory();
				}
			});
			chooser.setSaveFilter(request.filter);
			chooser.setAcceptAllFileFilterUsed(false);
		} else {
			chooser.addChoosableFileFilter(request.filter);
			chooser.setFileFilter(request.filter);
		}

		int mode = JFileChooser.FILES_AND_DIRECTORIES;
		// directoriesOnly is checked last and wins, so a request with both flags true gets
		// DIRECTORIES_ONLY; with neither, both files and folders can be picked.
		if (request.filesOnly)
			mode = JFileChooser.FILES_ONLY;
		if (request.directoriesOnly)
			mode = JFileChooser.DIRECTORIES_ONLY;
		chooser.setFileSelectionMode(mode);

		chooser.setMultiSelectionEnabled(request.multiple);

		if (request.approveButton != null)
			chooser.setApproveButtonText(request.getApproveButton().lookup());

		if (request.saveFile) {
			if (!StringUtil.isEmpty(request.defaultFilename)) {
				// The chooser doesn't act like it's even applied, so instead of
				// directory we provide a full file path
				chooser.setSelectedFile(new File(directory, request.defaultFilename));
			}
		}

		int result;
		// The chooser must run on the event dispatch thread; from any other thread invokeAndWait
		// blocks the caller until the modal chooser closes.
		if (SwingUtilities.isEventDispatchThread()) {
			result = (request.saveFile ? chooser.showSaveDialog(request.parentComponent) : chooser.showOpenDialog(request.parentComponent));
		} else {
			// The anonymous Runnable cannot assign a local int, so the button code is passed back
			// through this holder.
			final AtomicInteger aResult = new AtomicInteger();
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						aResult.set((request.saveFile ? chooser.showSaveDialog(request.parentComponent) : chooser.showOpenDialog(request.parentComponent)));
					}
				});
			} catch (Exception e) {
				// Interruption or an exception thrown inside the chooser is printed and treated
				// like a cancel.
				e.printStackTrace();
				return null;
			}
			result = aResult.get();
		}

		// Cancel, close or a chooser error all produce null rather than an empty list.
		if (result != JFileChooser.APPROVE_OPTION)
			return null;

		// Multiple selection is honoured only when opening; a save always yields a one-element
		// list.
		if (request.multiple && !request.saveFile) {
			return Arrays.asList(chooser.getSelectedFiles());
		} else {
			File file = chooser.getSelectedFile();
			if (request.saveFile && request.saveFile) {
				FileUtil.ensureParentExists(file);
			}

			return Arrays.asList(file);
		}
	}

	public static File askUserDirectory(File directory, DictKey dialogTitle, boolean saving) {
		FJFileRef dirRef = directory == null ? null : new LocalFile(directory);

		FileChooserRequest request = saving ? FileChooserRequest.save(null, dialogTitle, null, dirRef, null) : FileChooserRequest.open(null, dialogTitle, null, dirRef, null);

		// The directory flags are set after the factory call, so the request always selects
		// folders only regardless of its defaults.
		request.filesOnly = false;
		request.directoriesOnly = true;
		return ArrayUtil.first(askUserFiles(request));
	}

	public static File askUserOpenFile(JFrame inFrame, File directory, DictKey inDescription, String... extensions) {
		return askUserOpenFile(inFrame, null, directory, inDescription, extensions);
	}

	public static File askUserOpenFile(JFrame inFrame, DictKey queryTitle, File directory, DictKey inDescription, String... extensions) {

		FJFileRef dirRef = directory == null ? null : new LocalFile(directory);

		FileChooserRequest request = FileChooserRequest.open(inFrame, queryTitle, null, dirRef, null, extensions);
		return ArrayUtil.first(askUserFiles(request));
	}

	public static void centerDialog(Dialog dlog) {
		WindowManager.centerWindow(dlog);
	}

	/**
	 * Declared as an inner (non-static) class, so creating one requires an enclosing SDialogs
	 * instance.
	 */
	public class CancelAllException extends Exception {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Warns about the memory limit for the given chart count and returns the
	 * chosen option.
	 *
	 */
	public static int doMemoryWarning(int chartCt) {
		// Headless returns 0, the same index the first option (Yes) would give.
		if (isHeadless())
			return 0;

		String msg = StringUtil.format(MEMWARNING, chartCt);
		// The result is the index of the chosen option, 0 for Yes and 1 for No, or
		// JOptionPane.CLOSED_OPTION (-1) when the window is closed; No is preselected as
		// options[1].
		Object[] options = { Yes, No };
		return JOptionPane.showOptionDialog(null, msg, MEMLIMIT.lookup(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
	}

	public static boolean setSheet(JFrame jFrame, Dialog dlog) {
		// Enable Mac minimize / maximize / resize ability
		if (jFrame != null && HomeEnv.isMac()) {
			// The modality type is set through QDialog.invoke, with the DOCUMENT_MODAL constant
			// fetched by class and field name through QDialog.get; the boolean tells the caller
			// whether it was applied.
			QDialog.invoke(Dialog.class, dlog, "setModalityType", new Object[] { QDialog.get("java.awt.Dialog$ModalityType", "DOCUMENT_MODAL") });
			return true;
		}

		return false;
	}

	public static void setSheet(Window jFrame, JDialog dialog) {
		// Enable Mac minimize / maximize / resize ability
		if (jFrame != null && HomeEnv.isMac() && QDialog.getMajorJavaVersion() >= 1.6) {
			// With an owner on a Mac, the dialog is made document-modal and marked through
			// root-pane client properties; in every other case a WindowDragger is built on its
			// content pane instead.
			dialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
			dialog.getRootPane().putClientProperty("Window.closeable", Boolean.TRUE);
			dialog.getRootPane().putClientProperty("apple.awt.documentModalSheet", Boolean.TRUE);
		} else {
			new WindowDragger(dialog.getContentPane());
		}
	}

	public static void setSheet(JFrame jFrame, JDialog dialog) {
		// The cast selects the Window overload; without it the call would resolve to this same
		// method and recurse forever.
		setSheet((Window) jFrame, dialog);
	}

	/**
	 * Package-visible static path that is only stored and returned here; any caller can overwrite
	 * it.
	 */
	static String sSaveLastFCSDir = null;

	public static void setLastFCSDirPath(String inPath) {
		sSaveLastFCSDir = inPath;
	}

	public static String getLastFCSDirPath() {
		return sSaveLastFCSDir;
	}
	
	/**
	 * This is a static method used to present a dialog to the user, offering the user a set of possible choices.
	 * 
	 * @param <T>
	 * @param parent
	 * @param prompt
	 * @param title
	 * @param default_
	 * @param choices
	 * @return
	 */
	public static <T> T askUserChoice(Component parent, DictKey prompt, DictKey title, T default_, T... choices) {
		// Returns the selected element, or null when the user cancels; the cast is unchecked
		// because showInputDialog returns Object.
		return (T) JOptionPane.showInputDialog(parent, prompt.lookup(), title.lookup(), JOptionPane.PLAIN_MESSAGE, null, choices, default_ );
	}
	
	public static <T> T askUserChoice(Component parent, String prompt, String title, T default_, T... choices) {
		return (T) JOptionPane.showInputDialog(parent, prompt, title, JOptionPane.PLAIN_MESSAGE, null, choices, default_ );
	}

}
