/*
 * Fulfils ButterKnife's ViewBinder contract for NewsFragment by passing every bind request to a
 * new NewsFragment_ViewBinding and returning it as the Unbinder.
 */
package com.welromex.content.ui.fragment.menu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewsFragment_ViewBinder implements ViewBinder<NewsFragment> {
  @Override public Unbinder bind(Finder finder, final NewsFragment target, Object source) {
    return new NewsFragment_ViewBinding<>(target, finder, source);
  }
}
