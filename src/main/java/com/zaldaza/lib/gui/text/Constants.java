package com.zaldaza.lib.gui.text;

/**
 * Text layout constants.
 */
public interface Constants {

	/** In the order the alignment buttons show them. */
	enum Alignment {
		/**
		 * TextTraits stores these names and reads them back with valueOf, so renaming one breaks
		 * stored traits.
		 */
		LEFT, CENTER, RIGHT, JUSTIFIED
	}

	Alignment DEF_ALIGNMENT = Alignment.LEFT;
}
