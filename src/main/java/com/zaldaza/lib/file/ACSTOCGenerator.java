package com.zaldaza.lib.file;

import com.zaldaza.lib.xml.SElement;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ACSTOCGenerator
{
    public static final String tocTOC = "toc:TOC";
    private static final String[] nameSpaceTOC = {"xmlns:toc", "http://www.isac-net.org/std/ACS/1.0/toc/"};
    private static final String[] nameSpaceXSI = {"xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance"};
    private static final String[] nameSpaceSig = {"xmlns:sig", "http://www.w3.org/2000/09/xmldsig#"};
    private static final String[] schemaLocation = {"xsi:schemaLocation", "http://www.isac-net.org/std/ACS/1.0/toc/ http://flowcyt.sf.net/acs/toc/TOC.v1.0.xsd"};
    private static final String[][] namespaces = {nameSpaceTOC, nameSpaceXSI, nameSpaceSig, schemaLocation};

    public static final String tocFile = "toc:file";

    public static final String tocURI = "toc:URI";
    public static final String tocMimeType = "toc:mimeType";
    public static final String applicationFCS = "application/vnd.isac.fcs";
    public static final String tocAssociated = "toc:associated";
    public static final String tocWith = "toc:with";
    public static final String tocAssociationType = "toc:associationType";

    public static final String filePrefix = "file:///";
    private static final String gatingDescription = "gating description";
    private static final String clrFileType = "clr file";
    private static final String projectWorkspace = "project/workspace";
    private static final String applicationGatingMLXML = "application/gating-ml+xml";
    public static final String applicationFensazaWSPXML = "application/fensaZa-wsp+xml";

    public static SElement createTOCDoc(String[] fcsPaths, String[] gatingMLFilePaths,
                                        List<List<String>> clrFilePaths, String wspFilePath, SElement existingToC)
    {
        // The caller's arrays are changed in place: FCS paths become bare file names and both
        // arrays are sorted, so FCS and gating-ML files are paired by sorted position, not input
        // position, while clrFilePaths keeps its original order.
        fixPathsArrays(fcsPaths, gatingMLFilePaths);

        SElement root = createRootElement();

        // FCS entries are made only for indexes present in both arrays, and clrFilePaths must hold
        // at least that many lists.
        for (int i = 0; i < Math.min(fcsPaths.length, gatingMLFilePaths.length); i++)
        {
            root.addContent(createFCSEntry(fcsPaths[i], gatingMLFilePaths[i], wspFilePath, clrFilePaths.get(i)));
        }

        // Every gating-ML file gets its own entry, even ones without an FCS partner.
        for (int i = 0; i < gatingMLFilePaths.length; i++)
        {
            root.addContent(createGatingMLEntry(gatingMLFilePaths[i]));
        }

        // Workspace entries from the earlier TOC are carried forward before the new one, so the
        // new workspace entry is the last child of the root.
        for (SElement wspElem : getWspFileElements(existingToC))
        {
            root.addContent(new SElement(wspElem));
        }

        root.addContent(createWSPEntry(wspFilePath));

        return root;
    }

    private static void fixPathsArrays(String[] fcsPaths, String[] gatingMLFilePaths)
    {
        for (int i = 0; i < fcsPaths.length; i++)
        {
            String path = fcsPaths[i];
            if (path != null)
            {
                // lastIndexOf returns -1 when there is no slash, so substring(0) keeps the whole
                // name; "/data/a.fcs" becomes "a.fcs".
                int idx = path.lastIndexOf("/");
                path = path.substring(idx + 1);
                fcsPaths[i] = path;
            }
        }
        Arrays.sort(fcsPaths);
        Arrays.sort(gatingMLFilePaths);
    }


    public static SElement createRootElement()
    {
        SElement e = new SElement(tocTOC);
        for (String[] ns : namespaces)
        {
            e.setAttribute(ns[0], ns[1]);
        }
        return e;
    }

    public static SElement createFCSEntry(String fcsPath, String mlFilePath, String wspFilePath, List<String> clrFilePaths)
    {
        SElement e = createFCSEntry(fcsPath, mlFilePath, clrFilePaths);
        e.addContent(createWSPAssociationElement(wspFilePath));
        return e;
    }

    public static SElement createFCSEntry(String fcsPath, String mlFilePath, List<String> clrFilePaths)
    {
        SElement e = createFCSEntry(fcsPath);
        e.addContent(createGatingMLAssociationElement(mlFilePath));
        for (String clrFile : clrFilePaths)
            e.addContent(createCLRAssociationElement(clrFile));
        return e;
    }

    public static SElement createFCSEntry(String fcsPath)
    {
        return createFileEntry(fcsPath, applicationFCS);
    }

    public static SElement createFileEntry(String path, String mimeType)
    {
        SElement e = new SElement(tocFile);
        e.setAttribute(tocURI, filePrefix + path);
        e.setAttribute(tocMimeType, mimeType);
        return e;
    }

    public static SElement createGatingMLAssociationElement(String mlFilePath)
    {
        return createAssociationElement(mlFilePath, gatingDescription);
    }

    public static SElement createCLRAssociationElement(String clrFilePath)
    {
        return createAssociationElement(clrFilePath, clrFileType);
    }

    public static SElement createWSPAssociationElement(String wspFilePath)
    {
        return createAssociationElement(wspFilePath, projectWorkspace);
    }

    private static SElement createAssociationElement(String filePath, String associationType)
    {
        SElement e = new SElement(tocAssociated);
        e.setAttribute(tocWith, filePrefix + filePath);
        e.setAttribute(tocAssociationType, associationType);
        return e;
    }

    public static SElement createGatingMLEntry(String mlFilePath)
    {
        return createFileEntry(mlFilePath, applicationGatingMLXML);
    }

    public static SElement createWSPEntry(String wspFilePath)
    {
        return createFileEntry(wspFilePath, applicationFensazaWSPXML);
    }

    public static List<SElement> getWspFileElements(SElement tocElem)
    {
        List<SElement> list = new ArrayList<SElement>();
        // A null TOC yields an empty list, so callers can loop over the result without a null
        // check.
        if (tocElem == null)
            return list;
        for (SElement tocFile : tocElem.getChildren(tocFile))
        {
            // The ".wsp" suffix test is case-sensitive.
            if (tocFile.getString(tocURI).endsWith(".wsp"))
                list.add(tocFile);
        }
        return list;
    }

    public static List<File> getUnzippedWorkspaceFiles(File cacheDir, SElement tocElem)
    {
        List<File> list = new ArrayList<File>();
        for (SElement wspElem : getWspFileElements(tocElem))
        {
            String uri = wspElem.getString(tocURI);
            int index = uri.lastIndexOf("/");
            if (index > 0)
                uri = uri.substring(index + 1, uri.length());
            File wspFile = (cacheDir == null) ? new File(uri) : new File(cacheDir, uri);
            if (wspFile.exists())
                list.add(wspFile);
        }

        return list;
    }

    public static File getLatestUnzippedWorkspaceFile(File cacheDir, SElement tocElem)
    {
        if (tocElem == null)
            return null;

        int latestVersion = -1;
        File result = null;

        for (SElement tocFile : getWspFileElements(tocElem))
        {
            String uri = tocFile.getString(tocURI);

            int index = uri.lastIndexOf("/");
            if (index > 0)
                uri = uri.substring(index + 1, uri.length());

            // The ".wsp" suffix is guaranteed by getWspFileElements, so this cut always removes
            // exactly those four characters.
            String tmp = uri.substring(0, uri.length() - ".wsp".length());

            index = tmp.lastIndexOf(".");
            if (index > 0)
                tmp = tmp.substring(index + 1, tmp.length());

            try
            {
                // A name without a numeric final segment, such as "exp.wsp", fails to parse and is
                // skipped; "7.wsp" has no dot and parses as 7.
                int v = Integer.parseInt(tmp);
                if (v > latestVersion)
                {
                    // With a cache directory, the leading separator is merged away by the File(parent, child) constructor;
                    // a higher version is kept only when its file exists.
                    File f = (cacheDir == null) ? new File(uri) : new File(cacheDir, File.separator + uri);
                    if (f.exists())
                    {
                        result = f;
                        latestVersion = v;
                    }
                }
            }
            catch (NumberFormatException ignored) {}
        }


        return result;
    }

    private static List<String> getWorkspaceNameList(SElement tocElem)
    {
        List<String> list = new ArrayList<String>();
        for (SElement tocFile : getWspFileElements(tocElem))
        {
            String uri = tocFile.getString(tocURI);
            // The suffix is removed before the directory part, giving bare names such as "exp.3".
            uri = uri.substring(0, uri.length() - ".wsp".length());

            int index = uri.lastIndexOf("/");
            if (index > 0)
                uri = uri.substring(index + 1, uri.length());

            list.add(uri);
        }

        return list;
    }

    /**
     * Returns one more than the highest numeric version: versions 1 and 3 give 4, and a null TOC
     * or one with no numeric versions gives 1.
     */
    public static int getNextWorkspaceVersion(SElement tocElem)
    {
        if (tocElem == null)
            return 1;
        List<Integer> ints = new ArrayList<Integer>();

        for (String name : getWorkspaceNameList(tocElem))
        {
            int index = name.lastIndexOf(".");
            if (index > 0)
                name = name.substring(index + 1, name.length());
            try
            {
                ints.add(Integer.parseInt(name));
            }
            catch (NumberFormatException ignored) {}

        }

        Integer[] intArray = new Integer[ints.size()];
        ints.toArray(intArray);
        // Sorting ascending puts the maximum last.
        Arrays.sort(intArray);
        return (intArray.length == 0) ? 1 : intArray[intArray.length - 1] + 1;
    }
}
