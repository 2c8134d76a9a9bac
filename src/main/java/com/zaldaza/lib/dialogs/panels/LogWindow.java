/*
 * A single shared panel holds a Clear button and a scrolling text area, shown in its own frame.
 * pop creates the panel and frame on its first call and otherwise shows a hidden frame again, then
 * brings it to the front. getInstance returns null until pop has run. Text reaches the area
 * through print, which wraps long text; println and printException feed it.
 */
package com.zaldaza.lib.dialogs.panels;

import com.zaldaza.StringDefs;
import com.zaldaza.lib.Debug;
import com.zaldaza.lib.ILog;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.gui.swing.Position;
import com.zaldaza.lib.gui.swing.PositionLayout;
import com.zaldaza.lib.gui.text.FontManager;
import com.zaldaza.lib.gui.window.WindowManager;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A swing based log window for output. */
@Deprecated
public final class LogWindow extends JPanel implements ActionListener,
		ILog, StringDefs
{
	private static final long serialVersionUID = 1L;

	private LogWindow()
	{
		initComponents();
	}
	
	private void initComponents()
	{
		setLayout( new PositionLayout() );
		setName( "Log" );

		// The panel itself listens to the button, so a press runs actionPerformed and empties the
		// area.
		add( GuiFactory.makeButton( Clear, this ), new Position( 1, 0, 8, 1.2, 1 ) );
		logArea = new JTextArea();
		logArea.setFont( FontManager.getRelativeFont( 0 ));
		JScrollPane pane = new JScrollPane( logArea  );
		add( pane, new Position( 1, 1, 1, 0, 12 ) );

		Dimension grid = PositionLayout.getDefaultGrid();
		// Preferred size in layout grid cells: 154 wide by 32 high.
		this.setPreferredSize( new Dimension( grid.width * 154, grid.height * 32 ) );

	}

	/**
	 * Wrap width in characters.
	 */
	private final int maxLineLength = 75;

	/** Prints a throwable to the log. */
	@Override
	public final void printException( String msg, Throwable ex )
	{
		println( msg );
		println( Debug.exceptionToString( ex ) );
	}

	@Override
	public final void println( String msg )
	{
		print( msg + "\n" );
	}


	/** Prints the message to the log. */
	public final void print( String msg )
	{
		if( msg == null )
		{
			return;
		}
		
		// wrap long text unless a line break comes within the first line
		while( msg.length() > maxLineLength )
		{
			int x = msg.indexOf( '\n' );
			if( x >= 0 && x < maxLineLength )
			{
				break;
			}
			String front = msg.substring( 0, maxLineLength );
			logArea.append( front );
			logArea.append( "\n   " );
			msg = msg.substring( maxLineLength );
		}
		logArea.append( "\n\n-------------\n");
		logArea.append( msg );
		
		// Scrolls the view to the top-left corner of the area.
		logArea.scrollRectToVisible(new Rectangle(0,0,10,10));
	}

	public final void actionPerformed( ActionEvent e )
	{
		logArea.setText( "" );
	}

	private JTextArea logArea;

	private static LogWindow logWindow;

	public static LogWindow getInstance()
	{
		return logWindow;
	}

	private static JFrame jframe;

	public static ILog pop()
	{
		// Lazy creation; every later call reuses the same panel and frame, so earlier text is
		// kept.
		if( logWindow == null )
		{
			logWindow = new LogWindow();
			jframe = WindowManager.frameFactory();
			WindowManager.setFramePanel( jframe, logWindow, 0, 0 );
			jframe.setIconImages( ApplicationInfo.getApplication().getCornerIconImages() );
		}
		else if( !jframe.isVisible() )
		{
			jframe.setVisible( true );
		}
		jframe.toFront();
		logWindow.logArea.repaint();
		logWindow.repaint();
		try{
			// Pauses for 5 milliseconds; any interruption is ignored.
			Thread.sleep( 5 ); } catch( Exception e ) {}
		return logWindow;
	}
	
	/**
	 * Only hides the frame; the next pop shows the same window again with its text intact.
	 */
	public static void disappear() {
		if( jframe != null ){
			jframe.setVisible( false );
		}
	}
}
