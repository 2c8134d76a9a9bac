/*
 * Connects a workspace to a remote analysis server in three stages chosen by openWorkspace from
 * the server element it finds under this class's simple name. installServer first loads the shared
 * state user, downloadWorkspace and uris from that element. With no user, the upload path prompts
 * for a group and credentials, saves the workspace as a template with local sample URIs moved into
 * the plugin element, runs it and swaps in the generated workspace. With the needsDownload flag,
 * the URIs are queued as startup data files and the password goes to headless authentication.
 * Otherwise the workspace's data files are looked up on the server. getElement writes the shared
 * state back out.
 */
package com.fensaza.plugin;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.engine.FensaZaServerInterface;
import com.zaldaza.lib.application.engine.HttpUtil;
import com.zaldaza.lib.auth.AuthDialog;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.fjserver.model.FJServerBrowserController;
import com.zaldaza.lib.fjserver.model.FJServerBrowserInterface;
import com.zaldaza.lib.fjserver.model.FJServerGroup;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.misc.CommandLineArgProcessor;
import com.zaldaza.lib.xml.SElement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class StanfordPlugin implements FensaZaServerInterface {

    /**
     * Prepended to the user name to form the template name, so each user gets one template name on
     * the server.
     */
    private static final String AnalysisPrefix = "Stanford-";
    /**
     * Attribute name of the flag that sends the next openWorkspace call to downloadDataFiles.
     */
    private static final String needsDownload = "needsDownload";

    private String user;
    private String downloadWorkspace;
    /**
     * Local data set URIs kept between stages; createSampleListFromUris turns them into URI
     * children of a SampleList.
     */
    private List<String> uris = new ArrayList<>();

    @Override
    public void endSession() {

    }

    @Override
    public String getServerUrl() {
        // Uses the class's simple name, the same key openWorkspace passes to findServerElement.
        return getMyName();
    }

    @Override
    public void save(SElement wspElem) {

    }

    private String getMyName() {
        return getClass().getSimpleName();
    }

    @Override
    public SElement getElement() {
        // user is always written, downloadWorkspace only when non-empty, and the URI list only
        // when at least one URI is held.
        SElement result = new SElement(getMyName());
        result.setString("user", user);
        if (downloadWorkspace != null && !downloadWorkspace.isEmpty()) {
            result.setString("downloadWorkspace", downloadWorkspace);
        }
        SElement sampleList = createSampleListFromUris();
        if (sampleList != null) {
            result.addContent(sampleList);
        }

        return result;
    }

    private boolean uploadTemplateToServer(SElement wspElem, SElement serverElem) {
        SElement sampleList = wspElem.getChild("SampleList");
        if (sampleList == null) {
            return false;
        }
        FJServerBrowserInterface serverBrowser = getServerBrowser();
        if (serverBrowser == null) {
            return false;
        }
        // Only groups the user may run are offered.
        List<String> groupNames = new ArrayList<>();
        for (FJServerGroup group : serverBrowser.getGroups()) {
            if (group.userCanRun()) {
                groupNames.add(group.getName());
            }
        }

        String[] names = groupNames.toArray(new String[groupNames.size()]);
        String selectedGroup;
        // A single runnable group is chosen without asking; otherwise the user picks one, and
        // cancelling the prompt returns null and aborts.
        if (names.length == 1) {
            selectedGroup = names[0];
        } else {
            selectedGroup = (String) JOptionPane.showInputDialog(null, "Select a group", "FensaZa Server Groups", JOptionPane.QUESTION_MESSAGE, null, names, "");
        }
        if (selectedGroup == null) {
            return false;
        }

        // Blocks until the modal login dialog closes; anything but OK aborts before the workspace
        // is changed.
        LoginAgentDialog dialog = new LoginAgentDialog();
        dialog.setVisible(true);

        if (!dialog.isOk()) {
            return false;
        }

        // These are URIs on the local machine.
        for (SElement sample : sampleList.getChildren("Sample")) {
            // Keywords are stripped from each sample, and samples without a DataSet add no URI.
            sample.removeChild("Keywords");
            SElement dataSet = sample.getChild("DataSet");
            if (dataSet == null) {
                continue;
            }
            String uri = dataSet.getString("uri");
            this.uris.add(uri);
        }

        user = dialog.getUser();
        String pass = dialog.getPassword();
        // The password sits in the server element only while the template is saved; it is removed
        // again right after saveTemplateToFensaZaServer.
        serverElem.setString("user", user);
        serverElem.setString("password", pass);

        // Flag that the data files still have to be downloaded; it is removed again once that happens
        serverElem.setBool(needsDownload, true);

        String templateName = AnalysisPrefix + user;

        // Now save that template to the server.
        sampleList.removeChildren("Sample"); //clear out those illegal local paths; we'll store them in plugin element.
        // The local Sample entries were just removed from the workspace, so their URIs travel only
        // in this SampleList of URI children under the server element.
        SElement newSampleList = createSampleListFromUris();
        if (newSampleList != null) {
            serverElem.addContent(newSampleList);
        }
        // Saves the workspace while the server element still carries the user, password,
        // needsDownload flag and URI list.
        serverBrowser.saveTemplateToFensaZaServer(wspElem, templateName, false);
        serverElem.removeAttribute("password");

        // The template runs under the saved name plus ".wspt", as the chosen user and group.
        SElement response = serverBrowser.runTemplate(templateName + ".wspt", "", user, selectedGroup);
        if (response == null) {
            SDialogs.notify("Server did not execute template to download data files.");
            return false;
        }

        response = response.getChild("CommandResult");
        if (response == null) {
            SDialogs.notify("Server response when executing template had no result.");
            return false;
        }

        // Both the download location and the generated workspace file name must be present to
        // continue.
        downloadWorkspace = response.getString("download");
        String wspName = response.getString("workspaceFile");
        if (downloadWorkspace.isEmpty() || wspName.isEmpty()) {
            SDialogs.notify("Server response did not include generated workspace to download.");
            return false;
        }

        // A timeout only shows a notice; the method still returns true without replacing the
        // workspace.
        boolean completed = serverBrowser.waitForTask(wspName);
        if (completed) {
            SElement newWsp = serverBrowser.downloadWorkspaceXml(downloadWorkspace);
            if (newWsp != null) {
                // Attributes are cleared before copying so none of the old workspace's attributes
                // remain beside the downloaded ones.
                wspElem.clearAttributes();
                wspElem.copy(newWsp);
            }
        } else {
            SDialogs.notify("Task did not complete in time.\nCould not automatically download\n" + downloadWorkspace);
        }

        return true;
    }

    private SElement createSampleListFromUris() {
        // Returns null for an empty list so callers add no empty SampleList element.
        if (!uris.isEmpty()) {
            SElement sampleList = new SElement("SampleList");
            for (String uri : uris) {
                SElement uriElem = new SElement("URI");
                uriElem.setString("uri", uri);
                sampleList.addContent(uriElem);
            }
            return sampleList;
        }
        return null;
    }


    private boolean downloadDataFiles(SElement wspElem, SElement serverElem) {
        // The flag is removed first, so the download branch is not taken again for this element
        // even if a later step returns false.
        serverElem.removeAttribute(needsDownload);
        SElement sampleList = serverElem.getChild("SampleList");
        if (sampleList == null) {
            return false;
        }
        // Add those paths to the set of files to be opened.
        CommandLineArgProcessor cmdLine = ApplicationInfo.getApplication().getStartupCommands();
        if (cmdLine == null) {
            return false;
        }
        List<String> dataFiles = cmdLine.getDataFilesToBeOpened();
        // Each stored URI is appended to the list of data files the application was asked to open
        // at startup.
        for (SElement dataSet : sampleList.getChildren("URI")) {
            String uri = dataSet.getString("uri");
            dataFiles.add(uri);
        }

        // TODO Add check to see if user can access the URI;  Maybe notify() that a Fortigate connection is needed.

        String pw = serverElem.getString("password");
        // The stored password goes to headless authentication and is then removed from the
        // element.
        AuthDialog.getHeadlessAuther().setUser(user, pw);
        serverElem.removeAttribute("password");

        return true;
    }

    private void installServer(SElement server) {
        // URIs are appended to those already in the field, not replacing them.
        user = server.getString("user");
        downloadWorkspace = server.getString("downloadWorkspace");
        SElement sampleList = server.getChild("SampleList");
        if (sampleList == null) {
            return;
        }
        for (SElement uriElem : sampleList.getChildren("URI")) {
            uris.add(uriElem.getString("uri"));
        }
    }


    @Override
    public boolean openWorkspace(SElement wspElem) {
        SElement server = HttpUtil.findServerElement(wspElem, getMyName());
        if (server == null) {
            return false;
        }
        installServer(server);

        // An empty user means no upload has happened yet; a set user with the flag means files
        // still need downloading; otherwise only the references are checked.
        if (user.isEmpty()) {
            return uploadTemplateToServer(wspElem, server);
        } else if (server.getBool(needsDownload)) {
            return downloadDataFiles(wspElem, server);
        }
        return checkDataFileReferences(wspElem);
    }

    private boolean checkDataFileReferences(SElement wspElem) {
        FJServerBrowserInterface serverBrowser = getServerBrowser();
        if (serverBrowser == null) {
            return false;
        }

        // Look up server file info for each data file referenced by the workspace.
        List<String> uris = new ArrayList<>();
        SElement sampleList = wspElem.getChild("SampleList");
        if (sampleList == null) {
            return true;
        }

        // Reads every child of SampleList, not only Sample elements, and skips any without a
        // DataSet.
        for (SElement sample : sampleList.getChildren()) {
            SElement dataset = sample.getChild("DataSet");
            if (dataset == null) {
                continue;
            }
            uris.add(dataset.getString("uri"));
        }

        for (String uri : uris) {
            // Each file's CommandResult is printed to standard output; results without one are
            // skipped.
            SElement result = serverBrowser.getFileInfo(uri);
            SElement element = result.getChild(
                    "CommandResult");
            if (element == null) continue;

            System.out.println(element);
        }

        return true;
    }


    private FJServerBrowserInterface getServerBrowser() {
        // Get an authorized connection to a FensaZa Server.
        SElement elem = FJServerBrowserController.chooseFJServer(null, null, "UploadServerProtocol");
        // An element named "empty" counts as no server chosen.
        if (elem == null || "empty".equals(elem.getName())) {
            return null;
        }

        FJServerBrowserInterface ctlr = HttpUtil.constructFensaZaServerController(null, elem, false);
        if (ctlr == null) {
            SDialogs.notify(
                new DictKey("server.not.installed").lookup());
            return null;
        }

        // The controller is returned only if authorization succeeds; otherwise callers receive
        // null and stop.
        ctlr.connectAndAuthorize();

        if (ctlr.isAuthorized()) {
            return ctlr;
        }

        return null;
    }

    @Override
    public String getVersion() {
        return "1.0";
    }
}
