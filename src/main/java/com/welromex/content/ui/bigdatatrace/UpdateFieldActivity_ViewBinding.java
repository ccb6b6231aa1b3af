/*
 * Binds an UpdateFieldActivity's three buttons: the update, add-point and restart buttons are
 * stored in the activity. Each gets a debounced click listener calling updatePoints, addPoint or
 * restartPoints. The clicked views are kept in private fields so unbind can detach their listeners
 * after clearing the activity's fields. unbind then sets target to null, so calling it again
 * throws.
 */
package com.welromex.content.ui.bigdatatrace;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class UpdateFieldActivity_ViewBinding<T extends UpdateFieldActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the update view so unbind can remove its listener; the next two fields hold the
   * add-point and restart views.
   */
  private View view2131690239;

  private View view2131690237;

  private View view2131690238;

  public UpdateFieldActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView raises an error quoting this description if the layout lacks the view;
    // castView then checks that it is a Button.
    view = finder.findRequiredView(source, R.id.update_button, "field 'mUpdateButton' and method 'updatePoints'");
    target.mUpdateButton = finder.castView(view, R.id.update_button, "field 'mUpdateButton'", Button.class);
    view2131690239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePoints();
      }
    });
    view = finder.findRequiredView(source, R.id.add_point_button, "field 'mAddButton' and method 'addPoint'");
    target.mAddButton = finder.castView(view, R.id.add_point_button, "field 'mAddButton'", Button.class);
    view2131690237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPoint();
      }
    });
    view = finder.findRequiredView(source, R.id.restart_button, "field 'mRestart' and method 'restartPoints'");
    target.mRestart = finder.castView(view, R.id.restart_button, "field 'mRestart'", Button.class);
    view2131690238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restartPoints();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; the exception makes a second call fail loudly
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUpdateButton = null;
    target.mAddButton = null;
    target.mRestart = null;

    // Detaching the listeners drops the anonymous instances that capture target, so the buttons no
    // longer reach the activity after unbind.
    view2131690239.setOnClickListener(null);
    view2131690239 = null;
    view2131690237.setOnClickListener(null);
    view2131690237 = null;
    view2131690238.setOnClickListener(null);
    view2131690238 = null;

    this.target = null;
  }
}
