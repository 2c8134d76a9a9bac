/*
 * Sorts a parameter into a ParameterType by testing its type string first, then its feature, then
 * its kind, and finally its name against fixed word lists, with RawData as the last resort. The
 * lookups are case-insensitive; some also ignore spaces, and others match prefixes, suffixes or
 * whole words. getUnmixedNames turns keyword values, read through a caller-supplied lookup
 * function, into the set that inferParameterType takes as unmixedNames. The enum's predicates then
 * group the inferred values, for example counting Unmixed_Hardware as both raw and collected.
 */
package com.zaldaza.lib.core;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 Determines the type of a parameter from its type, kind, feature and name.
 */

public class ParameterTypeUtil {

    /**
     * Software and hardware variants of unmixed and derived data are separate constants so that
     * the predicates below can tell computed data apart from instrument data.
     */
    public enum ParameterType {
        Any, RawData, Metadata, Scatter,
        Unmixed_Software, Unmixed_Hardware, ImageDerived,
        Derived_Software, Derived_Hardware, Debug;

        /**
         * Returns true if parameter represents collected data
         * (i.e., anything but software unmixed or software derived data)
         */
        public boolean isCollected() {
            // Only the two software constants are excluded, so Any, Metadata, Debug, Scatter,
            // ImageDerived and both hardware constants all count as collected.
            return (this != Unmixed_Software && this != Derived_Software);
        }

        /**
         * Returns true if parameter represents compensated data
         * (i.e., software compensated data).
         */
        public boolean isCompensated() {
            // Same test as isCompensatedSoftware, so Unmixed_Hardware answers false here.
            return this == Unmixed_Software;
        }
        public boolean isCompensatedSoftware() {
            return this == Unmixed_Software;
        }

        public boolean isCompensatedHardware() {
            return this == Unmixed_Hardware;
        }

        /**
         * Returns true if parameter represents data that is calculated in software
         * from collected data.
         *
         * @return true if the parameter represents calculated data.
         */
        public boolean isDerived() {
            // Same test as isDerivedSoftware, so Derived_Hardware answers false here.
            return (this == Derived_Software);
        }
        public boolean isDerivedSoftware() { return (this == Derived_Software); }
        public boolean isDerivedHardware() { return (this == Derived_Hardware); }

        /**
         * Returns true if parameter represents scatter
         */
        public boolean isScatter() {
            return this == Scatter;
        }

        /**
         * Returns true if parameter corresponds to raw data or hardware unmixed data.
         */
        public boolean isRawData() {
            // Hardware unmixed data is grouped with raw data here, while isCompensated leaves it
            // out.
            return this == RawData || this == Unmixed_Hardware;
        }

        /**
         * Returns true if parameter is metadata.
         */
        public boolean isMetadata() {
            return this == Metadata;
        }

        public boolean isDebug() {
            return this == Debug;
        }
    }


    /**
     Infers the parameter type from the type, kind, feature and name of the parameter
     */
    public static ParameterType inferParameterType(String name, String type, String kind, String feature, String marker,
                                                  Collection<String> unmixedNames) {
        // All arguments must be non-null, since isEmpty and contains are called on them directly;
        // an empty string just skips its stage. The first match wins, so a recognised type
        // overrides any feature, kind or name. This method never returns Any, Unmixed_Software or
        // Derived_Software.
        if (!type.isEmpty()) {
            if (IsFluorescentDetectorType(type))
                return ParameterType.RawData;

            if (IsMetadataType(type))
                return ParameterType.Metadata;

            if (IsDebugType(type))
                return ParameterType.Debug;

            if (IsScatterType(type))
                return ParameterType.Scatter;

            if (IsUnmixedType(type))
                return ParameterType.Unmixed_Hardware;
        }
        // if the type doesn't tell, try the feature, the kind and then the name
        if (!feature.isEmpty())
            if (IsImageDerivedFeature(feature))
                return ParameterType.ImageDerived;

        // Kind is consulted only after type and feature have failed, so a kind of "COLOR" cannot
        // override an image-derived feature.
        if (!kind.isEmpty())
        {
            if (IsFluorescentDetectorKind(kind))
                return ParameterType.RawData;

            if (IsScatterKind(kind))
                return ParameterType.Scatter;
        }

        // compose a unique name for the parameter
        String unmixedName = name;
        // The lookup key is "marker name" when a marker is given. For example, marker "CD3" and
        // name "FITC-A" are looked up as "CD3 FITC-A"; with no marker, the bare name is used.
        if (!marker.isEmpty())
            unmixedName = marker + " " + name;

        // The order of these name tests decides overlaps. For example, "SSC-Comp" is caught as
        // Scatter by the "SS" prefix before the "-Comp" suffix could make it Unmixed_Hardware.
        if (IsMetadataName(name))
        {
            return ParameterType.Metadata;
        }
        else if (IsDebugName(name))
        {
            return ParameterType.Debug;
        }
        else if (IsScatterName(name))
        {
            return ParameterType.Scatter;
        }
        else if (IsUnmixedName(name) || (unmixedNames.contains(unmixedName) && !name.isEmpty()))
        {
            // Reached through a COMP-/FJCOMP- prefix, a "(SW unmixed)"/"-Comp" suffix, or the
            // composed key being in unmixedNames. An empty name can never qualify through the set,
            // even if "" or "marker " is in it.
            return ParameterType.Unmixed_Hardware;
        }
        else if (IsImageDerivedName(name))
        {
            return ParameterType.ImageDerived;
        }
        else if (IsDerivedName(name))
        {
            // Names containing a whole derived word such as "UMAP" land here, unless an earlier
            // test, such as an imaging prefix, already matched.
            return ParameterType.Derived_Hardware;
        }
        // finally the fallback
        return ParameterType.RawData;
    }

    /**
     * The function must return non-null for every key, with an empty string meaning absent. Names
     * from the two "BDSPECTRAL" keywords are split on commas without trimming and merged into the
     * set. The detector names from the first non-empty spillover keyword are then removed.
     */
    public static Collection<String> getUnmixedNames(Function<String, String> keywords) {
        Set<String> unmixedNames = new HashSet<>();

        // first try to get the list from BD Spectral file
        String bsuString = keywords.apply("BDSPECTRAL UNMIXED");
        if ( !bsuString.isEmpty() ) {
            // The pieces are not trimmed, so "A, B" yields "A" and " B". Removal below uses
            // trimmed names, so it would not take out " B".
            String[] bsuNames = bsuString.split(",");
            unmixedNames.addAll(Arrays.asList(bsuNames));
        }
        // the probe names from the BD Spectral file are unmixed as well
        String bspString = keywords.apply("BDSPECTRAL PROBES"); // with spaces
        if ( !bspString.isEmpty() ) {
            String[] bspNames = bspString.split(",");
            unmixedNames.addAll(Arrays.asList(bspNames));
        }

        // detectors listed in the spillover keyword are not unmixed;
        // the first token of the spillover keyword is the number of detectors

        int pos = 0;
        // Four keyword spellings are tried in this order, and the first non-empty value is the one
        // used.
        String spilloverString = keywords.apply("$SPILLOVER");
        if (spilloverString.isEmpty())
        {
            spilloverString = keywords.apply("SPILLOVER");
        }
        if (spilloverString.isEmpty())
        {
            spilloverString = keywords.apply("$SPILL");
        }
        if (spilloverString.isEmpty())
        {
            spilloverString = keywords.apply("SPILL");
        }
        if (!spilloverString.isEmpty()) {

            pos = spilloverString.indexOf(',');
            // With no comma there is no count/name list to parse, so the set is returned
            // unchanged.
            if (pos == -1) {
                return unmixedNames;
            }

            // skip over the first number
            int nDetectors = Integer.parseInt(spilloverString.substring(0, pos));
            // The count parsed just above throws NumberFormatException if the first token is not a
            // plain integer, for example " 2" with a leading space.
            int prevPos = pos;
            pos = spilloverString.indexOf(',', prevPos + 1);

            // Trace for "2,FITC-A,PE-A,1,0.1,0.1,1": nDetectors=2, so "FITC-A" and then "PE-A" are
            // removed, and the matrix numbers are never read. A name is read only when a comma
            // follows it, so for "1,FITC-A" the loop does not run.
            for (int d = 0; d < nDetectors && pos != -1; d++) {
                String detectorName = spilloverString.substring(prevPos + 1, pos).trim();
                unmixedNames.remove(detectorName);
                prevPos = pos;
                pos = spilloverString.indexOf(',', prevPos + 1);
            }
        }
        // finally, return the list
        return unmixedNames;
    }

    /**
     * Case-insensitive comparison, used where spacing must match exactly.
     */
    static boolean iequals (String a, String b) {
        return a.equalsIgnoreCase(b);
    }
    /**
     * Only literal space characters are removed, not tabs. For example, "Time (msec)" equals
     * "time(MSEC)".
     */
    static boolean iwequals (String a, String b) {
        return a.replace(" ","").equalsIgnoreCase(b.replace(" ",""));
    }


    static String[] fluorescentDetectorTypes = { "Raw Fluorescence", "Raw_Fluorescence", "Spectral-raw" };
    /**
     * Whole-string match, ignoring case and spaces, so "RAW FLUORESCENCE" and "rawfluorescence"
     * both match.
     */
    static boolean IsFluorescentDetectorType(String type) {
        if (type.isEmpty())
            return false;
        for (String fluorescentDetectorType : fluorescentDetectorTypes) {
            if (iwequals(fluorescentDetectorType,type)) {
                return true;
            }
        }
        return false;
    }


    static boolean IsFluorescentDetectorKind(String kind) {
        if (kind.isEmpty())
            return false;
        return iequals("COLOR",kind);
    }

    /**
     * Only the text after the first hyphen is tested. For example, "FSC-A" gives suffix "A" and
     * matches, "FITC-Comp-A" gives "Comp-A" and fails, and "FSC-" fails because nothing follows
     * the hyphen.
     */
    static boolean IsPulseAreaName (String name) {
        if (name.isEmpty())
            return false;
        int idx = name.indexOf("-");
        if (idx == -1  ||  idx == name.length() - 1)
            return false;
        String suffix = name.substring(idx + 1);

        return iequals(suffix, "A") || iequals(suffix, "Area");
    }
    static boolean IsPulseAreaFeature(String feature) {
        if (feature.isEmpty())
            return false;
        return iequals("Area", feature);
    }

    static boolean IsPulseWidthName (String name) {
        if (name.isEmpty())
            return false;
        int idx = name.indexOf("-");
        if (idx == -1  ||  idx == name.length() - 1)
            return false;
        String suffix = name.substring(idx + 1);
        return iequals(suffix, "W") || iequals(suffix, "Width");
    }
    static boolean IsPulseWidthFeature(String feature) {
        if (feature.isEmpty())
            return false;
        return iequals("Width", feature);
    }

    static boolean IsPulseHeightName (String name) {
        if (name.isEmpty())
            return false;
        int idx = name.indexOf("-");
        if (idx == -1  ||  idx == name.length() - 1)
            return false;
        String suffix = name.substring(idx + 1);
        return iequals(suffix, "H") || iequals(suffix, "Height");
    }
    static boolean IsPulseHeightFeature(String feature) {
        if (feature.isEmpty())
            return false;
        return iequals("Height", feature);
    }

    static boolean IsPulseTimeToPeakName (String name) {
        if (name.isEmpty())
            return false;

        int idx = name.indexOf("-");
        if (idx == -1  ||  idx == name.length() - 1)
            return false;
        String suffix = name.substring(idx + 1);
        // The long form is compared ignoring spaces, so "Timetopeak" also matches, while the short
        // form "T" only ignores case.
        return iequals(suffix, "T") || iwequals(suffix, "Time to peak");   // w for white space
    }
    static boolean IsPulseTimeToPeakFeature(String feature) {
        if (feature.isEmpty())
            return false;
        return iwequals("Time to peak", feature);
    }


    ///////////////////////////////////////////////////////////////////////////////
    //
    //          Metadata Names
    //
    /////////////////////////////////////////////////////////////////////////////////

    static String[] metadataNames = {"Time", "Time (msec)", "Event #", "Event Index", "Event Id", "Object Number",
            "Sample Id", "Saturated", "Sorted", "Row", "Column", "Sort Info"  };
    static String[] metadataTypes = {"Time", "Classification", "Index" };
    /**
     * Holds one name more than theTimeNames ("Run Time"), so IsTimeName accepts it and IsTime does
     * not.
     */
    static String[] timeNames = {"Time", "Time (msec)", "Run Time" };
    static String[] theTimeNames = {"Time", "Time (msec)" };

    /**
     * Comparison ignores spaces and case, so "EVENT#" and "Sort  Info" both count as metadata.
     */
    static boolean IsMetadataName(String name) {
        if (name.isEmpty())
            return false;
        for (String metadataName : metadataNames) {
            if (iwequals(metadataName,name)) {
                return true;
            }
        }
        return false;
    }

    static boolean IsMetadataType(String type) {
        if (type.isEmpty())
            return false;
        for (String metadataType : metadataTypes) {
            if (iequals(metadataType,type)) {
                return true;
            }
        }
        return false;
    }

    static boolean IsTimeName(String name) {
        if (name.isEmpty())
            return false;
        for (String timeName : timeNames) {
            if (iwequals(timeName,name)) {
                return true;
            }
        }
        return false;
    }
    static boolean IsTime(String name) {
        if (name.isEmpty())
            return false;
        for (String timeName : theTimeNames) {
            if (iwequals(timeName,name)) {
                return true;
            }
        }
        return false;
    }


    /////////////////////////////////////////////////////////////////////////////////
//
//          Debug Names
//
    /////////////////////////////////////////////////////////////////////////////////

    static String[] debugNames = { "Protocol", "EventLabel", "PlateLocationX", "PlateLocationY" , "EventNumber0",
            "EventNumber1", "Regions0" , "Regions1", "Regions2", "Regions3", "Gates", "IndexSort","DeltaTime0",
            "DeltaTime1", "SaturatedChannels", "SaturatedChannels1","SaturatedChannels2", "DropId", "SpectralEventWidth",
            "EventWidthInDrops", "SpectralUnmixingFlags","WaveformPresent","PhaseOffset","GateResults-LSW","GateResults-MSW"};

    /**
     * Comparison ignores spaces and case. For example, "Gate Results-LSW" matches
     * "GateResults-LSW".
     */
    static boolean IsDebugName(String name) {
        if (name.isEmpty())
            return false;
        for (String debugName : debugNames) {
            if (iwequals(debugName,name)) {
                return true;
            }
        }
        return false;
    }

    static boolean IsDebugType(String type) {
        return false;
    }

    static String[] criticalNames = { "Radial Moment (SSC (Imaging))", "Eccentricity (SSC (Imaging))",
                                    "SpectralEventWidth", "WaveformPresent" };
    /**
     * Whole-name match ignoring spaces and case, against a list that mixes imaging and debug
     * names.
     */
    static boolean IsCriticalName(String name) {
        if (name.isEmpty())
            return false;
        for (String criticalName : criticalNames) {
            if (iwequals(criticalName,name)) {
                return true;
            }
        }
        return false;
    }


    /////////////////////////////////////////////////////////////////////////////////
//
//          Scatter Names
//
    /////////////////////////////////////////////////////////////////////////////////

    static String[] fsNames = { "FS", "FSC-A", "FSC", "FORSC", "FS PEAK", "FORWARD SCATTER", "FS-A", "FS LIN", "FS LOG", "FSC-AREA", "FSC-H", "FSC-HEIGHT",
            "FSC-W", "FSC-WIDTH" , "COMP FSC-H", "FSC-HLin", "FSC_1-Area"};
    static  String[] fsPrefixes = { "FS", "Forward", "Lightloss" };
    static String[] ssNames = { "SS", "SSC", "SSC-A", "ORTHSC", "OBTSC", "90D", "SIDE SCATTER", "SS-A", "SS LIN", "SS LOG", "SSC-AREA", "SSC-H", "SSC-HEIGHT",
            "SSC-W", "SSC-WIDTH", "COMP SSC-A", "SSC-HLin", "BSC", "SSC_2-Area"};
    static String[] ssPrefixes = { "BSC", "SS", "SSC", "OrthSc", "ObtSc", "90D", "Side" };
    static String[] scatterTypes = {"Forward Scatter", "Side Scatter", "Scatter", "Electronic Volume" };

    /**
     * Because both name tests fall back to prefixes, any name starting with "FS", "Forward",
     * "Lightloss", "SS", "BSC", "Side" and similar counts as scatter, for example "Sideways".
     */
    static boolean IsScatterName(String name) {
        if (name.isEmpty())
            return false;
        // calls the type-specific functions so to figure out the scatter we need without duplicating the name lists
        return IsForwardScatterName (name) || IsSideScatterName (name);
    }

    /**
     * Whole-string match ignoring case but not spaces, so "ForwardScatter" does not match here,
     * although IsForwardScatterType accepts it.
     */
    static boolean IsScatterType(String type) {

        if (type.isEmpty())
            return false;
        for (String scatterType : scatterTypes) {
            if (iequals (scatterType, type)) {
                return true;
            }
        }
        return false;
    }
    static boolean IsScatterKind(String kind) {
        if (kind.isEmpty())
            return false;
        return iequals ("SCATTER", kind);
    }

    /**
     * The exact list is compared ignoring case but not spaces. The upper-cased prefix test then
     * catches everything beginning with "FS", including most list entries, but "COMP FSC-H" is
     * found only through the list.
     */
    static boolean IsForwardScatterName(String name) {

        if (name.isEmpty())
            return false;
        for (String fsName : fsNames) {
            if (iequals (name, fsName)) {
                return true;
            }
        }

        String nameUpper = name.toUpperCase();
        for (String prefix : fsPrefixes) {
            if (nameUpper.startsWith(prefix.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    static boolean IsForwardScatterType(String type) {
        if (type.isEmpty())
            return false;
        return iwequals ("Forward Scatter", type);
    }

    /**
     * Same two-step match as the forward version. The "SS" prefix already covers every "SSC…"
     * name, and "COMP SSC-A" is found only through the list.
     */
    static boolean IsSideScatterName(String name) {

        if (name.isEmpty())
            return false;
        for (String ssName : ssNames) {
            if (iequals (name, ssName)) {
                return true;
            }
        }

        String nameUpper = name.toUpperCase();
        for (String prefix : ssPrefixes) {
            if (nameUpper.startsWith(prefix.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    static boolean IsSideScatterType(String type) {
        if (type.isEmpty())
            return false;
        return iwequals ("Side Scatter", type);
    }



    /////////////////////////////////////////////////////////////////////////////////
//
//          Unmixed Names
//
    /////////////////////////////////////////////////////////////////////////////////

    static String[] unmixedPrefixes = {"COMP-", "FJCOMP-"};
    static String[] unmixedSuffixes = {"(SW unmixed)", "-Comp"};
    static String[] unmixedTypes = { "Unmixed Fluorescence", "Spectral-unmixed" };

    /**
     * Prefixes and suffixes are compared in upper case. For example, "FITC-A-Comp" and "fjcomp-PE"
     * match, but "Comp FITC" does not, because the prefix needs its hyphen.
     */
    static boolean IsUnmixedName(String name) {
        if (name.isEmpty())
            return false;

        String nameUpper = name.toUpperCase();
        for (String prefix : unmixedPrefixes) {
            if (nameUpper.startsWith(prefix.toUpperCase())) {
                return true;
            }
        }
        for (String suffix : unmixedSuffixes) {
            if (nameUpper.endsWith(suffix.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    static boolean IsUnmixedType(String type) {
        if (type.isEmpty())
            return false;
        for (String unmixedType : unmixedTypes) {
            if (iwequals (unmixedType, type)) {
                return true;
            }
        }
        return false;
    }

    // check against the Imaging derived parameters

    static String[] imagingPrefixes = { "Size", "Max Intensity", "Long Axis Moment", "Short Axis Moment",
            "Center of Mass (Y)", "Center of Mass (X)", "Total Intensity", "Correlation", "Radial Moment", "Eccentricity",
            "Diffusivity", "Delta CoM" };
    static String[] imagingFeatures = { "Size", "Max Intensity", "Long Axis Moment", "Short Axis Moment",
            "Center of Mass (Y)", "Center of Mass (X)", "Total Intensity", "Correlation", "Radial Moment", "Eccentricity",
            "Diffusivity", "Delta CoM",
            "MaskSize", "RadialMomentLongestAxis", "RadialMomentShortestAxis", "CenterOfMassX", "CenterOfMassY" };

    /**
     * A prefix match, so "Size (FSC)" matches, and so does any name merely starting with "Size",
     * such as "Sizer".
     */
    static boolean IsImageDerivedName(String name) {
        if (name.isEmpty())
            return false;
        String nameUpper = name.toUpperCase();
        for (String prefix : imagingPrefixes) {
            if (nameUpper.startsWith(prefix.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A full match ignoring spaces and case. Because parentheses are kept, "CenterOfMassX" needs
     * its own entry next to "Center of Mass (X)".
     */
    static boolean IsImageDerivedFeature(String feature) {
        if (feature.isEmpty())
            return false;
        for (String imagingFeature : imagingFeatures) {
            if (iwequals(imagingFeature,feature)) {
                return true;
            }
        }
        return false;
    }

    // derived parameters (ex tSNE) can only be recognized by their name;
    // a derived word must appear in the name delimited by non-letters

    static String[] derivedWords = { "tSNE", "t-SNE", "optSNE", "opt-SNE", "fitSNE", "fit-SNE", "viSNE", "vi-SNE", "UMAP",
                                    "xshift", "x-shift", "flowSOM", "phenograph",
                                    "clust", "clustID", "cluster", "clusterID" };

    /**
     * The cheap substring test filters before a regex is compiled. The regex then requires a
     * non-letter or a string end on both sides, so "UMAP_1" and "tSNE2" match but "heliosTSNE"
     * does not. For "cluster_1", the word "clust" fails, because "e" follows, and "cluster" then
     * matches.
     */
    static boolean IsDerivedName(String name) {  // edge condition 'heliosTSNE'
        if (name.isEmpty())
            return false;
        String nameUpper = name.toUpperCase();

        for (String word : derivedWords) {
            if (nameUpper.contains(word.toUpperCase())) {
                String wordPattern = "(^|[^a-zA-Z])" + word + "([^a-zA-Z]|$)";
                Pattern pattern = Pattern.compile(wordPattern, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(name);

                if (matcher.find()) {
                    return true;
                }
            }
        }
        return false;
    }
}
