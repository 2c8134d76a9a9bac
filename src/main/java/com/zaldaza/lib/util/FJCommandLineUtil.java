package com.zaldaza.lib.util;

import com.obberex.swing.QDialog;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.i18n.FormatKey;
import com.zaldaza.lib.logging.Log;
import com.zaldaza.lib.net.UrlUtil;
import com.zaldaza.lib.prefs.HomeEnv;
import com.zaldaza.lib.xml.SElement;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Utility methods for use of the command-line version of FensaZa
 * **/
public class FJCommandLineUtil
{
	private static final boolean gCmdLineDebug = false;
	public static final String gDefaultWinLocation = "C:\\Program Files\\FensaZa V10\\FensaZa_V10_CL.exe";
	public static final String gDefaultMacLocation = "/Applications/FensaZa.app";
	public static final String gDefaultLinuxLocation = "/opt/fensaza/fensaza.sh";
	private static final FormatKey INVALID_PATH = new FormatKey("cmd.line.invalid.path");
	public static final FormatKey SPAWN_FAIL = new FormatKey("cmd.line.spawn.fail");
	private static final FormatKey SPAWN_PATH_FAIL = new FormatKey("cmd.line.spawn.path.fail");

	/**
	 * Get a command-line invocation in the form of an array of tokens.
	 * The full path to the executable version of FensaZa and any arguments should be included.
	 * Note - this assumes that the FensaZa home will be the current working directory.
	 * **/
	public static List<String> getFensaZaInvocation(SElement prefs)
	{
		List<String> result = new ArrayList<String>();

		try
		{
			String cmdLinePath = null;
			try
			{
				cmdLinePath = prefs.get(PrefsFJML.Performance.cmdLinePath);
			}
			catch (Exception e)
			{
				// A failed or missing preference lookup is treated the same as an unset path.
				cmdLinePath = "";
			}
			// A configured path that no longer exists is reported once and then ignored, so the
			// platform defaults below are tried instead.
			if (!cmdLinePath.isEmpty() && !new File(cmdLinePath).exists())
			{
				SDialogs.notify(StringUtil.format(INVALID_PATH, cmdLinePath), QDialog.INFORMATION_MESSAGE, null);
				cmdLinePath = "";
			}

			// Relative to the current working directory, which is assumed to be the FensaZa home.
			File here = new File(".");

			if (HomeEnv.isWindows())
			{
				// An executable next to the working directory wins over the fixed install
				// location.
				File exe = new File(here.getAbsolutePath() + File.separator + "FensaZa_V10_CL.exe");
				if (!cmdLinePath.isEmpty())
				{
					result.add(cmdLinePath);
				}
				else if (exe.exists())
					result.add(exe.getAbsolutePath());
				else
				{
					if (!new File(gDefaultWinLocation).exists())
					{
						SDialogs.notify(StringUtil.format(SPAWN_FAIL, cmdLinePath), QDialog.INFORMATION_MESSAGE, null);
						// Callers must handle null here, distinct from the empty list returned on
						// unsupported platforms or after an exception.
						return null;
					}
					result.add(gDefaultWinLocation);
				}

			}
			else if (HomeEnv.isMac())
			{
				//use 'open' to make sure that we get access to graphical components
				result.add("open");
				result.add("-W"); //wait
				result.add("-g"); //do not put the new window forward.
				result.add("-n"); //open a new window
				result.add("-a");//specify the application to open

				//get the .app file that precedes /Contents/
				for (here = here.getAbsoluteFile(); here != null; here = here.getParentFile())
				{
					if (here.getName().endsWith(".app"))
						break;
				}
				// A bundle not named FensaZa is someone else's, so fall back to the default install
				// location.
				if (here != null && !here.getName().contains("FensaZa"))
					here = null; //not us

				if (here == null)
					here = new File(gDefaultMacLocation);
				File exe = new File(here.getAbsolutePath());

				if (!cmdLinePath.isEmpty())
				{
					result.add(cmdLinePath);
				}
				else if (exe.exists())
				{
					String exeStr = exe.getAbsolutePath();

					//an application path containing whitespace is not supported
					if (exeStr.contains(" "))
					{
						SDialogs.notify(StringUtil.format(SPAWN_PATH_FAIL, cmdLinePath), QDialog.INFORMATION_MESSAGE, null);
						return null;
					}

					result.add(exeStr);
				}
				else
				{
					if (!new File(gDefaultMacLocation).exists())
					{
						SDialogs.notify(StringUtil.format(SPAWN_FAIL, cmdLinePath), QDialog.INFORMATION_MESSAGE, null);
						return null;
					}
					result.add(gDefaultMacLocation);
				}

				// Everything after --args is handed to the launched application by open, so
				// callers append their arguments after this token.
				result.add("--args");

			}
			else if (HomeEnv.isLinux())
			{
				if (!cmdLinePath.isEmpty())
				{
					result.add(cmdLinePath);
				}
				else
				{
					result.add(gDefaultLinuxLocation);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/** Returns the exit value or the process, and it prints the output of the process. 
	 * @return The exit value, or -1 indicate something went wrong. **/
	public int executeFensaZaCommandLine(
			String[] cmdArray,
			@SuppressWarnings("unused") String name,
			boolean waitForCompletion)
	{
		int exitVal = -1;
		try
		{
			Process proc = Runtime.getRuntime().exec(cmdArray);

			// Handle output
			if (waitForCompletion)
			{
				// any error message?
				StreamConsumer errorGobbler = new StreamConsumer(proc.getErrorStream(), "ERROR");

				// any output?
				StreamConsumer outputGobbler = new StreamConsumer(proc.getInputStream(), "OUTPUT");

				// kick them off
				errorGobbler.start();
				outputGobbler.start();

				// any error???
				exitVal = proc.waitFor();
			}
			else
			{
				// drain output so the child never blocks on a full pipe
				new StreamConsumer(proc.getErrorStream(), "ERROR").start();
				new StreamConsumer(proc.getInputStream(), "OUTPUT").start();

				// optimistic
				exitVal = 0;
			}
		}
		catch (IllegalThreadStateException ex)
		{
			exitVal = 0;
			System.out.println("IllegalThreadStateException raised");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		catch (Throwable e)
		{
			// All failures leave exitVal at -1.
			e.printStackTrace();
		}
		return exitVal;
	}

	/**
	 * Utility thread for consuming output
	 */
	public class StreamConsumer extends Thread
	{
		private final InputStream is;
		private final String type;

		StreamConsumer(InputStream is, String type)
		{
			this.is = is;
			this.type = type;
		}

		@Override
		public void run()
		{
			try
			{
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				while ((line = br.readLine()) != null)
					System.out.println(type + ">" + line);
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Create a web page labeled with title, placed in parent dir of
	 * imageFolder, which should contain png files. Add links using relative
	 * paths to the pngs from the folder itself.
	 * 
	 * @param imageFolder
	 *            A folder containing png files
	 * @param title
	 *            reportName.getName();
	 * @return html file written
	 */
	public File makeWebPageForImages(
			File imageFolder,
			String title)
	{
		String parentName = imageFolder.getName();
		// The page is written beside the image folder, named exactly by title, so title should
		// carry the file extension.
		File outputFile = new File(imageFolder.getParentFile(), title);
		// A failure here is only logged; listFiles below may then return null and throw.
		if (!FileUtil.ensureDirectoryExists(imageFolder))
			System.out.println("Could not make sub-folder "
					+ imageFolder.getAbsolutePath());
		BufferedWriter bw = null;
		try
		{
			FileWriter fw = new FileWriter(outputFile);
			bw = new BufferedWriter(fw);
			bw.write("<html>\n");
			bw.write("<title>\n");
			bw.write(title);
			bw.write("</title>\n");
			bw.write("<body><p>\n<h2>");
			bw.write(title);
			bw.write("</h2>\n");
			bw.write("<hr><p>\n");

			for (File imageFile : imageFolder.listFiles())
			{
				String pngFilename = imageFile.getName();
				if (UrlUtil.looksLikeImage(pngFilename))
				{
					bw.write("<IMG src = \"");
					// Relative link from the page's folder into the image folder, e.g.
					// "images/a.png".
					pngFilename = parentName + "/" + pngFilename;
					bw.write(pngFilename);
					bw.write("\" X-SAS-UseImageWidth X-SAS-UseImageHeight BORDER=0 ALIGN=bottom>\n<br>");
					bw.write("<hr><p>\n");
				}
			}

			// smarmy notice
			bw.write("<P>This page was created by FensaZa, version ");
			bw.write(ApplicationInfo.getVersion());
			bw.write("<BR>");

			SimpleDateFormat format = new SimpleDateFormat(
					"EEE, MMM dd, yyyy, hh:mm:ss a");
			bw.write(format.format(new Date()));

			bw.write("</body>\n</html>");
		}
		catch (IOException ioe)
		{
			Log.error("FJCommandLineUtil.makeWebPageForImages write error: "
					+ ioe.getMessage());
		}
		finally
		{
			try
			{
				if (bw != null)
					bw.close();
			}
			catch (IOException ioe)
			{
				// A close failure is swallowed; the file may be incomplete but is still returned.
				return outputFile;
			}
		}
		return outputFile;

	}

}
