package com.bravovex.AlameryEx.Models;

/**
 * Request and reply rows of Rsi/set5qstat. JSON keys equal the field names. nbv reads a JSON
 * number and tn a boolean.
 */
public class Oprat {
    public String mobile;
    public String des;
    public float nbv;
    public boolean tn;
}
