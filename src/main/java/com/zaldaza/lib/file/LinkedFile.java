/*
 * Reads a Windows .lnk shortcut into a buffer in the constructor and walks its little-endian
 * header to find a local target path. Each 4-byte field is read big-endian by getIntegerAtOffset
 * and then byte-swapped by swabInt. The flags decide whether a shell ID list is skipped and
 * whether a file location block is parsed. Only a local target sets realFileName, which
 * getTargetFile and toString expose, while isNetwork reports the network bit for callers that
 * refuse such targets.
 */
package com.zaldaza.lib.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Util for resolving .lnk shortcuts files.
 * 
 */
public class LinkedFile {
	
    private File lnkFile = null;
    
    private String realFileName = null;
    
    private boolean isNetwork = false;
    
    /**
     * Expected value of the first four header bytes once they are read little-endian.
     */
    private static final int charLValue = 0x4c;

    private static final boolean showDebug = false;
    
    private static final boolean dumpBytes = false;
    
    private static final int FLAGS_OFFSET = 0x14;
    private static final int ATTRIBS_OFFSET = 0x18;
    private static final int FILE_LENGTH_OFFSET = 0x34;
    private static final int SHELL_ID_LIST_LENGTH_OFFSET = 0x4c;
    
    public LinkedFile(File linkFile) throws IOException
    {
        lnkFile = linkFile;
        
        FileInputStream reader = null;

        int length = 0;  // file length
        byte [] buffer = null; 
        
        try
        {
             length = (int)linkFile.length ();
             buffer = new byte[length];
             reader = new FileInputStream (linkFile);
             
             reader.read (buffer, 0, length);
        }
        finally
        {
            if (reader != null) reader.close ();
        }
        
        // A file shorter than SHELL_ID_LIST_LENGTH_OFFSET bytes is rejected before any field is
        // read.
        if (buffer.length < SHELL_ID_LIST_LENGTH_OFFSET)
        {
        	throw new IOException("File " + linkFile.getName() + " is not a .lnk file");
        }
        // Bytes 4C 00 00 00 read as 0x4C000000, and the swap turns that into 0x0000004C, which
        // matches charLValue.
        int linkIdentifierValue = swabInt(getIntegerAtOffset (buffer, 0));
        if (linkIdentifierValue != charLValue)
        {
        	throw new IOException("File " + linkFile.getName() + " is not a .lnk file");
        }
        
        int flagsInt = getIntegerAtOffset(buffer, FLAGS_OFFSET);
        flagsInt = swabInt(flagsInt);
        
        // Only the first two bits steer the parse below: 0x01 makes the shell ID list get skipped,
        // and 0x02 makes the location block get read.
        boolean shellIdListPresent = ((flagsInt & 0x01) > 0);
        boolean targetIsFile = ((flagsInt & 0x02) > 0);
        boolean hasDescriptionString = ((flagsInt & 0x04) > 0);
        boolean hasRelativePathString = ((flagsInt & 0x08) > 0);
        boolean hasWorkingDirectory = ((flagsInt & 0x10) > 0);
        
        int attribsInt = getIntegerAtOffset(buffer, ATTRIBS_OFFSET);
        attribsInt = swabInt(attribsInt);
        
        int tFileLength = getIntegerAtOffset(buffer, FILE_LENGTH_OFFSET);
        tFileLength = swabInt(tFileLength);
        
        // With a shell ID list, the index skips the list's 2-byte length field plus the length
        // stored in it, so a stored length of 276 moves it from 76 to 354.
        int fileLocInfoIndex = SHELL_ID_LIST_LENGTH_OFFSET;
        short shellIdListLength = 0;
        if (shellIdListPresent)
        {
        	shellIdListLength = getUnsignedShortAtOffset(buffer, fileLocInfoIndex);
        	fileLocInfoIndex += (shellIdListLength + 2);
        }
        
        // Offsets inside the location block count from its start, so the start is kept before the
        // index advances.
        int fileLocInfoIndexStart = fileLocInfoIndex;
        
        if (targetIsFile)
        {
        	int fileLocLength = getIntegerAtOffset(buffer, fileLocInfoIndex);
        	fileLocLength = swabInt(fileLocLength);
        	fileLocInfoIndex += 4;
        	int fileLocOffset = getIntegerAtOffset(buffer, fileLocInfoIndex);
        	fileLocOffset = swabInt(fileLocOffset);
        	fileLocInfoIndex += 4;
        	int fileLocFlags = getIntegerAtOffset(buffer, fileLocInfoIndex);
        	fileLocFlags = swabInt(fileLocFlags);
        	// Bit 0x1 marks a local target and bit 0x2 a network one; isNetwork is stored for
        	// callers, and only the local case fills realFileName.
        	boolean isLocal =  ((fileLocFlags & 0x1) > 0);
        	isNetwork =  ((fileLocFlags & 0x2) > 0);
        	
        	fileLocInfoIndex += 4;
        	int localVolumeOffset = getIntegerAtOffset(buffer, fileLocInfoIndex);
        	localVolumeOffset = swabInt(localVolumeOffset);
        	fileLocInfoIndex += 4;
        	int basePathOffset = getIntegerAtOffset(buffer, fileLocInfoIndex);
        	basePathOffset = swabInt(basePathOffset);
        	fileLocInfoIndex += 4;
        	int networkVolumeOffset = getIntegerAtOffset(buffer, fileLocInfoIndex);
        	networkVolumeOffset = swabInt(networkVolumeOffset);
        	fileLocInfoIndex += 4;
        	int pathOffset = getIntegerAtOffset(buffer, fileLocInfoIndex);
        	pathOffset = swabInt(pathOffset);
        	
        	if (isLocal)
        	{
        		int volumeTableLength = getIntegerAtOffset(buffer, fileLocInfoIndex);
            	volumeTableLength = swabInt(volumeTableLength);
            	
            	// the base path ends where the path section begins
            	int pathIndex = fileLocInfoIndexStart + pathOffset;
            	// getStringAt excludes its end index, so ending at pathIndex-1 also leaves out the
            	// byte just before the path section.
            	int basePathIndex = fileLocInfoIndexStart + basePathOffset;
            	
            	String basePath = getStringAt(buffer, basePathIndex, pathIndex-1);
            	
            	realFileName = basePath;
        	}
        }
    }
    
    /**
     * Copies the bytes from begin up to but not including end and decodes them with the platform
     * default charset.
     */
    private String getStringAt(byte[] buffer, int begin, int end)
    {
    	byte[] theStringBytes = new byte[end - begin];
    	for(int i = 0; i < theStringBytes.length; i++)
    	{
    		theStringBytes[i] = buffer[begin + i];
    	}
    	return new String(theStringBytes);
    }
    
    private int unsignedByteToInt(byte b) {
    	return (int) b & 0xFF;
    }

    public File getTargetFile()
    {
        if (getRealFileName() != null) return new File (getRealFileName());
        else return null;
    }
    
    /**
     * Reverses the byte order, e.g. 0x11223344 becomes 0x44332211, turning the big-endian read
     * into the file's little-endian value.
     */
    private int swabInt(int v)
    {
        return (v >>> 24) | (v << 24) |
               ((v << 8) & 0x00FF0000) | ((v >> 8) & 0x0000FF00);
   }
    
    
    
    
    /**
     * Each byte is masked to 0..255 before shifting, so sign extension cannot leak into the higher
     * bytes.
     */
    private int getIntegerAtOffset(byte[] buffer, int offset) {
        int result = 0;
        result += unsignedByteToInt(buffer[offset]) << 24;
        result += unsignedByteToInt(buffer[offset+1]) << 16;
        result += unsignedByteToInt(buffer[offset+2]) << 8;
        result += unsignedByteToInt(buffer[offset+3]) << 0;
        return result;
    }



    public String toString ()
    {
        StringBuffer buffer = new StringBuffer ();
        buffer.append (getLnkFileName ()).append (" refers to ");
        buffer.append (getRealFileName ());
        return buffer.toString ();
    }



    public String getRealFileName()
    {
        return realFileName;
    }


    public String getLnkFileName()
    {
        return lnkFile.getName ();
    }
    
    /**
     * Reads two bytes little-endian, low byte first; the cast back to short makes values of 0x8000
     * and above negative.
     */
    private short getUnsignedShortAtOffset(byte[] buf, int offset)
    {
    	int result = unsignedByteToShort(buf[offset+1])<<8;
    	result += unsignedByteToShort(buf[offset]);
    	return (short) result;
    }
    
    private short unsignedByteToShort(byte b) {
        int tmp = b & 0xFF;
        return (short) tmp;
     }
    
    /**
     * Command-line check that parses the file named by the first argument and prints its toString
     * form.
     */
    public static void main (String[] args) throws Exception
    {
        String fileName = null;
        if (args.length == 0)
        {
            System.out.println ("no arguement to LinkedFile test");
            return;
        }
        else fileName = args[0];

        File linkFile = new File (fileName);
        LinkedFile linkedFile = new LinkedFile (linkFile);
        System.out.println (linkedFile); 
    }

    public boolean isNetwork()
    {
    	return isNetwork;
    }

}
