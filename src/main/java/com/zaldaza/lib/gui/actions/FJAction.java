/*
 * Swing action whose name, action command, tooltip, mnemonic and accelerator are read from
 * localized resources keyed by its command string. When a manager is passed in, the action
 * registers itself under that command. Each invocation goes through the final actionPerformed,
 * which logs and counts it, then calls doAction. By default doAction forwards to an optional
 * delegate listener. Enabling or disabling the action also updates every registered target
 * component.
 */
package com.zaldaza.lib.gui.actions;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.gui.icons.FJImageIcon;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.logging.ActionLoggerManager;
import com.zaldaza.lib.logging.Loggable;

import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;
import org.pushingpixels.flamingo.api.common.popup.PopupPanelCallback;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;

/**
 * Class that implements the FJAction abstraction, analogous to javax.swing.AbstractAction, except reads localized
 * strings from resource files.
 */
public class FJAction extends AbstractAction implements PropertyChangeListener, Loggable
{
   private static final long serialVersionUID = 1L;

   private ResizableIcon resizableIcon;
   private Icon bitmapIcon;

   public FJAction()
   {
   }

   public FJAction(ActionListener delegate)
   {
      setDelegate(delegate);
   }

   public FJAction(ActionListener delegate, String cmd)
   {
      this(delegate);
      setActionCmd(cmd);
      setName(new DictKey(cmd));
   }

   public FJAction(ActionCommand cmd)
   {
      this(cmd, (AbstractActionManager) null);
   }

   public FJAction(ActionCommand cmd, ActionListener delegate)
   {
      this(cmd);
      setDelegate(delegate);
   }

   public FJAction(ActionCommand cmd, AbstractActionManager actionMgr)
   {
      // A null command still yields a registered action, under the command string "error", but
      // with no icon.
      this(cmd == null ? "error" : cmd.getActionCommand(), actionMgr);
      if (cmd != null)
      {
         setResizableIcon(cmd.getResizableIcon());
      }
   }

   public FJAction(String cmd, AbstractActionManager actionMgr)
   {
      super(cmd);
      // Properties must be loaded before registering, because the manager keys the action by
      // getActionCmd, which reads the ACTION_COMMAND_KEY set here.
      loadActionProps(cmd);
      if (actionMgr != null)
      {
         actionMgr.add(this);
      }
   }

   public FJAction(DictKey key, AbstractActionManager inActionManager)
   {
      this(key.getKeyString(), inActionManager);
   }

   public FJAction(String cmd, AbstractActionManager actionManager, ActionListener delegate)
   {
      this(cmd, actionManager);
      setDelegate(delegate);
   }

   public FJAction(DictKey key, AbstractActionManager actionManager, ActionListener delegate)
   {
      this(key.getKeyString(), actionManager);
      setDelegate(delegate);
   }

   public FJAction(ActionCommand cmd, AbstractActionManager actionManager, ActionListener delegate)
   {
      this(cmd, actionManager);
      setDelegate(delegate);
   }

   // *************************************************************
   // Static Helpers
   // *************************************************************

   public void setName(String name)
   {
      putValue(Action.NAME, name);
   }

   public void setName(DictKey key)
   {
      putValue(Action.NAME, key.lookup());
   }

   public String getName()
   {
      return (String) getValue(NAME);
   }

   public Object getMnemonic()
   {
      return getValue(MNEMONIC_KEY);
   }

   public static int getMask()
   {
      // Uses the platform's menu shortcut modifier only when an application exists and is not
      // headless; otherwise no modifier.
      return ApplicationInfo.getApplication() != null && !ApplicationInfo.getApplication().isHeadless()
         ? Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() : 0;
   }

   public static int shiftmask()
   {
      // Combines the menu shortcut modifier with Shift, or just Shift when getMask returns 0.
      return getMask() | InputEvent.SHIFT_MASK;
   }

   // *************************************************************
   // Construction
   // *************************************************************

   public void loadActionProps(String cmd)
   {
      // Get name
      String name = DictKey.lookup(cmd);
      putValue(NAME, name);
      putValue(ACTION_COMMAND_KEY, cmd);

      // Localize properties for action
      boolean hasNoText = cmd.equals(name);
      // Lookup returning the command unchanged is treated as having no localized text; the command
      // becomes the tooltip and no mnemonic or accelerator is looked up.
      if (hasNoText)
      {
         putValue(Action.SHORT_DESCRIPTION, name);
         return;
      }
      setTip(cmd);
      lookupMnemonic(cmd);
      lookupAccelerator(cmd);
   }

   private void lookupMnemonic(String cmd)
   {
      try
      {
         // The mnemonic resource must be an integer key code; non-numeric text is ignored and 0
         // stores nothing.
         int key = Integer.parseInt(DictKey.lookup(cmd + ".mnemonic"));
         if (key != 0)
         {
            putValue(Action.MNEMONIC_KEY, key);
         }
      }
      catch (NumberFormatException nfe)
      {
      }
   }

   /**
    * Attempts to read a modifiers mask from <cmd>.mask (e.g., Action_BlurCurve.mask=ctrl). If the property is
    * missing or contains 'default', 'defaultValue' is returned as the modifiers mask.
    */
   protected int getMask(String cmd, int defaultValue)
   {
      int mask = defaultValue;
      String propMask = cmd + ".mask";
      String tmp = DictKey.lookup(propMask).trim();
      // An empty value, or the lookup echoing the property name back, keeps defaultValue.
      if (!StringUtil.isEmptyOrWhite(tmp) && !tmp.equals(propMask))
      {
         mask = 0;
         // Example: "ctrl|alt" gives CTRL_DOWN_MASK | ALT_DOWN_MASK. "none" alone gives 0. Unknown
         // tokens add nothing.
         StringTokenizer tokens = new StringTokenizer(tmp, "|");
         while (tokens.hasMoreTokens())
         {
            String token = tokens.nextToken().trim();
            switch (token)
            {
               case "ctrl":
                  mask |= InputEvent.CTRL_DOWN_MASK;
                  break;
               case "alt":
                  mask |= InputEvent.ALT_DOWN_MASK;
                  break;
               case "meta":
                  mask |= InputEvent.META_DOWN_MASK;
                  break;
               case "altGraph":
                  mask |= InputEvent.ALT_GRAPH_DOWN_MASK;
                  break;
               case "none":
                  mask |= 0;
                  break;
               case "default":
                  // "default" returns defaultValue at once, discarding any modifiers from earlier
                  // tokens.
                  return defaultValue;
            }
         }
      }
      return mask;
   }

   protected void lookupAccelerator(String cmd, boolean useMask)
   {
      // We can't initialize AcceleratorKey if in headless mode, so just silently fail and skip accelerator.
      try
      {
         String prop = cmd + ".accelerator";
         int mask = getMask();
         // Stays 0 when the resource is neither an integer nor a single character, so no
         // accelerator is set.
         int key = 0;

         String accel = DictKey.lookup(prop).trim();
         try
         {
            // extract an int
            key = Integer.parseInt(accel);
         }
         catch (NumberFormatException nfe)
         {
            // extract a char
            if (accel.length() == 1)
            {
               // Example: "S" keeps key 'S' and adds Shift. "s" becomes 'S' with only the menu
               // modifier, since uppercase letters match their key codes.
               key = accel.charAt(0);
               if (Character.isUpperCase(key))
                  mask = shiftmask();
               else if (Character.isLowerCase(key))
                  key = Character.toUpperCase(key);
            }
         }
         // An explicit .mask resource overrides the modifiers chosen above, including the Shift
         // added for an uppercase letter.
         mask = getMask(cmd, mask);
         if (key > 0)
         {
            if (useMask)
            {
               putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(key, mask));
            }
            else
            {
               // With useMask false the key is bound without any modifiers.
               putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(key, 0));
            }
         }
      }
      catch (HeadlessException he)
      {
      }
   }

   protected void lookupAccelerator(String cmd)
   {
      lookupAccelerator(cmd, true);
   }

   public KeyStroke getAccelerator()
   {
      return (KeyStroke) getValue(ACCELERATOR_KEY);
   }

   public void setAccelerator(KeyStroke ks)
   {
      putValue(ACCELERATOR_KEY, ks);
   }

   /***************************************************************************
    * Return the localized standard ToolTip for the command, or the command itself if there is none.
    **************************************************************************/
   public String lookupToolTip(String name)
   {
      String tip = DictKey.lookup(name + ".tooltip");
      // When the lookup returns text ending in ".tooltip", no tooltip is treated as defined and
      // the command name is used instead.
      if (tip.endsWith(".tooltip"))
      {
         return name;
      }
      else
      {
         return tip;
      }
   }

   public void setResizableIcon(ResizableIcon r)
   {
      resizableIcon = r;
   }

   /**
    * Returns the icon itself for image icons, otherwise a fresh instance of the icon's class (falling back to the
    * stored icon if it cannot be instantiated).
    */
   public ResizableIcon getResizableIcon()
   {
      // FJImageIcon instances are shared as they are. Other icon classes are re-created through
      // their no-argument constructor on each call, and the stored icon is returned if that fails.
      if (resizableIcon != null)
      {
         if (resizableIcon instanceof FJImageIcon)
         {
            return resizableIcon;
         }
         try
         {
            return resizableIcon.getClass().newInstance();
         }
         catch (InstantiationException | IllegalAccessException e)
         {
            return resizableIcon;
         }
      }
      return null;
   }

   /**
    * Set an Icon for this action.
    *
    * @param r
    *           bitmapIcon for this FJAction
    */
   public void setBitmapIcon(Icon r)
   {
      bitmapIcon = r;
   }

   /**
    * Return the action command that is the key of this action in the AbstractActionManager.
    */
   public String getActionCmd()
   {
      Object o = getValue(Action.ACTION_COMMAND_KEY);
      // "action.none" is the fallback key when no command has been set.
      return o == null ? "action.none" : o.toString();
   }

   public String getPlatform()
   {
      return null;
   }

   /**
    * Save the action command that is the key of this action in the AbstractActionManager.
    */
   public void setActionCmd(String s)
   {
      putValue(Action.ACTION_COMMAND_KEY, s);
   }

   public Icon getBitmapIcon()
   {
      return bitmapIcon;
   }

   // *************************************************************
   // Event handling
   // *************************************************************
   final boolean logging = true;

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      // Extra info is computed before logging so the logger can read it through
      // getLoggableExtraInfo. Without an override, the triggering component's class name is used.
      fExtra = addLoggableExtraInfo();
      if (fExtra == null)
      {
         // we use the component which triggered this action
         fExtra = e.getSource().getClass().getSimpleName();
      }
      if (ActionLoggerManager.getInstance() != null)
      {
         ActionLoggerManager.getInstance().logLoggable(this);
      }
      // Counting happens before doAction, so an action that throws is still counted.
      increment();
      doAction(e);
   }

   /**
    * Clients may override.
    */
   public void doAction(ActionEvent e)
   {
      // With no delegate, or a null event, the action does nothing and reports the dropped command
      // only when verbose is set.
      if (fDelegate != null && e != null)
      {
         fDelegate.actionPerformed(e);
      }
      else if (verbose)
      {
         System.err.println("FJAction Dropping  " + (e == null ? "null" : e.getActionCommand()));
      }
   }

   public void setTip(String cmd)
   {
      putValue(Action.SHORT_DESCRIPTION, lookupToolTip(cmd));
   }

   public String getTip()
   {
      Object o = getValue(Action.SHORT_DESCRIPTION);
      return o == null ? "" : o.toString();
   }

   private int counter = 0;

   private void increment()
   {
      // Per-instance use count read by the action report; never reset except by clearActionCount.
      counter++;
   }

   public int getActionCount()
   {
      return counter;
   }

   public void clearActionCount()
   {
      counter = 0;
   }

   /*
    * Ribbon priority of the action's button
    */
   RibbonElementPriority fPriority = RibbonElementPriority.MEDIUM;

   public RibbonElementPriority getPriority()
   {
      return fPriority;
   }

   /**
    * Toggled actions use set selected ...
    */
   public boolean isToggleAction()
   {
      return false;
   }

   /**
    * Overridden by action popups which can have a default so they don't have to popup their menu
    **/
   public boolean isActionPopupDefault()
   {
      return false;
   }

   /**
    * Overridden by ActionPopups, returns the callback to fill the menu with actions which the button invokes
    **/
   public PopupPanelCallback getPopupPanelCallback()
   {
      return null;
   }

   public void setPriority(RibbonElementPriority p)
   {
      fPriority = p;
   }

   private ActionListener fDelegate;

   public void setDelegate(ActionListener d)
   {
      fDelegate = d;
   }

   /**
    * Access to the action delegate
    */
   protected ActionListener getDelegate()
   {
      return fDelegate;
   }

   /**
    * Components kept in step with this action's enabled state by setEnabled.
    */
   Set<JComponent> fTargets = new HashSet<>();

   public void addActionTarget(JComponent c)
   {
      fTargets.add(c);
   }



   protected void removeActionTarget(JComponent c)
   {
      fTargets.remove(c);
   }

   @Override
   public String toString()
   {
      return getName() + ": " + getActionCmd();
   }

   boolean verbose = false;

   @Override
   public void propertyChange(PropertyChangeEvent evt)
   {
      if (verbose)
      {
         System.out.println("action propertyChange set to " + evt.getNewValue());
      }
      // Mirrors another object's "enabled" change onto this action; all other properties are
      // ignored.
      if ("enabled".equals(evt.getPropertyName()))
      {
         boolean on = (Boolean) evt.getNewValue();
         setEnabled(on);
      }
   }

   /**
    * Properly send targets state along FJAction enable state
    */
   @Override
   public void setEnabled(boolean newValue)
   {
      boolean oldValue = enabled;
      // Only a real change fires the event and reaches the targets, so repeated calls with the
      // same value are no-ops.
      if (oldValue != newValue)
      {
         enabled = newValue;
         firePropertyChange("enabled", oldValue, newValue);

         for (JComponent c : fTargets)
         {
            c.setEnabled(enabled);
         }
      }
   }

   public boolean isActive()
   {
      return true;
   }

   @Override
   public String getLoggableType()
   {
      return getClass().getSimpleName();
   }

   @Override
   public String getLoggableCommand()
   {
      return getActionCmd();
   }

   private String fExtra;

   @Override
   public String getLoggableExtraInfo()
   {
      return fExtra;
   }

   protected String addLoggableExtraInfo()
   {
      return null;
   }

   public static void setEnabled(boolean b, FJAction... actions)
   {
      // Null entries are skipped, so optional actions can be passed without checks.
      for (FJAction a : actions)
      {
         if (a != null)
         {
            a.setEnabled(b);
         }
      }
   }
}
