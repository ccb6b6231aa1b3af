/*
 * Wires LogInActivity's views to its fields and click handlers, and later undoes that wiring. The
 * constructor looks up each view by id in the given source through the Finder, casts it to the
 * field's type and stores it on the target. Four buttons also get click listeners that forward to
 * the activity's OnClickButton or scanQRCode. Those four views are kept here so unbind can detach
 * their listeners. unbind then clears the same fields and the target, so it can succeed only once.
 */
package com.welromex.content.ui.login;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;
import com.welromex.damode.R;

public class LogInActivity_ViewBinding <T extends LogInActivity> implements Unbinder {
    /**
     * Set to null by unbind; a null value is what marks the bindings as already cleared.
     */
    protected T target;

    /**
     * Views that received click listeners, kept only so unbind can remove those listeners.
     */
    private View mRegisterButtonView;
    private View mLoginButtonView;
    private View mForgetPassButtonView;
    private View mScanButtonView;

    public LogInActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup finds the id in source and casts it to the given class; the quoted text
        // names the field in the error Butterknife raises when the view is missing or has the
        // wrong type.
        target.mEmailEditText = finder.findRequiredViewAsType(source, R.id.edit_text_email,
                "field 'mEmailEditText'", AppCompatEditText.class);
        target.mPasswordEditText = finder.findRequiredViewAsType(source,
                R.id.edit_text_password, "field 'mPasswordEditText'",
                ShowHidePasswordEditText.class);
        target.mEmailInvalidView = finder.findRequiredViewAsType(source,
                R.id.invalid_login_email_panel, "field 'mEmailInvalidView'",
                LinearLayout.class);
        target.mPasswordInvalidView = finder.findRequiredViewAsType(source,
                R.id.invalid_login_pass_panel, "field 'mPasswordInvalidView'",
                LinearLayout.class);
        target.mEmailInvalidTextView = finder.findRequiredViewAsType(source,
                R.id.invalid_login_email_textView, "field 'mEmailInvalidTextView'",
                TextView.class);
        target.mPasswordInvalidTextView = finder.findRequiredViewAsType(source,
                R.id.invalid_login_pass_textView, "field 'mPasswordInvalidTextView'",
                TextView.class);
        target.mLoginWithFacebookButton = finder.findRequiredViewAsType(source,
                R.id.login_with_facebook_btn, "field 'mLoginWithFacebookButton'",
                Button.class);
        target.mSignInWithFacebook = finder.findRequiredView(source,
                R.id.sign_in_facebook_view, "field 'mSignInWithFacebook'");
        // A view bound to both a field and a click handler is found once as a plain View, then
        // cast for the field and given a listener; this variable is reused for each such view.
        View view;
        view = finder.findRequiredView(source, R.id.login_register_button,
                "field 'mRegisterButton' and method 'OnClickButton'");
        target.mRegisterButton = finder.castView(view, R.id.login_register_button,
                "field 'mRegisterButton'", Button.class);
        mRegisterButtonView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap calls the handler
        // once. All three buttons here share OnClickButton, which receives the clicked view to
        // tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickButton(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.sign_in_button,
                "field 'mLoginButton' and method 'OnClickButton'");
        target.mLoginButton = finder.castView(view, R.id.sign_in_button,
                "field 'mLoginButton'", Button.class);
        mLoginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickButton(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.get_password_button,
                "field 'mForgetPassButton' and method 'OnClickButton'");
        target.mForgetPassButton = finder.castView(view, R.id.get_password_button,
                "field 'mForgetPassButton'", Button.class);
        mForgetPassButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickButton(p0);
            }
        });
        target.mOrLabel = finder.findRequiredViewAsType(source,
                R.id.or_label, "field 'mOrLabel'",
                TextView.class);
        target.mEmailLabel = finder.findRequiredViewAsType(source,
                R.id.email_textInput, "field 'mEmailLabel'",
                TextInputLayout.class);
        target.mPasswordLabel = finder.findRequiredViewAsType(source,
                R.id.password_textInput, "field 'mPasswordLabel'",
                TextInputLayout.class);

        // Unlike the other three buttons, the scan button calls scanQRCode, which takes no view
        // argument.
        view = finder.findRequiredView(source, R.id.scan_button,
                "field 'mScanButton' and method 'scanQRCode'");
        target.mScanButton = finder.castView(view, R.id.scan_button,
                "field 'mScanButton'", Button.class);
        mScanButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scanQRCode();
            }
        });

    }
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, instead of touching views that were
        // released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mEmailEditText = null;
        target.mPasswordEditText = null;
        target.mEmailInvalidView = null;
        target.mPasswordInvalidView = null;
        target.mEmailInvalidTextView = null;
        target.mPasswordInvalidTextView = null;
        target.mLoginWithFacebookButton = null;
        target.mSignInWithFacebook = null;
        target.mRegisterButton = null;
        target.mLoginButton = null;
        target.mForgetPassButton = null;
        target.mOrLabel = null;
        target.mEmailLabel = null;
        target.mPasswordLabel = null;
        target.mScanButton = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // callbacks that capture the activity.
        mRegisterButtonView.setOnClickListener(null);
        mRegisterButtonView = null;
        mLoginButtonView.setOnClickListener(null);
        mLoginButtonView = null;
        mForgetPassButtonView.setOnClickListener(null);
        mForgetPassButtonView = null;
        mScanButtonView.setOnClickListener(null);
        mScanButtonView = null;

        // Clearing target last makes any later unbind call fail the check above.
        this.target = null;
    }
}
