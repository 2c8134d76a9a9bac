/*
 * Shows three buttons in a row, each calling one template action on the explorer. After each
 * action, and once at construction, updateButtons reads the explorer's selection, so duplicate and
 * delete follow whatever selection the action left behind; the new button stays enabled
 * throughout.
 */
package com.zaldaza.lib.explorer;

import com.zaldaza.lib.gui.FJButton;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * New, duplicate and delete buttons for an explorer's template list. Duplicate and delete are
 * enabled only while a template is selected.
 */
public class ExplorerEditButtons extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final DictKey NEW = new DictKey("fj.action.new");
    private static final DictKey DUPLICATE = new DictKey("fj.action.duplicate");
    private static final DictKey DELETE = new DictKey("fj.action.delete");

    private final SExplorer<?> fExplorer;
    private final FJButton fNewButton = new FJButton(NEW);
    private final FJButton fDuplicateButton = new FJButton(DUPLICATE);
    private final FJButton fDeleteButton = new FJButton(DELETE);

    public ExplorerEditButtons(SExplorer<?> explorer) {
        // Left-aligned flow with 4-pixel gaps between buttons and no vertical gap keeps the row
        // tight against the panel's edges.
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        fExplorer = explorer;
        // Not opaque, so the parent's background shows behind the buttons.
        setOpaque(false);

        fNewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fExplorer.doNewTemplate();
                // Refreshes after the action, since creating, duplicating or deleting a template
                // may change what is selected.
                updateButtons();
            }
        });
        fDuplicateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fExplorer.doDuplicateTemplate();
                updateButtons();
            }
        });
        fDeleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fExplorer.doDeleteTemplate();
                updateButtons();
            }
        });
        add(fNewButton);
        add(fDuplicateButton);
        add(fDeleteButton);
        // Sets the starting state, since the explorer may have nothing selected yet.
        updateButtons();
    }

    /**
     * The panel has no listener on the explorer, so this must be called whenever the selection
     * changes by other means.
     */
    public void updateButtons() {
        boolean selected = fExplorer.hasSelections();
        fDuplicateButton.setEnabled(selected);
        fDeleteButton.setEnabled(selected);
    }
}
