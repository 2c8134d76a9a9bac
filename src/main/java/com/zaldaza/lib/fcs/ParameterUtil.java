/*
 * Classifies cytometry parameter names by case-insensitive prefixes, substrings and the letter
 * after the last dash, and extracts parameter names from an FCML element tree. Fluorescence
 * detection is defined by exclusion: a name is fluorescence unless a scatter, time, EV, blacklist
 * or star rule rejects it. getFilteredParameterNames combines these tests with the gate dimensions
 * found by a recursive walk of the Gate subtree. It drops gated, scatter, time, event and length
 * channels, and uncompensated or unstained duplicates, then returns the survivors without their "
 * :: " stain suffix.
 */
package com.zaldaza.lib.fcs;

import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.parsing.ParseUtil;
import com.zaldaza.lib.xml.SElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ParameterUtil
{
    public static final String CompPrefix = "Comp-";

    public static String []FSNames = {"FS", "Forward", "Lightloss"};
    public static String []SSNames = {"BSC", "SS", "SSC", "OrthSc", "ObtSc", "90D", "Side"};

    public static final boolean isFluorescenceParameter(String inName)
    {
        if (isForwardScatter(inName))
            return false;
        if (isSideScatter(inName))
            return false;
        if (isTime(inName))
            return false;
        if (isElectronicVolume(inName))
            return false;
        if (isInParmBlacklist(inName))
            return false;
        if ("*".equals(inName))
            return false;
        // Names such as "*" followed by something are fluorescence unless ParseUtil.isNumber
        // accepts the three characters after the star; a name shorter than four characters, such
        // as "*AB", makes substring throw and so counts as fluorescence.
        if (inName.startsWith("*"))
        {
            try
            {
                if (!ParseUtil.isNumber(inName.substring(1, 4)))
                    return true;
                return false;
            }
            catch (IndexOutOfBoundsException e)
            {
                return true;
            }
        }

        return true;
    }

    public static boolean isForwardScatter(String inName)
    {
        // Prefix tests ignore case, so "FSC-A" and "forward scatter" both match the entry "FS".
        for (String s : FSNames)
        {
            if (inName.toUpperCase().startsWith(s.toUpperCase()))
                return true;
        }
        return false;
    }

    public static boolean isSideScatter(String inName)
    {
        for (String s : SSNames)
        {
            if (inName.toUpperCase().startsWith(s.toUpperCase()))
                return true;
        }
        return false;
    }

    public static boolean isTime(String inName)
    {
        if (inName == null || inName.length() == 0)
            return false;
        // Any occurrence of "time" counts, so "Timestamp" and "Event Time" are both time
        // parameters.
        return inName.toLowerCase().contains("time");
    }

    public static boolean isElectronicVolume(String inName)
    {
        return "EV".equalsIgnoreCase(inName);
    }

    /**
     * Heuristic for determining if a parameter is a pulse height.
     *
     * @param inName the parameter name.
     * @return {@code true} if the character after the last dash in inName is 'h' or 'H', false otherwise.
     */
    public static boolean isPulseHeight(String inName)
    {
        return endsInDashChar(inName, 'h');
    }

    /**
     * Heuristic for determining if a parameter is a pulse width.
     *
     * @param inName the parameter name.
     * @return {@code true} if the character after the last dash in inName is 'w' or 'W', false otherwise.
     */
    public static boolean isPulseWidth(String inName)
    {
        return endsInDashChar(inName, 'w');
    }

    /**
     * Heuristic for determining if a parameter is a pulse area.
     *
     * @param inName the parameter name.
     * @return {@code true} if the character after the last dash in inName is 'a' or 'A', false otherwise.
     */
    public static boolean isPulseArea(String inName)
    {
        return endsInDashChar(inName, 'a');
    }

    /**
     * Determines whether the character immediately after the last dash in the parameter name is the reference
     * character (in lower or upper case).
     *
     * @param inName the parameter name.
     * @param inRefChar the reference character.
     * @return {@code true} if the character after inName's last dash is inRefChar, {@code false} otherwise.
     */
    public static boolean endsInDashChar(String inName, char inRefChar)
    {
        // With "FSC-A" the last dash is at 3 and the length is 5, so 'A' is compared; "FSC-" is
        // rejected because the dash is the final character, and "FSC-Area" still matches 'a'
        // because only the first character after the dash is tested.
        int dashLoc = inName.lastIndexOf('-');
        if (dashLoc < 0 || dashLoc >= inName.length()-1)
            return false;
        char c = inName.charAt(dashLoc+1);
        return c == inRefChar || c == Character.toUpperCase(inRefChar);
    }

    static String[] blackList = {"TRIGGER PULSE WIDTH", "SORT ENABLE BITS", "DROP PHASE", "CLASSIFIER BITS"};
    public static boolean isInParmBlacklist(String str)
    {
        String upper = str.toUpperCase();
        for(String x : blackList)
        {
            // The test is whether a blacklist entry contains the upper-cased name, so "Drop"
            // matches "DROP PHASE" and an empty name matches every entry.
            if(x.contains(upper)) return true;
        }
        return false;
    }

    public static final boolean isScatterParameter(String inName)
    {
        return isForwardScatter(inName) || isSideScatter(inName);
    }

    /**
     * Returns null when the FcmlQuery, DataSet or Transformations level is missing, whereas
     * getGateParameters returns an empty list in the same situation.
     */
    public static List<String> getParameterNames(SElement fcmlElem)
    {
        SElement fcmlQuery = fcmlElem.getChild("FcmlQuery");
        if (fcmlQuery == null)
            return null;
        SElement dataset = fcmlQuery.getChild("DataSet");
        if (dataset == null)
            return null;
        SElement transforms = dataset.getChild("Transformations");
        if (transforms == null)
            return null;

        List<String> result = new ArrayList<String>();
        for (SElement transform : transforms.getChildren())
        {
            // Transformations that have no parameter child are skipped, and empty names are never
            // added.
            SElement dataType = transform.getChild("data-type:parameter");
            if (dataType == null)
                continue;
            String name = dataType.getString("data-type:name");
            if (!name.isEmpty())
                result.add(name);
        }

        return result;
    }

    public static List<String> getGateParameters(SElement fcmlElem)
    {
        List<String> result = new ArrayList<>();

        SElement fcmlQuery = fcmlElem.getChild("FcmlQuery");
        if (fcmlQuery == null)
            return result;
        SElement gate = fcmlQuery.getChild("Gate");
        if (gate == null)
            return result;

        findGateDimensionNames(gate, result);

        return result;
    }

    /**
     * Depth-first walk that stops descending at each dimension element and appends its name only
     * once, so the list keeps first-seen order without duplicates.
     */
    private static void findGateDimensionNames(SElement elem, List<String> names)
    {

        if ("data-type:fcs-dimension".equals(elem.getName()))
        {
            String pName = elem.getString("data-type:name");
            if (!pName.isEmpty())
            {
                if (!names.contains(pName))
                    names.add(pName);
            }
            return;
        }

        List<SElement> childElems = elem.getChildren();
        for (SElement e : childElems)
            findGateDimensionNames(e, names);
    }

    public static boolean hasCompNaming(String paramName)
    {
        if (StringUtil.isEmpty(paramName))
            return false;
        return (paramName.startsWith(CompPrefix));
    }

    public static String stripStainName(String paramName)
    {
        // Only a separator after the first character cuts the name: "FITC-A :: CD3" becomes
        // "FITC-A", while a name that starts with " :: " is left whole.
        int index = paramName.indexOf(" :: ");
        if (index > 0)
            paramName = paramName.substring(0, index);
        return paramName;
    }

    public static List<String> getFilteredParameterNames(SElement fcmlElem, List<String> parameterNamesWithStains)
    {
        // The caller gets only the shortened names; the list of surviving full names is discarded.
        return getFilteredParameterNames(fcmlElem, parameterNamesWithStains, new ArrayList<>());
    }

    /**
     * fullParamNames is an output: every input name is appended to it, and then all excluded names
     * are removed from it, so it ends with the surviving stained names. Example: for "FSC-A",
     * "FITC-A :: CD3" and "Comp-FITC-A :: CD3", FSC-A is dropped as scatter and as unstained,
     * FITC-A :: CD3 is dropped as the uncompensated twin, and the method returns "Comp-FITC-A".
     */
    public static List<String> getFilteredParameterNames(SElement fcmlElem, List<String> parameterNamesWithStains, List<String> fullParamNames)
    {
        Set<String> excludeList = new HashSet<>();
        List<String> shortParamNames = new ArrayList<>();
        List<String> gateNames = getGateParameters(fcmlElem);

        List<String> uncompedNames = new ArrayList<>();
        List<String> compedNames = new ArrayList<>();
        List<String> stainedNames = new ArrayList<>();
        List<String> unstainedNames = new ArrayList<>();
        List<String> scatterOrTimeOrEventNames = new ArrayList<>();
        for (String pName : parameterNamesWithStains)
        {
            fullParamNames.add(pName);

            if (hasCompNaming(pName))
                compedNames.add(pName);

            if (pName.contains(" :: "))
                stainedNames.add(pName);
            else
                unstainedNames.add(pName);
            if (isScatterParameter(pName) || isTime(pName) || pName.toLowerCase().contains("event")
                    || pName.toLowerCase().contains("length"))
                scatterOrTimeOrEventNames.add(pName);
        }

        for (String compName : compedNames)
        {
            // Removing the prefix gives the uncompensated twin; it is excluded only if that exact
            // name, including any stain suffix, was also supplied.
            String uncompName = compName.substring(CompPrefix.length());
            if (fullParamNames.contains(uncompName))
                uncompedNames.add(uncompName);
        }

        // Gate names are compared exactly against the full names, so a gate on "FITC-A" does not
        // remove "FITC-A :: CD3".
        excludeList.addAll(gateNames);
        excludeList.addAll(scatterOrTimeOrEventNames);

        if (!compedNames.isEmpty())
            excludeList.addAll(uncompedNames);
        if (!stainedNames.isEmpty())
            excludeList.addAll(unstainedNames);

        // removeAll drops every occurrence of each excluded name, including names already in the
        // caller's list before this call.
        fullParamNames.removeAll(excludeList);

        //strip off stain names
        for (String pName : fullParamNames)
        {
            String shortName = stripStainName(pName);
            shortParamNames.add(shortName);
        }

        return shortParamNames;
    }
}
