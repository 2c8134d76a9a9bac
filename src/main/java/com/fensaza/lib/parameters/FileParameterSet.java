package com.fensaza.lib.parameters;

import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.file.FJFileRefFactory;
import com.zaldaza.lib.xml.SElement;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Parameter set loaded from a comma-separated file; the file reference is saved as a uri so the
 * set can be rebuilt from XML.
 */
public class FileParameterSet extends ParameterSet
{
	private FJFileRef fFile;

	public FileParameterSet(String name, SElement elem)
	{
		super(name, elem);
		cleanupFilename();
		String uri = elem.getString("uri");
		try
		{
			fFile = FJFileRefFactory.make(uri);
			// The file is read again only when the element held no parameter names, so names
			// stored in the element take priority over the file contents.
			if (fParameterNames.isEmpty())
			{
				readFile();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public FileParameterSet(FJFileRef ref)
	{
		super(ref.getName());
		fFile = ref;
		cleanupFilename();
		readFile();
	}

	public FJFileRef getFileRef()
	{
		return fFile;
	}

	@Override
	protected String getElementName()
	{
		return "FileParameterSet";
	}
	@Override
	public SElement getElement()
	{
		SElement elem = super.getElement();
		elem.setString("uri", fFile.toURIString());
		return elem;
	}
	
	private void cleanupFilename()
	{
		// For example, "markers.csv" becomes the set name "markers".
		if(fName.endsWith(".csv"))
		{
			fName = fName.substring(0, fName.length() - ".csv".length());
		}
	}

	private void readFile()
	{
		BufferedReader fileReader;
		try
		{
			fileReader = new BufferedReader(new FileReader(fFile.getLocalFile()));
			// Reading starts from empty lists, so a second read replaces the earlier contents
			// instead of adding to them.
			fParameterNames.clear();
			fExtraColumns.clear();
			fExtraValues.clear();
			String line;
			while ((line = fileReader.readLine()) != null)
			{
				int colCt = 0;
				StringTokenizer tokenizer = new StringTokenizer(line, ",");
				List<String> extraValues = new ArrayList<String>();
				while (tokenizer.hasMoreTokens())
				{
					String token = tokenizer.nextToken();
					// The first column holds a gene name or a section marker; the columns after it
					// are extra data.
					if (colCt == 0)
					{
						if ("[geneset]".equals(token.toLowerCase()))
						{
							fParameterNames.clear();
							Map<String, String> attributes = new HashMap<String, String>();
							// Metadata lines are read until a [Genes] or empty line; the line
							// returned is tokenized next. Because of the continue, that line's
							// first token is then taken as column 0, so a returned [Genes] line
							// clears the names again.
							line = readMetadata(fileReader, attributes);
							String[] atts = extractAttributes(attributes, PSML.GENESETNAME, PSML.GENESETDESCRIPTION);
							if (atts[0] != null)
							{
								fName = atts[0];
							}
							if (atts[1] != null)
							{
								setDescription(atts[1]);
							}
							tokenizer = new StringTokenizer(line, ",");
							colCt = 0;
							continue;
						}
						else if ("[genes]".equals(token.toLowerCase()))
						{
							fParameterNames.clear();
						}
						else
						{
							fParameterNames.add(token);
						}
					}
					else if (fParameterNames.isEmpty())
					{
						fExtraColumns.add(token);
					}
					else
					{
						extraValues.add(token);
					}
					colCt++;
				}
				// Extra values are kept only after a header row and at least one gene exist, so
				// each value row lines up with a gene.
				if (fExtraColumns.size() > 0 && fParameterNames.size() > 0)
				{
					fExtraValues.add(extraValues);
				}
			}
			fileReader.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Reads metadata out of a parameter file, place the attributes found into a map, this function stops the first time it sees
	 * an empty line or a "[Genes]" line.
	 * 
	 * @param fileReader
	 *            the stream to be read
	 * @param attributes
	 *            a map into which to place the found attributes
	 * @return the first line following the metadata, expected to be a "[Genes]" line
	 * @throws IOException
	 */
	private String readMetadata(BufferedReader fileReader, Map<String, String> attributes) throws IOException
	{
		String line;
		while ((line = fileReader.readLine()) != null)
		{
			StringTokenizer tokenizer = new StringTokenizer(line, ",");
			// An empty line has no tokens and ends the metadata block.
			if (tokenizer.hasMoreTokens())
			{
				String attribute = tokenizer.nextToken();
				if ("[genes]".equals(attribute.toLowerCase()))
				{
					return line;
				}
				else if (tokenizer.hasMoreTokens())
				{
					String value = tokenizer.nextToken();
					attributes.put(attribute, value);
				}
				else
				{
					// A key with no value is still recorded, with a null value.
					attributes.put(attribute, null);
				}
			}
			else
			{
				return line;
			}
		}
		return line;
	}

	/**
	 * 
	 * @param allAttributes
	 *            a map describing all found attributes
	 * @param desiredAttributes
	 *            an array of attribute names whose values are requested
	 * @return an array containing the desired attributes
	 */
	private String[] extractAttributes(Map<String, String> allAttributes, String... desiredAttributes)
	{
		String[] values = new String[desiredAttributes.length];
		for (Map.Entry<String, String> entry : allAttributes.entrySet())
		{
			for (int i = 0; i < desiredAttributes.length; i++)
			{
				// Keys are compared without case, so "$genesetname" matches GENESETNAME; if
				// several keys match, the one seen last wins.
				if (desiredAttributes[i].toLowerCase().equals(entry.getKey().toLowerCase()))
				{
					values[i] = entry.getValue();
				}
			}
		}
		return values;
	}
}
