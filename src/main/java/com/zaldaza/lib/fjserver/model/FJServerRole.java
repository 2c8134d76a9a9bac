/*
 * Maps the role keys used in server group XML to enum constants.
 */
package com.zaldaza.lib.fjserver.model;

import com.zaldaza.lib.data.StringUtil;

public enum FJServerRole {

    ADMIN("admin"), BROWSE("browser"), 
    RUN("runner"), UPLOAD("uploader");

    private String key;

    FJServerRole(String key){
    	this.key = key;
    }
    
    public String getKey() {
        return key;
    }
    
    /**
     * Matching is exact and case-sensitive. A key that StringUtil reports as empty, or an unknown
     * key, gives null.
     */
    public static FJServerRole fromString(String key) {
        if (StringUtil.isEmpty( key )) {
            return null;
        }
        for(FJServerRole role : values()){
        	if(key.equals(role.getKey()))
        		return role;
        }
        return null;
    }
}
