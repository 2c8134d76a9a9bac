/*
 * Wraps a ListTransferInfo (source component, items, item type, indices) as a Transferable offered
 * in a single JVM-local flavor. FJList's transfer handler both creates and reads these objects,
 * and getTransferData hands back the same ListTransferInfo instance on every request in that
 * flavor.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.gui.dnd.ListTransferInfo;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

public class FJListTransferable implements Transferable {
	  public static DataFlavor listObjectFlavor = null;
	  
	  static {
		  try {
			  listObjectFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType); 
		  } catch (ClassNotFoundException e) {
			  e.printStackTrace();
		  }
	  }

	  /**
	   * Static initializers run in source order, so the flavor has already been created by the
	   * block above when this array is built.
	   */
	  public static DataFlavor[] supportedFlavors = {
	      listObjectFlavor
	  };

	  private ListTransferInfo transferInfo;

	  public <T> FJListTransferable(Component src, List<T> objects, Class<T> itemType, int[] indices) {
	    transferInfo = new ListTransferInfo(src, objects, itemType, indices);
	  }

	  public Object getTransferData(DataFlavor flavor)
	      throws UnsupportedFlavorException, IOException {
		  if (!isDataFlavorSupported(flavor)) {
			  throw new UnsupportedFlavorException(flavor);
		  }
		  return transferInfo;
	  }

	  public DataFlavor[] getTransferDataFlavors() {
	    return supportedFlavors;
	  }

	  public boolean isDataFlavorSupported(DataFlavor flavor) {
	    return listObjectFlavor.equals(flavor);
	  }
	}
