package com.zaldaza.fensaza.application;

import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.dialogs.AboutWindow;
import com.zaldaza.lib.dialogs.AboutWindowAction;
import com.zaldaza.lib.gui.swing.FJCommandButton;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * The about window, with a button for the system properties.
 */
public class FensaZaAboutWindow extends AboutWindow {
    private static final long serialVersionUID = 1L;

    public FensaZaAboutWindow(JFrame wspWin) {
        super(wspWin);
        setTitle(ApplicationInfo.getApplication().getPresentationString());
        getContentPane().add(new FJCommandButton(new AboutWindowAction(FJCommand.JVMPROPERTIES, this)), BorderLayout.NORTH);
        pack();
    }

    @Override
    public String versionStrComposer() {
        return ApplicationInfo.getApplication().versionStrComposer();
    }
}
