package com.welromex.jobs.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Dialog;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.NailSpaApplication;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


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
