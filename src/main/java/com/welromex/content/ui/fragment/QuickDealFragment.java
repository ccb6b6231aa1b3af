/*
 * Lists the services flagged as quick deals and lets the user buy or sell one by swiping its row.
 * onActivityCreated copies the matching services from the application-wide list, attaches the
 * adapter and a swipe detector, and sends each swipe to sellGold or buyGold after checking the
 * user's items or points. Each of those methods builds a one-entry JSON item detail and runs an
 * async task, and keeps that task in a field until its post-execute or cancel callback clears it,
 * so only one task of each kind runs at a time. Both tasks share one progress dialog and write the
 * returned balances into the user info view. The hosting context must implement
 * OnFragmentInteractionListener.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.QuickDealServicesAdapter;
import com.welromex.content.asynctask.ProceedCashierAsyncTask;
import com.welromex.content.asynctask.ProceedSellItemsAsyncTask;
import com.welromex.content.object.Service;
import com.welromex.content.shared.SwipeDetector;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.content.ui.customview.UserInfoView;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuickDealFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;
    private QuickDealServicesAdapter servicesAdapter;
    /**
     * Holds the service copies shown in the list; the adapter and both click handlers index into
     * it by row position.
     */
    private List<Service> mServiceList = new ArrayList<>();
    private ACProgressFlower mACProgressFlower;
    /**
     * Non-null while a sell task is running; sellGold ignores new requests until a callback resets
     * it.
     */
    private ProceedSellItemsAsyncTask mProceedSellItemsAsyncTask = null;
    /**
     * Non-null while a buy task is running; buyGold ignores new requests until a callback resets
     * it.
     */
    private ProceedCashierAsyncTask mProceedCashierAsyncTask = null;

    @BindView(R.id.service_listView)
    ListView servicesListView;
    @BindView(R.id.user_info_view) UserInfoView userInfoView;

    /**
     * Handed to the swipe detector in onActivityCreated, so setStartUpFragment has to be called
     * before that point or the detector gets null.
     */
    private StartUpFragment mStartUpFragment;

    public static QuickDealFragment newInstance() {
        return new QuickDealFragment();
    }

    public QuickDealFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quick_deal, container, false);
        // Fills servicesListView and userInfoView, which onActivityCreated and the task callbacks
        // rely on.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // create master data
        mServiceList = new ArrayList<>();
        // Only services with isQuickDeal set are kept; a service whose clone throws is skipped
        // after its stack trace is printed.
        for (Service item : NailSpaApplication.getInstance().getServices()) {
            if (item.isQuickDeal()) {
                try {
                    mServiceList.add((Service) item.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }

        // The list has just been created, so only the emptiness test matters: with no quick-deal
        // services, no adapter or listeners are attached and the list view stays blank.
        if(mServiceList != null && !mServiceList.isEmpty()) {
            servicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Service service = mServiceList.get(position);
                    // groups (parent id 0) open no details
                    if (service.getParentID() != 0 && mServiceList != null && position < mServiceList.size()) {
                        showServiceDetail(mServiceList.get(position));
                    }
                }
            });
            servicesAdapter = new QuickDealServicesAdapter(getActivity(), mServiceList);
            servicesListView.setAdapter(servicesAdapter);

            final SwipeDetector swipeDetector = new SwipeDetector();
            // The swipe detector is also the touch listener, so it records the gesture before the
            // item click arrives and the click handler can ask whether that gesture was a swipe.
            swipeDetector.setStartUpFragment(mStartUpFragment);
            AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // A tap that is not a swipe falls through and does nothing.
                    if (swipeDetector.swipeDetected()) {
                        // The row is flagged before the balance check, so even a swipe that is
                        // then refused with a toast leaves the flag set.
                        mServiceList.get(position).setShowQuickDeal(true);
                        // An RL swipe sells and any other swipe direction buys.
                        if (swipeDetector.getAction() == SwipeDetector.Action.RL) {
                            // Selling needs at least one item in stock; with a total of 0 or less,
                            // a translated message filled in with the items label is shown
                            // instead.
                            if (NailSpaApplication.getInstance().getUser_2().getTotalItems() <= 0) {
                                Toast.makeText(getActivity(),
                                        String.format(Locale.US,
                                                NailSpaApplication.getInstance().getStringTranslated("your_items_is_not_enough_to_sell"),
                                                NailSpaApplication.getInstance().getItemsString()),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                mServiceList.get(position).setAddGold(false);
                                // The flag is set before the task starts, so the adapter redraw on
                                // the next line already shows the change.
                                sellGold(mServiceList.get(position));
                                servicesAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Buying needs points at least equal to the service's sell price. For
                            // example, a balance of 4 and a price of 5 is refused, while a balance
                            // of 5 goes ahead.
                            if (NailSpaApplication.getInstance().getUser_2().getBalance() < mServiceList.get(position).getSell()) {
                                Toast.makeText(getActivity(),
                                        String.format(Locale.US,
                                                NailSpaApplication.getInstance().getStringTranslated("your_points_is_not_enough_to_buy"),
                                                NailSpaApplication.getInstance().getPointsString()),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                mServiceList.get(position).setAddGold(true);
                                buyGold(mServiceList.get(position));
                                servicesAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            };

            servicesListView.setOnTouchListener(swipeDetector);
            // Registered after the touch listener so both are in place before any row is clicked.
            servicesListView.setOnItemClickListener(itemClickListener);
        }
    }

    public void setStartUpFragment(StartUpFragment startUpFragment) {
        mStartUpFragment = startUpFragment;
    }

    private void showServiceDetail(Service service) {
        Intent purchaseAction = new Intent(getActivity(), ServiceDetailsActivity.class);
        // The service travels to the detail screen as JSON under the "service_json" key.
        purchaseAction.putExtra("service_json", new Gson().toJson(service));
        startActivity(purchaseAction);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        mACProgressFlower = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Dropping the list here means the click handlers must not run after detach.
        mServiceList = null;
    }

    private void buyGold(final Service itemSelected) {
        // The request is ignored while an earlier buy task is still pending.
        if (mProceedCashierAsyncTask == null){
            // item detail JSON keyed by service id
            String itemDetail = String.format(Locale.US, "{\"%d\":{\"price\":\"%f\",\"amount\":1,\"unit\":%d}}",
                    itemSelected.getId(), itemSelected.getSell(), itemSelected.getUnitCount());
            // The sell price is passed twice, along with the customer id from the current user, an
            // empty string and 0.
            mProceedCashierAsyncTask = new ProceedCashierAsyncTask(getActivity(), NailSpaApplication.getInstance().getUser_2().getCustomerId(),
                    "", itemSelected.getSell(), itemSelected.getSell(), 0, itemDetail);
            mProceedCashierAsyncTask.setListener(new ProceedCashierAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    showProgressDialog();
                }

                @Override
                public void onPostExecuteConcluded(Float[] balances) {
                    mProceedCashierAsyncTask = null;
                    dismissProgressDialog();
                    userInfoView.setPointsValue(Utils.formatNumber(balances[0]), true);
                    userInfoView.setItemsValue(Utils.formatNumber(balances[1]), true);
                }

                @Override
                public void onCancelledConcluded() {
                    mProceedCashierAsyncTask = null;
                    dismissProgressDialog();
                }
            });
            mProceedCashierAsyncTask.execute();
        }
    }

    /**
     * Mirrors buyGold, but the JSON and the task use the service's buy price rather than its sell
     * price, and no customer id is passed.
     */
    private void sellGold(final Service itemSelected) {
        if (mProceedSellItemsAsyncTask == null){
            // item detail JSON keyed by service id
            String itemDetail = String.format(Locale.US, "{\"%d\":{\"price\":\"%f\",\"amount\":1,\"unit\":%d}}",
                    itemSelected.getId(), itemSelected.getBuy(), itemSelected.getUnitCount());
            mProceedSellItemsAsyncTask = new ProceedSellItemsAsyncTask(getActivity(), itemDetail, itemSelected.getBuy());
            mProceedSellItemsAsyncTask.setListener(new ProceedSellItemsAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    showProgressDialog();
                }

                @Override
                public void onPostExecuteConcluded(Float[] balances) {
                    mProceedSellItemsAsyncTask = null;
                    dismissProgressDialog();
                    userInfoView.setPointsValue(Utils.formatNumber(balances[0]), true);
                    userInfoView.setItemsValue(Utils.formatNumber(balances[1]), true);
                }

                @Override
                public void onCancelledConcluded() {
                    // Clearing the field on cancel as well lets the next swipe start a new sell.
                    mProceedSellItemsAsyncTask = null;
                    dismissProgressDialog();
                }
            });
            mProceedSellItemsAsyncTask.execute();
        }
    }

    public void showProgressDialog() {
        // The dialog is built once and reused. It can't be cancelled, so it stays up until one of
        // the task callbacks dismisses it or the fragment is destroyed.
        if (mACProgressFlower == null){
            mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int)getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        // Calling this again while the dialog is already up leaves it as it is.
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    public void dismissProgressDialog(){
        // Safe to call before the dialog exists or after it is dismissed, which onDestroy relies
        // on.
        if (mACProgressFlower != null && mACProgressFlower.isShowing()){
            mACProgressFlower.dismiss();
        }
    }
}
