package com.zaldaza.lib.collections;

/**
 * An object whose values can be read and written by string key (scripts see them as properties).
 */
public interface StringIndexed
{
	/**
	 * @return the value under the key, or null when there is none
	 */
	Object get(String key);

	/**
	 * @return true when the key was taken; false leaves the write to the object's own members
	 */
	boolean set(String key, Object value);
}
