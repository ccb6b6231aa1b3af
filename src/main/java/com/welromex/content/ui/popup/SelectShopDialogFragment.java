package com.welromex.content.ui.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.adapter.SelectShopAdapter;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.Shop;
import com.welromex.content.ui.reservation.ReservationActivity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the shop for a reservation from the company's shops (those loaded by the
 * main screen, or else those stored in the database). The choice goes to
 * ReservationActivity.setCurrentShop.
 */
public class SelectShopDialogFragment extends DialogFragment {
    private final List<Shop> mShops = new ArrayList<>();

    public static SelectShopDialogFragment newInstance() {
        return new SelectShopDialogFragment();
    }

    public SelectShopDialogFragment() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_shop, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.title_textView);
        ListView shopListView = (ListView) view.findViewById(R.id.shop_listView);
        TextView emptyTextView = (TextView) view.findViewById(R.id.empty_textView);

        titleTextView.setText(NailSpaApplication.getInstance().getStringTranslated("choose_shop"));

        mShops.clear();
        mShops.addAll(NailSpaApplication.getInstance().getShops());
        if (mShops.isEmpty()) {
            List<Shop> stored = new DBHelper(getActivity()).getAllShops();
            if (stored != null) {
                mShops.addAll(stored);
            }
        }

        shopListView.setAdapter(new SelectShopAdapter(getActivity(), mShops));
        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mShops.size() && getActivity() instanceof ReservationActivity) {
                    ((ReservationActivity) getActivity()).setCurrentShop(mShops.get(position));
                }
                dismiss();
            }
        });

        emptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("data_empty"));
        emptyTextView.setVisibility(mShops.isEmpty() ? View.VISIBLE : View.GONE);

        builder.setView(view);
        return builder.create();
    }
}
