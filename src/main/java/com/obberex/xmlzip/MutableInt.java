package com.obberex.xmlzip;

/**
 * An int that can be changed by the methods it is passed to.
 */
public class MutableInt {

	public int value;

	public MutableInt(int value) {
		this.value = value;
	}
}
