package com.zaldaza.lib.gui.actions;

import com.zaldaza.lib.event.FJEventListener;
import com.zaldaza.lib.listeners.LocaleChangeEvent;

import java.util.HashMap;

/**
 * The manager class for FJAction. It manages the creation and getting and adding
 * of actions. Delegates creation of the default set of actions by implementing the
 * createActions method which can do it in a method suitable to the specific
 * application/plugin. Subclasses provide getAddTemplateAction(),
 * getDuplicateTemplateAction(), getDeleteTemplateAction(), which are used by
 * the tabset-containing components to know what to call on their add button, their
 * delete button, etc.
 *
 */
public abstract class AbstractActionManager implements FJEventListener<LocaleChangeEvent>
{
   /**
    * Keyed by each action's command string, so a second action with the same command replaces the
    * first.
    */
   protected final HashMap<String, FJAction> actions = new HashMap<>(); // same keys as ActionCommand's Strings

   public abstract void createActions();

   public FJAction get(String key)
   {
      return actions.get(key);
   }

   public void add(FJAction action)
   {
      // Registration is by getActionCmd(); an action with no command is stored under
      // "action.none".
      actions.put(action.getActionCmd(), action);
   }

   public FJAction get(ActionCommand key)
   {
      return get(key.getActionCommand());
   }

   /**
    * The result has one slot per key, in the same order; a slot is null when no action is
    * registered for that key.
    */
   public FJAction[] getAll(ActionCommand... keys)
   {
      FJAction[] actions = new FJAction[keys.length];
      for (int i = 0; i < keys.length; i++)
      {
         actions[i] = get(keys[i]);
      }
      return actions;
   }

   /**
    * Reloads the localized properties of all managed actions.
    */
   @Override
   public void fjEvent(LocaleChangeEvent evt)
   {
      // Reloads name, tooltip, mnemonic and accelerator from the dictionary for the current
      // locale, using each action's own command as the key.
      for (FJAction action : actions.values())
      {
         action.loadActionProps(action.getActionCmd());
      }
   }

   public abstract FJAction getAddTemplateAction();

   public abstract FJAction getDuplicateTemplateAction();

   public abstract FJAction getDeleteTemplateAction();

   public void loadAccelerators()
   {
   }

   public void adjust()
   {
   }

   public FJAction getKeyEditAction()
   {
      return null;
   }

}
