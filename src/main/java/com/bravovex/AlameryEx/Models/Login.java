package com.bravovex.AlameryEx.Models;

/**
 * Request and reply rows of Login/set2, and the logged-in user. JSON keys equal the field names.
 */
public class Login {
    public String UName;
    public String UPsd;
    public String MobileNo;
    public String DeviceSerial;
}
