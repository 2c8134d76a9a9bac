/*
 * Parses one notebook entry returned by the LabArchives API into typed fields, keeping the host it
 * came from. Each field is read from a named child element through childText, which turns a
 * missing child into an empty string so that parsing falls back to defaults. The access flags come
 * from a nested user-access element. The nested Sorter orders entries by a numbered column,
 * optionally reversed.
 */
package com.zaldaza.lib.labarchives.api;

import com.zaldaza.lib.parsing.ParseUtil;
import com.zaldaza.lib.xml.SElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * A notebook entry (an attachment) parsed from an "entry" element of the API, with the host it came from.
 */
public class EntryInfo
{
	public static final String FIELD_ID = "eid";
	public static final String FIELD_ATTACHMENT_NAME = "attach-file-name";
	public static final String FIELD_ATTACHMENT_SIZE = "attach-file-size";
	public static final String FIELD_VERSION = "version";
	public static final String FIELD_UPDATED_AT = "updated-at";
	public static final String FIELD_USER_ACCESS = "user-access";
	public static final String FIELD_CAN_READ = "can-read";
	public static final String FIELD_CAN_WRITE = "can-write";

	/**
	 * XXX reads an ISO 8601 offset such as +02:00 or Z.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";

	private String eid;
	private String host;
	private String attachmentName;
	private long attachmentSize;
	private int version;
	private Date updatedAt;
	private boolean canRead;
	private boolean canWrite;

	public EntryInfo(SElement entry, String host) throws ParseException
	{
		this.host = host;
		eid = childText(entry, FIELD_ID);
		attachmentName = childText(entry, FIELD_ATTACHMENT_NAME);
		// Read as a double through ParseUtil, with 0 as the fallback argument, then truncated, so
		// a value of 2048.7 becomes 2048.
		attachmentSize = (long) ParseUtil.getDouble(childText(entry, FIELD_ATTACHMENT_SIZE), 0);
		version = ParseUtil.getInteger(childText(entry, FIELD_VERSION));

		String updated = childText(entry, FIELD_UPDATED_AT);
		// An empty or missing timestamp leaves updatedAt null; a non-empty one that does not match
		// DATE_FORMAT throws ParseException out of the constructor.
		updatedAt = updated.isEmpty() ? null : new SimpleDateFormat(DATE_FORMAT).parse(updated);

		SElement access = entry.getChild(FIELD_USER_ACCESS);
		// Without a user-access element both flags stay false, so getAccessString reports None.
		if (access != null)
		{
			canRead = ParseUtil.getBool(childText(access, FIELD_CAN_READ));
			canWrite = ParseUtil.getBool(childText(access, FIELD_CAN_WRITE));
		}
	}

	private static String childText(SElement elem, String name)
	{
		SElement child = elem.getChild(name);
		// Trimming stops whitespace around values in the XML from spoiling parsing.
		return child == null ? "" : child.getText().trim();
	}

	/** @return the entry id the server uses */
	public String getEid()
	{
		return eid;
	}

	public String getHost()
	{
		return host;
	}

	public String getAttachmentName()
	{
		return attachmentName;
	}

	public long getAttachmentSize()
	{
		return attachmentSize;
	}

	public int getVersion()
	{
		return version;
	}

	/** @return when the entry was last changed, or null if the server did not say */
	public Date getUpdatedAt()
	{
		return updatedAt;
	}

	/** @return the user's access to the entry, for display */
	public String getAccessString()
	{
		// canWrite is checked first, so an entry with both flags reports Read/Write.
		if (canWrite)
			return "Read/Write";
		if (canRead)
			return "Read";
		return "None";
	}

	@Override
	public String toString()
	{
		return attachmentName;
	}

	/**
	 * Orders entries by one field: 0 name, 1 version, 2 size, 3 access, 4 last change (the
	 * columns of the entry table).
	 */
	public static class Sorter implements Comparator<EntryInfo>
	{
		private int method;
		private boolean reverse;

		public Sorter(int method, boolean reverse)
		{
			this.method = method;
			this.reverse = reverse;
		}

		@Override
		public int compare(EntryInfo a, EntryInfo b)
		{
			int result;
			// Method 0 and any unknown number fall through to the default, which orders by name
			// ignoring case.
			switch (method)
			{
				case 1:
					result = Integer.compare(a.version, b.version);
					break;
				case 2:
					result = Long.compare(a.attachmentSize, b.attachmentSize);
					break;
				case 3:
					result = a.getAccessString().compareTo(b.getAccessString());
					break;
				case 4:
					// Entries without a timestamp sort before dated ones.
					result = Comparator.nullsFirst(Comparator.<Date>naturalOrder()).compare(a.updatedAt, b.updatedAt);
					break;
				default:
					result = a.attachmentName.compareToIgnoreCase(b.attachmentName);
					break;
			}
			// Negating flips the order, so with reverse set, version 3 sorts before version 2.
			return reverse ? -result : result;
		}
	}
}
