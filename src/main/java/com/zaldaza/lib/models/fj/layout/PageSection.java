/*
 * Models a page header or footer section with a name and body text, persisted as a PageSection
 * element whose text holds the content and whose sectionName attribute holds the name. The static
 * helpers turn stored text into HTML: getHtml replaces the document, date, time and version tags
 * once per render, and getHtmlPageData then fills in the page number and page count for each page.
 */
package com.zaldaza.lib.models.fj.layout;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.models.FJModel;
import com.zaldaza.lib.xml.SElement;

import java.util.Date;

/**
 * Header or footer of a page as part of the Page Setup dlog
 */
public class PageSection extends FJModel
{

    public String getName()
    {
        return name;
    }

    public void setName(String inName)
    {
        name = inName;
    }

    private String name = "";

    public String getContent()
    {
        return content;
    }

    public void setContent(String inContent)
    {
        content = inContent;
    }

    private String content = "";

    public String getElementName()
    {
        return "PageSection";
    }

    public PageSection()
    {
    }


    public PageSection(SElement e)
    {
        // Goes through setElement, so a null element leaves the empty defaults.
        setElement(e);
    }

    @Override
    protected void readProperties(SElement e)
    {
        name = e.getString("sectionName", name);
	    content = e. getText();
    }

    @Override
    protected void writeProperties(SElement e)
    {
        e.setText(content);
	    e.setString("sectionName", name);
    }

    /**
     * Replaces the document, date, time and version tags, then wraps the text in html if it's not already html
     *
     * @return an html string
     */
    public static String getHtml(String s, SWorkspace ws)
    {
        // Empty text or a missing workspace yields an empty string instead of HTML.
        if (s.length() < 1 || ws == null)
        {
            return "";
        }
        // One Date object serves all three date and time tags, so they describe the same moment.
        Date date = new Date();
        s = s.replace("<DocumentName/>", ws.getDocName());
        s = s.replace("<Date/>", ApplicationInfo.getApplication().getFormatter().formattedShortDate(date));
        s = s.replace("<LongDate/>", ApplicationInfo.getApplication().getFormatter().formattedLongDate(date));
        s = s.replace("<Time/>", ApplicationInfo.getApplication().getFormatter().formattedTime(date));
        s = s.replace("<Version/>", "FensaZa v." + ApplicationInfo.getVersion());


        // Text that already starts with <html> is left as is, so the wrapper is not doubled.
        if (!s.startsWith("<html>"))
        {
            s = "<html>" + s + "</html>";
        }
        return s;
    }

    public static String getHtmlPageData(String s, int page, int pageCt)
    {
        s = s.replace("<PageCount/>", Integer.toString(pageCt));
        s = s.replace("<PageNumber/>", Integer.toString(page));

        return s;
    }
}
