package com.zaldaza.lib.file;

import com.zaldaza.Prefs;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.fjml.types.enumerations.Repository;
import com.zaldaza.lib.fjserver.model.FJServerBrowserController;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.labarchives.LabArchivesFile;
import com.zaldaza.lib.labarchives.ui.EntryChooserDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for files of a workspace in the repository the request calls for: the local file
 * system, a FensaZa server or LabArchives.
 */
public class FileChooserMethods
{
	public static final DictKey CHOOSE_REPOSITORY = new DictKey("fj.repo.choose");

	private final SWorkspace fWorkspace;

	public FileChooserMethods(SWorkspace ws)
	{
		fWorkspace = ws;
	}

	/**
	 * The first file chosen, or null when none was.
	 */
	public FJFileRef askUserFindFile(FileChooserRequest request)
	{
		return ArrayUtil.first(askUserFindFiles(request));
	}

	/**
	 * The files chosen, or null when the user cancelled or, when saving a template to a server,
	 * the server's own dialog did the work.
	 */
	public List<FJFileRef> askUserFindFiles(FileChooserRequest request)
	{
		Repository repo = chooseRepository(request);
		// The user cancelled the choice of repository.
		if (repo == null)
			return null;
		switch (repo)
		{
		case FJSERVER:
			// The controller's result is passed on as is, including null when its own dialog did
			// the saving.
			return FJServerBrowserController.handleFileChooserRequest(request, fWorkspace, null, null);
		case LABARCHIVES:
			List<LabArchivesFile> entries = EntryChooserDialog.chooseFiles(request);
			// Copied into a new list to widen the element type to FJFileRef.
			return entries == null ? null : new ArrayList<FJFileRef>(entries);
		// The local file system and any repository without a case of its own.
		default:
			List<File> files = SDialogs.askUserFiles(request);
			// Copied for the same widening as above.
			return files == null ? null : new ArrayList<FJFileRef>(LocalFile.convert(files));
		}
	}

	/**
	 * A LabArchives start location keeps to LabArchives. Otherwise the local file system is used
	 * unless the prefs enable remote choosers; then the prefs' default repository for opening or
	 * saving is used, and when that is "ask" the user picks one (null when cancelled).
	 */
	private Repository chooseRepository(FileChooserRequest request)
	{
		// Checked first, so a LabArchives start location never falls back to local files, even
		// headless or with remote choosers off.
		if (request.startLocation instanceof LabArchivesFile)
			return Repository.LABARCHIVES;
		SApplication<?> app = ApplicationInfo.getApplication();
		Prefs prefs = app == null ? null : app.getPrefs();
		// Boolean.TRUE.equals counts a missing (null) preference as off. Headless sessions never
		// get to the repository dialog.
		if (prefs == null || SDialogs.isHeadless() || !Boolean.TRUE.equals(prefs.get(PrefsFJML.Repositories.enableRemoteChoosers)))
			return Repository.LOCAL_FILESYSTEM;
		Repository repo = prefs.get(request.saveFile ? PrefsFJML.Repositories.defaultSaveRepo : PrefsFJML.Repositories.defaultOpenRepo);
		if (repo != Repository.ASK)
			return repo;
		Repository[] choices = request.saveFile ? Repository.getSaveableRepositories() : Repository.getOpenableRepositories();
		// The local file system is the preselected choice.
		return SDialogs.askUserChoice(request.parentComponent, CHOOSE_REPOSITORY, request.getTitle(), Repository.LOCAL_FILESYSTEM, choices);
	}
}
