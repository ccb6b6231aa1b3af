/*
 * Binds reviews into rows that show a title, a star rating, a description and a translated
 * author-and-time line, with an optional cap on the row count. getCount uses the cap when one was
 * given. getView reuses a tagged Holder and fills every field from the review at that position.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.products.Review;
import com.welromex.damode.R;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;
import java.util.Locale;

public class ReviewsAdapter extends BaseAdapter {
    private List<Review> mReviews;
    /**
     * The value -1 means no cap, so getCount falls back to the list size. The three-argument
     * constructor replaces it with totalShow.
     */
    private int mTotalShowing = -1;
    private Context mContext;
    private LayoutInflater inflater = null;


    public ReviewsAdapter(Context context, List<Review> reviews) {
        super();
        mContext = context;
        mReviews = reviews;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ReviewsAdapter(Context context, List<Review> reviews, int totalShow) {
        super();
        mContext = context;
        mReviews = reviews;
        mTotalShowing = totalShow;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // With a cap, the count is totalShow even if the list is shorter, and getView then calls
        // getItem for every position below it. A caller must therefore pass a cap no larger than
        // the list size; for example, 3 over a 5-item list shows the first 3 reviews.
        return mTotalShowing != -1 ? mTotalShowing : mReviews.size();
    }

    @Override
    public Review getItem(int position) {
        return mReviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView title_textView;
        ProperRatingBar rating_view;
        TextView time_textView;
        TextView description_textView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        View rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.list_item_reviews, null);
            holder = new Holder();
            holder.title_textView = (TextView) rowView.findViewById(R.id.title_textView);
            holder.rating_view = (ProperRatingBar) rowView.findViewById(R.id.rating_view);
            holder.time_textView = (TextView) rowView.findViewById(R.id.time_textView);
            holder.description_textView = (TextView) rowView.findViewById(R.id.description_textView);


            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        Review review = getItem(position);
        holder.title_textView.setText(review.title);
        holder.rating_view.setRating(review.rating);
        holder.description_textView.setText(review.description);
        // The translated pattern is filled with the reviewer name and then the time. Its first
        // placeholder must therefore take the name and its second the time.
        holder.time_textView.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("write_by_x_at_x"), review.user_name, review.time));


        return rowView;

    }
}
