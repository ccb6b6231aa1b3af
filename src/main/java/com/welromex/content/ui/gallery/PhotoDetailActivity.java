package com.welromex.content.ui.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.welromex.content.gallery.ImageModel;
import com.welromex.content.ui.fragment.SliderDetailsFragment;
import com.welromex.damode.R;

import java.util.ArrayList;

/**
 * Full-screen photo viewer shared by the gallery, Pinterest, trace and CRM screens: the pictures of
 * the "data" extra (ImageModel list) as swipeable, zoomable pages in a SliderDetailsFragment,
 * opening on the one at "position". The fragment's close button, like Back, closes the screen.
 */
public class PhotoDetailActivity extends AppCompatActivity implements SliderDetailsFragment.OnCloseSliderDetails {

    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_POSITION = "position";
    private static final String TAG_FRAGMENT_SLIDER_DETAILS = "slider_details";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);

        ArrayList<ImageModel> imageModels = getIntent().getParcelableArrayListExtra(EXTRA_DATA);
        // Nothing to show: the fragment would come up empty and without its close button.
        if (imageModels == null || imageModels.isEmpty()) {
            finish();
            return;
        }
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        if (position < 0 || position >= imageModels.size()) {
            position = 0;
        }

        // After a recreation the restored fragment already holds the pictures.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_SLIDER_DETAILS);
        if (fragment == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.root_view, SliderDetailsFragment.newInstance(imageModels, position), TAG_FRAGMENT_SLIDER_DETAILS)
                    .commit();
        }
    }

    @Override
    public void onCloseSliderDetails() {
        finish();
    }
}
