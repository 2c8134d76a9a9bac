package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.ribbon.AbstractRibbonStructure;
import com.zaldaza.lib.ribbon.AbstractRibbonTaskStructure;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import org.pushingpixels.flamingo.api.ribbon.AbstractRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.JRibbon;

/**
 * Drop target for ribbon bands: highlights the left or right edge of the band under the cursor
 * and, on drop, moves the dragged band to that spot in the ribbon structure.
 */
public abstract class FJRibbonDropTargetListener<T extends AbstractRibbonTaskStructure.ITask,B extends AbstractRibbonTaskStructure.IBand> implements DropTargetListener {

	protected SWorkspace fWorkspace;
	//Use for removing highlight from the bands as the mouse moves
	protected Border defaultBandBorder;
	protected DataFlavor ribbonBandDataFlavor;
	private Border leftBorder;
	private Border rightBorder;

	//Used at the end when drag&drop is finished
	protected abstract AbstractRibbonStructure<T,B> getRibbonStructure();
	protected abstract JRibbon getRibbon();
	protected abstract void setRibbonStructure(AbstractRibbonStructure<T,B> ribbonStructure);
	private Point lastPosition;

	public FJRibbonDropTargetListener(SWorkspace ws, AbstractRibbonBand<?> band,DataFlavor df) {
		super();
		fWorkspace = ws;
		// The border of the band passed in is reused as the reset border for all bands; if it is
		// null, highlighting is skipped.
		defaultBandBorder = band.getBorder();
		ribbonBandDataFlavor=df;

		// A 2-pixel black bar on the left or right edge, around the default border, marks the
		// insertion side.
		leftBorder=BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 2, 0, 0, Color.black), defaultBandBorder);
		rightBorder=BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 0, 2, Color.black), defaultBandBorder);
	}

	@SuppressWarnings("unchecked")
	private void resetBorders(){
			List<AbstractRibbonBand<?>> bands=getRibbon().getSelectedTask().getBands();
			if (defaultBandBorder==null)
				return;

			for (AbstractRibbonBand<?> band:bands){			
					band.setBorder(defaultBandBorder);
			}
	}

	//DropTargetListener ///////

	public void dragEnter(DropTargetDragEvent e) {
		if (e.isDataFlavorSupported(ribbonBandDataFlavor)) {
			e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
		}
		else {
			e.rejectDrag();
		}
	}

	public void dragExit(DropTargetEvent e) {
		resetBorders();
	}


	public void drop(DropTargetDropEvent e) {
		if (!e.isDataFlavorSupported(ribbonBandDataFlavor)) {
			e.rejectDrop();
			resetBorders();
			return;
		}
		e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
		FJRibbonBandTransferable<T,B> transferable=null;

		try {
			// If extraction fails, transferable stays null and the getTaskCommand call below
			// throws.
			transferable = (FJRibbonBandTransferable<T,B>)e.getTransferable().getTransferData(ribbonBandDataFlavor);
		}
		catch (UnsupportedFlavorException unsupportedException) {unsupportedException.printStackTrace();}
		catch (IOException ioException) {ioException.printStackTrace();}

		Point dropPoint=e.getLocation();

		AbstractRibbonBand<?> toLeftOf=null;
		AbstractRibbonBand<?> toRightOf=null;

		List<AbstractRibbonBand<?>> bands=getRibbon().getSelectedTask().getBands();
		// Bands are scanned left to right: a band whose left edge is past the drop means insert
		// before it; a band wholly left of the drop becomes the right-hand candidate; a band
		// containing the drop is split at its midpoint, e.g. bounds x 100..200 insert left for
		// x<=150.
		for (AbstractRibbonBand<?> band:bands){
			Rectangle bounds=band.getBounds();
			double minX=bounds.getLocation().getX();
			double maxX=minX + bounds.getWidth();
			double midX=maxX - (bounds.getWidth()/2);

			double dropX=dropPoint.getX();

			if (minX>dropX){
				toLeftOf=band;//should only be one //first column
				break;}

			//Right or left side
			if (!bounds.contains(dropPoint)){
				if (dropX>maxX)
					toRightOf=band;//Band to the right

				continue;
			}
			//border this band, highlight the left or right of it based on where we are hovering
			if (dropX<=midX) 
				toLeftOf=band;
			else
				toRightOf=band;

			break;//done
		}
		//Reset
		resetBorders();

		AbstractRibbonStructure<T,B> ribbonStructure=getRibbonStructure();
		////////////////////
		//1. Get the task and band
		T taskCmd=transferable.getTaskCommand();//Main cmd
		B bandCmd=transferable.getBandCommand();//Main cmd

		//From other task
		if (taskCmd==null){//From another task
			// A null task in the transferable means the band comes from outside the current task,
			// so the selected task is the target.
			taskCmd=((FJRibbonTask<T,B>)getRibbon().getSelectedTask()).getCommand();
		}

		//handle left case or right case
		if (toLeftOf!=null){
			if (toLeftOf instanceof FJRibbonBand){//could be last group
				B refBandCmd=((FJRibbonBand<T,B>)toLeftOf).getBandCommand();

				// Dropping a band next to itself changes nothing, so the drop completes without
				// edits.
				if (refBandCmd.equals(bandCmd)){//Ignore. Cannot be same thing
					e.dropComplete(true);
					return;
				}

				//Remove from previous task location before adding to new task
				if (ribbonStructure.getTask(taskCmd) != null && ribbonStructure.getTask(taskCmd).getBands().contains(bandCmd)){
					ribbonStructure.removeBand(bandCmd, taskCmd, fWorkspace);}

				//0: insert to the left of the reference band
				ribbonStructure.addBand(bandCmd, taskCmd, fWorkspace, 0, refBandCmd );
			}
		}
		else if (toRightOf!=null){
			if (toRightOf instanceof FJRibbonBand){//could be last group
				B refBandCmd=((FJRibbonBand<T,B>)toRightOf).getBandCommand();

				if (refBandCmd.equals(bandCmd)){//Ignore. Cannot be same thing
					e.dropComplete(true);
					return;
				}

				AbstractRibbonTaskStructure<T,B> task = ribbonStructure.getTask(taskCmd);
				// if band was dragged out of the ribbon it may not currently have an associated task 
				if(task != null){ 
					List<B> taskBands = task.getBands();
					if(taskBands != null && taskBands.contains(bandCmd)){
						ribbonStructure.removeBand(bandCmd, taskCmd, fWorkspace);
					}
				}
				//1: insert to the right of the reference band
				ribbonStructure.addBand(bandCmd, taskCmd, fWorkspace, 1, refBandCmd);
			}
		}
		// Reached even when no reference band was found; the structure is then stored unchanged.
		setRibbonStructure(ribbonStructure);
		ApplicationInfo.getApplication().savePrefs();
		e.dropComplete(true);
	}

	public void dragOver(DropTargetDragEvent e) {
		//Set the border of current and remove border from all others
		if (!e.isDataFlavorSupported(ribbonBandDataFlavor)) {
			e.rejectDrag();
			return;
		}

		//prevent repeated drawing up identical component
		if (e.getLocation().equals(lastPosition))
			return;

		//Reset
		resetBorders();

		//Calculate to what component (band) we are over and left or right based on x offset
		AbstractRibbonBand<?> toLeftOf=null;
		AbstractRibbonBand<?> toRightOf=null;

		List<AbstractRibbonBand<?>> bands=getRibbon().getSelectedTask().getBands();
		for (AbstractRibbonBand<?> band:bands){
			Rectangle bounds=band.getBounds();
			double minX=bounds.getLocation().getX();
			double maxX=minX + bounds.getWidth();
			double midX=maxX - (bounds.getWidth()/2);

			double hoverX=e.getLocation().getX();

			if (minX>hoverX){
				toLeftOf=band;//should only be one //first column
				break;}

			//Right or left side
			if (!bounds.contains(e.getLocation())){
				if (hoverX>maxX)
					toRightOf=band;//Band to the right

				continue;
			}
			//border this band, highlight the left or right of it based on where we are hovering
			if (hoverX<=midX) 
				toLeftOf=band;
			else
				toRightOf=band;

			break;//done
		}

		if (toLeftOf!=null){
			if (defaultBandBorder==null)
				return;
			toLeftOf.setBorder(leftBorder);

		}
		else if (toRightOf!=null){
			if (defaultBandBorder==null)
				return;
			toRightOf.setBorder(rightBorder);

		}
		// Only updated after a highlight pass, so a rejected or early-returned event is recomputed
		// next time.
		lastPosition=e.getLocation();
	}

	public void dropActionChanged(DropTargetDragEvent e) {
	}
	///////////////////////////  
}
