/*
 * Tests parameter helpers on a sample query: name and gate readers, the panel filter, fluorescence
 * and pulse checks and FCS keyword tests. It also tests parameter-type inference with its
 * unmixed-name lookup, and StatKey lookups and flags.
 */
package com.zaldaza.lib.core;

import static org.junit.jupiter.api.Assertions.*;

import com.zaldaza.lib.core.ParameterTypeUtil.ParameterType;
import com.zaldaza.lib.fcs.KeywordUtil;
import com.zaldaza.lib.fcs.ParameterUtil;
import com.zaldaza.lib.fjml.types.Keyword;
import com.zaldaza.lib.i18n.StatKey;
import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.XMLUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CoreCytometryTest {

	/**
	 * Two transformations name parameters and a third names none, while the gate uses CD8 on both
	 * dimensions.
	 */
	static final String QUERY = "<Fcml><FcmlQuery>"
			+ "<DataSet uri=\"file:/data/s1.fcs\"><Transformations>"
			+ "<T><data-type:parameter data-type:name=\"FSC-A\"/></T>"
			+ "<T><data-type:parameter data-type:name=\"Comp-PE-A :: CD4\"/></T>"
			+ "<T/></Transformations></DataSet>"
			+ "<Gate><gating:RectangleGate><gating:dimension><data-type:fcs-dimension data-type:name=\"Comp-APC-A :: CD8\"/></gating:dimension>"
			+ "<gating:dimension><data-type:fcs-dimension data-type:name=\"Comp-APC-A :: CD8\"/></gating:dimension></gating:RectangleGate></Gate>"
			+ "</FcmlQuery></Fcml>";

	/** Job 33: from a query's panel, only the stained, compensated markers not gated on are kept. */
	@Test
	void filterPanelParameters() {
		SElement fcml = new XMLUtil().stringToElement(QUERY);
		// The empty transformation adds no name.
		assertEquals(Arrays.asList("FSC-A", "Comp-PE-A :: CD4"), ParameterUtil.getParameterNames(fcml));
		// CD8 appears twice in the gate but is listed once.
		assertEquals(Arrays.asList("Comp-APC-A :: CD8"), ParameterUtil.getGateParameters(fcml));
		List<String> names = Arrays.asList("FSC-A", "SSC-H", "Time", "FITC-A", "Comp-FITC-A :: CD3", "Comp-PE-A :: CD4",
				"Comp-APC-A :: CD8", "Event Length");
		// Scatter, Time, Event Length, the plain FITC-A and the gated CD8 drop out, and stain
		// names are stripped, leaving Comp-FITC-A and Comp-PE-A.
		assertEquals(Arrays.asList("Comp-FITC-A", "Comp-PE-A"), ParameterUtil.getFilteredParameterNames(fcml, names));
		// FITC-A drops out because Comp-FITC-A is present; PE-A stays since no compensated PE-A is
		// in this list.
		assertEquals(Arrays.asList("Comp-FITC-A", "PE-A"), ParameterUtil.getFilteredParameterNames(fcml, Arrays.asList("FITC-A", "Comp-FITC-A", "PE-A", "Time")));
		// Without a query there are no names, and the result is null.
		assertNull(ParameterUtil.getParameterNames(new SElement("Fcml")));
	}

	@Test
	void parameterKinds() {
		// Scatter, time and other non-dye names are rejected, including the lower-case ssc-h.
		assertFalse(ParameterUtil.isFluorescenceParameter("FSC-A") || ParameterUtil.isFluorescenceParameter("ssc-h")
				|| ParameterUtil.isFluorescenceParameter("Time") || ParameterUtil.isFluorescenceParameter("EV")
				|| ParameterUtil.isFluorescenceParameter("*123") || ParameterUtil.isFluorescenceParameter("Drop Phase"));
		assertTrue(ParameterUtil.isFluorescenceParameter("Comp-FITC-A") && ParameterUtil.isFluorescenceParameter("*A"));
		// The suffix decides: FL1-H-A ends in -A, so it is an area and not a height, and a
		// lower-case -w still counts as width.
		assertTrue(ParameterUtil.isPulseArea("FL1-H-A") && !ParameterUtil.isPulseHeight("FL1-H-A") && ParameterUtil.isPulseWidth("FSC-w"));
		assertFalse(ParameterUtil.isPulseArea("FSC-"));
		assertEquals("Comp-PE-A", ParameterUtil.stripStainName("Comp-PE-A :: CD4"));

		// $P3N names a parameter; $P12R is a parameter keyword but not a name; $PAR and keywords
		// without $ are neither.
		assertTrue(KeywordUtil.isParameterNameKeyword(new Keyword("$P3N", "FITC-A")));
		assertTrue(KeywordUtil.isParameterKeyword(new Keyword("$P12R", "1024")));
		assertFalse(KeywordUtil.isParameterNameKeyword(new Keyword("$P12R", "1024")) || KeywordUtil.isParameterKeyword(new Keyword("$PAR", "4"))
				|| KeywordUtil.isParameterKeyword(new Keyword("P3N", "x")));
	}

	/** The type comes from the type keyword first, then the feature, the kind and the name. */
	@Test
	void inferParameterTypes() {
		assertEquals(ParameterType.RawData, infer("FITC-A", ""));
		assertEquals(ParameterType.Scatter, infer("FSC-A", ""));
		assertEquals(ParameterType.Metadata, infer("Time", ""));
		assertEquals(ParameterType.Debug, infer("Event Label", ""));
		assertEquals(ParameterType.Unmixed_Hardware, infer("Comp-PE-A", ""));
		assertEquals(ParameterType.Derived_Hardware, infer("tSNE_1", ""));
		// heliosTSNE is raw data, while tSNE_1 is derived.
		assertEquals(ParameterType.RawData, infer("heliosTSNE", ""));
		assertEquals(ParameterType.ImageDerived, infer("Size (SSC (Imaging))", ""));
		// A type keyword overrides what the name alone gives.
		assertEquals(ParameterType.RawData, infer("SSC-A", "Raw Fluorescence"));
		assertEquals(ParameterType.Metadata, infer("FSC-A", "index"));
		// Here only the feature argument says scatter.
		assertEquals(ParameterType.Scatter, ParameterTypeUtil.inferParameterType("X1", "", "scatter", "", "", Collections.<String>emptySet()));
		// Marker CD4 on B2 matches "CD4 B2" in the unmixed set, which makes it unmixed.
		assertEquals(ParameterType.Unmixed_Hardware, ParameterTypeUtil.inferParameterType("B2", "", "", "", "CD4", new HashSet<String>(Arrays.asList("CD4 B2"))));
		assertTrue(ParameterType.Debug.isDebug() && !ParameterType.Metadata.isDebug());
		assertTrue(ParameterType.Unmixed_Hardware.isRawData() && !ParameterType.Unmixed_Software.isCollected());

		Map<String, String> kw = new HashMap<String, String>();
		kw.put("BDSPECTRAL UNMIXED", "CD3,CD4,V1-A");
		// V1-A is in the spillover list, so only CD3 and CD4 come back as unmixed names.
		kw.put("SPILL", "2,V1-A,B1-A,1,0,0,1");
		// Missing keywords read as "".
		assertEquals(new HashSet<String>(Arrays.asList("CD3", "CD4")), ParameterTypeUtil.getUnmixedNames(k -> kw.getOrDefault(k, "")));
	}

	@Test
	void statKeys() {
		// Lookups accept display names, and an unknown name falls back to Count.
		assertEquals(StatKey.FreqofParent, StatKey.find("Freq. of Parent"));
		assertEquals(StatKey.FreqofTotal, StatKey.find(StatKey.FreqofTotal.lookup()));
		assertEquals(StatKey.Percentile, StatKey.find("95%ile"));
		assertEquals(StatKey.G1_MEAN, StatKey.find("G1Mean"));
		assertEquals(StatKey.Count, StatKey.find("no such stat"));
		assertTrue(StatKey.Freqof.needsAncestor() && !StatKey.Freqof.needsChannel() && StatKey.Median.needsChannel());
		assertTrue(StatKey.Percentile.needsPercentile() && !StatKey.Mean.needsPercentile());
		// A frequency of grandparent reaches two levels up.
		assertEquals(2, StatKey.FreqofGrandparent.needsDepth());
		assertEquals("MADP*", StatKey.MedianAbsoluteDeviation.getPresentationString());
	}

	/**
	 * Infers a type from a name and type keyword alone, with no feature, kind, marker or unmixed
	 * names.
	 */
	static ParameterType infer(String name, String type) {
		return ParameterTypeUtil.inferParameterType(name, type, "", "", "", Collections.<String>emptySet());
	}
}
