/*
 * Collects file-name extension and suffix constants in one place. Interface fields are implicitly
 * public static final. Each *_SUFFIX is the matching extension with a leading dot, e.g.
 * WORKSPACE_SUFFIX is ".wsp". Both forms exist because some callers need the bare extension and
 * others need the dotted suffix.
 */
package com.zaldaza.lib.fjml.types;

public interface FileTypes
{
	String WORKSPACE_EXTENSION = "wsp";
	String WORKSPACE_SUFFIX = "." + WORKSPACE_EXTENSION;
	String XML_EXTENSION = "xml";
	String XML_SUFFIX = "." + XML_EXTENSION;
	
	String EXCEL_EXTENSION = "xls";
	String EXCEL_SUFFIX = "." + EXCEL_EXTENSION;
	
	String TEMPLATE_EXTENSION = "wspt";
	String TEMPLATE_SUFFIX = "." + TEMPLATE_EXTENSION;
	String MATRIX_EXTENSION = "mtx";
	String MATRIX_SUFFIX = "." + MATRIX_EXTENSION;
	String FCS_EXTENSION = "fcs";
	String FCS_SUFFIX = "." + FCS_EXTENSION;
	String LMD_EXTENSION = "lmd";
	String LMD_SUFFIX = "." + LMD_EXTENSION;
	String ZIP_EXTENSION = "zip";
	String ZIP_SUFFIX = "." + ZIP_EXTENSION;
	String PREFS_EXTENSION = "prefs";
	String PREFS_SUFFIX = "." + PREFS_EXTENSION;
	String ACS_EXTENSION = "acs";
	String ACS_SUFFIX = "." + ACS_EXTENSION;
	String JO_EXTENSION = "jo";
	String JO_SUFFIX = "." + JO_EXTENSION;
	String JOT_EXTENSION = "jot";
	String JOT_SUFFIX = "." + JOT_EXTENSION;
	String CSV_EXTENSION = "csv";
	String CSV_SUFFIX = "." + CSV_EXTENSION;
	String TSV_EXTENSION = "tsv";
	String TSV_SUFFIX = "." + TSV_EXTENSION;
	String CLR_EXTENSION = "clr";
	String CLR_SUFFIX = "." + CLR_EXTENSION;
	String MQD_EXTENSION = "mqd";
	String MQD_SUFFIX = "." + MQD_EXTENSION;
	String VIRTUAL_EXTENSION = "virtual";
	String VIRTUAL_SUFFIX = "." + VIRTUAL_EXTENSION;
	
	String TXT_EXTENSION = "txt";
	String TXT_SUFFIX = "." + TXT_EXTENSION;
	String PDF_EXTENSION = "pdf";
	String PDF_SUFFIX = "." + PDF_EXTENSION;
	String PPT_EXTENSION = "ppt";
	String PPT_SUFFIX = "." + PPT_EXTENSION;
	String PPTX_EXTENSION = "pptx";
	String PPTX_SUFFIX = "." + PPTX_EXTENSION;
	
	String HTML_EXTENSION = "html";
	String HTML_SUFFIX = "." + HTML_EXTENSION;

	/**
	 * These suffixes have no separate extension constant.
	 */
	String WEBLOC_SUFFIX = ".webloc";
	String URL_SUFFIX = ".url";

	String GIF_SUFFIX = ".gif";

	String FLOJO_SUFFIX = ".flojo";
	
	String LNK_EXTENSION = "lnk";
	String LNK_SUFFIX = "." + LNK_EXTENSION;
	
	/**
	 * Unlike the other *_EXTENSION constants, this value already includes the leading dot, so
	 * adding another dot would double it.
	 */
	String SCRIPT_EXTENSION = ".fjs";
}
