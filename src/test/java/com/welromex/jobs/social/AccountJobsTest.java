package com.welromex.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.loyalty.QRCodeActivity;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.jobs.commerce.Screens;
import com.welromex.damode.R;
import com.welromex.testing.AppBackend;
import com.welromex.testing.AppRun;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


/** Accounts: sign in from the main screen's avatar, with a customer QR, with Facebook, and the forced sign-in. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountJobsTest {

    /** The process ends with the test: nothing of its session stays for the next one. */
    @After
    public void endProcess() {
        Screens.endProcess();
    }

    /**
     * The main screen of a fresh process on a later run, as a guest: the first run has shown the
     * introductions and kept what the main screen reads at once (the skin).
     */
    static Main2Activity mainScreen() throws Exception {
        Main2Activity main = Screens.main(null, null);
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // what the start chain started is shown already
        }
        return main;
    }

    /** Opens the sign-in screen with the intent the main screen's moveLoginActivity builds. */
    static LogInActivity openSignIn(Main2Activity main) {
        return Robolectric.buildActivity(LogInActivity.class, new Intent(main, LogInActivity.class)).setup().get();
    }

    static void signIn(LogInActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.edit_text_email)).setText(email);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
    }

    @Test
    public void signInWithEmailAndPasswordReturnsTheUserToTheMainScreen() throws Exception {
        Main2Activity main = mainScreen();
        main.findViewById(R.id.avatar_roundedImageView).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LogInActivity.class.getName(), intent.getComponent().getClassName());
        final LogInActivity login = Robolectric.buildActivity(LogInActivity.class, intent).setup().get();
        signIn(login, "anna@welromex.example", "anna123");
        assertTrue(AppBackend.waitFor(() -> login.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("anna@welromex.example", shadowOf(login).getResultIntent().getStringExtra("email"));
        assertEquals("WX000002", NailSpaApplication.getInstance().getUser_2().getCustomerId());
    }

    @Test
    public void aCustomerQrFillsTheEmail() throws Exception {
        LogInActivity login = openSignIn(mainScreen());
        login.scanQRCode();
        Intent scan = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(login).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("code", "WX000002"));
        final EditText email = (EditText) login.findViewById(R.id.edit_text_email);
        assertTrue(AppBackend.waitFor(() -> email.getText().toString().equals("anna@welromex.example")));
    }

    @Test
    public void theFacebookSignInReachesTheStandInAndShowsItsError() throws Exception {
        LogInActivity login = openSignIn(mainScreen());
        assertEquals(View.VISIBLE, login.findViewById(R.id.sign_in_facebook_view).getVisibility());
        login.findViewById(R.id.login_with_facebook_btn).performClick();
        AppRun.settle(300);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(login.isFinishing());
        assertNull(NailSpaApplication.getInstance().getUser_2());
    }

    @Test
    public void forcedSignInOpensTheMainScreenWithTheTaskCleared() throws Exception {
        mainScreen();
        final LogInActivity login = Robolectric.buildActivity(LogInActivity.class,
                new Intent().putExtra(LogInActivity.TAG_REQUEST_LOGON, true)).setup().get();
        signIn(login, "admin@welromex.example", "admin123");
        assertTrue(AppBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void theEmptyEmailIsRefusedBeforeSending() throws Exception {
        LogInActivity login = openSignIn(mainScreen());
        signIn(login, "", "anna123");
        assertEquals(View.VISIBLE, login.findViewById(R.id.invalid_login_email_panel).getVisibility());
        assertFalse(login.isFinishing());
    }
}
