/*
 * Gson-mapped record whose JSON keys match the field names: six strings, the float nbv and the
 * boolean tn, with no logic of its own.
 */
package com.bravovex.AlameryEx.Models;

import com.google.gson.annotations.SerializedName;

public class opraty {
    @SerializedName("ty")
    public String ty;

    @SerializedName("datf")
    public String datf;

    @SerializedName("datt")
    public String datt;

    @SerializedName("nbv")
    public float nbv;

    @SerializedName("tn")
    public boolean tn;


    @SerializedName("mobile")
    public String mobile;

    @SerializedName("des")
    public String des;

    @SerializedName("tyo")
    public String tyo;



}
