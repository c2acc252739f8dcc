package com.bravovex.AlameryEx.Models;

/**
 * One currency of Currency/get2. JSON key "PRORAMZAMLH" is the currency name.
 */
public class CurrencyModel {
    public String PRORAMZAMLH;
}
