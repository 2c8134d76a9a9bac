/*
 * Shows the license text read as UTF-8 from a path relative to the working directory, in a
 * read-only, word-wrapping text area with a 20-pixel empty border.
 */
package com.zaldaza.lib.gui.text;

import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.gui.FontUtil;
import com.zaldaza.lib.i18n.DictKey;

import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

public class LicenseAgreementEditorPane extends JTextArea {
	private static final String PATH_TO_TXT = "license" + File.separator + "fensaza-license.txt";
	private static final DictKey UNABLE_TO_FIND_LICENSE_AGREEMENT = new DictKey("licenseagreement.locate.error");

	public LicenseAgreementEditorPane() {				
		setOpaque(true);	
		setEditable(false);
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		String s = FileUtil.readFileUTF8(new File(PATH_TO_TXT));
		insert(s, 0);
		
		setFont(FontUtil.SansSerif11);
		setLineWrap(true);
		setWrapStyleWord(true);
		// Moving the caret to 0 after the insert makes the pane open at the top of the license.
		setCaretPosition(0);				
	}
	
	private void handleLicenseException(Exception e) {
		e.printStackTrace();
		setText(UNABLE_TO_FIND_LICENSE_AGREEMENT.lookup());
	}
}
