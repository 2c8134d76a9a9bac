package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.i18n.DictKey;

import org.pushingpixels.flamingo.api.common.AbstractCommandButton;
import org.pushingpixels.flamingo.api.common.CommandButtonDisplayState;
import org.pushingpixels.flamingo.api.common.JCommandButtonPanel;

/**
 * Ribbon button panel whose group titles are given as dictionary keys and resolved to text through
 * DictKey lookup. The String overloads only pass through to the Flamingo panel and are marked
 * deprecated to steer callers to the key-based ones.
 */
public class FJCommandButtonPanel extends JCommandButtonPanel {
    private static final long serialVersionUID = 1L;

    public FJCommandButtonPanel(CommandButtonDisplayState maxButtonDisplayState) {
        super(maxButtonDisplayState);
    }

    public void addButtonGroup(DictKey seriesTitle) {
        super.addButtonGroup(seriesTitle.lookup());
    }

    /**
     * Returns the same value as the Flamingo method it forwards to.
     */
    public int addButtonToGroup(DictKey sectionName, AbstractCommandButton commandButton) {
        return super.addButtonToGroup(sectionName.lookup(), commandButton);
    }

    /**
     * The deprecated String versions take text that is already resolved and skip the dictionary
     * lookup.
     */
    @Override
    @Deprecated
    public int addButtonToGroup(String sectionName, AbstractCommandButton commandButton) {
        return super.addButtonToGroup(sectionName, commandButton);
    }

    @Override
    @Deprecated
    public void addButtonGroup(String seriesTitle) {
        super.addButtonGroup(seriesTitle);
    }
}
