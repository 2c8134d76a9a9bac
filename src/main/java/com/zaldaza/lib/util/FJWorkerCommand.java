/*
 * Names the kinds of background job. Each is tied to a dictionary key whose lookup gives the text
 * shown for it, such as an FJWorker's presentation name.
 */
package com.zaldaza.lib.util;

import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.TextPresentable;

public enum FJWorkerCommand implements TextPresentable
{
	DEFAULT("fjworker.default"),
	BATCHLE("le.fjworker.batch"),
	SAMPLEADD("ws.sample.addingthread.progress"),
	SAMPLEQUALITY("ws.sample.addingthread.quality"),
	SAMPLEFIND("ws.sample.findingthread.progress"),
	CC2DCALC("plat.cc2d.panel.progress"),
	COMP_CALC("plat.comp.calculate.progress"),
	UNZIP("fj.open.unzip.worker"),
	COMP_ANIMATION("plat.comp.make.animation");

	private final DictKey fKey;

	FJWorkerCommand(String key)
	{
		fKey = new DictKey(key);
	}

	/**
	 * Returns the raw key, whereas getPresentationString returns its looked-up text.
	 */
	public String getCommandString()
	{
		return fKey.getKeyString();
	}

	public boolean match(String cmd)
	{
		return fKey.equals(cmd);
	}

	@Override
	public String getPresentationString()
	{
		return fKey.lookup();
	}
}
