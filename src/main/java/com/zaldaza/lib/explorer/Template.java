/*
 * Abstract model for a named output template held in a workspace. It carries a display name, a
 * colour, a print layout created on first use, an output file and a list of named page sections
 * such as "header" and "footer". readProperties and writeProperties move these fields to and from
 * an SElement. getOutputFile chooses the target file from the first source that gives one: the
 * startup command's output folder, then the stored file, then the user documents folder or the
 * workspace preference named by the subclass's getOutputFolderDescriptor. setHeaderFooter and
 * createHeaderFooter build sections from workspace defaults through addSection.
 */
package com.zaldaza.lib.explorer;

import com.obberex.print.PrintLayout;
import com.zaldaza.lib.Debug;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.collections.FindCriteria;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.file.uri.UriUtil;
import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.fjml.types.BaseDescriptor;
import com.zaldaza.lib.gui.color.Colorable;
import com.zaldaza.lib.gui.panels.headerfooter.HeaderFooterContainer;
import com.zaldaza.lib.i18n.TextPresentable;
import com.zaldaza.lib.misc.CommandLineArgProcessor;
import com.zaldaza.lib.models.FJModel;
import com.zaldaza.lib.models.fj.layout.PageSection;
import com.zaldaza.lib.parsing.ParseUtil;
import com.zaldaza.lib.xml.SElement;

import java.awt.Color;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public abstract class Template extends FJModel implements HeaderFooterContainer, TextPresentable, Colorable {

    protected SWorkspace fWorkspace;
    protected SExplorer<?> fExplorer = null;
    protected Color fColor;
    private String fName;
    private PrintLayout fPrintLayout;
    private File fOutputFile;
    /**
     * Sections are looked up and removed by name through makePageSectionFinder; addPageSection
     * replaces any entry with the same name, but addSection appends without checking.
     */
    private final List<PageSection> fPageSections = new ArrayList<PageSection>();

    public Template(SWorkspace ws) {
        fWorkspace = ws;
    }

    public SExplorer<?> getExplorer() {
        return fExplorer;
    }

    @Override
    public SWorkspace getWorkspace() {
        return fWorkspace;
    }

    public String getName() {
        // Null is mapped to "" so getOutputFile, toString and getPresentationString never see
        // null.
        return fName == null ? "" : fName;
    }

    public void setName(String name) {
        fName = name;
        // An existing output file is renamed within its parent folder unless its path already ends
        // with the new name; for example, /out/Old renamed to New becomes /out/New.
        if (fOutputFile != null && !fOutputFile.getAbsolutePath().endsWith(name))
            fOutputFile = new File(fOutputFile.getParent() + File.separator + name);
    }

    public Color getColor() {
        return fColor;
    }

    public void setColor(Color c) {
        fColor = c;
    }

    @Override
    protected void readProperties(SElement e) {

        // The current name is passed as the fallback for the "name" attribute.
        fName = e.getString("name", fName);
        // getPrintLayout creates the layout when needed, so pl is not null here.
        PrintLayout pl = getPrintLayout();
        // The header and footer flags change only when their attribute is present; otherwise the
        // layout keeps its current setting.
        if (e.hasAttribute("showHeader"))
            pl.setHeaderActive(e.getBool("showHeader"));
        if (e.hasAttribute("showFooter"))
            pl.setFooterActive(e.getBool("showFooter"));

        String uriStr = e.getString("outputFile");
        if (!StringUtil.isEmpty(uriStr)) {
            try {
                // A malformed URI is logged and leaves the previous output file in place.
                fOutputFile = UriUtil.toFile(new URI(uriStr));
            }
            catch (URISyntaxException ex) {
                Debug.p("URI not supported: " + uriStr);
                ex.printStackTrace();
            }
        }

        SElement plElem = e.getChild("PrintLayout");
        if (plElem != null && getPrintLayout() != null)
            getPrintLayout().setElement(plElem);

        // Each child goes through addPageSection, so a later section with the same name replaces
        // an earlier one.
        for (SElement sectionElem : e.getChildren("PageSection")) {
            addPageSection(new PageSection(sectionElem));
        }
        fColor = e.getColor("color");
    }

    @Override
    protected void writeProperties(SElement e) {
        e.setString("name", fName);
        if (fOutputFile != null)
            e.setString("outputFile", fOutputFile.toURI().toString());

        if (getPrintLayout() != null)
            e.addContent(getPrintLayout().getElement());
        // Sections are written in list order.
        e.addContent(FJModel.toElementList(fPageSections));

        e.setColor("color", fColor);
    }

    public PrintLayout getPrintLayout() {
        // Lazy creation; every use in this class goes through this getter rather than the field.
        if (fPrintLayout == null)
            fPrintLayout = new PrintLayout();
        return fPrintLayout;
    }

    public void setPrintLayout(PrintLayout pl) {
        // The settings of pl are applied to the held layout object; the field itself is not
        // replaced.
        getPrintLayout().setLayout(pl);
    }

    public List<PageSection> getPageSections() {
        // Returns the live list, so changes made by callers affect this template directly.
        return fPageSections;
    }

    protected PageSection getPageSection(final String sectionName) {
        FindCriteria<PageSection> finder = makePageSectionFinder(sectionName);
        // Callers here treat a null result as "no such section".
        return finder.find(fPageSections);
    }

    protected void removePageSection(final String sectionName) {
        FindCriteria<PageSection> finder = makePageSectionFinder(sectionName);
        // Removes every section whose name matches, not just the first.
        finder.removeAll(fPageSections);
    }

    private FindCriteria<PageSection> makePageSectionFinder(final String sectionName) {
        return new FindCriteria<PageSection>() {
            @Override
            public boolean matches(PageSection object) {
                return StringUtil.areEqual(sectionName, object.getName());
            }
        };
    }

    public void setOutputFile(File inFile) {
        fOutputFile = inFile;
        if (inFile != null) {
            // The file is passed to saveRecentDirectory under the same descriptor that
            // getOutputFile later reads as a fallback folder.
            getWorkspace().getPrefs().saveRecentDirectory(getOutputFolderDescriptor(), inFile);
        }
    }

    public File getOutputFile() {
        CommandLineArgProcessor commands = ApplicationInfo.getApplication().getStartupCommands();
        // A command-line output folder takes precedence and overwrites fOutputFile on every call.
        File folder = commands == null ? null : commands.getOutputFolder();
        String layoutName = getName();
        // Path separators become underscores so the name forms a single file name; for example,
        // "a/b" with unique id "7" gives folder/a_b7.
        if (layoutName.contains(File.separator)) {
            layoutName = layoutName.replaceAll(Matcher.quoteReplacement(File.separator), "_");
        }
        if (layoutName.contains("/")) {
            layoutName = layoutName.replaceAll(Matcher.quoteReplacement("/"), "_");
        }
        if (folder != null) fOutputFile = new File(FileUtil.concat(folder, layoutName + commands.getUniqueId()));
        if (fOutputFile != null) {
            return fOutputFile;
        } else if (fOutputFile == null) {
            // With no stored file, the folder is the user documents folder if it is an existing
            // directory, otherwise the folder stored in the workspace preference; here the
            // unchanged getName() is used as the file name.
            File fref = PrefsFJML.getUserDocumentsFolder();
            if (fref != null && fref.isDirectory())
                folder = fref;
            else
                folder = UriUtil.toFile(getWorkspace().getPrefs().get(getOutputFolderDescriptor()));
            // The result is cached, so later calls return it until setName or setOutputFile
            // changes it.
            fOutputFile = new File(FileUtil.concat(folder, getName()));
            return fOutputFile;
        }
        return null;
    }

    /**
     * Subclasses supply the preference key for their output folder, used by setOutputFile and
     * getOutputFile.
     */
    public abstract BaseDescriptor<URI> getOutputFolderDescriptor();

    public void setHeaderFooter(String header, String footer) {
        // A null argument removes that section; a non-null one creates the section if it is
        // missing and then sets its content.
        if (header == null) {
            removePageSection("header");
        } else {
            PageSection section = getPageSection("header");
            if (section == null) {
                // addSection fills in default content, which is replaced on the next step.
                section = addSection("header", "");
            }
            section.setContent(header);
        }

        if (footer == null) {
            removePageSection("footer");
        } else {
            PageSection section = getPageSection("footer");
            if (section == null) {
                section = addSection("footer", "");
            }
            section.setContent(footer);
        }
    }

    @Override
    public String getSectionHtmlString(String sectionName) {
        PageSection section = getPageSection(sectionName);
        // Content is passed through ParseUtil.unescapeXmlText; null means there is no section with
        // that name.
        return section != null ? ParseUtil.unescapeXmlText(section.getContent()) : null;
    }

    protected void adorn() {
        createHeaderFooter();
    }

    public void createHeaderFooter() {
        // Only missing sections are added, so existing custom header or footer content is kept.
        if (getHeader() == null) {
            addSection("header", "DefaultHeader");
        }
        if (getFooter() == null) {
            addSection("footer", "DefaultFooter");
        }
    }

    protected PageSection addSection(String name, String defltElementName) {
        PageSection section = new PageSection();
        section.setName(name);
        // The default content depends on isLayout() and the element name; when there is no
        // default, the content is empty text.
        SElement defaultElement = getWorkspace().getPrefs().getDefaultPageSection(isLayout(), defltElementName);
        section.setContent(defaultElement == null ? "" : defaultElement.getText());
        // Appended without removing sections of the same name, so callers check for an existing
        // one first, as setHeaderFooter and createHeaderFooter do.
        fPageSections.add(section);
        return section;
    }

    public void addPageSection(PageSection section) {
        String name = section.getName();
        // Replace semantics: sections of the same name are removed first, so the new one ends up
        // at the end of the list.
        makePageSectionFinder(name).removeAll(fPageSections);
        fPageSections.add(section);
    }

    public PageSection getHeader() {
        return getPageSection("header");
    }

    public PageSection getFooter() {
        return getPageSection("footer");
    }

    public void removeHeader() {
        removePageSection("header");
    }

    public void removeFooter() {
        removePageSection("footer");
    }

    public boolean hasHeader() {
        return getHeader() != null;
    }

    public boolean hasFooter() {
        return getFooter() != null;
    }

    public boolean showHeader() {
        // Whether a header is shown comes from the print layout flag, separate from whether a
        // header section exists (hasHeader).
        return getPrintLayout().isHeaderActive();
    }

    public boolean showFooter() {
        return getPrintLayout().isFooterActive();
    }

    /**
     * Returns false by default; this value chooses which default page sections addSection loads.
     */
    public boolean isLayout() {
        return false;
    }

    public void delete() {
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public String getPresentationString() {
        return getName();
    }
}
