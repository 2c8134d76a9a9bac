/*
 * Checks a protocol's Constraint elements against a parsed workspace tree. evalConstraints walks
 * each Constraint. evalConstraint resolves the constraint's group to sample IDs, then either
 * compares the group size or runs evalSample on each matching Sample. evalSample finds the
 * population and statistic element. evaluateStatistic splits the eval string into an operator and
 * a number and compares. Each passing sample's DataSet is added to the Constraint element, so
 * evaluation changes the protocol tree it reads.
 */
package com.zaldaza.lib.util;

import com.zaldaza.lib.i18n.StatKey;
import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.XMLUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WorkspaceConstraintEvaluator {
    /**
     * Operator codes returned by getFunctionIndex and switched on in evaluateStatistic; -1 means
     * no operator was recognised.
     */
    private static final int kEquals = 0;
    private static final int kNotEqual = 1;
    private static final int kGreater = 2;
    private static final int kGreaterEquals = 3;
    private static final int kLess = 4;
    private static final int kLessEquals = 5;

    /**
     * Maps the eval string's leading operator to a code. Two-character operators are tested before
     * their one-character prefixes, so "<=5" is not caught by the "<" test. Both "==" and "=" mean
     * equality; anything else yields -1.
     */
    private int getFunctionIndex(String eval) {
        if (eval.startsWith("<=")) return kLessEquals;
        if (eval.startsWith("<")) return kLess;
        if (eval.startsWith(">=")) return kGreaterEquals;
        if (eval.startsWith(">")) return kGreater;
        if (eval.startsWith("!=")) return kNotEqual;
        if (eval.startsWith("==") || eval.startsWith("=")) return kEquals;
        return -1;
    }

    /**
     * Parses the number after the operator. It skips two characters when the second is '=' and
     * more text follows, else one: ">=33" gives 33.0, ">10" gives 10.0 and "=5" gives 5.0. Strings
     * shorter than two characters, or whose remainder does not parse, give NaN.
     */
    private double getEvalValue(String eval) {
        double dVal = Double.NaN;
        if (eval.length() < 2) return dVal;
        String val;
        if (eval.charAt(1) == '=' && eval.length() > 2) {
            val = eval.substring(2);
        } else {
            val = eval.substring(1);
        }

        try {
            dVal = Double.parseDouble(val);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return dVal;
    }

    /**
     * Returns true when there is no workspace or the element is not a Protocol, so nothing is
     * checked. Otherwise it returns true only if every Constraint child passes.
     */
    public boolean evalConstraints(SElement protocolElement, SElement wspElem) {
        if (wspElem == null) {
            return true;
        }
        SElement parent = protocolElement;
        if (parent == null || !"Protocol".equals(parent.getName())) {
            return true;
        }

        boolean result = true;
        // There is no early exit on failure: every constraint is evaluated, so each one still gets
        // its passing DataSet elements attached.
        for (SElement constraint : parent.getChildren("Constraint")) {

            boolean passed = evalConstraint(constraint, wspElem);
            if (!passed) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Gathers the sample IDs of the named group, then either compares their count or evaluates
     * each matching Sample. A group with no samples under a per-sample statistic yields true,
     * because the loop never runs.
     */
    public boolean evalConstraint(SElement constraint, SElement wspElem) {
        List<String> sampleIds = new ArrayList<String>();
        SElement groupsElem = wspElem.getChild("Groups");
        String groupName = constraint.getString("groupName");
        String stat = constraint.getString("statistic");
        String eval = constraint.getString("eval");
        getSamplesIdsForGroup(groupsElem, groupName, sampleIds);

        // The group size goes through evaluateStatistic via a temporary Group element; since its
        // name is not Statistic, its count attribute is read. For example, 12 IDs against ">10"
        // passes.
        if ("groupCount".equals(stat)) {
            SElement groupStatElem = new SElement("Group");
            groupStatElem.setInt("count", sampleIds.size());
            return evaluateStatistic(groupStatElem, eval);
        }

        SElement sampleListElem = wspElem.getChild("SampleList");

        List<SElement> samples = getSamplesForIds(sampleListElem, sampleIds);

        boolean result = true;
        // All samples are evaluated even after a failure, so the result is true only when each one
        // passes.
        for (SElement sampleElem : samples) {
            boolean sampleResult = evalSample(sampleElem, constraint);
            if (sampleResult) {
                // record the passing sample's DataSet element on the constraint
                SElement dElem = sampleElem.getChild("DataSet");
                constraint.addContent(new SElement(dElem));
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Finds the node that holds the statistic: a named population anywhere under the sample's
     * Subpopulations, or the SampleNode itself when population is empty or absent. Any missing
     * piece makes the sample fail.
     */
    public boolean evalSample(SElement sampleElem, SElement constraint) {

        String pop = constraint.getString("population");
        String stat = constraint.getString("statistic");
        String param = constraint.getString("parameter");
        String eval = constraint.getString("eval");
        String ancestor = constraint.getString("ancestor");
        double percent = constraint.getDouble("percent");

        SElement sampleNodeElem = sampleElem.getChild("SampleNode");
        if (sampleNodeElem == null) return false;
        if (pop != null && !pop.isEmpty()) {
            SElement popElem = findPopulation(sampleNodeElem.getChild("Subpopulations"), pop);
            if (popElem == null) return false;

            SElement statElem = getStatistic(popElem, stat, ancestor, percent, param);
            if (statElem == null) return false;
            return evaluateStatistic(statElem, eval);

        } else {
            SElement statElem = getStatistic(sampleNodeElem, stat, ancestor, percent, param);
            if (statElem == null) return false;
            return evaluateStatistic(statElem, eval);
        }
    }

    /**
     * Compares the element's value with the number in eval. Statistic elements supply value; any
     * other element, such as a population or the temporary Group, supplies count. An unrecognised
     * operator leaves result false. A NaN on either side makes every comparison false except "!=".
     * Failures are printed with both operands.
     */
    private boolean evaluateStatistic(SElement statElem, String eval) {
        double val1 = Double.NaN;
        if (!"Statistic".equals(statElem.getName())) {
            val1 = statElem.getDouble("count", Double.NaN);
        } else {
            val1 = statElem.getDouble("value", Double.NaN);
        }
        double val2 = getEvalValue(eval);
        boolean result = false;
        switch (getFunctionIndex(eval)) {
            case kEquals:
                result = val1 == val2;
                break;
            case kGreater:
                result = val1 > val2;
                break;
            case kGreaterEquals:
                result = val1 >= val2;
                break;
            case kLess:
                result = val1 < val2;
                break;
            case kLessEquals:
                result = val1 <= val2;
                break;
            case kNotEqual:
                result = val1 != val2;
                break;
        }
        if (!result) {
            System.out.println("Fail " + statElem.getString("name") + " with value " + val1 + " " + eval);
        }
        return result;
    }

    /**
     * A statistic named count, in any letter case, returns the node itself, so its count attribute
     * is compared. Otherwise only Statistic elements directly under the node's Subpopulations are
     * searched. The first whose name matches and whose id fits that statistic's rule is returned.
     */
    private SElement getStatistic(SElement popElem, String stat, String ancestor, double percent, String param) {
        if (stat == null) return null;
        if ("count".equals(stat.toLowerCase())) {
            return popElem;
        }
        SElement elem = popElem.getChild("Subpopulations");
        if (elem == null) return null;
        for (SElement e : elem.getChildren("Statistic")) {
            if (stat.equals(e.getString("name"))) {
                String id = e.getString("id");
                boolean match = false;
                // Percentiles must match both the percent and the parameter against the id, e.g.
                // percent 55.0 and id FSC-A.
                if (StatKey.Percentile.lookup().equals(stat)) {
                    match = e.getDouble("percent") == percent && param.equals(id);
                } else if (StatKey.Freqof.lookup().equals(stat)) {
                    match = e.getString("ancestor").equals(ancestor)
                            && param.isEmpty()
                            && id.isEmpty();
                } else {
                    // Other statistics match when the parameter equals the id, including when both
                    // are empty.
                    match = (param.isEmpty() && id.isEmpty())
                            || (param.equals(id));
                }
                if (match) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first preorder search: the element itself is tested before its children, and the first
     * Population with the given name is returned. A later element with the same name is never
     * reached once an earlier one matches.
     */
    private SElement findPopulation(SElement elem, String pop) {
        if (pop == null || elem == null) return null;
        if ("Population".equals(elem.getName())) {
            if (pop.equals(elem.getString("name"))) {
                return elem;
            }
        }
        for (SElement e : elem.getChildren()) {
            SElement result = findPopulation(e, pop);
            if (result != null) return result;
        }
        return null;
    }

    /**
     * Depth-first search for Group elements named groupName. A matching group adds the non-empty
     * sampleID of each SampleRef and is not searched further. Other branches are still walked, so
     * groups with the same name elsewhere add their IDs too.
     */
    private void getSamplesIdsForGroup(SElement elem, String groupName, List<String> samples) {
        if (elem == null) return;
        if ("Group".equals(elem.getName())) {
            if (elem.getString("name").equals(groupName)) {
                elem = elem.getChild("SampleRefs");
                if (elem == null) return;
                for (SElement refElem : elem.getChildren("SampleRef")) {
                    String ref = refElem.getString("sampleID");
                    if (!ref.isEmpty()) {
                        samples.add(ref);
                    }
                }
                return;
            }
        }
        for (SElement e : elem.getChildren()) {
            getSamplesIdsForGroup(e, groupName, samples);
        }
    }

    /**
     * Keeps, in SampleList order, each Sample whose DataSet sampleID is in the list; samples
     * without a DataSet are skipped.
     */
    private List<SElement> getSamplesForIds(SElement sampleListElem, List<String> sampleIds) {
        List<SElement> result = new ArrayList<SElement>();
        for (SElement sampleElem : sampleListElem.getChildren("Sample")) {
            SElement dataSetElem = sampleElem.getChild("DataSet");
            if (dataSetElem == null) continue;
            if (sampleIds.contains(dataSetElem.getString("sampleID"))) {
                result.add(sampleElem);
            }
        }
        return result;
    }


    /**
     * Builds a Constraint element from the given attributes; percent and ancestor are set
     * separately by the caller, as main does for percentile and frequency-of constraints.
     */
    public SElement createConstraint(String groupName, String pop, String stat, String param, String eval) {
        SElement constraint = new SElement("Constraint");
        constraint.setString("groupName", groupName);
        constraint.setString("population", pop);
        constraint.setString("statistic", stat);
        constraint.setString("parameter", param);
        constraint.setString("eval", eval);
        return constraint;
    }

    /**
     * Builds a sample Protocol of eight constraints, parses a workspace file, evaluates it and
     * prints the results.
     */
    public static void main(String[] args) {
        WorkspaceConstraintEvaluator evaluator = new WorkspaceConstraintEvaluator();

        SElement parent = new SElement("Protocol");
        parent.addContent(evaluator.createConstraint("All Samples", "", "groupCount", "", ">10"));
        parent.addContent(evaluator.createConstraint("All Samples", "Lymphocytes", "count", "", ">10"));
        parent.addContent(evaluator.createConstraint("All Samples", "", "Median", "FSC-A", ">10"));
        parent.addContent(evaluator.createConstraint("Panel_1.1", "Lymphocytes", "fj.stat.freqoftotal", "", ">.90"));
        parent.addContent(evaluator.createConstraint("Panel_1.1", "Live", "Count", "", ">16000"));
        parent.addContent(evaluator.createConstraint("Panel_1.1", "TCells", "Median", "Comp-PE-Cy7-A", ">=33"));
        SElement constraint = evaluator.createConstraint("Panel_1.1", "Lymphocytes", "Percentile", "FSC-A", ">10000");
        constraint.setDouble("percent", 55.0);
        parent.addContent(constraint);
        constraint = evaluator.createConstraint("Panel_1.1", "TCells", "fj.stat.freqof", "", ">.37");
        constraint.setString("ancestor", "Lymphocytes");
        parent.addContent(constraint);

        SElement child = parent;
        String filename = "C:\\Users\\sampleuser\\Desktop\\Constraints.wsp";
        File file = new File(filename);
        SElement wspElem = new XMLUtil().fileToElement(file);

        // Concatenation runs left to right, so getXMLString captures the protocol before
        // evalConstraints attaches DataSet elements; the next line prints it afterwards.
        System.out.println("File " + file.getName() + " evaluated\n" + parent.getXMLString() + "\nreturned " + evaluator.evalConstraints(child, wspElem));
        System.out.println("Protocol \n" + parent);
    }

}
