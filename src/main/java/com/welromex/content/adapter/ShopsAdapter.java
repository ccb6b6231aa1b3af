/*
 * Binds a list of Shop objects to a RecyclerView, one row per shop showing status, name, address,
 * distance and an image. The row layout depends on the company profile's shop_startup_type, which
 * is read from the application instance each time a holder is created. Each holder gets the
 * fragment so a row tap can open that shop's details. Status texts come from the application's
 * translation lookup by key.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.Shop;
import com.welromex.content.ui.fragment.ShopsPagingFragment;
import com.welromex.damode.R;

import java.util.List;

public class ShopsAdapter extends RecyclerView.Adapter<ShopsHolders> {
    private List<Shop> mShops;
    private Context mContext;
    private ShopsPagingFragment mShopsPagingFragment;

    public ShopsAdapter(Context context, List<Shop> applications, ShopsPagingFragment shopsPagingFragment) {
        this.mShops = applications;
        this.mContext = context;
        this.mShopsPagingFragment = shopsPagingFragment;
    }

    @Override
    public ShopsHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        // When shop_startup_type equals CompanyProfile.FIRST_SHOW_ICON the icon layout is used;
        // every other value uses list_item_find_us.
        if (NailSpaApplication.getInstance().getCompanyProfile().shop_startup_type == CompanyProfile.FIRST_SHOW_ICON) {
            // icon
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shop_icon, null);
        } else {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_find_us, null);
        }
        ShopsHolders rcv = new ShopsHolders(layoutView, mShopsPagingFragment);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final ShopsHolders holder, int position) {
        Shop shop = this.mShops.get(position);

        // Status 2 shows the "open" text and icon, 3 shows the "closed" ones, and any other value
        // falls through to the "na" text and icon.
        switch (shop.getStatus()) {
            case 2:
                holder.mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("open"));
                Picasso.with(mContext).load(R.drawable.ic_status_open).fit().centerInside().into(holder.mStatusImageView);
                break;

            case 3:
                holder.mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("closed"));
                Picasso.with(mContext).load(R.drawable.ic_status_closed).fit().centerInside().into(holder.mStatusImageView);
                break;

            default:
                holder.mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("na"));
                Picasso.with(mContext).load(R.drawable.ic_status_na).fit().centerInside().into(holder.mStatusImageView);
                break;
        }

        holder.mNameTextView.setText(shop.getName());

        // Both branches set visibility because a recycled row may have been hidden for an earlier
        // shop. GONE also removes the space the address would take.
        if (shop.getAddress() != null && !shop.getAddress().isEmpty()) {
            holder.mAddressTextView.setText(shop.getAddress());
            holder.mAddressTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mAddressTextView.setVisibility(View.GONE);
        }
        holder.mDistanceTextView.setText(shop.getDistanceString(true));

        // The logo takes precedence over the picture. For example, an empty logo with a picture
        // URL uses the picture, while no usable logo and a null picture leave urlImage as "" and
        // show the launcher icon. Starting from "" keeps the isEmpty check below from meeting
        // null.
        String urlImage = "";
        if (shop.logo != null && !shop.logo.isEmpty()) {
            urlImage = shop.logo;
        } else if (shop.getPicture() != null) {
            urlImage = shop.getPicture();
        }
        if (!urlImage.isEmpty()) {
            Picasso.with(mContext).load(urlImage).fit().centerInside()
                    .into(holder.mIconImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            Picasso.with(mContext).load(R.mipmap.ic_launcher).fit().centerInside()
                                    .into(holder.mIconImageView);
                        }
                    });
        } else {
            Picasso.with(mContext).load(R.mipmap.ic_launcher).fit().centerInside()
                    .into(holder.mIconImageView);
        }
    }

    @Override
    public int getItemCount() {
        return this.mShops.size();
    }
}
