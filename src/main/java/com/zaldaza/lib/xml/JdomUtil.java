/*
 * Reads XML from a file or stream into an SElement tree, and writes such a tree back out as UTF-8
 * text. read gets a SAX parser from getSAXParser and feeds it an XMLHandler. The handler turns
 * start, text and end events into SElements through FensaZaElementFactory and keeps the finished
 * root. By default, reads run under the class lock, which write also holds, so reads and writes do
 * not overlap; useSynchronizedMethods(false) lets reads skip that lock. write saves to a temporary
 * file first and then moves it into place.
 */
package com.zaldaza.lib.xml;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.gui.text.TextTraits;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class JdomUtil {

	public static final String DEFAULT_ENCODING = "UTF-8";

	/**
	 * Shared parser, created lazily by getSAXParser. It stays null if createSAXParser failed, and
	 * creation is then tried again on the next call.
	 */
	private static SAXParser sParser;

	// can return null
	private static SAXParser getSAXParser(boolean useDispatcher) {
		// reuse a single static parser for the case in which the
		// dispatcher is not used.
		if (sParser == null)
			sParser = createSAXParser();
		else if (useDispatcher)
			return createSAXParser();

		// The first call creates and returns the shared parser whatever useDispatcher is; later
		// calls return a fresh parser only when useDispatcher is true. The result is null when
		// parser creation failed.
		return sParser;
	}

	private static SAXParser createSAXParser() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// do not resolve external entities or load external DTDs
		disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
		disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
		disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
		// The parser stays null on a configuration or SAX failure; the trace is printed and the
		// caller gets null.
		SAXParser parser = null;
		try {
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return parser;
	}

	private static void disableFeature(SAXParserFactory factory, String feature) {
		try {
			// Implementations that reject a feature throw here; swallowing that lets parser
			// creation go on with the feature left at its default.
			factory.setFeature(feature, false);
		} catch (Exception e) {
			// feature not supported by this parser implementation
		}
	}

	/**
	 * Static synchronized, so these lock JdomUtil.class, the same lock write takes, and only one
	 * such read uses the shared parser at a time.
	 */
	private static synchronized SElement doBuildSynchronized(File file, boolean useDispatcher) {
		return doBuild(file, useDispatcher);
	}

	private static synchronized SElement doBuildSynchronized(InputStream stream, boolean useDispatcher) {
		return doBuild(stream, useDispatcher);
	}

	private static SElement doBuild(File file, boolean useDispatcher) {
		SAXParser parser = getSAXParser(useDispatcher);
		try {
			// XMLHandler and its factory are inner classes, so a throwaway JdomUtil instance is
			// needed as their enclosing object; a new handler per read keeps each parse's element
			// stack separate.
			XMLHandler handler = new JdomUtil().createXMLHandler();
			parser.parse(file, handler);
			return handler.getRootElement();
		} catch (Exception e) {
			// Any exception, whether a failed parse or a null parser, is reported on stderr and
			// turned into a null result.
			System.err.println("XML failed to read, because " + e.getMessage());
			return null;
		}
	}

	private static SElement doBuild(InputStream stream, boolean useDispatcher) {
		SAXParser parser = getSAXParser(useDispatcher);
		try {
			XMLHandler handler = new JdomUtil().createXMLHandler();
			parser.parse(stream, handler);
			return handler.getRootElement();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only SAX and I/O failures are turned into null here; other exceptions leave the method.
		return null;
	}

	/**
	 * Checked by both read overloads on every call and changed through useSynchronizedMethods.
	 */
	private static boolean useSynchronizedMethod = true;

	/**
	 * Read SElement from File
	 * 
	 * @param file
	 * @param useDispatcher
	 *            If true, a new parser is created instead of reusing the
	 *            shared one.
	 * @return the root element, or null if reading fails
	 */
	public static SElement read(File file, boolean useDispatcher) {
		if (JdomUtil.useSynchronizedMethod)
			return doBuildSynchronized(file, useDispatcher);
		else
			return doBuild(file, useDispatcher);
	}

	/**
	 * Read SElement from InputStream
	 * 
	 * @param stream
	 * @param useDispatcher
	 *            If true, a new parser is created instead of reusing the
	 *            shared one.
	 * @return the root element, or null if there is a parse or I/O error
	 */
	public static SElement read(InputStream stream, boolean useDispatcher) {
		if (JdomUtil.useSynchronizedMethod)
			return doBuildSynchronized(stream, useDispatcher);
		else
			return doBuild(stream, useDispatcher);
	}

	private static void writeFile(SElement rootElement, File file) throws IOException {
		FileOutputStream outStream = new FileOutputStream(file);

		// The encoding is fixed to DEFAULT_ENCODING whatever the platform default is.
		OutputStreamWriter outWriter = new OutputStreamWriter(outStream, DEFAULT_ENCODING);
		Document doc = null;
		// An element not yet in a Document is given a new one, so the text is always rendered from
		// a Document.
		if (rootElement.getDocument() == null) {
			doc = new Document();
			doc.addContent(rootElement);
		} else {
			doc = rootElement.getDocument();
		}
		String xml = doc.getXMLString();
		outWriter.write(xml);
		outWriter.close();
	}

	public static synchronized void write(SElement rootElement, File file) throws JdomWriteFailed {
		// A null file or element returns silently, without writing or throwing.
		if (file == null || rootElement == null)
			return;

		try {
			// Rendering into a temporary file first means a failure while rendering leaves the
			// target untouched.
			File tempFile = File.createTempFile("testwrite", "xml");
			writeFile(rootElement, tempFile);

			SApplication app = ApplicationInfo.getApplication();

			// For these two extensions, the existing target is moved to extra_save.wsp in the
			// application data folder, replacing any older copy. Failures in this step are ignored
			// so the save still goes on.
			if (file.getAbsolutePath().endsWith(".wsp") || file.getAbsolutePath().endsWith(".wspt")) {
				try {
					// Keep the previous version of the file as an extra copy
					File oldExtraSaveFile = new File(app.getAppDataPath() + "/extra_save.wsp");
					if (oldExtraSaveFile.exists())
						oldExtraSaveFile.delete();
					if (file.exists()) {
						File newExtraSaveFile = new File(file.getAbsolutePath());
						newExtraSaveFile.renameTo(new File(app.getAppDataPath() + "/extra_save.wsp"));
					}
				} catch (Throwable e) {
				}
			} else if (file.exists()) {
				// Other existing targets are deleted so the rename below can take their place.
				file.delete();
			}

			// If the rename fails, the tree is rendered a second time straight into the target.
			if (tempFile.renameTo(file)) // Rename succeeded
				tempFile.delete();
			else
				writeFile(rootElement, file);

		} catch (Exception ex) {
			// Every failure, including I/O errors, reaches the caller wrapped in the checked
			// JdomWriteFailed.
			throw new JdomWriteFailed(ex);
		}
	}

	/**
	 * Depth-first walk over inElement and all its descendants, setting the attribute wherever its
	 * value equals oldValue. For example, oldValue "A" and newValue "B" turn name="A" into
	 * name="B" at every level. oldValue must not be null, since equals is called on it.
	 */
	public static void replaceAttribute(SElement inElement, String attribute, String oldValue, String newValue) {
		String val = inElement.getAttributeValue(attribute);
		if (oldValue.equals(val)) {
			inElement.setAttribute(attribute, newValue);
		}
		List<SElement> children = inElement.getChildren();
		for (SElement child : children) {
			replaceAttribute(child, attribute, oldValue, newValue);
		}
	}

	public static void useSynchronizedMethods(boolean useSynch) {
		JdomUtil.useSynchronizedMethod = useSynch;
	}

	public class FensaZaElementFactory {
		public SElement createElement(String name) {
			// Chooses the SElement type for each tag name: TextTraits tags start from a default
			// TextTraits' element, Keyword tags become KeywordElement, and any other name becomes
			// a plain SElement.
			if ("TextTraits".equals(name)) {
				return new TextTraits().getAsElement();
			} else if ("Keyword".equals(name)) {
				return new KeywordElement();
			} else {
				return new SElement(name);
			}
		}
	}

	/**
	 * SAX handler that builds an SElement tree from the parsed document.
	 */
	public class XMLHandler extends DefaultHandler {
		/**
		 * Set only when the outermost element closes; it stays null if no element was completed.
		 */
		SElement rootElement;

		private final FensaZaElementFactory elementFactory;

		public XMLHandler(FensaZaElementFactory factory) {
			this.elementFactory = factory;
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			// A lone newline chunk, text before the root, and whitespace-only chunks are dropped,
			// but a whitespace chunk starting with a newline, such as "\n  ", is kept. SAX may
			// split one text run over several calls, and each piece is added separately to the
			// open element.
			if (length == 1 && ch[start] == '\n')
				return;
			if (elementStack.isEmpty())
				return;
			String buff = new String(ch, start, length);
			if (ch[start] != '\n' && buff.trim().length() == 0)
				return;

			SElement lastElement = elementStack.get(elementStack.size() - 1);

			lastElement.addContent(buff);
		}

		/**
		 * Open elements from outermost to innermost; the last entry receives text and closed
		 * children.
		 */
		List<SElement> elementStack = new ArrayList<SElement>();

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			SElement newElement = elementFactory.createElement(qName);
			for (int i = 0; i < attributes.getLength(); i++) {
				// Attributes are keyed by qualified name, so a prefix such as xml:lang stays part
				// of the name.
				newElement.setAttribute(attributes.getQName(i), attributes.getValue(i));
			}
			elementStack.add(newElement);
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// Pops the closing element and attaches it to its parent, or makes it the root once
			// the stack is empty.
			SElement lastElement = elementStack.remove(elementStack.size() - 1);
			if (elementStack.isEmpty())
				rootElement = lastElement;
			else
				elementStack.get(elementStack.size() - 1).addContent(lastElement);
		}

		public SElement getRootElement() {
			return rootElement;
		}

	}

	private XMLHandler createXMLHandler() {
		FensaZaElementFactory factory = new FensaZaElementFactory();
		return new XMLHandler(factory);
	}
}
