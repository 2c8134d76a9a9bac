/*
 * Parses an argument array into boolean flags, option-value pairs and leftover file names, then
 * answers queries about them. getCommands walks the array once, consults isBooleanArg and
 * isStringArg, and fills fBooleanArgValues, fStringValues and fArgs, which the getters read
 * afterwards. fBooleanArgs starts empty in this class, so unless it is filled before getCommands
 * runs, every dash-prefixed token is treated as a string option. checkDiagnostic copies the
 * diagnostic flag into Debug and then clears it in the map.
 */
package com.zaldaza.lib.misc;

import com.zaldaza.lib.Debug;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses command line arguments; subclasses override getDataFilesToBeOpened and use getCommands
 */
public class CommandLineArgProcessor
{
    protected static String outputFolder = "-outputFolder";
    protected static String saveAs = "-saveAs";
    protected static String verbose = "-verbose";

    public static String userOption = "-user";
    public static String passwordOption = "-password";
    public static String downloadFolderOption = "-downloadFolder";
    public static final String serverURLOption = "-serverURL";
    public static final String groupOption = "-group";
    public static final String diagnosticOption = "-diagnostic";

    protected List<String> fBooleanArgs = new ArrayList<>();
    protected List<String> fStringArgs = new ArrayList<>();

    protected Map<String, Boolean> fBooleanArgValues = new HashMap<>();
    protected Map<String, String> fStringValues = new HashMap<>();

    protected List<String> fArgs = new ArrayList<>();

    //  Unique id suffix, set only when gUseUniqueId is on, so that each
    //  instance of the command line processor gets its own id
    protected String fId = "";
    /**
     * Static, so turning it on affects every processor that parses afterwards; initializeArgs then
     * stamps fId with the current millisecond time.
     */
    protected static boolean gUseUniqueId = false;

    public String getUniqueId()
    {
        return fId;
    }
    
    public boolean getBooleanArgValue(String key)
    {
        Boolean b = fBooleanArgValues.get(key);
        // Flags never seen on the command line read as false rather than null.
        if (b == null)
        {
            return false;
        }
        return b;
    }

    public String getStringArgValue(String key)
    {
        return fStringValues.get(key);
    }

    protected void setBooleanArgTrue(String key)
    {
        fBooleanArgValues.put(key, true);
    }

    protected void setStringArgValue(String key, String val)
    {
        fStringValues.put(key, val);
    }

    protected boolean isBooleanArg(String key)
    {
        return fBooleanArgs.contains(key);
    }

    protected boolean isStringArg(String key)
    {
        // Any dash-prefixed token not registered as boolean counts as a string option, so for the
        // tokens -foo bar, bar is stored under -foo even if -foo is not listed. The key must be
        // non-null.
        return fStringArgs.contains(key)
                || (key.startsWith("-") && !isBooleanArg(key));
    }

    /**
     * @return a list of data file paths (.fcs or .wsp)
     */
    public List<String> getDataFilesToBeOpened()
    {
        return new ArrayList<>();
    }

    protected void initializeArgs()
    {
        if (gUseUniqueId) fId="." + System.currentTimeMillis(); 
    }
    
    protected void getCommands(String[] args)
    {
        // Runs first so that fId is set before any argument is stored.
        initializeArgs();
        String nextStringArg = null;
        for (int i = 0; i < args.length; i++)
        {
            // The token after a string option is taken as its value even when it starts with a
            // dash: -user -verbose stores -verbose as the user. A string option given as the last
            // token gets no value.
            if (nextStringArg != null)
            {
                setStringArgValue(nextStringArg, args[i]);
                nextStringArg = null;
            }
            else if (isBooleanArg(args[i]))
            {
                setBooleanArgTrue(args[i]);
            }
            else if (isStringArg(args[i]))
            {
                nextStringArg = args[i];
            }

            else
            {
                // Assume it's a filename
                fArgs.add(args[i]);
            }
        }
    }

    protected void checkDiagnostic()
    {
        Boolean isDiag = fBooleanArgValues.get(diagnosticOption);
        if (isDiag != null && isDiag)
        {
            Debug.isDiagnostic = true;
            // The flag is reset to false after it is copied to Debug, so a second call sets
            // Debug.isDiagnostic back to false, and hasATrueBooleanArg no longer counts this flag.
            fBooleanArgValues.put(diagnosticOption, false);
        }
        else
        {
            Debug.isDiagnostic = false;
        }
    }

    public File getOutputFolder()
    {
        String outFolder = getStringArgValue(outputFolder);
        if (outFolder == null)
        {
            return null;
        }
        File f = new File(outFolder);
        // An existing directory is returned as is. Otherwise mkdirs tries to create it, and null
        // results when mkdirs fails, for example when the path names an existing file.
        if (f.isDirectory() && f.exists())
        {
            return f;
        }
        if (f.mkdirs())
        {
            return f;
        }
        return null;
    }

    /**
     * @return true when headless, or when any string value or true boolean argument was given
     */
    public boolean isExecutingStartupCommands()
    {
        //running in head-less mode forces the executing of startup commands:
        return GraphicsEnvironment.isHeadless()
                //if there are any startup commands then definitely execute them:
                || !fStringValues.isEmpty() || hasATrueBooleanArg();
    }

    private boolean hasATrueBooleanArg()
    {
        for (Boolean b : fBooleanArgValues.values())
        {
            // Only true values count; a flag cleared by checkDiagnostic stays in the map as false.
            if (b)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as isExecutingStartupCommands
     */
    public boolean hasArgs()
    {
        return isExecutingStartupCommands();
    }

    public String getWorkspaceFilename()
    {
        return null;
    }

    public boolean isVerbose()
    {
        return getBooleanArgValue(verbose);
    }
}
