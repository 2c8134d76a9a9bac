// A small working stand-in for an outside library (com.obberex.print), written from its callers.
package com.obberex.print;

import com.zaldaza.lib.xml.SElement;

import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * How content is laid out on printed pages: the page format, how the content is scaled to it, and
 * whether a header and a footer take room at the top and bottom of each page. Kept as a
 * "PrintLayout" element.
 */
public class PrintLayout {

	public enum ScalingMode {
		ACTUAL_SIZE, SCALE_TO_SINGLE_PAGE, SCALE_WIDTH_TO_SINGLE_PAGE, SCALE_WIDTH_TO_EACH_PAGE
	}

	/** Room kept for a header or a footer, in points (half an inch). */
	private static final int SECTION_HEIGHT = 36;

	private PageFormat pageFormat = new PageFormat();
	private ScalingMode scalingMode = ScalingMode.ACTUAL_SIZE;
	private boolean headerActive = true;
	private boolean footerActive = true;

	public PrintLayout() {
	}

	/**
	 * The size of the page's imageable area, in points, less the room of an active header and
	 * footer. A new Dimension on each call.
	 */
	public Dimension getUserImageableSize() {
		int width = (int) pageFormat.getImageableWidth();
		int height = (int) pageFormat.getImageableHeight();
		if (headerActive)
			height -= SECTION_HEIGHT;
		if (footerActive)
			height -= SECTION_HEIGHT;
		return new Dimension(width, Math.max(0, height));
	}

	public ScalingMode getScalingMode() {
		return scalingMode;
	}

	public boolean isHeaderActive() {
		return headerActive;
	}

	public void setHeaderActive(boolean active) {
		headerActive = active;
	}

	public boolean isFooterActive() {
		return footerActive;
	}

	public void setFooterActive(boolean active) {
		footerActive = active;
	}

	/**
	 * Copies every setting of the given layout into this one.
	 */
	public void setLayout(PrintLayout layout) {
		setElement(layout.getElement());
	}

	public SElement getElement() {
		SElement e = new SElement("PrintLayout");
		Paper paper = pageFormat.getPaper();
		e.setString("scalingMode", scalingMode.name());
		e.setBool("showHeader", headerActive);
		e.setBool("showFooter", footerActive);
		e.setInt("orientation", pageFormat.getOrientation());
		e.setDouble("paperWidth", paper.getWidth());
		e.setDouble("paperHeight", paper.getHeight());
		e.setDouble("imageableX", paper.getImageableX());
		e.setDouble("imageableY", paper.getImageableY());
		e.setDouble("imageableWidth", paper.getImageableWidth());
		e.setDouble("imageableHeight", paper.getImageableHeight());
		return e;
	}

	/**
	 * Reads the settings of a "PrintLayout" element; absent attributes keep their current value.
	 */
	public void setElement(SElement e) {
		try {
			scalingMode = ScalingMode.valueOf(e.getString("scalingMode", scalingMode.name()));
		} catch (IllegalArgumentException ex) {
			scalingMode = ScalingMode.ACTUAL_SIZE;
		}
		headerActive = e.getBool("showHeader", headerActive);
		footerActive = e.getBool("showFooter", footerActive);

		Paper paper = pageFormat.getPaper();
		paper.setSize(e.getDouble("paperWidth", paper.getWidth()), e.getDouble("paperHeight", paper.getHeight()));
		paper.setImageableArea(e.getDouble("imageableX", paper.getImageableX()), e.getDouble("imageableY", paper.getImageableY()),
				e.getDouble("imageableWidth", paper.getImageableWidth()), e.getDouble("imageableHeight", paper.getImageableHeight()));
		PageFormat format = new PageFormat();
		format.setPaper(paper);
		format.setOrientation(e.getInt("orientation", pageFormat.getOrientation()));
		pageFormat = format;
	}
}
