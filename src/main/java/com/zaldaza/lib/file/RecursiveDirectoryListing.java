package com.zaldaza.lib.file;

import com.zaldaza.lib.dialogs.SDialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.filechooser.FileFilter;

/**
 * <p><b>RecursiveDirectoryListing -- </b>
 * This class is used as an iterator to recursively list the directories and 
 * sub-directories under any a File specified.
 * <p>
 *
 */
public class RecursiveDirectoryListing
{

	/*---------------------------*/
	/*----------- INIT ----------*/
	/*---------------------------*/
	
    public RecursiveDirectoryListing()
    {
    }
    
	/*-----------------------------------*/
	/*----------- GENERAL API -----------*/
	/*-----------------------------------*/
	
    
    public static Iterator<File> listFiles(File inStartDirectory, FileFilter inFilter)
    {
    	// Breadth-first: every entry of one directory comes before any entry of the subdirectories
    	// found in it. The start directory itself is never returned.
    	return new RecursiveDirectoryListing().new RecursiveDirectoryListingIterator(inStartDirectory, inFilter);
    }

    
	/*------------------------------------*/
	/*------------- ITERATOR -------------*/
	/*------------------------------------*/
	
    class RecursiveDirectoryListingIterator implements Iterator<File>
    {
    	public RecursiveDirectoryListingIterator(File inStartDirectory, FileFilter inFileFilter)
        {
            mFileFilter = inFileFilter;
            mThrowIfNotFound = true;
            mDirectoryList = new ArrayList<File>();
            mDirectoryList.add(inStartDirectory);
            // list() gives null for a non-directory or on an I/O error. next treats that as an
            // empty listing.
            mCurrentFileList = inStartDirectory.list();
        }
                        
        @Override
		public final boolean hasNext()
        { 
            // hasNext prefetches by calling next with throwing turned off and keeps the result.
            // The following next call hands that element back.
            if(null == mCurrentElement)
            {
                mThrowIfNotFound = false;
                mCurrentElement = next(); // temporary storage
                mThrowIfNotFound = true;
            }
            return null != mCurrentElement;
        }        
        
        @Override
		public final File next() // As per the iterator contract
        {
            if(null != mCurrentElement)
            {
                File temp = mCurrentElement;
                mCurrentElement = null;
                return temp;
            }
            
            File directory = null;
            File foundItem = null;
            
            do
            {
               directory = mDirectoryList.get(0);
               int length = mCurrentFileList == null ? 0 : mCurrentFileList.length;
               while (mCurrentFileIndex < length)
               {
                   String itemName = mCurrentFileList[mCurrentFileIndex];
                   mCurrentFileIndex++;        
                   File item = new File(directory, itemName); 
                   
                   // Items ending in .lnk are replaced by their local target. Network links raise
                   // a notice and are skipped, and unreadable ones are skipped silently.
                   if(item.getPath().endsWith(".lnk"))
               	{
	               	try
	               	{
	               		LinkedFile lfile = new LinkedFile(item);
	               		if(lfile.isNetwork())
	               		{
	               			SDialogs.notify("Shortcut to network file not supported: " + item.getPath());
	               			continue;
	               		}
	               		item = lfile.getTargetFile(); 
	               	}
	               	catch(Exception e)
	               	{
	               		continue;
	               	}
               	}
                   
                   // Directories are queued even when the filter rejects them, so rejected folders
                   // are still searched.
                   if(item.isDirectory())
                   {
                       mDirectoryList.add(item);
                   }
                   if(null == mFileFilter || mFileFilter.accept(item))
                   {
                       foundItem = item;
                       break;
                   }
               }
                      
               // Once a directory runs out, it is dropped and the next queued one is loaded. An
               // empty queue ends the walk with null or NoSuchElementException.
               if(null == foundItem)
               {
                   mDirectoryList.remove(0);
                   if(mDirectoryList.isEmpty())
                       break;
                   directory = mDirectoryList.get(0);
                   mCurrentFileIndex = 0;
                   mCurrentFileList = directory.list();
               }
            }
            while(null == foundItem);

            if(null == foundItem && mThrowIfNotFound == true)
            {
                throw new NoSuchElementException(); 
            }
            
            return foundItem;
        }
        
        /**
         * This throws NoSuchMethodError, an Error rather than UnsupportedOperationException.
         */
        @Override // NOT Supported
		public final void remove() { throw new NoSuchMethodError(); }        
        
        // Use a flag to specify throw or not
        private boolean mThrowIfNotFound = true;
        // Index into the current file list
        private int mCurrentFileIndex = 0;
        // The temporary storage for elements
        private File mCurrentElement = null;
        // The currently Item list
        private String[] mCurrentFileList = null;
        // The file filter
        private FileFilter mFileFilter = null;
        // The directory list (which contains a list of the directories above the current item)
        private List<File> mDirectoryList = null;
        
    }

}
