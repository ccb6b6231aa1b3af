/*
 * Shows the orders of the user returned by NailSpaApplication.getUser_2() as an expandable list,
 * and lets the next step of each order's status track be advanced through a dialog.
 * getListOrderByUser fetches the orders, fills the shared mOrderStatus map (index to label) and
 * mOrderList, then installs OrdersAdapter. A failed call or an empty result shows the status text
 * instead. Each row nests a horizontal StatusOrderAdapter, and clicking its next step stores the
 * row's cart in mCurrentCart and opens UpdateOrderStatusFragment. updateStatus then sends the
 * chosen code for mCurrentCart, so it depends on that click having happened first; on success it
 * changes the cart locally and redraws the list.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.transition.TransitionManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.CustomLinearLayoutManager;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.popup.UpdateOrderStatusFragment;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.content.ui.quickorder.CartData.Cart;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host must implement OnFragmentInteractionListener, which onAttach checks, and the FAB
 * handler casts the host to Main2Activity.
 */
public class OrderHistoryFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private RecyclerView mOrderRecyclerView;
    /**
     * Rows shown by OrdersAdapter; it is cleared and refilled on each successful fetch, and
     * updateStatus changes the Cart objects in it in place.
     */
    private List<Cart> mOrderList = new ArrayList<>();
    private TextView mStatusTextView;
    /**
     * Maps a status code to its label, keyed by the label's position in the server's order_status
     * array; e.g. the third label is stored under 2. Both adapters and the update dialog look
     * labels up here by cart.status.
     */
    private HashMap<Integer, String> mOrderStatus = new HashMap<>();
    /**
     * Set while a row is expanding or collapsing; clicks are ignored until a 500 ms timer clears
     * it, so rapid taps can't start overlapping transitions.
     */
    private boolean isProcressing = false;

    /**
     * Tag used to find an existing UpdateOrderStatusFragment in the activity's fragment manager
     * before a new one is created.
     */
    private static final String TAG_UPDATE = "update";
    /**
     * Built on the first showProgressDialog call and reused afterwards.
     */
    private ACProgressFlower mACProgressFlower = null;

    public static OrderHistoryFragment newInstance() {
        return new OrderHistoryFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws if the host doesn't implement the listener, so mListener is non-null from
        // onAttach until onDetach clears it.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStatusTextView = view.findViewById(R.id.status_textView);
        mOrderRecyclerView = view.findViewById(R.id.order_recyclerView);
        // The button asks the host Main2Activity's order shipper fragment to show its maps, which
        // requires the host to be a Main2Activity.
        view.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Main2Activity)getActivity()).mOrderShipperFragment.showMaps();
            }
        });
        // The layout manager is set before the fetch so the adapter installed later by the async
        // callback has a manager to lay out with.
        initFieldRecyclerView();
        getListOrderByUser();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers this instance in the host activity on each start so the activity can reach it.
        if (getActivity() instanceof Main2Activity) {
            ((Main2Activity) getActivity()).mOrderHistoryFragment = this;
        }
    }

    /**
     * Forwards to the host listener; does nothing after onDetach has cleared it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void initFieldRecyclerView() {
        // Replaces the list with a fresh empty one, which stays empty until getListOrderByUser's
        // callback fills it.
        mOrderList = new ArrayList<>();
        mOrderRecyclerView.setHasFixedSize(true);
        // Single vertical column
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mOrderRecyclerView.setLayoutManager(staggeredGridLayoutManager);
    }

    /**
     * Asynchronous: the call is enqueued and the UI changes only in the callback, where either the
     * list or the status text is made visible, never both.
     */
    public void getListOrderByUser() {
        Call<CartData> getListOrderByUser = RetrofitAPI.getInstance(getActivity())
                .getListOrderByUser(NailSpaApplication.getInstance().getUser_2().getId());
        Callback<CartData> response = new Callback<CartData>() {
            @Override
            public void onResponse(Call<CartData> call, Response<CartData> response) {

                // A failed HTTP status, a success flag of false and an empty data list all fall
                // through to emptyOrderList.
                if (response.isSuccessful() && response.body().success && !response.body().data.isEmpty()) {
                    // i follows the array order, so each label's key is its index in order_status.
                    int i = 0;
                    for (String name : response.body().order_status) {
                        mOrderStatus.put(i, name);
                        i++;
                    }
                    // Clearing before adding keeps a repeated fetch from duplicating rows.
                    mOrderList.clear();
                    for (Cart cart : response.body().data) {
                        mOrderList.add(cart);
                    }
                    //Set apdater
                    mOrderRecyclerView.setAdapter(new OrdersAdapter());
                    mStatusTextView.setVisibility(View.GONE);
                    mOrderRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyOrderList();
                }
            }

            @Override
            public void onFailure(Call<CartData> call, Throwable t) {
                emptyOrderList();
            }
        };
        getListOrderByUser.enqueue(response);
    }

    /**
     * Shows the status text in place of the list; used for request failures, unsuccessful
     * responses and empty order lists.
     */
    private void emptyOrderList() {
        mStatusTextView.setVisibility(View.VISIBLE);
        mOrderRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Cart whose status step was last clicked; written by StatusOrderAdapter's click handler and
     * read by updateStatus, which sends its id and then updates its status.
     */
    private Cart mCurrentCart;

    /**
     * Binds one row for each entry in mOrderList and keeps at most one row expanded at a time.
     */
    class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrdersHolders> {

        // The number of the only one currently expanded item
        int mExpandedPosition = -1;

        @Override
        public OrdersHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_history, null);
            return new OrdersHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(final OrdersHolders holder, final int position) {
            final Cart cart = mOrderList.get(position);
            // The order code gets a leading '#', e.g. 1024 is shown as #1024.
            holder.code_textView.setText(String.format(Locale.US, "#%s", String.valueOf(cart.order_code)));
            // RelativeTimeTextView shows the delivery time relative to the current time.
            holder.name_textView.setReferenceTime(cart.getDeliveryTime().getTime());
            holder.status_textView.setText(mOrderStatus.get(cart.status));
            holder.address_textView.setText(cart.delivery_address);
            holder.phone_textView.setText(cart.delivery_phone);
            // Badge colour by code: 0 to 2 use status_done, 3 and 5 use status_active, 4 and 6 use
            // status_error.
            switch (cart.status) {
                case 0:
                case 1:
                case 2:
                    holder.status_textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.status_done));
                    break;
                case 3:
                case 5:
                    holder.status_textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.status_active));
                    break;
                case 4:
                case 6:
                    holder.status_textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.status_error));
                    break;
            }

            //Set layout manager
            RecyclerView.LayoutManager layoutManager = new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            holder.statusRecyclerView.setLayoutManager(layoutManager);
            holder.statusRecyclerView.setHasFixedSize(true);

            // The track always has five steps: codes 0, 1, 2, 3, 5 normally, or 0, 1, 2, 4, 6 when
            // the cart is at 4 or 6. Labels come from mOrderStatus, so a code the server didn't
            // send gives a null label.
            List<String> status = new ArrayList<>();
            if (cart.status != 4 && cart.status != 6) {
                status.add(mOrderStatus.get(0));
                status.add(mOrderStatus.get(1));
                status.add(mOrderStatus.get(2));
                status.add(mOrderStatus.get(3));
                status.add(mOrderStatus.get(5));
            } else {
                status.add(mOrderStatus.get(0));
                status.add(mOrderStatus.get(1));
                status.add(mOrderStatus.get(2));
                status.add(mOrderStatus.get(4));
                status.add(mOrderStatus.get(6));
            }
            holder.statusRecyclerView.setAdapter(new StatusOrderAdapter(status, cart));

            // For codes above 3 the track is scrolled to its fifth and last step (index 4);
            // posting waits until the nested list has been laid out.
            if (cart.status > 3) {
                holder.statusRecyclerView.post(new Runnable() {
                    public void run() {
                        holder.statusRecyclerView.smoothScrollToPosition(4);
                    }
                });
            }

            // Here we use a View.GONE/VISIBLE trick to "expand"
            // and "collapse" the list item
            final boolean expanded = position == mExpandedPosition;
            holder.expand_view.setVisibility(expanded ? View.VISIBLE : View.GONE);
            // Activate the view, so we can use a
            // activated selector to customize our item appearance
            holder.itemView.setActivated(expanded);

            // One listener serves both the row and the collapse button, and it captures position
            // and expanded from this bind.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    if (!isProcressing) {
                        isProcressing = true;
                        // The previously expanded row is rebound first so it collapses; e.g. with
                        // row 2 open and row 5 tapped, row 2 is notified, mExpandedPosition
                        // becomes 5, then row 5 is notified. Tapping the open row 2 notifies it
                        // and sets -1, so nothing else is notified.
                        if (mExpandedPosition >= 0) {
                            int prev = mExpandedPosition;
                            notifyItemChanged(prev);
                        }
                        // Check for an expanded view, collapse if you find one
                        mExpandedPosition = expanded ? -1 : position;
                        // Animate the layout change
                        TransitionManager.beginDelayedTransition(mOrderRecyclerView);
                        if (mExpandedPosition >= 0) {
                            notifyItemChanged(mExpandedPosition);
                        }
                        new Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        isProcressing = false;
                                    }
                                }, 500);

                        // When the last row is tapped, the list scrolls to it after a 350 ms delay
                        // so its expanded content comes into view.
                        if (position == mOrderList.size() - 1) {
                            new Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            mOrderRecyclerView.smoothScrollToPosition(position);
                                        }
                                    }, 350);
                        }
                    }
                }
            };

            holder.itemView.setOnClickListener(onClickListener);
            holder.collapseButton.setOnClickListener(onClickListener);
            // Set the center drawable according to the view state
            int drawableId =
                    !expanded ? R.drawable.ic_expand_more_black_24dp : R.drawable.ic_expand_less_black_24dp;
            holder.collapseButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), drawableId));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return mOrderList.size();
        }

        /**
         * Holds a row's views, looked up once when the row is inflated.
         */
        class OrdersHolders extends RecyclerView.ViewHolder {

            RelativeTimeTextView name_textView;
            TextView code_textView, status_textView, phone_textView, address_textView;
            RecyclerView statusRecyclerView;
            View expand_view;
            ImageButton collapseButton;

            OrdersHolders(View itemView) {
                super(itemView);
                name_textView = itemView.findViewById(R.id.name_textView);
                code_textView = itemView.findViewById(R.id.code_textView);
                address_textView = itemView.findViewById(R.id.address_textView);
                status_textView = itemView.findViewById(R.id.status_textView);
                phone_textView = itemView.findViewById(R.id.phone_textView);
                expand_view = itemView.findViewById(R.id.expand_view);
                collapseButton = itemView.findViewById(R.id.collapseButton);
                statusRecyclerView = itemView.findViewById(R.id.status_recyclerView);
            }
        }
    }

    /**
     * Draws one order's five-step track: steps up to the cart's current step are ticked, and only
     * the step right after it can be clicked to open the update dialog.
     */
    private class StatusOrderAdapter extends RecyclerView.Adapter<StatusOrderHolders> {

        private List<String> status;
        private Cart cart;

        public StatusOrderAdapter(List<String> status, Cart cart) {
            this.status = status;
            this.cart = cart;
        }

        @Override
        public StatusOrderHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_status, null);
            return new StatusOrderHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(StatusOrderHolders holder, int position) {
            // Connector lines are hidden before the first step and after the last, so the track
            // has no dangling line at either end.
            if (position == 0) {
                holder.start_line_view.setVisibility(View.INVISIBLE);
            } else {
                holder.start_line_view.setVisibility(View.VISIBLE);
            }
            if (position == status.size() - 1) {
                holder.end_line_view.setVisibility(View.INVISIBLE);
            } else {
                holder.end_line_view.setVisibility(View.VISIBLE);
            }

            holder.name_textView.setText(status.get(position));

            // Creates the dialog or reuses the one found by tag, records this cart as
            // mCurrentCart, and passes the current label plus the allowed next code or codes.
            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UpdateOrderStatusFragment updateOrderStatusFragment = (UpdateOrderStatusFragment)
                            getActivity().getFragmentManager().findFragmentByTag(TAG_UPDATE);
                    if (updateOrderStatusFragment == null) {
                        updateOrderStatusFragment = UpdateOrderStatusFragment.newInstance();
                    }
                    mCurrentCart = cart;
                    updateOrderStatusFragment.mOrderHistoryFragment = OrderHistoryFragment.this;
                    updateOrderStatusFragment.mCurrentStatus = mOrderStatus.get(mCurrentCart.status);
                    // Allowed transitions: 0 to 1, 1 to 2, 2 to 3 or, as a second choice, 4, 3 to
                    // 5, 4 to 6; codes 5 and 6 point to themselves.
                    switch (mCurrentCart.status) {
                        case 0:
                        case 1:
                            updateOrderStatusFragment.mNextStatus = mOrderStatus.get(mCurrentCart.status + 1);
                            updateOrderStatusFragment.mNextStatusId = mCurrentCart.status + 1;
                            break;
                        case 2:
                            updateOrderStatusFragment.mNext2Status = mOrderStatus.get(4);
                            updateOrderStatusFragment.mNext2StatusId = 4;
                            updateOrderStatusFragment.mNextStatus = mOrderStatus.get(3);
                            updateOrderStatusFragment.mNextStatusId = 3;
                            break;
                        case 3:
                            updateOrderStatusFragment.mNextStatus = mOrderStatus.get(5);
                            updateOrderStatusFragment.mNextStatusId = 5;
                            break;
                        case 4:
                            updateOrderStatusFragment.mNextStatus = mOrderStatus.get(6);
                            updateOrderStatusFragment.mNextStatusId = 6;
                            break;
                        case 5:
                            updateOrderStatusFragment.mNextStatus = mOrderStatus.get(5);
                            updateOrderStatusFragment.mNextStatusId = 5;
                            break;
                        case 6:
                            updateOrderStatusFragment.mNextStatus = mOrderStatus.get(6);
                            updateOrderStatusFragment.mNextStatusId = 6;
                            break;
                    }
                    // show is skipped when the found dialog is already added, so a second tap
                    // doesn't add it twice.
                    if (!updateOrderStatusFragment.isAdded()) {
                        updateOrderStatusFragment.show(getActivity().getFragmentManager(), TAG_UPDATE);
                    }
                }
            };
            // Converts the cart code to its index in the five-step list: codes 0 to 3 keep their
            // value, 4 becomes 3, 5 and 6 become 4. E.g. code 4 ticks steps 0 to 3 and makes step
            // 4 (code 6) clickable. For 5 and 6 the clickable index would be 5, past the last
            // step, so no step gets a listener.
            int statusOrder = cart.status;
            if (statusOrder == 4) {
                statusOrder = 3;
            } else if (statusOrder == 5 || statusOrder == 6) {
                statusOrder = 4;
            }
            holder.itemView.setOnClickListener(null);
            if (position <= statusOrder) {
                holder.status_imageView.setImageResource(R.drawable.ic_selected);
            } else if (position == statusOrder + 1) {
                holder.status_imageView.setImageResource(R.drawable.ic_ship);
                // Only the next step gets a click listener. A recycled view has its old listener
                // cleared above before this is set.
                holder.itemView.setOnClickListener(onClickListener);
            } else {
                // Steps past the next one show no icon; clearing it stops a recycled view from
                // keeping an old tick or ship icon.
                holder.status_imageView.setImageDrawable(null);
            }
        }

        @Override
        public int getItemCount() {
            return status.size();
        }
    }

    /**
     * Holder for one track step; the icon is tinted colorPrimaryDarkTwo once when the holder is
     * created, and every icon set on it later keeps that tint.
     */
    class StatusOrderHolders extends RecyclerView.ViewHolder {

        TextView name_textView;
        ImageView status_imageView;
        View start_line_view, end_line_view;

        StatusOrderHolders(View itemView) {
            super(itemView);
            name_textView = itemView.findViewById(R.id.name_textView);
            start_line_view = itemView.findViewById(R.id.start_line_view);
            end_line_view = itemView.findViewById(R.id.end_line_view);
            status_imageView = itemView.findViewById(R.id.status_imageView);
            status_imageView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDarkTwo));
        }
    }

    /**
     * Shows a blocking progress dialog, sends the status for mCurrentCart, and dismisses the
     * dialog however the call ends. E.g. choosing 3 for a cart at 2 sets its status to 3 on
     * success, so the rebind ticks step 3 and makes step 4 (code 5) clickable.
     */
    public void updateStatus(final int status) {
        showProgressDialog();
        Call<RetrofitAPI.Response> updateStatusOrder = RetrofitAPI.getInstance(getActivity())
                .updateStatusOrder(mCurrentCart.id, status);
        Callback<RetrofitAPI.Response> response = new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
                if (response.isSuccessful() && response.body().success) {
                    mCurrentCart.status = status;
                    // The local cart changes only after the server confirms, and the whole list
                    // rebinds so its badge and track show the new code.
                    mOrderRecyclerView.getAdapter().notifyDataSetChanged();
                    Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("congratulations"), "Cập nhật thành công. Cảm ơn!", null);
                } else {
                    // An unsuccessful response or a false success flag leaves the cart unchanged
                    // and shows the error dialog.
                    updateOrderStatusError();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                updateOrderStatusError();
                dismissProgressDialog();
            }
        };
        updateStatusOrder.enqueue(response);
    }

    private void updateOrderStatusError() {
        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"), "Không thể cập nhật trạng thái. Vui lòng thử lại!", null);
    }

    /**
     * The dialog is not cancelable, so the user can't dismiss it while the update runs; it is
     * shown only when not already showing, so repeated calls don't stack it.
     */
    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    /**
     * Does nothing if the dialog was never built or is already hidden.
     */
    private void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
