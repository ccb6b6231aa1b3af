package com.welromex.jobs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.ui.ConfigActivity;
import com.welromex.content.NailSpaApplication;
import com.welromex.damode.R;
import com.welromex.nailspa.PendingActivity;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The server settings (ConfigActivity, opened from SettingActivity). */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /** The app's process ends with the test: nothing of its state (profile, user) is left for the next. */
    @After
    public void endProcess() {
        NailSpaApplication.getInstance().releaseInstance();
    }


    private static ConfigActivity config(String applicationId, String connectKey) throws Exception {
        new AppRun().launch(2);
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        ((EditText) config.findViewById(R.id.application_id_editText)).setText(applicationId);
        ((EditText) config.findViewById(R.id.connect_key_editText)).setText(connectKey);
        config.findViewById(R.id.change_button).performClick();
        return config;
    }

    /** Another application of the same server with its connect key is saved, and the app starts again from its launcher. */
    @Test
    public void changeApplicationRestartsTheApp() throws Exception {
        final ConfigActivity config = config("DAFARM", "farm");
        assertTrue(AppBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        assertEquals("DAFARM", APIs.getApplicationId(config));
        assertEquals(PendingActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
    }

    /** A wrong connect key is marked on its field and nothing is saved. */
    @Test
    public void wrongConnectKeyIsMarked() throws Exception {
        final ConfigActivity config = config("DAFARM", "nope");
        final EditText key = (EditText) config.findViewById(R.id.connect_key_editText);
        assertTrue(AppBackend.waitFor(() -> key.getError() != null));
        assertNotNull(key.getError());
        assertEquals("DAMODE", APIs.getApplicationId(config));
    }
}
