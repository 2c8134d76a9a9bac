package com.zaldaza.lib.xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes SElement trees through JdomUtil; reads give null when the XML cannot be read.
 */
public class XMLUtil {

	public SElement fileToElement(File file) {
		return JdomUtil.read(file, false);
	}

	public SElement streamToElement(InputStream stream) {
		return JdomUtil.read(stream, false);
	}

	public SElement stringToElement(String xml) {
		return streamToElement(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	public void write(SElement elem, File file) {
		try {
			JdomUtil.write(elem, file);
		} catch (JdomWriteFailed e) {
			throw new RuntimeException(e);
		}
	}

}
