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
 * Rows of Dessert for Main3Activity and activitynotif. The row's buttons call the screen's
 * Decrement (approve) and Increment (reject) through android:onClick; activitynotif has no
 * Increment, so that button is shown only in Main3Activity.
 */
public class DesertAdapter extends ArrayAdapter<Dessert> {

    public DesertAdapter(Context context, List<Dessert> desserts) {
        super(context, 0, desserts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_dessert, parent, false);
        }
        Dessert dessert = getItem(position);

        ImageView image = (ImageView) listItemView.findViewById(R.id.dessert_image);
        if (dessert.getImageResourceId() != 0) {
            image.setImageResource(dessert.getImageResourceId());
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        ((TextView) listItemView.findViewById(R.id.dessert_name)).setText(dessert.getName());
        ((TextView) listItemView.findViewById(R.id.dessert_number)).setText(String.valueOf(dessert.getNumber()));
        listItemView.findViewById(R.id.dessert_increment)
                .setVisibility(getContext() instanceof Main3Activity ? View.VISIBLE : View.GONE);
        return listItemView;
    }
}
