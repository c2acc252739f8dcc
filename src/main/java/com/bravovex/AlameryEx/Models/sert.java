package com.bravovex.AlameryEx.Models;

/**
 * Request body of PROGrpd/set101333: a is the device, b the confirmation code. JSON keys equal
 * the field names.
 */
public class sert {
    public String a;
    public String b;
    public String c;
    public String d;
    public String f;
    public String g;
    public String j;
}
