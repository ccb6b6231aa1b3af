package com.welromex.jobs.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.fragment.ServicesBuySellFragment;
import com.welromex.content.ui.fragment.ServicesFragment;
import com.welromex.content.ui.fragment.ServicesSearchFragment;
import com.welromex.content.ui.fragment.ServicesWebFragment;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Calendar;

/** The other services tabs: the price board (services type 2, the farm) with today's and an earlier date's prices; web content (services type 0); all services in the home tab's block, and with a search (showing type 1). */
@RunWith(RobolectricTestRunner.class)
public class BuySellJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    private static String buyOf(ListView rows, String name) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (name.equals(((TextView) row.findViewById(R.id.name_textView)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.buy_textView)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void todaysPricesThenYesterdays() throws Exception {
        APIs.setApplicationId(RuntimeEnvironment.getApplication(), "DAFARM");
        final Main2Activity main = Screens.main(null, null);
        Screens.tab(main, 2);
        ServicesBuySellFragment board = Screens.find(main, ServicesBuySellFragment.class);
        assertNotNull(board);
        final ListView rows = (ListView) board.getView().findViewById(R.id.service_listView);
        final Spinner times = (Spinner) board.getView().findViewById(R.id.times_spinner);
        assertTrue(AppBackend.waitFor(() -> rows.getAdapter().getCount() > 0 && times.getCount() == 2));
        assertEquals("2", times.getSelectedItem().toString());
        String today = buyOf(rows, "Lettuce");
        assertTrue(today, today.endsWith("21,500"));

        board.getView().findViewById(R.id.date_textView).performClick();
        assertTrue(AppBackend.waitFor(() -> main.getFragmentManager().findFragmentByTag("DatePickerDialog") != null
                && main.getFragmentManager().findFragmentByTag("DatePickerDialog").getView() != null));
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("DatePickerDialog");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        picker.onDayOfMonthSelected(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        assertTrue(AppBackend.waitFor(() -> times.getCount() == 1 && buyOf(rows, "Lettuce").endsWith("20,000")));
        assertEquals(String.format("%02d/%02d/%d", yesterday.get(Calendar.DAY_OF_MONTH), yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.YEAR)),
                ((TextView) board.getView().findViewById(R.id.date_textView)).getText().toString());
    }

    @Test
    public void servicesAsWebContent() throws Exception {
        APIs.setApplicationId(RuntimeEnvironment.getApplication(), "DAINFO");
        Main2Activity main = Screens.main(null, null);
        Screens.tab(main, 2);
        ServicesWebFragment page = Screens.find(main, ServicesWebFragment.class);
        assertNotNull(page);
        final android.webkit.WebView web = (android.webkit.WebView) page.getView().findViewById(R.id.content_webView);
        assertTrue(AppBackend.waitFor(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null
                && Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("basic manicure")));
    }

    @Test
    public void allServicesOnTheHomeTabThenSearchedAndCleared() throws Exception {
        APIs.setApplicationId(RuntimeEnvironment.getApplication(), "DASRCH");
        final Main2Activity main = Screens.main(null, null);
        // The home tab's services block lists them all; a service opens its details.
        assertTrue(AppBackend.waitFor(() -> Screens.find(main, ServicesFragment.class) != null));
        ServicesFragment block = Screens.find(main, ServicesFragment.class);
        final ListView all = (ListView) block.getView().findViewById(R.id.services_listView);
        assertTrue(AppBackend.waitFor(() -> all.getAdapter().getCount() == 5));
        all.performItemClick(null, 1, 1);
        assertEquals("{\"id\":41", Shadows.shadowOf(main).getNextStartedActivity().getStringExtra("service_json").substring(0, 8));

        Screens.tab(main, 2);
        ServicesSearchFragment search = Screens.find(main, ServicesSearchFragment.class);
        assertNotNull(search);
        final ListView rows = (ListView) search.getView().findViewById(R.id.service_listView);
        assertTrue(AppBackend.waitFor(() -> rows.getAdapter().getCount() == 5)); // two categories and their three services
        assertTrue(AppBackend.waitFor(() -> rows.getHeight() > 0)); // under the search bar

        // A part of a name and the keyboard's search key: the matching service under its category.
        EditText query = (EditText) search.getView().findViewById(com.arlib.floatingsearchview.R.id.search_bar_text);
        query.setText("TRIM");
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(AppBackend.waitFor(() -> rows.getAdapter().getCount() == 2));
        assertEquals("Beard", ((com.welromex.content.object.Service) rows.getAdapter().getItem(0)).getName());
        assertEquals("Beard trim", ((com.welromex.content.object.Service) rows.getAdapter().getItem(1)).getName());

        // An empty search puts every service back.
        query.setText("");
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(AppBackend.waitFor(() -> rows.getAdapter().getCount() == 5));
    }
}
