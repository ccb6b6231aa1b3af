/*
 * Shows a list of coupons, one row per coupon, and reuses rows by keeping a Holder in each row's
 * tag. Ticking a row's checkbox stores the choice on the coupon and asks the owning screen to
 * recalculate. The owner is the context when it is a LoyaltyActivity; otherwise it is whichever
 * fragment the constructor was given. A first coupon with id -1 is shown as a placeholder message
 * instead of coupon details. Tapping a coupon's image opens its full picture only when the context
 * is a LoyaltyActivity and the coupon has a picture URL.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Coupon;
import com.welromex.content.ui.fragment.menu.LoyaltyFragment;
import com.welromex.content.ui.loyalty.CashierProcessFragment;
import com.welromex.content.ui.loyalty.LoyaltyActivity;
import com.welromex.content.ui.mycart.MyCartStep2Fragment;
import com.welromex.content.ui.quickorder.QuickOrderStep2Fragment;
import com.welromex.damode.R;

import java.util.List;

public class CouponAdapter extends BaseAdapter{

    /**
     * Caches a row's child views so that a recycled row does not repeat its findViewById lookups;
     * it is stored as the row's tag when the row is inflated.
     */
    public class Holder {
    	View mRowView;
        CheckBox mTickCheckBox;
        TextView mNameTextView, mValueTextView,
                mExpDateTextView, mNotCouponTextView;
        View mContentView;
        ImageView mAvatarImageView;
    }
    /**
     * Per instance, set by the constructor.
     */
    private LayoutInflater inflater = null;

    private Context mContext;
    private List<Coupon> mCoupons;
    /**
     * Each constructor sets at most one of these four fragment fields, and the two-argument
     * constructor sets none; the tick listener notifies the first non-null field in declaration
     * order.
     */
    private MyCartStep2Fragment mMyCartStep2Fragment;
    private QuickOrderStep2Fragment mQuickOderStep2Fragment;
    private LoyaltyFragment mLoyaltyFragment;
    private CashierProcessFragment mCashierProcessFragment;

    /**
     * With no fragment given, ticking a coupon triggers a recalculation only when the context is a
     * LoyaltyActivity.
     */
    public CouponAdapter(Context context, List<Coupon> coupons) {
        mContext = context;
        // The caller's list is kept by reference, so getCount and getItem see later changes to it
        // once the list view is refreshed.
        mCoupons = coupons;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	public CouponAdapter(Context context, List<Coupon> coupons, CashierProcessFragment fragment) {
		mContext = context;
		mCoupons = coupons;
		mCashierProcessFragment = fragment;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    public CouponAdapter(Context context, List<Coupon> coupons, MyCartStep2Fragment fragment) {
        mContext = context;
        mCoupons = coupons;
        mMyCartStep2Fragment = fragment;
        inflater = (LayoutInflater) mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	public CouponAdapter(Context context, List<Coupon> coupons, LoyaltyFragment fragment) {
		mContext = context;
		mCoupons = coupons;
		mLoyaltyFragment = fragment;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public CouponAdapter(Context context, List<Coupon> coupons, QuickOrderStep2Fragment fragment) {
		mContext = context;
		mCoupons = coupons;
		mQuickOderStep2Fragment = fragment;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    @Override
    public int getCount() {
        return mCoupons.size();
    }

    @Override
    public Coupon getItem(int position) {
        return mCoupons.get(position);
    }

    /**
     * The id is just the position, so ids do not stay tied to a coupon when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
        View rowView = convertView;
        final Coupon coupon = getItem(position);

        final Holder holder;
        if (rowView == null) {
            holder = new Holder();
            rowView = inflater.inflate(R.layout.list_item_coupon, null);
            holder.mRowView = rowView.findViewById(R.id.row_view);
            holder.mTickCheckBox = (CheckBox) rowView.findViewById(R.id.tick_checkbox);
            holder.mNameTextView = (TextView) rowView.findViewById(R.id.coupon_name_textView);
            holder.mValueTextView = (TextView) rowView.findViewById(R.id.value_textView);
            holder.mExpDateTextView = (TextView) rowView.findViewById(R.id.exp_date_textView);
            holder.mNotCouponTextView = (TextView) rowView.findViewById(R.id.not_coupon_textView);
            holder.mContentView = rowView.findViewById(R.id.content_row_view);
            holder.mAvatarImageView = (ImageView) rowView.findViewById(R.id.avatar_coupon_imageView);
            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        // The listener is replaced on every bind, before setChecked runs further down. Because of
        // that order, the setChecked call writes into the coupon now at this position. If
        // setChecked ran first, the old listener would write this row's state into the coupon that
        // was bound earlier.
        holder.mTickCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The coupon is looked up again by position, which gives the same object as the
                // captured coupon. The choice is saved on the model so that it survives row
                // recycling.
                getItem(position).setChoosed(isChecked);

                // A LoyaltyActivity context takes priority over any fragment. Otherwise the first
                // non-null fragment is called, and if none is set no recalculation happens.
                if (mContext instanceof LoyaltyActivity) {
                    ((LoyaltyActivity) mContext).calculatorWantPay();
                } else if (mCashierProcessFragment != null) {
                	mCashierProcessFragment.calculatorWantPay();
                } else if (mMyCartStep2Fragment != null) {
                    mMyCartStep2Fragment.calculatorWantPay();
                } else if (mLoyaltyFragment != null) {
                    mLoyaltyFragment.calculatorWantPay();
                } else if (mQuickOderStep2Fragment != null) {
                    mQuickOderStep2Fragment.calculatorWantPay();
                }
            }
        });

        holder.mAvatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = coupon.getPicture();
                // An empty picture URL, or a context that is not a LoyaltyActivity, makes the tap
                // do nothing.
                if (!url.isEmpty() && mContext instanceof LoyaltyActivity) {
                    ((LoyaltyActivity) mContext).showAvatarCouponPicture(url, coupon.getName());
                }
            }
        });

        // A first item with id -1 is the "no coupon" placeholder row
        if (position == 0 && coupon.getId() == -1) {
            // The placeholder row hides the whole content block, checkbox included, so no coupon
            // can be ticked from it.
            holder.mNotCouponTextView.setVisibility(View.VISIBLE);
            holder.mContentView.setVisibility(View.GONE);
        } else {
            holder.mNotCouponTextView.setVisibility(View.GONE);
            holder.mContentView.setVisibility(View.VISIBLE);
            
            // Backgrounds alternate by position: position 0 is gray, position 1 pink, position 2
            // gray again.
            if (position % 2 == 1) {
                holder.mRowView.setBackgroundResource(R.color.Light2Pink);
            } else {
                holder.mRowView.setBackgroundResource(R.color.GrayLight);
            }

            // On a recycled row this fires the listener set above for the current position. It
            // writes the same value back to the coupon and also triggers a recalculation.
            holder.mTickCheckBox.setChecked(coupon.isChoosed());
            holder.mNameTextView.setText(coupon.getName());
            holder.mValueTextView.setText(Utils.formatNumber(coupon.getValue()));
            holder.mExpDateTextView.setText(coupon.getExpDate());

			// An empty resized-image URL falls back to the bundled default coupon icon. Both
			// branches scale the image to fit inside the view bounds.
			if (!coupon.getResizeImage().isEmpty()) {
				Picasso.with(mContext).load(coupon.getResizeImage())
						.fit().centerInside().into(holder.mAvatarImageView);
			} else {
				Picasso.with(mContext).load(R.drawable.ic_coupon_default).fit().centerInside().into(holder.mAvatarImageView);
			}
		}

        return rowView;
    }
}
