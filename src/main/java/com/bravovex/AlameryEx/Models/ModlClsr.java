package com.bravovex.AlameryEx.Models;

/**
 * One package of Currency/get17, get18 and get18sbp. JSON keys equal the field names.
 */
public class ModlClsr {
    public int Id;
    public String bname;
    public String pricym;
    public String pricboy;
    public String name;
}
