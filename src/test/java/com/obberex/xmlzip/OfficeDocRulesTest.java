package com.obberex.xmlzip;

import static com.obberex.xmlzip.OfficeDocExportTest.RELS;
import static com.obberex.xmlzip.OfficeDocExportTest.SLIDE;
import static com.obberex.xmlzip.OfficeDocExportTest.TYPES;
import static com.obberex.xmlzip.OfficeDocExportTest.find;
import static com.obberex.xmlzip.OfficeDocExportTest.image;
import static com.obberex.xmlzip.OfficeDocExportTest.part;
import static com.obberex.xmlzip.OfficeDocExportTest.zip;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obberex.graphics.DrawInstruction;
import com.obberex.graphics.GraphicsWriter;
import com.obberex.graphics.ImageInstruction;
import com.obberex.graphics.TextBoxInstruction;
import com.zaldaza.lib.xml.SElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks the exported shapes' ids, names, relationships and media numbers, and how strokes, text
 * runs and part images are written.
 */
class OfficeDocRulesTest
{
	@Test
	void theLastSlideGetsFreshIdsNamesRelationshipsAndMediaNumbers(@TempDir Path tmp) throws Exception
	{
		Map<String, String> parts = new LinkedHashMap<String, String>();
		parts.put("[Content_Types].xml", String.format(TYPES, "<Default Extension=\"png\" ContentType=\"image/png\"/>"));
		// As text "slide10" sorts before "slide2", so the slide chosen must be the one with the
		// higher number, not the later name.
		parts.put("ppt/slides/slide2.xml", String.format(SLIDE, 3));
		parts.put("ppt/slides/_rels/slide2.xml.rels", String.format(RELS, ""));
		// The template's shape carries id 41, so the group and two pictures added after it are
		// expected to take 42, 43 and 44.
		parts.put("ppt/slides/slide10.xml", String.format(SLIDE, 41));
		parts.put("ppt/slides/_rels/slide10.xml.rels",
				String.format(RELS, "<Relationship Id=\"rId2\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/image\" Target=\"../media/image7.png\"/>"));
		// image7 is already taken in the media folder, so new pictures must be numbered from
		// image8 upward.
		parts.put("ppt/media/image7.png", "old");
		File deck = zip(tmp.resolve("deck.pptx"), parts);
		// "deck 2.pptx" already exists, so the output is expected to skip that name and land at
		// "deck 3.pptx".
		Files.writeString(tmp.resolve("deck 2.pptx"), "taken");

		GraphicsWriter writer = new GraphicsWriter(false);
		writer.drawImage(image(4, 4), 0, 0, null);
		writer.drawImage(image(6, 6), 10, 0, null);
		OfficeDoc.appendToPowerPoint(deck, writer);

		File out = tmp.resolve("deck 3.pptx").toFile();
		SElement slide = part(out, "ppt/slides/slide10.xml");
		assertEquals(0, find(part(out, "ppt/slides/slide2.xml"), "p:grpSp").size(), "slide10 comes after slide2");
		List<String> ids = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		for (SElement c : find(slide, "p:cNvPr"))
		{
			ids.add(c.getAttribute("id"));
			names.add(c.getAttribute("name"));
		}
		assertEquals(List.of("41", "42", "43", "44"), ids);
		assertEquals("Group 2", names.get(1));
		// The two pictures must not share a name, even though both come from the same kind of
		// instruction.
		assertTrue(!names.get(3).equals(names.get(2)), names.toString());

		// Each picture gets the next free rId, pointing at a new media file past image7.
		Map<String, String> targets = new HashMap<String, String>();
		for (SElement rel : part(out, "ppt/slides/_rels/slide10.xml.rels").getChildren())
			targets.put(rel.getAttribute("Id"), rel.getAttribute("Target"));
		assertEquals("../media/image7.png", targets.get("rId2"));
		List<SElement> blips = find(slide, "a:blip");
		assertEquals("rId3", blips.get(0).getAttribute("r:embed"));
		assertEquals("rId4", blips.get(1).getAttribute("r:embed"));
		assertEquals(Set.of("../media/image8.png", "../media/image9.png"), Set.of(targets.get("rId3"), targets.get("rId4")));
		for (int i = 0; i < 2; i++)
		{
			String media = "ppt/media/" + targets.get(blips.get(i).getAttribute("r:embed")).substring("../media/".length());
			try (InputStream in = XMLZip.getEntry(out, media))
			{
				// Widths 4 and 6 tie each rId to the right picture, not just to some new file.
				assertEquals(4 + 2 * i, ImageIO.read(in).getWidth(), media);
			}
		}
		// png is already declared in the input, so adding two pngs must leave the Default count
		// unchanged.
		assertEquals(3, find(part(out, "[Content_Types].xml"), "Default").size(), "png is not declared twice");
	}

	/**
	 * Writes one instruction on its own, with the counter starting at 0 and an empty list and
	 * table, so no call sees another's state.
	 */
	static SElement shape(Object instruction) throws Exception
	{
		return OfficeDoc.createInstruction((com.obberex.graphics.GraphicInstruction) instruction, new MutableInt(0), new ArrayList<String>(),
				new Hashtable<String, File>());
	}

	@Test
	void strokesTextRunsAndPartImagesKeepTheirStyle() throws Exception
	{
		BasicStroke dashed = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL, 10, new float[] { 4, 2 }, 0);
		SElement line = find(shape(new DrawInstruction(new Ellipse2D.Double(0, 0, 20, 10), new AffineTransform(), dashed, Color.blue, null)), "a:ln").get(0);
		// Line widths are in EMU at 12700 per point: 2 pt gives 25400.
		assertEquals("25400", line.getAttribute("w"), "2 pt");
		assertEquals("rnd", line.getAttribute("cap"));
		// The dash pattern {4, 2} is expected to map to sysDash.
		assertEquals("sysDash", line.getChild("a:prstDash").getAttribute("val"));
		assertNotNull(line.getChild("a:bevel"));
		assertEquals("0000ff", line.getChild("a:solidFill").getChild("a:srgbClr").getAttribute("val"));

		// A draw the clip cuts is written as the filled outline of the stroke.
		SElement clipped = shape(new DrawInstruction(new Rectangle(0, 0, 20, 20), new AffineTransform(), new BasicStroke(4), Color.red,
				new Rectangle(0, 0, 10, 30)));
		// The shape is filled with the stroke colour and gets no outline of its own.
		assertEquals("ff0000", find(clipped, "p:spPr").get(0).getChild("a:solidFill").getChild("a:srgbClr").getAttribute("val"));
		assertNotNull(find(clipped, "a:ln").get(0).getChild("a:noFill"));

		AttributedString text = new AttributedString("Hi x2");
		text.addAttribute(TextAttribute.FONT, new Font("Serif", Font.PLAIN, 12));
		text.addAttribute(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE, 0, 2);
		text.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, 0, 2);
		// "Hi x2" splits into three runs by style: "Hi" (italic, underlined), " x" (plain) and "2"
		// (superscript).
		text.addAttribute(TextAttribute.SUPERSCRIPT, TextAttribute.SUPERSCRIPT_SUPER, 4, 5);
		SElement box = shape(new TextBoxInstruction(new Rectangle2D.Double(10, 10, 100, 20), Color.white, Color.black, 1, text.getIterator(),
				new Insets(0, 0, 0, 0), new AffineTransform(), null, 50, 1));
		List<SElement> runs = find(box, "a:r");
		assertEquals(3, runs.size());
		SElement first = runs.get(0).getChild("a:rPr");
		assertEquals("Hi", runs.get(0).getChild("a:t").getText());
		assertEquals("1", first.getAttribute("i"));
		assertEquals("sng", first.getAttribute("u"));
		// Font size is written in hundredths of a point: 12 pt gives 1200.
		assertEquals("1200", first.getAttribute("sz"));
		assertNull(runs.get(1).getChild("a:rPr").getAttribute("i"));
		// Superscript is a 30% baseline shift, written as 30000.
		assertEquals("30000", runs.get(2).getChild("a:rPr").getAttribute("baseline"));
		SElement props = find(box, "a:bodyPr").get(0);
		// 6 pt times 12700 gives 76200.
		assertEquals("76200", props.getAttribute("lIns"), "6 pt of padding");
		assertNull(props.getChild("a:spAutoFit"), "a wrapping width does not auto-fit");
		SElement boxXfrm = find(box, "a:xfrm").get(0);
		// The box at x 10 pt grows 6 pt to the left: 4 pt times 12700 gives 50800.
		assertEquals("50800", boxXfrm.getChild("a:off").getAttribute("x"), "the box grows by 6 pt");

		SElement whole = shape(new ImageInstruction(image(8, 8), new Rectangle(0, 0, 8, 8), new Rectangle(0, 0, 16, 16), new AffineTransform(), null, 1));
		assertNotNull(find(whole, "a:stretch").get(0));
		// The source is the right half of an 8-wide image, drawn 8 wide, so the whole image spans
		// two shape widths and starts one shape width to the left.
		SElement tile = find(shape(new ImageInstruction(image(8, 8), new Rectangle(4, 0, 4, 8), new Rectangle(0, 0, 8, 16), new AffineTransform(), null,
				1)), "a:tile").get(0);
		assertEquals("-100000", tile.getAttribute("tx"), "the image starts one shape width to the left");
		assertEquals("0", tile.getAttribute("ty"));
	}

	@Test
	void aScaledOrFlippedStrokeGrowsWithTheLinearScale() throws Exception
	{
		SElement doubled = find(shape(new DrawInstruction(new Rectangle(0, 0, 20, 10), AffineTransform.getScaleInstance(2, 2), new BasicStroke(2), Color.blue,
				null)), "a:ln").get(0);
		// The width scales with the transform's linear scale: 2 pt at scale 2 is 4 pt, and 4 times
		// 12700 gives 50800.
		assertEquals("50800", doubled.getAttribute("w"), "2 pt drawn at twice the size is 4 pt");
		SElement flipped = find(shape(new DrawInstruction(new Rectangle(0, 0, 20, 10), AffineTransform.getScaleInstance(2, -2), new BasicStroke(2), Color.blue,
				null)), "a:ln").get(0);
		assertEquals("50800", flipped.getAttribute("w"), "a flip keeps the width positive");
	}
}
