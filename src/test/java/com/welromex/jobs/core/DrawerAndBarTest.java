package com.welromex.jobs.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.Context;
import android.os.Looper;

import com.michaldrabik.tapbarmenulib.TapBarMenu;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.ui.CashierTreeActivity;
import com.welromex.content.ui.IntroductionActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.MyNetworkActivity;
import com.welromex.content.ui.PinterestBoardsActivity;
import com.welromex.content.ui.ProfileActivity;
import com.welromex.content.ui.barcodereadergoogle.BarCodeActivity;
import com.welromex.content.ui.bigdatatrace.LandListActivity;
import com.welromex.content.ui.login.RegisterActivity;
import com.welromex.content.ui.loyalty.CashierActivity;
import com.welromex.content.ui.reservation.PushNotificationActivity;
import com.welromex.content.ui.weatherforecast.WeatherForeCastActivity;
import com.welromex.damode.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The main screen's drawer header, the drawer keys behind the admin, network and Pinterest gates, the floating bar, and the farm app's keys. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndBarTest {

    /** The app's process ends with the test: nothing of its state (profile, user) is left for the next. */
    @After
    public void endProcess() {
        NailSpaApplication.getInstance().releaseInstance();
    }

    private static Intent click(Main2Activity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take the next click
        return shadowOf(main).getNextStartedActivity();
    }

    private static String opened(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** A guest: Sign up opens registration; the bar opens the company's Facebook page, web site (a fallback when it has none), an e-mail to it, and calls it after declining to save the contact. */
    @Test
    public void guestRegistersAndReachesTheCompany() throws Exception {
        Main2Activity main = MainScreenTest.mainScreen("", "");
        assertEquals(RegisterActivity.class.getName(), opened(click(main, R.id.nav_register_button)));

        assertEquals("https://www.facebook.com/", click(main, R.id.item_facebook_tabBarView).getDataString());
        assertEquals("http://www.company-site.example/", click(main, R.id.item_web_tabBarView).getDataString());
        Intent mail = click(main, R.id.item_email_tabBarView).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"Welromex Spa Ltd. <hello@welromex.example>"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        assertNull(click(main, R.id.item_call_tabBarView));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+84 28 1234 5678", call.getDataString());
    }

    /** The farm app (tabs on top): the floating bar shows from the start and opens an e-mail to the farm; the farmer's FIELD, WEATHERFORECAST and BARCODE open their screens. */
    @Test
    public void farmBarAndKeys() throws Exception {
        APIs.setApplicationId(RuntimeEnvironment.getApplication(), "DAFARM");
        Main2Activity main = MainScreenTest.mainScreen("binh@welromex.example", "farm123");
        assertTrue(main.findViewById(R.id.tapBarMenu).isShown() && main.findViewById(R.id.tapBarMenu).getWidth() > 0);
        assertNull(click(main, R.id.tapBarMenu));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(((TapBarMenu) main.findViewById(R.id.tapBarMenu)).isOpened());
        Intent mail = click(main, R.id.item_email_tabBarView).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"Welromex Farm Co-op <farm@welromex.example>"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        assertEquals(LandListActivity.class.getName(), opened(MainScreenTest.clickMenu(main, "FIELD")));
        assertEquals(WeatherForeCastActivity.class.getName(), opened(MainScreenTest.clickMenu(main, "WEATHERFORECAST")));
        assertEquals(BarCodeActivity.class.getName(), opened(MainScreenTest.clickMenu(main, "BARCODE")));
    }

    /** The admin: the header's user row opens the profile; the admin keys, My network, Pinterest (the company has an account) and the introduction open their screens; offline a network key only says to connect. */
    @Test
    public void adminKeysAndTheNetworkGate() throws Exception {
        Main2Activity main = MainScreenTest.mainScreen("admin@welromex.example", "admin123");
        assertEquals(ProfileActivity.class.getName(), opened(click(main, R.id.nav_user_info_view)));

        assertEquals(CashierActivity.class.getName(), opened(MainScreenTest.clickMenu(main, "CASHIER")));
        assertEquals(CashierTreeActivity.class.getName(), opened(MainScreenTest.clickMenu(main, "CASHIERTREE")));
        assertEquals(PushNotificationActivity.class.getName(), opened(MainScreenTest.clickMenu(main, "PUSHNOTIFICATION")));
        assertEquals(MyNetworkActivity.class.getName(), opened(MainScreenTest.clickMenu(main, "MYNETWORK")));
        assertEquals(PinterestBoardsActivity.class.getName(), opened(MainScreenTest.clickMenu(main, "PINTEREST")));
        Intent intro = MainScreenTest.clickMenu(main, "REINTRODUCTION");
        assertEquals(IntroductionActivity.class.getName(), opened(intro));
        assertFalse(Robolectric.buildActivity(IntroductionActivity.class, intro).setup().get().isFinishing());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(MainScreenTest.clickMenu(main, "CASHIER"));
        assertEquals(NailSpaApplication.getInstance().getStringTranslated("please_connect_internet"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
