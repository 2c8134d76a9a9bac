/*
 * Shows a node's name in a read-only field and its XML text in a scrolling area, in a single
 * shared window and frame. Each pop overload creates the panel and frame on its first call, shows
 * a hidden frame again on later calls, fills the content and then brings the frame to the front.
 * pop with an element shows that element's XML and name; pop with a string shows the string and
 * clears the name.
 */
package com.zaldaza.lib.dialogs.panels;

import com.zaldaza.lib.Debug;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.gui.swing.Position;
import com.zaldaza.lib.gui.swing.PositionLayout;
import com.zaldaza.lib.gui.text.FontManager;
import com.zaldaza.lib.gui.window.WindowManager;
import com.zaldaza.lib.xml.SElement;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/** A swing based window showing the XML of a node. */
public final class XmlWindow extends JPanel
{
	private static final long serialVersionUID = 1L;

	private XmlWindow()
	{
		initComponents();
	}
	
	private JTextField nameTF;
	
	private void initComponents()
	{
		setLayout( new PositionLayout() );
		setName( "XML for Node" );

		add( new JLabel( "Node:"), new Position( 1, 0, 8, 1, 0 ) );
		add( nameTF = new JTextField(), new Position( 1, 1, 1, 1, 4 ) );
		nameTF.setEditable( false );
		nameTF.setFont( FontManager.getRelativeFont( 2 ));
		nameTF.setHorizontalAlignment( JTextField.LEFT );
		// Selecting all text on focus lets the user copy the whole node name at once.
		nameTF.addFocusListener( new FocusListener(){

			public void focusGained( FocusEvent event )
			{
				nameTF.selectAll();
			}

			public void focusLost( FocusEvent event )
			{
			}});
		
		xmlArea = new JTextArea();
		xmlArea.setFont( FontManager.getRelativeFont( 1 ));
		JScrollPane pane = new JScrollPane( xmlArea  );
		// Placed at row 3.5, below the "XML:" label at 2.5 and the name field at row 1.
		add( pane, new Position( 1, 3.5, 1, 0, 12 ) );
		
		add( new JLabel( "XML:"), new Position( 1, 2.5, 8, 1, 0 ) );

		Dimension grid = PositionLayout.getDefaultGrid();
		// Preferred size in layout grid cells: 50 wide by 20 high.
		this.setPreferredSize( new Dimension( grid.width * 50, grid.height * 20 ) );

	}

	private void showString( String string)
	{
		// A null string leaves the previous content on screen.
		if( string == null ){
			return;
		}
		xmlArea.setText( string );
		nameTF.setText( "" );
		// Resets the caret so the view starts at the top of the text.
		xmlArea.setCaretPosition( 0 );
	}
	private void showElement( SElement inElem)
	{
		try{
			// A null element clears both the text area and the name field.
			String sv =  inElem==null? "" : inElem.getXMLString();
			xmlArea.setText( sv );
			xmlArea.setCaretPosition( 0 );
		}
		catch( Exception ex ){
			Debug.println( "showNode ex: " + ex );
		}
		nameTF.setText( inElem==null?"":inElem.getName() );
	}
	private JTextArea xmlArea;

	private static XmlWindow xmlWindow;
	private static JFrame jframe;

	public static void pop( SElement inElem )
	{
		if( xmlWindow == null )
		{
			xmlWindow = new XmlWindow();
			jframe = WindowManager.frameFactory();
			WindowManager.setFramePanel( jframe, xmlWindow, 0, 0 );
			jframe.setIconImages( ApplicationInfo.getApplication().getCornerIconImages() );
		}
		else if( !jframe.isVisible() )
		{
			jframe.setVisible( true );
		}
		xmlWindow.showElement( inElem );
		jframe.toFront();
	}
	
	/**
	 * Same create-or-reshow steps as the element overload, but the content comes from showString.
	 */
	public static void pop( String string )
	{
		if( xmlWindow == null )
		{
			xmlWindow = new XmlWindow();
			jframe = WindowManager.frameFactory();
			WindowManager.setFramePanel( jframe, xmlWindow, 0, 0 );
			jframe.setIconImages( ApplicationInfo.getApplication().getCornerIconImages() );
		}
		else if( !jframe.isVisible() )
		{
			jframe.setVisible( true );
		}
		xmlWindow.showString( string );
		jframe.toFront();
	}
}
