package com.zaldaza.lib.i18n;

import com.zaldaza.lib.event.EventDelegate;
import com.zaldaza.lib.listeners.LocaleChangeEvent;

import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The dictionary of the current locale, read from the properties resource
 * com/zaldaza/lib/i18n/dictionary[_language].properties. Listeners of the locale change delegate
 * hear when the locale changes.
 */
public class Intl {
	private static final String DICTIONARY = "com.zaldaza.lib.i18n.dictionary";
	/** The locales a dictionary is written for; the first is the default. */
	private static final Locale[] LANGUAGES = { Locale.US };
	private static Intl sInstance;

	private final EventDelegate<LocaleChangeEvent> fLocaleChangeDelegate = new EventDelegate<LocaleChangeEvent>();
	private Locale fLocale;
	private ResourceBundle fDictionary;

	private Intl() {
		// The locale is chosen by the default locale's country, not its language; an unknown
		// country falls back to the first locale.
		fLocale = resolveLanguage(Locale.getDefault().getCountry());
		fDictionary = load(fLocale);
	}

	/**
	 * Synchronized, so concurrent first calls make a single instance.
	 */
	public static synchronized Intl getInstance() {
		if (sInstance == null)
			sInstance = new Intl();
		return sInstance;
	}

	private static ResourceBundle load(Locale locale) {
		try {
			// The no-fallback control keeps the JVM default locale out of the search; only this
			// locale's candidates, down to the base dictionary, are tried.
			return ResourceBundle.getBundle(DICTIONARY, locale, Intl.class.getClassLoader(),
					ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
		} catch (MissingResourceException e) {
			System.err.println("Intl: no dictionary for " + locale);
			// A null dictionary makes every lookup return the key itself.
			return null;
		}
	}

	/**
	 * The text of the key in the current locale, or the key itself when the dictionary lacks it.
	 */
	public static String lookup(String key) {
		Intl intl = getInstance();
		// A missing key, or a null dictionary, makes lookup("x") return "x".
		return intl.contains(key) ? intl.fDictionary.getString(key) : key;
	}

	public String lookup(DictKey key) {
		return key.lookup();
	}

	boolean contains(String key) {
		return key != null && fDictionary != null && fDictionary.containsKey(key);
	}

	public Locale getCurrentLocale() {
		return fLocale;
	}

	/**
	 * Makes the locale current, loads its dictionary and tells the locale change listeners.
	 */
	public void setCurrentLocale(Locale locale) {
		fLocale = locale;
		fDictionary = load(locale);
		// Listeners hear only after the new dictionary is in place, even when it failed to load,
		// so lookups in their handlers see the new state.
		fLocaleChangeDelegate.dispatch(new LocaleChangeEvent(this));
	}

	/**
	 * The locale of the available language for the country code, or the default one.
	 */
	public Locale resolveLanguage(String country) {
		for (Locale locale : LANGUAGES) {
			if (locale.getCountry().equalsIgnoreCase(country))
				return locale;
		}
		return LANGUAGES[0];
	}

	/**
	 * The country codes of the available languages.
	 */
	public String[] getAvailableCountries() {
		String[] countries = new String[LANGUAGES.length];
		for (int i = 0; i < LANGUAGES.length; i++)
			countries[i] = LANGUAGES[i].getCountry();
		return countries;
	}

	public static DecimalFormatSymbols getInstanceDecimalFormatSymbols(Locale locale) {
		return DecimalFormatSymbols.getInstance(locale);
	}

	public EventDelegate<LocaleChangeEvent> getLocaleChangeDelegate() {
		return fLocaleChangeDelegate;
	}
}
