package com.welromex.jobs.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.Service;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.content.ui.quickorder.CreateQuickOrderActivity;
import com.welromex.content.ui.quickorder.QuickOrderActivity;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Job 4: checkout of the main cart as a quote, the list of quick orders, and editing one. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    /** Steps 1 and 2 on, then step 3's delivery fields filled and the given button pressed. */
    private static void checkout(final CreateQuickOrderActivity order, String phone, int button) throws Exception {
        AppRun.settle(300);
        order.findViewById(R.id.next_button).performClick();
        AppRun.settle(300);
        if (order.getSupportFragmentManager().findFragmentByTag(CreateQuickOrderActivity.TAG_STEP2) != null
                && order.getSupportFragmentManager().findFragmentByTag(CreateQuickOrderActivity.TAG_STEP2).isVisible()) {
            order.findViewById(R.id.next_button).performClick();
            AppRun.settle(300);
        }
        ((EditText) order.findViewById(R.id.address_textView)).setText("12 Le Loi, District 1");
        ((EditText) order.findViewById(R.id.phone_textView)).setText(phone);
        ((EditText) order.findViewById(R.id.time_textView)).setText("2030-01-02 10:00");
        final android.app.Dialog before = ShadowDialog.getLatestDialog();
        order.findViewById(button).performClick();
        assertTrue(AppBackend.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        // "Order saved": its OK closes the checkout.
        android.app.Dialog saved = ShadowDialog.getLatestDialog();
        if (saved instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) saved).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) saved).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppRun.settle(100);
        assertTrue(order.isFinishing());
    }

    private static FragmentActivity mList;

    private static ListView orders(Main2Activity main) throws Exception {
        FragmentActivity list = mList = Robolectric.buildActivity(QuickOrderActivity.class,
                new Intent(main, QuickOrderActivity.class).putExtra("title", "Orders")).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.order_listView);
        AppBackend.waitFor(() -> rows.getAdapter().getCount() > 0);
        return rows;
    }

    private static int rowOf(ListView rows, String phone) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (phone.equals(((CartData.Cart) rows.getAdapter().getItem(i)).delivery_phone)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void quoteTheMainCartThenEditTheOrder() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        Service service = null;
        for (Service s : NailSpaApplication.getInstance().getServices()) {
            if (s.getParentID() != 0) {
                service = s;
                break;
            }
        }
        // What ServiceDetailsActivity leaves after "add to cart" twice.
        NailSpaApplication.getInstance().mMainCartItems = new ArrayList<>();
        NailSpaApplication.getInstance().mMainCartItems.add(new CartData.Item(service.getId(), 2, 1));

        main.openMainCart();
        CreateQuickOrderActivity order = Robolectric.buildActivity(CreateQuickOrderActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        checkout(order, "0901234567", R.id.quote_me_button);
        assertTrue(NailSpaApplication.getInstance().mMainCartItems.isEmpty());

        ListView rows = orders(main);
        int position = rowOf(rows, "0901234567");
        CartData.Cart saved = (CartData.Cart) rows.getAdapter().getItem(position);
        assertEquals(service.getId(), saved.items.get(0).id);
        assertEquals(2, saved.items.get(0).amount);

        rows.performItemClick(null, position, 0);
        CreateQuickOrderActivity edit = Robolectric.buildActivity(CreateQuickOrderActivity.class,
                shadowOf(mList).getNextStartedActivity()).setup().get();
        checkout(edit, "0907654321", R.id.update_button);

        rows = orders(main);
        assertEquals(-1, rowOf(rows, "0901234567"));
        assertEquals(saved.id, ((CartData.Cart) rows.getAdapter().getItem(rowOf(rows, "0907654321"))).id);
    }
}
