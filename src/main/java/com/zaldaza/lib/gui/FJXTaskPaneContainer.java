/*
 * Stacks FJXTaskPanes vertically with a 1-pixel gap and keeps a list of the panes added through
 * addFJXTaskPane. That method sets each pane's title from a DictKey, optionally recolours it, sets
 * its collapsed state and attaches a listener. When a pane's collapsed property changes, the
 * listener packs the window supplied by the subclass. The remaining public methods forward close,
 * install, adjust and disable calls to every FJXTaskPane child.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.i18n.DictKey;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdesktop.swingx.VerticalLayout;

public abstract class FJXTaskPaneContainer extends JXTaskPaneContainer 
{
	private static final long serialVersionUID = 1L;
    /**
     * When null, added panes keep their own colours.
     */
    Color fBackgroundColor = null;
	/*
	 * The task panes added through addFJXTaskPane
	 */
	private ArrayList<FJXTaskPane> fTaskPanes = new ArrayList<FJXTaskPane>();
    
    public FJXTaskPaneContainer()
    {
        super();
        setOpaque(false);
        // The cast relies on the superclass layout being a VerticalLayout.
        VerticalLayout l = (VerticalLayout) getLayout();
        l.setGap(1);
    }

    public FJXTaskPaneContainer(Color bg)
    {
        this();
        fBackgroundColor = bg;
        setBackground(fBackgroundColor);
    }   

    protected abstract Window getWindowToRepack();
    
    public FJXTaskPane addFJXTaskPane(FJXTaskPane taskPane, DictKey title, boolean collapsed) 
    {
        // Colours are applied recursively at add time only; components added to the pane later are
        // not recoloured.
        if (fBackgroundColor != null) 
        {
            taskPane.getContentPane().setBackground(fBackgroundColor);
            setAllComponentColors(fBackgroundColor, taskPane);
        }
        taskPane.setTitle(title.lookup());
        taskPane.setAnimated(false);
        // The collapsed state is set before the listener is attached, so this first change does
        // not repack the window.
        taskPane.setCollapsed(collapsed);
        
        setupResizeListener(taskPane);
        
        add(taskPane);
		// Only panes added here are tracked; getTaskPanes returns this live list.
		fTaskPanes.add(taskPane);
        return taskPane;                       
    }
    
    
    public FJXTaskPane addFJXTaskPane(FJXTaskPane taskPane, DictKey title)
    {
 		return addFJXTaskPane(taskPane, title, true);
    }
    
    public ArrayList<FJXTaskPane> getTaskPanes() 
    { 
    	return fTaskPanes; 
    }
    
    private void setupResizeListener(Container taskpane)
    {
    	// The listener is registered only for the collapsed property.
    	taskpane.addPropertyChangeListener(FJXTaskPane.TASK_PANE_COLLAPSE_KEY, new PropertyChangeListener()
        {
			public void propertyChange(PropertyChangeEvent e)
			{
                Object src = e.getSource();
                if (src instanceof FJXTaskPane)
                {
                    FJXTaskPane pane = (FJXTaskPane)src;
                    repackWindow(pane);
                }
            }
        });
    }
    
    protected void repackWindow(FJXTaskPane pane)
    {
        Window w = getWindowToRepack();
        // A null window means nothing is repacked.
        if (w != null)
        {
            w.pack();
        }

    }
    
	/**
	 * Sets the container's background and then recurses through every descendant.
	 */
	private static void setAllComponentColors(Color color, Container container) 
	{
		if (container == null)
		{
			return;
		}
		container.setBackground(color);
		Component[] comps = container.getComponents();
		for (Component c : comps) {
			c.setBackground(color);
			if (c instanceof Container) {
				setAllComponentColors(color, (Container) c);
			}
		}
	}
     
    /**
     * Each pane that changes state fires a collapsed event, so the window can be repacked once per
     * pane.
     */
    public void close()
    {
        for (Component pane : getComponents())
        {
            if (pane instanceof FJXTaskPane)
            {    
                FJXTaskPane taskpane = (FJXTaskPane)pane;
                taskpane.setCollapsed(true);
            }    
        }
    }

    /**
     * Calls adjust on each pane, the same as the adjust method.
     */
    public void adjustButtons()
    {
        for (Component pane : getComponents())
        {
            if (pane instanceof FJXTaskPane)
            {    
                FJXTaskPane taskpane = (FJXTaskPane)pane;
                taskpane.adjust();
            }    
        }
    }
    
    public void install()
    {
        for (Component pane : getComponents())
        {
            if (pane instanceof FJXTaskPane)
            {    
                FJXTaskPane taskpane = (FJXTaskPane)pane;
                taskpane.install();
            }    
        }    
    }
    
    public void adjust()
    {
    	for (Component pane : getComponents())
        {
            if (pane instanceof FJXTaskPane)
            {    
                FJXTaskPane taskpane = (FJXTaskPane)pane;
                taskpane.adjust();
            }    
        } 
    }
    
    public void disableAll()
    {
        for (Component pane : getComponents())
        {
            if (pane instanceof FJXTaskPane)
            {    
                FJXTaskPane taskpane = (FJXTaskPane)pane;
                taskpane.disableAll();
            }    
        }    
    }

}
