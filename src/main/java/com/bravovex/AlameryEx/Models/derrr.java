/*
 * Plain holder of seven public strings and one byte array, with no methods.
 */
package com.bravovex.AlameryEx.Models;

public class derrr {
    public String a;
    public String b;

public byte[] byi;

    public String c;
    public String d;
    public String f;
    public String g;
    public String j;
}
