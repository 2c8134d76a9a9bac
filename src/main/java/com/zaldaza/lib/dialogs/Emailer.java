/*
 * Helpers for building bug-report email text. They compose headers, summarize system properties,
 * turn a file and a throwable into initial text, list reporting instructions and resolve the
 * sender and recipient addresses. Subclasses supply the addresses by overriding getSender, getCC
 * and getRecipient; the base versions return empty strings, so the static defaults apply. Static
 * state is shared by all instances: the replaceable default recipient and sender, and a list of
 * the last 20 distinct error texts used to suppress repeats.
 */
package com.zaldaza.lib.dialogs;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.prefs.HomeEnv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Emailer
{
  private static final boolean debug = false;
	private static final boolean sendEmail = true;

	public static final String FENSAZA_EMAIL_RECIPIENT = "FensaZaRecipient";
	public static final String FENSAZA_EMAIL_SENDER = "FensaZaSender";

	private static final String DEFAULT_FENSAZA_SMTP_HOST = "mail.company.example";

	private static String DEFAULT_FENSAZA_EMAIL_RECIPIENT = "bugreports@company.example";
	private static String DEFAULT_FENSAZA_EMAIL_SENDER = "";

	private static final long MAX_ATTACHMENT_SIZE = 10000000; // 10MB
	private static final boolean uploadInNewThread = true;
	private String ccAddress = "";

	/**
	 * Changes the fallback recipient for every instance whose getRecipient returns null or empty.
	 */
	public static void setRecipient(String recip)
	{
	  DEFAULT_FENSAZA_EMAIL_RECIPIENT = recip;
	}

  /**
   * Looks for a mail address in the registry's UnreadMail entries; null if none is found.
   */
  public static String getDefaultEMail()
  {
    final String path = "fjreg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\UnreadMail\" /s";
    try
    {
      Process process = Runtime.getRuntime().exec(path);

      // Standard output is read on its own thread so the process cannot stall on a full pipe while
      // waitFor blocks.
      HomeEnv.StreamPumper pumper = new HomeEnv.StreamPumper(process.getInputStream());
      pumper.start();

      try
      {
        // Waiting for exit and then joining the pumper ensures the captured output is complete
        // before it is searched.
        process.waitFor();
        pumper.join();
      }
      catch (InterruptedException ex)
      {
        return null;
      }
      final String result = pumper.getResult();
      final String patternStr = "[\\w.-]+@[\\w-]+(\\.[\\w-]+)+";

      Pattern pattern = Pattern.compile(patternStr);
      Matcher matcher = pattern.matcher(result);
      if (matcher.find())
        return matcher.group();
    }
    catch (IOException e)
    {
    }

    return null;
  }

  /**
   * The three address hooks return empty strings here, which makes the resolver methods fall back
   * to the defaults.
   */
  protected String getSender()
  {
    return "";
  }
  protected String getCC()
  {
    return "";
  }
  protected String getRecipient()
  {
    return "";
  }

  /**
   * When includeQA is true, the CC address comes from the getCC hook; otherwise it stays empty.
   */
  public Emailer(boolean includeQA) {
    if (includeQA) {
      ccAddress = getCC();
    }
  }

  public Emailer()
  {
  }

	public void emailZipFile(String zipFileName) {
	}

	/**
	 * Copies the file in 512-byte chunks into a growing buffer. Returns null when the file is
	 * null, does not exist or cannot be read.
	 */
	private byte[] fileToByteArray(File file) {
		byte[] byteArr = null;
		if (file != null && file.exists()) {
			try {
				FileInputStream is = new FileInputStream(file);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream(
						1024);
				byte[] bytes = new byte[512];
				int readBytes;
				while ((readBytes = is.read(bytes)) > 0) {
					outputStream.write(bytes, 0, readBytes);
				}
				byteArr = outputStream.toByteArray();
				is.close();
				outputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return byteArr;
	}

	/**
	 * Builds header lines, then a blank separator line after the Subject line, then the body.
	 * The CC header is left out when cc is null or empty.
	 */
	protected String composeEmail(String sender, String recipient, String subject, String cc, String emailBody) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("To: ").append(recipient).append('\n');
		buffer.append("From: ").append(sender).append('\n');
		if (cc != null && cc.length() > 0) {
			buffer.append("CC: ").append(cc).append('\n');
		}
		buffer.append("Subject: ").append(subject).append('\n');
		buffer.append('\n');
		buffer.append(emailBody);
		return buffer.toString();
	}

	/**
	 * Holds the last distinct error texts, oldest first. Together with MAX_PREVIOUS_EMAILS it
	 * bounds the list at 20 entries.
	 */
	private static List<String> previousErrorEmails = new ArrayList<String>();
	private static final int MAX_PREVIOUS_EMAILS = 20;

	/**
	 * Starts with an application name and version line, then adds one key = value line per
	 * property. An unset property prints as null.
	 */
	public static String getSystemProperties() {
		String[] propertyKeys = { "user.name", "java.vm.version", 
				"os.name", "os.version", "os.arch" };

		StringBuffer buffer = new StringBuffer();
		buffer.append("System properties: ");
		buffer.append(
				ApplicationInfo.getApplication().getAppName() + " version = ")
				.append(ApplicationInfo.getVersion()).append('\n');
		Properties props = System.getProperties();
		for (String s : propertyKeys) {
			if (s != null) {
				buffer.append(s).append(" = ").append(props.getProperty(s))
						.append('\n');
			}
		}
		return buffer.toString();
	}

	/**
	 * Create text to be used in initial display to user.
	 */
	public static String createInitialEmailText(File zipFile, Throwable throwable) {
		StringBuffer buffer = new StringBuffer();
		if (zipFile != null) {
			buffer.append("Workspace/data file: ").append(zipFile.getName());
			buffer.append("  (").append(zipFile.length()).append(" bytes)")
					.append('\n');
		}
    if (throwable != null) {
			buffer.append("----------------------------------------------\n");
      buffer.append("An exception occurred in FensaZa: ");
			buffer.append(throwable.getMessage()).append('\n');
			buffer.append("----------------------------------------------\n");
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			throwable.printStackTrace(printWriter);
			buffer.append(stringWriter.toString());
		}
		String result = buffer.toString();
		if (seenBefore(result))
			return null;
		return result;
	}

	/**
	 * Calling this records the text when it is new. When the list grows past 20 after an add, the
	 * oldest entry is dropped, so a text evicted that way counts as unseen again.
	 */
	static boolean seenBefore(String s) {
		for (String previousEmail : previousErrorEmails) {
			if (previousEmail.equals(s))
				return true;
		}
		previousErrorEmails.add(s);
		if (previousErrorEmails.size() > MAX_PREVIOUS_EMAILS) {
			previousErrorEmails.remove(0);
		}
		return false;
	}

	public static String getInstructions() {
		StringBuffer buffer = new StringBuffer();
    buffer.append("In order to facilitate our debugging efforts, please provide us with the following information:\n");
    buffer.append("1. A description of the problem encountered.\n");
    buffer.append("2. The exact wording of any error messages you may encounter.\n");
    buffer.append("3. A step-by-step guide to how we can reproduce the error.\n");
    buffer.append("4. How we can get back to you, such as your phone number, or email address.\n");
		return buffer.toString();
	}

	/**
	 * A null or empty value from getRecipient falls back to the static default recipient.
	 */
	public String getCurrentEmailRecipientAddress()
	{
		String recipient= getRecipient();
		if (recipient == null || recipient.length() == 0)
			recipient = DEFAULT_FENSAZA_EMAIL_RECIPIENT;

    return recipient;
	}

  public String getCurrentEmailSenderAddress()
  {
    // Each call reruns the external lookup and, on a match, overwrites the shared default sender.
    // A non-empty getSender still takes precedence.
    String myEmail = getDefaultEMail();
    if (myEmail != null)
      DEFAULT_FENSAZA_EMAIL_SENDER = myEmail;
    String sender= getSender();
    if (sender == null || sender.length() == 0)
      sender = DEFAULT_FENSAZA_EMAIL_SENDER;

    return sender;
  }


}
