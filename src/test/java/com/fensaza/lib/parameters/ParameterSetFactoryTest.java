package com.fensaza.lib.parameters;

import static org.junit.jupiter.api.Assertions.*;

import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.XMLUtil;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParameterSetFactoryTest {

	static final String PANELS = "<ParameterSetCollection name=\"Panels\">"
			+ "<ParameterSet name=\"T cells\"><description>T markers</description>"
			+ "<Parameter name=\"CD3\"/><Parameter name=\"CD4\"/><Parameter name=\"CD8\"/>"
			+ "<ParamsetDetails columnNames=\"Fluor,Channel\"><Row>FITC,B1</Row><Row>PE,B2</Row><Row>APC,R1</Row></ParamsetDetails>"
			+ "<Observation name=\"obs1\" sample=\"s1.fcs\"/></ParameterSet>"
			+ "<ParameterSet name=\"Helpers\"><Parameter name=\"CD4\"/><Parameter name=\"CD45RA\"/></ParameterSet>"
			+ "<UnionParameterSet name=\"U\"><Parameter name=\"CD3\"/><ParameterSets><ParameterSet name=\"T cells\"/><ParameterSet name=\"Helpers\"/></ParameterSets></UnionParameterSet>"
			+ "<GateParameterSet name=\"CD4 hi\" type=\"Analytical\"><Parameter name=\"CD4\"/>"
			+ "<Gate uri=\"file:/data/run1/s1.fcs\" path=\"Lymph\" x=\"Lymph/CD4+\" y=\"\"><gating:RectangleGate/></Gate>"
			+ "<ParameterSet name=\"T cells\"><Parameter name=\"CD3\"/><Parameter name=\"CD4\"/></ParameterSet></GateParameterSet>"
			+ "<Unknown name=\"skip\"/>"
			+ "</ParameterSetCollection>";

	@TempDir
	File dir;

	/** Job 34: sets made from XML, saved as CSV, read back as a file set, saved as a collection. */
	@Test
	void buildSaveAndReadBack() throws Exception {
		ParameterSetCollection panels = new ParameterSetCollection(new XMLUtil().stringToElement(PANELS));
		assertEquals(new HashSet<String>(Arrays.asList("T cells", "Helpers", "U", "CD4 hi")), panels.getParameterSetNames());
		ParameterSet t = (ParameterSet) panels.getParameterSet("T cells");
		assertEquals(Arrays.asList("CD3", "CD4", "CD8"), t.getParameterNames());
		assertEquals(Arrays.asList("PE", "B2"), t.getExtraValues().get(1));
		assertEquals("s1.fcs", t.getRelevantObservations().get(0).getValue());

		t.saveToFolder(dir, true, t.getExtraColumns(), t.getExtraValues());
		File csv = new File(dir, "T cells.csv");
		assertEquals("[GeneSet]\n$SchemaVersion,1\n$GeneSetName,T cells\n$GeneSetDescription,T markers\n\n[Genes],Fluor,Channel\nCD3,FITC,B1\nCD4,PE,B2\nCD8,APC,R1\n",
				new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8));
		SElement ref = new SElement("FileParameterSet");
		ref.setString("name", "T cells.csv");
		ref.setString("uri", csv.toURI().toString());
		FileParameterSet read = (FileParameterSet) ParameterSetFactory.makeParameterSet(ref);
		assertEquals("T cells", read.getName());
		assertEquals("T markers", read.getDescription());
		assertEquals(t.getParameterNames(), read.getParameterNames());
		assertEquals(t.getExtraColumns(), read.getExtraColumns());
		assertEquals(t.getExtraValues(), read.getExtraValues());
		assertEquals(csv.toURI().toString(), read.getElement().getString("uri"));

		panels.addParameterSet(read);
		panels.saveToFolder(new File(dir, "all"), true);
		String all = new String(Files.readAllBytes(new File(dir, "all.csv").toPath()), StandardCharsets.UTF_8);
		assertTrue(all.startsWith("[GeneSetCollection]\n$SchemaVersion,1\n$GeneSetCollectionName,Panels\n\n[GeneSet]\n$GeneSetName,CD4 hi\n"), all);
		assertEquals(4, all.split("\\[GeneSet\\]").length - 1);
		ParameterSetCollection again = new ParameterSetCollection(new XMLUtil().stringToElement(panels.getElement().toString()));
		assertEquals(panels.getParameterSetNames(), again.getParameterSetNames());
		assertEquals("U", ((BooleanParameterSet) again.getParameterSet("U")).getName());
	}

	/** Union, intersection and complement of two sets that share CD4; XML keeps the inputs' names. */
	@Test
	void setAlgebra() {
		ParameterSet t = new ParameterSet("T cells", new ArrayList<String>(Arrays.asList("CD3", "CD4", "CD8")));
		ParameterSet h = new ParameterSet("Helpers", new ArrayList<String>(Arrays.asList("CD4", "CD45RA")));
		List<ParameterSetInterface> two = Arrays.asList(t, h);
		UnionParameterSet u = new UnionParameterSet("all", two);
		assertEquals(new HashSet<String>(Arrays.asList("CD3", "CD4", "CD8", "CD45RA")), new HashSet<String>(u.getParameterNames()));
		assertEquals(Arrays.asList("CD4"), new IntersectionParameterSet("both", two).getParameterNames());
		ComplementParameterSet c = new ComplementParameterSet(two);
		assertEquals("T cells - Helpers", c.getName());
		assertEquals(new HashSet<String>(Arrays.asList("CD3", "CD8")), new HashSet<String>(c.getParameterNames()));
		assertEquals("Helpers - T cells", c.getComplement().getName());
		assertEquals(Arrays.asList("CD45RA"), c.getComplement().getParameterNames());
		assertSame(c, c.getComplement().getComplement());
		assertTrue(c.isBoolean() && c.getIconIndex() == 1 && u.getIconIndex() == 3);

		ParameterSetInterface back = ParameterSetFactory.makeParameterSet(new XMLUtil().stringToElement(c.getElement().toString()));
		assertTrue(back instanceof ComplementParameterSet);
		assertEquals(Arrays.asList("T cells", "Helpers"), ((ComplementParameterSet) back).getDependentParameterSets());
		assertEquals("Helpers - T cells", ((ComplementParameterSet) back).getComplement().getName());
		assertEquals(new HashSet<String>(Arrays.asList("CD3", "CD8")), new HashSet<String>(back.getParameterNames()));

		IntersectionParameterSet one = new IntersectionParameterSet("one", Arrays.<ParameterSetInterface>asList(t));
		assertTrue(one.getParameterNames().isEmpty());
		t.merge(h);
		assertEquals(Arrays.asList("CD3", "CD4", "CD8", "CD45RA"), t.getParameterNames());
		assertNull(ParameterSetFactory.makeParameterSet(new SElement("Other")));
	}

	/** A gate set matches a sample by file name wherever it lies, its populations and its parent set. */
	@Test
	void gateMatching() {
		ParameterSetCollection panels = new ParameterSetCollection(new XMLUtil().stringToElement(PANELS));
		GateParameterSet g = (GateParameterSet) panels.getParameterSet("CD4 hi");
		assertTrue(g.isAnalytic());
		assertEquals("Lymph/CD4+", g.getGateElement().getString("x"));
		ParameterSet parent = new ParameterSet("T cells", new ArrayList<String>(Arrays.asList("CD4", "CD3")));
		assertTrue(g.matchesPopulations("/moved/s1.fcs", "Lymph", "Lymph/CD4+", "", parent));
		assertTrue(g.matchesPopulations("/moved/s1.fcs", "Lymph", "Lymph/CD4+", null));
		assertFalse(g.matchesPopulations("/moved/s2.fcs", "Lymph", "Lymph/CD4+", null));
		assertFalse(g.matchesPopulations("/moved/s1.fcs", "Other", "Lymph/CD4+", null));
		assertFalse(g.matchesPopulations("/moved/s1.fcs", "Lymph", "Lymph/CD4+", "Lymph/CD8+"));
		assertFalse(g.matchesPopulations("/moved/s1.fcs", "Lymph", "Lymph/CD4+", "", null));
		assertFalse(g.matchesPopulations("/moved/s1.fcs", "Lymph", "Lymph/CD4+", "", new ParameterSet("T cells", Arrays.asList("CD4", "CD8"))));
		assertTrue(g.matchesSample("file:/data/run1/s1.fcs", "Lymph") && g.dependsOnSample("/x/s1.fcs", "Lymph/CD4+"));
		assertTrue(g.matchesAxes("", "Lymph/CD4+") && !g.matchesAxes("Lymph/CD4+", "Lymph/CD8+"));
	}

	@Test
	void heatMapPalettes() {
		HeatMapColorUtil h = HeatMapColorUtil.getInstance();
		assertEquals(9, h.getHeatMapColors().size());
		assertEquals("Blue White Red", h.getHeatMapColors().iterator().next());
		List<Color> def = h.getHeatMapColors(HeatMapColorUtil.DEFAULT);
		assertEquals(60, def.size());
		assertEquals(Arrays.asList(Color.blue, Color.green, Color.red), Arrays.asList(def.get(0), def.get(19), def.get(59)));
		assertEquals(Arrays.asList(Color.green, Color.red), Arrays.asList(h.getHeatMapColors(HeatMapColorUtil.greenRed).get(0), h.getHeatMapColors(HeatMapColorUtil.greenRed).get(19)));
		assertSame(def, h.getHeatMapColors("No such palette"));
	}
}
