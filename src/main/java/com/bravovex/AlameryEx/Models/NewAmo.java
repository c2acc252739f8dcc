package com.bravovex.AlameryEx.Models;

/**
 * Request and reply rows of NewAll/getmmols: a is the user, c the card type after a ":", df the
 * price. JSON keys equal the field names.
 */
public class NewAmo {
    public String a;
    public int df;
    public String c;
}
