package com.zaldaza.lib.file;

import com.zaldaza.lib.Debug;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JProgressBar;

/**
 * 
 * Class to ZIP a directory structure 
 */
public class Zipper
  {
  public static final String ToCPrefix = "ToC";
  public static final String ToCxml = ToCPrefix+".xml";
  private boolean shouldZip;
  private boolean omitDotFolders;

  public Zipper(boolean omitDotFolders) {
	  shouldZip = true;
	  this.omitDotFolders = omitDotFolders;
  }
  
	public void cancelZipping() {
		shouldZip = false;
	}
	
 
    /**
     * Writes one entry; with a progress bar it shows the percentage of this file copied, e.g. 512
     * of 2048 bytes shows 25.
     */
    protected void addFileToZip(
            ZipOutputStream tempZip, File localFile, String name, boolean useACS, JProgressBar progressBar)
            throws IOException {
        int byteCount;
        long fileSize = 0;
        long totalBytesRead = 0;
        byte[] buffer = new byte[1024];

        // After cancelZipping no further entries are added.
        if (FileUtil.exists(localFile) && shouldZip) {
            FileInputStream inputStream = null;
            try {
                ZipEntry entry = new ZipEntry(name);
                tempZip.putNextEntry(entry);

                if (progressBar != null) {
                    progressBar.setValue(0);
                    fileSize = localFile.length();
                    inputStream = new FileInputStream(localFile);
                    while ((byteCount = inputStream.read(buffer)) != -1) {
                        tempZip.write(buffer, 0, byteCount);
                        // Handle progress bar
                        totalBytesRead += byteCount;
                        progressBar.setValue((int)(((double)totalBytesRead / (double)fileSize) * 100));
                    }

                } else {
                    inputStream = new FileInputStream(localFile);
                    while ((byteCount = inputStream.read(buffer)) != -1) {
                        tempZip.write(buffer, 0, byteCount);
                    }
                }
            } finally {
                if ( inputStream != null ) {
                    inputStream.close();
                }
            }

        } else {

            Debug.p("Could not add file to ACS package because it doesn't exist locally: " + localFile);
        }
    }


    /**
     * Add email.txt to a copy of the given zip file
     * @param file needs to be a zip file
     * @param email the contents of the email.txt file to be added to the zip file
     * @return the new zip file
     * @throws UnsupportedEncodingException
     * @throws IOException
     */
    public File addEmailToZipFile(File file, String email) throws UnsupportedEncodingException, IOException {
        ZipFile zipFile = null;
        File retVal = null;
        ZipOutputStream zos = null;
        try {
            zipFile = new ZipFile(file);

            String newName = zipFile.getName();
            // "data.zip" becomes "data.Extra.zip"; a name without ".zip" gets ".Extra.zip" added,
            // so the output never replaces the input.
            int i = newName.indexOf(".zip");
            if (i >= 0) {
                newName = newName.substring(0, i);
            }
            newName = newName.concat(".Extra.zip");

            // create a stream to copy current file
            retVal = new File(newName);
            zos = new ZipOutputStream(new FileOutputStream(retVal));

            // loop through files and add them to new zip file
            Enumeration<?> e = zipFile.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                InputStream is = zipFile.getInputStream(entry);
                try {
                    // The original entry is reused, so its metadata carries over into the copy.
                    zos.putNextEntry(entry);
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = (is.read(buf))) != -1) {
                        zos.write(buf, 0, len);
                    }
                } finally {
                    is.close();
                }
            }

            // add a new file
            ZipEntry entry = new ZipEntry("email.txt");
            zos.putNextEntry(entry);

            zos.write(email.getBytes("UTF-8"));
        } finally {
            try {
                if (zos != null)
                    zos.close();
            } finally {
                if (zipFile != null)
                    zipFile.close();
            }
        }

        return retVal;

    }

	
    private File    fZipFile=null;
	public void zipDir(String directory, String zipName) throws IOException {
		fZipFile = new File( zipName );
		// A level of -1 keeps the stream's default compression.
		zipDir(directory, -1);
	}

	/**
	 * Zip a directory into the fZipFile output zip file
	 */
	public long zipDir(String directory, int level) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream( fZipFile ));
		if ( level >= 0 )
			zos.setLevel( level );
		String path = "";
		long bytes = zipDir( directory, zos,path);
		zos.close();
		return bytes;
		}

	public long zipDir(String directory, ZipOutputStream zos, String path) throws IOException {

		long totalBytes = 0;
		File zipDir = new File( directory );
		// With omitDotFolders set, hidden folders and their whole subtree are left out.
		if (omitDotFolders && zipDir.getName().startsWith(".")) {
			return 0L;
		}
		
		String[] dirList = zipDir.list();
		// iterate through entries in the directory
		for ( int i = 0; i < dirList.length; i++ ) {
			File f = new File( zipDir, dirList[i] );
			if ( f.isDirectory()) {
				// if directory, then recurse
				String filePath = f.getPath();
				// Entry paths always use "/", as zip names require, whatever the platform
				// separator.
				totalBytes += zipDir( filePath, zos, path + f.getName() + "/");
			}
			else {
				if (!omitDotFolders || !f.getName().startsWith(".")) { // dot files are omitted
					totalBytes += zipFile(f, zos, path);
				}
				
			}
		}
		return totalBytes;
	}

	/**
	 * Zip a single file into current zip stream. 
	 */
	public long zipFile(File f, ZipOutputStream zos, String path) throws IOException {

		// The output zip itself is skipped when it lies inside the directory being zipped.
		if (f.equals( fZipFile)) return 0;

		long totalBytes = 0;
		byte[] readBuffer = new byte[2156];
		int bytesIn = 0;

		FileInputStream fis = new FileInputStream( f );
		try {

			//create a ZipEntry to hold the file.  Fill it
			//with the name of the file to be entered into
			//the zip archive and place it into the ZipOutputStream.
			ZipEntry anEntry = new ZipEntry( path + f.getName() );
			zos.putNextEntry( anEntry );
			bytesIn = fis.read(readBuffer);
			while ( bytesIn != -1 ) {

				//Take the stuff from the InputStream, read
				//it into the byte array.
				totalBytes += bytesIn;
				zos.write( readBuffer, 0, bytesIn );
				bytesIn = fis.read(readBuffer);
			}
		}
		finally {
			fis.close();
		}
		return totalBytes;
	}

	/**
	 * Deletes depth-first, since a directory must be empty before it can be removed; the first
	 * failure stops the walk.
	 */
	public void removeDirectory(File directory) throws IOException {
		// get list of files in directory
		File[] files = directory.listFiles();

		// process each file in current directory
		for (int n = 0; n < files.length; n++) {
			File nextFile = files[n];

			// if next file is actually another directory
			if (nextFile.isDirectory()) {
				// remove child directory recursively
				removeDirectory(nextFile);
			} else {
				// remove next file
				removeFile(nextFile);
			}
		}
		// finished cleaning directory so remove it too
		if (!directory.delete()) {
			String message = "Delete Container.pptx Failed";
			throw new IOException(message);
		}
	}

	private static void removeFile(File file) throws IOException {
		if (!file.delete()) {
			String message = "DeleteFailed";
			throw new IOException(message);
		}
	}

	public void copyInputStream(InputStream in, OutputStream out) throws IOException {

		byte[] buffer = new byte[1024];
		int len;
		// Closes both streams when done, so callers must not reuse them.
		while ((len = in.read(buffer)) >= 0) {
			out.write(buffer, 0, len);
		}
		in.close();
		out.close();
	}

	public String createFile() throws IOException {
		return null;
	}

	public void unZip(String unzipFile, String targetFile) {
		try {
			ZipFile zipFile = new ZipFile(unzipFile);
			Enumeration<?> entries = zipFile.entries();

			// get each file in zip
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				// Entries that would land outside targetFile are skipped.
				if (!isInside(new File(targetFile), new File(targetFile + File.separator + entry.getName()))) {
					continue;
				}
				String newFileLocation = entry.getName();
				String dirName = newFileLocation;
				int SlashIndex = dirName.indexOf("/");
				int BeginIndex = 0;
				int FileIndex = 0;

				// Creates each parent folder from the entry name; e.g. "a/b/c.txt" makes "a" then
				// "a/b".
				while (SlashIndex > 0) {
					dirName = newFileLocation.substring(0, FileIndex + SlashIndex);
					// create director in new targetFile
					(new File(targetFile + File.separator + dirName)).mkdirs();
					// set values for next index of file name
					BeginIndex = SlashIndex + 1;
					FileIndex += BeginIndex;
					// reset file name
					dirName = newFileLocation.substring(FileIndex);
					// update SlashIndex;
					SlashIndex = dirName.indexOf("/");
				}

				if (!entry.isDirectory()) {
					FileOutputStream fos = new FileOutputStream(targetFile + File.separator + entry.getName());
					BufferedOutputStream bos = new BufferedOutputStream(fos);

					copyInputStream(zipFile.getInputStream(entry), bos);
				}
			}
			zipFile.close();

		} // try
		catch (IOException ioe) {
			System.err.println("Unhandled exception:");
			ioe.printStackTrace();
		}
	}

    private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return path.equals(basePath) || path.startsWith(prefix);
	}

    /**
     * Matches "ToC.xml" and any other name starting "ToC" and ending ".xml".
     */
    public static boolean isTOCFile(File file) {
		if ( file == null ) {
		    return false;
        }
		String name = file.getName();
		return (name.startsWith(ToCPrefix) && name.endsWith(".xml"));
	}
}
