/*
 * Declares the keys and defaults of a preferences store as static final descriptor constants, with
 * one nested class per section. Each descriptor is built from its section's PATH, an attribute
 * name and, for most, a typed default value, so the whole set of keys is fixed when each class is
 * initialized. Nested classes are initialized on their own when first touched. Some defaults are
 * computed at that moment, namely the user documents folder and the default locale's country, so
 * they reflect the environment at first use rather than at each read.
 */
package com.zaldaza.lib.fjml;

import com.zaldaza.StringDefs;
import com.zaldaza.lib.fjml.types.BooleanAttributeDescriptor;
import com.zaldaza.lib.fjml.types.ColorAttributeDescriptor;
import com.zaldaza.lib.fjml.types.DoubleAttributeDescriptor;
import com.zaldaza.lib.fjml.types.FJFileAttributeDescriptor;
import com.zaldaza.lib.fjml.types.IntegerAttributeDescriptor;
import com.zaldaza.lib.fjml.types.ListElementDescriptor;
import com.zaldaza.lib.fjml.types.OverwritePolicyAttributeDescriptor;
import com.zaldaza.lib.fjml.types.ProxyConfigElementDescriptor;
import com.zaldaza.lib.fjml.types.RepositoryAttributeDescriptor;
import com.zaldaza.lib.fjml.types.SetDescriptor;
import com.zaldaza.lib.fjml.types.StringAttributeDescriptor;
import com.zaldaza.lib.fjml.types.URIAttributeDescriptor;
import com.zaldaza.lib.fjml.types.enumerations.OverWritePolicy;
import com.zaldaza.lib.fjml.types.enumerations.Repository;
import com.zaldaza.lib.prefs.HomeEnv;

import java.awt.Color;
import java.io.File;
import java.net.URI;
import java.util.Locale;

public class PrefsFJML implements StringDefs {

	/**
	 * Root section: PATH is empty, so root descriptors carry no prefix, while each named nested
	 * section uses its NAME followed by a slash as PATH.
	 */
	public static final String NAME = "Prefs";
	public static final String PATH = "";

	/**
	 * agreedLicenseX, authLevel and version use the two-argument constructor and so get no default
	 * value, unlike the booleans and folders around them.
	 */
	public static final StringAttributeDescriptor agreedLicenseX = new StringAttributeDescriptor(
			PATH, "agreedLicenseX");
	public static final StringAttributeDescriptor authLevel = new StringAttributeDescriptor(
			PATH, "authLevel");
	public static final BooleanAttributeDescriptor isQA = new BooleanAttributeDescriptor(
			PATH, "isQA", Boolean.FALSE);
	/**
	 * Each of the three directory descriptors calls getUserDocumentsFolder during static
	 * initialization, so HomeEnv.getInstance() must already work when PrefsFJML is first loaded;
	 * each call builds its own File object.
	 */
	public static final FJFileAttributeDescriptor lastSamplesDirectory = new FJFileAttributeDescriptor(
			PATH, "lastSamplesDirectory", getUserDocumentsFolder());
	public static final FJFileAttributeDescriptor lastWorkspaceDirectory = new FJFileAttributeDescriptor(
			PATH, "lastWorkspaceDirectory", getUserDocumentsFolder());
	public static final FJFileAttributeDescriptor lastExportDirectory = new FJFileAttributeDescriptor(
			PATH, "lastExportDirectory", getUserDocumentsFolder());
	public static final DoubleAttributeDescriptor version = new DoubleAttributeDescriptor(
			PATH, "version");
	public static final BooleanAttributeDescriptor writeDefaults = new BooleanAttributeDescriptor(
			PATH, "writeDefaults", Boolean.FALSE);
	public static final BooleanAttributeDescriptor skipSplash = new BooleanAttributeDescriptor(
			PATH, "skipSplash", Boolean.FALSE);

	/**
	 * Asks HomeEnv for the documents folder path and wraps it in a File; a null path is replaced
	 * first, so the result is never null and the directory defaults always receive a File,
	 * possibly an empty relative one.
	 */
	public static File getUserDocumentsFolder() {
		String dir = HomeEnv.getInstance().getUserDocumentsFolder();
		if (dir == null)
			dir = ""; // fall back to an empty path when no documents folder is known
		return new File(dir);
	}

	/**
	 * Unlike the other sections, this one has no NAME and its PATH is a lone slash rather than an
	 * empty string or a name with a slash.
	 */
	public static class DialogsDontAsk {
		public static final String PATH = "/";
		/**
		 * The set's items are described by an inner string descriptor with an empty path and the
		 * attribute name key; the final argument is an empty String array.
		 */
		public static final SetDescriptor<String> dontAsk = new SetDescriptor<String>(
				PATH, "DontAsk", "", new StringAttributeDescriptor("",
				"key"), new String[0]);
	}

	public static class Diagnostics {
		public static final String NAME = "Diagnostics";
		public static final String PATH = "Diagnostics/";
		/**
		 * The field is named delay but the stored key is actionDelay; only the string argument
		 * identifies the setting, so a field can be renamed freely, but changing the string points
		 * at a different key.
		 */
		public static final IntegerAttributeDescriptor delay = new IntegerAttributeDescriptor(
				PATH, "actionDelay", 2000);
		public static final BooleanAttributeDescriptor openRibbonMinimized = new BooleanAttributeDescriptor(
				PATH, "openRibbonMinimized", Boolean.FALSE);
	}

	public static class ThreeD {
		public static final String NAME = "ThreeD";
		public static final String PATH = "ThreeD/";
		/**
		 * The key string here is plotdefaultColor, and contourRes below is stored as
		 * contourResolution; as elsewhere, the string and not the field name is the key.
		 */
		public static final StringAttributeDescriptor plotdefColor = new StringAttributeDescriptor(
				PATH, "plotdefaultColor", "Spectrum");
		public static final ColorAttributeDescriptor backgroundColor = new ColorAttributeDescriptor(
				PATH, "backgroundColor", Color.WHITE);
		public static final ColorAttributeDescriptor foregroundColor = new ColorAttributeDescriptor(
				PATH, "foregroundColor", Color.BLACK);
		public static final ColorAttributeDescriptor textColor = new ColorAttributeDescriptor(
				PATH, "textColor", Color.BLACK);
		public static final IntegerAttributeDescriptor bubbleMaxEvents = new IntegerAttributeDescriptor(
				PATH, "bubbleMaxEvents", 1000);
		public static final IntegerAttributeDescriptor contourRes = new IntegerAttributeDescriptor(
				PATH, "contourResolution", 50);
	}

	public static class Language {
		public static final String NAME = "Language";
		public static final String PATH = "Language/";

		/**
		 * Default country is read from Locale.getDefault() once, when Language is first
		 * initialized; changing the default locale afterwards does not change this default.
		 */
		public static final StringAttributeDescriptor country = new StringAttributeDescriptor(
				PATH, "country", Locale.getDefault().getCountry());
	}

	public static class Performance {
		public static final String NAME = "Performance";
		public static final String PATH = "Performance/";
		/**
		 * useFastPreview and performMultiGateQueries pass primitive booleans, which are autoboxed
		 * to the same Boolean values the neighbouring fields pass explicitly.
		 */
		public static final BooleanAttributeDescriptor useFastPreview = new BooleanAttributeDescriptor(
				PATH, "useFastPreview", true);
		public static final BooleanAttributeDescriptor keepCacheDir = new BooleanAttributeDescriptor(
				PATH, "keepCacheDir", Boolean.FALSE);
		public static final IntegerAttributeDescriptor daysToKeepBDRCFiles = new IntegerAttributeDescriptor(
				PATH, "daysToKeepBDRCFiles", 90);
		public static final IntegerAttributeDescriptor fastPreviewSize = new IntegerAttributeDescriptor(
				PATH, "fastPreviewSize", 10000);

		// Used for command-line batch mode.
		public static final BooleanAttributeDescriptor cmdLineBatch = new BooleanAttributeDescriptor(
				PATH, "cmdLineBatch", Boolean.FALSE);
		/**
		 * The batch-mode path defaults to an empty string rather than to no value.
		 */
		public static final StringAttributeDescriptor cmdLinePath = new StringAttributeDescriptor(
				PATH, "cmdLinePath", "");

		public static final BooleanAttributeDescriptor performMultiGateQueries = new BooleanAttributeDescriptor(
				PATH, "performMultiGateQueries", false);
		public static final BooleanAttributeDescriptor cacheBooleanGates = new BooleanAttributeDescriptor(
				PATH, "cacheBooleanGates", Boolean.FALSE);
		public static final BooleanAttributeDescriptor updateNodesInBackground = new BooleanAttributeDescriptor(
				PATH, "updateNodesInBackground", Boolean.TRUE);
		public static final IntegerAttributeDescriptor connectionTimeout = new IntegerAttributeDescriptor(
				PATH, "connectionTimeout", 2000);
	}

	public static class Formats {
		public static final String NAME = "Formats";
		public static final String PATH = "Formats/";
		/**
		 * Default is the ASK constant of OverWritePolicy, held by an enum-specific descriptor
		 * rather than a string one.
		 */
		public static final OverwritePolicyAttributeDescriptor overwrite = new OverwritePolicyAttributeDescriptor(
				PATH, "overwrite", OverWritePolicy.ASK);
		public static final BooleanAttributeDescriptor clusterConcatenationParameter = new BooleanAttributeDescriptor(
				PATH, "clusterConcatenationParameter", Boolean.TRUE);
		public static final BooleanAttributeDescriptor concat = new BooleanAttributeDescriptor(
				PATH, "concat", Boolean.FALSE);
		public static final BooleanAttributeDescriptor fillHisto = new BooleanAttributeDescriptor(
				PATH, "fillHisto", Boolean.FALSE);

		public static final BooleanAttributeDescriptor useOfflineDocs = new BooleanAttributeDescriptor(
				PATH, "useOfflineDocs", Boolean.FALSE);
		public static final StringAttributeDescriptor offlineDocsPath = new StringAttributeDescriptor(
				PATH, "offlineDocsPath", "");
		public static final StringAttributeDescriptor naString = new StringAttributeDescriptor(
				PATH, "naString", "n/a");

	}

	public static class Repositories {
		public static final String NAME = "Repositories";
		public static final String PATH = "Repositories/";

		/**
		 * The key is labArchUser, shorter than the field name; each user and server field below
		 * uses its own key string and an empty default.
		 */
		public static final StringAttributeDescriptor labArchivesUser = new StringAttributeDescriptor(
				PATH, "labArchUser", "");
		public static final StringAttributeDescriptor bioBookUser = new StringAttributeDescriptor(
				PATH, "bioBookUser", "");

		public static final StringAttributeDescriptor immPortUser = new StringAttributeDescriptor(
				PATH, "immPortUser", "");

		public static final StringAttributeDescriptor labKeyUser = new StringAttributeDescriptor(
				PATH, "labKeyUser", "");
		public static final StringAttributeDescriptor labKeyServer = new StringAttributeDescriptor(
				PATH, "labKeyServer", "");

		public static final StringAttributeDescriptor cytoBankUser = new StringAttributeDescriptor(
				PATH, "cytoBankUser", "");
		public static final StringAttributeDescriptor cytoBankServer = new StringAttributeDescriptor(
				PATH, "cytoBankServer", "");

		public static final StringAttributeDescriptor cytoGenieUser = new StringAttributeDescriptor(
				PATH, "cytoGenieUser", "");
		public static final StringAttributeDescriptor cytoGenieServer = new StringAttributeDescriptor(
				PATH, "cytoGenieServer", "");

		/**
		 * No default is passed here, while the two repository choices below default to
		 * Repository.ASK.
		 */
		public static final BooleanAttributeDescriptor enableRemoteChoosers = new BooleanAttributeDescriptor(
				PATH, "enableRemoteChoosers");
		public static final RepositoryAttributeDescriptor defaultOpenRepo = new RepositoryAttributeDescriptor(
				PATH, "defaultOpenRepo", Repository.ASK);
		public static final RepositoryAttributeDescriptor defaultSaveRepo = new RepositoryAttributeDescriptor(
				PATH, "defaultSaveRepo", Repository.ASK);
	}

	public static class License {
		public static final String NAME = "License";
		public static final String PATH = "License/";
		public static final StringAttributeDescriptor serialNumber = new StringAttributeDescriptor(
				PATH, "serialNumber", "");
		public static final StringAttributeDescriptor offlineTimeStamp = new StringAttributeDescriptor(
				PATH, "offlineTimeStamp", "");
		public static final BooleanAttributeDescriptor useHTTPS = new BooleanAttributeDescriptor(
				PATH, "useHTTPS", Boolean.TRUE);
		/**
		 * The proxy settings are a child element named ProxyConfig under License/, built from only
		 * a path and an element name.
		 */
		public static final ProxyConfigElementDescriptor proxy = new ProxyConfigElementDescriptor(
				PATH, "ProxyConfig");
		/**
		 * The keys getnewversion and getnewbeta are all lowercase, unlike their field names;
		 * lookups must use these exact strings.
		 */
		public static final BooleanAttributeDescriptor getNewVersion = new BooleanAttributeDescriptor(
				PATH, "getnewversion", Boolean.TRUE);
		public static final BooleanAttributeDescriptor getNewBeta = new BooleanAttributeDescriptor(
				PATH, "getnewbeta", Boolean.FALSE);
		public static final BooleanAttributeDescriptor emailExceptionsToFensaZa = new BooleanAttributeDescriptor(
				PATH, "emailExceptionsToFensaZa", Boolean.TRUE);
		public static final StringAttributeDescriptor FensaZaSender = new StringAttributeDescriptor(
				PATH, "FensaZaSender", "");
		public static final StringAttributeDescriptor FensaZaRecipient = new StringAttributeDescriptor(
				PATH, "FensaZaRecipient", "bugreports@mail.example");
		public static final BooleanAttributeDescriptor betaOverride = new BooleanAttributeDescriptor(
				PATH, "betaOverride", Boolean.FALSE);
		public static final StringAttributeDescriptor betaToSkip = new StringAttributeDescriptor(
				PATH, "betaToSkip", "");
		public static final StringAttributeDescriptor versionToSkip = new StringAttributeDescriptor(
				PATH, "versionToSkip", "");
		public static final BooleanAttributeDescriptor showFLSMessage = new BooleanAttributeDescriptor(
				PATH, "showFLSMessage", Boolean.TRUE);

		/**
		 * userEmail and authType both default to an empty string.
		 */
		public static final StringAttributeDescriptor userEmail = new StringAttributeDescriptor(
				PATH, "userEmail", "");
		public static final StringAttributeDescriptor authType = new StringAttributeDescriptor(
				PATH, "authType", "");

		// Multiple FlowJos
		public static final BooleanAttributeDescriptor allowMultipleFensaZaPrograms = new BooleanAttributeDescriptor(
				PATH, "allowMultipleFensaZaPrograms", Boolean.FALSE);
	}

	public static class Workspace {
		public static final String NAME = "Workspace";
		public static final String PATH = "Workspace/";

		public static final BooleanAttributeDescriptor muteSounds = new BooleanAttributeDescriptor(
				PATH, "muteSounds", Boolean.FALSE);
		public static final BooleanAttributeDescriptor noProxyDialog = new BooleanAttributeDescriptor(
				PATH, "noProxyDialog", Boolean.FALSE);
	}

	public static class Logging {
		public static final String NAME = "Logging";
		public static final String PATH = "Logging/";

		/**
		 * sendLogs and writeLogs pass a null Boolean as default, unlike allowImmediateLogging,
		 * which passes Boolean.TRUE.
		 */
		public static final BooleanAttributeDescriptor sendLogs = new BooleanAttributeDescriptor(
				PATH, "sendLogs", null);
		public static final BooleanAttributeDescriptor writeLogs = new BooleanAttributeDescriptor(
				PATH, "writeLogs", null);
		public static final BooleanAttributeDescriptor allowImmediateLogging = new BooleanAttributeDescriptor(
				PATH, "allowImmediateLogging", Boolean.TRUE);
		public static final IntegerAttributeDescriptor saveDuration = new IntegerAttributeDescriptor(
				PATH, "saveDuration", -1);
		public static final IntegerAttributeDescriptor saveCount = new IntegerAttributeDescriptor(
				PATH, "saveCount", -1);
		/**
		 * postURL uses the two-argument constructor, so no default is given.
		 */
		public static final StringAttributeDescriptor postURL = new StringAttributeDescriptor(
				PATH, "postURL");
	}

	public static class WorkspacePaths {
		/**
		 * NAME is the singular WorkspacePath, unlike the class name, and PATH is NAME plus a
		 * slash.
		 */
		public static final String NAME = "WorkspacePath";
		public static final String PATH = "WorkspacePath/";

		/**
		 * This limit defaults to 25, while maxRecentWorkspaces in the next section defaults to 10.
		 */
		public static final IntegerAttributeDescriptor maxNumberCachedPaths = new IntegerAttributeDescriptor(
				PATH, "maxNumberCachedPaths", 25);
		/**
		 * The list element is named Paths; each item is read through an inner URI descriptor whose
		 * attribute is URI and whose path is empty, and the last argument is an empty URI array.
		 */
		public static final ListElementDescriptor<URI> datasetPaths = new ListElementDescriptor<URI>(
				PATH, "Paths", new URIAttributeDescriptor("", "URI"), new URI[0]);
	}

	public static class RecentWorkspaces {
		public static final String NAME = "RecentWorkspaces";
		public static final String PATH = "RecentWorkspaces/";

		public static final IntegerAttributeDescriptor maxRecentWorkspaces = new IntegerAttributeDescriptor(
				PATH, "maxRecentWorkspaces", 10);
		/**
		 * Same shape as datasetPaths, but the list element is named Files.
		 */
		public static final ListElementDescriptor<URI> uris = new ListElementDescriptor<URI>(
				PATH, "Files", new URIAttributeDescriptor("", "URI"), new URI[0]);
	}

	public static class FJServerBrowser {
		public static final String NAME = "FJServerBrowser";
		public static final String PATH = "FJServerBrowser/";
		public static final IntegerAttributeDescriptor x = new IntegerAttributeDescriptor(
				PATH, "x", 0);
		public static final IntegerAttributeDescriptor y = new IntegerAttributeDescriptor(
				PATH, "y", 0);
		/**
		 * width and height default to 600 and 500.
		 */
		public static final IntegerAttributeDescriptor width = new IntegerAttributeDescriptor(
				PATH, "width", 600);
		public static final IntegerAttributeDescriptor height = new IntegerAttributeDescriptor(
				PATH, "height", 500);
	}

	public static class Plugins {
		public static final String NAME = "Plugins";
		public static final String PATH = "Plugins/";

		public static final BooleanAttributeDescriptor doScan = new BooleanAttributeDescriptor(
				PATH, "doScan", Boolean.TRUE);
		/**
		 * folder has no default, while doScan defaults to Boolean.TRUE.
		 */
		public static final StringAttributeDescriptor folder = new StringAttributeDescriptor(
				PATH, "folder");
	}
}
