package com.welromex.content.ui.loyalty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.damode.R;

/**
 * Shows a coupon's picture large, under the coupon's name, when the coupon's thumbnail is tapped
 * in the loyalty or items screen. The caller sets the url and name before show; a tap on the
 * picture or on close dismisses it.
 */
public class PictureCouponFragment extends DialogFragment {
    private String mUrl;
    private String mName;

    public static PictureCouponFragment newInstance() {
        return new PictureCouponFragment();
    }

    public PictureCouponFragment() {
        // Required empty public constructor
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setName(String name) {
        mName = name;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_picture_coupon, null);
        TextView nameTextView = (TextView) view.findViewById(R.id.name_textView);
        ImageView pictureImageView = (ImageView) view.findViewById(R.id.picture_imageView);
        TextView closeTextView = (TextView) view.findViewById(R.id.close_textView);

        if (mName != null && !mName.isEmpty()) {
            nameTextView.setVisibility(View.VISIBLE);
            nameTextView.setText(mName);
        } else {
            nameTextView.setVisibility(View.GONE);
        }

        // An empty url would make Picasso throw; the app icon stands in for a missing picture.
        if (mUrl != null && !mUrl.isEmpty()) {
            Picasso.with(getActivity()).load(mUrl)
                    .placeholder(R.drawable.placeholder_gray)
                    .error(R.mipmap.ic_launcher)
                    .into(pictureImageView);
        } else {
            pictureImageView.setImageResource(R.mipmap.ic_launcher);
        }

        closeTextView.setText(NailSpaApplication.getInstance().getStringTranslated("close"));
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        closeTextView.setOnClickListener(dismissListener);
        pictureImageView.setOnClickListener(dismissListener);

        builder.setView(view);
        return builder.create();
    }
}
