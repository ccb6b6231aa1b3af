/*
 * Fills ConfigActivity's view fields from the layout and wires the change button's click to
 * changeSetting. unbind reverses both and allows one call only. The constructor must run after
 * setContentView, because every view is looked up in the inflated layout.
 */
package com.welromex.content.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dd.processbutton.iml.ActionProcessButton;
import com.welromex.damode.R;

public class ConfigActivity_ViewBinding<T extends ConfigActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the change button view so unbind can detach its click listener even after the target's
   * field is cleared.
   */
  private View view2131689788;

  public ConfigActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mApplicationServerEditText = finder.findRequiredViewAsType(source, R.id.application_server_editText, "field 'mApplicationServerEditText'", EditText.class);
    target.mApplicationIdEditText = finder.findRequiredViewAsType(source, R.id.application_id_editText, "field 'mApplicationIdEditText'", EditText.class);
    // One lookup serves both the mChangeButton field and the changeSetting click; findRequiredView
    // throws when the id is absent.
    view = finder.findRequiredView(source, R.id.change_button, "field 'mChangeButton' and method 'changeSetting'");
    target.mChangeButton = finder.castView(view, R.id.change_button, "field 'mChangeButton'", ActionProcessButton.class);
    view2131689788 = view;
    // The debouncing listener drops a second click that arrives before the first has been
    // dispatched, on top of the progress gate in changeSetting.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeSetting(p0);
      }
    });
    target.mConnectKeyEditText = finder.findRequiredViewAsType(source, R.id.connect_key_editText, "field 'mConnectKeyEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mApplicationServerEditText = null;
    target.mApplicationIdEditText = null;
    target.mChangeButton = null;
    target.mConnectKeyEditText = null;

    view2131689788.setOnClickListener(null);
    view2131689788 = null;

    this.target = null;
  }
}
