/*
 * Action that opens a help link through Help.help. The link comes from a string, parsed into a
 * URI, or is given as a URI. String-based and URI-based constructors share the localized
 * "string.help" name, and the title variant replaces it.
 */
package com.zaldaza.lib.gui.actions;

import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.net.Help;

import java.awt.event.ActionEvent;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Action that opens a help link.
 */

public class HelpAction extends FJAction
{
   private static final long serialVersionUID = 1L;

   protected URI fUrl;
   private static final DictKey HELP = new DictKey("string.help");

   public HelpAction(ActionCommand cmd)
   {
      // This constructor leaves fUrl null, so Help.help receives null.
      super(cmd);
   }

   public HelpAction(String link)
   {
      super(HELP, null);
      // Passing a null manager keeps help actions out of any action manager.
      fUrl = makeUri(link);
   }

   public HelpAction(String title, String link)
   {
      super(HELP, null);
      setName(title);
      fUrl = makeUri(link);
   }

   public HelpAction(URI link)
   {
      super(HELP, null);
      fUrl = link;
   }

   private URI makeUri(String s)
   {
      // Null, empty or unparsable strings yield a null URI; a parse failure is reported on
      // standard error.
      if (s != null && s.length() != 0)
      {
         try
         {
            return new URI(s);
         }
         catch (URISyntaxException e)
         {
            System.err.println("BAD URL: " + s);
         }
      }
      return null;
   }

   @Override
   public void doAction(ActionEvent e)
   {
      String cmd = e.getActionCommand();
      if (cmd == null)
      {
         cmd = getActionCmd();
      }
      if (cmd == null)
      {
         return;
      }
      Help.help(fUrl);
   }

   @Override
   public String getLoggableExtraInfo()
   {
      // Log entries carry the link itself instead of the component name that actionPerformed
      // stores.
      return fUrl == null ? null : fUrl.toString();
   }
}
