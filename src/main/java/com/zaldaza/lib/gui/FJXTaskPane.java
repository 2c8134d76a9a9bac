/*
 * Extends JXTaskPane with a title placement on any side, a label alignment and a suffix added to
 * the title. The placement and alignment setters fire property changes under this class's own
 * keys, which the UI delegate reads. getUIClassID returns a custom key, so the UI is looked up
 * under that name. getTitle adds the suffix while the pane is collapsed or whenever the
 * always-display flag is set.
 */
package com.zaldaza.lib.gui;

import java.awt.Dimension;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXTaskPane;
import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public class FJXTaskPane extends JXTaskPane
{
	private static final long serialVersionUID = 1L;

	/**
	 * Key returned by getUIClassID; UIManager looks up the UI class for this pane under it.
	 */
	public static final String uiClassID = "fj/TaskPaneUI";
	
	public static final String TITLE_PLACEMENT_KEY = "title_placement";
	public static final String TITLE_LABEL_POSITION_KEY = "title_label_position";
	/**
	 * FJXTaskPaneContainer listens under this property name to repack its window.
	 */
	public static final String TASK_PANE_COLLAPSE_KEY = "collapsed";
		
	public static enum TitlePlacement { TOP, BOTTOM, LEFT, RIGHT };
	
	/**
	 * Every icon passed in is resized to 12x12 before it is set.
	 */
	private static final Dimension ICON_DIM = new Dimension(12, 12);
	
	private String fCollapsedExtraTitle = "";
	
	@Override
	public String getTitle()
	{
		String mainTitle = super.getTitle();
		// Title "Files" with suffix "3 selected", when collapsed, reads "Files  -  3 selected"; an
		// empty suffix leaves the title as it is.
		if ((alwaysDisplayCollapsedTitle || isCollapsed()) && !getCollapsedExtraTitle().isEmpty())
		{
			mainTitle += "  -  " + getCollapsedExtraTitle(); 
		}
		return mainTitle;
	}

	private boolean alwaysDisplayCollapsedTitle; 
	public void setAlwaysDisplayCollapsedTitle(boolean b) { alwaysDisplayCollapsedTitle = b; } 
	

	public String getCollapsedExtraTitle()
	{
		return fCollapsedExtraTitle;
	}
	
	/**
	 * This string gets appended to the Task Pane title when it is collapsed
	 * (or always, if alwaysDisplayCollapsedTitle is set).
	 */
	public void setCollapsedExtraTitle(String s)
	{
		fCollapsedExtraTitle = s;
	}
	
	private TitlePlacement titlePlacement = TitlePlacement.TOP;
    public void setTitlePlacement(TitlePlacement tp) {
        // A null placement is ignored and fires no event.
        if (tp == null) {
            return;
        }
        TitlePlacement old = titlePlacement;
        titlePlacement = tp;

        // Child 0 is the collapsible content pane; its collapse direction is set to match the side
        // the title is on.
        JXCollapsiblePane pane = (JXCollapsiblePane) getComponent(0);

        switch (getTitlePlacement()) {
            case TOP:
                pane.setDirection(JXCollapsiblePane.Direction.UP);
                break;
            case BOTTOM:
                pane.setDirection(JXCollapsiblePane.Direction.DOWN);
                break;
            case LEFT:
                pane.setDirection(JXCollapsiblePane.Direction.LEFT);
                break;
            case RIGHT:
                pane.setDirection(JXCollapsiblePane.Direction.RIGHT);
                break;
	    }
	    // java.beans skips the event when the old and new values are equal.
	    firePropertyChange(TITLE_PLACEMENT_KEY, old, getTitlePlacement());
	}

	public TitlePlacement getTitlePlacement() {
		return titlePlacement;
	}

	private int titleLabelPosition = javax.swing.SwingConstants.LEFT;
    /**
     * The value is later used as a JLabel horizontal alignment by the UI.
     */
    public void setTitleLabelPosition(int labelPosition) {
        int old = titleLabelPosition;
        titleLabelPosition = labelPosition;
        firePropertyChange(TITLE_LABEL_POSITION_KEY, old, getTitleLabelPosition());
    }

	public int getTitleLabelPosition() {
		return titleLabelPosition;
	}
	
	public FJXTaskPane(ResizableIcon icon)
	{
		this(icon, false);
	}
	
    public FJXTaskPane(ResizableIcon icon, boolean alwaysDisplayCollapsedTitle)
    {
        super();
      	if (icon != null) 
        {
        	icon.setDimension(ICON_DIM);
			setIcon(icon);
		}
      	
      	this.alwaysDisplayCollapsedTitle = alwaysDisplayCollapsedTitle;
      	
    	// Animation is off, so collapsing takes effect at once.
    	setAnimated(false);
    }
	 
    // Hooks for subclasses; they do nothing by default
    public void disableAll() 
    {

    }
    public void adjust() 
    {

    }
    public void install() 
    {

    }
    
    public String getUIClassID()
    {
        return uiClassID;
    }
}
