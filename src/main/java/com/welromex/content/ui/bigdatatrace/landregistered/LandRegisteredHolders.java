/*
 * Holds the views of one registered-land row, looked up once in the constructor, for
 * LandRegisteredAdapter to fill on each bind.
 */
package com.welromex.content.ui.bigdatatrace.landregistered;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welromex.damode.R;

public class LandRegisteredHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView name_textView;
    ImageView thumbnail_imageView;
    TextView description_textView;
    /**
     * Hosts the nested step list; the adapter sets its layout manager and adapter, not this
     * holder.
     */
    RecyclerView child_recyclerView;

    public LandRegisteredHolders(View itemView) {
        super(itemView);
        this.thumbnail_imageView = itemView.findViewById(R.id.thumbnail_imageView);
        this.name_textView = itemView.findViewById(R.id.name_textView);
        this.description_textView = itemView.findViewById(R.id.description_textView);
        this.child_recyclerView = itemView.findViewById(R.id.child_recyclerView);
    }

    @Override
    public void onClick(View view) {
    }
}
