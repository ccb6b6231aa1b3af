package com.welromex.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.welromex.backend.Backend;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.content.ui.login.RegisterActivity;
import com.welromex.content.ui.login.RegisterFormActivity;
import com.welromex.damode.R;
import com.welromex.jobs.commerce.Screens;
import com.welromex.testing.AppBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Register (e-mail, farmer, form), confirm the account with the mailed token, forget and reset the password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    @After
    public void endProcess() {
        Screens.endProcess();
    }

    /** Waits for a dialog shown after the given one (the start chain may have shown some). */
    static AlertDialog nextDialog(final AlertDialog before) throws Exception {
        assertTrue(AppBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** The register screen as the sign-in screen's register button opens it. */
    static RegisterActivity openRegister() throws Exception {
        LogInActivity login = AccountJobsTest.openSignIn(AccountJobsTest.mainScreen());
        login.findViewById(R.id.login_register_button).performClick();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    static void fillRegister(RegisterActivity register, String email) {
        type(register, R.id.first_name_editText, "Lan");
        type(register, R.id.last_name_editText, "Pham");
        type(register, R.id.email_register_editText, email);
        type(register, R.id.password_register_editText, "lan12345");
    }

    @Test
    public void registerThenConfirmWithTheMailedToken() throws Exception {
        RegisterActivity register = openRegister();
        fillRegister(register, "lan@welromex.example");
        type(register, R.id.phone_register_editText, "0901000009");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        register.findViewById(R.id.register_button).performClick();
        nextDialog(before);
        String token = Backend.lastMail("lan@welromex.example");
        assertNotNull(token);

        // Back on the register screen later, its menu confirms the account.
        final RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class, register.getIntent()).setup().get();
        shadowOf(again).clickMenuItem(R.id.menu_confirm_account);
        again.getFragmentManager().executePendingTransactions();
        Dialog confirm = ((DialogFragment) again.getFragmentManager().findFragmentByTag("fm_confirm")).getDialog();
        type(confirm, R.id.token_edit_text, token);
        confirm.findViewById(R.id.apply_button).performClick();
        assertTrue(AppBackend.waitFor(() -> again.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("lan@welromex.example", shadowOf(again).getResultIntent().getStringExtra("email"));
        assertEquals("lan@welromex.example", NailSpaApplication.getInstance().getUser_2().getEmail());

        // Her new customer id is hers alone: its QR on the sign-in screen gives her e-mail.
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        final EditText email = (EditText) login.findViewById(R.id.edit_text_email);
        email.setText("");
        login.scanQRCode();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("code", NailSpaApplication.getInstance().getUser_2().getCustomerId()));
        assertTrue(AppBackend.waitFor(() -> email.getText().toString().equals("lan@welromex.example")));
    }

    @Test
    public void aFarmerRegistersWithFieldsAndACooperative() throws Exception {
        APIs.setApplicationId(RuntimeEnvironment.getApplication(), "DAFARM");
        RegisterActivity register = openRegister();
        assertEquals(View.VISIBLE, register.findViewById(R.id.farmer_view).getVisibility());
        fillRegister(register, "tam@welromex.example");
        type(register, R.id.land_number_editText, "2");
        type(register, R.id.htx_editText, "COOP01");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        register.findViewById(R.id.register_button).performClick();
        nextDialog(before);
        assertNotNull(Backend.lastMail("tam@welromex.example"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(register).getResultCode());
    }

    @Test
    public void registerByFormInAGroupSignsTheUserIn() throws Exception {
        LogInActivity login = AccountJobsTest.openSignIn(AccountJobsTest.mainScreen());
        // As LogInActivity.moveToRegister starts it when the company registers users by form.
        Intent intent = new Intent(login, RegisterFormActivity.class);
        login.startActivityForResult(intent, LogInActivity.REQUEST_REGISTER);
        final RegisterFormActivity form = Robolectric.buildActivity(RegisterFormActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        final Spinner groups = (Spinner) form.findViewById(R.id.group_spinner);
        assertTrue(AppBackend.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2));
        type(form, R.id.full_name_editText, "Hoa Le");
        type(form, R.id.phone_editText, "0901000010");
        type(form, R.id.email_editText, "hoa@welromex.example");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(R.id.register_button).performClick();
        nextDialog(before).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppBackend.waitFor(() -> form.isFinishing()));
        shadowOf(login).receiveResult(intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals("hoa@welromex.example", shadowOf(login).getResultIntent().getStringExtra("email"));
        assertEquals("hoa@welromex.example", NailSpaApplication.getInstance().getUser_2().getEmail());
    }

    /** The forgot-password dialog of the sign-in screen. */
    static Dialog forgotPassword(LogInActivity login) {
        login.findViewById(R.id.get_password_button).performClick();
        login.getFragmentManager().executePendingTransactions();
        return ((DialogFragment) login.getFragmentManager().findFragmentByTag("forgot_fm")).getDialog();
    }

    @Test
    public void forgetAndResetThePasswordThenSignInWithIt() throws Exception {
        final LogInActivity login = AccountJobsTest.openSignIn(AccountJobsTest.mainScreen());
        final Dialog forgot = forgotPassword(login);
        type(forgot, R.id.input_editText, "anna@welromex.example");
        forgot.findViewById(R.id.apply_button).performClick();
        assertTrue(AppBackend.waitFor(() -> forgot.findViewById(R.id.token_view).getVisibility() == View.VISIBLE));
        type(forgot, R.id.token_editText, Backend.lastMail("anna@welromex.example"));
        type(forgot, R.id.password_editText, "anna456");
        type(forgot, R.id.re_password_editText, "anna456");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        forgot.findViewById(R.id.apply_button).performClick();
        nextDialog(before).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final EditText email = (EditText) login.findViewById(R.id.edit_text_email);
        assertTrue(AppBackend.waitFor(() -> email.getText().toString().equals("anna@welromex.example")));

        type(login, R.id.edit_text_password, "anna456");
        login.findViewById(R.id.sign_in_button).performClick();
        assertTrue(AppBackend.waitFor(() -> login.isFinishing()));
        assertEquals("WX000002", NailSpaApplication.getInstance().getUser_2().getCustomerId());
    }

    @Test
    public void anUnknownEmailGetsNoResetToken() throws Exception {
        LogInActivity login = AccountJobsTest.openSignIn(AccountJobsTest.mainScreen());
        final Dialog forgot = forgotPassword(login);
        final EditText email = (EditText) forgot.findViewById(R.id.input_editText);
        email.setText("nobody@welromex.example");
        forgot.findViewById(R.id.apply_button).performClick();
        assertTrue(AppBackend.waitFor(() -> email.getError() != null));
        assertEquals(View.GONE, forgot.findViewById(R.id.token_view).getVisibility());
    }
}
