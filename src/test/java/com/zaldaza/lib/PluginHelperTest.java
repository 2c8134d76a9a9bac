/*
 * Tests PluginHelper's query readers, its merge of a plug-in's cluster CSV with exported events,
 * its rectangle gates, its workspace statistics and its server and workspace name lookups. It also
 * covers the error and default results when files or elements are missing.
 */
package com.zaldaza.lib;

import static org.junit.jupiter.api.Assertions.*;

import com.zaldaza.lib.core.ExternalAlgorithmResults;
import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.XMLUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginHelperTest {

	/**
	 * The sample name s1.fcs comes from the data set URI; 3 events were exported out of the node's
	 * 6, and the Clusterer element carries k="2".
	 */
	static final String QUERY = "<Fcml><FcmlQuery><DataSet uri=\"file:/data/run1/s1.fcs\"/>"
			+ "<ExternalPopNode path=\"Lymph/T/Clusters\" exportedEvents=\"3\" numEvents=\"6\"><Clusterer k=\"2\"/></ExternalPopNode>"
			+ "</FcmlQuery></Fcml>";

	/**
	 * One sample with a $TOT keyword, a Lymph population holding a Median statistic on FSC-A, and
	 * a nested T population.
	 */
	static final String WSP = "<Workspace nonAutoSaveFileName=\"file:/data/run1/exp.wsp\">"
			+ "<Servers><Server name=\"lab\" serverURL=\"http://localhost:8080\"/></Servers><SampleList><Sample>"
			+ "<Keywords><Keyword name=\"$TOT\" value=\"10000\"/></Keywords>"
			+ "<SampleNode name=\"s1.fcs\" count=\"10000\"><Subpopulations>"
			+ "<Population name=\"Lymph\" count=\"600\"><Subpopulations>"
			+ "<Statistic name=\"Median\" id=\"FSC-A\" value=\"512.5\"/>"
			+ "<Population name=\"T\" count=\"200\"/></Subpopulations></Population>"
			+ "</Subpopulations></SampleNode></Sample></SampleList></Workspace>";

	/**
	 * Each test gets its own temporary folder, used by write and for the merged output.
	 */
	@TempDir
	File dir;

	/** Job 35: the plugin's cluster CSV is lined up with the exported events and handed back. */
	@Test
	void mergeClusterCsv() throws Exception {
		SElement fcml = new XMLUtil().stringToElement(QUERY);
		assertEquals("2", PluginHelper.getPluginElement(fcml, () -> "Clusterer").getString("k"));
		assertEquals(3, PluginHelper.getNumExportedEvents(fcml));
		assertEquals("s1.fcs", PluginHelper.getSampleName(fcml));

		// The export keeps event numbers 2, 3 and 5, and the cluster file gives one label per
		// exported row: 1, 2, 1.
		File sample = write("s1.csv", "FSC-A,SSC-A,EventNumberDP\n10,20,2\n11,21,3\n12,22,5\n");
		File clusters = write("clusters.csv", "Cluster\n1\n2\n1\n");
		ExternalAlgorithmResults results = new ExternalAlgorithmResults();
		// The last argument, -1, is written for events that were not exported.
		PluginHelper.createClusterDerivedParameters(fcml, results, "Clusterer", clusters, sample, -1);

		// The node path Lymph/T/Clusters and sample s1.fcs give this file name in the same folder
		// as the inputs.
		File merged = new File(dir, "Lymph.T.s1.EPA.csv");
		// There are six rows, one per event of numEvents: rows 2, 3 and 5 carry the event number
		// and the cluster label in export order, giving 2→1, 3→2 and 5→1. Rows 1, 4 and 6 hold
		// -1.0 in both columns.
		assertEquals("EventNumberDP,Cluster\n-1.0,-1.0\n2,1\n3,2\n-1.0,-1.0\n5,1\n-1.0,-1.0\n",
				new String(Files.readAllBytes(merged.toPath()), StandardCharsets.UTF_8));
		// One query element asks to create the cluster parameter from the merged file, under the
		// plug-in element's name.
		SElement dp = results.getQueryElements().get(0);
		assertEquals(Arrays.asList("createClusterParameter", "Clusterer", merged.getAbsolutePath()),
				Arrays.asList(dp.getString("type"), dp.getString("popname"), dp.getString("file")));
		assertNull(results.getErrorMessage());
	}

	@Test
	void mergeNeedsCsvExportAndQuery() throws Exception {
		SElement fcml = new XMLUtil().stringToElement(QUERY);
		File clusters = write("clusters.csv", "Cluster\n1\n");
		ExternalAlgorithmResults results = new ExternalAlgorithmResults();
		// A sample that is not a CSV export sets an error message.
		PluginHelper.createClusterDerivedParameters(fcml, results, "Clusterer", clusters, write("s1.fcs", "FCS3.0"), -1);
		assertNotNull(results.getErrorMessage());
		// A query-less Fcml and a missing sample file add no query elements.
		PluginHelper.createClusterDerivedParameters(new SElement("Fcml"), results, "Clusterer", clusters, write("s.csv", "EventNumberDP\n1\n"), -1);
		PluginHelper.createClusterDerivedParameters(fcml, results, "Clusterer", clusters, new File(dir, "missing.csv"), -1);
		assertTrue(results.getQueryElements().isEmpty());
		// Without a query, the total is -1 and the sample name is empty.
		assertEquals(-1, PluginHelper.getNumTotalEvents(new SElement("Fcml")));
		assertEquals("", PluginHelper.getSampleName(new SElement("Fcml")));
	}

	@Test
	void gatesAndStats() {
		// Bounds come out as doubles, one dimension element per parameter.
		SElement gate = PluginHelper.createRectGate("Blasts", "CD45", 0, 100, "SSC-A", 10, 2000.5, true);
		assertEquals("<gating:RectangleGate gating:id=\"Blasts\" eventsInside=\"false\">\n"
				+ "\t<gating:dimension gating:min=\"0.0\" gating:max=\"100.0\">\n"
				+ "\t\t<data-type:fcs-dimension data-type:name=\"CD45\" />\n\t</gating:dimension>\n"
				+ "\t<gating:dimension gating:min=\"10.0\" gating:max=\"2000.5\">\n"
				+ "\t\t<data-type:fcs-dimension data-type:name=\"SSC-A\" />\n\t</gating:dimension>\n"
				+ "</gating:RectangleGate>\n", gate.toString());
		// A null second parameter leaves a one-dimension gate.
		assertEquals(1, PluginHelper.createRectGate("Pos", "CD3", 5, 50, null, 0, 0).getChildren().size());

		SElement wsp = new XMLUtil().stringToElement(WSP);
		// The result is keyed by sample name, then by population path ("" for the sample node,
		// "Lymph/T" for nested ones), then by stat. Counts come from count attributes and
		// statistics are keyed "id/name".
		Map<String, Map<String, Map<String, Double>>> stats = PluginHelper.collectStats(wsp);
		Map<String, Map<String, Double>> s1 = stats.get("s1.fcs");
		assertEquals(10000.0, s1.get("").get("Count"));
		assertEquals(600.0, s1.get("Lymph").get("Count"));
		assertEquals(512.5, s1.get("Lymph").get("FSC-A/Median"));
		assertEquals(200.0, s1.get("Lymph/T").get("Count"));
		assertEquals(1, stats.size());
		// A workspace without samples gives an empty map.
		assertTrue(PluginHelper.collectStats(new SElement("Workspace")).isEmpty());

		// Servers are matched by serverURL; no match gives null.
		assertEquals("lab", PluginHelper.findServerElement(wsp, "http://localhost:8080").getString("name"));
		assertNull(PluginHelper.findServerElement(wsp, "other"));
		// The workspace name is the last part of nonAutoSaveFileName, or "Unknown" when it is
		// absent.
		assertEquals("exp.wsp", PluginHelper.getWorkspaceName(wsp));
		assertEquals("Unknown", PluginHelper.getWorkspaceName(new SElement("Workspace")));
		wsp.setString("nonAutoSaveFileName", new File(dir, "exp.wsp").toURI().toString());
		// The analysis folder is the folder holding the workspace file.
		assertEquals(dir.getAbsoluteFile(), PluginHelper.getWorkspaceAnalysisFolder(wsp).getAbsoluteFile());

		ExternalAlgorithmResults results = new ExternalAlgorithmResults();
		PluginHelper.importExternalParameter(results, "Score", "Lymph", new File(dir, "score.clr"));
		// The imported parameter is recorded against the population path it was given.
		assertEquals("Lymph", results.getQueryElements().get(0).getString("path"));
	}

	/**
	 * Writes the text as UTF-8 into the test folder and returns the file.
	 */
	File write(String name, String text) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}
}
