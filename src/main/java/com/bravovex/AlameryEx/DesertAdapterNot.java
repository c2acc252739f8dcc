package com.bravovex.AlameryEx;

import android.content.Context;

import java.util.List;

/**
 * Rows of DessertYNot for activitynotif. The row's button calls the screen's Decrement
 * (approve the permit) through android:onClick.
 */
public class DesertAdapterNot extends DesertAdapterYmnewt {

    public DesertAdapterNot(Context context, List<DessertYNot> desserts) {
        super(context, desserts, R.layout.list_item_not);
    }
}
