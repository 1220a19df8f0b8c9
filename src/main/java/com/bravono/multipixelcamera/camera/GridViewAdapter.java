/*
 * Binds two parallel lists to the picture-size picker grid. The inherited ArrayAdapter fills text1
 * of each simple_list_item_2 cell from the megapixel list. getView then writes the entry at the
 * same index of the resolution list into text2 and sends the cell's tap back to the picker
 * activity by position. Both lists must match index for index, because a resolution list shorter
 * than the megapixel list throws on get.
 */
package com.bravono.multipixelcamera.camera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One cell a picture size: its megapixels over its [WxH]. A tap hands the position to the picker.
 */
public class GridViewAdapter extends ArrayAdapter<String> {
    private final CameraPixelActivity activity;
    private final ArrayList<String> resolutions;

    public GridViewAdapter(CameraPixelActivity activity, ArrayList<String> megapixels, ArrayList<String> resolutions) {
        super(activity, android.R.layout.simple_list_item_2, android.R.id.text1, megapixels);
        this.activity = activity;
        this.resolutions = resolutions;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text2)).setText(resolutions.get(position));
        // A new listener is set on every bind, so a recycled cell reports the position it now
        // shows, not the one it was first made for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.gridViewItemCliCk(position);
            }
        });
        return view;
    }
}
