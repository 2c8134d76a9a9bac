/*
 * Exercises the XML element layer: reading a workspace into an SElement tree, finding nodes with
 * SimpleFindExpression paths, editing typed attributes and children, writing and re-reading
 * through XMLUtil, and comparing trees with SElementDiffer and SElementComparator, plus a few
 * FJHTML string helpers. Most tests start from the WSP text. Each test builds its own trees, and
 * only the file round trip uses the temporary folder.
 */
package com.zaldaza.lib.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.zaldaza.lib.data.AttributeValuePair;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlTreeTest {

	/**
	 * Subpopulations holds the children in the order Lymph, mono, Beads. The diff and sort checks
	 * rely on mono being child 1 and Lymph child 0.
	 */
	static final String WSP = "<Workspace version=\"2.0\">\n"
			+ "  <SampleList>\n"
			+ "    <Sample>\n"
			+ "      <DataSet uri=\"file:/data/s1.fcs\" sampleID=\"1\"/>\n"
			+ "      <SampleNode name=\"s1.fcs\" count=\"1000\">\n"
			+ "        <Subpopulations>\n"
			+ "          <Population name=\"Lymph\" count=\"600\"/>\n"
			+ "          <Population name=\"mono\" count=\"300\"/>\n"
			+ "          <Population name=\"Beads\" count=\"100\"/>\n"
			+ "        </Subpopulations>\n"
			+ "      </SampleNode>\n"
			+ "    </Sample>\n"
			+ "  </SampleList>\n"
			+ "</Workspace>\n";

	/**
	 * JUnit gives each test its own temporary folder and deletes it afterwards, so in.wsp and
	 * out.xml never carry over between tests.
	 */
	@TempDir
	File dir;

	/** Job 25: read a workspace, find by path, change it, save, read back, diff and sort. */
	@Test
	void readFindSaveDiffSort() throws Exception {
		File in = new File(dir, "in.wsp");
		Files.write(in.toPath(), WSP.getBytes(StandardCharsets.UTF_8));
		SElement root = JdomUtil.read(in, false);
		SElement mono = new SimpleFindExpression("SampleList/Sample/SampleNode/Subpopulations/Population[@name='mono']").find(root);
		assertEquals(300, mono.getInt("count"));

		// The copy must be independent of root, or assertNotEquals(root, back) fails once the
		// copy's count is changed to 310.
		SElement changed = new SElement(root);
		new SimpleFindExpression("SampleList/Sample/SampleNode/Subpopulations/Population[@name=\"mono\"]").find(changed).setInt("count", 310);
		File out = new File(dir, "out.xml");
		new XMLUtil().write(changed, out);
		SElement back = new XMLUtil().fileToElement(out);
		assertEquals(changed, back);
		assertNotEquals(root, back);

		SElement before = new SimpleFindExpression("SampleList/Sample/SampleNode/Subpopulations").find(root);
		SElement after = new SimpleFindExpression("SampleList/Sample/SampleNode/Subpopulations").find(back);
		// Child 1 is mono in both trees. The edited tree is passed first, and the expected value
		// is the new "310" rather than the old 300.
		List<AttributeValuePair> diffs = new SElementDiffer(after.getChildren().get(1), before.getChildren().get(1)).diffAttributeValues();
		assertEquals(1, diffs.size());
		assertEquals("count", diffs.get(0).getAttribute());
		assertEquals("310", diffs.get(0).getValue());
		assertTrue(new SElementDiffer(root, new SElement(root)).equals());

		SElement[] sorted = SElementComparator.sort(before.getChildren(), new SElementComparator(null));
		assertEquals(Arrays.asList("Beads", "Lymph", "mono"),
				Arrays.asList(sorted[0].getString("name"), sorted[1].getString("name"), sorted[2].getString("name")));
		// sort returns a separate array, and the tree's own child list must keep Lymph first.
		assertEquals("Lymph", before.getChildren().get(0).getString("name"));
	}

	/** The text form keeps markup, quotes, tabs and line breaks in attributes and text. */
	@Test
	void textRoundTripKeepsSpecialCharacters() {
		SElement root = new SElement("Workspace");
		SElement notes = root.addContent(new SElement("Notes", "a & <b> \"q\"\nline 2 ]]> end"));
		// An XML parser turns a raw tab or newline in an attribute into a space. The exact match
		// below therefore needs the writer to encode them.
		notes.setString("attr", "x\"y<z>&w\n\tv");
		notes.setColor("tint", new Color(10, 20, 30, 40));
		root.addContent(new SElement("Empty"));
		SElement back = new XMLUtil().stringToElement(root.toString());
		assertEquals(root, back);
		assertEquals("x\"y<z>&w\n\tv", back.getChild("Notes").getAttribute("attr"));
		assertEquals(new Color(10, 20, 30, 40), back.getChild("Notes").getColor("tint"));
		// The b element is never closed, and the test expects null rather than an exception.
		assertNull(new XMLUtil().stringToElement("<a><b></a>"));
	}

	/** Typed getters fall back to their defaults on absent or unreadable values. */
	@Test
	void typedAttributesAndChildEdits() {
		SElement e = new SElement("Gate");
		e.setString("n", "12.7");
		e.setString("bad", "abc");
		e.setString("b", "yes");
		// getInt is expected to read "12.7" as 12, while getLong on the same value gives back its
		// default 7.
		assertEquals(12, e.getInt("n"));
		assertEquals(5, e.getInt("bad", 5));
		assertEquals(7L, e.getLong("n", 7L));
		assertEquals(2.5, e.getDouble("missing", 2.5));
		assertTrue(e.getBool("b"));
		assertEquals("", e.getString("missing"));
		assertNull(e.getAttribute("missing"));
		assertNull(e.getColor("bad"));

		SElement a = e.addContent(new SElement("Dim", "1"));
		e.addContent(new SElement("Dim", "2"));
		// The expected texts "3", "2" show that the first Dim is replaced in its own position and
		// the second Dim is kept.
		e.addOrReplace(new SElement("Dim", "3"));
		assertEquals(Arrays.asList("3", "2"), Arrays.asList(e.getChildren().get(0).getText(), e.getChildren().get(1).getText()));
		assertNull(a.getParentSElement());
		SElement over = new SElement("Gate");
		over.setString("n", "1");
		over.addContent(new SElement("Dim", "9"));
		// After copy, the attributes come from over, and the two Dim children give way to over's
		// single Dim "9".
		e.copy(over);
		assertEquals("1", e.getString("n"));
		assertEquals(1, e.getChildren("Dim").size());
		assertEquals("9", e.getChild("Dim").getText());
		e.getChild("Dim").remove();
		assertNull(e.getChild());
	}

	/** Paths: quoting, several conditions, findAll through every branch, create and bad syntax. */
	@Test
	void findExpressions() throws Exception {
		SElement root = new XMLUtil().stringToElement(WSP);
		// Leading, doubled and trailing slashes are tolerated. findAll returns all three
		// Populations, and find returns the first one, Lymph.
		SimpleFindExpression all = new SimpleFindExpression("/SampleList//Sample/SampleNode/Subpopulations/Population/");
		assertEquals(3, all.findAll(root).size());
		assertEquals("Lymph", all.find(root).getString("name"));
		assertEquals("Beads", new SimpleFindExpression("SampleList/Sample/SampleNode/Subpopulations/Population[@name='Beads', @count='100']").find(root).getString("name"));
		assertNull(new SimpleFindExpression("SampleList/Sample/SampleNode/Subpopulations/Population[@name='Beads', @count='1']").find(root));

		SimpleFindExpression make = new SimpleFindExpression("Groups/Group[@name='All']");
		SElement group = make.findOrCreate(root);
		assertEquals("All", group.getString("name"));
		assertSame(group, make.find(root));
		assertSame(root.getChild("Groups"), make.findOrCreateParent(root));
		assertEquals("Group", make.getElement(-1).getName());

		// A condition without @ and a step containing a space must both fail when the expression
		// is built.
		assertThrows(ParseException.class, () -> new SimpleFindExpression("Sample[name='x']"));
		assertThrows(ParseException.class, () -> new SimpleFindExpression("Sample/Bad Name"));
	}

	@Test
	void htmlHelpers() {
		// Color.red is 255, 0, 0, written as lower-case hex.
		assertEquals("<span style=\"color: #ff0000;\">x</span>", FJHTML.font("x", Color.red));
		assertEquals("<a href=\"say &quot;hi&quot;\">t</a>", FJHTML.a("t", "say \"hi\""));
		assertEquals("<b><i>s</i></b>", FJHTML.bi("s"));
		assertEquals("a<br/>b", FJHTML.fixNewlines("a\nb"));
		assertEquals("td {width: 3;}", FJHTML.cssRule("td", "width", 3, "odd"));
	}
}
