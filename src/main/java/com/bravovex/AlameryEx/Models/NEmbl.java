package com.bravovex.AlameryEx.Models;

/**
 * One statement row of the Currency/set1254mblmt... replies. JSON keys equal the field names.
 * PROOCTTP is absent from the replies and stays 0.
 */
public class NEmbl {
    public int PROOCRGM;
    public String PROTRIH;
    public String PROPIAN;
    public double PROHSABYR;
    public String PROHSABTPP;
    public String PRORAMZAMLH;
    public int PROOCTTP;
}
