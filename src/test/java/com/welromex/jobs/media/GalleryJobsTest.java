package com.welromex.jobs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.ui.IntroductionActivity;
import com.welromex.content.ui.fragment.StartUpFragment;
import com.welromex.content.ui.gallery.CarouselFragment;
import com.welromex.content.ui.gallery.CoverFlowFragment;
import com.welromex.content.ui.gallery.FlipCurlFragment;
import com.welromex.content.ui.gallery.GalleryActivity;
import com.welromex.content.ui.gallery.PhotoDetailActivity;
import com.welromex.content.ui.gallery.RotaryFragment;
import com.welromex.content.ui.gallery.SliderFragment;
import com.welromex.content.ui.gallery.SwipeStackFragment;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Gallery jobs from the main screen's drawer: pick a gallery, see it in each style, open a picture. */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {

    @After
    public void releaseApp() {
        // The app keeps its instance (profile, user, number format) in a static field that outlives a test.
        NailSpaApplication.getInstance().releaseInstance();
    }

    /** Launches the app (a first run reads the introductions) up to the main screen. */
    static Activity mainScreen(AppRun run) throws Exception {
        List<Activity> screens = run.launch(6);
        if (screens.get(screens.size() - 1) instanceof IntroductionActivity) {
            ((IntroductionActivity) screens.get(screens.size() - 1)).onDonePressed();
            screens = run.follow(6);
        }
        return screens.get(screens.size() - 1);
    }

    /** Taps the drawer entry with the given code and follows the screen it opens. */
    static Activity openFromDrawer(AppRun run, Activity main, String code) throws Exception {
        ListView menu = (ListView) main.findViewById(R.id.menu_listView);
        int position = -1;
        for (int i = 0; i < NailSpaApplication.getInstance().getGraphicalStuffs().size(); i++) {
            if (code.equals(NailSpaApplication.getInstance().getGraphicalStuffs().get(i).getCode())) position = i;
        }
        assertTrue(code + " in the menu", position >= 0);
        menu.performItemClick(null, position, position);
        List<Activity> screens = run.follow(20);
        return screens.get(screens.size() - 1);
    }

    static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (f == null) continue;
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    static StartUpFragment startUp(Activity main) {
        return find(((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments(), StartUpFragment.class);
    }

    /** The fragment that shows the gallery the user chose, in the start-up page's gallery area. */
    static Fragment shown(StartUpFragment startUp) {
        Fragment show = startUp.getChildFragmentManager().findFragmentById(R.id.gallery_view);
        return show == null ? null : show.getChildFragmentManager().findFragmentById(R.id.root_view);
    }

    @Test
    public void aGalleryPickedInTheDrawerShowsInItsStyleAndAPictureOpensFullScreen() throws Exception {
        AppRun run = new AppRun();
        final Activity main = mainScreen(run);
        final Activity galleries = openFromDrawer(run, main, "GALLERY");
        assertEquals(GalleryActivity.class, galleries.getClass());
        final ListView list = (ListView) galleries.findViewById(R.id.galleries_listView);
        assertTrue(AppBackend.waitFor(() -> list.getAdapter().getCount() == 2));

        list.performItemClick(null, 1, 1); // "Nail art", shown as tiles
        assertTrue(galleries.isFinishing());
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(galleries).getResultIntent());

        final StartUpFragment startUp = startUp(main);
        assertTrue(AppBackend.waitFor(() -> shown(startUp) instanceof SliderFragment));
        RecyclerView recycler = (RecyclerView) shown(startUp).getView().findViewById(R.id.tile_recyclerView);
        assertEquals(View.VISIBLE, recycler.getVisibility());
        assertEquals(2, recycler.getAdapter().getItemCount());

        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 400);
        recycler.getChildAt(0).findViewById(R.id.item_img).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertNotNull("a tapped picture opens full screen", details);
        assertEquals(PhotoDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.<ImageModel>getParcelableArrayListExtra(PhotoDetailActivity.EXTRA_DATA).size());
    }

    @Test
    public void eachStyleTheCodeNamesShowsItsOwnGalleryFragment() throws Exception {
        AppRun run = new AppRun();
        Activity main = mainScreen(run);
        StartUpFragment startUp = startUp(main);
        ArrayList<ImageModel> pictures = new ArrayList<>();
        pictures.add(new ImageModel("a", "http://127.0.0.1/a.png", "A"));
        pictures.add(new ImageModel("b", "http://127.0.0.1/b.png", "B"));
        String[] styles = {"CoverFlow", "Slider", "Tile", "Carousel", "Rotary", "Cylinder", "Flip", "StackView"};
        Class<?>[] shown = {CoverFlowFragment.class, SliderFragment.class, SliderFragment.class, CarouselFragment.class,
                RotaryFragment.class, RotaryFragment.class, FlipCurlFragment.class, SwipeStackFragment.class};
        for (int i = 0; i < styles.length; i++) {
            startUp.showGallery(pictures, styles[i], 1, "Our shop");
            AppRun.settle(100);
            assertEquals(styles[i], shown[i], shown(startUp).getClass());
        }
    }
}
