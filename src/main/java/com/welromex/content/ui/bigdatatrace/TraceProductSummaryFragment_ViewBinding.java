/*
 * Looks up the views of a product trace summary screen through a ButterKnife Finder, stores them
 * in the target fragment's fields, and attaches click handlers to seven of them. The constructor
 * does all of the binding in one pass. unbind reverses it: it nulls every field it set, detaches
 * the listeners and drops the target. The seven private view fields keep the clickable views so
 * unbind can still reach them after the fragment's own fields are cleared. The constructor must
 * run first, and unbind may run at most once, because a second call throws.
 */
package com.welromex.content.ui.bigdatatrace;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.makeramen.RoundedImageView;
import com.welromex.damode.R;

/**
 * Bounding T by TraceProductSummaryFragment lets the same binding serve subclasses, since every
 * field and method it touches is reached through target.
 */
public class TraceProductSummaryFragment_ViewBinding<T extends TraceProductSummaryFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, which treats null here as the sign that the
     * bindings were already cleared.
     */
    protected T target;

    /**
     * One of seven views that carry a listener, kept so unbind can detach it; the constructor sets
     * each once and unbind sets each back to null.
     */
    private View view2131690599;

    private View view2131690600;

    private View view2131690601;

    private View view2131690604;

    private View view2131690605;

    private View view2131690606;

    private View view2131690511;

    /**
     * source is what finder searches for each id. Fields are filled in the order written, so if a
     * required view is missing the lookup throws and every later field and listener stays unset.
     */
    public TraceProductSummaryFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // The quoted string only names the field in the error raised when the id is absent or the
        // view is not of the given class.
        target.mMainImageView = finder.findRequiredViewAsType(source, R.id.picture_imageView, "field 'mMainImageView'", ImageView.class);
        target.mProductTypeImageView = finder.findRequiredViewAsType(source, R.id.product_type_imageView, "field 'mProductTypeImageView'", RoundedImageView.class);
        target.mProductTypeTextView = finder.findRequiredViewAsType(source, R.id.product_type_textView, "field 'mProductTypeTextView'", TextView.class);
        target.mNameTextView = finder.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
        target.mPriceTextView = finder.findRequiredViewAsType(source, R.id.price_textView, "field 'mPriceTextView'", TextView.class);
        target.mDescriptionTextView = finder.findRequiredViewAsType(source, R.id.description_textView, "field 'mDescriptionTextView'", TextView.class);
        target.mPriceOriginTextView = finder.findRequiredViewAsType(source, R.id.price_origin_textView, "field 'mPriceOriginTextView'", TextView.class);
        target.mDiscountPercentTextView = finder.findRequiredViewAsType(source, R.id.discount_percent_textView, "field 'mDiscountPercentTextView'", TextView.class);
        target.mPackingDateTextView = finder.findRequiredViewAsType(source, R.id.packing_date_textView, "field 'mPackingDateTextView'", TextView.class);
        target.mExpDateTextView = finder.findRequiredViewAsType(source, R.id.exp_date_textView, "field 'mExpDateTextView'", TextView.class);
        target.mWeightTextView = finder.findRequiredViewAsType(source, R.id.weight_textView, "field 'mWeightTextView'", TextView.class);
        target.mTraceCodeTextView = finder.findRequiredViewAsType(source, R.id.trace_code_textView, "field 'mTraceCodeTextView'", TextView.class);
        target.mVerifyCodeTextView = finder.findRequiredViewAsType(source, R.id.verify_code_textView, "field 'mVerifyCodeTextView'", TextView.class);
        target.mFarmerNameTextView = finder.findRequiredViewAsType(source, R.id.farmer_name_textView, "field 'mFarmerNameTextView'", TextView.class);
        target.mFarmerDescriptionTextView = finder.findRequiredViewAsType(source, R.id.farmer_description_textView, "field 'mFarmerDescriptionTextView'", TextView.class);
        target.mFarmerImageView = finder.findRequiredViewAsType(source, R.id.farmer_imageView, "field 'mFarmerImageView'", ImageView.class);
        target.mFarmerAddressTextView = finder.findRequiredViewAsType(source, R.id.farmer_address_textView, "field 'mFarmerAddressTextView'", TextView.class);
        // A clickable view takes two steps, a plain lookup and then a cast, so that the same View
        // reference can be stored, given a listener and kept for unbind.
        View view = finder.findRequiredView(source, R.id.call_farmer_button, "field 'mCallFarmerButton' and method 'contactFarmerClick'");
        target.mCallFarmerButton = finder.castView(view, R.id.call_farmer_button, "field 'mCallFarmerButton'", Button.class);
        view2131690599 = view;
        // DebouncingOnClickListener drops rapid repeat clicks and passes the rest to doClick. The
        // anonymous class captures the final parameter target, not the field.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three farmer buttons call this one method with the clicked view, so
                // contactFarmerClick must tell them apart by that view, for example by its id.
                target.contactFarmerClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.web_farmer_button, "field 'mWebFarmerButton' and method 'contactFarmerClick'");
        target.mWebFarmerButton = finder.castView(view, R.id.web_farmer_button, "field 'mWebFarmerButton'", Button.class);
        view2131690600 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contactFarmerClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.email_farmer_button, "field 'mEmailFarmerButton' and method 'contactFarmerClick'");
        target.mEmailFarmerButton = finder.castView(view, R.id.email_farmer_button, "field 'mEmailFarmerButton'", Button.class);
        view2131690601 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contactFarmerClick(p0);
            }
        });
        target.mShopNameTextView = finder.findRequiredViewAsType(source, R.id.shop_name_textView, "field 'mShopNameTextView'", TextView.class);
        target.mShopDescriptionTextView = finder.findRequiredViewAsType(source, R.id.shop_description_textView, "field 'mShopDescriptionTextView'", TextView.class);
        target.mShopImageView = finder.findRequiredViewAsType(source, R.id.shop_imageView, "field 'mShopImageView'", ImageView.class);
        target.mShopAddressTextView = finder.findRequiredViewAsType(source, R.id.shop_address_textView, "field 'mShopAddressTextView'", TextView.class);
        // The three HTX buttons follow the same pattern and share contactHTXClick, which receives
        // the clicked view.
        view = finder.findRequiredView(source, R.id.call_htx_button, "field 'mCallHTXButton' and method 'contactHTXClick'");
        target.mCallHTXButton = finder.castView(view, R.id.call_htx_button, "field 'mCallHTXButton'", Button.class);
        view2131690604 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contactHTXClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.web_htx_button, "field 'mWebHTXButton' and method 'contactHTXClick'");
        target.mWebHTXButton = finder.castView(view, R.id.web_htx_button, "field 'mWebHTXButton'", Button.class);
        view2131690605 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contactHTXClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.email_htx_button, "field 'mEmailHTXButton' and method 'contactHTXClick'");
        target.mEmailHTXButton = finder.castView(view, R.id.email_htx_button, "field 'mEmailHTXButton'", Button.class);
        view2131690606 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contactHTXClick(p0);
            }
        });
        target.mShopsLabel = finder.findRequiredViewAsType(source, R.id.shops_label, "field 'mShopsLabel'", TextView.class);
        target.mShopsRecyclerView = finder.findRequiredViewAsType(source, R.id.shops_recyclerView, "field 'mShopsRecyclerView'", RecyclerView.class);
        target.mNoShopTextView = finder.findRequiredViewAsType(source, R.id.no_shop_textView, "field 'mNoShopTextView'", TextView.class);
        // This TextView is bound as clickable, but its handler, showNumTrace, takes no argument,
        // so the clicked view is not passed on.
        view = finder.findRequiredView(source, R.id.num_trace_textView, "field 'mNumTraceTextView' and method 'showNumTrace'");
        target.mNumTraceTextView = finder.castView(view, R.id.num_trace_textView, "field 'mNumTraceTextView'", TextView.class);
        view2131690511 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showNumTrace();
            }
        });
        // Both certificate lists are plain required lookups with no listener, so unbind only has
        // to null their fields.
        target.mFarmerCerRecyclerView = finder.findRequiredViewAsType(source, R.id.farmer_certificate_recyclerView, "field 'mFarmerCerRecyclerView'", RecyclerView.class);
        target.mHTXCerRecyclerView = finder.findRequiredViewAsType(source, R.id.shop_certificate_recyclerView, "field 'mHTXCerRecyclerView'", RecyclerView.class);
    }

    /**
     * Undoes the constructor in three stages: fragment fields, then listeners, then the target
     * reference. The last stage is what makes a repeat call fail fast.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // Without this guard, a second unbind would reach the view fields below, which are already
        // null, and fail with a NullPointerException instead of this clearer message.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every field the constructor set means the fragment no longer holds these views
        // after unbinding.
        target.mMainImageView = null;
        target.mProductTypeImageView = null;
        target.mProductTypeTextView = null;
        target.mNameTextView = null;
        target.mPriceTextView = null;
        target.mDescriptionTextView = null;
        target.mPriceOriginTextView = null;
        target.mDiscountPercentTextView = null;
        target.mPackingDateTextView = null;
        target.mExpDateTextView = null;
        target.mWeightTextView = null;
        target.mTraceCodeTextView = null;
        target.mVerifyCodeTextView = null;
        target.mFarmerNameTextView = null;
        target.mFarmerDescriptionTextView = null;
        target.mFarmerImageView = null;
        target.mFarmerAddressTextView = null;
        target.mCallFarmerButton = null;
        target.mWebFarmerButton = null;
        target.mEmailFarmerButton = null;
        target.mShopNameTextView = null;
        target.mShopDescriptionTextView = null;
        target.mShopImageView = null;
        target.mShopAddressTextView = null;
        target.mCallHTXButton = null;
        target.mWebHTXButton = null;
        target.mEmailHTXButton = null;
        target.mShopsLabel = null;
        target.mShopsRecyclerView = null;
        target.mNoShopTextView = null;
        target.mNumTraceTextView = null;
        target.mFarmerCerRecyclerView = null;
        target.mHTXCerRecyclerView = null;

        // Each listener is removed before its field is dropped, because the anonymous listeners
        // capture target and would otherwise keep the fragment reachable from views that outlive
        // this binding.
        view2131690599.setOnClickListener(null);
        view2131690599 = null;
        view2131690600.setOnClickListener(null);
        view2131690600 = null;
        view2131690601.setOnClickListener(null);
        view2131690601 = null;
        view2131690604.setOnClickListener(null);
        view2131690604 = null;
        view2131690605.setOnClickListener(null);
        view2131690605 = null;
        view2131690606.setOnClickListener(null);
        view2131690606 = null;
        view2131690511.setOnClickListener(null);
        view2131690511 = null;

        // Cleared last so that the null check at the top rejects any later call to unbind.
        this.target = null;
    }
}
