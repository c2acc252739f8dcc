package com.bravovex.AlameryEx.Models;

/**
 * One order type of Currency/get7. JSON key "name".
 */
public class OrderModel {
    public String name;
}
