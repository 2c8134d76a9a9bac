package com.zaldaza.lib.gui.text;

import java.util.Arrays;
import java.util.HashMap;

/**
 * A compact class for matching strings that begin with a known input sequence. Also supports adding
 * new matchable strings to the match pool.
 */
public class AutocompletionMatcher {

	protected String[] matchableStrings;
	protected HashMap<String,String> lowerToMixedCaseMap = new HashMap<String,String>();

	/**
	 * Constructs a new AutocompletionMatcher with an empty set of matchable strings.
	 */
	public AutocompletionMatcher() {
		this(new String[0]);
	}

	/**
	 * Constructs a new AutocompletionMatcher with the given set of matchable strings. The new
	 * AutocompletionMatcher guards against multiple storage of the same string.
	 *
	 * @param strs The base set of matchable strings.
	 */
	public AutocompletionMatcher(String[] strs) {
		if (strs == null) {
			this.matchableStrings = new String[0];
		}
		else {
			for (int i = 0; i < strs.length; i++) {
				// The caller's array is changed in place to lower case. For duplicates that differ
				// only in case, the later one decides the displayed form.
				this.lowerToMixedCaseMap.put((strs[i]).toLowerCase(), strs[i]);
				strs[i] = (strs[i]).toLowerCase();
			}
			this.matchableStrings = this.getSortedAndUniqueStringArray(strs);
		}
	}

	/**
	 * Returns the first string that matches the input sequence, or null if no strings are matched.
	 * Strings are assumed to be sorted case insensitively.
	 *
	 * @param prefix The known input sequence.
	 *
	 * @return The first string that starts with the given input sequence.
	 */
	public synchronized String getCompletedString(String prefix) {
		if (prefix == null || prefix.equals("")) {
			return null;
		}
    // Prefixes are compared in lower case, because only lower-case strings are stored.
    prefix = prefix.toLowerCase();
		for (int i = 0; i < this.matchableStrings.length; i++) {
			// The array is sorted, so the first hit is the smallest match in sort order.
			if (this.matchableStrings[i].startsWith(prefix)) {
				return this.lowerToMixedCaseMap.get(this.matchableStrings[i]);
			}
		}
		return null;
	}

	/**
	 * Returns the string that comes next in the iteration of all strings that match the given input
	 * sequence. If there are no strings after {@code completedString} or {@code completedString} is
	 * {@code null}, then the first matchable string is returned. If there are no completed strings at
	 * all, then null is returned. This effectively makes matching strings into a circular linked
	 * list.
	 *
	 * @param prefix The known input sequence.
	 * @param completedString The currently matched string.
	 *
	 * @return The next string that starts with the given input sequence.
	 *
	 * @see #getPreviousCompletedString(String, String)
	 */
	public String getNextCompletedString(String prefix, String completedString) {
		return this.getAdjacentCompletedString(prefix, completedString, true);
	}

	/**
	 * Returns the string that comes before in the iteration of all strings that match the given input
	 * sequence. If there are no strings before {@code completedString}, then the last matchable
	 * string is returned; if {@code completedString} is {@code null}, then the first matchable string
	 * is returned. If there are no completed strings at all, then null is returned. This effectively
	 * makes matching strings into a circular linked list.
	 *
	 * @param prefix The known input sequence.
	 * @param completedString The currently matched string.
	 *
	 * @return The previous string that starts with the given input sequence.
	 *
	 * @see #getNextCompletedString(String, String)
	 */
	public String getPreviousCompletedString(String prefix,
			String completedString) {
		return this.getAdjacentCompletedString(prefix, completedString, false);
	}

	/**
	 * Returns an array of strings that match the given input sequence. The returned strings are in
	 * sorted order. If no strings match, the returned array has zero size.
	 *
	 * @param prefix The known input sequence.
	 *
	 * @return The array of strings that start with the given input sequence.
	 */
	public synchronized String[] getAllCompletedStrings(String prefix) {
		if (prefix == null || prefix.equals("")) {
			return new String[0];
		}
    prefix = prefix.toLowerCase();
		//First trim off the part without a continuous match
		int foundCount = 0;
		int index = 0;
		boolean hasBeenFound = false;
		for (int i = 0; i < this.matchableStrings.length; i++) {
			if (this.matchableStrings[i].startsWith(prefix)) {
				foundCount++;
				hasBeenFound = true;
			}
			else if (hasBeenFound) {
				break;
			}
		}

		String[] matchingStrings = new String[foundCount];
		hasBeenFound = false;
		for (int i = 0; i < this.matchableStrings.length; i++) {
			if (this.matchableStrings[i].startsWith(prefix)) {
				matchingStrings[index++] = this.lowerToMixedCaseMap.get(this.matchableStrings[i]);
				hasBeenFound = true;
			}
			else if (hasBeenFound) {
				break;
			}
		}
		return matchingStrings;
	}

	/**
	 * Appends {@code matchableString} to the matchable string set if it is not already there.
	 *
	 * @param matchableString The additional string for which to match.
	 */
	public synchronized void addMatchableString(String matchableString) {
		if (matchableString == null || matchableString.length() == 0) {
			return;
		}
		if (this.matchableStrings.length == 0) {
			this.lowerToMixedCaseMap.put(matchableString.toLowerCase(), matchableString);
			this.matchableStrings = new String[] { matchableString.toLowerCase() };
		}
		else if (Arrays.binarySearch(this.matchableStrings, matchableString.toLowerCase()) < 0) {
			String[] newMatchableStrings = Arrays.copyOf(this.matchableStrings, this.matchableStrings.length + 1);
			newMatchableStrings[newMatchableStrings.length - 1] = matchableString.toLowerCase();
			this.lowerToMixedCaseMap.put(matchableString.toLowerCase(), matchableString);
			Arrays.sort(newMatchableStrings);
			this.matchableStrings = newMatchableStrings;
		}
	}

	/**
	 * Appends {@code otherStrs} to the matchable string set. Only adds those strings that aren't
	 * already in the matchable string set.
	 *
	 * @param otherStrs The array of additional matchable strings.
	 */
	public synchronized void addMatchableStrings(String[] otherStrs) {
		if (otherStrs == null || otherStrs.length == 0) {
			return;
		}
		if (this.matchableStrings.length == 0) {
			for (int i = 0; i < otherStrs.length; i++) {
				this.lowerToMixedCaseMap.put(otherStrs[i].toLowerCase(), otherStrs[i]);
				// The caller's array is lowered in place here too.
				otherStrs[i] = otherStrs[i].toLowerCase();
			}
			this.matchableStrings = this.getSortedAndUniqueStringArray(otherStrs);
		}
		else {
			String[] combinedStringArray = new String[this.matchableStrings.length + otherStrs.length];
			System.arraycopy(this.matchableStrings, 0, combinedStringArray, 0,
					this.matchableStrings.length);
			for (int i = 0; i < otherStrs.length; i++) {
				this.lowerToMixedCaseMap.put(otherStrs[i].toLowerCase(), otherStrs[i]);
				otherStrs[i] = otherStrs[i].toLowerCase();
			}
			System.arraycopy(otherStrs, 0, combinedStringArray,
					this.matchableStrings.length, otherStrs.length);
			this.matchableStrings = this.getSortedAndUniqueStringArray(combinedStringArray);
		}
	}

	/**
	 * Returns the currently matchable strings in an alphabetically sorted order.
	 *
	 * @return The available matchable strings.
	 */
	public synchronized String[] getMatchableStrings() {
		String[] matchableStringsCopy = new String[this.matchableStrings.length];
		for (int i = 0; i < this.matchableStrings.length; i++) {
			matchableStringsCopy[i] = this.lowerToMixedCaseMap.get(this.matchableStrings[i]);
		}
		return matchableStringsCopy;
	}

	/**
	 * Returns whether {@code soughtString} is in the matchable string set (case insensitively).
	 *
	 * @param soughtString The string to find.
	 *
	 * @return Whether {@code soughtString} is in the matchable string set.
	 */
	public synchronized boolean hasMatchableString(String soughtString) {
		//Only lower case in list, so convert to test case-insensitively
		soughtString = soughtString.toLowerCase();

		for (int i=0; i < this.matchableStrings.length; i++) {
			if (this.matchableStrings[i].equals(soughtString)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears the matchable string set, resulting in an AutocompletionMatcher with no matchable
	 * strings.
	 */
	public synchronized void removeAllMatchableStrings() {
		this.matchableStrings = new String[0];
		this.lowerToMixedCaseMap.clear();
	}

	/**
	 * If {@code matchableString} is in the set of strings available for matching, it is removed.
	 *
	 * @param matchableString The string to remove from the pool of matchable strings.
	 */
	public synchronized void removeMatchableString(String matchableString) {
		if (matchableString == null || matchableString.length() == 0) {
			return;
		}
		matchableString = matchableString.toLowerCase();
		int pos;
		if ((pos = Arrays.binarySearch(this.matchableStrings, matchableString)) >= 0) {
			String[] newMatchableStrings = new String[this.matchableStrings.length - 1];
			System.arraycopy(this.matchableStrings, 0, newMatchableStrings, 0, pos);
			// pos is always below the length here, so the tail copy always runs; for the last
			// element it copies zero items.
			if (pos != this.matchableStrings.length) {
				System.arraycopy(this.matchableStrings, pos + 1, newMatchableStrings, pos,
						this.matchableStrings.length - pos - 1);
			}
			this.matchableStrings = newMatchableStrings;

			this.lowerToMixedCaseMap.remove(matchableString);
		}
	}

	/**
	 * Removes all strings in {@code removedMatchableStrings} from the pool of strings available for
	 * matching.
	 *
	 * @param removedMatchableStrings The array of strings to remove from the set of matchable strings.
	 */
	public synchronized void removeMatchableStrings(String[] removedMatchableStrings) {
		// Sorting and deduplicating also drops null and empty entries. The array is sorted again
		// after lowering case, so the break on result < 0 below sees the lowered order.
		removedMatchableStrings = this.getSortedAndUniqueStringArray(removedMatchableStrings);
		for (int i = 0; i < removedMatchableStrings.length; i++) {
			removedMatchableStrings[i] = removedMatchableStrings[i].toLowerCase();
		}
		removedMatchableStrings = this.getSortedAndUniqueStringArray(removedMatchableStrings);
		int taggedForRemovalCount = 0;
		int result;
		for (int i = 0; i < this.matchableStrings.length; i++) {
			for (int j = 0; j < removedMatchableStrings.length; j++) {
				// Both arrays are sorted, so once the stored string sorts before the current
				// removal entry, no later entry can match it.
				if ((result = this.matchableStrings[i].compareTo(removedMatchableStrings[j])) == 0) {
					taggedForRemovalCount++;
					break;
				}
				else if (result < 0) {
					break;
				}
			}
		}
		if (taggedForRemovalCount == 0) {
			return;
		}

		// The size is taken from the count made in the first pass; the second pass must skip
		// exactly the same strings.
		String[] newMatchableStrings = new String[this.matchableStrings.length - taggedForRemovalCount];
		int index = 0;
		strings: for (int i = 0; i < this.matchableStrings.length; i++) {
			for (int j = 0; j < removedMatchableStrings.length; j++) {
				if ((result = this.matchableStrings[i].compareTo(removedMatchableStrings[j])) == 0) {
					this.lowerToMixedCaseMap.remove(this.matchableStrings[i]);
					continue strings;
				}
				else if (result < 0) {
					break;
				}
			}
			newMatchableStrings[index++] = this.matchableStrings[i];
		}
		this.matchableStrings = newMatchableStrings;
	}

	/**
	 * Replaces the matchable string set with {@code matchableStrings}.
	 *
	 * @param matchableStrings The new complete array of strings to match against.
	 */
	public synchronized void setMatchableStrings(String[] matchableStrings) {
		this.lowerToMixedCaseMap.clear();
		if (matchableStrings == null) {
			this.matchableStrings = new String[0];
		}
		else {
			for (int i = 0; i < matchableStrings.length; i++) {
				// The map is cleared first, so it holds only the new set; the argument array is
				// lowered in place.
				this.lowerToMixedCaseMap.put(matchableStrings[i].toLowerCase(), matchableStrings[i]);
				matchableStrings[i] = (matchableStrings[i]).toLowerCase();
			}
			this.matchableStrings = this.getSortedAndUniqueStringArray(matchableStrings);
		}
	}

	/**
	 * Shared implementation of {@link #getNextCompletedString(String, String)} and
	 * {@link #getPreviousCompletedString(String, String)}.
	 */
	protected synchronized String getAdjacentCompletedString(String prefix, String completedString,
			boolean isNext) {
		if (prefix == null || prefix.equals("")) {
			return null;
		}
		prefix = prefix.toLowerCase();
		// With no current string, or one that no longer fits the prefix, the first match is
		// returned.
		if (completedString == null || !completedString.toLowerCase().startsWith(prefix)) {
			return this.getCompletedString(prefix);
		}
		int index;
		String firstMatchingString = null;
		boolean wasLocated = false;
		for (int i = 0; i < this.matchableStrings.length; i++) {
			// For the previous-direction search the array is walked from the end, so the same loop
			// covers both directions.
			index = (isNext ? i : this.matchableStrings.length - 1 - i);
			if (wasLocated) {
				//Then we've already hit the word, so check beyond it
				if (this.matchableStrings[index].startsWith(prefix)) {
					return this.lowerToMixedCaseMap.get(this.matchableStrings[index]);
				}
				else {
					//If it passes the final condition, that means the string is lexigraphically after the
					//matching prefix. Therefore, we've reached the end or beginning of matching values, as
					//applicable, and we must return either the first matching string (if there is another)
					//or the previous finally-located word (we've reached the end of the list).
					return (firstMatchingString != null ? firstMatchingString : completedString);
				}
			}

			if (this.matchableStrings[index].equals(completedString.toLowerCase())) {
				wasLocated = true;
			}
			else if (this.matchableStrings[index].startsWith(prefix)) {
				if (firstMatchingString == null) {
					firstMatchingString = this.lowerToMixedCaseMap.get(this.matchableStrings[index]);
				}
			}

		}
		// When the current string is the last stored entry in the walk direction, the loop ends
		// before any check past it, so the wrap-around is done here.
		if (wasLocated) {
			return (firstMatchingString != null ? firstMatchingString : completedString);
		}
		return null;
	}

	/**
	 * Returns a sorted array that contains all unique, non-empty strings from {@code stringArray}.
	 *
	 * @param stringArray The array to sort and deduplicate.
	 *
	 * @return An array of sorted, and unique strings.
	 */
	protected String[] getSortedAndUniqueStringArray(String[] stringArray) {
		if (stringArray == null) {
			return new String[0];
		}
		int index;
		int offset;
		String[] sortedStringArray;
		int taggedForRemovalCount = 0;
		for (int i = 0; i < stringArray.length; i++) {
			if (stringArray[i] == null || stringArray[i].equals("")) {
				taggedForRemovalCount++;
			}
		}
		if (taggedForRemovalCount > 0) {
			sortedStringArray = new String[stringArray.length - taggedForRemovalCount];
			index = 0;
			for (int i = 0; i < stringArray.length; i++) {
				if (stringArray[i] != null && !stringArray[i].equals("")) {
					sortedStringArray[index++] = stringArray[i];
				}
			}
		}
		else {
			sortedStringArray = stringArray;
		}
		// Sorts in place, so when nothing is filtered out the caller's array itself is reordered
		// and returned.
		Arrays.sort(sortedStringArray);
		taggedForRemovalCount = 0;
		for (int i = 0; i < sortedStringArray.length; i++) {
			offset = 1;
			// Counts each extra copy inside a run of equal strings; i moves along the run so every
			// copy is counted once.
			while (i + offset < sortedStringArray.length &&
					sortedStringArray[i].equals(sortedStringArray[i + offset])) {
				taggedForRemovalCount++;
				i++;
			}
		}
		if (taggedForRemovalCount == 0) {
			return sortedStringArray;
		}
		String[] uniqueStringArray = new String[sortedStringArray.length - taggedForRemovalCount];
		index = 0;
		for (int i = 0; i < sortedStringArray.length; i++) {
			offset = 1;
			uniqueStringArray[index++] = sortedStringArray[i];
			while (i + offset < sortedStringArray.length &&
					sortedStringArray[i].equals(sortedStringArray[i + offset])) {
				i++;
			}
		}
		return uniqueStringArray;
	}

}
