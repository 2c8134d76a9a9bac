/*
 * Defines the statistics a user can pick, each holding a key string that is either a dictionary
 * key or a literal name, plus optional alternate names. The display text comes from DictKey.lookup
 * on that key and is cached in each constant on first use; a few constants instead override
 * getPresentationString with fixed text. Static group arrays (kinetic, comparison, raindance, cell
 * cycle, proliferation and the general list) drive the classification predicates, the list offered
 * by getStatNameArray and the group-by-group scan in find. find turns a stored attribute string
 * back into a constant, falling back to Count.
 */
package com.zaldaza.lib.i18n;

import com.zaldaza.lib.Debug;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.collections.ArrayUtil;

import java.util.Arrays;

/**
 * Statistics that can be displayed in the Statistics manager.
 */
public enum StatKey implements TextPresentable {
    /**
     * Each key is passed to DictKey.lookup for display, so plain names like "Count" and dotted
     * dictionary keys both work here.
     */
    Count("Count"),
    FreqofTotal("fj.stat.freqoftotal"),
    FreqofParent("fj.stat.freqofparent"),
    FreqofGrandparent("fj.stat.freqofgrandparent"),
    Freqof("fj.stat.freqof"),
    Median("Median"),
    Mean("Mean"),
    Mode("Mode"),
    Percentile("Percentile"),
    GeomMean("Geometric Mean"),
    RobustCV("Robust CV"),
    CV("CV"),
    StdDev("SD"),
    /**
     * Shows the fixed text "MADP*" on screen, but lookup(), match() and toString() still use the
     * key "Median Abs Dev".
     */
    MedianAbsoluteDeviation("Median Abs Dev") {
        @Override
        public String getPresentationString() {
            return "MADP*";
        }
    },
    /** The Median Absolute Deviation, using a more exact Median lookup. */
    MADExact("MADExact") {
        @Override
        public String getPresentationString() {
            return "Median Abs Dev";
        }
    },
    RobustSD("Robust SD"),
    Correlation("Correlation"),
    MedianExact("MedianExact") {
        @Override
        public String getPresentationString() {
            return "Median Exact";
        }
    },
    RobustSDExact("RobustSDExact") {
        @Override
        public String getPresentationString() {
            return "rSD Exact";
        }
    },
    RobustCVExact("RobustCVExact") {
        @Override
        public String getPresentationString() {
            return "rCV Exact";
        }
    },

    KsChiSq("plat.comparison.table.kschisquared"),
    KsMaxDiff("plat.comparison.table.ksmaxdifference"),
    KsPercent("plat.comparison.table.kspercent"),
    SedPos("plat.comparison.table.sedpositive"),
    SubtPos("plat.comparison.table.subtractionpositive"),

    ChiSqTx("plat.comparison.table.chisquaredtx"),
    ChiSqMaxT("plat.comparison.table.chisquaredmaxt"),

    MvVarTx("plat.comparison.table.multivariatetx"),
    MvMaxT("plat.comparison.table.multivariatemaxt"),

    FMEASURE("plat.comparison.table.fmeasure"),
    PRECISION("plat.comparison.table.precision"),
    RECALL("plat.comparison.table.recall"),
    MATCH_RATIO("plat.comparison.table.match.ratio"),
    VMEASURE("plat.comparison.table.vmeasure"),

    Poisson1("ws.raindance.poisson.1"),
    Poisson2("ws.raindance.poisson.2"),

    kinRANGE("plat.kin.range"),
    kinSTART_T("plat.kin.startt"),
    kinEND_T("plat.kin.endt"),
    kinPEAK_T("plat.kin.peakt"),
    kinPEAK("plat.kin.peak"),
    kinMEAN_Y("plat.kin.meany"),
    kinSLOPE("plat.kin.slope"),
    kinAUC("plat.kin.auc"),
    kinDT("plat.kin.dt"),

    /**
     * The second argument lists alternate names that match() also accepts, so stored names other
     * than the dictionary key still resolve to this constant.
     */
    RMSD("cc.stats.rmsd", "RMSD"),
    G1_MEAN("cc.stats.g1.mean", "G1Mean"),
    G2_MEAN("cc.stats.g2.mean", "G2Mean"),
    G1_CV("cc.stats.g1.cv", "G1CV"),
    G2_CV("cc.stats.g2.cv", "G2CV"),

    G1_PERCENT("cc.stats.g1.percent", "PercentG1"),
    G2_PERCENT("cc.stats.g2.percent", "PercentG2"),
    S_PERCENT("cc.stats.s.percent", "PercentS"),
    SUB_G1_PERCENT("cc.stats.g1.sub.percent", "percentSubG1"),
    SUPER_G2_PERCENT("cc.stats.g2.super.percent", "percentSuperG2"),
    SYNC_MEAN("cc.stats.sync.mean", "syncMean"),
    SYNC_PERCENT("cc.stats.sync.percent", "syncPercent"),

    UndivMean("plat.prolif.undivmean", "undivided"),

    DivIndex("plat.prolif.divindex", "divisionIndex"),

    ProlIndex("plat.prolif.prolindex", "proliferationIndex"),

    ExpansionIndex("plat.prolif.expansion.index", "expansionIndex"),

    ReplicationIndex("plat.prolif.replication.index", "replicationIndex"),

    StdDeviation("plat.prolif.stdev", "sdd"),

    PercentDivided("plat.prolif.percentdivided", "percentDivided"),

    Peaks("plat.prolif.numpeaks", "numPeaks"),

    Peakcv("plat.prolif.peakcv", "peakCV"),

    Peakratio("plat.prolif.peakratio", "divisionRatio"),

    Background("plat.prolif.background", "background"),

    mRMS("plat.prolif.rms", "RMSD"),

    gen0("plat.prolif.gen0", "cellCount0"),

    gen1("plat.prolif.gen1", "cellCount1"),

    gen2("plat.prolif.gen2", "cellCount2"),

    gen3("plat.prolif.gen3", "cellCount3"),

    gen4("plat.prolif.gen4", "cellCount4"),

    gen5("plat.prolif.gen5", "cellCount5"),

    gen6("plat.prolif.gen6", "cellCount6"),

    gen7("plat.prolif.gen7", "cellCount7"),

    gen8("plat.prolif.gen8", "cellCount8"),

    ;

    /**
     * Raw key; returned by getStat() and toString() and used as the DictKey lookup key.
     */
    private String fStat;

    /**
     * Alternate names accepted by match(); with no extra constructor arguments, Java passes an
     * empty varargs array, not null.
     */
    private String[] alternateKeys;

    /**
     * Filled on the first call to lookup() and never reset in this code, so each constant keeps
     * its first display string from then on.
     */
    private String fCachedLookup = null;

    StatKey(String key, String... alternateKeys) {
        fStat = key;
        this.alternateKeys = alternateKeys;
    }

    public String getStat() {
        return fStat;
    }

    public boolean match(String key) {
        // A string matches if it equals the raw key, the display text or any alternate key; for
        // example, "PercentG1" matches G1_PERCENT through its alternate key.
        return fStat.equals(key) || lookup().equals(key) || ArrayUtil.contains(alternateKeys, key);
    }

    public boolean match(StatKey statName) {
        // Only the other constant's raw key is tested against this one's key, display text and
        // alternates; the other's alternates are not tried.
        return match(statName.getStat());
    }

    /**
     * Lookup the String Presentation for this StatKey, caching the result.<br/>
     * <br/>
     * This could be just the English string, or a foreign language string.
     *
     * @return The String presentation of the Stat as displayed in the Statistics Manager.
     * @see DictKey#lookup(String)
     */
    public String lookup() {
        if (fCachedLookup == null)
            fCachedLookup = DictKey.lookup(fStat);
        return fCachedLookup;
    }

    public boolean startsWith(DictKey k) {
        // Compares display texts, not raw keys, so the result follows the language the dictionary
        // returns.
        return lookup().startsWith(k.lookup());
    }

    @Override
    public String toString() {
        // Returns the raw key, not the display text; use getPresentationString() for what the user
        // sees.
        return fStat;
    }

    /**
     * Return true for stats that may require an ancestor value.
     *
     * @return true for Freq Of and Correlation.
     */
    public boolean needsAncestor() {
        // Freqof needs a chosen ancestor population and Correlation needs a second value;
        // FreqofParent and FreqofGrandparent report a fixed depth through needsDepth() instead.
        return this == Freqof || isCorrelation();
    }

    /**
     * Return true for the Percentile stat.
     *
     * @return true if this matches the Percentile stat
     */
    public boolean needsPercentile() {
        // Goes through Percentile.match, so this is true for Percentile and for any constant whose
        // key equals Percentile's display text.
        return Percentile.match(fStat);
    }

    /**
     * Most stats need a channel.
     *
     * @return false for FreqStats, Count, raindance, kinetic and cell cycle stats
     */
    public boolean needsChannel() {
        // Checks run in order and the first excluded group returns false; comparison and
        // proliferation stats fall through and return true.
        if (isFreqStat())
            return false;
        if (this == Count)
            return false;
        if (isRaindanceStat())
            return false;
        if (isKineticStat())
            return false;
        if (ArrayUtil.contains(ccSTATISTICS, this))
            return false;
        return true;
    }

    public boolean isFreqStat() {
        return this == FreqofTotal || this == FreqofParent ||
                this == FreqofGrandparent || this == Freqof;
    }

    public boolean isFreqOfStat() {
        return this == Freqof;
    }

    public boolean isKineticStat() {
        // Linear scan over the nine kinetic constants; because the check is by identity, adding a
        // kinetic stat means adding it to kinSTATISTICS as well.
        for (StatKey s : kinSTATISTICS) {
            if (this == s)
                return true;
        }
        return false;
    }


    public boolean isCorrelation() {
        return this == Correlation;
    }

    /**
     * Freqof stats require a depth. Ie, the depth of the parent.
     *
     * @return 1 for Freqof Parent, 2 for Freqof Grandparent, 0 otherwise.
     */
    public int needsDepth() {
        // Example: FreqofParent gives 1 and FreqofGrandparent gives 2, while Freqof and
        // FreqofTotal give 0 like every non-frequency stat.
        if (this == FreqofParent)
            return 1;
        if (this == FreqofGrandparent)
            return 2;
        return 0;
    }


    /**
     * Group arrays are declared after the constants, so they are built during class initialization
     * once all constants exist; the predicates and find read them only at call time.
     */
    public static final StatKey[] kinSTATISTICS = new StatKey[]{
            kinRANGE,
            kinSTART_T,
            kinEND_T,
            kinPEAK_T,
            kinPEAK,
            kinMEAN_Y,
            kinSLOPE,
            kinAUC,
            kinDT,
    };

    /**
     * Order matters: getStatNameArray cuts the last three entries, so the exact variants must stay
     * at the end of this list.
     */
    private static final StatKey[] fStatisticNameArray = new StatKey[]{
            Median,
            Mean,
            GeomMean,
            RobustCV,
            RobustSD,
            CV,
            StdDev,
            Percentile,
            MedianAbsoluteDeviation,
            MADExact,
            FreqofParent,
            FreqofGrandparent,
            Freqof,
            FreqofTotal,
            Count,
            Mode,
            MedianExact,
            RobustSDExact,
            RobustCVExact
    };

    public static StatKey[] getStatNameArray() {
        // Reads the "enableExactStats" preference under "Workspace" on every call, so a changed
        // preference shows in the next list returned.
        return getStatNameArray(ApplicationInfo.getApplication().getPrefs().getChildBool("Workspace", "enableExactStats"));
    }

    /**
     * Get the available StatKeys. May remove the Exact stats.
     * @param enableExactStats true to include the "Exact" stats. False will remove them.
     * @return the StatKey array.
     */
    private static StatKey[] getStatNameArray(boolean enableExactStats) {
        // Remove the exact Stats. They appear at the end.
        return enableExactStats ? fStatisticNameArray : Arrays.copyOfRange(fStatisticNameArray, 0, fStatisticNameArray.length - 3);
    }

    /**
     * Only find() scans this group; needsChannel() does not list it, so these stats return true
     * there.
     */
    public static final StatKey[] compareSTATISTICS = new StatKey[]{
            KsChiSq,
            KsMaxDiff,
            KsPercent,
            SedPos,
            SubtPos,
            ChiSqTx,
            ChiSqMaxT,
            MvVarTx,
            MvMaxT,
            FMEASURE,
            PRECISION,
            RECALL,
            MATCH_RATIO,
            VMEASURE,
    };

    public static final StatKey[] raindanceSTATISTICS = new StatKey[]{
            Poisson1,
            Poisson2,
    };

    /**
     * Membership here makes needsChannel() return false, and find() scans this group after the
     * proliferation group.
     */
    public static final StatKey[] ccSTATISTICS = new StatKey[]{
            RMSD,
            G1_PERCENT,
            S_PERCENT,
            G2_PERCENT,
            G1_MEAN,
            G2_MEAN,
            G1_CV,
            G2_CV,
            SUB_G1_PERCENT,
            SUPER_G2_PERCENT,
            SYNC_MEAN,
            SYNC_PERCENT,
    };
    /**
     * find() scans this group before ccSTATISTICS, so "RMSD", an alternate key of both mRMS and
     * RMSD, resolves to mRMS.
     */
    public static final StatKey[] prolifSTATISTICS = new StatKey[]{
            Peaks,
            UndivMean,
            DivIndex,
            ProlIndex,
            ExpansionIndex,
            ReplicationIndex,
            StdDeviation,
            PercentDivided,
            Peakcv,
            Peakratio,
            Background,
            mRMS,
            gen0,
            gen1,
            gen2,
            gen3,
            gen4,
            gen5,
            gen6,
            gen7,
            gen8,
    };


    public static StatKey find(String attributeValue) {
        // A missing attribute is treated as Count, the same result as an unmatched string.
        if (attributeValue == null)
            return Count;
        // Checked before every other rule, so any text containing "%ile" becomes Percentile
        // whatever else it contains.
        if (attributeValue.contains("%ile"))
            return Percentile;

        // Try some quick direct matches first.
        if (attributeValue.equals(Count.getStat()))
            return Count;
        else if (attributeValue.equals(CV.getStat()))
            return CV;
        else if (attributeValue.equals(Mode.getStat()))
            return Mode;
        else if (attributeValue.equals(Percentile.getStat()))
            return Percentile;
        else if (attributeValue.contains("Median Abs Dev"))
            return MedianAbsoluteDeviation;
        else if (attributeValue.equals("Geom. Mean"))
            return GeomMean;
        else if (attributeValue.equals("GeometricMean"))
            return GeomMean;
        else if (attributeValue.equals("Robust CV"))
            return RobustCV;
        else if (attributeValue.equals("RobustCV"))
            return RobustCV;
        else if (attributeValue.equals("Robust SD"))
            return RobustSD;
        else if (attributeValue.equals("Correlation"))
            return Correlation;
        else if (attributeValue.equals("MADExact"))
            return MADExact;
        else if (attributeValue.equals("MedianExact"))
            return MedianExact;
        else if (attributeValue.equals("RobustSDExact"))
            return RobustSDExact;
        else if (attributeValue.equals("RobustCVExact"))
            return RobustCVExact;
        else if (attributeValue.equals("fj.stat.correlation.coefficient"))
            return Correlation;
        else if (attributeValue.equals("SD"))
            return StdDev;
        else if (attributeValue.equals("StdDev"))
            return StdDev;
        else if (attributeValue.equals("fj.stat.freqof"))
            return Freqof;
        else if (attributeValue.equals("Freq. of Parent"))
            return FreqofParent;
        else if (attributeValue.equals("FreqParent"))
            return FreqofParent;
        else if (attributeValue.equals("FreqGrandparent"))
            return FreqofGrandparent;
        else if (attributeValue.equals("Freq. of Total"))
            return FreqofTotal;
        else if (attributeValue.equals("fj.stat.freqofparent"))
            return FreqofParent;
        else if (attributeValue.equals("fj.stat.freqoftotal"))
            return FreqofTotal;
        else if (attributeValue.equals("fj.stat.freqofgrandparent"))
            return FreqofGrandparent;
        else if (attributeValue.equals("ws.raindance.poisson.1"))
            return Poisson1;
        else if (attributeValue.equals("ws.raindance.poisson.2"))
            return Poisson2;
        // Slow path: each group is scanned with match(), so display text and alternate keys are
        // accepted here, and the first group containing a match wins.
        for (StatKey s : fStatisticNameArray) {
            if (s.match(attributeValue))
                return s;
        }
        for (StatKey s : prolifSTATISTICS) {
            if (s.match(attributeValue))
                return s;
        }
        for (StatKey s : ccSTATISTICS) {
            if (s.match(attributeValue))
                return s;
        }
        for (StatKey s : kinSTATISTICS) {
            if (s.match(attributeValue))
                return s;
        }
        for (StatKey s : compareSTATISTICS) {
            if (s.match(attributeValue))
                return s;
        }
        for (StatKey s : raindanceSTATISTICS) {
            if (s.match(attributeValue))
                return s;
        }
        // Logs the unmatched text before returning the default, so a stored name that no longer
        // resolves is silently read as Count.
        Debug.println("MATCH FAILED: " + attributeValue);
        // Fall back to Count when nothing matches.
        return Count;
    }

    @Override
    public String getPresentationString() {
        // Constants with their own getPresentationString bodies replace this and show fixed text
        // instead of the dictionary value.
        return lookup();
    }

    public boolean isRaindanceStat() {
        // Identity scan over Poisson1 and Poisson2; needsChannel() uses it to exclude them.
        for (StatKey raindanceStat : raindanceSTATISTICS) {
            if (this == raindanceStat)
                return true;
        }
        return false;
    }

    /**
     * Shared dictionary keys for labels near statistic lists; they are DictKey objects, not
     * StatKey constants, so find() never returns them.
     */
    public static final DictKey Statistic = new DictKey("Statistic");
    public static final DictKey Statistics = new DictKey("Statistics");
    public static final DictKey statistic = new DictKey("fj.string.statistic");
    public static DictKey Ancestor = new DictKey("fj.string.ancestor");

}
