/*
 * A "date" element whose text is the time it was built, formatted yyyy-MM-dd@kk:mm:ss, where kk
 * gives the hour as 1 to 24.
 */
package com.zaldaza.lib.xml;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateElement extends SElement {
	public DateElement() {
		super("date");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd@kk:mm:ss");
		StringBuffer buf = sdf.format(new Date(), new StringBuffer(),
				new FieldPosition(0));
		addContent(buf.toString());
	}
}
