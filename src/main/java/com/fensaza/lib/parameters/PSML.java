/*
 * Constants for the parameter-set file format: bracketed section headers and $-prefixed metadata
 * keys, which FileParameterSet matches ignoring case.
 */
package com.fensaza.lib.parameters;

public interface PSML
{
	public final String SCHEMASEPERATOR = ",";
	public final String SCHEMAVERSION = "$SchemaVersion";
	public final String GENESETNAME = "$GeneSetName";
	public final String GENESETDESCRIPTION = "$GeneSetDescription";
	public final String GENESET = "[GeneSet]";
	public final String GENES = "[Genes]";
	public final String GENESETCOLLECTION = "[GeneSetCollection]";
	public final String GENESETCOLLECTIONNAME = "$GeneSetCollectionName";
	public final String GENESETCOLLECTIONDESCRIPTION = "$GeneSetCollectionDescription";
	
}
