/*
 * Shows a blurred dialog of lottery results in a ListView, in one of two modes chosen by the flag
 * passed to newInstance. With the flag set, the list starts empty and fills page by page through
 * GetListSelectedLotteryAsyncTask. loadMoreSelected requests the first page when the dialog is
 * created. Later pages are requested either when the user scrolls to the last row or, after a
 * short delay, when a layout pass finds the rows do not fill the list. Without the flag, the list
 * given to setLotteryList is shown as is and the loading footer stays hidden. The scroll and
 * layout triggers share the flags isLoading and isEndList, the running task and the loaded count.
 */
package com.welromex.content.ui.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.adapter.ResultsLotteryAdapter;
import com.welromex.content.asynctask.GetListSelectedLotteryAsyncTask;
import com.welromex.content.object.Lottery;
import com.welromex.damode.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Callers set the title with setTitle before the dialog is created, and in unselected mode the
 * list with setLotteryList, because onCreateDialog reads both fields.
 */
public class ResultsLotteryFragment extends BlurDialogFragment {

    private static final String ARG_IS_SELECTED = "selected";

    /**
     * Page size used to detect the end of the list: a returned page smaller than this, or null,
     * marks the list complete. For example, pages of 25 and then 10 leave mLotteryLoaded at 35 and
     * isEndList true.
     */
    public static final int TOTAL_PAGING = 25;

    @BindView(R.id.pair1_label) TextView pair1Label;
    @BindView(R.id.pair2_label) TextView pair2Label;
    @BindView(R.id.pair3_label) TextView pair3Label;
    @BindView(R.id.pair4_label) TextView pair4Label;
    @BindView(R.id.pair5_label) TextView pair5Label;
    @BindView(R.id.pair6_label) TextView pair6Label;
    @BindView(R.id.on_date_label) TextView onDateLabel;
    @BindView(R.id.load_more_view) View mLoadMoreView;
    @BindView(R.id.results_listView) ListView mResultsListView;
    @BindView(R.id.title_textView) TextView mTitleTextView;

    private List<Lottery> mResultsLotteries;
    private ResultsLotteryAdapter mResultsLotteryAdapter;
    private String mTitle;

    /**
     * Starts true so that the scroll and layout triggers stay idle until the first page, which
     * onCreateDialog starts directly, reports back.
     */
    private boolean isLoading = true;
    private boolean isEndList = false;
    /**
     * Running count of rows appended by this fragment's pages; each new task receives it in its
     * constructor.
     */
    private int mLotteryLoaded = 0;
    private boolean isSelected = false;

    /**
     * Non-null while a page request is in flight. loadMoreSelected does nothing until a listener
     * callback clears it, so at most one request runs at a time.
     */
    private GetListSelectedLotteryAsyncTask mGetListSelectedLotteryAsyncTask = null;

    public ResultsLotteryFragment() {
    }


    /**
     * The flag goes into the arguments bundle, which onCreate reads back; the title and the list
     * set through setters are held only in fields.
     */
    public static ResultsLotteryFragment newInstance(boolean isSelected) {
        ResultsLotteryFragment fragment = new ResultsLotteryFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_SELECTED,isSelected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isSelected = getArguments().getBoolean(ARG_IS_SELECTED);
        }
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_results_lottery_layout, null);
        // Binding must happen before setLanguage and the list setup below, because both use the
        // bound views.
        ButterKnife.bind(this, view);

        setLanguage();

        if(isSelected){

            // Selected mode owns its list: it starts empty, and the page listener fills it.
            mResultsLotteries = new ArrayList<>();
            mResultsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView absListView, int i) {}
                        @Override
                        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            if (isSelected) {
                                // Fires when the last row is on screen, for example first 20, 5
                                // visible and 25 total. The non-zero check keeps an empty adapter
                                // from counting as scrolled to the end.
                                if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount != 0) {
                                    if (!isLoading && !isEndList) {
                                        // Set before the request so that further scroll events
                                        // during this request do not start another one.
                                        isLoading = true;
                                        loadMoreSelected();
                                    }
                                }
                            }

                        }
                    });

            ViewTreeObserver vto = mResultsListView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // If the rows loaded so far do not overflow the list, no scroll can ever reach
                    // the end. In that case the next page is requested after 500 ms instead.
                    if(!willMyListScroll() && !isLoading && !isEndList){
                        mResultsListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadMoreSelected();
                            }
                        },500);
                    }
                }
            });

            loadMoreSelected();
        }else{
            // Unselected mode never pages, so the footer stays hidden.
            mLoadMoreView.setVisibility(View.GONE);
        }

        // In unselected mode mResultsLotteries is whatever setLotteryList supplied. In selected
        // mode the adapter holds the same list instance that the listener appends to, so
        // notifyDataSetChanged is enough to show new rows.
        mResultsLotteryAdapter = new ResultsLotteryAdapter(getActivity(), mResultsLotteries);
        mResultsListView.setAdapter(mResultsLotteryAdapter);

        builder.setView(view);
        return builder.create();
    }

    private void setLanguage(){
        mTitleTextView.setText(mTitle);

        // The translated pair_x template is filled with each label's number from 1 to 6. Locale.US
        // keeps the digits formatted the same on any device locale.
        pair1Label.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("pair_x"), 1));
        pair2Label.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("pair_x"), 2));
        pair3Label.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("pair_x"), 3));
        pair4Label.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("pair_x"), 4));
        pair5Label.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("pair_x"), 5));
        pair6Label.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("pair_x"), 6));

        onDateLabel.setText(NailSpaApplication.getInstance().getStringTranslated("on_date"));
    }

    @OnClick(R.id.close_dialog_btn) public void closeDialog() {
        dismiss();
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    private void loadMoreSelected() {
        if(mGetListSelectedLotteryAsyncTask == null){
            // The task is handed the count of rows already loaded; each request gets a fresh task
            // because the field is cleared when a request finishes.
            mGetListSelectedLotteryAsyncTask = new GetListSelectedLotteryAsyncTask(getActivity(), mLotteryLoaded);
            mGetListSelectedLotteryAsyncTask.setListener(new GetListSelectedLotteryAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    mLoadMoreView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCancelledConcluded() {
                    mLoadMoreView.setVisibility(View.GONE);
                    mGetListSelectedLotteryAsyncTask = null;
                }

                @Override
                public void onPostExecuteConcluded(List<Lottery> selectedLotteryList) {
                    // A null or empty page appends nothing but still reaches the end check below.
                    if (selectedLotteryList != null && !selectedLotteryList.isEmpty()) {
                        for (Lottery lottery : selectedLotteryList) {
                            mResultsLotteries.add(lottery);
                        }
                        mLotteryLoaded += (selectedLotteryList.size());
                        mResultsLotteryAdapter.notifyDataSetChanged();
                    }

                    // Only a short or null page ends paging. A full page of exactly 25 keeps
                    // paging open, so a total that is an exact multiple of 25 needs one more empty
                    // request before it stops.
                    if (selectedLotteryList == null || selectedLotteryList.size()<TOTAL_PAGING) {
                        isEndList = true;
                    }

                    // Clearing these lets the next trigger start a fresh task.
                    isLoading = false;
                    mLoadMoreView.setVisibility(View.GONE);
                    mGetListSelectedLotteryAsyncTask = null;
                }
            });
            mGetListSelectedLotteryAsyncTask.execute();
        }
    }

    /**
     * Decides whether the loaded rows overflow the list by checking the bottom edge of the last
     * attached child. For example, first visible 0 and last visible 6 give child index 6; if that
     * child's bottom lies below getHeight, the list can scroll. A single visible row gives index 0
     * and counts as not scrolling, and any exception also yields false.
     */
    boolean willMyListScroll() {
        if(!mResultsListView.getAdapter().isEmpty()) {
            try {
                // getChildAt takes an index among attached children, not an adapter position.
                int pos = mResultsListView.getLastVisiblePosition() - mResultsListView.getFirstVisiblePosition();
                if (pos > 0 && mResultsListView.getChildAt(pos) != null){
                    return mResultsListView.getChildAt(pos).getBottom() > mResultsListView.getHeight();
                } else{
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // An empty list is treated as scrollable
        return true;
    }

    public void setLotteryList(List<Lottery> lotteryList){
        mResultsLotteries = lotteryList;
    }

    /**
     * Values returned to BlurDialogFragment's hooks: debug and dimming off, action bar blurred, a
     * downscale factor of 2 and a blur radius of 3.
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

    @Override
    protected float getDownScaleFactor() {
        return 2f;
    }

    @Override
    protected int getBlurRadius() {
        return 3;
    }
}
