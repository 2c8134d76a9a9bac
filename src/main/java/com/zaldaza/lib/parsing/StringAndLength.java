/*
 * Holds a word and a separately stored length. The setters ignore null or empty words and lengths
 * of zero or less, keeping the previous value.
 */
package com.zaldaza.lib.parsing;

public class StringAndLength {

    private String s;
    private int sLength;


    public void setWord( String s ) {
        if ( s != null && s.length() > 0 ) //better be
            this.s = s;

    }

    public void setLength( int i ) {
        if ( i > 0 )                   //better be!!
            sLength = i;

    }

    public String getWord() {
        return( s );

    }

    public int getLength() {
        return( sLength );

    }

}
