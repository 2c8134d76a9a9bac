package com.zaldaza.fensaza.application;

import com.zaldaza.lib.explorer.Template;
import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.fjml.types.BaseDescriptor;
import com.zaldaza.lib.fjml.types.URIAttributeDescriptor;

import java.net.URI;

/**
 * A template of a workspace: a name, a colour, a page layout with its header and footer.
 */
public class FensaZaTemplate extends Template {
    public static final String ELEMENT_NAME = "Template";
    /**
     * The folder templates' output files were last put in.
     */
    public static final URIAttributeDescriptor OUTPUT_FOLDER = new URIAttributeDescriptor(PrefsFJML.PATH,
            "templateOutputFolder", PrefsFJML.getUserDocumentsFolder().toURI());

    public FensaZaTemplate(FensaZaExplorer explorer) {
        super(explorer.getWorkspace());
        fExplorer = explorer;
    }

    @Override
    public String getElementName() {
        return ELEMENT_NAME;
    }

    @Override
    public BaseDescriptor<URI> getOutputFolderDescriptor() {
        return OUTPUT_FOLDER;
    }
}
