package com.welromex.content.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.adapter.GalleriesAdapter;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.Gallery;
import com.welromex.content.object.GalleryResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.MainActivity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The list of the company's galleries (name, description, main picture). The galleries stored in
 * the database show at once; the list is then refreshed from the server. Choosing one shows that
 * gallery, in its own style, on MainActivity's home tab.
 */
public class GalleriesFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    private ListView mGalleriesListView;
    private ProgressBar mLoadingProgressBar;
    private TextView mEmptyTextView;

    /**
     * The adapter holds this list, so refreshes clear and refill it in place.
     */
    private final List<Gallery> mGalleries = new ArrayList<>();
    private GalleriesAdapter mGalleriesAdapter;

    public static GalleriesFragment newInstance() {
        return new GalleriesFragment();
    }

    public GalleriesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        View view = inflater.inflate(R.layout.fragment_galleries, container, false);
        mGalleriesListView = (ListView) view.findViewById(R.id.galleries_listView);
        mLoadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_progressBar);
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_textView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mEmptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("data_empty"));

        mGalleries.clear();
        List<Gallery> stored = new DBHelper(getActivity()).getAllGalleries();
        if (stored != null) {
            mGalleries.addAll(stored);
        }
        mGalleriesAdapter = new GalleriesAdapter(getActivity(), mGalleries);
        mGalleriesListView.setAdapter(mGalleriesAdapter);
        mGalleriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mGalleries.size()) {
                    showGallery(mGalleries.get(position));
                }
            }
        });

        loadGalleries();
    }

    private void loadGalleries() {
        mLoadingProgressBar.setVisibility(mGalleries.isEmpty() ? View.VISIBLE : View.GONE);
        mEmptyTextView.setVisibility(View.GONE);
        Call<GalleryResponse> call = RetrofitAPI.getInstance(getActivity()).getGalleries(APIs.getApplicationId(getActivity()));
        call.enqueue(new Callback<GalleryResponse>() {
            @Override
            public void onResponse(Call<GalleryResponse> call, Response<GalleryResponse> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null && response.body().success
                        && response.body().galleries != null) {
                    mGalleries.clear();
                    for (Gallery gallery : response.body().galleries) {
                        // The list shows the main picture's url, which arrives inside an object.
                        if (gallery.getPictureObj() != null && gallery.getPictureObj().getPictureUrl() != null) {
                            gallery.setPicture(gallery.getPictureObj().getPictureUrl());
                        } else {
                            gallery.setPicture("");
                        }
                        mGalleries.add(gallery);
                    }
                }
                showResult();
            }

            @Override
            public void onFailure(Call<GalleryResponse> call, Throwable t) {
                if (isAdded()) {
                    showResult();
                }
            }
        });
    }

    private void showResult() {
        mLoadingProgressBar.setVisibility(View.GONE);
        mGalleriesAdapter.notifyDataSetChanged();
        mEmptyTextView.setVisibility(mGalleries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showGallery(Gallery gallery) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showNewGalleriesSelected(gallery.getId(), gallery.getName(), gallery.getShowingStyle());
        }
    }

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
}
