package com.welromex.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.LotteryActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.damode.R;
import com.welromex.jobs.commerce.Screens;
import com.welromex.testing.AppBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The lottery, from its drawer row: pick six numbers on the pad, submit, see the results and one's choices. */
@RunWith(RobolectricTestRunner.class)
public class LotteryJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    static final int[] PAIRS = {R.id.pair1_button, R.id.pair2_button, R.id.pair3_button, R.id.pair4_button, R.id.pair5_button, R.id.pair6_button};
    static final int[] KEYS = {R.id.b0_button, R.id.b1_button, R.id.b2_button, R.id.b3_button, R.id.b4_button,
            R.id.b5_button, R.id.b6_button, R.id.b7_button, R.id.b8_button, R.id.b9_button};

    /** A tap; the app's click handler takes one tap a frame. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the numbers into the pairs on the number pad. */
    static void pick(LotteryActivity lottery, int... numbers) {
        for (int i = 0; i < numbers.length; i++) {
            tap(lottery.findViewById(PAIRS[i]));
            for (char digit : String.valueOf(numbers[i]).toCharArray()) {
                tap(lottery.findViewById(KEYS[digit - '0']));
            }
        }
    }

    /** The drawer's row of the key, or -1. */
    static int row(ListView menu, String code) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((GraphicalStuff) menu.getAdapter().getItem(i)).getCode().equals(code)) return i;
        }
        return -1;
    }

    /** The lottery as the drawer's LOTTERY row opens it: the row shows once the country, a lottery one, is known. */
    static LotteryActivity openLottery() throws Exception {
        Main2Activity main = Screens.main("anna@welromex.example", "anna123");
        final ListView menu = (ListView) main.findViewById(R.id.menu_listView);
        assertTrue(AppBackend.waitFor(() -> row(menu, "LOTTERY") >= 0));
        menu.performItemClick(menu.getAdapter().getView(row(menu, "LOTTERY"), null, menu), row(menu, "LOTTERY"), 0);
        Intent opens = shadowOf(main).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), opens.getComponent().getClassName());
        final LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, opens).setup().get();
        assertTrue(AppBackend.waitFor(() -> lottery.findViewById(R.id.lottery_view).getVisibility() == View.VISIBLE));
        return lottery;
    }

    static ListView list(final LotteryActivity lottery, final String tag) throws Exception {
        assertTrue(AppBackend.waitFor(() -> lottery.getFragmentManager().findFragmentByTag(tag) != null));
        lottery.getFragmentManager().executePendingTransactions();
        return (ListView) ((DialogFragment) lottery.getFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(R.id.results_listView);
    }

    @Test
    public void pickSixNumbersThenSeeResultsAndYourChoices() throws Exception {
        final LotteryActivity lottery = openLottery();
        pick(lottery, 7, 15, 23, 42, 44, 45);
        assertEquals("45", ((TextView) lottery.findViewById(R.id.pair6_button)).getText().toString());
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(lottery.findViewById(R.id.submit_button));
        RegisterJobsTest.nextDialog(before);
        assertEquals("", ((TextView) lottery.findViewById(R.id.pair1_button)).getText().toString());

        tap(lottery.findViewById(R.id.your_choices_button));
        final ListView choices = list(lottery, "selected");
        assertTrue(AppBackend.waitFor(() -> choices.getAdapter() != null && choices.getAdapter().getCount() == 1));

        tap(lottery.findViewById(R.id.results_button));
        final ListView results = list(lottery, "results");
        assertTrue(AppBackend.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2));
    }

    @Test
    public void anEmptyPairIsFocusedAndAPickedNumberRefused() throws Exception {
        final LotteryActivity lottery = openLottery();
        pick(lottery, 7, 15, 23, 42, 44);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(lottery.findViewById(R.id.submit_button));
        com.welromex.testing.AppRun.settle(1500);
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertSame(lottery.findViewById(R.id.pair6_button), org.robolectric.util.ReflectionHelpers.getField(lottery, "mFocusPairButton"));

        // The pad refuses a number that another pair holds, and says so.
        tap(lottery.findViewById(KEYS[1]));
        tap(lottery.findViewById(KEYS[5]));
        assertEquals("1", ((TextView) lottery.findViewById(R.id.pair6_button)).getText().toString());
        assertEquals("This number is already picked", ShadowToast.getTextOfLatestToast());
    }
}
