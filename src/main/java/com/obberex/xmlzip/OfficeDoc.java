/*
 * Appends a vector snapshot of recorded drawing instructions to a PowerPoint (.pptx) package.
 * appendToPowerPoint reads one slide part and its relationships part, and calls create to build a
 * p:grpSp group. create recurses into nested writers and turns each other instruction into a p:sp
 * shape through createInstruction. Image instructions are written to temporary PNG files and
 * recorded in an id table shared across the recursion; appendToPowerPoint then turns the new ids
 * into Relationship elements and media entries. All coordinates are converted from points to EMUs
 * at 914400/72, which is 12700 per point, and the result is written to a new file beside the
 * source.
 */
package com.obberex.xmlzip;

import com.obberex.awt.DualGraphics2D;
import com.obberex.awt.GradientUtils;
import com.obberex.graphics.AbstractGraphics2D;
import com.obberex.graphics.DrawInstruction;
import com.obberex.graphics.FillInstruction;
import com.obberex.graphics.GraphicInstruction;
import com.obberex.graphics.GraphicsWriter;
import com.obberex.graphics.ImageInstruction;
import com.obberex.graphics.TextBoxInstruction;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.gui.panels.FJPopupMenu;
import com.zaldaza.lib.gui.swing.FJMenuItem;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.xml.JdomUtil;
import com.zaldaza.lib.xml.SElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Holds only static members; the sole shared state is the useDispatcher flag passed to every XML
 * read.
 */
public class OfficeDoc {

	/** This installs a mouse listener on a component so its contextual menu
	 * can append a snapshot of the component's appearance to a PowerPoint file.
	 */
	public static void installContextualMenu(final Component c) {
		// One adapter, and so one lazily built menu, exists for each component passed in.
		c.addMouseListener(new MouseAdapter() {
			FJPopupMenu menu;
			@Override
			public void mouseReleased(MouseEvent e) {
				// Release is routed through the press handler because isPopupTrigger can be true
				// on either event depending on the platform.
				mousePressed(e);
			}
			@Override
			public void mousePressed(MouseEvent e) {
				if(e.isPopupTrigger()) {
					// The menu and its item are built on the first popup trigger and reused on
					// every later one.
					if(menu==null) {
						menu = new FJPopupMenu();
						FJMenuItem appendPowerPointItem = new FJMenuItem(new DictKey("office.doc.append").lookup());
						appendPowerPointItem.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								// Painting the component into the writer, which is passed to paint
								// as its graphics, captures what the component draws for
								// conversion.
								GraphicsWriter writer = new GraphicsWriter(true);
								c.paint(writer);
								try {
									// A null file makes appendToPowerPoint ask for the target with
									// a file dialog; an I/O failure is only printed.
									appendToPowerPoint(null, writer);
								} catch(IOException e2) {
									e2.printStackTrace();
								}
							}
						});
						menu.add(appendPowerPointItem);
					}
					menu.show((Component)e.getSource(), e.getX(), e.getY());
				}
			};
		});
	}
	
	/**
	 * Passed unchanged to every JdomUtil.read call in this class.
	 */
	static boolean useDispatcher = false;
	
	/**
	 * Needs a zip with at least one entry under ppt/slides ending in .xml; with none, the
	 * last-entry lookup below throws. The source file is only read, and the merged package is
	 * written to a separate file.
	 */
	public static void appendToPowerPoint(File file, GraphicsWriter writer) throws IOException {
		if(file==null) {
			FileDialog fd = new FileDialog((Frame)null);
			fd.pack();
			
			fd.setLocationRelativeTo(null);
			fd.setVisible(true);
			// A cancelled dialog leaves no file and ends the export quietly.
			if(fd.getFile()==null)
				return;
			// The dialog returns directory and name separately, so they are joined by plain
			// concatenation.
			file = new File(fd.getDirectory()+fd.getFile());
		}
		System.out.println("file: \""+file.getAbsolutePath()+"\"");
		
		String[] paths = new String[] { "ppt/slides" };
		String[] suffixes = new String[] { ".xml" };
		String[] entries = XMLZip.getEntryNames(file, paths, suffixes);
		// The shapes go onto whichever slide entry XMLZip lists last.
		String entry = entries[entries.length-1];
		int sepIndex = entry.lastIndexOf('/');
		// The relationships part sits in a _rels folder beside the slide. For example,
		// "ppt/slides/slide3.xml" gives "ppt/slides/_rels/slide3.xml.rels".
		String relsEntry = entry.substring(0, sepIndex)+"/_rels"+entry.substring(sepIndex)+".rels";
		InputStream dataIn = XMLZip.getEntry(file, entry);
		InputStream relsIn = XMLZip.getEntry(file, relsEntry);
		try {
			SElement element = JdomUtil.read(dataIn, useDispatcher);
			SElement rels = JdomUtil.read(relsIn, useDispatcher);
			// A slide without a readable relationships part stops the export here, before anything
			// is written.
			if(rels==null)
				throw new NullPointerException();

			// Seeds the shape id counter; create and createInstruction increment before each use,
			// so new ids start at the slide's maximum plus one.
			int id = XMLZip.getMaxID(element);
			List<String> nameList = XMLZip.getNameList(element, null);
			// New content is appended under the slide's p:cSld/p:spTree, after its existing
			// shapes.
			SElement tree = element.getChild("p:cSld").getChild("p:spTree");
			// Marks each existing relationship id as taken. Only ids later mapped to a real file,
			// the temporary PNGs, count as new, and the equals test against this marker separates
			// them.
			File PLACEHOLDER_FILE = new File(".");
			Hashtable<String, File> idTable = new Hashtable<String, File>();
			List<SElement> children = rels.getChildren();
			for(int index = 0; index<children.size(); index++) {
				SElement relationship = children.get(index);
				String idName = relationship.getAttribute("Id");
				idTable.put(idName, PLACEHOLDER_FILE);
			}
			// create adds "rIdN" entries for images to idTable as a side effect, so the table must
			// be read only after this call.
			tree.addContent(create(writer, new MutableInt(id), nameList, idTable));

			Hashtable<String, SElement> rewriteElements = new Hashtable<String, SElement>();
			Hashtable<String, File> rewriteFiles = new Hashtable<String, File>();
			{
				Enumeration<String> idKeys = idTable.keys();
				boolean addedPNGs = false;
				// Numbers new media after the highest existing one. For example, with image1.png
				// and image4.jpeg present, the counter starts at 4 and the first new image is
				// image5.png.
				int imageCtr = getMaxImageIndex(XMLZip.getEntryNames(file, new String[] { "ppt/media/image" }, new String[] { "" } ));
				while(idKeys.hasMoreElements()) {
					String idKey = idKeys.nextElement();
					File resource = idTable.get(idKey);
					if(!resource.equals(PLACEHOLDER_FILE)) {
						SElement newChild = new SElement("Relationship");
						newChild.setAttribute("Id", idKey);
						imageCtr++;
						// The extension comes from the temporary file's name, which
						// createInstruction always creates with a .png suffix.
						String imageName = "image"+imageCtr+"."+getSuffix(resource.getName());
						newChild.setAttribute("Target", "../media/"+imageName);				
						newChild.setAttribute("Type", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image");
						// rewriteFiles maps new zip entry names to the local files whose bytes
						// become those entries.
						rewriteFiles.put("ppt/media/"+imageName, resource);
						rels.addContent(newChild);
						addedPNGs = true;
					}
				}
				// The package only needs a png content type when at least one image was added.
				if(addedPNGs) {
					addContentType(file, "png", "image/png", rewriteElements);
				}
			}

			// rewriteElements maps zip entry names to XML trees that replace the original entries
			// in the written copy.
			rewriteElements.put(entry, element);
			rewriteElements.put(relsEntry, rels);
			File newFile = XMLZip.getUniqueFile(file);
			XMLZip.writeFile(file, newFile, rewriteElements, rewriteFiles);
			System.out.println("wrote: \""+newFile.getAbsolutePath()+"\"");
		} finally {
			// Both streams are closed even when reading or writing fails; close errors are printed
			// and do not hide the original exception.
			try { dataIn.close(); } catch(Exception e) { e.printStackTrace(); }
			try { relsIn.close(); } catch(Exception e) { e.printStackTrace(); }
		}
	}
	
	/**
	 * Scans the Default children of [Content_Types].xml for a matching Extension attribute. When
	 * none matches, it appends a Default element carrying png and image/png and queues the
	 * modified tree in rewriteElements; when one matches, the map is left untouched.
	 */
	private static void addContentType(File file, String extension, String contentType, Hashtable<String, SElement> rewriteElements) throws IOException {
		InputStream contentIn = null;
		try {
			contentIn = XMLZip.getEntry(file, "[Content_Types].xml");
			SElement contentTypes = JdomUtil.read(contentIn, useDispatcher);
			List<SElement> contents = contentTypes.getChildren();
			boolean found = false;
			for(int index = 0; index<contents.size(); index++) {
				SElement node = contents.get(index);
				if(node.getName().equals("Default")) {
					if(node.getAttribute("Extension").equals(extension))
						found = true;
				}
			}
			if(!found) {
				SElement png = new SElement("Default");
				png.setAttribute("Extension", "png");
				png.setAttribute("ContentType", "image/png");
				contentTypes.addContent(png);
				rewriteElements.put("[Content_Types].xml", contentTypes);
			}
		} finally {
			// The stream stays null if opening the entry threw, so the guard skips the close.
			if(contentIn!=null)
				try { contentIn.close(); } catch(Exception e) { }
		}
	}
	
	/**
	 * Returns the largest trailing number among the names, or 0 for an empty array, and overwrites
	 * each array element with its name minus the extension. For example, "ppt/media/image12.png"
	 * becomes "ppt/media/image12" and yields 12.
	 */
	private static int getMaxImageIndex(String[] list) {
		int max = 0;
		for(int i = 0; i<list.length; i++) {
			String suffix = getSuffix(list[i]);
			list[i] = list[i].substring(0, list[i].length()-suffix.length()-1);
			String number = "";
			int ctr = 0;
			// Collects digits backwards from the end, so the number read is the run of digits just
			// before the extension.
			while(Character.isDigit(list[i].charAt(list[i].length()-1-ctr))) {
				number = list[i].charAt(list[i].length()-1-ctr)+number;
				ctr++;
			}

			try {
				// A name with no trailing digits leaves number empty; parseInt then throws, the
				// error is printed, and that name is skipped.
				ctr = Integer.parseInt(number);
				max = Math.max(max, ctr);
			} catch(NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return max;
	}
	
	/**
	 * Returns the text after the last dot, or an empty string when there is no dot; for example,
	 * "a.b.png" gives "png".
	 */
	private static String getSuffix(String s) {
		int i = s.lastIndexOf('.');
		if(i==-1)
			return "";
		return s.substring(i+1);
	}
	
	/**
	 * The group element gets a non-visual header and a transform from the writer's bounds. Each
	 * instruction becomes a child: a nested group for a non-empty nested writer, and a shape
	 * otherwise. maxID, nameList and idTable are shared by the whole recursion and updated in
	 * place.
	 */
	static SElement create(GraphicsWriter writer, MutableInt maxID, List<String> nameList, Hashtable<String, File> idTable) throws IOException {
		SElement parent = new SElement("p:grpSp");
		{
			// ------------------- nvGrpSpPr --------------------
			SElement header = new SElement("p:nvGrpSpPr");
			{
				SElement cNvPr = new SElement("p:cNvPr");
				// Incremented before use, so each element built in this recursion gets a distinct
				// id above the seed.
				maxID.value++;
				cNvPr.setAttribute("id", Integer.toString(maxID.value));
				// The chosen name is added to the list at once, so later groups and shapes cannot
				// reuse it.
				String name = XMLZip.getUniqueName(nameList, writer.getName());
				nameList.add(name);
				cNvPr.setAttribute("name", name);
				header.addContent(cNvPr);
				header.addContent(new SElement("p:cNvGrpSpPr"));
				header.addContent(new SElement("p:nvPr"));
			}
			parent.addContent(header);
		}
		{
			// ------------------- grpSpPr --------------------
			SElement groupProps = new SElement("p:grpSpPr");
			{
				SElement transform = new SElement("a:xfrm");
				{
					//the group's offset and extent are the writer's bounds, converted from points to EMUs
					Rectangle2D r = writer.getBounds();
					// Without bounds no transform can be built, so up to ten instructions are
					// printed to standard error before failing.
					if(r==null) {
						GraphicInstruction[] instr = writer.getInstructions(true);
						for(int i = 0; i<Math.min(instr.length, 10); i++) {
							System.err.println("\t"+instr[i]);
						}
						if(instr.length>10)
							System.err.println("\t...");
						throw new NullPointerException("no bounds for "+writer.getInstructions(false).length+" instructions");
					}
					// 914400 EMUs per inch over 72 points per inch gives 12700 per point, and the
					// casts truncate. For example, 10.5 points gives 133350.
					int x = (int)(r.getX()*914400/72);
					int y = (int)(r.getY()*914400/72);
					int width = (int)(r.getWidth()*914400/72);
					int height = (int)(r.getHeight()*914400/72);

					SElement off = new SElement("a:off");
					SElement ext = new SElement("a:ext");
					SElement chOff = new SElement("a:chOff");
					SElement chExt = new SElement("a:chExt");

					off.setAttribute("x", Integer.toString(x));
					off.setAttribute("y", Integer.toString(y));
					ext.setAttribute("cx", Integer.toString(width));
					ext.setAttribute("cy", Integer.toString(height));

					// The child offset and extent equal the group's own, so the children's
					// coordinates map to slide coordinates with no extra scaling.
					chOff.setAttribute("x", Integer.toString(x));
					chOff.setAttribute("y", Integer.toString(y));
					chExt.setAttribute("cx", Integer.toString(width));
					chExt.setAttribute("cy", Integer.toString(height));
					transform.addContent(off);
					transform.addContent(ext);

					transform.addContent(chOff);
					transform.addContent(chExt);
				}
				groupProps.addContent(transform);
			}
			parent.addContent(groupProps);
		}
		
		GraphicInstruction[] list = writer.getInstructions(true);
		for(int i = 0; i<list.length; i++) {
			GraphicInstruction instr = list[i];
			// A RuntimeException from one instruction is printed and drops only that child; the
			// rest of the group is still built.
			try {
				if(instr instanceof GraphicsWriter) {
					GraphicsWriter w = (GraphicsWriter)instr;
					if(!w.isEmpty())
						parent.addContent(create(w, maxID, nameList, idTable));
				} else {
					parent.addContent(createInstruction(instr, maxID, nameList, idTable));
				}
			} catch(RuntimeException e) {
				e.printStackTrace();
			}
		}

		return parent;
	}
	
	/**
	 * Builds an sRGB color with an alpha child. The alpha is in thousandths of a percent with
	 * integer division: alpha 255 gives 100000, and alpha 128 gives 50196.
	 */
	private static SElement createColor(Color c) {
		// Masking drops the alpha byte, so the hex string holds only red, green and blue.
		int rgb = c.getRGB() & 0x00ffffff;
		SElement color = new SElement("a:srgbClr");
		String s = Integer.toString(rgb, 16);
		//srgbClr expects six hex digits
		while(s.length()<6)
			s = "0"+s;
		color.setAttribute("val", s);
		SElement alpha = new SElement("a:alpha");
		// Multiplying before dividing keeps precision in integer arithmetic.
		alpha.setAttribute("val", Integer.toString(c.getAlpha()*1000*100/255));
		color.addContent(alpha);
		return color;
	}
	
	/**
	 * Copies cap, join, miter limit, dash array and dash phase from the given stroke; only the
	 * width changes.
	 */
	public static BasicStroke deriveStroke(BasicStroke s, float newWidth) {
		return new BasicStroke(newWidth, s.getEndCap(), s.getLineJoin(), s.getMiterLimit(), s.getDashArray(), s.getDashPhase());
	}
	
	/**
	 * Builds one p:sp from a text box, draw, fill or image instruction. Any other type throws
	 * IllegalArgumentException, which create catches. The element holds a header, shape properties
	 * (transform, custom geometry, fill and line), a theme style reference and a text body, in
	 * that order.
	 */
	static SElement createInstruction(GraphicInstruction instruction, MutableInt maxID, List<String> nameList, Hashtable<String, File> idTable) throws IOException {
		SElement data = new SElement("p:sp");
		{
			SElement header = new SElement("p:nvSpPr");
			{
				SElement cNvPr = new SElement("p:cNvPr");
				maxID.value++;
				cNvPr.setAttribute("id", Integer.toString(maxID.value));
				// Shapes get a date-based "Untitled" name made unique against nameList.
				String name = XMLZip.getUniqueName(nameList, "Untitled "+StringUtil.getDateFileName());
				nameList.add(name);
				cNvPr.setAttribute("name", name);
				header.addContent(cNvPr);
				header.addContent(new SElement("p:cNvSpPr"));
				header.addContent(new SElement("p:nvPr"));
			}
			data.addContent(header);
		}
		SElement shapeData = new SElement("p:spPr");
		data.addContent(shapeData);
		//pad text boxes and their insets by a few points
		if(instruction instanceof TextBoxInstruction) {
			// The text box is rebuilt with its box grown by 6 points on every side and its insets
			// raised by the same amount. A 100 by 20 box at (10,10) becomes 112 by 32 at (4,4).
			TextBoxInstruction t = (TextBoxInstruction)instruction;
			Rectangle2D r = t.getBox();
			int pad = 6;
			r.setFrame(r.getX()-pad, r.getY()-pad, r.getWidth()+2*pad, r.getHeight()+2*pad);
			Insets insets = t.getInsets();
			insets.left += pad;
			insets.right += pad;
			insets.top += pad;
			insets.bottom += pad;
			instruction = new TextBoxInstruction(r, t.getBackground(), t.getFrame(), t.getFrameThickness(), t.getString().getIterator(), insets, t.getTransform(), t.getClipping(), t.getMaxWidth(), t.getOpacity());
		}
		// These bounds are the shape's frame; the gradient and tile calculations below also
		// measure against r.
		Rectangle2D r = instruction.getBounds();
		int x = (int)(r.getX()*914400/72);
		int y = (int)(r.getY()*914400/72);
		int width = (int)(r.getWidth()*914400/72);
		int height = (int)(r.getHeight()*914400/72);
		SElement transform = new SElement("a:xfrm");
		SElement location = new SElement("a:off");
		SElement extent = new SElement("a:ext");
		location.setAttribute("x", Integer.toString(x));
		location.setAttribute("y", Integer.toString(y));
		extent.setAttribute("cx", Integer.toString(width));
		extent.setAttribute("cy", Integer.toString(height));
		transform.addContent(location);
		transform.addContent(extent);
		shapeData.addContent(transform);

		// The l, t, r and b guide names make the text rectangle span the whole custom shape.
		SElement geom = new SElement("a:custGeom");
		geom.addContent(new SElement("a:avLst"));
		geom.addContent(new SElement("a:ahLst"));
		SElement avRect = new SElement("a:rect");
		avRect.setAttribute("l", "l");
		avRect.setAttribute("t", "t");
		avRect.setAttribute("r", "r");
		avRect.setAttribute("b", "b");
		geom.addContent(avRect);
		Shape shape = null; //this is the shape that gets filled or stroked
		Paint fillPaint = null;
		BasicStroke stroke = null;
		Paint strokePaint = null;
		boolean autoFitText = false;
		AttributedString text = null;
		boolean tileImage = false;
		Insets textInsets = new Insets(0, 0, 0, 0);

		// An unclipped BasicStroke is kept as a real outline, with its width scaled by the square
		// root of the transform's absolute determinant. Otherwise the stroke is turned into its
		// outline area, which is filled with the stroke paint.
		if(instruction instanceof DrawInstruction) {
			DrawInstruction instr = (DrawInstruction)instruction;
			shape = instr.getShape();
			AffineTransform at = instr.getTransform();
			if(!instr.isClipped() && (instr.getStroke() instanceof BasicStroke)) {
				stroke = (BasicStroke)instr.getStroke();
				strokePaint = instr.getStrokePaint();
				shape = at.createTransformedShape(shape);
				//note that this naively treats all strokes as if they are equally scaled in all directions
				float newWidth = (float)(stroke.getLineWidth()*Math.sqrt(Math.abs(at.getScaleX()*at.getScaleY() - at.getShearX()*at.getShearY())));
				// For example, a transform scaling x by 2 and y by 3 with no shear has determinant
				// 6, so a 1-point stroke becomes about 2.449 points.
				stroke = deriveStroke(stroke, newWidth);
			} else {
				fillPaint = instr.getStrokePaint();
				shape = instr.getStroke().createStrokedShape(shape);
				shape = at.createTransformedShape(shape);
				// Wrapping in an Area merges the stroked outline into one region before its path
				// is exported.
				shape = new Area(shape);
				//since this is a fill, don't stroke it!
			}
		}
		if(instruction instanceof TextBoxInstruction) {
			TextBoxInstruction instr = (TextBoxInstruction)instruction;
			// A maximum width of Float.MAX_VALUE means the text was not wrapped, and the shape is
			// then marked to fit its text.
			autoFitText = (instr.getMaxWidth()==Float.MAX_VALUE);
			textInsets = instr.getInsets();
			AffineTransform at = instr.getTransform();
			Rectangle2D box = instr.getBox();

			//the box will get colored according to the fill and framethickness+paint we specify
			int pad = 100;
			// The geometry box grows by 100 points on each side before the transform; for example,
			// a box at (0,0) of size 50 by 20 becomes (-100,-100) of size 250 by 220.
			box.setFrame(box.getX()-pad, box.getY()-pad, box.getWidth()+2*pad, box.getHeight()+2*pad);

			shape = box;
			text = instr.getString();
			shape = at.createTransformedShape(shape);

			fillPaint = instr.getBackground();
			strokePaint = instr.getFrame();
			float strokeWidth = instr.getFrameThickness();
			// The frame thickness is scaled by the same determinant rule as draw strokes.
			strokeWidth = (float)(strokeWidth*Math.sqrt(Math.abs(at.getScaleX()*at.getScaleY() - at.getShearX()*at.getShearY())));
			stroke = new BasicStroke(strokeWidth);
			// A frame that is zero or negative in width, or has no paint, produces no outline.
			if(strokeWidth<=0 || strokePaint==null) {
				stroke = null;
				strokePaint = null;
			}
		}

		if(instruction instanceof FillInstruction) {
			FillInstruction instr = (FillInstruction)instruction;
			shape = instr.getShape();
			// Fill shapes are transformed here, so the exported path is in slide points.
			shape = instr.getTransform().createTransformedShape(shape);
			fillPaint = instr.getFillPaint();
		}
		if(instruction instanceof ImageInstruction) {
			// The image outline becomes the geometry, and the blip fill below replaces the paint
			// fill.
			shape = ((ImageInstruction)instruction).getTransformedShape();
			fillPaint = null;
		}
		if(shape==null)
			throw new IllegalArgumentException("Unsupported instruction type: "+instruction.getClass().getName());
		SElement pathList = createPathList(shape);
		geom.addContent(pathList);
		shapeData.addContent(geom);

		if(instruction instanceof ImageInstruction) {
			ImageInstruction instr = (ImageInstruction)instruction;
			Rectangle2D resizedRect = instr.getResizedDestRect();
			// scale rewrites resizedRect in place from image space into the transformed space.
			scale(resizedRect, instr.getTransform());

			SElement blip = new SElement("a:blipFill");

			blip.setAttribute("rotWithShape", "1");
			SElement embed = new SElement("a:blip");
			int ctr = 1;
			while(idTable.containsKey("rId"+ctr)) ctr++;
			String rId = "rId"+ctr;
			// The temporary PNG must survive until appendToPowerPoint copies it into the package;
			// it is removed only when the JVM exits.
			File pngFile = File.createTempFile("pptxResource", ".png");
			pngFile.deleteOnExit();
			BufferedImage img = instr.getImage();
			int imgW = img.getWidth();
			int imgH = img.getHeight();
			ImageIO.write(img, "png", pngFile);
			idTable.put(rId, pngFile);
			embed.setAttribute("r:embed", rId);
			blip.addContent(embed);
			Rectangle srcRect = instr.getSourceRect();
			// A source rectangle covering the whole image is stretched over the shape; any
			// sub-rectangle is exported as a tile.
			tileImage = (srcRect.x!=0 || srcRect.y!=0 || srcRect.width!=imgW || srcRect.height!=imgH)?true:false;

			if(!tileImage) {
				SElement stretch = new SElement("a:stretch");
				stretch.addContent(new SElement("a:fillRect"));
				blip.addContent(stretch);
			} else {
				SElement tile = new SElement("a:tile");
				
				Rectangle2D destRect = instr.getDestRect();
				scale(destRect, instr.getTransform());
				// The tile scale is the destination-to-source ratio times the resized image's
				// share of the frame. tx, ty, sx and sy are written in hundred-thousandths, so an
				// offset of 10 points in a 100-point-wide frame gives tx 10000.
				double sx = instr.getDestRect().getWidth()/instr.getSourceRect().getWidth();
				double sy = instr.getDestRect().getHeight()/instr.getSourceRect().getHeight();
				sx = sx*resizedRect.getWidth()/r.getWidth();
				sy = sy*resizedRect.getHeight()/r.getHeight();
				tile.setAttribute("tx", Integer.toString((int)((resizedRect.getX()-r.getX())/r.getWidth()*100000)));
				tile.setAttribute("ty", Integer.toString((int)((resizedRect.getY()-r.getY())/r.getHeight()*100000)));
				tile.setAttribute("sx", Integer.toString((int)(sx*100000)));
				tile.setAttribute("sy", Integer.toString((int)(sy*100000)));
				tile.setAttribute("flip", "none"); //possible values: "none", "x", "y", "xy"
				tile.setAttribute("algn", "tl");
				blip.addContent(tile);
			}
			shapeData.addContent(blip);
		} else {
			// A missing fill paint becomes an explicit noFill. An unrecognized paint is reported
			// on standard error, and no fill element is written.
			if(fillPaint==null) {
				SElement none = new SElement("a:noFill");
				shapeData.addContent(none);
			} else {
				SElement fill = createPaint(fillPaint, r);
				if(fill==null) {
					System.err.println("Unrecognized fill: "+fillPaint.getClass().getName());
				} else {
					shapeData.addContent(fill);
				}
			}
		}

		{
			// Without a stroke the line is an explicit noFill. Otherwise the width is written in
			// EMUs, so 2 points gives 25400. A butt cap sets no cap attribute. Any dash array maps
			// to the single preset sysDash, whatever its pattern. A round join adds no join
			// element, and a miter join always gets the fixed limit 800000.
			SElement line = new SElement("a:ln");


			if(stroke==null) {
				SElement none = new SElement("a:noFill");
				line.addContent(none);
			} else {
				line.addContent(createPaint(strokePaint, r));
				float w = stroke.getLineWidth();
				line.setAttribute("w", Integer.toString((int)(w*12700)));
				if(stroke.getEndCap()==BasicStroke.CAP_SQUARE) {
					line.setAttribute("cap", "sq");
				} else if(stroke.getEndCap()==BasicStroke.CAP_ROUND) {
					line.setAttribute("cap", "rnd");
				}
				if(stroke.getDashArray()!=null) {
					SElement dash = new SElement("a:prstDash");
					dash.setAttribute("val", "sysDash");
					line.addContent(dash);
				}
				if(stroke.getLineJoin()==BasicStroke.JOIN_BEVEL) {
					SElement bevel = new SElement("a:bevel");
					line.addContent(bevel);
				} else if(stroke.getLineJoin()==BasicStroke.JOIN_MITER) {
					SElement miter = new SElement("a:miter");
					miter.setAttribute("lim", "800000"); //the miter limit before it becomes a bevel
					line.addContent(miter);
				}
			}
			shapeData.addContent(line);
		}
		// The style refers only to theme scheme colors, accent1 and tx1, not to the colors
		// exported above.
		SElement style = new SElement("p:style");
		{
			SElement lineRef = new SElement("a:lnRef");
			lineRef.setAttribute("idx", "2");
			lineRef.addContent(createColor("accent1"));
			style.addContent(lineRef);
		
			SElement fillRef = new SElement("a:fillRef");
			fillRef.setAttribute("idx", "0");
			fillRef.addContent(createColor("accent1"));
			style.addContent(fillRef);
			
			SElement effectRef = new SElement("a:effectRef");
			effectRef.setAttribute("idx", "1");
			effectRef.addContent(createColor("accent1"));
			style.addContent(effectRef);
	
			SElement fontRef = new SElement("a:fontRef");
			fontRef.setAttribute("idx", "minor");
			fontRef.addContent(createColor("tx1"));
			style.addContent(fontRef);
		}
		data.addContent(style);
		
		{
			// Every shape gets a text body. Shapes without text get an empty paragraph centered
			// both ways.
			SElement textBody = new SElement("p:txBody");
			{
				SElement bodyPr = new SElement("a:bodyPr");
				textBody.addContent(bodyPr);
				textBody.addContent(new SElement("a:lstStyle"));
				SElement paragraph = new SElement("a:p");
				{
					if(text==null) { //no text on this shape; the paragraph stays empty
						//we need to add some basic properties so that it is centered nicely
						bodyPr.setAttribute("rtlCol", "0");
						bodyPr.setAttribute("anchor", "ctr");
						SElement format = new SElement("a:pPr");
						format.setAttribute("algn", "ctr");
						paragraph.addContent(format);
					} else {
						// Insets are converted to EMUs in integer arithmetic; a 6-point inset
						// gives 76200.
						bodyPr.setAttribute("lIns", Integer.toString(textInsets.left*914400/72));
						bodyPr.setAttribute("tIns", Integer.toString(textInsets.top*914400/72));
						bodyPr.setAttribute("rIns", Integer.toString(textInsets.right*914400/72));
						bodyPr.setAttribute("bIns", Integer.toString(textInsets.bottom*914400/72));
						if(autoFitText) {
							bodyPr.addContent(new SElement("a:spAutoFit"));
						}
						{
							// Each pass emits one a:r for the run of identical attributes starting
							// at charIndex. An empty string produces no runs, only the
							// end-of-paragraph properties.
							AttributedCharacterIterator aci = text.getIterator();
							int charIndex = aci.getBeginIndex();
							while(charIndex<aci.getEndIndex()) {
								aci.setIndex(charIndex);
								Map<AttributedCharacterIterator.Attribute, Object> map = aci.getAttributes();
								SElement run = new SElement("a:r");
								{
									float fontSize = -1;
									String fontName = null;
									Boolean bold = null;
									Boolean italic = null;
									Boolean underline = null;
									Paint foreground = (Paint)map.get(TextAttribute.FOREGROUND);
	
									Font font = (Font)map.get(TextAttribute.FONT);
									boolean superscript = false;
									boolean subscript = false;
									// The FONT attribute supplies defaults; the explicit FAMILY,
									// SIZE, POSTURE and WEIGHT attributes checked after it
									// override those values.
									if(font!=null) {
										fontName = font.getName();
										fontSize = font.getSize2D();
										bold = new Boolean(font.isBold());
										italic = new Boolean(font.isItalic());
									}
									if(map.get(TextAttribute.FAMILY)!=null)
										fontName = (String)map.get(TextAttribute.FAMILY);
									if(map.get(TextAttribute.SIZE)!=null)
										fontSize = ((Number)map.get(TextAttribute.SIZE)).floatValue();
									if(map.get(TextAttribute.POSTURE)!=null)
										italic = new Boolean(map.get(TextAttribute.POSTURE).equals(TextAttribute.POSTURE_OBLIQUE));
									if(map.get(TextAttribute.WEIGHT)!=null)
										bold = new Boolean(!map.get(TextAttribute.WEIGHT).equals(TextAttribute.WEIGHT_REGULAR));
									if(map.get(TextAttribute.UNDERLINE)!=null)
										underline = Boolean.TRUE;
									if(map.get(TextAttribute.SUPERSCRIPT)!=null) {
										if(map.get(TextAttribute.SUPERSCRIPT).equals(TextAttribute.SUPERSCRIPT_SUPER))
											superscript = true;
										else if(map.get(TextAttribute.SUPERSCRIPT).equals(TextAttribute.SUPERSCRIPT_SUB))
											subscript = true;
									}
	
									
									
									SElement runFormat = new SElement("a:rPr");
									runFormat.setAttribute("lang", "en-US");
									
									// Baseline shifts are in thousandths of a percent of the font
									// size: 30000 raises text by 30% and -25000 lowers it by 25%.
									if(superscript)
										runFormat.setAttribute("baseline", "30000");
									else if(subscript)
										runFormat.setAttribute("baseline", "-25000");
									// Sizes are written in hundredths of a point, rounded to
									// nearest: 10.5 gives 1050, and 12.004 gives 1200.
									if(fontSize>0.0f)
										runFormat.setAttribute("sz", Integer.toString((int)(fontSize*100.0f+0.5f)));
									if(bold!=null && bold.equals(Boolean.TRUE))
										runFormat.setAttribute("b", "1");
									if(italic!=null && italic.equals(Boolean.TRUE))
										runFormat.setAttribute("i", "1");
									if(underline!=null)
										runFormat.setAttribute("u", "sng");
									runFormat.setAttribute("dirty", "0");
									runFormat.setAttribute("smtClean", "0");
									if(fontName!=null) {
										SElement latinFont = new SElement("a:latin");
										SElement csFont = new SElement("a:cs");
										latinFont.setAttribute("typeface", fontName);
										csFont.setAttribute("typeface", fontName);
										runFormat.addContent(latinFont);
										runFormat.addContent(csFont);
									}
									run.addContent(runFormat);
									// getRunLimit lies past the current index, so the inner loop
									// always advances charIndex and the outer loop ends.
									int runEnd = aci.getRunLimit();
									StringBuffer sb = new StringBuffer();
									while(charIndex<runEnd) {
										aci.setIndex(charIndex);
										sb.append(aci.current());
										charIndex++;
									}
									SElement t = new SElement("a:t");
									t.setText(sb.toString());
									run.addContent(t);
									paragraph.addContent(run);
								}
							}
						}
					}
					// The end-of-paragraph properties are appended after the runs in both
					// branches.
					SElement endPara = new SElement("a:endParaRPr");
					endPara.setAttribute("lang", "en-US");
					endPara.setAttribute("dirty", "0");
					paragraph.addContent(endPara);
				}
				textBody.addContent(paragraph);
			}
			data.addContent(textBody);
		}
		return data;
	}
	
	/**
	 * A Color becomes a solid fill. Any other paint is treated as a linear gradient when
	 * GradientUtils can supply both its stop table and its end points; otherwise the method
	 * returns null.
	 */
	private static SElement createPaint(Paint p, Rectangle2D enclosingShapeBounds) {
		SElement fill = null;
		if(p instanceof Color) {
			fill = new SElement("a:solidFill");
			Color c = (Color)p;
			SElement color = createColor(c);
			fill.addContent(color);
		}
		if(fill==null) {
			Hashtable<Double, Color> table = GradientUtils.getGradientColors(p);
			Point2D[] points = GradientUtils.getEndPoints(p);
			if(table!=null && points!=null) {
				// The direction from the first end point to the second is normalized into the
				// range 0 to 2π.
				double angle = Math.atan2(points[1].getY()-points[0].getY(), points[1].getX()-points[0].getX());
				while(angle<0)
					angle += 2*Math.PI;

				getEndPoints(angle, enclosingShapeBounds);

				fill = new SElement("a:gradFill");
				fill.setAttribute("flip", "none");
				fill.setAttribute("rotWithShape", "1");
				SElement lst = new SElement("a:gsLst");
				Double[] array = table.keySet().toArray(new Double[table.size()]);
				Arrays.sort(array);
				// Stops are emitted in ascending order, with positions in hundred-thousandths
				// rounded to nearest; a stop at 0.5 gives 50000.
				for(int i = 0; i<array.length; i++) {
					SElement pos = new SElement("a:gs");
					double d = array[i];
					int posValue = (int)(d*100000+0.5); //add 0.5 to round
					pos.setAttribute("pos", Integer.toString(posValue));
					pos.addContent(createColor(table.get(array[i])));
					lst.addContent(pos);
				}
				fill.addContent(lst);
				SElement type = new SElement("a:lin");
				// The angle is written in sixty-thousandths of a degree; π/2 radians gives
				// 5400000.
				type.setAttribute("ang", Integer.toString((int)(angle*60000*180/Math.PI)));
				type.setAttribute("scaled", "0");
				fill.addContent(type);
				fill.addContent(new SElement("a:tileRect"));
			}
		}
		return fill;
	}
	
	/** This scales the rectangle according to the affine transform. As is, this doesn't work well for large rotations. */
	@Deprecated
	private static void scale(Rectangle2D r, AffineTransform t) {
		// Only the top-left and bottom-right corners are mapped, and the caller's rectangle is
		// overwritten with the result; a flipping transform leaves a negative width or height.
		Point2D p1 = new Point2D.Double(r.getX(), r.getY());
		Point2D p2 = new Point2D.Double(r.getX()+r.getWidth(), r.getY()+r.getHeight());
		t.transform(p1, p1);
		t.transform(p2, p2);
		r.setRect(p1.getX(), p1.getY(), p2.getX()-p1.getX(), p2.getY()-p1.getY());
	}
	
	/**
	 * Finds the parameter t2 along the end-point segment, where 0 is the first end point and 1 is
	 * the second. At or past the first or last stop key it returns that stop's color; between two
	 * keys it blends them. For example, with stops 0 and 1 and t2 of 0.25, it tweens with t =
	 * 0.25.
	 */
	private static Color getColor(Hashtable<Double, Color> table, Point2D[] endPoints, Point2D p) {
		Double[] keys = table.keySet().toArray(new Double[table.size()]);
		Arrays.sort(keys);
		//we know the two end points; we also know a specific point in question
		//we should find the part of the linear gradient that is at a perpendicular to the linear gradient that also crosses the
		//pt in question. We can then use the distance along the gradient to get the proper upstream/downstream color, or
		//mix of the two, whatever.
		
		//first step - construct a line perpendicular to the gradient trending at the point in question
		//to do this, we generate a point also on the end points trajectory
		double angle = Math.atan2(endPoints[1].getY()-endPoints[0].getY(), endPoints[1].getX()-endPoints[0].getX());
		
		//we know we want to go through pt p
		double ax1 = 100*Math.cos(angle);
		double bx1 = p.getX();
		double ay1 = 100*Math.sin(angle);
		double by1 = p.getY();
		
		//if solving this makes t < 0, use the first color
		double ax2 = endPoints[1].getX()-endPoints[0].getX();
		double bx2 = endPoints[0].getX();
		double ay2 = endPoints[1].getY()-endPoints[0].getY();
		double by2 = endPoints[0].getY();
		
		// Solves the intersection of two parametric lines, one through p and one along the end
		// points, for the parameter on the end-point line.
		double t2 = (ax1*by2 - ay1*bx2 + ay1*bx1 - by1*ax1) / (ay1*ax2 - ay2*ax1);
		if(t2<=keys[0]) { //our perpendicular line never meets the end point
			return table.get(keys[0]);
		}
		if(t2>=keys[keys.length-1]) { //our perpendicular line never meets the end point
			return table.get(keys[keys.length-1]);
		}
		for(int i = 0; i<keys.length-1; i++) {
			if(t2>=keys[i] && t2<=keys[i+1]) {
				double t = (t2-keys[i])/(keys[i+1]-keys[i]);
				return tween(table.get(keys[i]), table.get(keys[i+1]), t);
			}
		}
		return null;
	}
	
	/**
	 * Blends each channel, alpha included, linearly and rounds to nearest; halfway between 0 and
	 * 255 gives 128.
	 */
	private static Color tween(Color c1, Color c2, double t) {
		return new Color((int)(c1.getRed()*(1-t) + c2.getRed()*t + .5),
				(int)(c1.getGreen()*(1-t) + c2.getGreen()*t + .5), 
				(int)(c1.getBlue()*(1-t) + c2.getBlue()*t + .5), 
				(int)(c1.getAlpha()*(1-t) + c2.getAlpha()*t + .5));
	}
	
	/**
	 * @param table maps value [0, 1] to color
	 */
	private static Hashtable<Point2D, Color> defineLinearStops(Hashtable<Double, Color> table, Point2D[] endPoints) {
		Hashtable<Point2D, Color> newTable = new Hashtable<Point2D, Color>();
		Enumeration<Double> e = table.keys();
		double ax = endPoints[1].getX()-endPoints[0].getX();
		double bx = endPoints[0].getX();
		double ay = endPoints[1].getY()-endPoints[0].getY();
		double by = endPoints[0].getY();
		while(e.hasMoreElements()) {
			Double d = e.nextElement();
			double t = d.doubleValue();
			newTable.put(new Point2D.Double(ax*t + bx, ay*t + by), table.get(d));
		}
		return newTable;
	}
	
	/** Returns two points on the rectangle that intersect the 
	 * line that goes through the rectangle and "extends" along the vector of the given theta */
	private static Point2D[] getEndPoints(double theta, Rectangle2D r) {
		Point2D p1 = null, p2 = null;
		//we have the point r.getCenterX, r.getCenterY
		double ax = Math.cos(-theta);
		double ay = Math.sin(-theta);
		if(ax!=0) {
			double t = ax>0 ? r.getWidth()/2/ax : -r.getWidth()/2/ax;
			if(ay*t<-r.getHeight()/2) {
				t = -r.getHeight()/2/ay;
			} else if(ay*t>r.getHeight()/2) {
				t = r.getHeight()/2/ay;
			}
			p1 = new Point2D.Double(ax*t+r.getX()+r.getWidth()/2, ay*t+r.getY()+r.getHeight()/2);
			p2 = new Point2D.Double(-ax*t+r.getX()+r.getWidth()/2, -ay*t+r.getY()+r.getHeight()/2);
		} else { //ax==0
			//a straight vertical line
			if(ay<0) {
				p1 = new Point2D.Double(r.getX()+r.getWidth()/2, r.getY());
				p2 = new Point2D.Double(r.getX()+r.getWidth()/2, r.getY()+r.getHeight());
			} else {
				p1 = new Point2D.Double(r.getX()+r.getWidth()/2, r.getY()+r.getHeight());
				p2 = new Point2D.Double(r.getX()+r.getWidth()/2, r.getY());
			}
		}
		return new Point2D[] { p1, p2 };
	}
	
	/**
	 * References a theme color by its scheme name instead of a literal RGB value.
	 */
	private static SElement createColor(String name) {
		SElement color = new SElement("a:schemeClr");
		color.setAttribute("val", name);
		return color;
	}
	
	/**
	 * Exports the shape as a single path whose w and h are its bounds in EMUs. Every point is
	 * offset by the bounds' top-left corner, so path coordinates start at zero inside the shape
	 * frame.
	 */
	private static SElement createPathList(Shape s) {
		Shape[] paths = new Shape[] { s };
		SElement list = new SElement("a:pathLst");
		for(int i = 0; i<paths.length; i++) {
			SElement path = new SElement("a:path");
			Rectangle2D r = AbstractGraphics2D.getBounds(paths[i], null);
			int width = (int)(r.getWidth()*914400/72);
			int height = (int)(r.getHeight()*914400/72);
			path.setAttribute("w", Integer.toString(width));
			path.setAttribute("h", Integer.toString(height));
			PathIterator iter = s.getPathIterator(null);
			double[] coords = new double[6];
			while(!iter.isDone()) {
				int segType = iter.currentSegment(coords);
				// The iterator fills one point for move and line segments, two for quadratic
				// curves and three for cubic curves, which is why the coordinate array holds six
				// values.
				if(segType==PathIterator.SEG_MOVETO) {
					SElement moveTo = new SElement("a:moveTo");
					moveTo.addContent(createPoint(coords[0] - r.getX(), coords[1] - r.getY()));
					path.addContent(moveTo);
				} else if(segType==PathIterator.SEG_LINETO) {
					SElement lineTo = new SElement("a:lnTo");
					lineTo.addContent(createPoint(coords[0] - r.getX(), coords[1] - r.getY()));
					path.addContent(lineTo);
				} else if(segType==PathIterator.SEG_QUADTO) {
					SElement quadTo = new SElement("a:quadBezTo");
					quadTo.addContent(createPoint(coords[0] - r.getX(), coords[1] - r.getY()));
					quadTo.addContent(createPoint(coords[2] - r.getX(), coords[3] - r.getY()));
					path.addContent(quadTo);
				} else if(segType==PathIterator.SEG_CUBICTO) {
					SElement cubicTo = new SElement("a:cubicBezTo");
					cubicTo.addContent(createPoint(coords[0] - r.getX(), coords[1] - r.getY()));
					cubicTo.addContent(createPoint(coords[2] - r.getX(), coords[3] - r.getY()));
					cubicTo.addContent(createPoint(coords[4] - r.getX(), coords[5] - r.getY()));
					path.addContent(cubicTo);
				} else if(segType==PathIterator.SEG_CLOSE) {
					path.addContent(new SElement("a:close"));
				}
				iter.next();
			}
			list.addContent(path);
		}
		return list;
	}

	/**
	 * Converts point coordinates to truncated EMUs; 1.5 points gives 19050.
	 */
	private static SElement createPoint(double x, double y) {
		SElement pt = new SElement("a:pt");
		int xInt = (int)(x*914400/72);
		int yInt = (int)(y*914400/72);
		pt.setAttribute("x", Integer.toString(xInt));
		pt.setAttribute("y", Integer.toString(yInt));
		return pt;
	}
	
	/** This test program loads a list of instructions, draws them, and then writes them to powerpoint (.pptx)
	 */
	public static void main(String[] args) {
		// Test driver: a cancelled dialog exits at once, and otherwise the chosen file is the
		// .pptx to extend.
		try {
			FileDialog fd = new FileDialog((Frame)null);
			fd.pack();
			
			fd.setLocationRelativeTo(null);
			fd.setVisible(true);
			if(fd.getFile()==null)
				System.exit(0);
			File file = new File(fd.getDirectory()+fd.getFile());
			BufferedImage bi = new BufferedImage(900, 900, BufferedImage.TYPE_INT_ARGB);
			GraphicsWriter writer = null;

			// If a serialized writer exists at this path, it is loaded and painted into the
			// preview image. Any failure is printed only when the file exists, and the code falls
			// back to the generated drawing.
			File instrFile = new File("/instructions.obj");
			
			try {
				if(instrFile.exists()) {
					FileInputStream in = new FileInputStream(instrFile);
					ObjectInputStream objIn = new ObjectInputStream(in);
					writer = (GraphicsWriter)objIn.readObject();
					Graphics2D g = bi.createGraphics();
					writer.paint(g);
					g.dispose();
				}
			} catch(Throwable t) {
				if(instrFile.exists())
					t.printStackTrace();
			}
			if(writer==null) {
				//test out lots of different combos
				boolean refresh = true;
				writer = new GraphicsWriter(refresh);
				// Drawing through DualGraphics2D sends each call to both the preview image and the
				// writer, so both receive the same operations.
				Graphics2D g = new DualGraphics2D(bi.createGraphics(), writer);
				// Draws four gradient-filled ellipses with outlines, at offsets 0, 50, 100 and
				// 150; at offset 50 the ellipse sits at (100,100) with size 250, and the outline
				// width is 7.
				for(int offset = 0; offset<200; offset += 50) {
					g.setPaint(new GradientPaint(50+offset, 50+offset/2, new Color(255, 50+offset, 0, 250-offset), (int)(300-Math.sqrt(offset)), 300, new Color(255, 0, 50+offset, 250-offset)));
					Shape s = new Ellipse2D.Float(50+offset, 50+offset, 300-offset, 300-offset);
					g.fill(s);
					g.setPaint(new Color(0, 50+offset, 250-offset));
					g.setStroke(new BasicStroke(2+offset/10));
					g.draw(s);
				}
				//draw a picture
				{
					try {
						// A failed image download is printed, and the export continues without the
						// picture.
						Image img = ImageIO.read(new URL("http://pictures.example/sample_img.jpg"));
						g.drawImage(img, 350, 350, 550, 550, 0, 0, 250, 223, null);
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
				
				g.dispose();
			}

			// A PNG preview is saved next to the chosen file, named after it with ".png" appended.
			ImageIO.write(bi, "png", new File(file.getParentFile(), file.getName()+".png"));
			appendToPowerPoint(file, writer);
		} catch(IOException e) {
			e.printStackTrace();
		}
		// Exits explicitly, after both success and a printed I/O failure.
		System.exit(0);
	}
}
