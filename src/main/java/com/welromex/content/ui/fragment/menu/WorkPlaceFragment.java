/*
 * Shows a two-column grid of workplace tiles above a user info panel, and opens a matching screen
 * when a tile is tapped. Once the host activity is created, the tiles are filtered from the
 * application's graphical items by code and by user rights. The same filtered list then feeds both
 * the adapter and the click handler, so a tapped position always maps to the item drawn there. The
 * avatar is refreshed on each start and the points balance on each resume, both only when a user
 * is signed in. The host activity must implement OnFragmentInteractionListener or attaching fails.
 */
package com.welromex.content.ui.fragment.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.adapter.WorkPlaceAdapter;
import com.welromex.content.gallery.RecyclerItemClickListener;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.customview.UserInfoView;
import com.welromex.content.ui.loyalty.CashierActivity;
import com.welromex.content.ui.loyalty.ItemsActivity;
import com.welromex.content.ui.loyalty.LoyaltyActivity;
import com.welromex.content.ui.mycart.MyCartActivity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

public class WorkPlaceFragment extends Fragment {
    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is null whenever the fragment
     * is detached.
     */
    private OnFragmentInteractionListener mListener;
    private RecyclerView mRecyclerView;
    private UserInfoView mUserInfoView;
    private WorkPlaceAdapter mWorkPlaceAdapter;
    /**
     * Tiles left after filtering; positions in this list are the grid positions the click handler
     * reads.
     */
    private List<GraphicalStuff> mGraphicalStuffs;

    public WorkPlaceFragment() {
        // Required empty public constructor
    }

    public static WorkPlaceFragment newInstance() {
        return new WorkPlaceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_work_place, container, false);
    }

    /**
     * Forwards the uri to the host only while attached; after onDetach the call is silently
     * dropped.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException.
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
        // Views are looked up here rather than in onCreateView so that getView() is already
        // non-null. The filtered list must be built before setupRecyclerView, because that method
        // hands it to the adapter and to the click handler.
        View v = getView();
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mUserInfoView = (UserInfoView) v.findViewById(R.id.user_info_view);
        loadGraphicalStuff();
        setupRecyclerView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onActivityCreated, so mUserInfoView is already bound; without a
        // signed-in user the avatar is left as it is.
        if (NailSpaApplication.getInstance().getUser_2() != null) {
            mUserInfoView.showAvatarUrl(NailSpaApplication.getInstance().getUser_2().getAvatarUrl(), getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NailSpaApplication.getInstance().getUser_2() != null) {
            updateMyPoints(NailSpaApplication.getInstance().getUser_2().getBalanceFormated());
        }
    }

    /**
     * Callable from any thread: the text is posted to the UI thread, and the call does nothing
     * once the fragment has no activity.
     */
    public void updateMyPoints(final String points) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUserInfoView.setPointsValue(points);
                }
            });
        }
    }

    /**
     * Delegates to the user info view, which is only bound once onActivityCreated has run.
     */
    public void reloadMyPoints(Activity context) {
        mUserInfoView.loadMyPoints(context, true);
    }

    /**
     * Builds a fresh list on each call and keeps the application's order. LOYALTY and CART are
     * always kept; CASHIER and CASHIERTREE only for an admin user of a company with loyalty
     * enabled; ITEMS only when the application reports items; any other code is dropped. For
     * example, codes LOYALTY, CASHIER, NEWS, CART with a non-admin user give two tiles, LOYALTY
     * then CART. A null code would make the string switch throw NullPointerException.
     */
    private void loadGraphicalStuff() {
        mGraphicalStuffs = new ArrayList<>();
        for (GraphicalStuff graphicalStuff : NailSpaApplication.getInstance().getGraphicalStuffs()) {
            switch (graphicalStuff.getCode()) {
                case "LOYALTY":
                    mGraphicalStuffs.add(graphicalStuff);
                    break;
                case "CASHIER":
                case "CASHIERTREE":
                    if (NailSpaApplication.getInstance().getCompanyProfile().isLoyalty() &&
                            NailSpaApplication.getInstance().getUser_2() != null &&
                            NailSpaApplication.getInstance().getUser_2().isAdmin()) {
                        mGraphicalStuffs.add(graphicalStuff);
                    }
                    break;
                case "ITEMS":
                    if (NailSpaApplication.getInstance().isHasItems()) {
                        mGraphicalStuffs.add(graphicalStuff);
                    }
                    break;
                case "CART":
                    mGraphicalStuffs.add(graphicalStuff);
                    break;
                default:
                    break;
            }
        }
    }

    private void setupRecyclerView() {
        // Two columns, so tiles fill left to right, two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        mWorkPlaceAdapter = new WorkPlaceAdapter(getActivity(), mGraphicalStuffs);
        mRecyclerView.setAdapter(mWorkPlaceAdapter);

        // Add Item Click
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            // Each case starts a different activity and passes the tile's name as the title extra;
            // a code with no case here does nothing on tap.
            @Override
            public void onItemClick(View view, int position) {
                Intent intent;
                switch (mGraphicalStuffs.get(position).getCode()) {
                    case "LOYALTY":
                        intent = new Intent(getActivity(), LoyaltyActivity.class);
                        intent.putExtra("title", mGraphicalStuffs.get(position).getName());
                        startActivity(intent);
                        break;
                    case "CASHIER":
                    case "CASHIERTREE":
                        intent = new Intent(getActivity(), CashierActivity.class);
                        intent.putExtra("title", mGraphicalStuffs.get(position).getName());
                        startActivity(intent);
                        break;
                    case "ITEMS":
                        intent = new Intent(getActivity(), ItemsActivity.class);
                        intent.putExtra("title", mGraphicalStuffs.get(position).getName());
                        startActivity(intent);
                        break;
                    case "CART":
                        intent = new Intent(getActivity(), MyCartActivity.class);
                        intent.putExtra("title", mGraphicalStuffs.get(position).getName());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        }));
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
