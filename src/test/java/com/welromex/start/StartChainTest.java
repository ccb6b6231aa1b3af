package com.welromex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.content.ui.IntroductionActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.damode.R;
import com.welromex.nailspa.PendingActivity;
import com.welromex.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start chain: a first run reaches the introductions, a later run the main screen with the backend's profile and menu. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void firstRunShowsTheIntroductionsAndALaterRunTheMainScreen() throws Exception {
        AppRun run = new AppRun();
        List<Activity> first = run.launch(2);
        assertEquals(PendingActivity.class, first.get(0).getClass());
        assertEquals(IntroductionActivity.class, first.get(1).getClass());

        List<Activity> later = new AppRun().launch(4);
        Activity main = later.get(later.size() - 1);
        assertEquals(Main2Activity.class, main.getClass());
        assertEquals("Welromex Spa", ((TextView) main.findViewById(R.id.main_title_textView)).getText().toString());
        ListView menu = (ListView) main.findViewById(R.id.menu_listView);
        assertTrue(menu.getAdapter().getCount() > 3);
    }
}
