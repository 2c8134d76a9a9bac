/*
 * Builds tree UIs: Aqua-based for org.violetlib component classes, otherwise from the system look
 * and feel; needs a constructed VAquaLimitedLAF instance.
 */
package com.zaldaza.lib.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.violetlib.aqua.AquaTreeUI;

public class VAquaLimitedTreeUI extends AquaTreeUI {

	   public static ComponentUI createUI(final JComponent c) {
	        if (c.getClass().getName().startsWith("org.violetlib")) {
	            return new VAquaLimitedTreeUI();
	        } else {
	            return VAquaLimitedLAF.getInstance().getSystemLAF().getDefaults()
	                    .getUI(c);
	        }
	    }
	
}
