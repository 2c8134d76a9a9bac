package com.zaldaza.lib.fjserver.model;

import com.obberex.swing.QDialog;
import com.zaldaza.Prefs;
import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.application.engine.FensaZaServerClientInterface;
import com.zaldaza.lib.application.engine.FensaZaServerInterface;
import com.zaldaza.lib.application.engine.HttpUtil;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.application.workspace.manager.SDocument;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.FileChooserRequest;
import com.zaldaza.lib.fjserver.ui.FJServerDialog;
import com.zaldaza.lib.fjserver.ui.FJServerSaveTemplateDialog;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.xml.SElement;

import java.awt.Component;
import java.util.List;

public class FJServerBrowserController {
	
	private static final SElement CANCELLED_CHOICE = new SElement("empty");

	private SWorkspace fWorkspace;
	private FJServerDialog fDialog;
	private FJServerBrowserInterface fBrowser;

	/**
	 * Static method called from FileChooser
	 * @param request the file chooser request; its title is one of (SAVEWS, WSOpen, SAVETEMPLATE, ADD_SAMPLES)
	 * @return the selected files or folders, or null if nothing was chosen
	 */
	public static List<FJFileRef> handleFileChooserRequest(FileChooserRequest request, SWorkspace ws, List<FJFileRef> fileRefs, SElement fensaZaServerElement){
		// Titles are compared by reference, so they must be the same constant objects and not
		// equal strings.
		boolean savingTemplate = request.getTitle() == SDocument.SAVETEMPLATE;
		boolean savingWsp = request.getTitle() == SDocument.SAVEWS;
		boolean addingSamples = request.getTitle() == SDocument.ADD_SAMPLES;
		// Saving a template skips the file chooser and goes through its own dialog, so null is
		// returned.
		if (savingTemplate){
			// saving a template goes through its own dialog rather than the file chooser
			FJServerBrowserController ctlr = new FJServerBrowserController(ws);
			ctlr.save();
			return null;			
		}
		else if(savingWsp){
			// saving a workspace to the server is not supported
			SDialogs.notify(new DictKey("server.cannot.save").lookup());
			return null;
		}
		boolean openingWsp = request.getTitle() == SApplication.WSOpen;
		
		// if the ws has been saved as a protocol or template, keep the server of its executer
		if(addingSamples && fensaZaServerElement == null){
			FensaZaServerClientInterface exec = ws.getFensaZaServerExecuter();
			if(exec != null && exec.fromProtocolOrTemplate()){
				fensaZaServerElement = exec.getElement();
			}
		}
		FJServerBrowserController ctlr = FJServerBrowserController.open(ws, ws == null ? null : ws.getWindow(), openingWsp, fensaZaServerElement);
		// put the files into the list of files to open by the FileChooser
		List<FJFileRef> files = request.directoriesOnly ? ctlr.getSelectedFolders() : ctlr.getSelectedFiles();
		if(addingSamples && files != null && !files.isEmpty() && ws != null){
			// register the server the samples came from with the workspace
			ws.addFensaZaServer(ctlr.getFensaZaServer());
		}
			
		return files;
	}
	
	protected FensaZaServerInterface getFensaZaServer() {
		return fBrowser.getFensaZaServer();
	}
	
	/**
	 * The server prompt, connection and dialog all run here, before the controller is returned.
	 */
	public static FJServerBrowserController open(SWorkspace ws, Component comp, boolean browseWsps, SElement fensaZaServerElement){
		FJServerBrowserController ctlr = new FJServerBrowserController(ws);
		ctlr.openBrowser(browseWsps, comp, fensaZaServerElement);
		return ctlr;
	}

	private FJServerBrowserController(SWorkspace ws){
		fWorkspace = ws;
	}

	private SElement chooseFJServer(String operation, Component comp) {
		return chooseFJServer(fWorkspace, comp, operation);
	}

	
	/**
	 * Returns null when no servers are configured or none fit the operation; if the user cancels
	 * the choice, returns an element named "empty".
	 */
	public static SElement chooseFJServer(SWorkspace ws, Component comp, String operation) {
		Prefs prefs = Prefs.getPrefs();
		SElement serversElem = prefs == null ? null : prefs.getChild("Servers");
		if(serversElem == null || serversElem.getChildren("Server").isEmpty()){
			return null;
		}
		List<String> options = HttpUtil.getServersList(serversElem, operation);
		if(options.isEmpty()){
			SDialogs.clearLastPrompt();
			SDialogs.notify(new DictKey("fj.repo.no.fjserver").lookup(), "http://docs.example");
			return null;
		}
		// With one matching server the user is not asked to choose.
		if(options.size() == 1){
			SElement result = HttpUtil.findServerElement(prefs, options.get(0));
			if(result == null){
				SDialogs.notify(new DictKey("fj.repo.no.fjserver").lookup(), "http://docs.example");
			}
			return result;
		}
		
		// its ok if this is empty
		String current = prefs.getCurrentServer();
		// An unknown current server is replaced by an empty default choice.
		if(HttpUtil.findServerElement(prefs, current) == null){
			current = "";
		}
		Object chosen = SDialogs.askUserChoice(ws == null ? null : comp, new DictKey("fj.file.fjrepository.choose")
				,new DictKey("fj.file.fjrepositories")
				,current
				,options.toArray());
		if(chosen == null){
			// An element is returned here, not null, so callers can tell a cancelled choice
			// from having no servers.
			return CANCELLED_CHOICE;// so we can know that the user cancelled					
		}
		
		return HttpUtil.findServerElement(prefs, chosen + "");
	}


	private void save(){
		
		SElement fensaZaServerElement = chooseFJServer("Save", fWorkspace == null ? null : fWorkspace.getWindow());
		if(fensaZaServerElement == null || fensaZaServerElement == CANCELLED_CHOICE){
			return;
		}
		
		// work on a copy of the server element
		fensaZaServerElement = new SElement(fensaZaServerElement);
		
		FJServerBrowserInterface ctlr = HttpUtil.constructFensaZaServerController(fWorkspace, fensaZaServerElement, false);
		if(ctlr == null){
			SDialogs.notify(new DictKey("server.not.installed").lookup());
			return;	
		}
				
		// connect, then check isAuthorized
		ctlr.connectAndAuthorize();
		if(ctlr.isAuthorized()){
			FJServerSaveTemplateDialog.open(ctlr, fWorkspace);					
		}
		
	}
	
	private void openBrowser(boolean browseWsps, Component comp, SElement fensaZaServerElement){
		String operation = browseWsps ? "OpenServerWorkspace"  : "AddServerSamples";
		if(fensaZaServerElement == null){
			fensaZaServerElement = chooseFJServer(operation, comp);
		}
		
		if(fensaZaServerElement == null || fensaZaServerElement == CANCELLED_CHOICE){
			return;
		}

		// work on a copy of the server element
		fensaZaServerElement = new SElement(fensaZaServerElement);
		
		fBrowser = HttpUtil.constructFensaZaServerController(fWorkspace, fensaZaServerElement, false);

		if(fBrowser == null){
			SDialogs.notify(new DictKey("server.not.installed").lookup());
			return;	
		}
		
		// connect, then check isAuthorized
		fBrowser.connectAndAuthorize();
		// The dialog opens only after a successful connect and authorization.
		if(fBrowser.isAuthorized()){
			// now we have to be in a group that can upload/run files as a browser or we should say so
			if("AddServerSamples".equals(operation) && fBrowser.getGroups().isEmpty()){
				SDialogs.notify(new DictKey("server.needsGroup").lookup());				
				return;
			}
	    	// and then get the file list and browse them
			fDialog = new FJServerDialog(fBrowser, comp, browseWsps);				
			fDialog.setVisible(true);
			fDialog.toFront();
		}
		else {
			SDialogs.notifyForce(new DictKey("server.connection.fail").lookup() + "\n" + fensaZaServerElement.getString("serverURL"), QDialog.ERROR_MESSAGE, null);				
			return;
		}
	}

	public List<FJFileRef> getSelectedFiles() {
		if(fDialog == null){
			return null;
		}
		return fDialog.getSelectedFiles();
	}
	
	public List<FJFileRef> getSelectedFolders() {
		if(fDialog == null){
			return null;
		}
		return fDialog.getSelectedFolders();
	}
}
