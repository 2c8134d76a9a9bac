/*
 * Builds a text report of how often each action was run and prints it to standard output as soon
 * as the reporter is constructed. Actions are sorted by action command, and each becomes one line
 * of command and count.
 */
package com.zaldaza.lib.gui.actions;

import com.zaldaza.lib.file.uri.UriUtil;
import com.zaldaza.lib.parsing.ParseUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Comparator;

public class ActionReporter
{
   /**
    * Holds the caller's array itself, so sorting in getActionsText reorders the caller's array
    * too.
    */
   private FJAction[] actions;
   private final String NEWLINE = "\n";
   private final String FIELDSEPARATOR = "**";

   public ActionReporter(FJAction[] inArr)
   {
      actions = inArr;
      //Send stats to console
      System.out.println(getActionsText());
   }

   //Send an (empty) report to the statistics server and print its response
   private void openPHPConnection()
   {
      String response = null;
      try
      {
         String data = "";
         URL url = new URL("http://stats.example/fjscripts/intltest/");
         URLConnection conn = UriUtil.getConnection(url);
         String encoding = ParseUtil.base64Encode("USERNAME:PASSWORD");
         conn.setRequestProperty("Authorization", "Basic " + encoding);
        conn.setDoOutput(true);
         OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
        wr.write(data);
        wr.flush();
         // Get the response
        BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String line;
        while ((line = rd.readLine()) != null)
        {
          response = response + line;
        }
        wr.close();
        rd.close();
      }
      catch (Exception e)
      {
         System.out.println("Unable to connect to server");
      }
      System.out.println(response);
   }

   //Create a listing of action commands and their use counts, one per line
   public String getActionsText()
   {
      StringBuffer sb = new StringBuffer();
      // Sorting happens on every call, so repeated reports stay in command order even if the array
      // was reordered meanwhile.
      Arrays.sort(actions, new ActionComparable());
      for (FJAction action : actions)
      {
        // Example: an action with command "file.open" run 3 times gives the line "file.open**3".
        sb.append(action.getActionCmd()+FIELDSEPARATOR+action.getActionCount()+NEWLINE);
      }
      return sb.toString();
   }

   public class ActionComparable implements Comparator<FJAction>
   {
      @Override
      public int compare(FJAction action1, FJAction action2)
      {
         // getActionCmd falls back to "action.none" when no command is set, so this comparison
         // never sees a null.
         return action1.getActionCmd().compareTo(action2.getActionCmd());
      }
   }
}
