/*
 * Spells out an int in English words, built from blocks of three digits (billion, million,
 * thousand, units) that are joined with commas. Ordinal words are made by rewriting the ending of
 * the cardinal form. createOrdinalNumber depends on createCardinalNumber, which names each block
 * through getThreeNumberBlock and getTwoNumberBlock using the two name tables.
 */
package com.zaldaza.lib.numeric;

public class NamedNumberCreator
{
	private NamedNumberCreator(){}
	
	public static String createOrdinalNumber(int n)
	{
		String cardinal = createCardinalNumber(n);
		// Only the last word is rewritten, so 21 becomes "twenty-first" and 1,000 becomes "one
		// thousandth". "three" keeps "th" and gains "ird", while "five" and "twelve" drop their
		// last two letters before "fth".
		if(cardinal.endsWith("one"))
		{
			return cardinal.substring(0,cardinal.length()-3)+"first";
		}
		else if(cardinal.endsWith("two"))
		{
			return cardinal.substring(0,cardinal.length()-3)+"second";
		}
		else if(cardinal.endsWith("three"))
		{
			return cardinal.substring(0,cardinal.length()-3)+"ird";
		}
		else if(cardinal.endsWith("five") || cardinal.endsWith("twelve"))
		{
			return cardinal.substring(0,cardinal.length()-2)+"fth";
		}
		else if(cardinal.endsWith("eight"))
		{
			return cardinal+'h';
		}
		else if(cardinal.endsWith("nine"))
		{
			return cardinal.substring(0,cardinal.length()-1) + "th";
		}
		else if(cardinal.endsWith("ty"))
		{
			// Tens words swap the final "y" for "ieth", so "forty" gives "fortieth".
			return cardinal.substring(0,cardinal.length()-1) + "ieth";
		}
		else
		{
			return cardinal+"th";
		}
	}

	public static String createCardinalNumber(int n)
	{
		// The sign is kept as a prefix, so the block code below only sees the absolute value.
		String negPrefix = n<0?"negative ":"";
		n = Math.abs(n);
	
		if( n==0)
			return "zero";
		
		int lowNumbers = n%1000;
		String lowNumbersName = getThreeNumberBlock(lowNumbers);
		
		if(n<1000)
			return negPrefix + lowNumbersName;
		
		
		int thousands = (n/1000)%1000;
		String thousandsName = getThreeNumberBlock(thousands) + " thousand";
		if(n<1000000)
		{
			// A zero low block has an empty name, so it is returned without the trailing comma.
			if(lowNumbers==0)
				return negPrefix + thousandsName;
			return negPrefix + thousandsName + ", "+lowNumbersName;
		}
		
		int millions = (n/1000000)%1000;
		String millionsName = getThreeNumberBlock(millions) + " million";
		if(n<1000000000)
		{
			String number = millionsName;
			// Zero blocks are skipped with their separator, so 1,002,300 gives "one million, two
			// thousand, three hundred".
			if(thousands!=0)
				number += ", "+ thousandsName;
			if(lowNumbers==0)
				return negPrefix + number;
			return negPrefix + number + ", "+lowNumbersName;
		}
		
		int billions = (n/1000000000)%1000;
		String billionsName = getThreeNumberBlock(billions) + " billion";
		String number = billionsName;
		if(millions!=0)
			number += ", "+ millionsName;
		if(thousands!=0)
			number += ", "+ thousandsName;
		if(lowNumbers==0)
			return negPrefix + number;
		return negPrefix + number + ", "+lowNumbersName;
	}
	
	private static String onesPlaceName[] = {"","one","two","three","four","five","six","seven","eight","nine","ten","eleven","twelve","thirteen","fourteen","fifteen","sixteen","seventeen","eighteen","nineteen"};
	private static String tensPlaceName[] = {"","","twenty","thirty","forty","fifty","sixty","seventy","eighty","ninety"};
	private static String getThreeNumberBlock(int number)
	{
		if(number == 0)
			return "";

		int hundreds = number/100;
		String hundredsPlaceName = "";
		if(hundreds>0 && hundreds<=9)
			hundredsPlaceName = onesPlaceName[hundreds]+" hundred";

		
		// A non-zero remainder is joined with "and", so 115 gives "one hundred and fifteen". A
		// block of 0 gives an empty string.
		int remainder = number%100;

		if(hundreds==0)
			return getTwoNumberBlock(remainder);
		else if (remainder==0)
			return hundredsPlaceName;
		else
			return hundredsPlaceName+ " and " + getTwoNumberBlock(remainder);
	}

	private static String getTwoNumberBlock(int number)
	{
		// Values under twenty are read straight from onesPlaceName, where index 0 is the empty
		// string.
		if(number < 20)
			return onesPlaceName[number];
		int tens = number/10;
		int ones = number % 10;
		
		String s10 = "";
		if(tens>=0 && tens<=9)
			s10 = tensPlaceName[tens];
		
		String s1 = "";
		if(ones>=0 && ones<=9)
			s1 = onesPlaceName[ones];
		
		// Exact tens return only the tens word. Otherwise a hyphen joins the two words, so 42
		// gives "forty-two".
		if(ones==0)
			return s10;
		else
		{
			if(tens>1)
				s10 += '-';
			return s10+s1;
		}
	}
}
