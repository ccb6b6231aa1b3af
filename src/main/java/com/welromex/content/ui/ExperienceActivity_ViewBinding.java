package com.welromex.content.ui;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class ExperienceActivity_ViewBinding<T extends ExperienceActivity> implements Unbinder {
  protected T target;

  public ExperienceActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mExperienceWebView = finder.findRequiredViewAsType(source, R.id.experience_webView, "field 'mExperienceWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mExperienceWebView = null;

    this.target = null;
  }
}
