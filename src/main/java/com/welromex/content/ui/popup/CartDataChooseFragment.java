package com.welromex.content.ui.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.loyalty.CashierActivity;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shown by the cashier when the scanned customer has open mobile orders: one row per order (code,
 * date and time, amount). Choosing an order bills it (CashierActivity.loadCartData); skipping goes
 * on to bill the customer without an order.
 */
public class CartDataChooseFragment extends DialogFragment {
    private final List<CartData.Cart> mCarts = new ArrayList<>();

    public static CartDataChooseFragment newInstance() {
        return new CartDataChooseFragment();
    }

    public CartDataChooseFragment() {
        // Required empty public constructor
    }

    public void setMobileOrderBills(List<CartData.Cart> carts) {
        mCarts.clear();
        if (carts != null) {
            mCarts.addAll(carts);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_cart_data_choose, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.title_textView);
        ListView cartListView = (ListView) view.findViewById(R.id.cart_listView);
        Button skipButton = (Button) view.findViewById(R.id.skip_button);

        titleTextView.setText(NailSpaApplication.getInstance().getStringTranslated("choose_order"));
        skipButton.setText(NailSpaApplication.getInstance().getStringTranslated("skip"));

        cartListView.setAdapter(new CartsAdapter());
        cartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mCarts.size()) {
                    chooseCart(mCarts.get(position));
                }
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No order: the customer is billed from the cashier's own selection.
                chooseCart(null);
            }
        });

        builder.setView(view);
        return builder.create();
    }

    private void chooseCart(CartData.Cart cart) {
        Activity activity = getActivity();
        dismiss();
        if (activity instanceof CashierActivity) {
            ((CashierActivity) activity).loadCartData(cart);
        }
    }

    private class CartsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCarts.size();
        }

        @Override
        public CartData.Cart getItem(int position) {
            return mCarts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (rowView == null) {
                rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cart_data, parent, false);
            }
            TextView codeTextView = (TextView) rowView.findViewById(R.id.order_code_textView);
            TextView dateTextView = (TextView) rowView.findViewById(R.id.date_textView);
            TextView amountTextView = (TextView) rowView.findViewById(R.id.amount_textView);

            CartData.Cart cart = getItem(position);
            codeTextView.setText(cart.order_code != null && !cart.order_code.isEmpty() ? cart.order_code : "#" + cart.id);
            String date = cart.ondate != null ? cart.ondate : (cart.created != null ? cart.created : "");
            if (cart.ontime != null && !cart.ontime.isEmpty()) {
                date = date + " " + cart.ontime;
            }
            dateTextView.setText(date.trim());
            amountTextView.setText(String.format(Locale.US, "%s %s", Utils.formatNumber(cart.amount),
                    NailSpaApplication.getInstance().mCurrencyUnit));
            return rowView;
        }
    }
}
