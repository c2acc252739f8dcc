package com.bravovex.AlameryEx;

/**
 * One row of DesertAdapterYmnewt (Main15Activity): the operation number, its description and
 * an image. The callers also pass a count and a state, which no row shows.
 */
public class DessertYMnewt {

    private String mNumber;
    private String mDes;
    private int mImageResourceId;

    public DessertYMnewt(String number, String des, int imageResourceId, int count, String state) {
        mNumber = number;
        mDes = des;
        mImageResourceId = imageResourceId;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getDes() {
        return mDes;
    }

    public int getImageResourceId() {
        return mImageResourceId;
    }
}
