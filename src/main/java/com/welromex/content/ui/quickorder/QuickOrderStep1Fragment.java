/*
 * Runs the first quick-order step: it lists top-level services (parent ID 0), totals the selected
 * child services, and writes the list into the host CreateQuickOrderActivity's quick order when
 * Next is pressed. The host must be that activity and must also implement
 * OnFragmentInteractionListener, or attaching throws. mServicesAll holds every top-level service.
 * mServices is the list actually shown and is the same instance given to OderServicesAdapter, so
 * filtering refills it in place. mCurrentAdapter indexes mOderServicesChildAdapters by row
 * position, which lets the last edited row's child adapter be refreshed later, when another row is
 * edited or the list scrolls.
 */
package com.welromex.content.ui.quickorder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuickOrderStep1Fragment extends Fragment {

    @BindView(R.id.products_recyclerView)
    RecyclerView mProductsRecyclerView;
    @BindView(R.id.total_label)
    TextView mTotalLabel;
    @BindView(R.id.total_textView)
    TextView mTotalTextView;
    @BindView(R.id.next_button)
    Button mNextButton;
    @BindView(R.id.count_items_textView)
    TextView mCountItemTextView;
    /**
     * Reset to 0 whenever the selected-only filter toggles and whenever the pending child adapter
     * is refreshed.
     */
    public int mSelectingServiceId = 0;
    /**
     * Row index of the child adapter edited last that still waits for a refresh; -1 means none is
     * pending.
     */
    public int mCurrentAdapter = -1;
    public List<OderServicesChildAdapter> mOderServicesChildAdapters = new ArrayList<>();
    /**
     * True while mServices holds only services that have at least one selected child.
     */
    public boolean mShowingOnlySelected = false;
    private OnFragmentInteractionListener mListener;
    /**
     * Never replaced after initWidgets, only cleared and refilled, because the adapter and the
     * quick order both keep this same list instance.
     */
    private List<Service> mServices;
    /**
     * Full set of top-level services, used to rebuild mServices when the filter is turned off.
     */
    private List<Service> mServicesAll;
    private OderServicesAdapter mOderServicesAdapter;
    private Unbinder mUnbinder;

    public QuickOrderStep1Fragment() {
        // Required empty public constructor
    }

    public static QuickOrderStep1Fragment newInstance() {
        return new QuickOrderStep1Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOderServicesChildAdapters = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_oder_step1, container, false);
        // Kept so onDestroyView can release the bound view fields; they stay null until the next
        // onCreateView.
        mUnbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that lacks the listener fails at once with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reuses the quick order's list when it already has one, for example when coming back from
        // step 2, so earlier selections are kept. Otherwise mServices stays null and initWidgets
        // builds it.
        if (((CreateQuickOrderActivity) getActivity()).getQuickOder().services != null)
            mServices = ((CreateQuickOrderActivity) getActivity()).getQuickOder().services;
        // Runs here, not in onCreateView, because both calls need the views bound and the host
        // activity available.
        translate();
        initWidgets();
    }

    @OnClick(R.id.next_button)
    public void nextStep() {
        ((CreateQuickOrderActivity) getActivity()).getQuickOder().services = mServices;

        // The shown list is stored as is, so while the selected-only filter is on, only services
        // that have selections are written. A supplier cart skips step 2 and goes straight to step
        // 3.
        if (((CreateQuickOrderActivity) getActivity()).getQuickOder().isSupplierCart) {
            ((CreateQuickOrderActivity) getActivity()).showStep3Fragment();
        } else {
            ((CreateQuickOrderActivity) getActivity()).showStep2Fragment();
        }
    }

    /**
     * Toggles between all top-level services and only those with at least one selected child. It
     * does nothing when the total shows zero or the order is a main or supplier cart.
     */
    @OnClick(R.id.statistic_view)
    public void showSelectedItemOnly() {
        // Detects a zero total by comparing the displayed text with a zero formatted the same way
        // updateTotalView formats it. If either format changes, this check no longer matches.
        if (mTotalTextView.getText().toString().equalsIgnoreCase(String.format(Locale.US, "%s %s",
                Utils.formatNumber(0f), NailSpaApplication.getInstance().mCurrencyUnit))
                || ((CreateQuickOrderActivity) getActivity()).getQuickOder().isMainCart
                || ((CreateQuickOrderActivity) getActivity()).getQuickOder().isSupplierCart) return;

        // Turning the filter off restores every top-level service into the shown list.
        mSelectingServiceId = 0;
        if (mShowingOnlySelected) {
            mServices.clear();
            for (Service service : mServicesAll) {
                mServices.add(service);
            }
            mShowingOnlySelected = false;
        } else {
            mServices.clear();
            for (Service service : mServicesAll) {
                // A service is added once as soon as any child has a count above zero; the break
                // stops later children from adding it again. Example: children with counts 0, 2, 1
                // add the service a single time.
                for (Service child : service.getChilds()) {
                    if (child.getCountSelected() > 0) {
                        mServices.add(service);
                        break;
                    }
                }
            }
            mShowingOnlySelected = true;
        }

        // The main adapter holds mServices itself, so one notify covers both branches.
        mOderServicesAdapter.notifyDataSetChanged();
    }

    private void translate() {
        mTotalLabel.setText(String.format(Locale.US, "%s:",
                NailSpaApplication.getInstance().getStringTranslated("total")));
        mNextButton.setText(NailSpaApplication.getInstance().getStringTranslated("next"));
    }

    private void initWidgets() {
        // Without an existing quick-order list, both lists are built from the application's
        // services. Otherwise the passed list is kept and only mServicesAll is rebuilt.
        if (mServices == null) {
            mServices = new ArrayList<>();
            mServicesAll = new ArrayList<>();
            List<Service> services = NailSpaApplication.getInstance().getServices();
            for (Service service : services) {
                if (service.getParentID() == 0) {
                    mServices.add(service);
                    mServicesAll.add(service);
                }
            }
        } else {
            mServicesAll = new ArrayList<>();
            List<Service> services = NailSpaApplication.getInstance().getServices();
            for (Service service : services) {
                if (service.getParentID() == 0) {
                    mServicesAll.add(service);
                }
            }
        }

        mProductsRecyclerView.setHasFixedSize(true);
        // A vertical staggered grid with one span, which lays the rows out as a single column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mProductsRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        mOderServicesAdapter = new OderServicesAdapter(getActivity(), mServices, this);
        mProductsRecyclerView.setAdapter(mOderServicesAdapter);

        mProductsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change refreshes the pending child adapter and clears
                // mCurrentAdapter.
                notifyDataSetChanged();
            }
        });

        // Sets the initial total, count label and Next button state from any selections carried
        // in.
        updateTotalView();
    }

    public void viewServiceDetail(Service service) {
        Intent serviceDetails = new Intent(getActivity(), ServiceDetailsActivity.class);
        // The service travels as JSON, and view_only marks the details screen as read-only.
        serviceDetails.putExtra("service_json", new Gson().toJson(service));
        serviceDetails.putExtra("view_only", true);
        startActivity(serviceDetails);
    }

    /**
     * Called after a row edit. If a different, valid row was pending, that row's adapter is
     * refreshed before pos becomes current. Example: current 2 and pos 5 refresh adapter 2, then
     * current becomes 5; pos 5 again refreshes nothing. The edit is always flagged on the activity
     * and the totals are recomputed.
     */
    public void notifyDataSetChanged(int pos) {

        if (mCurrentAdapter != pos && mCurrentAdapter != -1 && mCurrentAdapter < mOderServicesChildAdapters.size()) {
            mOderServicesChildAdapters.get(mCurrentAdapter).notifyDataSetChanged();
            mCurrentAdapter = pos;
        } else {
            mCurrentAdapter = pos;
        }

        ((CreateQuickOrderActivity) getActivity()).isEdited = true;
        updateTotalView();
    }

    /**
     * Refreshes the pending child adapter, if any, and clears the pending state. Indexes past the
     * adapter list are ignored.
     */
    public void notifyDataSetChanged() {
        if (mCurrentAdapter != -1 && mCurrentAdapter < mOderServicesChildAdapters.size()) {
            mSelectingServiceId = 0;
            mOderServicesChildAdapters.get(mCurrentAdapter).notifyDataSetChanged();
            mCurrentAdapter = -1;
        }

    }

    /**
     * Sums only the shown services. While filtered, that still includes every service with a
     * selection, so the totals do not change when the filter toggles.
     */
    private void updateTotalView() {
        float total = 0;
        int count = 0;
        for (Service service : mServices) {
            for (Service condition : service.getChilds()) {
                // Example: a child with value 10, unit count 2 and 3 selected adds 30 to total and
                // 6 to count.
                total += (condition.getValue(true) * condition.getCountSelected());
                count += condition.getUnitCount() * condition.getCountSelected();
            }
        }

        // Next is enabled only when at least one unit is selected.
        mNextButton.setEnabled(count != 0);

        // Counts 0 and 1 use the singular label.
        mCountItemTextView.setText(String.format(Locale.US, "(%d %s)", count,
                count < 2 ? NailSpaApplication.getInstance().getStringTranslated("product") : NailSpaApplication.getInstance().getStringTranslated("products")));

        mTotalTextView.setText(String.format(Locale.US, "%s %s", Utils.formatNumber(total), NailSpaApplication.getInstance().mCurrencyUnit));
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
