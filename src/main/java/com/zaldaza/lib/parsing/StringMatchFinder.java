/*
 * Finds where the words of a query occur in a text, ignoring case, and returns those spots as
 * IntRange values. findOccurrences splits the query with splitQuery, which uses
 * queryWordDelimiterRegex and stops at the first word matching an ignoreWordRegexes pattern. Each
 * word is searched for both as typed and with every character that isSignificant rejects removed.
 * The hits are then sorted by start and pruned by removeOverlappingRanges. Both regex settings are
 * public fields read on each call, so they must be set before searching.
 */
package com.zaldaza.lib.parsing;

import com.zaldaza.lib.data.IntRange;
import com.zaldaza.lib.data.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class StringMatchFinder {

    /** Regular expression to split query into words. */
    public String queryWordDelimiterRegex = "";

    /** Regular expressions of queries to ignore. If a query matches an entry here, the query
     * and the remainder of the query will be ignored. */
    public List<String> ignoreWordRegexes = new LinkedList<String>();

    /**
     * Finds every instance of the query words in the haystack.
     */
    public List<IntRange> findOccurrences( String longQuery, String haystack ) {
        List<IntRange> matches = new LinkedList<IntRange>();

        // An empty haystack returns an empty list before the query is split.
        if ( StringUtil.isEmpty( haystack ) ) return matches;

        for ( String query : splitQuery( longQuery ) ) {
            StringBuilder tmp = new StringBuilder();
            for ( char c : query.toCharArray() ) {
                if ( isSignificant( c ) ) tmp.append( c );
            }
            query = query.toLowerCase();
            String cleanedQuery = tmp.toString().toLowerCase();
            String normalHaystack = haystack.toLowerCase();

            // For "o'neil", both "o'neil" and "oneil" are searched. When the two strings are
            // equal, every hit is added twice and removeOverlappingRanges deals with the
            // duplicates.
            for ( String search : Arrays.asList( query, cleanedQuery ) ) {
                if ( StringUtil.isEmpty( search ) ) continue;

                int p = -1;
                // Each search starts one past the last hit, so overlapping occurrences are found:
                // "aa" in "aaa" hits at 0 and 1.
                while ( (p = normalHaystack.indexOf( search, p + 1 )) >= 0 ) {
                    matches.add( new IntRange( p, p + search.length() ) );
                }
            }

        }
  
        //remove overlapping ranges
        return removeOverlappingRanges( matches, true );
    }

    /**
     * Splits up the query, stopping if it hits a regular expression in ignoreWordRegexes.
     */
    protected List<String> splitQuery( String query ) {
        List<String> result = new ArrayList<String>();

        // With the default empty delimiter, the query is split into single characters.
        String[] words = query.split( queryWordDelimiterRegex );
        for ( String word : words ) {
            if ( !StringUtil.isEmpty( word ) ) {
                // Check whether to ignore this word
                boolean stop = false;
                for ( String ignore : ignoreWordRegexes ) {
                    // String.matches needs the whole word to fit the pattern, not just part of it.
                    if ( word.matches( ignore ) ) {
                        stop = true;
                        break;
                    }
                }
                if ( stop ) {
                    // The ignored word and all words after it are dropped.
                    return result;
                }
                result.add( word );
            }
        }

        return result;
    }

    /**
     * Should match only character deemed significant in search.
     */
    protected boolean isSignificant( char c ) {
        return Character.isLetterOrDigit( c );
    }

    public void setQueryWordDelimeterPattern( String regex ) {
        queryWordDelimiterRegex = regex;
    }

    public void addIgnoreQueryWordPattern( String pattern ) {
        if ( !StringUtil.isEmpty( pattern ) )
            ignoreWordRegexes.add( pattern );
    }

    public static List<IntRange> removeOverlappingRanges( List<IntRange> ranges, boolean favorLarge ) {
        // The method works on a copy, so the caller's list is left unchanged. The stable sort
        // keeps ranges with equal starts in input order.
        List<IntRange> sorted = new ArrayList<IntRange>( ranges );
        Collections.sort( sorted, new RangeComparator() );

        for ( int i = 0; i < sorted.size(); i++ ) {
            IntRange current = sorted.get( i );
            for ( int j = i + 1; j < sorted.size(); j++ ) {
                IntRange compare = sorted.get( j );
                if ( current.overlap( compare ) ) {
                    // If the later range engulfs the current one, the current one is removed and
                    // index i is checked again against what now follows. Otherwise the later range
                    // is removed and j stays put.
                    if ( compare.engulfs( current ) ) {
                        sorted.remove( i );
                        i--;
                        break;
                    }
                    else {
                        sorted.remove( j );
                        j--;
                    }
                }

            }
        }

        return sorted;
    }

    /**
     * Compares only start points, so ranges with the same start tie.
     */
    private static class RangeComparator implements Comparator<IntRange> {

        public int compare( IntRange r1, IntRange r2 ) {
            int r1Min = r1.getMin();
            int r2Min = r2.getMin();
            if ( r1Min < r2Min ) {
                return -1;
            }
            else if ( r1Min == r2Min )
                return 0;
            else
                return 1;
        }
    }

}
