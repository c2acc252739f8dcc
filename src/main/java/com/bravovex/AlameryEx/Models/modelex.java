/*
 * Gson binds the JSON keys a4 and a1 to these two string fields.
 */
package com.bravovex.AlameryEx.Models;

import com.google.gson.annotations.SerializedName;

public class modelex {

    @SerializedName("a4")
    public String a4;

    @SerializedName("a1")
    public String a1;

}
