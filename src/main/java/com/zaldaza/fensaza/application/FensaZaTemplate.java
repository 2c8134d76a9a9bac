package com.zaldaza.fensaza.application;

import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.fjml.types.BaseDescriptor;
import com.zaldaza.lib.fjml.types.URIAttributeDescriptor;
import com.zaldaza.lib.fjml.types.enumerations.IterationType;
import com.zaldaza.lib.iteration.IterationElement;
import com.zaldaza.lib.iteration.SIteration;

import java.net.URI;
import java.util.List;

/**
 * A template of a workspace: a name, a colour, a page layout with its header and footer, and a
 * batch iteration over the workspace's samples or the values of one of their keywords.
 */
public class FensaZaTemplate extends IterationElement {
    /**
     * The keyword naming a sample: its FCS file name.
     */
    public static final String SAMPLE_KEYWORD = "$FIL";

    public static final String ELEMENT_NAME = "Template";
    /**
     * The folder templates' output files were last put in.
     */
    public static final URIAttributeDescriptor OUTPUT_FOLDER = new URIAttributeDescriptor(PrefsFJML.PATH,
            "templateOutputFolder", PrefsFJML.getUserDocumentsFolder().toURI());

    /**
     * The template belongs to the explorer's workspace.
     */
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

    @Override
    protected void makeIteration(IterationType type, SWorkspace ws) {
        // Each call replaces the template's iteration with a new one of the given type.
        fIteration = new SampleIteration(ws, type);
    }

    /**
     * Steps through the samples, or through the values their iteration keyword takes.
     */
    static class SampleIteration extends SIteration {
        SampleIteration(SWorkspace ws, IterationType type) {
            super(ws, type);
        }

        @Override
        public List<String> getIterVals() {
            // Without a key iteration, the steps are the distinct $FIL values, one per file name.
            // Repeated values count once, so keyword values A, B, A give the steps [A, B].
            return ((FensaZaWorkspace) getWorkspace()).getSampleValues(isKeyIteration() ? getIterationKeyword() : SAMPLE_KEYWORD);
        }
    }
}
