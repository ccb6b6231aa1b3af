package com.welromex.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.ui.EventsActivity;
import com.welromex.content.ui.ExperienceActivity;
import com.welromex.content.ui.QuickDealActivity;
import com.welromex.content.ui.fragment.CategoriesShopFragment;
import com.welromex.content.ui.fragment.ShopsListMapsFragment;
import com.welromex.content.ui.loyalty.ItemsActivity;
import com.welromex.content.ui.loyalty.LoyaltyActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.NewActivity;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.content.ui.mycart.MyCartActivity;
import com.welromex.content.ui.quickorder.QuickOrderActivity;
import com.welromex.content.ui.reservation.ListReservationActivity;
import com.welromex.damode.R;
import com.welromex.jobs.commerce.Screens;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

/** The main screen (Main2Activity): its tabs and the drawer keys behind their gates. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The app's process ends with the test: nothing of its state (profile, user) is left for the next. */
    @After
    public void endProcess() {
        NailSpaApplication.getInstance().releaseInstance();
    }


    static Main2Activity mainScreen(String email, String password) throws Exception {
        AppRun run = new AppRun();
        run.launch(2);
        run.app().getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("login_email", email).putString("login_password", password).commit();
        List<Activity> screens = new AppRun().launch(4);
        return (Main2Activity) screens.get(screens.size() - 1);
    }

    static Intent clickMenu(Main2Activity main, String code) throws Exception {
        ListView menu = (ListView) main.findViewById(R.id.menu_listView);
        for (int i = 0; i < NailSpaApplication.getInstance().getGraphicalStuffs().size(); i++) {
            if (NailSpaApplication.getInstance().getGraphicalStuffs().get(i).getCode().equals(code)) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppRun.settle(300);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Signed in: three tabs; LOYALTY and NEWS open their screens with the key's name; CART, ITEMS, QUICKDEAL, QUICKORDER, EVENTS and EXPERIENCE open theirs; PROMOTION shows the promotions on the home tab and Back returns to its start-up view; the cart badge sums the saved cart. */
    @Test
    public void tabsAndDrawerKeysSignedIn() throws Exception {
        Main2Activity main = mainScreen("anna@welromex.example", "anna123");
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Each bottom tab shows and takes its tap.
        SmartTabLayout tabs = (SmartTabLayout) main.findViewById(R.id.smartTabLayoutBottom);
        for (int i = 2; i >= 0; i--) {
            assertTrue(tabs.getTabAt(i).getWidth() > 0 && tabs.getTabAt(i).getHeight() > 0);
            tabs.getTabAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        Intent loyalty = clickMenu(main, "LOYALTY");
        assertEquals(LoyaltyActivity.class.getName(), loyalty.getComponent().getClassName());
        assertEquals("Loyalty", loyalty.getStringExtra("title"));
        assertEquals(NewActivity.class.getName(), clickMenu(main, "NEWS").getComponent().getClassName());
        assertEquals(MyCartActivity.class.getName(), clickMenu(main, "CART").getComponent().getClassName());
        assertEquals(ItemsActivity.class.getName(), clickMenu(main, "ITEMS").getComponent().getClassName());
        assertEquals(QuickDealActivity.class.getName(), clickMenu(main, "QUICKDEAL").getComponent().getClassName());
        assertEquals(QuickOrderActivity.class.getName(), clickMenu(main, "QUICKORDER").getComponent().getClassName());
        assertEquals(EventsActivity.class.getName(), clickMenu(main, "EVENTS").getComponent().getClassName());
        assertEquals(ExperienceActivity.class.getName(), clickMenu(main, "EXPERIENCE").getComponent().getClassName());
        clickMenu(main, "PROMOTION");
        assertEquals(View.VISIBLE, main.findViewById(R.id.gallery_view).getVisibility());
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.startup_view).getVisibility());
        assertFalse(main.isFinishing());

        main.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).edit().putString("main_cart_ids", "12-3 40-7").commit();
        NailSpaApplication.getInstance().mMainCartItems = null;
        Main2Activity withCart = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertEquals("10", ((TextView) withCart.findViewById(R.id.total_selected_textView)).getText().toString());
    }

    /** The studio (shop_startup_type 2): its shops tab shows the shop categories as icons from the start, and an icon lists the category's shops; its drawer's APPOINTMENT opens the appointment list. */
    @Test
    public void studioShopsByIconAndAppointments() throws Exception {
        APIs.setApplicationId(RuntimeEnvironment.getApplication(), "DASRCH");
        final Main2Activity main = mainScreen("", "");
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        AppRun.settle(300);
        final RecyclerView icons = (RecyclerView) main.mCategoriesShopFragment.getView().findViewById(R.id.shop_category_recyclerView);
        assertTrue(AppBackend.waitFor(() -> icons.getAdapter().getItemCount() == 1 && icons.findViewHolderForAdapterPosition(0) != null));
        icons.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(AppBackend.waitFor(() -> {
            Fragment shops = main.mCategoriesShopFragment.getChildFragmentManager().findFragmentByTag(CategoriesShopFragment.TAG_SHOP);
            return shops != null && !((ShopsListMapsFragment) shops).mShopList.isEmpty();
        }));
        ShopsListMapsFragment shops = (ShopsListMapsFragment) main.mCategoriesShopFragment.getChildFragmentManager().findFragmentByTag(CategoriesShopFragment.TAG_SHOP);
        assertEquals("Welromex Studio Le Loi", shops.mShopList.get(0).getName());
        assertEquals(ListReservationActivity.class.getName(), clickMenu(main, "APPOINTMENT").getComponent().getClassName());

        // Made anew, as a turn of the device does, the tab still shows the category's shops.
        Main2Activity again = Screens.madeAnew(main);
        assertEquals(CategoriesShopFragment.TAG_SHOP, again.mCategoriesShopFragment.getChildFragmentManager().findFragmentById(R.id.root_view).getTag());
    }

    /** A guest: the header's sign-in key opens sign-in, and the LOYALTY key asks to sign in first. */
    @Test
    public void guestHeaderAndLoyaltyGate() throws Exception {
        Main2Activity main = mainScreen("", "");
        main.findViewById(R.id.nav_login_button).performClick();
        assertEquals(LogInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        assertEquals(null, clickMenu(main, "LOYALTY"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(200);
        assertEquals(LogInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
