package com.zaldaza.lib.application.workspace.manager;

import com.zaldaza.StringDefs;

import java.util.HashMap;

/**
 * Holds the tip strings in a single shared instance that is created lazily.
 */
public class TipManager implements StringDefs {
	/** The map used for tip lookups */
	HashMap<String, String> tipMap = new HashMap<String, String>();

	/** Default constructor. */
	TipManager() {
	}

	/** Lazily created singleton instance. */
	static TipManager sTipManager = null;

	/**
	 * The lazy creation is not synchronized.
	 */
	public static TipManager getTipManager() {
		if (sTipManager == null)
			sTipManager = new TipManager();
		return sTipManager;
	}

	/**
	 * Returns null when raw has no entry in the map.
	 */
	public static String lookup(String raw) {
		return getTipManager().tipMap.get(raw);
	}
}
