package com.welromex.content.ui.quickorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's quick orders (drawer item QUICKORDER). Each row shows when the order was
 * made, its type and payment state, the number of items and the amount. An order still waiting
 * for payment opens in CreateQuickOrderActivity for editing; the add button starts a new order.
 */
public class QuickOrderActivity extends AppCompatActivity {

    private static final int REQUEST_ORDER = 1;

    @BindView(R.id.order_listView)
    ListView mOrderListView;
    @BindView(R.id.loading_view)
    View mLoadingView;

    private TextView mEmptyTextView;

    /**
     * Shared with the adapter, so it is refilled in place.
     */
    private List<CartData.Cart> mCarts = new ArrayList<>();
    private OrdersAdapter mOrdersAdapter;
    private String mNameString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_order);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        mNameString = getIntent() != null ? getIntent().getStringExtra("title") : null;
        if (mNameString == null) {
            mNameString = NailSpaApplication.getInstance().getStringTranslatedParse("quick_order");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(mNameString);
        }

        // Orders belong to a user; the drawer opens this screen only after login.
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            finish();
            return;
        }

        mEmptyTextView = (TextView) findViewById(R.id.empty_textView);
        mEmptyTextView.setText(String.format(Locale.US,
                NailSpaApplication.getInstance().getStringTranslated("no_x_found"), mNameString));
        mOrdersAdapter = new OrdersAdapter();
        mOrderListView.setAdapter(mOrdersAdapter);
        mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mCarts.size()) {
                    openOrder(mCarts.get(position));
                }
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras: a new order from the application's services.
                NailSpaApplication.getInstance().mCurrentCart = null;
                startActivityForResult(new Intent(QuickOrderActivity.this, CreateQuickOrderActivity.class), REQUEST_ORDER);
            }
        });

        loadOrders();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ORDER) {
            NailSpaApplication.getInstance().mCurrentCart = null;
            // CreateQuickOrderActivity answers RESULT_OK once the order was saved or paid.
            if (resultCode == RESULT_OK) {
                loadOrders();
            }
        }
    }

    /**
     * Orders are saved under the user's id (saveCartData's user_id), and listed by the same id.
     */
    private void loadOrders() {
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyTextView.setVisibility(View.GONE);
        Call<CartData> call = RetrofitAPI.getInstance(this).getCartDataByUser(APIs.getApplicationId(this),
                String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()));
        call.enqueue(new Callback<CartData>() {
            @Override
            public void onResponse(Call<CartData> call, Response<CartData> response) {
                mLoadingView.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    showOrders(response.body().data);
                } else {
                    errorLoadOrders();
                }
            }

            @Override
            public void onFailure(Call<CartData> call, Throwable t) {
                mLoadingView.setVisibility(View.GONE);
                errorLoadOrders();
            }
        });
    }

    private void showOrders(List<CartData.Cart> carts) {
        mCarts.clear();
        if (carts != null) {
            for (CartData.Cart cart : carts) {
                if (cart == null) {
                    continue;
                }
                // CreateQuickOrderActivity and the row walk both lists without a null check.
                if (cart.items == null) {
                    cart.items = new ArrayList<>();
                }
                if (cart.coupons == null) {
                    cart.coupons = new ArrayList<>();
                }
                mCarts.add(cart);
            }
        }
        mOrdersAdapter.notifyDataSetChanged();
        mEmptyTextView.setVisibility(mCarts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void errorLoadOrders() {
        mEmptyTextView.setVisibility(mCarts.isEmpty() ? View.VISIBLE : View.GONE);
        Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("can_not_get_x_from_server_try_again"), mNameString),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadOrders();
                    }
                });
    }

    /**
     * A paid order can no longer change, so only its state is shown.
     */
    private void openOrder(CartData.Cart cart) {
        if (cart.order_paid == 1) {
            Utils.showDialog(this, cart.getName(), Html.fromHtml(cart.getStatusHtml()).toString(), null);
            return;
        }
        NailSpaApplication.getInstance().mCurrentCart = cart;
        Intent intent = new Intent(QuickOrderActivity.this, CreateQuickOrderActivity.class);
        intent.putExtra(CreateQuickOrderActivity.TAG_CART, true);
        startActivityForResult(intent, REQUEST_ORDER);
    }

    private class OrdersAdapter extends BaseAdapter {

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
                rowView = LayoutInflater.from(QuickOrderActivity.this).inflate(R.layout.list_item_quick_order, parent, false);
            }
            TextView nameTextView = (TextView) rowView.findViewById(R.id.name_textView);
            TextView statusTextView = (TextView) rowView.findViewById(R.id.status_textView);
            TextView totalTextView = (TextView) rowView.findViewById(R.id.total_textView);

            CartData.Cart cart = getItem(position);
            nameTextView.setText(cart.getName());
            statusTextView.setText(Html.fromHtml(cart.getStatusHtml()));
            totalTextView.setText(String.format(Locale.US, "%s: %d - %s %s",
                    NailSpaApplication.getInstance().getStringTranslated("items"),
                    cart.getTotalItems(),
                    Utils.formatNumber(cart.amount),
                    NailSpaApplication.getInstance().mCurrencyUnit));
            return rowView;
        }
    }
}
