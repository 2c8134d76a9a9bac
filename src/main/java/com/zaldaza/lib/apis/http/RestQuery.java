/*
 * Collects query parameters in a map and renders them after the method name as "method?params",
 * with parameter encoding handed to UriUtil.urlEncodeMap.
 */
package com.zaldaza.lib.apis.http;

import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.file.uri.UriUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Purpose:
 * A helper class to build REST API queries.
 */
public class RestQuery {
	private Map<String, String> apiParams = new HashMap<String, String>();
	private String apiMethod;

	public RestQuery(String apiMethod) {
		this.apiMethod = apiMethod;
	}

	public void set(String key, String value) {
		// Keys that StringUtil.isEmpty rejects are dropped without error, and setting an existing
		// key replaces its earlier value, so each key appears at most once.
		if (!StringUtil.isEmpty(key)) {
			apiParams.put(key, value);
		}
	}

	public String toQueryString() {
		// Parameter order follows HashMap iteration, not the order of set calls.
		return apiMethod + "?" + UriUtil.urlEncodeMap(apiParams);
	}
	
	@Override
	public String toString() {
		return "RestQuery(" + toQueryString() + ")";
	}
}
