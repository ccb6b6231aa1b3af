/*
 * Shows a list of VoiceRecordPicker items as voice recording rows. An item whose isAdd is true is
 * the row that starts and stops recording. In edit mode, real recordings get a play/stop toggle
 * and a remove button that asks for confirmation. In view mode both buttons are hidden. Playback
 * and recording state live on the UpdateHistoryFarmingActivity host in its isPlaying and
 * isRecording fields. This adapter only switches icons and labels and then calls the host's play,
 * stop and toggle methods.
 */
package com.welromex.content.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.VoiceRecordPicker;
import com.welromex.content.ui.bigdatatrace.UpdateHistoryFarmingActivity;
import com.welromex.damode.R;

import java.util.List;
import java.util.Locale;

public class VoiceRecordPickerAdapter extends RecyclerView.Adapter {

    private Activity mActivity;
    private List<VoiceRecordPicker> mVoicePickers;
    /**
     * True when the two-argument constructor is used. When false, the remove and play buttons are
     * hidden on every row.
     */
    private boolean isEdit;

    public VoiceRecordPickerAdapter(Activity activity, List<VoiceRecordPicker> dataSet) {
        mVoicePickers = dataSet;
        this.mActivity = activity;
        this.isEdit = true;
    }

    public VoiceRecordPickerAdapter(Activity activity, List<VoiceRecordPicker> dataSet, boolean isEdit) {
        mVoicePickers = dataSet;
        this.mActivity = activity;
        this.isEdit = isEdit;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    private static class ViewHolder extends RecyclerView.ViewHolder {
        Button removeButton;
        Button playButton;
        View addView;
        TextView newRecordLabel;
        ImageView recordImageView;
        View rootView;
        private Activity mActivity;

        public ViewHolder(View v, Activity activity) {
            super(v);
            removeButton = v.findViewById(R.id.item_remove);
            playButton = v.findViewById(R.id.item_play);
            addView = v.findViewById(R.id.add_view);
            newRecordLabel = v.findViewById(R.id.new_record_label);
            rootView = v.findViewById(R.id.root_view);
            recordImageView = v.findViewById(R.id.record_imageView);
            this.mActivity = activity;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.voice_row_deleteable, parent, false);
        ViewHolder holder = new VoiceRecordPickerAdapter.ViewHolder(v, mActivity);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Skips the bind when the list is null or the position is past its end.
        if (mVoicePickers != null && position < mVoicePickers.size()) {
            final VoiceRecordPicker voiceRecordPicker = mVoicePickers.get(position);
            final ViewHolder viewHolder = (ViewHolder) holder;

            // There are three cases: a real recording while editing, the add row while editing,
            // and any item when not editing.
            if (!voiceRecordPicker.isAdd() && isEdit) {

                viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.showDialogYesNo(mActivity, "", String.format(Locale.US,
                                NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"),
                                NailSpaApplication.getInstance().getStringTranslated("this_record")), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Before the row is dropped, a recording that has a url is passed
                                // to the host's delImgArable with the type "recording". Items
                                // without a url go straight to removal.
                                if(mVoicePickers.get(position).url!=null && mActivity instanceof UpdateHistoryFarmingActivity){
                                    ((UpdateHistoryFarmingActivity)mActivity).delImgArable(mVoicePickers.get(position).url,"recording");
                                }
                                // Removes the item at the position captured when the row was
                                // bound. It then redraws all rows, so each one rebinds with its
                                // current position.
                                mVoicePickers.remove(position);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });

                // Resets the icon on every bind, because a recycled row may still show the stop
                // icon from an earlier playback.
                viewHolder.playButton.setBackgroundResource(R.drawable.ic_play_gray);

                viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mActivity instanceof UpdateHistoryFarmingActivity) {
                            // The host's isPlaying flag decides what a tap does. If anything is
                            // playing, the tap stops it and shows the play icon, even when another
                            // row started the playback. Otherwise the tap plays this item if it
                            // has a URI, or else shows a translated toast.
                            if (((UpdateHistoryFarmingActivity) mActivity).isPlaying) {
                                viewHolder.playButton.setBackgroundResource(R.drawable.ic_play_gray);
                                ((UpdateHistoryFarmingActivity) mActivity).stopPlayVoice();
                            } else if (voiceRecordPicker.getUri() != null) {
                                viewHolder.playButton.setBackgroundResource(R.drawable.ic_stop_gray);
                                ((UpdateHistoryFarmingActivity) mActivity).playVoiceRecord(voiceRecordPicker);
                            } else {
                                Toast.makeText(mActivity, NailSpaApplication.getInstance().getStringTranslated("can_not_play_this_record"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                viewHolder.removeButton.setVisibility(View.VISIBLE);
                viewHolder.playButton.setVisibility(View.VISIBLE);
                // Hides the record area on a real recording row, since a recycled view may have
                // been the add row before.
                viewHolder.addView.setVisibility(View.GONE);

            } else if (voiceRecordPicker.isAdd() && isEdit) {
                viewHolder.removeButton.setVisibility(View.GONE);
                viewHolder.playButton.setVisibility(View.GONE);
                viewHolder.addView.setVisibility(View.VISIBLE);
                // The add row starts in the idle state: it shows the red record icon here and the
                // tap-to-record label set below.
                viewHolder.recordImageView.setImageResource(R.drawable.ic_record_red);

                viewHolder.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The icon is chosen from isRecording as it was before toggleRecordVoice
                        // changes it. Stopping a recording shows the record icon again. Starting
                        // one shows the stop icon and the recording label.
                        if (((UpdateHistoryFarmingActivity) mActivity).isRecording) {
                            viewHolder.recordImageView.setImageResource(R.drawable.ic_record_red);
                        } else {
                            viewHolder.newRecordLabel.setText(NailSpaApplication.getInstance().getStringTranslated("recording"));
                            viewHolder.recordImageView.setImageResource(R.drawable.ic_stop_red);
                        }
                        ((UpdateHistoryFarmingActivity) mActivity).toggleRecordVoice();
                    }
                });
                viewHolder.newRecordLabel.setText(NailSpaApplication.getInstance().getStringTranslated("tap_to_start_record_voice"));

            } else if (!isEdit) {
                viewHolder.removeButton.setVisibility(View.GONE);
                viewHolder.playButton.setVisibility(View.GONE);
            }

            if (!voiceRecordPicker.isAdd()) {
                if (voiceRecordPicker.getUri() != null && !voiceRecordPicker.getUri().toString().isEmpty()) {
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which matches the null check in onBindViewHolder.
        return mVoicePickers == null ? 0 : mVoicePickers.size();
    }
}
