/*
 * Table model of an explorer's templates, filled from an SElement whose children the explorer
 * turns into templates. Each added template gets a name made unique by the explorer before it
 * joins the model.
 */
package com.zaldaza.lib.explorer;

import com.zaldaza.lib.gui.FJTable;
import com.zaldaza.lib.xml.SElement;

public class TemplateListModel<T extends Template> extends FJTable.Model<T> {

    protected SExplorer<T> fExplorer;

    public TemplateListModel(SExplorer<T> inExplorer) {
        fExplorer = inExplorer;
    }

    public Template getElementAt(int row, int col) {
        return (Template) getValueAt(row, col);
    }

    public void addElement(SElement inElement) {
        for (SElement child : inElement.getChildren(fExplorer.getTemplateFJML())) {
            // Children the explorer cannot turn into a template (a null result) are skipped.
            if (child.getName().equals("WindowPosition")) continue;		// WindowPosition children are not templates
            T template = fExplorer.makeTemplate(child);
            if (template != null) {
                template.setName(fExplorer.uniqueTemplateName(template.getName()));
                add(template);
            }
        }
    }

    public T getTemplateByName(String templateName) {
        // A null name returns null; otherwise the first template whose name matches exactly is
        // returned, or null if none does.
        if (templateName == null)
            return null;
        for (T template : this)
            if (template != null && templateName.equals(template.getName()))
                return template;

        return null;
    }
}
