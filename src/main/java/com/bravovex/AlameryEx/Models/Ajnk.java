package com.bravovex.AlameryEx.Models;

/**
 * Request and statement row of Currency/set1254mbln. JSON keys equal the field names.
 * PROOCTTP is absent from the replies and stays 0.
 */
public class Ajnk {
    public int PROOCRGM;
    public String PROTRIH;
    public String PROPIAN;
    public double PROHSABOT;
    public String PROHSABTPP;
    public String PRORAMZAMLH;
    public int PROOCTTP;
}
