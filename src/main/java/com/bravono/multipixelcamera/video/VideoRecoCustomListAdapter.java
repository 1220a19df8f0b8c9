/*
 * Shows each video size string as one simple_list_item_1 row through the inherited ArrayAdapter
 * binding. A tap on a row calls the size-list activity with the row's position, which indexes the
 * same list passed to the constructor.
 */
package com.bravono.multipixelcamera.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One row a video size. A tap hands the position to the size list.
 */
public class VideoRecoCustomListAdapter extends ArrayAdapter<String> {
    private final VideoRecoCustomListActivity activity;

    public VideoRecoCustomListAdapter(VideoRecoCustomListActivity activity, List<String> sizes) {
        super(activity, android.R.layout.simple_list_item_1, sizes);
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The listener is replaced on every bind, so a recycled row stays tied to the position it
        // currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setListItemClick(position);
            }
        });
        return view;
    }
}
