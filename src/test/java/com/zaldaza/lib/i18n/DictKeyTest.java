/*
 * Checks dictionary lookups through DictKey, FormatKey and ErrorKey against the loaded dictionary,
 * and checks that changing the locale through Intl notifies registered listeners. The locale test
 * restores the original locale so later tests see the dictionary as before.
 */
package com.zaldaza.lib.i18n;

import static org.junit.jupiter.api.Assertions.*;

import com.zaldaza.lib.event.FJEventListener;
import com.zaldaza.lib.file.FileChooserMethods;
import com.zaldaza.lib.gui.NameColumn;
import com.zaldaza.lib.listeners.LocaleChangeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class DictKeyTest {

	/** Job 41: a key the dictionary holds gives its text; one it lacks stands for itself. */
	@Test
	void lookups() {
		DictKey held = new DictKey("fj.string.copy.suffix");
		DictKey missing = new DictKey("no.such.key");
		assertEquals(" copy", held.lookup());
		assertEquals(" copy", held.toString());
		assertTrue(held.isDefined());
		assertEquals("no.such.key", missing.lookup());
		assertFalse(missing.isDefined());
		// A missing key still builds a tooltip key, its name with .tooltip appended, which again
		// falls back to itself.
		assertEquals("no.such.key.tooltip", missing.tooltip().lookup());
		// equals accepts the key's name, its looked-up text, or another DictKey with the same
		// name.
		assertTrue(held.equals("fj.string.copy.suffix") && held.equals(" copy") && held.equals(new DictKey("fj.string.copy.suffix")));
		assertEquals("Syntax OK", Intl.getInstance().lookup(new DictKey("le.fjml.editor.syntaxok")));
		assertTrue(FileChooserMethods.CHOOSE_REPOSITORY.isDefined());
		assertEquals("Name", new NameColumn().getHeaderValue());

		FormatKey err = new FormatKey("fjml.parser.err");
		assertEquals("[Error: x]", err.format("x"));
		assertEquals("[Error: 3]", err.withArgs(3).lookup());
		ErrorKey e = new ErrorKey("fjml.parser.attrundefined").withArgs("name");
		assertEquals("The attribute name is not defined.", e.getErrorMessage());
		assertArrayEquals(new Object[] { "name" }, e.getArgs());
		// With no arguments given, a missing format key comes back as its raw text, %s included.
		assertEquals("no.%s.key", new FormatKey("no.%s.key").lookup());
	}

	/** A locale change reloads the dictionary and tells each listener once. */
	@Test
	void localeChange() {
		Intl intl = Intl.getInstance();
		Locale before = intl.getCurrentLocale();
		List<Object> heard = new ArrayList<Object>();
		FJEventListener<LocaleChangeEvent> listener = e -> heard.add(e.getSource());
		intl.getLocaleChangeDelegate().add(listener);
		try {
			intl.setCurrentLocale(Locale.GERMANY);
			assertEquals(Locale.GERMANY, intl.getCurrentLocale());
			// Under GERMANY the same key still gives the English text.
			assertEquals(" copy", DictKey.lookup("fj.string.copy.suffix"));
			// The listener is removed before the locale is restored, so only the change to GERMANY
			// is heard; the finally block repeats both steps in case an assertion fails first.
			intl.getLocaleChangeDelegate().remove(listener);
			intl.setCurrentLocale(before);
		} finally {
			intl.getLocaleChangeDelegate().remove(listener);
			intl.setCurrentLocale(before);
		}
		assertEquals(1, heard.size());
		assertSame(intl, heard.get(0));
		assertEquals(Locale.US, intl.resolveLanguage("us"));
		// An unknown code resolves to US, the only country available.
		assertEquals(Locale.US, intl.resolveLanguage("ZZ"));
		assertArrayEquals(new String[] { "US" }, intl.getAvailableCountries());
	}
}
