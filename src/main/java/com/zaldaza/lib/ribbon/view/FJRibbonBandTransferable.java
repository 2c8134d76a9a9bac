/*
 * Carries a task command and a band command through an AWT drag and drop, with the transferable
 * itself as the payload. Subclasses supply the flavors, and getTransferData returns this instance
 * only for the flavor that getFlavor names, so a drop handler casts the result and reads both
 * commands through the getters.
 */
package com.zaldaza.lib.ribbon.view;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
     * Transferable to drop ribbon bands
     * The generic types for the class are:
     * <T> the TaskCommand
     * <B> the BandCommand
     */

public abstract class FJRibbonBandTransferable<T, B> implements Transferable{
		protected T fTaskCommand;
		protected B fBandCommand;
		
		public abstract DataFlavor[] getSupportedFlavors();   // must be defined
		
		public abstract DataFlavor getFlavor();  // must be defined
		
		public T getTaskCommand(){
			return fTaskCommand;
		}
		public B getBandCommand(){
			return fBandCommand;
		}
		
		public FJRibbonBandTransferable(T task, B band){
			fTaskCommand = task;
			fBandCommand = band;
		}
		
		/**
		 * Leaves the task command null, so a receiver must allow getTaskCommand to return null.
		 */
		public FJRibbonBandTransferable(B band){
			this(null, band);
		}
		
		@Override
		public Object getTransferData(DataFlavor flavor)
				throws UnsupportedFlavorException, IOException {
			// Any flavor other than the one from getFlavor raises UnsupportedFlavorException.
			if (flavor.equals(getFlavor())){
				return this;
			}
			 throw new UnsupportedFlavorException(flavor);
		}
		
		@Override
		public DataFlavor[] getTransferDataFlavors() {
		    // Hands out a copy, so callers cannot change the subclass's array.
		    return getSupportedFlavors().clone();
		}
		
		@Override
		public boolean isDataFlavorSupported(DataFlavor flavor) {
		    return flavor.equals(getFlavor());
		}
		
	}
