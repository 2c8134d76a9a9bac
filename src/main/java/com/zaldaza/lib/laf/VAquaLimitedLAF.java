package com.zaldaza.lib.laf;

import java.util.ArrayList;
import java.util.List;

import javax.swing.LayoutStyle;
import javax.swing.LookAndFeel;
import javax.swing.PopupFactory;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.violetlib.aqua.AquaAppearances;

/**
 * Look and feel that combines the system look and feel with a limited
 * set of VAqua defaults.
 */
public class VAquaLimitedLAF extends LookAndFeel {
	private static final String VAquaLAF = "org.violetlib.aqua.AquaLookAndFeel";
	
	private LookAndFeel system_laf;
	private LookAndFeel vaqua_laf;
	
	private static VAquaLimitedLAF instance;
	
	public static VAquaLimitedLAF getInstance(){
		return instance;
	}
	
	public VAquaLimitedLAF() throws ClassNotFoundException, InstantiationException, IllegalAccessException, UnsupportedLookAndFeelException {
		// If this class were already the current look and feel, system_laf would point back to
		// this object and every delegated call would recurse.
		if (UIManager.getLookAndFeel() instanceof VAquaLimitedLAF) {
			throw new IllegalStateException();
		}
		
		system_laf = UIManager.getLookAndFeel();
		
		// Side effect: VAqua becomes the current look and feel until the caller installs this one.
		// system_laf must be captured before this line.
		UIManager.setLookAndFeel(VAquaLAF);
		AquaAppearances.getDefaultAppearance(); // needed in order to set initial values
		vaqua_laf = UIManager.getLookAndFeel();
		// getInstance() returns the last constructed instance, and null before any construction.
		instance = this;
	}
	
	public LookAndFeel getSystemLAF() { return system_laf; }
	public LookAndFeel getAquaLAF() { return vaqua_laf; }
	
   //
   // LookAndFeel overrides
   //

   // Called when this look and feel becomes the current one;
   // the shared popup factory is kept across VAqua's initialization
   public void initialize() {
      system_laf.initialize();
      // VAqua's initialize replaces the shared popup factory. Saving it first and restoring it
      // afterwards keeps the system popups.
      PopupFactory f = PopupFactory.getSharedInstance();

      vaqua_laf.initialize();

      PopupFactory.setSharedInstance(f);
   }

   // Method called just before passing the control to another L&F
   public void uninitialize() {
      system_laf.uninitialize();
      vaqua_laf.uninitialize();
   }
   
   public LayoutStyle getLayoutStyle() {
      return system_laf.getLayoutStyle();
   }

   public UIDefaults getDefaults() {
      // The system defaults form the base. VAqua values only fill keys the system does not define.
      UIDefaults def = system_laf.getDefaults();
      final UIDefaults slave_defaults = new UIDefaults();
      slave_defaults.putAll(vaqua_laf.getDefaults());
      // Keys are copied to a list so that iterating over them is separate from the writes into
      // def.
      List<Object> keys = new ArrayList<>(slave_defaults.keySet());
      for (Object key : keys) {
    	  def.computeIfAbsent(key, k -> slave_defaults.get(key));
    	  // VAqua's defaults for keys starting with "File"
    	  // always override the system versions
    	  if(key.toString().startsWith("File")) {
    		  def.put(key, slave_defaults.get(key));
    	  }
      }	
  
      // This is only a fallback for when neither look and feel supplies the text.
      def.computeIfAbsent("FileChooser.acceptAllFileFilterText", k -> "All Files");
      
      // Tables and trees go through the limited UI classes. Those classes apply VAqua only to
      // VAqua's own components.
      def.put("TableUI", VAquaLimitedTableUI.class.getCanonicalName());
      def.put("TreeUI", VAquaLimitedTreeUI.class.getCanonicalName());
      
      // Forces menus to be opaque whatever either look and feel says.
      def.put("Menu.opaque", true);
      
      return def;
   }

   public String getName() {
      return "VAqua Limited L&F:" + system_laf.getName() + vaqua_laf.getName();
   }

   public String getID() {
      return system_laf.getID() + vaqua_laf.getID();
   }

   public String getDescription() {
      return system_laf.getDescription() + vaqua_laf.getName();
   }

   public boolean isNativeLookAndFeel() {
      return system_laf.isNativeLookAndFeel();
   }

   public boolean isSupportedLookAndFeel() {
      return system_laf.isSupportedLookAndFeel();
   }
}
