package com.zaldaza.lib.gui.panels.headerfooter;

import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.models.fj.layout.PageSection;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JEditorPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;

/**
 * A PageSectionHtmlPane is a JEditorPane for displaying information
 * contained within a PageSection.
 */
public class PageSectionHtmlPane extends JEditorPane implements Cloneable {
    private static final long serialVersionUID = 1L;
    private int page = 0;
    private String unprocessedText = "";
    private PageSection section = null;
    private SWorkspace fWorkspace;

    /**
     * Creates a new <code>PageSectionHtmlPane</code> over the given
     * <code>PageSection</code>.
     *
     * @param section <code>PageSection</code> over which this
     *                <code>PageSectionHtmlPane</code> is to be created.
     * @param ws
     * @throws AssertionError if <code>section</code> is <code>null</code>.
     */
    public PageSectionHtmlPane(PageSection section, SWorkspace ws) {
        this.fWorkspace = ws;
        // Only checked when assertions are on; otherwise a null section fails on the next line.
        assert (section != null);

        this.section = section;
        // The raw section content is kept as-is; processing is deferred to updateProcessedText.
        this.unprocessedText = section.getContent();

        this.setEditable(false);
        this.setContentType("text/html");
        this.getDocument();

        // Replaces the HTML kit installed by setContentType so that images go through
        // SyncImageView.
        HTMLEditorKit kit = new SyncHTMLEditorKit();
        this.setEditorKit(kit);
    }

    public class SyncHTMLEditorKit extends HTMLEditorKit {
        /**
         * Returns a view factory, not an editor kit, so a caller that casts the clone to an editor
         * kit fails.
         */
        public Object clone() {
            return new SyncViewFactory();
        }

        public ViewFactory getViewFactory() {
            return new SyncViewFactory();
        }
    }

    class SyncViewFactory extends HTMLEditorKit.HTMLFactory {
        public View create(Element elem) {
            Object o =
                    elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
            if (o instanceof HTML.Tag) {
                HTML.Tag kind = (HTML.Tag) o;
                if (kind == HTML.Tag.IMG) {
                    return new SyncImageView(elem);
                }
            }
            return super.create(elem);
        }
    }

    public class SyncImageView extends ImageView {
        public SyncImageView(Element elem) {
            super(elem);
        }

        /**
         * Images load on the painting thread, so one paint call already shows them when printing.
         */
        public boolean getLoadsSynchronously() {
            return true;
        }


        /**
         * Convenience method to get the image to render.
         *
         * @return the image, <code>null</code> if none
         */
        public Image getImage() {
            return super.getImage();
        }

    }


    /**
     * Sets the text and optionally refreshes the processed text afterwards.
     *
     * @param text the string containing the text to set
     * @param flag whether to update the processed text afterwards
     */
    public void setText(String text, boolean flag) {
        // Calls JEditorPane.setText directly, skipping the override below that only stores raw
        // text.
        super.setText(text);

        if (flag) {
            this.setText(text);
            this.updateProcessedText();
        }
    }

    /**
     * Sets the initial string to be processed for display.
     *
     * @param text the string containing the text to set
     */
    public void setText(String text) {
        // Stores the raw text and writes it back to the section without re-rendering the display.
        this.unprocessedText = text;
        this.section.setContent(unprocessedText);
    }

    /**
     * Returns the unprocessed string managed by this
     * pane's section.
     *
     * @return the unprocessed string backing this pane
     */
    public String getUnprocessedText() {
        return this.unprocessedText;
    }

    /**
     * Updates document text.
     */
    public void updateProcessedText() {
        String text;
        try {
            text = PageSection.getHtml(this.unprocessedText, fWorkspace);
            text =
                    PageSection.getHtmlPageData(text, this.getCurrentPage(), 0);

            if (this.getDocument() instanceof AbstractDocument) {
                ((AbstractDocument) this.getDocument()).setAsynchronousLoadPriority(-1);
            }

            this.setText(text, false);
        }
        catch (Exception ex) {
            // On failure the raw text becomes the section content again, but the displayed
            // document stays as it was.
            this.setText(this.unprocessedText);
        }
    }

    /**
     * Sets the page number at which this section is being processed.
     *
     * @param pageNumber
     */
    public void setCurrentPage(int pageNumber) {
        this.page = pageNumber;
        // Every page change re-renders, so page-dependent content follows the current page.
        this.updateProcessedText();
    }

    /**
     * Returns the page number at which this section is being processed.
     *
     * @return <code>int</code> representation of the page number at
     * which this section is being processed.
     */
    public int getCurrentPage() {
        return this.page;
    }

    /**
     * Sets size of pane appropriate to contents and gives size.
     * @param imageableWidth
     */
    public int getVerticalSpan(int imageableWidth) {
        int height = 0;
        // Lays out at preferred size to find the height, then fixes the width to the printable
        // width with that height.
        getLayout().layoutContainer(this);
        setSize(getPreferredSize());
        height = getSize().height;
        setSize(new Dimension(imageableWidth, height));
        return height;
    }


    public String toString() {
        return String.format
                ("PageSectionHtmlPane-%s (%d): %s\n", this.section.getName(), this.hashCode(), this.unprocessedText);
    }

    public void paint(Graphics graphics) {
        Graphics2D gfx = (Graphics2D) graphics;
        gfx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        gfx.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        super.paint(graphics);
    }

    public void printSection(Graphics2D g2,  // print graphics port.
                             double imageableWidth,  // printable width.
                             double imageableHeight,  // printable height.
                             int page,  // page number, starting at 0.
                             Dimension userPageSize) // page size.
    {
        String name = section.getName();
        // Sections that are neither header nor footer are not printed.
        if (!"header".equals(name) && !"footer".equals(name))
            return;
        // Receives a zero-based page and stores it one-based, so page 0 renders as page 1.
        setCurrentPage(page + 1);
        // Transparent so the printed page shows through behind the section.
        setOpaque(false);

        double height = getVerticalSpan((int) imageableWidth);
        GuiFactory.setSizes(this, new Dimension((int) imageableWidth, (int) height));

        // Moves the footer down to the bottom of the printable area, e.g. a height of 700 and a
        // span of 40 gives 660.
        int footerOffset = (int) (imageableHeight - height);
        if ("footer".equals(name)) {
            g2.translate(0, footerOffset);
        }
        try {
            paint(g2);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        if ("footer".equals(name)) {
            // Undoes the shift so the caller's graphics origin is the same as before.
            g2.translate(0, -footerOffset);
        }
    }
}
