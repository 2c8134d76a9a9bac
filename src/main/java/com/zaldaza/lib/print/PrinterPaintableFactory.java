package com.zaldaza.lib.print;

import com.obberex.awt.Paintable;
import com.obberex.print.PrintLayout;

/**
 * Cuts content into the pages a print layout asks for.
 */
public interface PrinterPaintableFactory {

	/**
	 * One Paintable per printed page.
	 */
	Paintable[] getPaintables(PrintLayout layout);
}
