package com.welromex.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.ui.IntroductionActivity;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;


/** A group profile lets the user choose a salon of the group (ChooseApplicationIDFragment) before the start goes on. */
@RunWith(RobolectricTestRunner.class)
public class ChooseApplicationTest {

    /** The app's process ends with the test: nothing of its state (profile, user) is left for the next. */
    @After
    public void endProcess() {
        NailSpaApplication.getInstance().releaseInstance();
    }


    private static Dialog chooser(AppRun run) throws Exception {
        APIs.setApplicationId(run.app(), "DAGROUP");
        final Activity pending = run.launch(1).get(0);
        AppBackend.waitFor(() -> pending.getFragmentManager().findFragmentByTag("fm_choose_id") != null);
        return ((DialogFragment) pending.getFragmentManager().findFragmentByTag("fm_choose_id")).getDialog();
    }

    /** Searching "farm", picking the row found and pressing Start goes on with that salon's start. */
    @Test
    public void searchPickAndStart() throws Exception {
        AppRun run = new AppRun();
        Dialog dialog = chooser(run);
        ((EditText) dialog.findViewById(R.id.input_editText)).setText("farm");
        dialog.findViewById(R.id.browse_button).performClick();
        final ListView list = (ListView) dialog.findViewById(R.id.application_id_listView);
        assertTrue(AppBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        list.performItemClick(list.getChildCount() > 0 ? list.getChildAt(0) : list.getAdapter().getView(0, null, list), 0, 0);
        dialog.findViewById(R.id.start_button).performClick();

        List<Activity> screens = run.follow(2);
        assertEquals(IntroductionActivity.class, screens.get(1).getClass());
        assertEquals("DAFARM", APIs.getApplicationId(run.app()));
    }

    /** Start without a picked salon asks to select one and keeps the chooser. */
    @Test
    public void startWithoutPickAsksToSelect() throws Exception {
        AppRun run = new AppRun();
        Dialog dialog = chooser(run);
        dialog.findViewById(R.id.start_button).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(dialog.isShowing());
    }
}
