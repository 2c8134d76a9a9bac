/*
 * Extends JList with a renderer that shows TextPresentable text and Iconable icons, a Delete-key
 * handler that removes selected rows, and drag and drop between lists backed by a
 * DefaultListModel. Every constructor ends in init, which installs the key handler and the
 * renderer. Drag and drop is opt-in through enableDragReorder, which installs
 * FJListTransferHandler. That handler accepts only transfers whose source component was registered
 * with addDragSource. On a move within one list, importData removes the dragged rows and sets a
 * flag that exportDone reads and clears, so the originals are not removed twice.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.gui.dnd.ListTransferInfo;
import com.zaldaza.lib.gui.icons.Iconable;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.i18n.TextPresentable;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.TransferHandler;

public class FJList extends JList {
	private static final long serialVersionUID = 1L;

	public FJList() {
        super();
        init();
    }


    public FJList(ListModel model) {
        super(model);
        init();
    }

    public FJList(Object[] objects) {
        super(objects);
        init();
    }

    public FJList(String[] objects) {
        super(objects);
        init();
    }

    /**
     * The key handler keeps whichever model is present at this call, and only when it is a
     * DefaultListModel. With any other model Delete does nothing, and a later setModel does not
     * update the handler.
     */
    public void init() {
    	DefaultListModel model = null;
    	if (getModel() instanceof DefaultListModel)
    		model = (DefaultListModel) getModel();

		keyHandler = new ListKeyHandler(this, model);
		addKeyListener(keyHandler);
        setCellRenderer(new FJListCellRenderer());
    }

    public static class FJListCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 1L;

		public FJListCellRenderer() {
        	super();
        }
        /**
         * Starts from the default label so selection colours and focus border stay standard. It
         * then replaces the text for TextPresentable values and the icon for Iconable values; a
         * value implementing both gets both.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            JLabel l = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof TextPresentable) {
                TextPresentable item = (TextPresentable) value;
                l.setText(item.getPresentationString());
            }
            if (value instanceof Iconable)
            	l.setIcon(((Iconable)value).getIcon());
            return l;
        }
    }


	/**
	 * Components whose drags this list accepts; null whenever none is registered, which canImport
	 * treats as accepting nothing.
	 */
	private Set<Component> acceptedDragSources;
    private ListKeyHandler keyHandler;
    
    /**
     * Allow dragging TO this JList from the specified component.
     * 
     * @param c
     */
    public void addDragSource(Component c) {
       if (c == null)
    	   return;

       if (acceptedDragSources == null) {
    	   acceptedDragSources = new HashSet<Component>();
       }
       acceptedDragSources.add(c);
    }

    /**
     * Sets the field back to null once the last source is gone, keeping the null-means-empty rule
     * that canImport relies on.
     */
    public void removeDragSource(Component c) {
        if (acceptedDragSources != null) {
            acceptedDragSources.remove(c);
            if (acceptedDragSources.size() == 0) {
                acceptedDragSources = null;
            }
        }
     }


	/**
	 * An inner class, so it reads the enclosing list's acceptedDragSources. The model is captured
	 * once in the constructor, and without a DefaultListModel every import is refused.
	 */
	public class FJListTransferHandler extends TransferHandler {
		  private static final long serialVersionUID = 1L;
		  protected JList list;
		  protected DefaultListModel model;
		  private boolean movedWithinList;


		  public FJListTransferHandler(JList list) {
		    this.list = list;
		    if (list.getModel() instanceof DefaultListModel) {
		    	model = (DefaultListModel) list.getModel();
		    } else {
		    	System.err.println("List with model " + list.getModel().getClass().getName() + " cannot support transfer operations.");
		    }
		  }

		  @SuppressWarnings("unchecked")
		  public boolean canImport(TransferHandler.TransferSupport support) {
			  if (model == null)
				  return false;
			  
			  Transferable t = support.getTransferable();
			  ListTransferInfo tinfo = null;
			  try {
				  tinfo = (ListTransferInfo)t.getTransferData(FJListTransferable.listObjectFlavor);
			  } catch (UnsupportedFlavorException e) {
				  return false;
			  } catch (IOException e) {
				  return false;
			  }

			  // The drag source travels inside the ListTransferInfo. A drop is accepted only if
			  // that component was registered, for example this list itself after
			  // enableDragReorder.
			  Component src = tinfo.getSource();
			  return acceptedDragSources != null && acceptedDragSources.contains(src);
		  }

		  public boolean importData(TransferHandler.TransferSupport support) {
		    if (!canImport(support))
		      return false;
		    
		    List<?> objects = null;
	    	ListTransferInfo tinfo = null;
	    	
	    	// fetch the data and bail if this fails
	    	try {
	        	Transferable t = support.getTransferable();
	        	tinfo = (ListTransferInfo) t.getTransferData(FJListTransferable.listObjectFlavor);

	        	objects = tinfo.getList();
	        } catch (UnsupportedFlavorException e) {
	        	return false;
	        } catch (IOException e) {
	        	return false;
	        }
	    	Component src = tinfo.getSource();

	    	// Only a drop with the MOVE action counts as a move; a paste or a copy drop keeps the
	    	// source rows.
	    	boolean isMove = support.isDrop() && support.getDropAction() == DnDConstants.ACTION_MOVE; 
	        // -1 means no insertion point (or a paste); the items are appended at the end.
	        int index = support.isDrop() ? ((JList.DropLocation) support.getDropLocation()).getIndex() : -1;
	        if (index == -1)
	          index = model.size();
	        
	        // For a reorder within this list the dragged rows are removed first, and the value
	        // removeIndices returns becomes the insertion point. The flag tells exportDone that
	        // removal already happened.
	        if (list == src && isMove) {
	        	index = removeIndices(tinfo.getIndices(), index);
	        	movedWithinList = true;
	        }
	        
	        //Add the new objects
	        for (Object o : objects) {
	        	// Items go in one after another from the insertion point, in dragged order:
	        	// dropping [a, b] at index 2 puts a at 2 and b at 3.
	        	model.add(index++, o);
	        }

		    return true;
		  }

		  @SuppressWarnings("unchecked")
		  public Transferable createTransferable(JComponent c) {
		    // The transfer carries the selected elements together with their indices, which are
		    // later used to remove the originals.
		    int[] indices = list.getSelectedIndices();
		    List<Object> objects = new ArrayList<Object>(indices.length);
		    ListModel model = list.getModel();
		    for (int i : indices) {
		      objects.add(model.getElementAt(i));
		    }
		    return new FJListTransferable(list, objects, Object.class, indices);
		  }

		  protected void exportDone(JComponent source, Transferable data, int action) {
		    super.exportDone(source, data, action);
		    // The flag is read and reset first, so the next drag starts clear even if the data
		    // fetch below fails.
		    boolean movedWithin = movedWithinList;
		    movedWithinList = false;
		    ListTransferInfo tinfo = null;
		    	
		    // fetch the data and bail if this fails
		    try {
		    	tinfo = (ListTransferInfo) data.getTransferData(FJListTransferable.listObjectFlavor);
		    } catch (UnsupportedFlavorException e) {
		    	return;
		    } catch (IOException e) {
		    	return;
		    }

		    // A move into another list removes the original rows here. A copy, or a move already
		    // handled inside importData, leaves them.
		    if (action == DnDConstants.ACTION_MOVE && !movedWithin) {
		    	//  Remove the entries we dragged.
		    	removeIndices(tinfo.getIndices(), 0);
		    }
		  }

		  public int getSourceActions(JComponent c) {
		    return COPY_OR_MOVE;
		  }

		  protected int removeIndices(int[] indices, int refIndex) {
			  return ArrayUtil.removeIndices((DefaultListModel) list.getModel(), indices, refIndex);
		  }
		}

	/**
	 * Enables dragging from this list, inserting drops between items, and accepts this list itself as a drag source.
	 */
	public void enableDragReorder() {
		// Insert mode lets drops land between rows. Registering this list as its own source is
		// what lets canImport accept its own drags.
		setDragEnabled(true);
		setDropMode(DropMode.INSERT);
		setTransferHandler(new FJListTransferHandler(this));
		addDragSource(this);
	}

	/**
	 * Deletion starts disabled, and it has an effect only if init found a DefaultListModel.
	 */
	public void setDeleteEnabled(boolean enabled) {
		keyHandler.deleteEnabled = enabled;
	}

	public class ListKeyHandler extends KeyAdapter
    {
		DefaultListModel model;
		FJList list;
		boolean deleteEnabled = false;

		public ListKeyHandler(FJList list, DefaultListModel model) {
			this.model = model;
			this.list = list;
		}

		public void keyPressed(KeyEvent e) {
	    	// The key must be recognised by SwingUtil.isDeleteKey. When it is, the selected rows
	    	// are removed from the model.
	    	if (model != null && deleteEnabled && SwingUtil.isDeleteKey(e)) {
	    		int[] indices = list.getSelectedIndices();
	    		if (indices.length > 0) {
	    			ArrayUtil.removeIndices(model, indices, 0);
	    		}
	    	}
		}
    }
}
