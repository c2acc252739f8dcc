package com.bravovex.AlameryEx.Models;

/**
 * Request and reply rows of Login/set22: the account number goes out in PROASMHSB and the
 * holder's name comes back in it.
 */
public class RgmasModel {
    public String PROASMHSB;
}
