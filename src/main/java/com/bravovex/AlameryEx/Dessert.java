package com.bravovex.AlameryEx;

/**
 * One row of DesertAdapter: a label, its number (a device permit id) and an image (0 = none).
 */
public class Dessert {

    private String mName;
    private int mNumber;
    private int mImageResourceId;

    public Dessert(String name, int number, int imageResourceId) {
        mName = name;
        mNumber = number;
        mImageResourceId = imageResourceId;
    }

    public String getName() {
        return mName;
    }

    public int getNumber() {
        return mNumber;
    }

    public int getImageResourceId() {
        return mImageResourceId;
    }
}
