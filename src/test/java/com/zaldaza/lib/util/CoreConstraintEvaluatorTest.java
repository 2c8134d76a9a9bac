/*
 * Builds constraints with WorkspaceConstraintEvaluator.createConstraint and evaluates them against
 * a small in-memory workspace. In WSP, sample 1 is in both groups, with a count of 20000 at the
 * root, 12000 for Lymph, and Median, 55th Percentile and Freq. of statistics. Sample 2 is only in
 * All Samples, with a Lymph count of 8. A constraint fails when one sample of its group fails it,
 * and the data sets that pass are added to the constraint element as DataSet children.
 */
package com.zaldaza.lib.util;

import static org.junit.jupiter.api.Assertions.*;

import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.XMLUtil;

import org.junit.jupiter.api.Test;

class CoreConstraintEvaluatorTest {

	static final String WSP = "<Workspace><Groups>"
			+ "<GroupNode name=\"All Samples\"><Group name=\"All Samples\"><SampleRefs><SampleRef sampleID=\"1\"/><SampleRef sampleID=\"2\"/></SampleRefs></Group></GroupNode>"
			+ "<GroupNode name=\"Panel\"><Group name=\"Panel\"><SampleRefs><SampleRef sampleID=\"1\"/></SampleRefs></Group></GroupNode>"
			+ "</Groups><SampleList>"
			+ "<Sample><DataSet sampleID=\"1\" uri=\"s1.fcs\"/><SampleNode name=\"s1.fcs\" count=\"20000\"><Subpopulations>"
			+ "<Population name=\"Lymph\" count=\"12000\"><Subpopulations>"
			+ "<Statistic name=\"Median\" id=\"FSC-A\" value=\"50000\"/>"
			+ "<Statistic name=\"Percentile\" id=\"FSC-A\" percent=\"55.0\" value=\"52000\"/>"
			+ "<Population name=\"T\" count=\"5000\"><Subpopulations><Statistic name=\"Freq. of\" ancestor=\"Lymph\" value=\"0.41\"/></Subpopulations></Population>"
			+ "</Subpopulations></Population></Subpopulations></SampleNode></Sample>"
			+ "<Sample><DataSet sampleID=\"2\" uri=\"s2.fcs\"/><SampleNode name=\"s2.fcs\" count=\"900\"><Subpopulations>"
			+ "<Population name=\"Lymph\" count=\"8\"/></Subpopulations></SampleNode></Sample>"
			+ "</SampleList></Workspace>";

	/** Job 24: each constraint is checked against the group's samples; passing data sets are recorded. */
	@Test
	void evaluateProtocol() {
		WorkspaceConstraintEvaluator ev = new WorkspaceConstraintEvaluator();
		SElement wsp = new XMLUtil().stringToElement(WSP);
		SElement protocol = new SElement("Protocol");
		// All Samples has 2 samples, so >1 holds.
		SElement groupCount = protocol.addContent(ev.createConstraint("All Samples", "", "groupCount", "", ">1"));
		// The Lymph counts are 12000 and 8, so sample 2 fails >10 and the whole protocol fails,
		// while sample 1 is still recorded as a passing DataSet.
		SElement lymphCount = protocol.addContent(ev.createConstraint("All Samples", "Lymph", "Count", "", ">10"));
		assertFalse(ev.evalConstraints(protocol, wsp));
		assertTrue(ev.evalConstraint(groupCount, wsp));
		assertEquals(1, lymphCount.getChildren("DataSet").size());
		assertEquals("1", lymphCount.getChild("DataSet").getString("sampleID"));

		assertTrue(ev.evalConstraint(ev.createConstraint("Panel", "Lymph", "Median", "FSC-A", ">=50000"), wsp));
		// No Median is stored for SSC-A, so even >0 fails.
		assertFalse(ev.evalConstraint(ev.createConstraint("Panel", "Lymph", "Median", "SSC-A", ">0"), wsp));
		// An empty population refers to the sample node itself, whose count is 20000.
		assertTrue(ev.evalConstraint(ev.createConstraint("Panel", "", "count", "", "==20000"), wsp));
		assertFalse(ev.evalConstraint(ev.createConstraint("Panel", "Lymph", "Count", "", "~5"), wsp));
		// 12000 is not 5, so != holds.
		assertTrue(ev.evalConstraint(ev.createConstraint("Panel", "Lymph", "Count", "", "!=5"), wsp));
		SElement pct = ev.createConstraint("Panel", "Lymph", "Percentile", "FSC-A", ">51000");
		// percent selects the 55.0 percentile, whose value of 52000 passes >51000.
		pct.setDouble("percent", 55.0);
		assertTrue(ev.evalConstraint(pct, wsp));
		SElement freq = ev.createConstraint("Panel", "T", "Freq. of", "", "<.5");
		// The ancestor has to match the statistic's own: with Lymph, 0.41 < .5 holds; with Other,
		// no statistic matches and the constraint fails.
		freq.setString("ancestor", "Lymph");
		assertTrue(ev.evalConstraint(freq, wsp));
		freq.setString("ancestor", "Other");
		assertFalse(ev.evalConstraint(freq, wsp));
		// An element with no constraint children evaluates as passing.
		assertTrue(ev.evalConstraints(new SElement("NotAProtocol"), wsp));
	}
}
