/*
 * Turns a list of DessertYMnewt items into list rows, each showing an image, a description and a
 * number text. The row layout is fixed per adapter. The public constructor uses list_item_ymnewt.
 * The package constructor lets DesertAdapterNot reuse the same row filling with its own layout.
 */
package com.bravovex.AlameryEx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of DessertYMnewt for Main15Activity. The row's buttons call the screen's runinhuu
 * (payment notice) and runinhuuph (readiness check) through android:onClick.
 */
public class DesertAdapterYmnewt extends ArrayAdapter<DessertYMnewt> {

    private final int layout;

    public DesertAdapterYmnewt(Context context, List<DessertYMnewt> desserts) {
        this(context, desserts, R.layout.list_item_ymnewt);
    }

    /** The same rows in another row layout (DesertAdapterNot). */
    @SuppressWarnings("unchecked")
    DesertAdapterYmnewt(Context context, List<? extends DessertYMnewt> desserts, int layout) {
        // The unchecked cast is needed because ArrayAdapter takes a List of exactly its element
        // type. Items are only read back through getItem as DessertYMnewt, which every subtype is.
        super(context, 0, (List<DessertYMnewt>) desserts);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused without re-inflating. All three fields are set again on every
        // call, so nothing from an earlier row stays visible.
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        DessertYMnewt dessert = getItem(position);

        ((ImageView) listItemView.findViewById(R.id.dessert_image)).setImageResource(dessert.getImageResourceId());
        ((TextView) listItemView.findViewById(R.id.dessert_name)).setText(dessert.getDes());
        ((TextView) listItemView.findViewById(R.id.dessert_number)).setText(dessert.getNumber());
        return listItemView;
    }
}
