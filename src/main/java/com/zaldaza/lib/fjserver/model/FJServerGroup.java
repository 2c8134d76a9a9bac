/*
 * Models a server group as its name plus the roles the user holds in it, read from an XML element,
 * and answers permission questions from those roles. ADMIN grants every permission, and any of the
 * four roles grants browsing.
 */
package com.zaldaza.lib.fjserver.model;

import com.zaldaza.lib.i18n.TextPresentable;
import com.zaldaza.lib.xml.SElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FJServerGroup implements TextPresentable {
	
	private String name;
	private List<FJServerRole> userRoles = new ArrayList<FJServerRole>();
	
	/**
	 * Role names that FJServerRole does not recognise are skipped rather than stored as null.
	 */
	public FJServerGroup(SElement e){
		name = e.getString("name");
		for(SElement roleElem : e.getChildren("Role")){
			FJServerRole permission = FJServerRole.fromString(roleElem.getString("name"));
			if(permission != null)
				userRoles.add(permission);
		}		
	}
	
	public String getName(){
		return name;
	}
	
	@Override
	public String getPresentationString() {
		return getName();
	}

	/**
	 * Returns a read-only view, so callers cannot change the group's roles through it.
	 */
	public List<FJServerRole> getUserRoles() {
		return Collections.unmodifiableList(userRoles);
	}

	public boolean userCanBrowse() {
		return userRoles.contains(FJServerRole.ADMIN)
			|| userRoles.contains(FJServerRole.BROWSE)
			|| userRoles.contains(FJServerRole.UPLOAD)
			|| userRoles.contains(FJServerRole.RUN);
	}
	
	public boolean userCanRun() {
		return userRoles.contains(FJServerRole.ADMIN)
			|| userRoles.contains(FJServerRole.RUN);
	}
	
	public boolean userCanUpload() {
		return userRoles.contains(FJServerRole.ADMIN)
			|| userRoles.contains(FJServerRole.UPLOAD) ;
	}

	public boolean userCanAdmin() {
		return userRoles.contains(FJServerRole.ADMIN);
	}
	
	/**
	 * A null element yields an empty list; otherwise one group is built for each Group child.
	 */
	public static List<FJServerGroup> extractGroupList(SElement e){
		if(e == null){
			return new ArrayList<FJServerGroup>(0);
		}
		List<SElement> groupElems = e.getChildren("Group");
		List<FJServerGroup> groups = new ArrayList<FJServerGroup>(groupElems.size());
		for(SElement groupElem : groupElems){
			groups.add(new FJServerGroup(groupElem));
		}		
		return groups;
	}
}
