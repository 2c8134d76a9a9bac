/*
 * Builds path strings as prefix + index padded to indexSequenceLength + suffix. getPaths calls
 * createFilePath for each index in the range, and createFilePath pads with the current
 * paddingChar, so setPaddingCharacter only affects paths made after it is called.
 */
package com.zaldaza.lib.file;

import com.zaldaza.lib.data.StringUtil;

/** Represents a single file sequence and provides methods to generate valid path names.
 * <br />
 * &nbsp;pathPrefix + zeroPaddedIndex + pathSuffix
 * */
public class FileSequence
{
	private String pathPrefix;
	private String pathSuffix;
	private int startIndex;
	private int endIndex;
	private int indexSequenceLength;
	private char paddingChar = '0';
	
	public FileSequence(String prefix, String suffix, int startIndex, int endIndex, int indexSequenceLength)
	{
		pathPrefix = prefix;
		pathSuffix = suffix;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.indexSequenceLength = indexSequenceLength;
	}

	public void setPaddingCharacter(char paddingCharacter)
	{
		paddingChar = paddingCharacter;
	}
	
	/**
	 * The range includes both ends: start 1, end 3 gives three paths. An end one below start gives
	 * an empty array, and any lower end makes the array size negative and throws.
	 */
	public String[] getPaths()
	{
		int cnt = endIndex - startIndex + 1;
		String[] paths = new String[cnt];
		for (int i = 0; i < cnt; i++)
		{
			int index = startIndex + i;
			paths[i] = createFilePath(index);
		}
		return paths;
	}

	public String createFilePath(int index)
	{
		String indexSequence = StringUtil.lpad(String.valueOf(index), String.valueOf(paddingChar), indexSequenceLength);
		return pathPrefix + indexSequence + pathSuffix;
	}
}
