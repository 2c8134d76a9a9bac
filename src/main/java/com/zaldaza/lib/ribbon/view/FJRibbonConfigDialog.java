package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.gui.BoxConstants;
import com.zaldaza.lib.gui.FontUtil;
import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.gui.HBox;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.swing.FJCommandButton;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DragSourceMotionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;
import org.pushingpixels.flamingo.api.ribbon.JRibbon;

/**
 * Non-modal dialog listing bands of type B as draggable labels; it acts as its own drag source and
 * motion listener so it can paint a ghost image on the parent frame's glass pane.
 */
public abstract class FJRibbonConfigDialog<B> extends JDialog implements DragGestureListener,DragSourceListener,DragSourceMotionListener {
  private static final long serialVersionUID=1;
  
  private static final DictKey TITLE=new DictKey("dlog.ribbon.configdialog.title");
  private static final DictKey RIBBONPROMPT=new DictKey("dlog.ribbon.configdialog.prompt");

  private  DragSource dragSource;

  protected SWorkspace fWorkspace;

  private HashMap<JLabel,B> bandCmdMap;
  private JLabel dragLabel;
  private JLabel hoverLabel;
  private Border defaultBorder;
  private Boolean isDragging=false;

  //Width used to place the dialog at the right edge of the ribbon
  static int WIDTH=350;

  protected abstract FJAction getSetDefaultsAction();
  protected abstract void populateBandList(List<B> bands);
  protected abstract FJRibbonBandTransferable getBandTransferable(B bandCmd);
  protected abstract void reloadRibbonTasks();
  protected abstract ResizableIcon getIcon(B band);
  protected abstract String getDisplayString(B band);
  protected abstract JRibbon getRibbon();
  protected abstract int getConfigHeight();
  protected abstract void writeStructureToPrefs();

  public FJRibbonConfigDialog(SWorkspace ws,JFrame parent) {
    super(parent,false);
    fWorkspace=ws;
    bandCmdMap=new HashMap<JLabel, B>();
    init();

    Rectangle r=getRibbon().getBounds();

    setResizable(false);
    // The dialog must be visible before the ribbon's screen location is used below, and pack runs
    // last so the final size follows the content.
    setVisible(true);

    //Attach to bottom right corner of ribbon
    Point p=getRibbon().getLocationOnScreen();
    // Place the dialog's left edge WIDTH pixels in from the ribbon's right edge, just below it;
    // with a 1000x120 ribbon at (0,0) the dialog sits at (650,120).
    p.translate((int)r.getWidth()-WIDTH, (int)r.getHeight());
    setLocation(p);

    // Closing the dialog is the point where the edited structure is written to prefs and saved;
    // there is no other save step in this dialog.
    addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e) {
        writeStructureToPrefs();
        ApplicationInfo.getApplication().savePrefs();
      }
    });
    pack();
  }

  private void init(){
    setTitle(TITLE.lookup());
    JPanel content=(JPanel)getContentPane();
    content.setLayout(new BoxLayout(content,BoxLayout.PAGE_AXIS));
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));						
    //Text area turns into label so that it is not editable
    JTextArea prompt=GuiFactory.makeLabelMultiLine(RIBBONPROMPT);
    prompt.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),BorderFactory.createEmptyBorder(5, 5, 5, 5)));

    content.add(prompt);			
    prompt.setFont(FontUtil.Serif11);

    List<B> bands=new ArrayList<B>();
    // Subclasses fill the list; an empty list yields only the defaults button and no band lines.
    populateBandList(bands);

    content.add(Box.createVerticalGlue());
    //Give ok button some room away from box
    content.add(Box.createVerticalStrut(20));
    dragSource=new DragSource();

    //Initialize default border used to remove the border
    defaultBorder=BorderFactory.createEmptyBorder(4, 4, 4, 4);

    Box vb = Box.createVerticalBox();
    Box hb = Box.createHorizontalBox();

    //Add default buttons
    FJCommandButton applyDefaults = GuiFactory.makeCommandButton(getSetDefaultsAction());
    hb.add(applyDefaults);
    vb.add(hb);

    //Two labels per line: the first right aligned, the second left aligned
    boolean even=true;
    int align;
    HBox line=null;

    // Bands go two per HBox: even indexes start a new line on the right-aligned side, odd ones
    // finish it with the icon after the text.
    for (int i=0;i<bands.size();i++){
      B band=bands.get(i);
      ResizableIcon ico=getIcon(band);
      ico.setDimension(new Dimension(32, 32));
      //For left side
      if (even){
        align=JLabel.RIGHT;}         
      else 
        align=JLabel.LEFT;

      JLabel lab=new JLabel(getDisplayString(band),ico,align);

      if (even)
        line=new HBox();
      //Put icon on right
      else
        lab.setHorizontalTextPosition(SwingConstants.LEADING);

      //Same empty default border to change it later
      lab.setBorder(defaultBorder);
      //Add mouse listener to set a border when they hover over components
      lab.addMouseListener(new MyMouseListener());
      // Each label gets its own gesture recognizer, with this dialog as listener, so
      // dragGestureRecognized sees the label as the event component.
      dragSource.createDefaultDragGestureRecognizer(lab,DnDConstants.ACTION_COPY_OR_MOVE,this);
      bandCmdMap.put(lab,band);
      line.add(lab);
      //Add gap only for the left alignment
      if (even){
        line.add(Box.createRigidArea(BoxConstants.LINE100));
        line.add(Box.createHorizontalGlue());
      }
      //Add the line once it holds both labels or at end of list for odd numbered lists
      if (!even || i==bands.size()-1){
        // A line is added after its second label, or after the last label when the count is odd;
        // five bands give three lines, the last holding one label.
        vb.add(line);
      }
      even=!even;
    }
    content.add(vb);
    // The motion listener is registered once on the shared DragSource and drives the ghost image
    // for every label.
    dragSource.addDragSourceMotionListener(this);
  }

  private class MyMouseListener extends MouseAdapter{

    public void mouseExited(MouseEvent e) {
      if (hoverLabel!=null){
        // While dragging, the hover highlight stays on the dragged label; dragDropEnd clears it.
        if (!isDragging){
          hoverLabel.setBorder(defaultBorder);}
      }
    }

    public void mouseEntered(MouseEvent e) {
      //Highlight the new one
      hoverLabel=(JLabel)e.getComponent();
      hoverLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(0),BorderFactory.createEmptyBorder(2, 2, 2, 2)));
    }
  }


  // DragGestureListener

  public void dragGestureRecognized(DragGestureEvent dge) {
    Component c=dge.getComponent();
    if (!(c instanceof JLabel))
      return;

    dragLabel=(JLabel)c;
    dragLabel.setOpaque(true);
    // The map lookup relies on every recognizer being created for a label that was put into
    // bandCmdMap.
    B bandCommand=bandCmdMap.get(dge.getComponent());
    dragSource.startDrag(dge,DragSource.DefaultCopyDrop,getBandTransferable(bandCommand),this);
    // Set after startDrag so the mouseExited that happens as the drag leaves the label does not
    // remove the highlight.
    isDragging=true;
  }
  // DragSourceListener
  GhostGlassPane getGhostPane(){
    // Assumes the parent frame's root pane has a GhostGlassPane installed; any other glass pane
    // makes this cast throw.
    return (GhostGlassPane)SwingUtilities.getRootPane(getParent()).getGlassPane();
  }
  /**
   * Runs for both successful and failed drops, so drag state and highlight are always reset here.
   */
  public void dragDropEnd(DragSourceDropEvent e){
    //Do not add band to GUI because it is done by the DropTargetListener
    GhostGlassPane glassPane=getGhostPane();

    //Remove pane
    glassPane.setVisible(false);
    if (e.getDropSuccess()){
      //Drop should already be accepted or rejected for this to run
      reloadRibbonTasks();
    }
    dragLabel=null;
    isDragging=false;
    if (hoverLabel!=null)
      hoverLabel.setBorder(defaultBorder);
  }

  public void dragEnter(DragSourceDragEvent e){
  }
  public void dragExit(DragSourceEvent e){
    GhostGlassPane glassPane=getGhostPane();
    glassPane.setVisible(false);
  }
  public void dragOver(DragSourceDragEvent e) {
    e.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
  }
  public void dropActionChanged(DragSourceDragEvent e){}
  //DragSourceMotionListener

  /**
   * This method is used to get the changing mouse position and use the GhostGlasspane to render the image of the label
   */
  public void dragMouseMoved(DragSourceDragEvent dsde) {
    if (dragLabel==null)
      return;

    // Snapshot of the dragged label redrawn on every mouse move; the label was made opaque so its
    // background shows in the image.
    BufferedImage bimage=new BufferedImage(dragLabel.getWidth(),dragLabel.getHeight(),BufferedImage.TYPE_INT_RGB);
    Graphics g=bimage.getGraphics();
    dragLabel.paint(g);

    //Use the glass pane of root pane of the dialog's parent
    GhostGlassPane glassPane=(GhostGlassPane)SwingUtilities.getRootPane(getParent()).getGlassPane();
    glassPane.setVisible(true);
    // The drag location is in screen coordinates, so the glass pane converts it relative to the
    // parent frame.
    glassPane.setPointRelative(dsde.getLocation(), getParent());
    glassPane.setImage(bimage);
    glassPane.repaint();
  }
}
