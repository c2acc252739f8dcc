package com.bravovex.AlameryEx;

/**
 * One row of DesertAdapterYmnewt (Main15Activity): the operation number, its description and
 * an image. The last two values are passed by the caller and kept as given.
 */
public class DessertYMnewt {

    private String mNumber;
    private String mDes;
    private int mImageResourceId;
    private int mCount;
    private String mState;

    public DessertYMnewt(String number, String des, int imageResourceId, int count, String state) {
        mNumber = number;
        mDes = des;
        mImageResourceId = imageResourceId;
        mCount = count;
        mState = state;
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
