package com.welromex.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.content.ui.CouponFinderActivity;
import com.welromex.content.ui.FindUsActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.NavigatorActivity;
import com.welromex.content.ui.NewActivity;
import com.welromex.content.ui.ShareAppActivity;
import com.welromex.content.ui.SuggestedAppsActivity;
import com.welromex.content.ui.VideosActivity;
import com.welromex.content.ui.WebContentActivity;
import com.welromex.content.ui.WebViewActivity;
import com.welromex.content.NailSpaApplication;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drawer keys that open content screens: news, web content (ABOUT, HELP, TERMS), web pages (WEBVIEW1-3), EXIT, and the other keys a guest opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    /** The app's process ends with the test: nothing of its state (profile, user) is left for the next. */
    @After
    public void endProcess() {
        NailSpaApplication.getInstance().releaseInstance();
    }


    /** NEWS opens the news screen with the backend's news; ABOUT, HELP and TERMS show the backend's pages; WEBVIEW1 loads its item's address, WEBVIEW2 and WEBVIEW3 pass theirs; EXIT asks and closes. */
    @Test
    public void contentKeysAndExit() throws Exception {
        Main2Activity main = MainScreenTest.mainScreen("", "");

        Intent news = MainScreenTest.clickMenu(main, "NEWS");
        final NewActivity newsScreen = Robolectric.buildActivity(NewActivity.class, news).setup().get();
        assertTrue(AppBackend.waitFor(() -> {
            ListView list = (ListView) newsScreen.findViewById(R.id.new_feeds_listView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 3;
        }));

        Intent about = MainScreenTest.clickMenu(main, "ABOUT");
        assertEquals(WebContentActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getStringExtra("content_menu").contains("cared for hands"));
        Robolectric.buildActivity(WebContentActivity.class, about).setup();
        assertTrue(shownPage(MainScreenTest.clickMenu(main, "HELP")).contains("Book a time"));
        assertTrue(shownPage(MainScreenTest.clickMenu(main, "TERMS")).contains("cancelled until the day before"));

        Intent web = MainScreenTest.clickMenu(main, "WEBVIEW1");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("Our blog", page.getSupportActionBar().getTitle());
        assertEquals("http://www.welromex.example/blog", shadowOf((WebView) page.findViewById(R.id.content_webView)).getLastLoadedUrl());
        assertEquals("www.welromex.example/trends", MainScreenTest.clickMenu(main, "WEBVIEW2").getStringExtra("url"));
        assertEquals("www.welromex.example/jobs", MainScreenTest.clickMenu(main, "WEBVIEW3").getStringExtra("url"));

        MainScreenTest.clickMenu(main, "EXIT");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final Main2Activity closing = main;
        assertTrue(AppBackend.waitFor(() -> closing.isFinishing()));
    }

    private static String shownPage(Intent intent) {
        WebContentActivity screen = Robolectric.buildActivity(WebContentActivity.class, intent).setup().get();
        return shadowOf((WebView) screen.findViewById(R.id.content_webView)).getLastLoadDataWithBaseURL().data;
    }

    /** A guest's keys: SUGGESTED lists the backend's suggested apps; SHAREAPP, VIDEOS, FINDUS, COUPONFINDER and NAVIGATOR open their screens; the MENUSEPARATOR row is a header that opens nothing. */
    @Test
    public void guestKeysOpenTheirScreens() throws Exception {
        Main2Activity main = MainScreenTest.mainScreen("", "");
        final SuggestedAppsActivity screen = Robolectric.buildActivity(SuggestedAppsActivity.class,
                MainScreenTest.clickMenu(main, "SUGGESTED")).setup().get();
        assertTrue(AppBackend.waitFor(() -> {
            ListView list = (ListView) screen.findViewById(R.id.suggested_apps_listView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        }));
        assertEquals(ShareAppActivity.class.getName(), MainScreenTest.clickMenu(main, "SHAREAPP").getComponent().getClassName());
        assertEquals(VideosActivity.class.getName(), MainScreenTest.clickMenu(main, "VIDEOS").getComponent().getClassName());
        assertEquals(FindUsActivity.class.getName(), MainScreenTest.clickMenu(main, "FINDUS").getComponent().getClassName());
        assertEquals(CouponFinderActivity.class.getName(), MainScreenTest.clickMenu(main, "COUPONFINDER").getComponent().getClassName());
        assertEquals(NavigatorActivity.class.getName(), MainScreenTest.clickMenu(main, "NAVIGATOR").getComponent().getClassName());

        ListView menu = (ListView) main.findViewById(R.id.menu_listView);
        int separator = 0;
        while (!NailSpaApplication.getInstance().getGraphicalStuffs().get(separator).isSeparator()) {
            separator++;
        }
        View row = menu.getAdapter().getView(separator, null, menu);
        assertEquals("More", ((TextView) row.findViewById(R.id.alias_textView)).getText().toString());
        assertNull(MainScreenTest.clickMenu(main, "MENUSEPARATOR"));
    }
}
