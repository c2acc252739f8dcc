/*
 * Gson binds the JSON keys id and a to these two public fields.
 */
package com.bravovex.AlameryEx.Models;

import com.google.gson.annotations.SerializedName;

public class kkkkkk {

    @SerializedName("id")
    public int id;

    @SerializedName("a")
    public String a;
}
