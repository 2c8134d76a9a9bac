/*
 * An SElement whose serialization writes the XML declaration, then each child element one indent
 * deeper. Of the org.w3c.dom.Document methods, getInputEncoding, getXmlEncoding and getXmlVersion
 * return the class constants; the rest throw RuntimeException.
 */
package com.zaldaza.lib.xml;

import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;

/**
 * An SElement that writes an XML document header before its content.
 * Most org.w3c.dom.Document methods are not implemented.
 */
public class Document extends SElement implements org.w3c.dom.Document {

	/**
	 * Message shared by the DOM methods that throw.
	 */
	private static final String UNIMPLEMENTED = "Document method not implemented.";

	/**
	 * VERSION and ENCODING feed both the written header and the DOM getters, so changing one
	 * changes both together.
	 */
	private static final String VERSION = "1.0";

	public static final String ENCODING = "UTF-8";

	public Document() {
	}

	/**
	 * The given element becomes the only initial child, and so the root element of the written
	 * document.
	 */
	public Document(SElement elem) {
		addContent(elem);
	}

	/**
	 * The header is not indented and ends with CRLF. Only the child elements in fContent are
	 * written after it; this element's own name and attributes never appear.
	 */
	@Override
	public void toWriter(int indent, StringBuilder writer) {
		writer.append(getDocumentHeader());
		for (SElement elem : fContent) {
			elem.toWriter(indent + 1, writer);
		}
	}

	/**
	 * Returns <?xml version="1.0" encoding="UTF-8"?> followed by \r\n.
	 */
	public static String getDocumentHeader() {
		return "<?xml version=\"" + VERSION + "\" encoding=\"" + ENCODING
				+ "\"?>\r\n";
	}

	/**
	 * Throws RuntimeException rather than the declared DOMException, so DOM callers that catch
	 * only DOMException will not catch it.
	 */
	@Override
	public org.w3c.dom.Node adoptNode(org.w3c.dom.Node source)
			throws DOMException {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public org.w3c.dom.Attr createAttribute(String name) throws DOMException {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public org.w3c.dom.Attr createAttributeNS(String uri, String name)
			throws DOMException {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public org.w3c.dom.CDATASection createCDATASection(String data)
			throws DOMException {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public org.w3c.dom.Comment createComment(String data) {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public org.w3c.dom.DocumentFragment createDocumentFragment() {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public org.w3c.dom.Element createElement(String s) throws DOMException {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public org.w3c.dom.Element createElementNS(String uri, String name)
			throws DOMException {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public org.w3c.dom.EntityReference createEntityReference(String name)
			throws DOMException {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public org.w3c.dom.ProcessingInstruction createProcessingInstruction(
			String target, String data) throws DOMException {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public org.w3c.dom.Text createTextNode(String data) {
		// Unlike the other methods, this one throws with no message, so the UNIMPLEMENTED text
		// does not appear.
		throw new RuntimeException();
	}

	@Override
	public org.w3c.dom.DocumentType getDoctype() {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public org.w3c.dom.Element getDocumentElement() {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public String getDocumentURI() {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public DOMConfiguration getDomConfig() {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public org.w3c.dom.Element getElementById(String elementId) {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public DOMImplementation getImplementation() {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	/**
	 * Reports ENCODING no matter how the content was actually read.
	 */
	@Override
	public String getInputEncoding() {
		return ENCODING;
	}

	@Override
	public boolean getStrictErrorChecking() {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public String getXmlEncoding() {
		return ENCODING;
	}

	@Override
	public boolean getXmlStandalone() {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public String getXmlVersion() {
		return VERSION;
	}

	@Override
	public org.w3c.dom.Node importNode(org.w3c.dom.Node n, boolean deep)
			throws DOMException {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public void normalizeDocument() {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public org.w3c.dom.Node renameNode(org.w3c.dom.Node n, String namespaceURI,
			String qualifiedName) throws DOMException {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public void setDocumentURI(String documentURI) {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public void setStrictErrorChecking(boolean strictErrorChecking) {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public void setXmlStandalone(boolean xmlStandalone) throws DOMException {
		throw new RuntimeException(UNIMPLEMENTED);
	}

	@Override
	public void setXmlVersion(String xmlVersion) throws DOMException {
		throw new RuntimeException(UNIMPLEMENTED);
	}

}
