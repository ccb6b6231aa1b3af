/*
 * Shows a list of VideoPicker items as video tiles. An item whose isAdd is true is the tile that
 * starts a new recording. In edit mode, real videos get a play button and a remove button that
 * asks for confirmation, and the add tile records. In view mode both buttons are hidden. Play and
 * record taps are passed to the host activity only when it is a CreateExperienceActivity or an
 * UpdateHistoryFarmingActivity; any other host gets no action.
 */
package com.welromex.content.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.VideoPicker;
import com.welromex.content.ui.CreateExperienceActivity;
import com.welromex.content.ui.bigdatatrace.UpdateHistoryFarmingActivity;
import com.welromex.damode.R;

import java.util.List;
import java.util.Locale;

public class VideosPickerAdapter extends RecyclerView.Adapter {

    private Activity mActivity;
    private List<VideoPicker> mVideoPickers;
    /**
     * True when the two-argument constructor is used. When false, the remove and play buttons are
     * hidden on every row.
     */
    private boolean isEdit;

    public VideosPickerAdapter(Activity activity, List<VideoPicker> dataSet) {
        mVideoPickers = dataSet;
        this.mActivity = activity;
        this.isEdit = true;
    }

    public VideosPickerAdapter(Activity activity, List<VideoPicker> dataSet, boolean isEdit) {
        mVideoPickers = dataSet;
        this.mActivity = activity;
        this.isEdit = isEdit;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    private static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        Button removeButton;
        Button playButton;
        View view;

        public ViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.item_photo);
            removeButton = v.findViewById(R.id.item_remove);
            playButton = v.findViewById(R.id.item_play);
            this.view = v;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_row_deleteable, parent, false);
        ViewHolder holder = new VideosPickerAdapter.ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    // Skips the bind when the list is null or the position is past its end.
    if (mVideoPickers != null && position < mVideoPickers.size()) {
        final VideoPicker videoPicker = mVideoPickers.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;

        // There are three cases: a real video while editing, the add tile while editing, and any
        // item when not editing. In view mode the add tile only has its buttons hidden.
        if (!videoPicker.isAdd() && isEdit) {
            viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The message is the translated confirm_delete_x pattern filled in with the
                    // translated this_video text.
                    Utils.showDialogYesNo(mActivity, "", String.format(Locale.US,
                            NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"),
                            NailSpaApplication.getInstance().getStringTranslated("this_video")), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Removes the item at the position captured when the row was bound. It
                            // then redraws the whole list, so the remaining rows rebind with their
                            // new positions and new listeners.
                            mVideoPickers.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                }
            });

            viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity instanceof CreateExperienceActivity) {
                        ((CreateExperienceActivity) mActivity).viewVideo(videoPicker, position);
                    } else if (mActivity instanceof UpdateHistoryFarmingActivity) {
                        ((UpdateHistoryFarmingActivity) mActivity).viewVideo(videoPicker, position);
                    }
                }
            });

            // Clears any add-tile listener left on a recycled view, so tapping a video thumbnail
            // does not start a recording.
            viewHolder.imageView.setOnClickListener(null);
            viewHolder.removeButton.setVisibility(View.VISIBLE);
            viewHolder.playButton.setVisibility(View.VISIBLE);

        } else if (videoPicker.isAdd() && isEdit) {
            viewHolder.removeButton.setVisibility(View.GONE);
            viewHolder.playButton.setVisibility(View.GONE);
            Picasso.with(mActivity).load(R.drawable.ic_add_grey).into(viewHolder.imageView);
            // CENTER_INSIDE shows the add icon without cropping it. Video thumbnails switch the
            // view to CENTER_CROP further down.
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity instanceof CreateExperienceActivity) {
                        ((CreateExperienceActivity) mActivity).recordVideo();
                    } else if (mActivity instanceof UpdateHistoryFarmingActivity) {
                        ((UpdateHistoryFarmingActivity) mActivity).recordVideo();
                    }
                }
            });

        } else if (!isEdit) {
            viewHolder.removeButton.setVisibility(View.GONE);
            viewHolder.playButton.setVisibility(View.GONE);
        }

        // A local URI takes priority over a YouTube URL. The local thumbnail is created
        // synchronously during the bind. If that bitmap is null, the view keeps whatever image it
        // already showed.
        if (!videoPicker.isAdd()) {
            if (videoPicker.getUri() != null && !videoPicker.getUri().toString().isEmpty()) {//Getting Thumbnail for Local URI
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(Utils.getRealPathFromURI(mActivity, videoPicker.getUri()),
                        MediaStore.Video.Thumbnails.MINI_KIND);
                if (bitmap != null) {
                    viewHolder.imageView.setImageBitmap(bitmap);
                    viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } else if (videoPicker.getUrlYoutube() != null && !videoPicker.getUrlYoutube().isEmpty()) {//Getting Thumbnail for Youtube URL
                // The thumbnail address is a string resource pattern with the YouTube id filled
                // in. Picasso then loads it asynchronously and crops it to the view.
                String url = String.format(Locale.US, mActivity.getString(R.string.youtube_get_thumbnail_link), videoPicker.getIdYoutube());
                Picasso.with(mActivity).load(url).fit().centerCrop().into(viewHolder.imageView);
            }
        }
    }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which matches the null check in onBindViewHolder.
        return mVideoPickers == null ? 0 : mVideoPickers.size();
    }
}
