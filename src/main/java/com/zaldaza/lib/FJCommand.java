/*
 * Lists the application's UI commands, each pairing an action-command string with an optional
 * icon. Most strings are resource keys, but the last two constants carry literal English labels.
 * Icons are built while the enum initializes, by calling the application singleton's icon utility,
 * so SApplication.getInstance() must be ready before FJCommand is first touched. match compares a
 * candidate string with the stored command exactly.
 */
package com.zaldaza.lib;

import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.gui.actions.ActionCommand;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

/**
 * A command used by fensaza, that an actionCommand can be associated with.
 *
 */
public enum FJCommand implements ActionCommand {
	/**
	 * Constants with two arguments get an icon built during class initialization; single-argument
	 * ones have a null icon.
	 */
	SAVE("fj.action.save", SApplication.getInstance().getIconUtil().makeSaveIcon()),
	SaveAs("fj.action.saveas", SApplication.getInstance().getIconUtil().makeSaveIcon()),
	ExportWorkspace("fj.action.exportworkspace", SApplication.getInstance().getIconUtil().makeExportWorkspaceIcon()),
	DontSave("fj.action.dontsave"),
	PRINT("fj.action.print", SApplication.getInstance().getIconUtil().makePrintIcon()),
	CLOSE("fj.action.close"),
    DONE("string.done"),
    NEXT("fj.action.next"),
    PREVIOUS("fj.action.previous"),
	WORKSPACE("fj.action.workspace", SApplication.getInstance().getIconUtil().makeHomeIcon()),
	ABOUT("fj.action.about"),
	NEW("fj.action.new", SApplication.getInstance().getIconUtil().makeDocumentIcon()),
	OPEN("fj.action.open", SApplication.getInstance().getIconUtil().makeOpenIcon()),
	HTML("fj.action.html"),
	OpenLA("fj.action.openlabarchives"),

	QUIT("fj.action.quit", SApplication.getInstance().getIconUtil().makeQuitIcon()),
	CANCEL("string.cancel"),
	CancelAll("string.cancelall"),
	OK("string.ok"),
	/**
	 * HELP and HELP_NOICON share the key "string.help" and differ only in whether an icon is
	 * present.
	 */
	HELP("string.help", SApplication.getInstance().getIconUtil().makeHelpIcon()),
	HELP_NOICON("string.help"),
	YES("string.yes"),
	NO("string.confirmation.refuse"),
	PrefsReset("prefs.panel.reset"),
	CUT("le.action.cut", SApplication.getInstance().getIconUtil().makeCutIcon()),
	COPY("le.action.copy", SApplication.getInstance().getIconUtil().makeCopyIcon()),
	PASTE("le.action.paste", SApplication.getInstance().getIconUtil().makePasteIcon()),
	CLEAR("fj.action.clear", SApplication.getInstance().getIconUtil().makeClearIcon()), 
	SelectAll("le.action.selectall", SApplication.getInstance().getIconUtil().makeSelectAllIcon()),

	ADD("fj.action.add"),
    DUPLICATE("fj.action.duplicate"),
	DELETE("fj.action.delete"),
	RENAME("fj.action.rename"),

	UNDO("fj.action.undo", SApplication.getInstance().getIconUtil().makeUndoIcon()),
	REDO("fj.action.redo", SApplication.getInstance().getIconUtil().makeRedoIcon()),
	NOTES("dlog.about.window.notes"),
	JVMPROPERTIES("dlog.about.window.jvmproperties"),
	CHOOSE("fj.string.choose"),
	APPLY("fj.string.apply"),
    PrefsShowAll("prefs.panel.showall"),
	PrefsShowNext("prefs.panel.show.next", SApplication.getInstance().getIconUtil().makeNavRightIcon()),
	PrefsShowPrev("prefs.panel.show.prev", SApplication.getInstance().getIconUtil().makeNavLeftIcon()),
	CHANGELOCALEMENU("fj.locale.changemenu"),
	/** Editing custom font from format ad-hoc menu. */
	EDITFONT("ws.format.editfont", SApplication.getInstance().getIconUtil().makeEditFontIcon()),
	/** Select custom font size from Format ad-hoc menu. */
	FONTSIZE("ws.format.fontsize", SApplication.getInstance().getIconUtil().makeFontSizeIcon()),
	/** Enter new license number. */
	LICENSE("ws.settings.license"),
	PREFS("ws.settings.prefs", SApplication.getInstance().getIconUtil().makePrefsIcon()),
	CUSTOMIZE("toolbar.customized.customize"),
	BUTTON("toolbar.customized.button"),
    NEWINVX("dlog.about.window.newinvx"),
	MakeMovie("dlog.makemovie.makemovie"),
	PURCHASE("fj.action.purchase"),
	AllocateToSamples("fj.string.allocatetosamples"),
	AllocateToFirstSample("fj.string.allocatetofirstsample"),
	DeleteEntirely("fj.string.delentirely"),
	INSERT("dlog.gridinsert.insert"),
	STAT_CHANNEL("fj.stat.channel.select"),
	/**
	 * Unlike the other constants, these two pass display text instead of a resource key, so their
	 * match strings are those full labels.
	 */
	OPENFROMENVOY("Open From BD Research Cloud", SApplication.getInstance().getIconUtil().makeOpenFromEnvoyIcon()),
	SaveAsToEnvoy("Save As Workspace to BD Research Cloud (WSP)", SApplication.getInstance().getIconUtil().makeSaveToEnvoyIcon()),
	;

	private final String actionCommand;
	/**
	 * Not final, but it is assigned only in the constructors.
	 */
	private ResizableIcon icon;
	
	/**
	 * getResizableIcon returns null for constants built this way, so callers must handle a missing
	 * icon.
	 */
	private FJCommand(String name) {
		actionCommand = name;		
		icon = null;
	}
	private FJCommand(String name, ResizableIcon	resizableIcon) {
		actionCommand = name;
		icon = resizableIcon;
	}

	@Override
	public boolean match(String cmd) {
		// Case-sensitive and exact; a null cmd gives false, and "string.help" matches both HELP
		// and HELP_NOICON.
		return actionCommand.equals(cmd);
	}
	@Override
	public String getActionCommand() {
		return actionCommand;
	}
	@Override
	public ResizableIcon getResizableIcon() {
		return icon;
	}
}
