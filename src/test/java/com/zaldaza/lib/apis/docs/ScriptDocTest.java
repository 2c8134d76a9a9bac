/*
 * Checks the HTML help that BaseAPI builds for a script type. A sample Shelf type mixes annotated
 * and plain members, indexed interfaces and a Book element type. The help must list the type's
 * name, its indexing by Book with a "title" key, its annotated properties with read/write or
 * readonly marks and an annotated function with typed arguments. Plain members must be left out.
 */
package com.zaldaza.lib.apis.docs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.lib.apis.BaseAPI;
import com.zaldaza.lib.apis.ScriptMethod;
import com.zaldaza.lib.apis.ScriptType;
import com.zaldaza.lib.collections.StringIndexed;
import com.zaldaza.lib.scripting.ScriptIndexed;

import java.util.Collection;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class ScriptDocTest
{
	/**
	 * The element type named in Shelf's indexedType, shown as Book in the help.
	 */
	@ScriptType(name = "Book")
	public static class Book
	{
	}

	/**
	 * Annotation values give the help its title, index key name and element type; getName supplies
	 * the "top" in toString.
	 */
	@ScriptType(name = "Shelf", docroot = "shelf", stringIndexName = "title", indexedType = Book.class)
	public static class Shelf extends BaseAPI implements ScriptIndexed, StringIndexed
	{
		/**
		 * An annotated public field is listed as read/write.
		 */
		@ScriptMethod
		public String note;

		public String getName() { return "top"; }

		/**
		 * An annotated getter with no setter is listed as readonly label.
		 */
		@ScriptMethod
		public String getLabel() { return ""; }

		/**
		 * With setSize present, size is listed as read/write even though the setter has no
		 * annotation.
		 */
		@ScriptMethod
		public int getSize() { return 0; }

		public void setSize(int size) { }

		/**
		 * Not annotated, so hidden must not appear in the help.
		 */
		public String getHidden() { return ""; }

		/**
		 * The args names label the parameters in the function's signature.
		 */
		@ScriptMethod(args = { "title", "copies" })
		public Book find(String title, int copies) { return null; }

		public void notScripted() { }

		/**
		 * These members fill in the indexed interfaces and have no annotation, so they are not
		 * documented.
		 */
		public Object get(int index) { return null; }

		public Collection<Integer> getIndices() { return Collections.emptyList(); }

		public void remove(int index) { }

		public Object get(String key) { return null; }

		public boolean set(String key, Object value) { return false; }
	}

	@Test
	void helpListsScriptedMembersOnly()
	{
		Shelf shelf = new Shelf();
		String help = shelf.getHelp();
		assertTrue(help.startsWith("<span style=\"color: #0000ff;\"><b>Shelf</b></span>"), help);
		assertTrue(help.contains("Indexed") && help.contains(">Book</span> ") && help.contains(">\"title\"</span>"), help);
		assertTrue(help.contains("<b>note</b></span> <span style=\"color: #808080;\">[read/write]"), help);
		assertTrue(help.contains("<b>label</b></span> <span style=\"color: #808080;\"> [readonly]"), help);
		assertTrue(help.contains("<b>size</b></span> <span style=\"color: #808080;\">[read/write]"), help);
		assertTrue(help.contains("Book <b>find</b>(<span style=\"color: #111188;\">String</span> <span style=\"color: #444444;\">title</span>, "), help);
		assertFalse(help.contains("hidden") || help.contains("notScripted") || help.contains("<b>name</b>"), help);
		// toString combines the type name with getName.
		assertTrue(shelf.toString().equals("Shelf(top)"));
		// without getters and setters as properties, only the annotated methods are functions
		String plain = new TypeDoc(Shelf.class, false).toHTML();
		// getLabel then appears under its method name, and setSize, being unannotated, is absent.
		assertTrue(plain.contains("<b>getLabel</b>") && !plain.contains("setSize"), plain);
	}
}
