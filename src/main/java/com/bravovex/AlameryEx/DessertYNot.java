package com.bravovex.AlameryEx;

/**
 * One row of DesertAdapterNot (activitynotif): the permit number, its description and an image,
 * kept as in DessertYMnewt.
 */
public class DessertYNot extends DessertYMnewt {

    public DessertYNot(String number, String des, int imageResourceId, int count, String state) {
        super(number, des, imageResourceId, count, state);
    }
}
