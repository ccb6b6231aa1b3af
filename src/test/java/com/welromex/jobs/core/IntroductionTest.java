package com.welromex.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welromex.content.ui.IntroductionActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.NailSpaApplication;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The introduction slides of a first run. */
@RunWith(RobolectricTestRunner.class)
public class IntroductionTest {

    /** The app's process ends with the test: nothing of its state (profile, user) is left for the next. */
    @After
    public void endProcess() {
        NailSpaApplication.getInstance().releaseInstance();
    }


    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A first run shows the backend's two slides with a Skip key that opens the main screen. */
    @Test
    public void firstRunSlidesAndSkipOpensTheMainScreen() throws Exception {
        AppRun run = new AppRun();
        List<Activity> screens = run.launch(2);
        IntroductionActivity intro = (IntroductionActivity) screens.get(1);
        View root = intro.getWindow().getDecorView();
        assertEquals(2, find(root, ViewPager.class, null).getAdapter().getCount());
        Button skip = find(root, Button.class, "Skip");
        assertNotNull(skip);
        skip.performClick();
        screens = run.follow(3);
        assertEquals(Main2Activity.class, screens.get(2).getClass());
    }
}
