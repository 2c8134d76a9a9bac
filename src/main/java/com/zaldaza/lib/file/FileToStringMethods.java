package com.zaldaza.lib.file;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public abstract class FileToStringMethods {

	/** Returns the String of the FJ2 Serial Number from the sn.txt file from the FJ2 Root folder.  Otherwise returns null */
	public static String getSerialFromStubFile()
	{
		String sn = null;
		
		try
		{
			String path = getFJRoot() + File.separator + "sn.txt";
			File fjSerialNumberFile = new File(path);
			if (fjSerialNumberFile.exists() && fjSerialNumberFile.canRead())
			{
				// A line that appears twice collapses to one entry, and lines of one character or
				// less are dropped.
				TreeSet<String> snSet = getGenericFileAsHash(path);
				// The result stays null unless exactly one such line remains and it is 16
				// characters long.
				if (snSet.size() == 1)
				{
					String s = snSet.first();
					if ((s.equals(null) == false) && (s.length() == 16))
					{
						sn = s;
					}
				}
			}
		}
		catch (IOException e)
		{
			// A read failure is only printed, so the caller gets null as it would for a missing
			// file.
			System.out.println("An attmept to read the Serial Number file failed.");
		}
		
		return sn;
	}
	
	/** This will get the root path for FJ2. This looks at the current working directory for FJ2 and uses that as the Root directory. 
	 * @throws IOException */
	public static String getFJRoot() throws IOException
	{
		// This depends on the process working directory, not the install location. The canonical
		// form also resolves '.' and symbolic links.
		return new File(".").getCanonicalPath();
	}
	
	/** Returns the value of the specified Environment Variable.  If that variable is not found, returns null */
	public static String getEnvVariable(String varName)
    {
    	Map<String, String> env = System.getenv();
        // Names match exactly and case-sensitively. When no name matches, null is returned.
        for (String envName : env.keySet()) 
        {
        	if(envName.equals(varName))
        	{
        		return env.get(envName);
        	}
        }
        return null;
    }
	
	/** This will write a HashSet<String> to disk with each String on a separate line */
	public static void writeHashSetToFile(Set<String> sortedMaster, String path) throws IOException
	{
		// Any existing file is overwritten. Each entry becomes one UTF-8 line ending in '\n', in
		// the set's iteration order.
		FileOutputStream stream = new FileOutputStream(path);
		OutputStreamWriter osw = new OutputStreamWriter(stream,"UTF-8");
		BufferedWriter bw = new BufferedWriter(osw);
		
		for (String s : sortedMaster)
		{
			bw.write(s);
			bw.write("\n");
		}
		
		bw.close();
		osw.close();
		stream.close();
		
	}

	/** This will write a String array to disk with each String on a separate line */
	public static void writeStringArrayToFile(String[] inArray, String path) throws IOException
	{
		// Any existing file is overwritten. Each element becomes one UTF-8 line ending in '\n'.
		FileOutputStream stream = new FileOutputStream(path);
		OutputStreamWriter osw = new OutputStreamWriter(stream,"UTF-8");
		BufferedWriter bw = new BufferedWriter(osw);
		
		for (String s : inArray)
		{
			bw.write(s);
			bw.write("\n");
		}
		
		bw.close();
		osw.close();
		stream.close();
	}
	 
	/** This will get the line count for the file inputted, assuming it is a simple text file.*/
	public static int getTextFileLineCount(File f) throws IOException
	{
		int count = 0;
		BufferedReader br = null;
		br = new BufferedReader(new FileReader(f));

	     String line = null;
	     // Lines are counted as readLine splits them, so a last line without a newline still
	     // counts and an empty file gives 0. The reader uses the platform default charset.
	     while ((line = br.readLine()) != null)
	     {
	    	 count++;
	     }
	     br.close();
	     return count;
	}
	
	/** This method will return a TreeSet sorted with the contents of the file inputed. Returns an empty set if the file is empty */
	public static TreeSet<String> getGenericFileAsHash(String url) throws IOException
	{
		TreeSet<String> returnSet = new TreeSet<String>();
		
		File dictionaryMasterFile = new File(url);
		
		FileInputStream fis = new FileInputStream(dictionaryMasterFile);
		InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
		BufferedReader br = new BufferedReader(isr);
		
		String line = null;
		while ((line = br.readLine()) != null)
		{
			// Lines of zero or one character are skipped. Because the set drops duplicates, the
			// result is sorted and unique.
			if(line.length() > 1)
			{	
				returnSet.add(line); // this will only add in lines with actual words.
			}
		}
		
		fis.close();
		isr.close();
		br.close();
		
		return returnSet;
	}
}
