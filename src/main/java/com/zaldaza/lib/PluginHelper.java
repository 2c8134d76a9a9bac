/*
 * Static helpers for an external population plugin that reads an FCML or workspace tree of
 * SElement nodes and writes requests back into ExternalAlgorithmResults. Query readers pull the
 * ExternalPopNode, the DataSet uri and the event counts out of FcmlQuery. Builders create
 * DerivedParameter and rectangle gate elements. collectStats walks the whole sample tree into maps
 * keyed by sample name, population path and statistic name. createClusterDerivedParameters merges
 * the plugin's CSV output with the exported sample CSV into one row per event, then registers the
 * merged file through createClusterParameter; no state is shared between calls.
 */
package com.zaldaza.lib;

import com.zaldaza.lib.core.ExternalAlgorithmResults;
import com.zaldaza.lib.core.ExternalPopulationAlgorithmInterface;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.fcs.ParameterUtil;
import com.zaldaza.lib.parsing.ParseUtil;
import com.zaldaza.lib.xml.SElement;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class PluginHelper {
	
	// get the ExternalPopNode element
	public static SElement getExternalPopNodeElement(SElement fcmlElem) {
		// Returns null when FcmlQuery is absent, and callers treat that null as meaning no
		// external node is present.
		SElement fcmlQuery = fcmlElem.getChild("FcmlQuery");
		if( fcmlQuery == null ) {
			return null;
		}
		return fcmlQuery.getChild("ExternalPopNode");
	}
	
	// get the child element of ExternalPopNode
	public static SElement getPluginElement( SElement fcmlElem, ExternalPopulationAlgorithmInterface algorithm ) {
		SElement elem = getExternalPopNodeElement( fcmlElem );
		if( elem == null ) {
			return null;
		}
		// The plugin's own settings live in a child element named after algorithm.getName().
		return elem.getChild( algorithm.getName() );
	}
	
	public static int getNumExportedEvents( SElement fcmlElem ) {
		SElement elem = getExternalPopNodeElement( fcmlElem );
		// A return of -1 means there is no ExternalPopNode; in the CSV merge this value bounds the
		// padding, so -1 means no padding rows are written.
		return elem == null ? -1 : elem.getInt("exportedEvents");
	}
	
	public static int getNumTotalEvents( SElement fcmlElem ) {
		SElement elem = getExternalPopNodeElement( fcmlElem );
		return elem == null ? -1 : elem.getInt("numEvents");
	}
	
	// get the sample file name
	public static String getSampleName(SElement fcmlElem) {
		String uriStr = getSampleURI( fcmlElem );
		// Strips both forward and back separators, so "file:/data/x.fcs" gives "x.fcs". index > 0
		// leaves a name whose only separator is at position 0 unchanged, and a missing DataSet
		// gives "".
		int index = uriStr.lastIndexOf("/");
		if( index > 0 ) {
			uriStr = uriStr.substring( index + 1 );
		}
		index = uriStr.lastIndexOf("\\");
		if( index > 0 ) {
			uriStr = uriStr.substring( index + 1 );
		}
		return uriStr;
	}
	
	public static String getSampleURI( SElement fcmlElem ) {
		// Returns "" rather than null on a missing element, so getSampleName can call lastIndexOf
		// without a null check.
		SElement fcmlQuery = fcmlElem.getChild("FcmlQuery");
		if( fcmlQuery == null ) {
			return "";
		}
		SElement dataset = fcmlQuery.getChild("DataSet");
		if( dataset == null ) {
			return "";
		}
		return dataset.getString("uri");
	}
	
	public static List<String> getParameterNames(SElement fcmlElem) {
		return ParameterUtil.getParameterNames( fcmlElem );
	}
	
	public static void importExternalParameter( ExternalAlgorithmResults algorithmResults, String popName, String path, File clrFile ) {
		// Nothing is computed here; the element is a request for the host, carrying the absolute
		// file path.
		SElement dpElement = new SElement( "DerivedParameter" );
		dpElement.setString( "type", "importExternalParameter" );
		dpElement.setString( "path", path );
		dpElement.setString( "popname", popName );
		dpElement.setString("file", clrFile.getAbsolutePath());
		algorithmResults.addQueryElement(dpElement);
	}
	
	public static void createClusterParameter( ExternalAlgorithmResults algorithmResults, String popName, File csvFile ) {
		SElement dpElement = new SElement( "DerivedParameter" );
		dpElement.setString("type", "createClusterParameter");
		dpElement.setString("popname", popName);
		dpElement.setString("file", csvFile.getAbsolutePath());
		algorithmResults.addQueryElement(dpElement);
	}
	
	public static void createClusterDerivedParameters( SElement fcmlElem, ExternalAlgorithmResults algorithmResults, String pluginName,
			File pluginCSVFile, File origSampleCSVFile, double noVal ) {
		try {
			// The merged file is written beside the plugin CSV. A null result (missing input file,
			// FCS export or no ExternalPopNode) registers nothing, and an IOException is only
			// printed.
			File finalCsvFile = generateDerivedParameterCSVFile(fcmlElem, algorithmResults, pluginCSVFile, origSampleCSVFile, pluginName, pluginCSVFile.getParentFile().getAbsolutePath(), noVal);
			if (finalCsvFile != null) {
				createClusterParameter(algorithmResults, pluginName, finalCsvFile);
			}
		} catch ( IOException e) {
    		e.printStackTrace();
		}
	}
	
	public static SElement findServerElement( SElement workspaceElement, String url ) {
		SElement serversElem = workspaceElement.getChild("Servers");
		if( serversElem == null ) {
			return null;
		}
		// A server matches on either serverURL or name; the first match wins and is returned as a
		// new SElement built from it.
		for( SElement serverElem : serversElem.getChildren("Server") ) {
			if( url.equals( serverElem.getString("serverURL")) || url.equals(serverElem.getString("name")) ) {
				return new SElement(serverElem);
			}
		}
		
		return null;
	}
	
	/**
	 * Climbs parents until a Sample element and fills the three preset slots: 0 is the SampleNode
	 * name, 1 is the population path, and 2 is the statistic "id/name", or just the name when id
	 * is empty.
	 */
	private static void getPopulationPath( SElement elem, List<String> pathInfo ) {
		StringWriter writer = new StringWriter();
		List<String> paths = new ArrayList<String>();
		
		SElement e = elem;
		while( !"Sample".equals( e.getName() ) ) {
			if( "SampleNode".equals( e.getName() ) ) {
				pathInfo.set( 0, e.getString("name") );
			} else if( "Population".equals( e.getName() ) ) {
				paths.add( e.getString("name") );
			} else if( "Statistic".equals( e.getName() ) ) {
				String id = e.getString("id");
				if( !id.isEmpty() ) {
					id = id + "/";
				}
				pathInfo.set( 2, id + e.getString("name") );
			}
			e = e.getParentSElement();
		}
		// Names were gathered from leaf to root, so the loop runs backwards: Population A under B
		// gives paths [A,B], which becomes "/B/A" and then "B/A".
		for(int i = paths.size()-1;; i--) {
			if( i < 0 ) {
				break;
			}
			writer.append("/").append( paths.get(i) );
		}
		
		String path = writer.toString();
		if( path.startsWith("/") ) {
			path = path.substring(1);
		}
		pathInfo.set( 1, path );
	}
	
	/**
	 * The total comes from the $TOT keyword under the SampleNode's parent; the first $TOT wins,
	 * and -1 means no parent, no Keywords or no keyword.
	 */
	private static double getSampleTotal( SElement sampleNodeElem ) {
		SElement elem = sampleNodeElem.getParentSElement();
		if( elem == null ) {
			return -1;
		}
		elem = elem.getChild("Keywords");
		if( elem == null ) {
			return -1;
		}
		for( SElement e : elem.getChildren("Keyword") ) {
			if( !"$TOT".equals( e.getString("name")) ) {
				continue;
			}
			return e.getDouble("value", -1.0);
		}
		return -1;
	}
	
	public static Map<String, Map<String, Map<String, Double>>> collectStats( SElement workspaceElement ) {
		SElement samples = workspaceElement.getChild("SampleList");
		Map<String, Map<String, Map<String, Double>>> fcsMap = new HashMap<String, Map<String, Map<String, Double>>>();
		// With no SampleList the result is an empty map, never null.
		if( samples == null ) {
			return fcsMap;

		}
		
		collectStats( fcsMap, samples );
		return fcsMap;
	}
	
	/**
	 * Each Population, SampleNode or Statistic gives one entry fcsMap[sample][path][stat]. The
	 * value is $TOT for a SampleNode, value for a Statistic and count for a Population. A repeated
	 * key is overwritten by the later visit, and recursion descends into every child whatever its
	 * type.
	 */
	public static void collectStats( Map<String, Map<String, Map<String, Double>>> fcsMap, SElement elem ) {
		if( "Population".equals( elem.getName() ) || "SampleNode".equals( elem.getName() ) 
				|| "Statistic".equals( elem.getName() ) ) {
			List<String> pathInfo = new ArrayList<String>();
			pathInfo.add("");
			pathInfo.add("");
			pathInfo.add("");
			getPopulationPath( elem, pathInfo );
			
			String fcsName = pathInfo.get( 0 );
			String pathName = pathInfo.get( 1 );
			String statName = pathInfo.get( 2 );
			double value = -1;
			if( "SampleNode".equals( elem.getName() ) ) {
				value = getSampleTotal( elem );
			} else if( "Statistic".equals( elem.getName() ) ) {
				value = elem.getDouble("value");
			} else {
				value = elem.getDouble("count");
			}
			
			Map<String, Map<String, Double>> pathMap = fcsMap.get( fcsName );
			if( pathMap == null ) {
				pathMap = new HashMap<String, Map<String, Double>>();
				fcsMap.put( fcsName, pathMap );
			}
			
			Map<String, Double> statMap = pathMap.get( pathName );
			if( statMap == null ) {
				statMap = new HashMap<String, Double>();
				pathMap.put( pathName, statMap );
			}
			
			// Populations and SampleNodes have no statistic name, so their value is stored as
			// "Count"; a SampleNode's total lands under path "".
			if( statName.isEmpty() ) {
				statName = "Count";
			}
			statMap.put( statName, value );
		}
		
		for( SElement e : elem.getChildren() ) {
			collectStats(fcsMap, e);
		}
	}
	
	public static String getWorkspaceName( SElement workspaceElement ) {
		// An empty name becomes "Unknown"; the separators are then stripped as in getSampleName.
		String wspName = workspaceElement.getString("nonAutoSaveFileName");
		if( wspName.isEmpty() ) {
			wspName = "Unknown";
		}
		// cut off path leaving only filename
		int index = wspName.lastIndexOf("/");
		if( index > 0 ) {
			wspName = wspName.substring( index + 1 );
		}
		index = wspName.lastIndexOf("\\");
		if( index > 0 ) {
			wspName = wspName.substring( index + 1 );
		}
		
		return wspName;
	}
	
	public static File getWorkspaceAnalysisFolder( SElement workspaceElement ) {
		// The name is parsed as a file URI. A bad URI or a URI that File cannot accept ends in
		// null, as does a parent folder that does not exist.
		String fileURI = workspaceElement.getString("nonAutoSaveFileName");
		try {
			URI uri = new URI( fileURI );
			File file = new File( uri );
			File parent = file.getParentFile();
			if( !parent.exists() ) {
				return null;
			}
			return parent;
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	public static SElement createRectGate( String popName, String paramX, double minX, double maxX, String paramY, double minY, double maxY ) {
        // Convenience overload that always builds an ordinary gate, never a NOT gate.
        return createRectGate( popName, paramX, minX, maxX, paramY, minY, maxY, false );
    }
	
	public static SElement createRectGate( String popName, String paramX, double minX, double maxX, String paramY, double minY, double maxY, boolean createNotGate ) {
        SElement rectGateElem = new SElement("gating:RectangleGate");
        rectGateElem.setString("gating:id", popName);
        // eventsInside is written only for a NOT gate, so ordinary gates carry no such attribute.
        if( createNotGate ) {
            rectGateElem.setBool("eventsInside", false);
        }
        SElement dimElem = new SElement("gating:dimension");
        dimElem.setDouble("gating:min", minX);
        dimElem.setDouble("gating:max", maxX);
        rectGateElem.addContent(dimElem);
        
        SElement fcsDimElem = new SElement("data-type:fcs-dimension");
        fcsDimElem.setString("data-type:name", paramX);
        dimElem.addContent(fcsDimElem);
        
        // A null or empty paramY leaves a one-dimensional range gate on paramX alone.
        if (paramY != null && !paramY.isEmpty()) {
	        dimElem = new SElement("gating:dimension");
	        dimElem.setDouble("gating:min", minY);
	        dimElem.setDouble("gating:max", maxY);
	    	rectGateElem.addContent(dimElem);
		        
	        fcsDimElem = new SElement("data-type:fcs-dimension");
	        fcsDimElem.setString("data-type:name", paramY);
	        dimElem.addContent(fcsDimElem);
        }
        return rectGateElem;
    }
	
    private static File generateDerivedParameterCSVFile( SElement fcmlElem, ExternalAlgorithmResults algorithmResults, 
    		File pluginCSVFile, File sampleCSVFile, String pluginName, String outputFolder, double noVal ) throws IOException {
            if( !pluginCSVFile.exists() || !sampleCSVFile.exists() ) {
                return null;
            }
            
            // Merging needs the exported CSV, so an FCS export sets an error message and stops.
            if (sampleCSVFile.getName().endsWith(".fcs")) {
            	algorithmResults.setErrorMessage("The Population Plugin must specify CSV for the useExportType to create cluster parameters.");
            	return null;
            }
            
            SElement externalPopNodeElement = getExternalPopNodeElement(fcmlElem);
            if (externalPopNodeElement == null) {
	            return null;
            }
            
          
            int numEvents = getNumTotalEvents(fcmlElem);
            
            
            // The sample header is scanned for a column containing "EventNumberDP"; the last match
            // wins, and the index stays -1 if none matches.
            BufferedReader sampleCSVFileReader = new BufferedReader(new FileReader(sampleCSVFile));
            String sampleCSVLine = sampleCSVFileReader.readLine();
            int eventNumColumnIndex = -1;
            
            int colCt = 0;
            StringTokenizer tokenizer = new StringTokenizer(sampleCSVLine, ",");
            while (tokenizer.hasMoreTokens()) {
        		String token = tokenizer.nextToken();
        		if (token.contains("EventNumberDP")) {
        			eventNumColumnIndex = colCt;
        		}
        		colCt++;
        	}
            
            // The plugin header sets the padding width: one noVal per plugin column plus one for
            // the event number column. Two plugin columns with noVal 0.0 give "0.0,0.0,0.0\n".
            BufferedReader pluginCSVFileReader = new BufferedReader(new FileReader(pluginCSVFile));
            String pluginCSVLine = pluginCSVFileReader.readLine();
            colCt = 0;
            tokenizer = new StringTokenizer(pluginCSVLine, ",");
            // row written for events missing from the export, filled with noVal
            String noEventLine = "" + noVal + ",";
            while (tokenizer.hasMoreTokens()) {
            	noEventLine += noVal + ",";
        		tokenizer.nextToken();
        		colCt++;
        	}
            
            if (noEventLine.endsWith(",")) {
            	noEventLine = noEventLine.substring(0, noEventLine.length() - 1);
            }
            noEventLine += "\n";
            
            // The last path element is dropped and the rest joined with trailing dots, so [A,B,C]
            // gives "A.B."; a single element is kept, giving "A.".
            String pathString = externalPopNodeElement.getString("path");
            List<String> paths = StringUtil.stringToPath(pathString);
            paths = new ArrayList<String>(paths);
            if (paths.size() > 1) {
            	paths.remove(paths.size() -1);
            }
            pathString = "";
            for (String p: paths) {
            	pathString = pathString + p + ".";
            }
            
            String sampleName = getSampleName(fcmlElem);
            if (sampleName.endsWith(".fcs")) {
            	sampleName = sampleName.substring(0, sampleName.length() - ".fcs".length());
            }
            if (sampleName.endsWith(".csv")) {
            	sampleName = sampleName.substring(0, sampleName.length() - ".csv".length());
            }
            
            // For example "A.B." and sample "s1.fcs" give "A.B.s1.EPA.csv".
            String outFileName = pathString + sampleName + ".EPA" + ".csv";
            File outFile = new File(outputFolder, outFileName);
            Writer output;
            output = new BufferedWriter(new FileWriter(outFile));
            int ct = 0;
            int eventNum = 0;
            // The output header prefixes the plugin header with EventNumberDP, matching the event
            // number written at the start of each data row.
            output.write("EventNumberDP," + pluginCSVLine + "\n");
            // The two files are read in lockstep, row for row, and merging stops at the end of the
            // shorter one.
            while( (sampleCSVLine = sampleCSVFileReader.readLine()) != null && (pluginCSVLine = pluginCSVFileReader.readLine()) != null) {
            	tokenizer = new StringTokenizer(sampleCSVLine, ",");
            	colCt = 0;
            	String line = "";
            	while (tokenizer.hasMoreTokens()) {
            		String token = tokenizer.nextToken();
            		if (colCt == eventNumColumnIndex) {
            			eventNum = (int) ParseUtil.getDouble(token);
            			line += eventNum + ",";
            		}
            		colCt++;
            	}
            	// A negative event number ends the merge; the remaining rows are then filled by
            	// the tail padding.
            	if (eventNum < 0) {
            		break;
            	}
            	
            	// Event numbers are treated as 1-based: with ct 3 and eventNum 7, rows for events
            	// 4, 5 and 6 are padded before event 7 is written, leaving ct at 7. Padding never
            	// goes past numEvents.
            	while (ct < eventNum -1 && ct < numEvents) {
            		output.write(noEventLine);
            		ct++;
            	}
            	
            	line += pluginCSVLine;
            	output.write( line );
            	output.write("\n");
            	ct++;
            }
            // Pads the tail up to numEvents, so the output has one row per event when the event
            // numbers stay in range; a numEvents of -1 adds nothing.
            while (ct < numEvents) {
        		output.write(noEventLine);
        		ct++;
        	}
            pluginCSVFileReader.close();
            sampleCSVFileReader.close();
            output.close();
            return outFile;
       
    }
}
