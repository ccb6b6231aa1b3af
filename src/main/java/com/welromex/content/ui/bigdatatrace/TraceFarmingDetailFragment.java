/*
 * Shows the farming steps of the record held by the hosting TraceVerifiedActivity as a vertical
 * list, where each step row carries its own horizontal lists of photos, video thumbnails and voice
 * recordings. onCreateView binds the views and wires scrolling to the host. onActivityCreated then
 * reads the record and fills the list, so the host must hold its record by that point. Tapping a
 * photo or a video opens a detail or player screen, and tapping a recording plays it through the
 * static MediaPlayer. mPlaying and mPlayingAdapter together mark which row of which records
 * adapter is playing, so a tap in any step can stop the earlier track first.
 */
package com.welromex.content.ui.bigdatatrace;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.object.TraceVerified;
import com.welromex.content.object.VoiceRecordPicker;
import com.welromex.content.shared.CustomLinearLayoutManager;
import com.welromex.content.shared.observablescrollview.BaseFragment;
import com.welromex.content.ui.ReviewYoutubeActivity;
import com.welromex.content.ui.gallery.PhotoDetailActivity;
import com.welromex.damode.R;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Must be hosted by a TraceVerifiedActivity, because showProductInfo casts getActivity() to that
 * type without a check.
 */
public class TraceFarmingDetailFragment extends BaseFragment {

    /**
     * Filled by ButterKnife in onCreateView, and null before that call.
     */
    @BindView(R.id.farming_step_recyclerView)
    RecyclerView mFarmingStepRecyclerView;
    /**
     * Made visible only when the record has no farming steps, in place of the list.
     */
    @BindView(R.id.status_textView)
    TextView mStatusTextView;

    /**
     * Argument key for an initial vertical scroll offset. It is read only when the host activity
     * implements ObservableScrollViewCallbacks.
     */
    public static final String ARG_SCROLL_Y = "ARG_SCROLL_Y";

    /**
     * Index of the playing recording within mPlayingAdapter, or -1 when none plays.
     * playVoiceRecord sets it, and stopPlayVoice and onDestroyView reset it to -1.
     */
    public int mPlaying = -1;
    /**
     * Adapter that owns the row at mPlaying, because each step has its own records adapter.
     */
    private RecordsAdapter mPlayingAdapter;
    /**
     * Taken from the host activity in showProductInfo and read only there.
     */
    public TraceVerified traceVerified;
    /**
     * Static, so one player is shared by every instance of this fragment. A recording started in
     * one instance can be released by another; onDestroyView releases whatever player is left.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * Creates the fragment with no arguments, so onCreateView restores no scroll offset unless
     * arguments are set afterwards.
     */
    public static TraceFarmingDetailFragment newInstance() {
        return new TraceFarmingDetailFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_trace_farming_detail, container, false);

        // Fills the annotated fields from views inside v; showProductInfo uses them later.
        ButterKnife.bind(this, v);

        final ObservableScrollView scrollView = (ObservableScrollView) v.findViewById(R.id.scroll);

        final Activity parentActivity = getActivity();
        // The scroll view is connected to the host only when the host implements the callbacks.
        // Otherwise it scrolls on its own and any ARG_SCROLL_Y is ignored.
        if (parentActivity instanceof ObservableScrollViewCallbacks) {
            Bundle args = getArguments();
            if (args != null && args.containsKey(ARG_SCROLL_Y)) {
                final int scrollY = args.getInt(ARG_SCROLL_Y, 0);
                // Scrolling waits for the first layout pass, because before layout the content has
                // no size and the offset could not be reached. For example, an ARG_SCROLL_Y of 300
                // puts the view 300 pixels down once it is laid out.
                ScrollUtils.addOnGlobalLayoutListener(scrollView, new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, scrollY);
                    }
                });
            }
            // Gives the scroll view the activity's root view group, so touches can be passed up
            // and the activity can take over the gesture.
            scrollView.setTouchInterceptionViewGroup((ViewGroup) parentActivity.findViewById(R.id.root));
            scrollView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);


        }

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the host activity has finished creating itself, which is when its
        // mTraceVerified is read.
        showProductInfo();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any player left in the static field is released, whether or not mPlaying marks a track.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared so that a later view does not treat a row of the destroyed lists as playing.
        mPlaying = -1;
    }

    /**
     * Reads the record from the host and either shows the status text or builds the step list. A
     * null stepArable list is treated the same as an empty one.
     */
    private void showProductInfo() {
        traceVerified = ((TraceVerifiedActivity) getActivity()).mTraceVerified;
        if (traceVerified.data.stepArable == null ||
                traceVerified.data.stepArable.isEmpty()) {
            mStatusTextView.setVisibility(View.VISIBLE);
        } else {
            mStatusTextView.setVisibility(View.GONE);
            // The list's own size does not depend on its items, so item changes do not force the
            // list itself to be measured again.
            mFarmingStepRecyclerView.setHasFixedSize(true);
            // A single-column vertical staggered grid, which places steps one below another.
            RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager( 1, StaggeredGridLayoutManager.VERTICAL);
            mFarmingStepRecyclerView.setLayoutManager(layoutManager);

            // The adapter holds the activity's list itself and does not copy it.
            FarmingStepAdapter farmingStepAdapter = new FarmingStepAdapter(traceVerified.data.stepArable);
            mFarmingStepRecyclerView.setAdapter(farmingStepAdapter);
        }
    }

    /**
     * Binds each farming step to a row. Every bind builds new child adapters for that row's
     * photos, videos and recordings, so a recycled row never keeps another step's media.
     */
    private class FarmingStepAdapter extends RecyclerView.Adapter<FarmingStepHolders> {

        private List<TraceVerified.StepArable> mStepArables;

        FarmingStepAdapter(List<TraceVerified.StepArable> stepArables) {
            this.mStepArables = stepArables;
        }

        @Override
        public FarmingStepHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_farming_step, null);
            return new FarmingStepHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(final FarmingStepHolders holder, int position) {
            final TraceVerified.StepArable stepArable = mStepArables.get(position);
            // Each media list is shown only when it is non-null and non-empty. Otherwise the child
            // list is hidden, which also covers a recycled row that showed media before.
            if (stepArable.BtProductProcessArable.image_list != null &&
                    !stepArable.BtProductProcessArable.image_list.isEmpty()) {
                holder.photos_recyclerView.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManager
                        = new CustomLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                holder.photos_recyclerView.setLayoutManager(layoutManager);
                PicturesAdapter picturesAdapter = new PicturesAdapter(stepArable.BtProductProcessArable.image_list);
                holder.photos_recyclerView.setAdapter(picturesAdapter);
            } else
                holder.photos_recyclerView.setVisibility(View.GONE);
            //videos
            if (stepArable.BtProductProcessArable.videos != null &&
                    !stepArable.BtProductProcessArable.videos.isEmpty()) {
                holder.videos_recyclerView.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManager
                        = new CustomLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                holder.videos_recyclerView.setLayoutManager(layoutManager);
                // Fed the ids from getYoutubeIds rather than the raw videos list.
                VideosAdapter videosAdapter = new VideosAdapter(stepArable.BtProductProcessArable.getYoutubeIds());
                holder.videos_recyclerView.setAdapter(videosAdapter);
            } else
                holder.videos_recyclerView.setVisibility(View.GONE);
            // record
            if (stepArable.BtProductProcessArable.recording != null && !stepArable.BtProductProcessArable.recording.isEmpty()) {
                holder.records_recyclerView.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManager
                        = new CustomLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                holder.records_recyclerView.setLayoutManager(layoutManager);


                // Each recording URL is wrapped so that each row carries its own playing flag. New
                // wrappers are built on every bind.
                List<VoiceRecordPicker> voiceRecordPickers = new ArrayList<>();
                for (String url : stepArable.BtProductProcessArable.recording) {
                    voiceRecordPickers.add(new VoiceRecordPicker(url));
                }
                RecordsAdapter recordsAdapter = new RecordsAdapter(voiceRecordPickers);
                holder.records_recyclerView.setAdapter(recordsAdapter);
            } else {
                holder.records_recyclerView.setVisibility(View.GONE);
            }
            // Rewrites execution_date from year-month-day order to day-month-year order. If
            // parsing fails, the raw value is shown unchanged.
            try {
                holder.date_textView.setText(Utils.formatDateString(String.valueOf(stepArable.BtProductProcessArable.execution_date), "yyyy-MM-dd", "dd-MM-yyyy"));
            } catch (ParseException e) {
                e.printStackTrace();
                holder.date_textView.setText(String.valueOf(stepArable.BtProductProcessArable.execution_date));
            }
            // The title joins the step number and the step name from BtMstProductStep into one
            // fixed pattern.
            holder.name_label.setText(String.format(Locale.US, "Bước %s: %s", stepArable.BtMstProductStep.step, stepArable.BtMstProductStep.name));
            holder.description_textView.setText(stepArable.BtProductProcessArable.description);
            holder.person_textView.setText(String.valueOf(stepArable.BtProductProcessArable.execution_person));
        }

        @Override
        public int getItemCount() {
            return mStepArables.size();
        }
    }

    /**
     * Holds the child views of one step row, so a bind does not search the view tree again.
     */
    class FarmingStepHolders extends RecyclerView.ViewHolder {
        RecyclerView photos_recyclerView, videos_recyclerView, records_recyclerView;
        TextView name_label, date_textView, person_textView, description_textView;

        FarmingStepHolders(View itemView) {
            super(itemView);
            photos_recyclerView = itemView.findViewById(R.id.photos_recyclerView);
            videos_recyclerView = itemView.findViewById(R.id.videos_recyclerView);
            records_recyclerView = itemView.findViewById(R.id.records_recyclerView);
            name_label = itemView.findViewById(R.id.name_label);
            date_textView = itemView.findViewById(R.id.date_textView);
            person_textView = itemView.findViewById(R.id.person_textView);
            description_textView = itemView.findViewById(R.id.description_textView);
        }
    }

    /**
     * Shows one thumbnail per photo URL. A tap opens the photo detail screen with this step's
     * photos and the tapped index.
     */
    private class PicturesAdapter extends RecyclerView.Adapter<PicturesHolders> {

        private List<String> mUrlPhotos;

        PicturesAdapter(List<String> urlPhotos) {
            this.mUrlPhotos = urlPhotos;
        }

        @Override
        public PicturesHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message_pictures, null);
            return new PicturesHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(PicturesHolders holder, final int position) {
            // Picasso refuses an empty path, so an empty URL shows the launcher icon instead.
            if (!mUrlPhotos.get(position).isEmpty()) {
                Picasso.with(getActivity())
                        .load(mUrlPhotos.get(position))
                        .placeholder(R.color.line_spec).fit().centerInside().into(holder.imageView);
            } else {
                Picasso.with(getActivity())
                        .load(R.mipmap.ic_launcher).fit().centerInside().into(holder.imageView);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole list is built, not only the tapped photo, so the detail screen
                    // receives every photo of this step together with the tapped index.
                    ArrayList<ImageModel> imageModels
                            = new ArrayList<>();

                    for (String url : mUrlPhotos) {
                        ImageModel imageModel = new ImageModel("", url, "");
                        imageModels.add(imageModel);
                    }
                    Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
                    intent.putParcelableArrayListExtra("data", imageModels);
                    // The captured bind position stays valid because nothing here changes
                    // mUrlPhotos after construction.
                    intent.putExtra("position", position);

                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mUrlPhotos.size();
        }
    }

    class PicturesHolders extends RecyclerView.ViewHolder {
        public RoundedImageView imageView;

        PicturesHolders(View itemView) {
            super(itemView);
            imageView = (RoundedImageView) itemView.findViewById(R.id.imageView);
        }
    }

    /**
     * Shows one YouTube thumbnail per video id. A tap opens ReviewYoutubeActivity with that id.
     */
    private class VideosAdapter extends RecyclerView.Adapter<VideosHolders> {

        private List<String> mYotubeIds;

        VideosAdapter(List<String> yotubeIds) {
            this.mYotubeIds = yotubeIds;
        }

        @Override
        public VideosHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_videos_youtube_play, null);
            return new VideosHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(VideosHolders holder, final int position) {
            // Builds the thumbnail URL by putting the id into a string resource pattern.
            String url = String.format(Locale.US, getActivity().getString(R.string.youtube_get_thumbnail_link), mYotubeIds.get(position));
            if (!url.isEmpty()) {
                Picasso.with(getActivity())
                        .load(url)
                        .placeholder(R.color.line_spec).fit().centerInside().into(holder.imageView);
            } else {
                Picasso.with(getActivity())
                        .load(R.mipmap.ic_launcher).fit().centerInside().into(holder.imageView);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ReviewYoutubeActivity.class);
                    intent.putExtra("id", mYotubeIds.get(position));
                    intent.putExtra("name", "");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mYotubeIds.size();
        }
    }

    class VideosHolders extends RecyclerView.ViewHolder {
        public RoundedImageView imageView;

        VideosHolders(View itemView) {
            super(itemView);
            imageView = (RoundedImageView) itemView.findViewById(R.id.imageView);
        }
    }

    /**
     * Each row starts or stops one recording. The icon shows stop while the item's playing flag is
     * set and play otherwise.
     */
    private class RecordsAdapter extends RecyclerView.Adapter<RecordsHolders> {

        private List<VoiceRecordPicker> mRecords;

        RecordsAdapter(List<VoiceRecordPicker> records) {
            this.mRecords = records;
        }

        @Override
        public RecordsHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_record_play, null);
            return new RecordsHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(final RecordsHolders holder, final int position) {
            final VoiceRecordPicker voiceRecordPicker = mRecords.get(position);

            // The icon is taken from the flag on every bind, so notifyItemChanged or
            // notifyDataSetChanged after a flag change redraws the correct icon.
            int res = voiceRecordPicker.playing ? R.drawable.ic_stop_gray : R.drawable.ic_play_gray;
            holder.item_play.setImageResource(res);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // check stop other song
                    if (mPlaying != -1 && (mPlaying != position || mPlayingAdapter != RecordsAdapter.this)) {
                        // Checks that the index is still inside the owning adapter's list before
                        // clearing that row's flag.
                        if (mPlaying < mPlayingAdapter.mRecords.size()) {
                            mPlayingAdapter.mRecords.get(mPlaying).playing = false;
                            mPlayingAdapter.notifyItemChanged(mPlaying);
                            stopPlayVoice();
                        }
                    }

                    // Example: tapping a playing row clears its flag and releases the player.
                    // Tapping an idle row while row 1 of another step plays first stops that track
                    // in the check above, then starts this one.
                    if (voiceRecordPicker.playing) {
                        holder.item_play.setImageResource(R.drawable.ic_play_gray);
                        voiceRecordPicker.playing = false;
                        stopPlayVoice();
                    } else {
                        voiceRecordPicker.playing = true;
                        holder.item_play.setImageResource(R.drawable.ic_stop_gray);
                        // If preparing the source fails, the flag is cleared and the row shows the
                        // play icon again.
                        playVoiceRecord(mRecords.get(position).url, position, RecordsAdapter.this, voiceRecordPicker);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return mRecords.size();
        }
    }

    class RecordsHolders extends RecyclerView.ViewHolder {
        ImageView item_play;

        RecordsHolders(View itemView) {
            super(itemView);
            item_play = (ImageView) itemView.findViewById(R.id.item_play);
            // Tints the play and stop icon of every recording row white.
            item_play.setColorFilter(ContextCompat.getColor(getActivity(), R.color.White));
        }
    }

    /**
     * Releases any previous player and opens a new one each call. The source is prepared
     * asynchronously and playback starts once it is ready. mPlaying is set when the player opens.
     */
    public void playVoiceRecord(String fileSaved, final int position, final RecordsAdapter recordsAdapter, final VoiceRecordPicker voiceRecordPicker) {
        // The old player is released but the field is not cleared, because the next line replaces
        // it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mPlaying = position;
        mPlayingAdapter = recordsAdapter;
        try {
            // A bad source makes setDataSource throw IOException, which the catch below turns back
            // into the idle state.
            mediaPlayer.setDataSource(fileSaved);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener for it.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    voiceRecordPicker.playing = false;
                    recordsAdapter.notifyDataSetChanged();
                    stopPlayVoice();
                    return true;
                }
            });
            // prepareAsync returns at once, and onPrepared starts playback later. The completion
            // listener set after this call is already in place by then, because the callbacks
            // arrive on this thread's looper after the current code returns.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Completion clears the flag and redraws the rows but keeps the player and
                    // mPlaying. A later tap on any row releases the player.
                    voiceRecordPicker.playing = false;
                    recordsAdapter.notifyDataSetChanged();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            voiceRecordPicker.playing = false;
            recordsAdapter.notifyDataSetChanged();
            stopPlayVoice();
        }
    }


    /**
     * Clears the playing marker and releases the shared player. mediaPlayer must be non-null when
     * this is called.
     */
    public void stopPlayVoice() {
        mPlaying = -1;
        mediaPlayer.release();
        mediaPlayer = null;
    }

}
