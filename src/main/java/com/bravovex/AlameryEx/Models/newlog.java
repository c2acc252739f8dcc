/*
 * Gson-mapped record whose JSON keys match the field names. Four of its fields are byte arrays,
 * which Gson's default handling reads and writes as JSON arrays of numbers, not as strings.
 */
package com.bravovex.AlameryEx.Models;

import com.google.gson.annotations.SerializedName;

public class newlog {
    @SerializedName("Id")
    public int Id;
    @SerializedName("CustomerId")
    public int CustomerId;
    @SerializedName("Name")
    public String Name;
    @SerializedName("GroupId")
    public int GroupId;
    @SerializedName("Estate")
    public boolean Estate;
    @SerializedName("DeviceSerial")
    public byte[] DeviceSerial;
    @SerializedName("UName")
    public byte[] UName;
    @SerializedName("UPsd")
    public byte[] UPsd;
    @SerializedName("MobileNo")
    public byte[] MobileNo;



}
