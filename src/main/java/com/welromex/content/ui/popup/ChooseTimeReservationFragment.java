/*
 * Shows reservation time slots as a grid inside a dialog with a blurred background. The slot list
 * must be supplied through setTimePickers before the dialog is created, because onCreateDialog
 * hands that list to the adapter and the tap handler reads from it. Tapping a slot whose canSelect
 * is set passes its hour to the host ReservationActivity and closes the dialog. Legend labels come
 * from the app's translation table, and the protected overrides tune the library's blur.
 */
package com.welromex.content.ui.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.adapter.TimePickerAdapter;
import com.welromex.content.gallery.RecyclerItemClickListener;
import com.welromex.content.object.TimePicker;
import com.welromex.content.shared.GridAutofitLayoutManager;
import com.welromex.content.ui.reservation.ReservationActivity;
import com.welromex.damode.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.List;

public class ChooseTimeReservationFragment extends BlurDialogFragment {
    private RecyclerView mTimeRecyclerView;
    private TimePickerAdapter mTimePickerAdapter;
    /**
     * The adapter and the tap handler share this one list, so a tapped position indexes the slot
     * drawn at that position.
     */
    private List<TimePicker> timePickers;

    public static ChooseTimeReservationFragment newInstance() {
        return new ChooseTimeReservationFragment();
    }

    public ChooseTimeReservationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must be called before the dialog is created; the reference is stored as given, and
     * onCreateDialog builds the adapter from it.
     */
    public void setTimePickers(List<TimePicker> timePickers) {
        this.timePickers = timePickers;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_choose_time_reservation_layout, null);
        mTimeRecyclerView = (RecyclerView) dialogView.findViewById(R.id.time_recyclerView);
        // The time_picker_size dimension, in pixels, is passed to the grid layout manager as its
        // sizing argument.
        GridAutofitLayoutManager gridLayoutManager = new GridAutofitLayoutManager(getActivity(), getResources().getDimensionPixelSize(R.dimen.time_picker_size));
        mTimeRecyclerView.setLayoutManager(gridLayoutManager);
        mTimeRecyclerView.setHasFixedSize(true);
        mTimePickerAdapter = new TimePickerAdapter(timePickers);
        mTimeRecyclerView.setAdapter(mTimePickerAdapter);
        mTimeRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A slot whose canSelect is false ignores the tap and leaves the dialog
                        // open. A selectable slot sends its hour to the host, which must be a
                        // ReservationActivity.
                        if (timePickers.get(position).canSelect) {
                            ((ReservationActivity) getActivity()).setFromTimeSelected(timePickers.get(position).hour);
                            dismissDialog();
                        }
                    }
                })
        );

        dialogView.findViewById(R.id.close_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        ((TextView) dialogView.findViewById(R.id.service_details_title_textView)).setText(NailSpaApplication.getInstance().getStringTranslated("from_time"));
        ((Button) dialogView.findViewById(R.id.selected_button)).setSelected(true);
        ((TextView) dialogView.findViewById(R.id.free_time_textView)).setText(NailSpaApplication.getInstance().getStringTranslated("free_time"));
        ((TextView) dialogView.findViewById(R.id.close_time_textView)).setText(NailSpaApplication.getInstance().getStringTranslated("close_time"));
        ((TextView) dialogView.findViewById(R.id.selected_textView)).setText(NailSpaApplication.getInstance().getStringTranslated("selected_time"));

        builder.setView(dialogView);
        return builder.create();
    }

    private void dismissDialog() {
        dismiss();
    }

    /**
     * Blur settings for the library: no debug output, no dimming, and the action bar included in
     * the blur.
     */
    @Override
    protected boolean isDebugEnable() {
        return false;
    }

    @Override
    protected boolean isDimmingEnable() {
        return false;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    /**
     * The background is downscaled by this factor before blurring, so 2 blurs a half-size copy;
     * the radius of 3 below applies to that copy.
     */
    @Override
    protected float getDownScaleFactor() {
        return 2;
    }

    @Override
    protected int getBlurRadius() {
        return 3;
    }
}
